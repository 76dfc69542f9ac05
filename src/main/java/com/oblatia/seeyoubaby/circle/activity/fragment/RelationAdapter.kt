/*
 * Lists relation names with at most one checked row, tracked in selectedPosition, where -1 means
 * none. Changing the selection calls notifyItemChanged with a string payload, and bindPayloads
 * uses that payload to toggle only the check icon instead of rebinding the whole row. When there
 * is no payload, the base adapter's full bind reaches convert, and convertRelation compares the
 * holder's layout position with selectedPosition.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.seeyoubaby.circle.R

class RelationAdapter(
    var items: List<BabyPopupListInfo>
) :
    BaseQuickAdapter<BabyPopupListInfo, BaseViewHolder>(
        R.layout.bbj_baby_relation_item,
        items
    ) {

    /**
     * Holds a position in items, or -1 when nothing is selected.
     */
    var selectedPosition = -1

    /**
     * These two strings tag partial updates and are matched in bindPayloads.
     */
    private val selectedPayload = "pay_selected"
    private val unselectedPayload = "pay_unselected"

    override fun convert(helper: BaseViewHolder, item: BabyPopupListInfo) {
        convertRelation(helper, item)
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        bindPayloads(holder, position, payloads)
    }


    fun convertRelation(helper: BaseViewHolder, item: BabyPopupListInfo) {
        helper.getView<TextView>(R.id.tv_relation_name).text = item.displayName
        // A full rebind derives the check icon from the layout position, so a recycled view is
        // reset correctly.
        if (helper.layoutPosition == selectedPosition) {
            helper.getView<View>(R.id.iv_relation_check).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.iv_relation_check).visibility = View.INVISIBLE
        }
    }

    fun bindPayloads(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        // Only the first payload is read, and a payload matching neither tag changes nothing.
        if (payloads.size > 0) {
            val payload = payloads.get(0)
            if (selectedPayload == payload) {
                //手动调用去更新改变部分
                holder.getView<View>(R.id.iv_relation_check).visibility = View.VISIBLE
            } else if (unselectedPayload == payload) {
                holder.getView<View>(R.id.iv_relation_check).visibility = View.INVISIBLE
            }
        } else {
            // With no payload, binding falls back to the base adapter's full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun getSelectedItem(): BabyPopupListInfo? {
        // Returns null while selectedPosition is -1; otherwise the item at that position.
        if (selectedPosition == -1) return null
        return getItem(selectedPosition)
    }

    fun selectPosition(position: Int) {
        // Reselecting the current row returns at once, so no notification is sent.
        if (position == selectedPosition) return
        if (selectedPosition != -1) {//已经有条目被选中了
            notifyItemChanged(selectedPosition, unselectedPayload)
        }
        selectedPosition = position
        if (selectedPosition != -1) {
            // Moving from 0 to 2 sends unselected to row 0, then selected to row 2; passing -1
            // clears the selection.
            notifyItemChanged(selectedPosition, selectedPayload)
        }
    }
}
