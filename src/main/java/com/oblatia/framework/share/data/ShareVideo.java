package com.oblatia.framework.share.data;

/**
 * The video of a share: its page url and the thumbnail shown with it.
 */
public class ShareVideo extends ShareMediaInfo {

    private static final long serialVersionUID = 1L;

    private String videoUrl;
    private String thumbUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
