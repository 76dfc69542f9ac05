/*
 * Shows a dialog that lists baby relations in a RecyclerView. The one item with relation 100
 * carries a custom name, which the user types into the adapter's input. The caller sets items,
 * title, customName and initialRelation and registers a RelationSelectListener before the view is
 * created, because onViewCreated reads them once. Tapping an ordinary item reports it to the
 * listener and closes the dialog at once. The save button handles the custom item and reports only
 * when the typed text differs from the starting name, and both paths close through the overridden
 * dismiss, which hides the keyboard first.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.quavolix.crsdk.wallet.library.core.FragmentWallet
import com.oblatia.common.apm.device.NetworkUtil
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyRelationItem
import com.oblatia.seeyoubaby.common.ui.fragment.BabyDialogFragment
import kotlin.properties.Delegates

class BabyRelationListFragment : BabyDialogFragment<FragmentWallet>() {

    var title = "我是宝宝的"
    var items: List<BabyRelationItem>? = null
    private var callback: RelationSelectListener? = null
    var customName: String? = ""
    private var selectedPosition = -1
    /**
     * Used as a list position: it is compared with the custom item's index to decide whether the
     * custom name is preloaded, and it is passed to the adapter as the initial selection.
     */
    var initialRelation: Int = 0
    private var selectedItem: BabyRelationItem? = null
    /**
     * Set only when the custom item's index equals initialRelation; a non-null value makes the
     * save button refuse empty input.
     */
    private var originalName: String? = null
    private lateinit var saveButton: TextView

    override fun getLayoutId() = R.layout.bbj_fragment_baby_relations

    /**
     * Delegates.notNull throws IllegalStateException if this is read before onViewCreated assigns
     * it, and dismiss and the save listener both read it.
     */
    private var mAdapter: BabyRelationAdapter by Delegates.notNull()


    fun setOnRelationSelectListener(l: RelationSelectListener) {
        callback = l
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_common_titlebar_cancel)!!
            .setOnClickListener(CancelClickListener(this))
        saveButton = view.findViewById<View>(R.id.btn_common_titlebar_save) as TextView
        saveButton.setText("完成")
        saveButton.setOnClickListener(SaveClickListener(this))

        selectedPosition = findSelfIndex()
        if (selectedPosition != -1) {
            selectedItem = items?.get(selectedPosition)
        }
        saveButton.setVisibility(View.INVISIBLE)
        // Example: with the relation-100 item at index 3 and initialRelation 3, customName is
        // preloaded and the save button is shown; otherwise the button stays hidden until the user
        // types.
        if (selectedPosition == initialRelation) {
            originalName = customName
            saveButton.setVisibility(View.VISIBLE)
        }
        view.findViewById<TextView>(R.id.tv_common_titlebar_title)!!.setText(title)
        mAdapter = BabyRelationAdapter(view.context, items)
        mAdapter.setInputText(originalName)
        mAdapter.setSelectedPosition(initialRelation)
        // Any edit reveals the save button, but it is enabled only for non-empty text, so null or
        // empty input leaves it disabled.
        mAdapter.setInputListener {
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setEnabled((it?.length ?: 0) > 0)
        }
        view.findViewById<RecyclerView>(R.id.rv_baby_relationlist)!!.layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rv_baby_relationlist)!!.adapter =
            mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as BabyRelationItem
            // Tapping the custom item commits nothing; it is saved through the save button
            // instead.
            if (item.relation == 100) {
                return@setOnItemClickListener
            }

            if (!NetworkUtil.hasNetworkConnection(context)) {
                ToastUtils.showToastRes(context, R.string.not_network)
                return@setOnItemClickListener
            }

            mAdapter.selectPosition(position)
            callback?.let {
                it.onRelationClick(
                    mAdapter.getSelectedPosition(),
                    mAdapter.getSelectedItem()?.let { t ->
                        if (t.relation == 100) {
                            t.customName = mAdapter.getInputText()
                        }
                        t
                    })
            }
            dismiss()
        }
    }

    // relation 为 100 的项带自定义名称
    private fun findSelfIndex(): Int {
        // Returns the first index whose relation is 100, or -1 when items is null or has no such
        // entry.
        items?.forEachIndexed { index, babyRelationItem ->
            if (babyRelationItem.relation == 100) {
                return index
            }
        }
        return -1
    }

    override fun dismiss() {
        if (mAdapter.getCustomInput() != null) {
            DensityUtil.hideKeyboard(context, mAdapter.getCustomInput())
        }
        super.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private class CancelClickListener(private val fragment: BabyRelationListFragment) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            fragment.dismiss()
        }
    }

    private class SaveClickListener(private val fragment: BabyRelationListFragment) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            // 如果是无选择，却点击完成，则直接返回
            if (fragment.selectedPosition == -1) {
                fragment.dismiss()
                return
            }

            if (fragment.selectedItem == null) {
                fragment.dismiss()
                return
            }
            // 如果在自引用状态时，名字为空时，提示输入自定义亲友
            if (fragment.originalName != null && StringUtils.isEmpty(fragment.mAdapter.getInputText())) {
                ToastUtils.showToast(fragment.context, "请输入自定义亲友")
                return
            }

            // The dialog closes before the listener runs, and the listener fires only on a change:
            // starting name "a" with input "a" reports nothing.
            fragment.dismiss()
            if (fragment.mAdapter.getInputText() != fragment.originalName) {
                fragment.callback?.let {
                    (fragment.selectedItem)!!.customName = fragment.mAdapter.getInputText()
                    it.onRelationClick(fragment.selectedPosition, fragment.selectedItem)
                }
            }
        }
    }

}
