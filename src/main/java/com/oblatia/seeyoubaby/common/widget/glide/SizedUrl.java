package com.oblatia.seeyoubaby.common.widget.glide;

/**
 * An image URL with the column width it is shown at. GlideUtil loads it and CdnFallbackUrlLoader
 * picks the resized variant of the URL for that width.
 */
public class SizedUrl {

    private final String url;
    private final int width;

    public SizedUrl(String url, int width) {
        this.url = url;
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }
}
