/*
 * Turns successive layout heights into a keyboard show or hide signal, returning the pixel change
 * only when it is large enough to count.
 */
package com.velmefen.seeyou.ui.activity.community.layout;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import com.oblatia.sdk.core.DensityUtil;

/**
 * 针对键盘检测的帮助类
 *
 */
public class LayoutHeightChangedHandler {

    private static final String TAG = "LayoutHeightChangedHand";

    private Context context;
    // activity的整个界面高度
    private int screenHeight;
    private int lastHeight = -1;

    public LayoutHeightChangedHandler(Activity activity) {
        this.context = activity.getApplicationContext();
        this.screenHeight = DensityUtil.getScreenHeight(activity);
    }

    /**
     * Compute the change of state between the keyboard popup and the keyboard down.
     * 计算键盘的弹出和收起的变化高度
     *
     * @param layoutHeight 目前布局的高度
     * @return int         <0为键盘收起,
     * >0为键盘弹出,
     * =0为没有变化
     */
    public int computeHeightChange(final int layoutHeight) {
        if (layoutHeight < 0) {
            return 0;
        }
        // The first valid height only sets the baseline.
        if (lastHeight < 0) {
            lastHeight = layoutHeight;
            return 0;
        }
        // 高度是按照像素
        int heightChange = lastHeight - layoutHeight;
        if (heightChange == 0) {
            return 0;
        }
        // A change equal to the full screen height is ignored and does not move the baseline.
        if (Math.abs(heightChange) == screenHeight) {
            return 0;
        }
        // The baseline moves before the 100dp check, so small changes are absorbed. Example: last
        // 1800 and now 1000 give 800; at density 3, 100dp is 300px, so 800 is returned.
        lastHeight = layoutHeight;
        if (Math.abs(heightChange) < TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                context.getResources().getDisplayMetrics()))
            return 0;
        return heightChange;
    }
}
