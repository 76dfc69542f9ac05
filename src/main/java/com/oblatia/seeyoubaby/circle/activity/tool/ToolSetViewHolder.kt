/*
 * Holds the views for all three tool-set row layouts. Every known child view is looked up once,
 * when the holder is created.
 */
package com.oblatia.seeyoubaby.circle.activity.tool

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.seeyoubaby.circle.R

class ToolSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    // 自定义布局的 tab 及分割线的全局变量
    var typeNameView: TextView? = null       // 分组 tab
    var titleDivider: View? = null       // 分组底部线
    // 普通的 iteam 布局全局变量
    var addIcon: ImageView? = null // 左侧+
    var deleteIcon: ImageView? = null // 左侧-
    var leftIcon: LoaderImageView? = null // 左侧 icon
    var toolNameView: TextView? = null // 工具名称
    var rightIcon: ImageView? = null// 右侧 icon
    var dividerView: View? = null // 分割线
    var bottomLayout : View?= null // 底部布局

    /**
     * findViewById returns null for an id absent from the inflated layout. Each row type therefore
     * leaves the views it lacks as null, and the adapter's safe calls skip them.
     */
    init {
        typeNameView = itemView.findViewById(R.id.tv_type_name)
        titleDivider = itemView.findViewById(R.id.title_divider)
        addIcon = itemView.findViewById(R.id.iv_left_add)
        deleteIcon = itemView.findViewById(R.id.iv_left_del)
        leftIcon = itemView.findViewById(R.id.iv_left_icon)
        toolNameView = itemView.findViewById(R.id.tv_tool_name)
        rightIcon = itemView.findViewById(R.id.iv_right_icon)
        dividerView = itemView.findViewById(R.id.id_divider)
        bottomLayout = itemView.findViewById(R.id.id_bottom_layout)
    }
}
