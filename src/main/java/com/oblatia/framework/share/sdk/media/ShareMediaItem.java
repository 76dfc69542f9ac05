package com.oblatia.framework.share.sdk.media;

/**
 * An emoji (animated image) share: the image itself and an optional own thumbnail.
 */
public class ShareMediaItem extends ShareMediaObject {

    public ImageMedia sourceImage;
    public ImageMedia thumb;

    public ShareMediaItem(ImageMedia sourceImage) {
        this.sourceImage = sourceImage;
    }

    public ImageMedia getThumb() {
        return thumb;
    }

    public void setThumb(ImageMedia thumb) {
        this.thumb = thumb;
    }
}
