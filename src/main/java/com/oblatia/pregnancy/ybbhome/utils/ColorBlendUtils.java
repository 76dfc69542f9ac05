package com.oblatia.pregnancy.ybbhome.utils;

/**
 * Blends two colours channel by channel (alpha, red, green, blue).
 */
public class ColorBlendUtils {

    /**
     * The colour ratio of the way from fromColor (0) to toColor (1); the ratio is held to 0..1.
     */
    public static int blendColor(float ratio, int fromColor, int toColor) {
        float r = Math.max(0f, Math.min(1f, ratio));
        int color = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int from = (fromColor >>> shift) & 0xff;
            int to = (toColor >>> shift) & 0xff;
            color |= Math.round(from + (to - from) * r) << shift;
        }
        return color;
    }
}
