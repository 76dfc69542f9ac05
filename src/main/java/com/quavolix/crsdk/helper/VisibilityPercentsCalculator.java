/*
 * Measures what percentage of a view's height, from 0 to 100, is currently visible, using its
 * local visible rectangle.
 */
package com.quavolix.crsdk.helper;

import android.graphics.Rect;
import android.view.View;

public class VisibilityPercentsCalculator {
    public static int getVisibilityPercents(View v, int mBottomHeight, int currentPosition) {
        // A fully visible view keeps this default of 100.
        int percents = 100;

        Rect currentViewRect = new Rect();
        // A null, non-VISIBLE or zero-height view counts as 0%, which also keeps the divisions
        // below from dividing by zero.
        int viewHeight = v == null || v.getVisibility() != View.VISIBLE ? 0 : v.getHeight();
        if (viewHeight == 0)
            return 0;
        boolean visible = v.getLocalVisibleRect(currentViewRect);

        if (visible) {
            if (viewIsPartiallyHiddenTop(currentViewRect)) {
                // Top clipped (bottom may be clipped too): e.g. height 200, visible rect 50..200,
                // gives 150*100/200 = 75.
                percents = (currentViewRect.bottom - currentViewRect.top) * 100 / viewHeight;
            } else if (viewIsPartiallyHiddenBottom(currentViewRect, viewHeight)) {
                // Only the bottom is clipped: height 200 with a visible rect of 0..120 gives
                // 120*100/200 = 60.
                percents = currentViewRect.bottom * 100 / viewHeight;
            }
        } else {
            // getLocalVisibleRect returned false, so no part of the view is on screen.
            return 0;
        }
        return percents;
    }

    private static boolean viewIsPartiallyHiddenBottom(Rect currentViewRect, int viewHeight) {
        return currentViewRect.bottom > 0 && currentViewRect.bottom < viewHeight;
    }

    private static boolean viewIsPartiallyHiddenTop(Rect currentViewRect) {
        return currentViewRect.top > 0;
    }
}
