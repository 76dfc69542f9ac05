/*
 * Holds the book and its pages as plain fields behind getters and setters. PictureBookItem is
 * serializable as well, so the whole book, pages included, can be serialized as one object.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** A picture book of the early-education module: its title, cover, reading direction and pages. */
public class PictureBookModel implements Serializable {
    private String title;
    private String cover_url;
    /**
     * An int kept as given, 0 until set; nothing here interprets it.
     */
    private int direction;
    /**
     * The getter and the setter pass the list reference itself, so the model and its caller share
     * one list.
     */
    private List<PictureBookItem> page_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public List<PictureBookItem> getPage_list() {
        return page_list;
    }

    public void setPage_list(List<PictureBookItem> page_list) {
        this.page_list = page_list;
    }

    /** One page: its picture and the audio read over it. */
    public static class PictureBookItem implements Serializable {
        private long id;
        private String picture_url;
        /**
         * Kept apart from picture_url; either may be null, as nothing here checks them.
         */
        private String audio_url;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }
    }
}
