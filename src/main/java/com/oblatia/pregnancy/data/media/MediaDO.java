package com.oblatia.pregnancy.data.media;

import java.io.Serializable;

/** One track of an album: its title, audio address, large cover and texts. */
public class MediaDO implements Serializable {
    private long id;
    private String mediaTitle;
    private String url;
    private String imaUrlLarge;
    private String ext_info;
    private String short_ext_info;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImaUrlLarge() {
        return imaUrlLarge;
    }

    public void setImaUrlLarge(String imaUrlLarge) {
        this.imaUrlLarge = imaUrlLarge;
    }

    public String getExt_info() {
        return ext_info;
    }

    public void setExt_info(String ext_info) {
        this.ext_info = ext_info;
    }

    public String getShort_ext_info() {
        return short_ext_info;
    }

    public void setShort_ext_info(String short_ext_info) {
        this.short_ext_info = short_ext_info;
    }
}
