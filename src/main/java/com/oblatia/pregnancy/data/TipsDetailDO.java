package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** A knowledge tip: id, title, page url, image and thumbnails, category, summary, and whether it was shown. */
public class TipsDetailDO implements Serializable {
    /**
     * A boxed Integer, so it stays null when the no-argument constructor is used until setId runs;
     * the five-argument constructor autoboxes its int.
     */
    private Integer id;
    private String url;
    private String title;
    private String image;
    /**
     * Has a getter but no setter and is set by neither constructor, so this class never gives it a
     * value.
     */
    private String categoryName;
    private String tsc_name;
    private String thumbnails;
    /**
     * Starts false; isExposure and setExposure read and change it.
     */
    private boolean exposure;
    /**
     * Like tsc_id, it has a setter but no getter here.
     */
    private String summary;
    private String tsc_id;

    public TipsDetailDO() {
    }

    public TipsDetailDO(int id, String title, String url, String thumbnails, String summary) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.thumbnails = thumbnails;
        this.summary = summary;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getTsc_name() {
        return tsc_name;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTsc_id(String tsc_id) {
        this.tsc_id = tsc_id;
    }

    public void setTsc_name(String tsc_name) {
        this.tsc_name = tsc_name;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
