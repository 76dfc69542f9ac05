/*
 * Shows ToolMenu items as rows. onCreateDefViewHolder builds a ToolMenuViewHolder, and convert
 * casts the holder back and passes it to bindItem. bindItem stores the item on the holder, sets
 * the name, shows iv_picture only when red_hot is true and loads the icon URL through GlideUtil.
 */
package com.oblatia.seeyoubaby.common.tool

import android.support.annotation.LayoutRes
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import com.oblatia.seeyoubaby.common.widget.adapter.BabyBaseAdapter

/**
 * Starts with an empty list; the layout must contain name, icon and iv_picture. Its rows are
 * ToolMenuViewHolders, which convert casts to.
 */
class ToolMenuAdapter(@LayoutRes itemLayout: Int) : BabyBaseAdapter<ToolMenu>(itemLayout, emptyList()) {
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder =
            ToolMenuViewHolder(getItemView(mLayoutResId, parent))

    override fun convert(holder: BaseViewHolder?, item: ToolMenu) {
        bindItem(holder as ToolMenuViewHolder?, item)
    }

    fun bindItem(holder: ToolMenuViewHolder?, item: ToolMenu) {

        holder?.item = item

        holder?.nameView?.text = item.name
        // Both branches set visibility because recycled holders keep the previous row's state.
        holder?.pictureView?.visibility = if (item.red_hot) View.VISIBLE else View.GONE

        val context = holder?.itemView?.context

        GlideUtil.loadUrlWithDefaultColor(context, holder?.iconView, item.icon)

    }
}
