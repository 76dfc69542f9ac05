/*
 * Holds one community entry as five mutable strings (id, title, image URL, subtitle and time), all
 * set by the constructor and each replaceable through its setter; SubItemAdapter reads only the
 * title and image URL of each entry.
 */
package com.oblatia.message.ui.community;

public class CommunityItem {

    private String id;
    private String title;
    private String imageUrl;
    private String subtitle;
    private String time;

    /**
     * No argument is checked, so any field may be null and its getter returns it as given.
     */
    public CommunityItem(String id, String title, String imageUrl, String subtitle, String time) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
