/*
 * Shows a month-by-month cloud album as a four-column grid with paged loading. initView builds the
 * list and the loading view and then wires the view model, and onViewCreated asks for the first
 * page. The view model publishes the whole list through monthsData. After each further page it
 * publishes the number of appended items through newItemCountData, which drives the adapter's
 * load-more footer. Tapping a month opens AlbumMonthActivity.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView
import com.oblatia.seeyoubaby.common.widget.divider.SpaceDecoration

/**
 * 月相册
 */
class AlbumMonthsFragment : BabyBaseFragment() {

    private lateinit var viewModel: AlbumMonthsViewModel

    private lateinit var list: RecyclerView

    private lateinit var adapter: AlbumDaysAdapter

    private lateinit var loading: BabyLoadingView

    override fun getLayout(): Int {
        return R.layout.bbj_fragment_circle_cloud_album_months
    }

    override fun initView(view: View?) {
        super.initView(view)
        list = view?.findViewById<View>(R.id.list) as RecyclerView
        adapter = AlbumDaysAdapter()
        val manager = GridLayoutManager(activity, 4)
        list.layoutManager = manager
        list.adapter = adapter
        // Without a network connection load-more is not attempted and the footer is marked failed
        // so the user can retry; otherwise the next page is requested.
        adapter.setOnLoadMoreListener({
            if (!NetworkUtils.isConnected(AppContext.getContext())) {
                ToastUtils.showToast(context, R.string.bbj_common_no_network)
                adapter.loadMoreFail()
            } else {
                viewModel.loadMore()
            }
        }, list)
        adapter.onItemClickListener = OnItemClickHandler()
        // GRID_SPACING is in dp and is converted to pixels for the decoration.
        val spacing = DensityUtil.dip2px(activity!!, GRID_SPACING.toFloat())
        list.addItemDecoration(SpaceDecoration(spacing, false))
        loading = view.findViewById<View>(R.id.loading) as BabyLoadingView
        loading.setOnRetryListener {
            refreshData()
        }
        // Must run after adapter and loading are assigned, because the observers registered there
        // use both.
        setupViewModel()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(AlbumMonthsViewModel::class.java)
        // arguments must be set, as newInstance does, or the !! throws; the babyId value goes in
        // through setPageIndex and the recordType value through setPageSize.
        viewModel.setPageIndex(arguments!!.getInt(BABY_ID_KEY))
        viewModel.setPageSize(arguments!!.getInt(RECORD_TYPE_KEY))
        // A null list means the first page failed, so the error view replaces the grid.
        viewModel.monthsData.observe(this, Observer { list ->
            if (list != null) {
                adapter.setNewData(list)
                loading.hide()
            } else {
                showLoadError()
            }
        })
        // count is how many items the last loadMore appended: 0 ends paging, a positive value
        // inserts only the new rows, and null or negative (the view model posts -1 on error) marks
        // the footer failed.
        viewModel.newItemCountData.observe(this, Observer { count ->
            if (count != null && count >= 0) {
                if (count == 0) {
                    showLoadEnd()
                } else {
                    // adapter.data.size already includes the appended items, so with 10 old items,
                    // 4 new and no header the insert starts at 14 - 4 + 0 = 10.
                    val i = adapter.data.size - count + adapter.headerLayoutCount
                    adapter.notifyItemRangeInserted(i, count)
                    adapter.setEnableLoadMore(true)
                    adapter.loadMoreComplete()
                }
            } else {
                adapter.loadMoreFail()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.log("AlbumFragmentDebug", "months onDestroy")
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.log("AlbumFragmentDebug", "months onDetach")
    }

    private fun showLoadEnd() {
        adapter.loadMoreEnd(true)
    }

    /**
     * An error with retry is shown only while connected; offline the loading indicator is just
     * hidden.
     */
    private fun showLoadError() {
        if (NetworkUtils.isConnected(AppContext.getContext())) {
            loading.showError(1002,
                getString(R.string.brvah_load_failed))
        } else {
            loading.hideLoading()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshData()
    }

    /**
     * Also used as the loading view's retry action; it needs viewModel, so initView must have run
     * first.
     */
    private fun refreshData() {
        loading.showLoading()
        viewModel.loadFirstPage()
    }

    private inner class OnItemClickHandler : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            val item = adapter.getItem(position)
            // Only AlbumMonth rows open a detail screen, and the value held by getPageSize (the
            // recordType argument) is passed along.
            if (item != null) {
                if (item is AlbumMonth) {
                    AlbumMonthActivity.start(activity!!, item, viewModel.getPageSize())
                }
            }
        }
    }

    companion object {

        private const val BABY_ID_KEY = "babyId"
        private const val RECORD_TYPE_KEY = "recordType"
        private val GRID_SPACING = 8


        /**
         * Supplies the two arguments that setupViewModel reads with !!.
         */
        fun newInstance(babyId: Int, recordType: Int): AlbumMonthsFragment {
            val fragment = AlbumMonthsFragment()
            val bundle = Bundle(2)
            bundle.putInt(BABY_ID_KEY, babyId)
            bundle.putInt(RECORD_TYPE_KEY, recordType)
            fragment.arguments = bundle
            return fragment
        }
    }


}
