/*
 * Supplies the view for spacer rows in a multi-type list. The chosen layout resource id serves as
 * both its item type and its layout, so any entity reporting that id as its type gets the empty
 * layout. Nothing is bound to it.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.seeyoubaby.circle.R

class CloudAlbumGapAdapter(adapter: RecyclerView.Adapter<BaseViewHolder>,
                           @LayoutRes
                           val itemLayoutId: Int = R.layout.bbj_item_circle_gap_horizontal_24dp) : AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    override fun getItemType(): Int {
        return itemLayoutId
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return itemLayoutId
    }

    /**
     * Left empty because the spacer layout takes no item data, so a null item is fine here.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {

    }

}
