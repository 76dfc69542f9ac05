package com.oblatia.seeyoubaby.circle.cloudalbum

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.a_2
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.g_2
import com.oblatia.seeyoubaby.circle.R

class CloudAlbumGapAdapter(adapter: RecyclerView.Adapter<g_2>,
                           @LayoutRes
                           val itemLayoutId: Int = R.layout.bbj_item_circle_gap_horizontal_24dp) : a_2<MultiItemEntity>(adapter) {

    override fun getItemType(): Int {
        return itemLayoutId
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return itemLayoutId
    }

    override fun convert(holder: g_2, item: MultiItemEntity?) {

    }

}
