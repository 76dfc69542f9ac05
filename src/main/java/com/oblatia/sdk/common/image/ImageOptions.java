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
}
