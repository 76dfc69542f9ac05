/*
 * A plain bean with one getter and one setter per field, each reading or writing the field
 * unchanged with no check, so null strings and any int pass through as given. It is Serializable
 * with no declared serialVersionUID, so renaming, adding or removing a field changes the computed
 * one, and copies written before the change no longer read back.
 */
package com.quavolix.news.ui.news_home.beiyun;

import java.io.Serializable;

/**
 * One article of the pre-pregnancy header's daily knowledge: a tip (type 1) or an expert article
 * (type 2), its link, tag, author and how many found it useful.
 */
public class NewsHomeBeiyunHeaderKnowledgeItemModel implements Serializable {
    private int id;
    /**
     * An instance whose type was never set holds 0, which matches neither 1 nor 2.
     */
    private int type;
    private String title;
    private String uri;
    private String tag;
    /**
     * A count held as an int, 0 until set.
     */
    private int useful;
    private String author;
    private String author_title;
    private boolean show_video_icon;
    private String app_img;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getTag() {
        return tag;
    }

    public int getUseful() {
        return useful;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * The accessor names keep the fields' underscores (getAuthor_title, isShow_video_icon,
     * getApp_img), so callers must use those exact names.
     */
    public String getAuthor_title() {
        return author_title;
    }

    public boolean isShow_video_icon() {
        return show_video_icon;
    }

    public String getApp_img() {
        return app_img;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUseful(int useful) {
        this.useful = useful;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthor_title(String author_title) {
        this.author_title = author_title;
    }

    public void setShow_video_icon(boolean show_video_icon) {
        this.show_video_icon = show_video_icon;
    }

    public void setApp_img(String app_img) {
        this.app_img = app_img;
    }
}
