package com.oblatia.ecobase.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.oblatia.ecobase.R;

/**
 * Colours the status bar of a shop page and sets whether its icons are dark (for a light bar).
 */
public class StatusBarUtils2 {

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        activity.getWindow().setStatusBarColor(color);
    }

    /** A white bar with dark icons (the mall's home and cart tabs). */
    public static void applyLightStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        setStatusBarColor(activity, activity.getResources().getColor(R.color.white));
        setStatusBarLightMode(activity, true);
    }

    /** The shop's theme colour with light icons (the mall's orders tab). */
    public static void applyThemeStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        setStatusBarColor(activity, activity.getResources().getColor(R.color.eco_red_b));
        setStatusBarLightMode(activity, false);
    }

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
