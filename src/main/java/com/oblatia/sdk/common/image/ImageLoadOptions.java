package com.oblatia.sdk.common.image;

/**
 * ImageOptions with the placeholder fields under the names the shop, news and home screens set.
 * Each is a drawable or color resource id; the loader reads them through toImageOptions().
 */
public class ImageLoadOptions extends ImageOptions {

    /** Shown while loading. */
    public int defaultHolder;
    public int loadingHolder;
    public int emptyHolder;
    /** Shown when the load fails. */
    public int failHolder;
    public int failureHolder;
    public int failureRes;
    /** Shown to tap for a retry. */
    public int retryHolder;
    public int retryRes;
    public int backgroundHolder;
    public int backgroundColor;
    /** Play animated images. */
    public boolean animate;
    public boolean isGif;

    private static int first(int... ids) {
        for (int id : ids) {
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }

    /**
     * Fills the ImageOptions fields from these names where they are unset: placeholder from
     * placeholder, defaultHolder, loadingHolder, placeholderRes, emptyHolder (the first set);
     * error from failHolder, failureHolder, failureRes, errorHolder; animated from animate or isGif.
     */
    public ImageOptions toImageOptions() {
        if (placeholderResId == 0) {
            placeholderResId = first(placeholder, defaultHolder, loadingHolder, placeholderRes, emptyHolder);
        }
        if (errorResId == 0) {
            errorResId = first(failHolder, failureHolder, failureRes, errorHolder);
        }
        animated = animated || animate || isGif;
        return resolveImages();
    }
}
