package com.oblatia.ecobase.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Null-safe view helpers of the shop pages.
 */
public class ViewUtils {

    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /** VISIBLE or GONE. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Same as setVisible. */
    public static void setVisibility(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setBackground(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setTextColor(Context context, TextView view, int colorRes) {
        if (context != null && view != null) {
            view.setTextColor(context.getResources().getColor(colorRes));
        }
    }

    /** Lets the page draw under a translucent status bar. */
    public static void setImmersiveStatusBar(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * A tap on the view within half a second of its last one (the time is kept on the view under
     * the tag key given).
     */
    public static boolean isFastClick(View view, int tagKey) {
        return isFastClick(view, tagKey, 500);
    }

    /** A tap on the view within window milliseconds of its last one. */
    public static boolean isFastClick(View view, int tagKey, long window) {
        if (view == null) {
            return false;
        }
        long now = android.os.SystemClock.uptimeMillis();
        Object last = view.getTag(tagKey);
        view.setTag(tagKey, now);
        return last instanceof Long && now - (Long) last < window;
    }

    /** Shown, or invisible (keeping its room) rather than gone. */
    public static void setVisibleOrInvisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static android.util.DisplayMetrics getDisplayMetrics() {
        return android.content.res.Resources.getSystem().getDisplayMetrics();
    }
}
