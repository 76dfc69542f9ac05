package com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse;

import java.io.Serializable;

/**
 * One page of the photo and video browser: its kind, its thumbnail, picture and video addresses,
 * and the picture's proportion.
 */
public class BaseVideoImageDo implements Serializable {
    private int type;
    private String thumbUrl;
    private String imageUrl;
    private String videoUrl;
    private double proportion;

    public BaseVideoImageDo() {
    }

    public BaseVideoImageDo(int type, String thumbUrl, String imageUrl, String videoUrl, double proportion) {
        this.type = type;
        this.thumbUrl = thumbUrl;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.proportion = proportion;
    }

    public int getType() {
        return type;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
