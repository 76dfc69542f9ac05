/*
 * One common-problem tip: an id, link, thumbnail, title and introduction, each with a getter and
 * setter, plus an exposure flag.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CommonProblemTipDO implements Serializable {
    private String url;
    private String thumbnails;
    private String title;
    private String introduction;
    /**
     * exposure starts false, changes only through setExposure, and is read with isExposure.
     */
    private boolean exposure;
    /**
     * id is a primitive int, so a tip whose id was never set reads 0.
     */
    private int id;

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setId(int id) {
        this.id = id;
    }
}
