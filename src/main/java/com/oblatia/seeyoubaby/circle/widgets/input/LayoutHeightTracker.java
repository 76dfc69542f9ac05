/*
 * Turns successive layout heights into keyboard-sized height changes: calculateHeightChange keeps
 * the last accepted height as a baseline and reports only shifts of at least 100dp.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import com.oblatia.sdk.core.DensityUtil;

/**
 * 假设软键盘最小高度为100dp
 */
public class LayoutHeightTracker {
    private static final String TAG = "LayoutHeightChangedHand";

    private int screenHeight;

    /**
     * Stays -1 until the first non-negative height arrives.
     */
    private int lastHeight = -1;

    private Context appContext;

    public LayoutHeightTracker(Activity activity) {
        this.appContext = activity.getApplicationContext();
        screenHeight = DensityUtil.getScreenHeight(activity);
    }

    /**
     * @param currHeight 当前布局高度，<0: 未布局完成
     * @return 高度减少量，>0: 布局变矮 <0: 布局变高 0: 忽略
     */
    public int calculateHeightChange(int currHeight) {
        if (currHeight < 0) {
            return 0;
        }

        if (lastHeight < 0) {
            lastHeight = currHeight;
            return 0;
        }

        // Positive means the layout shrank; for example, a baseline of 1800 and a current height
        // of 1000 give 800.
        int deltaHeight = lastHeight - currHeight;

        if (deltaHeight == 0) {
            // 无变化
            return 0;
        }

        // A change equal to the full screen height is ignored, and the baseline does not move.
        if (Math.abs(deltaHeight) == screenHeight) {
            return 0;
        }

        // The baseline moves before the size check, so a small change is absorbed and is not added
        // to the next one.
        lastHeight = currHeight;

        // 100dp converted to pixels at the current density, for example 275 px at density 2.75.
        float minimumKeyboardHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, appContext.getResources().getDisplayMetrics());

        if (Math.abs(deltaHeight) < minimumKeyboardHeight) {
            // 小于键盘最小高度的变化忽略
            return 0;
        }

        return deltaHeight;
    }
}
