package com.oblatia.sdk.core;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Sets drawables on views from resource ids.
 */
public class ImageViewHelper {

    /** Gives view the drawable resource as its background; nothing for a null view or id 0. */
    public static void setBackground(Context context, View view, int drawableId) {
        if (view == null || drawableId == 0) {
            return;
        }
        view.setBackground(ContextCompat.getDrawable(context, drawableId));
    }
}
