/*
 * Holds the views of one task row, looked up once when the holder is built, plus the TaskItem last
 * bound to it. The init block registers the action button for child clicks, so taps on it reach
 * the adapter's child-click listener.
 */
package com.oblatia.seeyoubaby.task.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.seeyoubaby.task.R
import com.oblatia.seeyoubaby.task.data.TaskItem
import com.oblatia.seeyoubaby.task.widget.AwardValueTextView

class TaskViewHolder(view: View?) : BaseViewHolder(view) {
    val title: TextView =itemView.findViewById<View>(R.id.title) as TextView
    val finishedCount: TextView =itemView.findViewById<View>(R.id.finishedCount) as TextView
    val loveValue: AwardValueTextView =itemView.findViewById<View>(R.id.loveValue) as AwardValueTextView
    val loveIcon:ImageView =itemView.findViewById<View>(R.id.loveIcon) as ImageView
    val coinValue: AwardValueTextView =itemView.findViewById<View>(R.id.coinValue) as AwardValueTextView
    val coinIcon: ImageView =itemView.findViewById<View>(R.id.coinIcon) as ImageView
    val actionButton: TextView =itemView.findViewById<View>(R.id.action) as TextView

    /**
     * Set by TaskAdapter.bindTask on each bind; it stays null until the first bind.
     */
    var item: TaskItem?=null

    init {
        this.addOnClickListener(R.id.action)
    }
}
