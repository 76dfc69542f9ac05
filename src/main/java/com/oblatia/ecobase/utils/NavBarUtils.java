package com.oblatia.ecobase.utils;

import android.content.Context;

/**
 * Tells whether the display keeps a navigation bar out of the apps' height.
 */
public class NavBarUtils {

    public static boolean hasNavBar(Context context) {
        return DensityUtils.getScreenRealHeight(context) > DensityUtils.getDefaultScreenHeight(context);
    }
}
