/*
 * Shows a single-choice list of relations. An item whose relation is 100 gets a custom row with an
 * EditText. Selection is held as one position, and moving it notifies the old and new rows with
 * payload strings that only toggle the check icon. One shared TextWatcher is added when a custom
 * row is bound and removed when it is detached. Typing selects the last position and passes the
 * text to inputListener. Focusing the input selects its row the same way.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyRelationItem

internal class BabyRelationAdapter(
    private val context: Context,
    private var relationList: List<BabyRelationItem>?
) :
    BaseQuickAdapter<BabyRelationItem, BaseViewHolder>(relationList) {
    /**
     * getDefItemViewType returns customViewType when relation is 100, and normalViewType in every
     * other case.
     */
    private val normalViewType: Int = 1
    private val customViewType = 2

    /**
     * -1 means nothing is selected. Any other value is an adapter/layout position.
     */
    private var selectedPosition = -1

    /**
     * These payloads let selectPosition redraw only the check icon instead of rebinding the whole
     * row.
     */
    private val selectedPayload = "pay_selected"
    private val unselectedPayload = "pay_unselected"

    /**
     * The text is kept in the adapter so a rebound custom row gets its typed text back through
     * bindItem.
     */
    private var inputText: String? = null
    private var inputListener: ((String?) -> Unit)? = null
    /**
     * This holds the EditText from the most recent bind of a custom row.
     */
    private var customInput: EditText? = null

    /**
     * This single watcher instance is shared by every custom row.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            inputText = s?.toString()
            val oldPosition = selectedPosition
            // Typing always selects the last data item. Example: with 5 items it selects position
            // 4, which assumes the custom row is last.
            selectedPosition = data.size - 1
            if (oldPosition != selectedPosition) {
                // The old row gets a full rebind with no payload, so bindItem hides its check
                // icon.
                notifyItemChanged(oldPosition)
            }
            inputListener?.invoke(inputText)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    override fun convert(helper: BaseViewHolder, item: BabyRelationItem) {
        bindItem(helper, item)
    }

    /**
     * Only the custom view type gets the custom layout. Every other type uses the normal relation
     * layout.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        if (viewType == customViewType) {
            val bin = LayoutInflater.from(context).inflate(
                R.layout.bbj_baby_relation_item_custom,
                parent,
                false
            )
            return BaseViewHolder(bin)
        }
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.bbj_baby_relation_item,
                parent,
                false
            )
        )
    }

    override fun getDefItemViewType(position: Int): Int {
        val item = getItem(position)
        // An item that getItem returns as null also gets the normal type.
        return if (item?.relation == 100) {
            customViewType
        } else {
            normalViewType
        }
    }

    /**
     * detachWatcher runs the base detach logic itself and then cleans up the input.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        detachWatcher(holder)
    }

    /**
     * Every bind goes through bindPayload, which chooses between a payload-only update and a full
     * bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        bindPayload(holder, position, payloads)
    }

    internal fun setRelationList(relationList: List<BabyRelationItem>?) {
        this.relationList = relationList
    }

    internal fun getSelectedPosition(): Int {
        return selectedPosition
    }

    internal fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    internal fun setInputText(inputText: String?) {
        this.inputText = inputText
    }

    internal fun getInputText(): String? {
        return inputText
    }

    internal fun setInputListener(inputListener: ((String?) -> Unit)?) {
        this.inputListener = inputListener
    }

    internal fun getInputListener(): ((String?) -> Unit)? {
        return inputListener
    }

    internal fun setCustomInput(customInput: EditText?) {
        this.customInput = customInput
    }

    internal fun getCustomInput(): EditText? {
        return customInput
    }

    internal fun getHostContext(): Context {
        return context
    }

    internal fun getRelationList(): List<BabyRelationItem>? {
        return relationList
    }

    internal fun detachWatcher(holder: BaseViewHolder) {
        // The base detach runs first, then the keyboard is hidden and the shared watcher is
        // removed from a custom row's input.
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == customViewType) {
            val input = holder.getView<EditText>(R.id.et_relation_custom_input)
            if (input != null) {
                DensityUtil.hideKeyboard(input.context, input)
            }
            // Without this removal, a detached input could still change selectedPosition and call
            // inputListener.
            input.removeTextChangedListener(textWatcher)
        }
    }

    internal fun bindItem(helper: BaseViewHolder, item: BabyRelationItem) {
        if (helper.itemViewType == customViewType) {
            val input = helper.getView<EditText>(R.id.et_relation_custom_input)
            customInput = input
            val checkIcon = helper.getView<View>(R.id.iv_relation_check)
            // The stored text is set before this bind adds the watcher.
            input.setText(inputText)
            input.addTextChangedListener(textWatcher)
            // Gaining focus shows the check icon and selects this row, so tapping the input
            // without typing also selects it.
            input?.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    if (checkIcon != null) {
                        checkIcon.visibility = View.VISIBLE
                    }
                    selectPosition(helper.layoutPosition)
                    inputListener?.invoke(inputText)
                }
            }
        } else {
            val tvRelationName = helper.getView<TextView>(R.id.tv_relation_name)
            tvRelationName.text = item.relation_name
            //bg
            val drawable = if (helper.layoutPosition == data.size - 2) {
                R.color.transparent
            } else {
                R.drawable.bbj_layer_border_bottom_left16dp_divider_transparent
            }
            helper.itemView.setBackgroundResource(drawable)
        }

        // The icon is INVISIBLE rather than GONE, so selecting a row does not change its layout.
        if (helper.layoutPosition == selectedPosition) {
            helper.getView<View>(R.id.iv_relation_check).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.iv_relation_check).visibility = View.INVISIBLE
        }
    }

    internal fun bindPayload(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is read, and an unknown payload leaves the row unchanged.
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            if (selectedPayload == payload) {
                holder.getView<View>(R.id.iv_relation_check).visibility = View.VISIBLE
            } else if (unselectedPayload == payload) {
                holder.getView<View>(R.id.iv_relation_check).visibility = View.INVISIBLE
            }
        } else {
            // With no payloads, the base class does a full bind, which ends in convert and
            // bindItem.
            super.onBindViewHolder(holder, position, payloads)
        }
    }


    internal fun getSelectedItem(): BabyRelationItem? {
        // With no selection there is no item to return, so this gives null.
        if (selectedPosition == -1) return null
        return getItem(selectedPosition)
    }

    internal fun selectPosition(position: Int) {
        // Selecting the current position again does nothing. Otherwise the old row gets the
        // unselected payload and the new row gets the selected payload.
        if (position == selectedPosition) return
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition, unselectedPayload)
        }
        selectedPosition = position
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition, selectedPayload)
        }
    }
}
