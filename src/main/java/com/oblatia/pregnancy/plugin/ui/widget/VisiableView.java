/*
 * A plain View that reports whether its top edge lies on screen above a 44 dp band at the bottom.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.sdk.core.DensityUtil;

/**
 * 带有可见判定的view
 */

public class VisiableView extends View {
    int maxY = 0;
    int[] location = new int[2];

    public VisiableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maxY = DensityUtil.getScreenHeight(context) - DensityUtil.dip2px(context, 44);
    }

    /**
     * 是否可见
     *
     * @return
     */
    public boolean isVisibleOnScreen() {
        getLocationOnScreen(location);
        // Only the top edge's y is tested; 0 itself and any y at or past maxY count as not
        // visible.
        return location[1] > 0 && location[1] < maxY;
    }
}
