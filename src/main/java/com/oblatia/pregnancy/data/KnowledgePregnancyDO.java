/*
 * Holds one category as private fields behind getters and setters, except toptips, which is also
 * public; the class computes nothing. A category carries two separate tip lists, toptips and data,
 * plus an exposure flag and an exposure position for the category itself.
 */
package com.oblatia.pregnancy.data;

import java.util.List;

/** One knowledge category of the pregnancy stage, with its top tips. */
public class KnowledgePregnancyDO extends KnowledgeDO {
    private int id;
    private String name;
    private String icon2;
    private String title;
    private String introduction;
    private String thumbnails;
    private String url;
    /**
     * Public as well as behind getToptips and setToptips, so code can read or replace the list
     * either way, and both ways see the same reference.
     */
    public List<KnowledgeTipDO> toptips;
    /**
     * A second tip list kept apart from toptips; nothing here copies or links the two.
     */
    private List<KnowledgeTipDO> data;
    /**
     * False and 0 until set; nothing in this class sets them.
     */
    private boolean exposure;
    private int exposurePosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list itself, so changes made to it show in this object.
     */
    public List<KnowledgeTipDO> getToptips() {
        return toptips;
    }

    public void setToptips(List<KnowledgeTipDO> toptips) {
        this.toptips = toptips;
    }

    public List<KnowledgeTipDO> getData() {
        return data;
    }

    public void setData(List<KnowledgeTipDO> data) {
        this.data = data;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public int getExposurePosition() {
        return exposurePosition;
    }

    public void setExposurePosition(int exposurePosition) {
        this.exposurePosition = exposurePosition;
    }
}
