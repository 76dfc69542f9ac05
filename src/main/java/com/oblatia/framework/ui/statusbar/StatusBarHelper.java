package com.oblatia.framework.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * The status bar of a page as the web pages and tools change it: its colour (optionally darkened,
 * optionally with dark icons) and its height.
 */
public class StatusBarHelper {

    public static boolean setColor(Activity activity, int color) {
        return StatusBarUtil.setColor(activity, color, 0);
    }

    /** The colour, with dark icons when darkIcons is not 0 (a light bar). */
    public static boolean setColor(Activity activity, int color, int darkIcons) {
        boolean painted = StatusBarUtil.setColor(activity, color, 0);
        if (painted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkIcons != 0
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        return painted;
    }

    /** The colour darkened by alpha (0 as it is, 255 black). */
    public static boolean setColorWithAlpha(Activity activity, int color, int alpha) {
        return StatusBarUtil.setColor(activity, color, alpha);
    }

    /** The colour of a colour resource. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity != null) {
            setColor(activity, ContextCompat.getColor(activity, colorRes));
        }
    }

    /** The system's status bar height in pixels; 0 when it has none. */
    public static int getHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        return getHeight(activity);
    }
}
