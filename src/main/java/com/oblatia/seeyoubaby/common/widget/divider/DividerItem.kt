package com.oblatia.seeyoubaby.common.widget.divider

import android.support.annotation.LayoutRes

/**
 * A divider item.
 */
interface DividerItem {

    /**
     * The layout resource id of divider.
     */
    @get:LayoutRes
    val layoutRes: Int

    /**
     * Height of the divider; no unit is set here.
     */
    val dividerHeight: Int
}
