/*
 * Holds what a video detail page shows first: title, author, source and its link, date, duration,
 * cover images and two stream addresses. It has plain fields behind getters and setters, with no
 * checks and no logic. Being Serializable, it can travel inside a Bundle or Intent.
 */
package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * What a video detail page shows at once, before its detail loads: handed in by the opener (as
 * JSON) or filled from the loaded detail.
 */
public class TopParams implements Serializable {
    private String title;
    private String author;
    private String source;
    private String source_url;
    private String created_at;
    private String video_time;
    private String sd_url;
    private String hd_url;
    private String sd_size;
    private List<String> images;
    /**
     * Fields never set keep Java's defaults: false here, 0 for news_type, and null for the strings
     * and the image list.
     */
    private boolean is_original;
    private int news_type;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getSource_url() { return source_url; }
    public void setSource_url(String source_url) { this.source_url = source_url; }
    public String getCreated_at() { return created_at; }
    public void setCreated_at(String created_at) { this.created_at = created_at; }
    public String getVideo_time() { return video_time; }
    public void setVideo_time(String video_time) { this.video_time = video_time; }
    public String getSd_url() { return sd_url; }
    public void setSd_url(String sd_url) { this.sd_url = sd_url; }
    public String getHd_url() { return hd_url; }
    public void setHd_url(String hd_url) { this.hd_url = hd_url; }
    public String getSd_size() { return sd_size; }
    public void setSd_size(String sd_size) { this.sd_size = sd_size; }
    /**
     * Hands back the stored list itself, not a copy, so a caller that changes it changes this
     * model too.
     */
    public List<String> getImages() { return images; }
    public void setImages(List<String> images) { this.images = images; }
    public boolean isIs_original() { return is_original; }
    public void setIs_original(boolean is_original) { this.is_original = is_original; }
    public int getNews_type() { return news_type; }
    public void setNews_type(int news_type) { this.news_type = news_type; }
}
