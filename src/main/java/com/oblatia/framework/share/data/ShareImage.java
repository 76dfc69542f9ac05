package com.oblatia.framework.share.data;

/**
 * The image of a share: a web url or a local file path.
 */
public class ShareImage extends ShareMediaInfo {

    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private String localImage;

    public ShareImage() {
    }

    public ShareImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocalImage() {
        return localImage;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }
}
