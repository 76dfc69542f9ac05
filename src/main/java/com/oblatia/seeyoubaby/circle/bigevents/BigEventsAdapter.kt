/*
 * Sets up the adapter for the big-events list with four row delegates: event records, year
 * headers, and two gap rows, one with the default layout and one with the 1px horizontal layout.
 */
package com.oblatia.seeyoubaby.circle.bigevents

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.cloudalbum.CloudAlbumGapAdapter
import com.oblatia.seeyoubaby.common.widget.adapter.BaseDividerAdapter
import com.oblatia.seeyoubaby.common.widget.divider.DividerItem

class BigEventsAdapter : BaseDividerAdapter() {
    override fun addDelegates(delegates: MutableList<AMultiAdapterDelegate<MultiItemEntity>>?) {
        delegates?.add(BigEventsRecordDelegate(this))
        delegates?.add(BigEventsYearDelegate(this))
        delegates?.add(CloudAlbumGapAdapter(this))
        delegates?.add(CloudAlbumGapAdapter(this, R.layout.bbj_item_circle_gap_horizontal_1px))
    }

    /**
     * Fills a divider item's view. Only BigEventsYear items get their yearText written into the
     * yearText view. Any other divider item, or a null view, leaves the view unchanged.
     */
    override fun convertDividerItem(convertView: View?, item: DividerItem) {
        if (item !is BigEventsYear) return
        convertView?.findViewById<TextView>(R.id.yearText)?.text = item.yearText
    }
}
