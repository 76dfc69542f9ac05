/*
 * A year header row that equals another when its text is equal. Its item type is the year
 * delegate's layout, and its layoutRes is the sticky layout that BigEventsAdapter fills with
 * yearText.
 */
package com.oblatia.seeyoubaby.circle.bigevents

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.widget.divider.DividerItem

data class BigEventsYear(val yearText: String) : MultiItemEntity, DividerItem {
    override fun getItemType(): Int = R.layout.bbj_item_circle_big_events_year

    override val dividerHeight: Int
        get() = R.layout.bbj_item_circle_big_events_year_sticky
    override val layoutRes: Int
        get() = R.layout.bbj_item_circle_big_events_year_sticky
}
