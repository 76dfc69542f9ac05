package com.oblatia.seeyoubaby.common.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Spacing and drawables for dialog and popup sections.
 */
public class ViewSpacingHelper {

    /** Sets the space above the view (its top margin) to dp density-independent pixels. */
    public static void applySpacing(Context context, View view, int dp) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = Math.round(dp * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(params);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
