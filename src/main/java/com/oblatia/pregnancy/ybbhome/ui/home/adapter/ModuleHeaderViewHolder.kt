/*
 * Holds a module header row's title and background view; bind sets the title and shows or removes
 * the background.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.oblatia.pregnancy.ybbhome.R

class ModuleHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var titleView: TextView? = view.findViewById<TextView>(R.id.tvModuleName)
    var headRootView: View? = view.findViewById<View>(R.id.rlNewsHeadRoot)

    fun bind(title: String?, showBackground: Boolean) {
        titleView?.text = title
        // GONE rather than INVISIBLE, so a hidden background takes no layout space.
        headRootView?.visibility = if (showBackground) View.VISIBLE else View.GONE
    }
}
