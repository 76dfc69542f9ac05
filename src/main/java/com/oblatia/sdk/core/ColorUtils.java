package com.oblatia.sdk.core;

import android.graphics.Color;

/**
 * Color alpha helpers.
 */
public class ColorUtils {

    /** The color with its alpha scaled by ratio (0..1). */
    public static int applyAlpha(int color, float ratio) {
        float r = Math.max(0f, Math.min(1f, ratio));
        int alpha = Math.round(Color.alpha(color) * r);
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /** The color with alpha set to ratio (0..1) of opaque. */
    public static int setAlpha(int color, float ratio) {
        float r = Math.max(0f, Math.min(1f, ratio));
        return (color & 0x00ffffff) | (Math.round(255 * r) << 24);
    }
}
