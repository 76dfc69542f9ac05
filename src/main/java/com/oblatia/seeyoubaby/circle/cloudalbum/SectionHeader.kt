package com.oblatia.seeyoubaby.circle.cloudalbum

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R

/** The gap before an earlier year's events in the big events list. */
object SectionHeader : MultiItemEntity {

    override fun getItemType(): Int {
        return R.layout.bbj_item_circle_gap_horizontal_24dp
    }

}
