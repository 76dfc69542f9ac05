/*
 * Binds AlbumDate rows inside a multi-type RecyclerView adapter. The host adapter matches each
 * item's type against this delegate's type, then calls convert to fill the date and age text
 * views.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R

internal class AlbumDateAdapter(adapter: RecyclerView.Adapter<BaseViewHolder>) :
        AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    override fun getLayoutId(): Int {
        return R.layout.bbj_item_circle_cloud_album_date
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        // Items of any other type are skipped, so the holder's views keep whatever they showed
        // before.
        if (item !is AlbumDate) return

        holder.setText(R.id.date, item.dateText)
        holder.setText(R.id.age, item.ageText)
    }

    /**
     * Must stay equal to AlbumDate.getItemType, or date rows will not be routed here.
     */
    override fun getItemType(): Int {
        return R.layout.bbj_item_circle_cloud_album_date
    }
}
