package com.oblatia.pregnancy.data.media;

import java.io.Serializable;

/**
 * One track of an album: its title, audio address (play_url_64), covers and texts. The album
 * conversions write the covers and the audio address directly.
 */
public class MediaDO implements Serializable {
    private long id;
    private String title;
    public String play_url_64;
    public String cover_url_large;
    public String cover_url_middle;
    private String ext_info;
    private String short_ext_info;
    /** Whether the track's audio is kept on the device; the track list greys the others offline. */
    public boolean cached;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMediaTitle() {
        return title;
    }

    public void setMediaTitle(String mediaTitle) {
        this.title = mediaTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return play_url_64;
    }

    public void setUrl(String url) {
        this.play_url_64 = url;
    }

    public String getImaUrlLarge() {
        return cover_url_large;
    }

    public void setImaUrlLarge(String imaUrlLarge) {
        this.cover_url_large = imaUrlLarge;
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
