/*
 * Binds task rows: onCreateDefViewHolder makes a TaskViewHolder, and convert passes it with its
 * TaskItem to bindTask, which fills the title, both reward amounts, an optional progress count and
 * the action button. The button's look and label come from the task's status.
 */
package com.oblatia.seeyoubaby.task.ui

import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.seeyoubaby.common.widget.adapter.BabyBaseAdapter
import com.oblatia.seeyoubaby.task.R
import com.oblatia.seeyoubaby.task.data.TaskItem

class TaskAdapter : BabyBaseAdapter<Any>(R.layout.bbj_item_task, emptyList()) {

    // the task rows' holder, which convert binds (headers and footers keep the plain one)
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        TaskViewHolder(getItemView(R.layout.bbj_item_task, parent))

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Both casts assume a task row: the holder comes from onCreateDefViewHolder, and an item
        // that is not a TaskItem throws ClassCastException here.
        bindTask(helper as TaskViewHolder, item as TaskItem)
    }

    fun bindTask(holder: TaskViewHolder, data: TaskItem) {
        val context = holder.itemView.context
        holder.item = data
        holder.title.text = data.title
        holder.loveValue.value = data.loveValue
        holder.coinValue.value = data.coinValue.toFloat()

        // Zero or negative rewards hide both the amount and its icon; each visibility is set both
        // ways on every bind because holders are recycled.
        holder.coinValue.visibility = if (data.coinValue > 0) View.VISIBLE else View.GONE
        holder.coinIcon.visibility = if (data.coinValue > 0) View.VISIBLE else View.GONE

        holder.loveValue.visibility = if (data.loveValue > 0) View.VISIBLE else View.GONE
        holder.loveIcon.visibility = if (data.loveValue > 0) View.VISIBLE else View.GONE

        holder.finishedCount.apply {
            visibility = if (data.showProgress) {
                val countText =
                    SpannableString("(完成${data.finishedCount}/${data.totalCount})").apply {
                        // The span starts at index 3, just after "(完成", and covers only the
                        // finished-count digits: 12 of 20 gives "(完成12/20)" with indices 3 to 5
                        // tinted.
                        setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.bbj_primary)), 3, 3 + data.finishedCount.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                holder.finishedCount.text = countText
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // The when picks the label resource and styles the button along the way: status 0 is
        // outlined, 1 is filled primary with white text, and 2 is a pale fill with faded text
        // whose label turns on repeatType; any other status takes the status-0 label and keeps the
        // recycled button's old styling.
        val btnTitle = when (data.status) {
            0 -> {
                holder.actionButton.run {
                    isClickable = true
                    setBackgroundResource(R.drawable.bbj_shape_rect_round_outline_primary_4dp)
                    setTextColor(ContextCompat.getColor(context, R.color.bbj_primary))
                }
                R.string.bbj_to_complete
            }

            1 -> {
                holder.actionButton.run {
                    isClickable = true
                    setBackgroundResource(R.drawable.bbj_shape_rect_round_primary_4dp)
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                R.string.bbj_achieve
            }

            2 -> {
                holder.actionButton.run {
                    setBackgroundResource(R.drawable.bbj_shape_rect_round_primary10_4dp)
                    setTextColor(ContextCompat.getColor(context, R.color.bbj_primary40))
                    isClickable = true
                }
                if (data.repeatType == 1) {
                    R.string.bbj_already_achieved
                } else {
                    R.string.bbj_again_tomorrow
                }
            }
            else -> {
                R.string.bbj_to_complete
            }
        }

        holder.actionButton.text = context.getString(btnTitle)
    }
}
