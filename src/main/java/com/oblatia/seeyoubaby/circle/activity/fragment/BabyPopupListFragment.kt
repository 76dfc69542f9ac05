/*
 * Shows a dialog listing the items from getRelationItems and reports the chosen one through a
 * PopupSelectListener. Subclasses supply the title and the items, and decide whether a custom-name
 * footer appears. onViewCreated builds the list, copies selectedIndex into the adapter and wires
 * the clicks. A tap on an item counts only when there is a network connection; the adapter's
 * selection is then updated, the listener is told, and the dialog closes.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quavolix.crsdk.wallet.library.core.FragmentWallet
import com.oblatia.common.apm.device.NetworkUtil
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.ui.fragment.BabyDialogFragment
import com.oblatia.seeyoubaby.common.widget.divider.DividerItemDecoration
import kotlin.properties.Delegates

/**
 * 宝宝弹窗列表基类
 */
abstract class BabyPopupListFragment : BabyDialogFragment<FragmentWallet>() {

    abstract fun getRelationItems(): List<BabyPopupListInfo>

    /**
     * Read only in onViewCreated, so it must be set before the view is created; later changes do
     * not move the adapter's selection.
     */
    var selectedIndex: Int = 0

    private var selectionListener: PopupSelectListener? = null

    fun setSelectListener(l: PopupSelectListener) {
        selectionListener = l
    }

    protected abstract fun getTitle(): String

    /**
     * Ignores the text by default. It is reached only when postAbTestData returned true and the
     * user presses the IME done action in the footer.
     */
    protected open fun onCustomNameEntered(customName: String): Unit {
    }

    protected abstract fun postAbTestData(): Boolean

    override fun getLayoutId(): Int = R.layout.bbj_fragment_baby_relations

    /**
     * Assigned in onViewCreated; reading it before then throws IllegalStateException from the
     * notNull delegate.
     */
    private var mAdapter: RelationAdapter by Delegates.notNull()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_common_titlebar_cancel).setOnClickListener(DismissClickListener(this))
        val btn = view.findViewById<View>(R.id.btn_common_titlebar_save)
        // The title bar's save button is hidden, since tapping an item both selects it and closes
        // the dialog.
        btn.visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_common_titlebar_title).text = getTitle()
        mAdapter = RelationAdapter(getRelationItems())
        mAdapter.selectedPosition = selectedIndex
        view.findViewById<RecyclerView>(R.id.rv_baby_relationlist).layoutManager = LinearLayoutManager(context)
        val itemDecoration = DividerItemDecoration.Builder(context).setMargin(DensityUtil.dip2px(view.context, 16f), 0).setColor(
            ContextCompat.getColor(context!!, R.color.bbj_divider_default)
        ).setHeight(1).build()
        view.findViewById<RecyclerView>(R.id.rv_baby_relationlist).addItemDecoration(itemDecoration)
        if (postAbTestData()) {
            val footerView = View.inflate(context, R.layout.bbj_baby_relations_footer, null)
            val editText = footerView.findViewById<EditText>(R.id.et_baby_relation_custom)
            // Returning true consumes the done action; any other action returns false, so the
            // default editor handling still runs.
            editText.setOnEditorActionListener { v, actionId, event ->
                if (v != null && actionId == EditorInfo.IME_ACTION_DONE) {
                    onCustomNameEntered(editText.text.toString())
                    true
                } else {
                    false
                }
            }
            mAdapter.addFooterView(footerView)
        }
        view.findViewById<RecyclerView>(R.id.rv_baby_relationlist).adapter = mAdapter
        mAdapter.setOnItemClickListener(ItemClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        this.selectionListener = null
    }

    private class DismissClickListener(private val fragment: BabyPopupListFragment) : View.OnClickListener {
        override fun onClick(view: View?) {
            fragment.dismiss()
        }
    }


    private class ItemClickListener(private val fragment: BabyPopupListFragment) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
            // With no connection the tap only shows a toast: the selection stays the same and the
            // dialog stays open.
            if (!NetworkUtil.hasNetworkConnection(fragment.context)) {
                ToastUtils.showToast(fragment.context, R.string.not_network)
                return
            }
            fragment.mAdapter.selectPosition(i)
            // The selection is read back from the adapter after selectPosition, so the listener
            // receives what the adapter now holds rather than the raw tap index.
            fragment.selectionListener?.onItemSelected(fragment.mAdapter.selectedPosition, fragment.mAdapter.getSelectedItem())
            fragment.dismiss()
        }
    }
}
