package com.oblatia.ecobase.utils;

import android.app.Activity;

import com.oblatia.framework.ui.base.VelmefenActivity;

/**
 * The shop pages' activity helpers.
 */
public class ActivityUtils {

    /** Takes the title bar off a page whose link asks for none. */
    public static void hideTitleBar(Activity activity) {
        if (activity instanceof VelmefenActivity && ((VelmefenActivity) activity).titleBarCommon != null) {
            ((VelmefenActivity) activity).titleBarCommon.setCustomTitleBar(-1);
        }
    }

    /**
     * Called by the product page as it is made (EcoNewRecommendDetailFragment.beforeInitView). Its one
     * caller names no effect of it and nothing reads what it could keep, so it does nothing.
     */
    public static void attach(Activity activity) {
    }

    /**
     * Called by the discover feed's video page as it is made. Its one caller names no effect of it
     * and nothing reads what it could keep, so it does nothing.
     */
    public static void initActivity(Activity activity) {
    }
}
