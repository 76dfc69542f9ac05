package com.oblatia.framework.share.sdk.media;

/**
 * A piece of media a share carries (image, music, video, mini program): where it lives (a web url
 * or a local file) and the thumbnail the platform shows with it.
 */
public abstract class ShareMediaObject {

    protected String url;
    protected String title;
    protected String targetUrl;
    protected String thumbUrl;
    protected ImageMedia thumbImage;

    /** The media's web url, or null for local media. */
    public String toUrl() {
        return url;
    }

    public boolean isUrlMedia() {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public ImageMedia getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(ImageMedia thumbImage) {
        this.thumbImage = thumbImage;
    }
}
