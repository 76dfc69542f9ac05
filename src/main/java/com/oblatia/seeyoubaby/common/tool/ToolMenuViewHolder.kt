/*
 * Row holder that looks up the name, icon and iv_picture views once, at construction, and carries
 * the ToolMenu last bound to it. The casts throw if the layout lacks these ids or uses other view
 * types.
 */
package com.oblatia.seeyoubaby.common.tool

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.seeyoubaby.common.R

class ToolMenuViewHolder(view: View?) : BaseViewHolder(view) {
    var item: ToolMenu? = null

    val nameView: TextView = itemView.findViewById<View>(R.id.name) as TextView
    val iconView: ImageView = itemView.findViewById<View>(R.id.icon) as ImageView
    val pictureView: View = itemView.findViewById<View>(R.id.iv_picture) as View
}
