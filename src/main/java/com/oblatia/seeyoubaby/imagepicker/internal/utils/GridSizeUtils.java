package com.oblatia.seeyoubaby.imagepicker.internal.utils;

import android.content.Context;

/** How many cells of about the expected width fit across the screen (at least one). */
public final class GridSizeUtils {
    private GridSizeUtils() {
    }

    public static int calculateSpanCount(Context context, int gridExpectedSize) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int spanCount = Math.round(screenWidth / (float) gridExpectedSize);
        return spanCount == 0 ? 1 : spanCount;
    }
}
