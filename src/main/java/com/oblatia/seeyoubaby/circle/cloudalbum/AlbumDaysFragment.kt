/*
 * Shows one baby's cloud album records in a four-column grid and opens a tapped photo in
 * AlbumViewerActivity with a shared-element transition. newInstance puts the baby id, record type
 * and month into the arguments. initView builds the grid, the load-more hook and the reload hook,
 * then calls observeData. observeData creates AlbumDaysViewModel, copies the arguments into it and
 * subscribes to its LiveData. onViewCreated then starts the first load. The click listener hands
 * the view model's source data and selected-position LiveData to static fields on
 * AlbumViewerViewModel, so paging in the viewer can scroll this grid back.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.SharedElementCallback
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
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
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView

class AlbumDaysFragment : BabyBaseFragment() {

    private lateinit var viewModel: AlbumDaysViewModel
    private lateinit var list: RecyclerView
    private lateinit var adapter: AlbumDaysAdapter
    private lateinit var loading: BabyLoadingView
    private lateinit var emptyState: View

    /**
     * 上次点击的位置
     */
    private var clickedPosition = -1

    companion object {
        const val TYPE_ALL = 0

        const val TYPE_PHOTO = 1

        const val TYPE_VIDEO = 2

        const val TYPE_RECORD = 4

        private const val ARG_BABY_ID = "babyId"

        private const val ARG_RECORD_TYPE = "recordType"

        private const val ARG_RECORD_MONTH = "recordMonth"

        /**
         * observeData reads all three arguments back with !!, so instances must be built through
         * this method or arguments will be null.
         */
        fun newInstance(babyId: Int, recordType: Int, recordMonth: String = ""): AlbumDaysFragment {
            val fragment = AlbumDaysFragment()
            val args = Bundle(2)
            args.putInt(ARG_BABY_ID, babyId)
            args.putInt(ARG_RECORD_TYPE, recordType)
            args.putString(ARG_RECORD_MONTH, recordMonth)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.bbj_fragment_circle_cloud_album_days
    }

    override fun initView(view: View?) {
        super.initView(view)
        // These casts throw if the view or the looked-up child is null, so the layout must contain
        // emptyState, list and loading.
        emptyState = view?.findViewById<View>(R.id.emptyState) as View

        list = view?.findViewById<RecyclerView>(R.id.list) as RecyclerView
        adapter = AlbumDaysAdapter()
        // GridLayoutManager extends LinearLayoutManager, so the scroll-to-selection code in
        // observeData applies to this grid.
        val manager = GridLayoutManager(activity, 4)
        list.layoutManager = manager
        list.adapter = adapter

        // Without a network this marks the load as failed, so the footer can be tapped to retry.
        // Otherwise the result comes back through loadMoreCount.
        adapter.setOnLoadMoreListener({
            if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                ToastUtils.show(context, R.string.bbj_common_no_network)
                adapter.loadMoreFail()
                return@setOnLoadMoreListener
            }
            viewModel.loadMore()
        }, list)
        // Asks for more data while the last 4 items, one grid row here, are still ahead of the
        // scroll position.
        adapter.setPreLoadNumber(4)

        adapter.onItemClickListener = ItemClickListener(this)

        loading = view?.findViewById<BabyLoadingView>(R.id.loading) as BabyLoadingView
        loading.setOnLoadingListener(object : BabyLoadingView.OnLoadingListener {
            override fun onReload() {
                loading.showLoading()
                viewModel.loadData()
            }
        })
        // viewModel is only assigned inside observeData, and the reload listener and onViewCreated
        // both use it.
        observeData()
    }


    private fun observeData() {
        viewModel = ViewModelProviders.of(this).get(AlbumDaysViewModel::class.java)
        viewModel.setBabyId(arguments!!.getInt(ARG_BABY_ID))
        viewModel.setRecordType(arguments!!.getInt(ARG_RECORD_TYPE))
        val month = arguments!!.getString(ARG_RECORD_MONTH, "")
        viewModel.setRecordMonth(month)

        viewModel.displayData().observe(this, Observer {
            if (it != null) {
                val activity = activity
                // Only the all-records list drives the host's tab bar, which is hidden when there
                // are no records at all.
                if (viewModel.recordType() == AlbumDaysFragment.TYPE_ALL && (activity == null || activity is CloudAlbumActivity)) {
                    (activity as? CloudAlbumActivity)?.toggleTabBarVisible(!it.isEmpty())
                }

                loading.hideLoading()
                // On an empty result the adapter keeps whatever it showed before, and only the
                // empty view appears.
                if (it.isEmpty()) {
                    emptyState.visibility = View.VISIBLE
                } else {
                    emptyState.visibility = View.GONE
                    adapter.setNewData(it)
                }
            } else {
                updateLoadingState()
            }
        })
        viewModel.loadMoreCount().observe(this, Observer {
            // A null or negative count means the load failed. Zero means no more pages, which ends
            // load-more.
            if (it != null && it >= 0) {
                if (it == 0) {
                    showLoadMoreEnd()
                } else {
                    // Assumes the new items are already in adapter.data. For example, with 24
                    // items after appending 8 and no header, start is 16 and rows 16 to 23 are
                    // inserted.
                    val start = adapter.data.size - it + adapter.headerLayoutCount
                    adapter.notifyItemRangeInserted(start, it)
                    adapter.setEnableLoadMore(true)
                    adapter.loadMoreComplete()
                }
            } else {
                adapter.loadMoreFail()
            }
        })
        // The viewer updates this LiveData through pageHolder. Out-of-range or null positions are
        // ignored apart from being stored.
        viewModel.selectedPosition().observe(this, Observer {
            clickedPosition = it ?: -1
            if (clickedPosition < 0 || clickedPosition >= adapter.data.size) {
                return@Observer
            }

            if (list.layoutManager is LinearLayoutManager) {
                // Posted so the scroll runs after pending layout, leaving the item 40dp below the
                // top.
                list.post {
                    val layout = list.layoutManager as LinearLayoutManager?
                    layout?.scrollToPositionWithOffset(clickedPosition, DensityUtil.dip2px(AppContext.getContext(), 40F))
                }
            }
        })

    }

    private fun showLoadMoreEnd() {
        adapter.loadMoreEnd(true)
    }

    private fun updateLoadingState() {
        // Tells a missing network apart from other failures, so the loading view can offer the
        // matching message.
        if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            loading.showError(1002, getString(R.string.brvah_load_failed))
        } else {
            loading.showNoNetwork()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debug("AlbumFragmentDebug", "onDestroy")
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.debug("AlbumFragmentDebug", "onDetach")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 点击事件
     */
    private class ItemClickListener(private val fragment: AlbumDaysFragment) :
        BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            val baseBabyItemData = adapter.getItem(position)
            // Headers or other item types are not opened in the viewer.
            if (baseBabyItemData == null || baseBabyItemData !is AlbumPhoto) {
                return
            }
            fragment.clickedPosition = position
            val intent = Intent(fragment.activity!!, AlbumViewerActivity::class.java)
            val options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(fragment.activity!!, view, baseBabyItemData.getUniqueKey())
            // The viewer reads these static holders instead of intent extras, so they must be set
            // before startActivity.
            AlbumViewerViewModel.stateHolder = fragment.viewModel.sourceData()
            AlbumViewerViewModel.pageHolder = fragment.viewModel.selectedPosition()
            // The viewer index is the photo's place in sourceData's photos, which need not equal
            // the adapter position.
            AlbumViewerViewModel.selectedIndex = fragment.viewModel.sourceData().photos.indexOf(baseBabyItemData)

            // On return, the shared element is remapped to the cell at clickedPosition, which may
            // have changed while paging in the viewer. If that cell is not laid out, the default
            // mapping is left as is.
            ActivityCompat.setExitSharedElementCallback(fragment.activity!!, object : SharedElementCallback() {
                override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
                    if (names.isNullOrEmpty() || sharedElements.isNullOrEmpty()) {
                        return
                    }
                    if (fragment.clickedPosition >= 0) {
                        val vh = fragment.list.findViewHolderForAdapterPosition(fragment.clickedPosition) ?: return
                        sharedElements?.put(names[0], vh.itemView)
                    }
                }

                override fun onCaptureSharedElementSnapshot(sharedElement: View?, viewToGlobalMatrix: Matrix?,
                                                            screenBounds: RectF?): Parcelable {
                    // Forces full opacity before the snapshot, so the transition never captures a
                    // faded cell.
                    sharedElement?.alpha = 1.0f
                    return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds)
                }
            })
            fragment.activity!!.startActivity(intent, options.toBundle())

            // Logs a statistics event tagged as either short video or photo.
            val stastisticMap = mapOf("type" to if ((baseBabyItemData as AlbumPhoto).hasVideo()) "小视频" else "照片")
            StatisticsUtil.recordEvent(AppContext.getContext(), "yxc_ckxq", stastisticMap)
        }
    }
}
