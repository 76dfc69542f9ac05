package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * The news item itself, as its detail (and a review's news) gives it: text, source, pictures or
 * video, and its counts.
 */
public class NewsDetailContentModel implements Serializable {
    public int id;
    public int user_id;
    public int author_type;
    public int source_type;
    public String title;
    public String content;
    public String image;
    public String author;
    public String copywriter;
    public String created_at;
    public String source;
    public String source_url;
    public String redirect_url;
    public boolean is_original;
    public boolean is_praise;
    public int praise_count;
    public int review_count;
    public List<NewsImagesModel> images;
    public NewsDetailVideoModel video;
    public NewsPartnerModel partner;
}
