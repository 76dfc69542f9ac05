package com.quavolix.news.model;

import java.io.Serializable;

/**
 * One banner at the head of a topic (subject) page: its picture, its title and where a tap leads.
 */
public class NewsSpecialBannerModel implements Serializable {
    private String title;
    private String image;
    private String redirect_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
