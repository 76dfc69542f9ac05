package com.oblatia.seeyoubaby.circle.cloudalbum

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.widget.adapter.BaseDividerAdapter
import com.oblatia.seeyoubaby.common.widget.divider.DividerItem

/**
 * The cloud album's rows, by day and by month: photos (one cell of the grid each), date bars, months,
 * year rows and the gaps, each of the others across the whole row; the date bar and the year stick
 * at the top.
 */
class AlbumDaysAdapter : BaseDividerAdapter() {

    init {
        setSpanSizeLookup(BaseQuickAdapter.SpanSizeLookup { grid, position ->
            if (getItem(position) is AlbumPhoto) 1 else grid.spanCount
        })
    }

    override fun addDelegates(delegates: MutableList<AMultiAdapterDelegate<MultiItemEntity>>?) {
        delegates?.add(AlbumPhotoDelegate(this))
        delegates?.add(AlbumDateAdapter(this))
        delegates?.add(AlbumMonthAdapter(this))
        delegates?.add(AlbumYearDelegate(this))
        delegates?.add(CloudAlbumGapAdapter(this))
        delegates?.add(CloudAlbumGapAdapter(this, R.layout.bbj_item_circle_gap_horizontal_1px))
    }

    override fun convertDividerItem(view: View?, item: DividerItem) {
        if (item is AlbumDate) {
            view?.findViewById<TextView>(R.id.date)?.text = item.dateText
            view?.findViewById<TextView>(R.id.age)?.text = item.ageText
        } else if (item is AlbumYear) {
            view?.findViewById<TextView>(R.id.year)?.text = item.yearText
        }
    }
}
