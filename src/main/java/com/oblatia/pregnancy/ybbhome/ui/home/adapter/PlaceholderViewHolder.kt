/*
 * Base holder for placeholder rows; reset is an empty hook subclasses may override.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

open class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun reset() {}
}
