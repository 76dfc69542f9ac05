package com.oblatia.framework.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Paints the status bar of a page. alpha is the dark overlay on the colour: 0 leaves the colour as
 * it is, 255 makes it black.
 */
public class StatusBarUtil {

    /** Whether the bar could be painted (API 21 and up). */
    public static boolean setColor(Activity activity, int color, int alpha) {
        return paint(activity, darken(color, alpha));
    }

    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        paint(activity, darken(color, alpha));
    }

    /** A see-through black bar with the given opacity (0 fully transparent). */
    public static void setStatusBarColorAlpha(Activity activity, int alpha) {
        paint(activity, Color.argb(Math.max(0, Math.min(255, alpha)), 0, 0, 0));
    }

    static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        float keep = 1 - Math.min(255, alpha) / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep + 0.5),
                (int) (Color.green(color) * keep + 0.5), (int) (Color.blue(color) * keep + 0.5));
    }

    private static boolean paint(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
        return true;
    }
}
