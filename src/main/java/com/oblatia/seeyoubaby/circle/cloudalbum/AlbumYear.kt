/*
 * Year header entry: as an adapter item it uses the plain year layout, while its DividerItem
 * properties supply the sticky layout variant.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.widget.divider.DividerItem

data class AlbumYear(
        val yearText: String
) : MultiItemEntity, DividerItem {
    override val layoutRes: Int
        get() = R.layout.bbj_item_circle_cloud_album_year_sticky
    override val dividerHeight: Int
        get() = R.layout.bbj_item_circle_cloud_album_year_sticky
    override fun getItemType() = R.layout.bbj_item_circle_cloud_album_year
}
