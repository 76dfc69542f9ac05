package com.oblatia.seeyoubaby.ui.pregnancy.utils

import com.oblatia.framework.app.AppContext
import com.oblatia.sdk.core.DensityUtil

/**
 * The size of a knowledge row's picture: a third of the screen less the page's 15 dp margins and
 * two 3 dp gaps, as the mother's change picture beside it, and its height at the same ratio.
 */
object HomeLayoutUtil {

    @JvmStatic
    fun getCardWidth(): Int {
        val context = AppContext.getContext()
        val screenWidth = DensityUtil.getScreenWidth(context)
        return (screenWidth - DensityUtil.dip2px(context, 15.0f) * 2 - DensityUtil.dip2px(context, 3.0f) * 2) / 3
    }

    @JvmStatic
    fun scaleHeight(width: Int): Int = (width * 0.7079646f).toInt()
}
