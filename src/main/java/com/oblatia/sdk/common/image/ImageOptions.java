package com.oblatia.sdk.common.image;

import android.widget.ImageView;

/**
 * ImageView 加载参数
 */
public class ImageOptions {
    public static final int DEFAULT_FLAG = 0;

    public ImageView.ScaleType scaleType;
    public int placeholderResId;
    public int errorResId;
    public int fadeDuration;
    public int borderWidth;
    public int borderColor;
    public int width;
    public int height;
    public boolean circle;
    public int radius;
    /** The corners' radii (top left, top right, bottom right, bottom left); stored only. */
    public int[] cornerRadii;

    public int retryCount = 0;
    public ImageView.ScaleType placeholderScaleType;
    public boolean animated = false;
    public Object tag;
    public boolean cacheEnabled = true;
    public boolean decodeOnly = false;
    /**
     * The default upper bound for an image side is 2048.
     */
    public float maxDimension = 2048f;
    public boolean dither = false;

    public int[] targetSize;
    public int rotation;
    public boolean progressive;
    public boolean lowQuality;
    public int blurRadius;
    public boolean autoPlay;
    /** Don't register the view with GifManager (its animation isn't controlled). */
    public boolean disableGif;
    /** Other names callers give the placeholder (while loading) image; resolved by resolveImages. */
    public int placeholder;
    public int placeholderRes;
    public int defaultRes;
    public int loadingResId;
    /** Other names callers give the error image; resolved by resolveImages. */
    public int failureResId;
    public int errorHolder;
    public int failholder;
    public int retryholder;
    public int retryResId;
    /** The colour (or colour resource) that callers give the picture's background while it loads. */
    public int bgholder;
    public int backgroundColor;
    public int defaultColor;
    public int bgColor;
    public int placeholderColor;
    /** The colour a caller gives a failed load; stored only, as the other colours. */
    public int errorColor;
    /** Set by a caller that loads a fallback image into a view that already showed one; stored only. */
    public boolean resetView;
    /**
     * Set by callers to mark a load as cancelled; this class only stores the flag.
     */
    private boolean cancelled = false;

    public boolean getCancelled(){
        return cancelled;
    }
    public void setCancelled(boolean cancelled){
        this.cancelled = cancelled;
    }

    private static int firstSet(int... ids) {
        for (int id : ids) {
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }

    /**
     * Fills placeholderResId and errorResId, where unset, from the first of their other names
     * that is set (placeholder, placeholderRes, defaultRes, loadingResId; failureResId,
     * errorHolder, failholder, retryholder, retryResId).
     */
    public ImageOptions resolveImages() {
        if (placeholderResId == 0) {
            placeholderResId = firstSet(placeholder, placeholderRes, defaultRes, loadingResId);
        }
        if (errorResId == 0) {
            errorResId = firstSet(failureResId, errorHolder, failholder, retryholder, retryResId);
        }
        return this;
    }
}
