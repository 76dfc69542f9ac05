/*
 * A multi-type adapter where items implementing DividerItem act as section headers. On each attach
 * it builds a DividerItemDecoration2 with this adapter as DividerProvider, and it removes that
 * decoration again on detach. Header lookup, layout id and binding all go by whether the item is a
 * DividerItem. Subclasses bind divider views through convertDividerItem.
 */
package com.oblatia.seeyoubaby.common.widget.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.MultiDelegateQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.common.R
import com.oblatia.seeyoubaby.common.widget.divider.DividerItem
import com.oblatia.seeyoubaby.common.widget.divider.DividerItemDecoration2
import com.oblatia.seeyoubaby.common.widget.divider.DividerProvider

/**
 * Abstract adapter supports divider.
 */
abstract class BaseDividerAdapter : MultiDelegateQuickAdapter<MultiItemEntity>(emptyList()), DividerProvider {

    /**
     * Registers no delegates.
     */
    override fun addDelegates(delegates: MutableList<AMultiAdapterDelegate<MultiItemEntity>>?) {
        // No-op.
    }

    /**
     * Keyed by RecyclerView, so each list gets its own decoration and detaching removes the
     * matching one instead of leaving it stacked for the next attach.
     */
    private val dividerDecorations = mutableMapOf<RecyclerView, DividerItemDecoration2>()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val decoration = DividerItemDecoration2(this)
        dividerDecorations[recyclerView] = decoration
        recyclerView.addItemDecoration(decoration)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        dividerDecorations.remove(recyclerView)?.let { recyclerView.removeItemDecoration(it) }
    }

    /**
     * Whether an item is divider item.
     *
     * @param position The adapter's position.
     */
    override fun isHeader(position: Int): Boolean {
        return getItem(position) is DividerItem
    }

    /**
     * Walks back to the nearest divider at or before position. With dividers at 0 and 4, position
     * 6 checks 6, 5, 4 and returns 4. With no divider found, it returns -1 before index -1 is
     * read.
     */
    override fun getHeaderPositionForItem(position: Int): Int {
        var pos = position
        while (!isHeader(pos)) {
            pos--
            if (pos < 0) {
                pos = -1
                break
            }
        }
        return pos
    }

    /**
     * With load-more status 3 and no network, it only shows the toast and skips the super call, so
     * loading is not started.
     */
    override fun notifyLoadMoreToLoading() {
        val context = AppContext.getContext()
        // In load-more state 3 without network, only show a toast.
        if (mLoadMoreView.loadMoreStatus == 3 && !NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.bbj_common_no_network)
            return
        }
        super.notifyLoadMoreToLoading()
    }

    /**
     * The layout resource id of the divider at [position], or 0 if it is no divider item.
     */
    override fun getHeaderLayoutId(position: Int): Int {
        val item = getItem(position)
        // 0 marks a non-divider position.
        return if (item is DividerItem) item.layoutRes else 0
    }

    /**
     * It is final, so binding always goes through convertDividerItem. Non-divider positions bind
     * nothing.
     */
    final override fun bindHeaderData(view: View?, position: Int) {
        val item = getItem(position) as? DividerItem ?: return // Only support DividerItem.
        convertDividerItem(view, item)
    }

    /**
     * Binds the divider [item] to its [view].
     */
    abstract fun convertDividerItem(view: View?, item: DividerItem)
}
