package com.quavolix.news.model;

import java.io.Serializable;

/** A news item recommended under a detail page; it opens through its redirect_url. */
public class NewsDetailRecommendModel implements Serializable {
    public int id;
    public String title;
    public String author;
    public String src;
    public String thumb;
    public String video_time;
    public String redirect_url;
    public int view_times;
    public int total_review;
    public int startType;
    public NewsReviewPublisherModel publisher;
}
