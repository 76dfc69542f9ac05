/*
 * Converts dp and sp to pixels using the display's density factors; dpToPx adds 0.5 so that an int
 * cast rounds, e.g. 99.7 becomes 100.
 */
package com.oblatia.seeyoubaby.common.widget.progress;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dpToPx(Resources res, float dp) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        return (dp * metrics.density) + 0.5f;
    }

    public static float spToPx(Resources res, float sp) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        return sp * metrics.scaledDensity;
    }
}
