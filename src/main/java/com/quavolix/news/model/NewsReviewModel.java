package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * A review of a news item, or a reply under a review: its text and author, the review it answers
 * (reference), its praise and reply counts, and the replies shown with it (sub_review).
 */
public class NewsReviewModel implements Serializable {
    public int id;
    public String content;
    public String created_at;
    public NewsReviewPublisherModel publisher;
    public NewsReviewModel reference;
    public NewsDetailContentModel news_detail;
    public List<NewsReviewModel> sub_review;
    public int review_count;
    public int praise_count;
    public boolean is_praise;
    public boolean is_author;
    public boolean is_deleted;
}
