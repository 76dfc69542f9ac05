/*
 * Renders AlbumYear headers by writing yearText into the year view; its item type matches
 * AlbumYear.getItemType, so the adapter sends those items here.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R

internal class AlbumYearDelegate(adapter: RecyclerView.Adapter<BaseViewHolder>) : AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    override fun getLayoutId() = R.layout.bbj_item_circle_cloud_album_year

    override fun getItemType() = R.layout.bbj_item_circle_cloud_album_year

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        // Any item that is not a year is skipped, so a wrongly routed entry leaves the view
        // untouched.
        if (item !is AlbumYear) return
        holder.setText(R.id.year, item.yearText)
    }
}
