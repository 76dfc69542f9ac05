/*
 * A date header row in the cloud album list, holding the raw date plus ready-made texts for the
 * date and the baby's age.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.widget.divider.DividerItem

data class AlbumDate(val date: String,
                     val dateText: String,
                     val ageText: String) : MultiItemEntity, DividerItem {
    override val layoutRes: Int
        get() = R.layout.bbj_item_circle_cloud_album_date_sticky

    override val dividerHeight: Int
        get() = R.layout.bbj_item_circle_cloud_album_date_sticky

    /**
     * The item type is the plain date layout id, the value AlbumDateAdapter returns, so the
     * multi-type adapter sends this row to that delegate; layoutRes names the sticky variant
     * instead.
     */
    override fun getItemType(): Int {
        return R.layout.bbj_item_circle_cloud_album_date
    }
}
