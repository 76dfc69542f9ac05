package com.oblatia.ecomain.ui.pomelo;

import android.graphics.Rect;
import android.view.View;

/**
 * How much of a view shows on screen.
 */
public class ViewVisibility {

    /** The shown part of the view's height, 0 to 100. */
    public static int getVisiblePercent(View view) {
        Rect rect = new Rect();
        if (view.getHeight() <= 0 || !view.getLocalVisibleRect(rect)) {
            return 0;
        }
        return rect.height() * 100 / view.getHeight();
    }
}
