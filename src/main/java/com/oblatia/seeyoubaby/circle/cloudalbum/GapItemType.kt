/*
 * Singleton list entity whose item type is the 1px horizontal gap layout id, marking a thin
 * divider row.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R

object GapItemType : MultiItemEntity {

    override fun getItemType(): Int {
        return R.layout.bbj_item_circle_gap_horizontal_1px
    }

}
