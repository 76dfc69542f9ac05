package com.oblatia.seeyoubaby.circle.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.seeyoubaby.R
import com.oblatia.seeyoubaby.circle.bean.ToolHistory
import com.oblatia.seeyoubaby.common.helper.GlideUtil

/**
 * The record home's recent tools (its header's tool history row): each tool's history icon and
 * name. The fragment opens the tapped tool through its item click listener.
 */
class ToolAdapter(private val context: Context?, data: List<ToolHistory>?) :
    BaseQuickAdapter<ToolHistory, BaseViewHolder>(R.layout.bbj_item_circle_tool_history, data) {

    override fun convert(helper: BaseViewHolder, item: ToolHistory) {
        helper.setText(R.id.tv_tool_history_name, item.name)
        val icon = helper.getView<ImageView>(R.id.iv_tool_history_icon)
        GlideUtil.loadUrlWithDefaultColor(context ?: icon.context, icon, item.icon_history)
    }
}
