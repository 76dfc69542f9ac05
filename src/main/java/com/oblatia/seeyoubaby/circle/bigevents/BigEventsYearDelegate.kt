/*
 * Binds a BigEventsYear row: it writes the year text into the year view and marks the row as
 * sticky.
 */
package com.oblatia.seeyoubaby.circle.bigevents

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R

internal class BigEventsYearDelegate(adapter: RecyclerView.Adapter<BaseViewHolder>) : AMultiAdapterDelegate<MultiItemEntity>(adapter) {
    override fun getLayoutId(): Int = R.layout.bbj_item_circle_big_events_year

    override fun getItemType(): Int = R.layout.bbj_item_circle_big_events_year

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        if (item !is BigEventsYear) return

        // Sets the sticky tag on every bind. Other code can then tell this view is a sticky header
        // by reading the bbj_view_tag_is_sticky tag.
        holder.itemView.setTag(R.id.bbj_view_tag_is_sticky, true)

        holder.setText(R.id.year, item.yearText)
    }
}
