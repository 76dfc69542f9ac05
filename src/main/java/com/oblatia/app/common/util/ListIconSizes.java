package com.oblatia.app.common.util;

import android.content.Context;

/**
 * Pixel sizes of the list icons (40, 50 and 64 dp) on this screen.
 */
public class ListIconSizes {

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getListIconHeight40(Context context) {
        return dp(context, 40);
    }

    public static int getListIconHeight50(Context context) {
        return dp(context, 50);
    }

    public static int getListIconHeight64(Context context) {
        return dp(context, 64);
    }
}
