/*
 * Converts dp to pixels using the display metrics of the context from AppContext.
 */
package com.oblatia.seeyoubaby.message.util;

import android.util.TypedValue;

import com.oblatia.framework.app.AppContext;

/**
 * 屏幕密度工具类
 */
public class DensityUtils {

    /**
     * 将dp转换为px
     *
     * @param dp dp值
     * @return px值
     */
    public static int dpToPx(float dp) {
        // The float result is truncated toward zero by the int cast, so 2.75 px becomes 2.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                AppContext.getContext().getResources().getDisplayMetrics()
        );
    }
}
