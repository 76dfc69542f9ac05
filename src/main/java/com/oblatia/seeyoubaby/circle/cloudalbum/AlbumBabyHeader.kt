package com.oblatia.seeyoubaby.circle.cloudalbum

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R

/** The gap between two days of the cloud album (the first page opens with GapItemType instead). */
object AlbumBabyHeader : MultiItemEntity {

    override fun getItemType(): Int {
        return R.layout.bbj_item_circle_gap_horizontal_24dp
    }

}
