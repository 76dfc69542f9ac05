/*
 * Shows a news list fed by three LiveData streams of NewsViewModel: the first page in talks,
 * appended pages in moreTalks and pull-to-refresh results in newTalks. The loading view's retry,
 * the swipe gesture and the adapter's load-more each call a view-model method, and the observers
 * turn the result into UI state. onViewCreated must set up the view model, then the views, then
 * the observers, and only then start loading, since the later steps use lateinit fields set by the
 * earlier ones. The nested adapter sends feedback taps to analytics and turns item action 3 into a
 * scroll-to-top refresh.
 */
package com.oblatia.seeyoubaby.ui

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter
import com.quavolix.news.ui.news_home.item.SizePair
import com.quavolix.news.ui.news_home.model.TalkModel
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.statistics.GaController
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.R
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.common.helper.SwipeRefreshStyler
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView
import org.aspectj.lang.JoinPoint

/**
 * 快讯 Fragment
 */
class NewsFragment : BabyBaseFragment() {

    /**
     * newInstance stores the id in the fragment arguments, so it survives recreation;
     * initViewModel reads it back and falls back to 0 when it is absent.
     */
    companion object Factory {
        private const val NEWS_ID: String = "NEWS_ID"

        fun newInstance(newsId: Int): NewsFragment {
            val args = Bundle()
            val fragment = NewsFragment()
            args.putInt(NEWS_ID, newsId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.app_fragment_news
    }

    private lateinit var viewModel: NewsViewModel
    private lateinit var titleText: TextView
    private lateinit var countText: TextView
    private lateinit var loading: BabyLoadingView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var listView: RecyclerView
    private lateinit var listAdapter: ListAdapter2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initView()
        observeViewModel()
        loadInitialData()
    }

    private fun observeViewModel() {
        // Observers are bound to the fragment, not to its view, so a recreated view would stack a
        // second observer on the same owner without this removal.
        viewModel.talks.removeObservers(this)
        viewModel.talks.observe(this, Observer { it ->
            if (it != null) {
                if (it.isEmpty()) {
                    loading.showEmpty("暂无内容，点击屏幕重新加载", R.drawable.bbj_img_blank)
                } else {
                    refreshLayout.isEnabled = true
                    loading.hideLoading()
                    listAdapter.setNewData(it)
                }
            } else {
                updateLoadingState()
            }
        })

        viewModel.moreTalks.removeObservers(this)
        // Empty marks the end of paging, and null marks the page load as failed.
        viewModel.moreTalks.observe(this, Observer {
            if (it != null) {
                if (it.isEmpty()) {
                    listAdapter.loadMoreEnd()
                } else {
                    // The index assumes the adapter data already ends with the new items. For
                    // example, with 30 items, 10 of them new, and 1 header, the range insert
                    // starts at 30 - 10 + 1 = 21.
                    val index = listAdapter.data.size - it.size + listAdapter.headerLayoutCount
                    listAdapter.notifyItemRangeInserted(index, it.size)
                    listAdapter.setEnableLoadMore(true)
                    listAdapter.loadMoreComplete()
                }
            } else {
                listAdapter.loadMoreFail()
            }
        })

        viewModel.newTalks.removeObservers(this)
        viewModel.newTalks.observe(this, Observer {
            // The spinner stops for every result, including null, which also skips the count
            // banner.
            refreshLayout.isRefreshing = false
            if (it == null) {
                return@Observer
            }
            countText.text = getString(R.string.bbj_recommended_new_content_count_template, it.size.toString())
            countText.visibility = View.VISIBLE
            // The banner showing the number of new items hides itself after 1000 ms.
            countText.postDelayed({
                countText.visibility = View.GONE
            }, 1000)
        })
    }

    private fun updateLoadingState() {
        // With no items to show, the loading view uses network state to tell an offline failure
        // from a truly empty feed.
        if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            loading.showEmpty("暂无内容，点击屏幕重新加载", R.drawable.bbj_img_blank)
        } else {
            loading.showNoNetwork()
        }
    }

    private fun initView() {
        titleText = view?.findViewById<TextView>(R.id.tv_common_titlebar_title) as TextView
        val leftButton = view?.findViewById<ImageView>(R.id.iv_common_titlebar_cancel) as ImageView
        // The listener keeps the fragment so that its woven body can reach the host activity.
        leftButton.setOnClickListener(PrimaryClickListener(this));

        // Found as a nullable view, so a layout without this button only skips the settings entry.
        val rightButton: ImageView? = view?.findViewById(R.id.btn_common_titlebar_right_iv)
        rightButton?.visibility = View.VISIBLE
        rightButton?.setOnClickListener(SecondaryClickListener)

        countText = view?.findViewById<TextView>(R.id.countText) as TextView

        loading = view?.findViewById<BabyLoadingView>(R.id.loading) as BabyLoadingView
        loading.setOnRetryListener(object : BabyLoadingView.OnRetryListener {
            override fun onRetry() {
                // Retry runs the full first-page load again, with its loading state and disabled
                // swipe.
                loadInitialData()
            }
        })

        refreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout) as SwipeRefreshLayout
        SwipeRefreshStyler.setColorScheme(this.refreshLayout)

        // Results arrive through the newTalks observer, which stops the spinner.
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.refresh()
            }
        })

        listView = view?.findViewById<RecyclerView>(R.id.list) as RecyclerView

        listView.setLayoutManager(LinearLayoutManager(getContext()))
        // The position provider always returns 0.
        listAdapter = ListAdapter2(activity!!, this, this.listView, NewsListBaseAdapter.ItemPositionProvider { 0 })

        listView.setAdapter(listAdapter)
        listAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                viewModel.loadMore()
            }
        }, this.listView)
    }

    override fun onResume() {
        super.onResume()
        // The title is read again on every resume, so a change to isRecommendOn shows without
        // rebuilding the view.
        updateTitle()
    }

    private fun updateTitle() {
        titleText.setText(if (ModuleManager.getAccount().isRecommendOn) R.string.recommend else R.string.bbj_latest_news)
    }

    private fun reloadFromTopInstance() {
        // The spinner is started by hand because this refresh does not come from a swipe. The
        // newTalks observer clears it.
        refreshLayout.isRefreshing = true
        listView.scrollToPosition(0)
        viewModel.refresh()
    }

    private fun loadInitialData() {
        // Swipe stays off until a non-empty first page arrives, which keeps a refresh from racing
        // the initial load.
        refreshLayout.isEnabled = false
        loading.showLoading()
        viewModel.loadInitial()
    }

    /** The back button's listener; its tap runs through the click aspect (NewsFragmentPrimaryClickClosure). */
    internal class PrimaryClickListener(private val fragment: NewsFragment) : View.OnClickListener {
        override fun onClick(v: View) = WovenClick.run(this, v) { NewsFragmentPrimaryClickClosure(it) }

        companion object {
            @JvmStatic
            fun onClick_aroundBody0(listener: PrimaryClickListener, v: View?, joinPoint: JoinPoint) {
                // activity is null once the fragment is detached, and then the tap does nothing.
                val activity = listener.fragment.activity
                activity?.onBackPressed()
            }
        }
    }

    /** The settings button's listener; its tap runs through the click aspect (NewsFragmentSecondaryClickClosure). */
    internal object SecondaryClickListener : View.OnClickListener {
        override fun onClick(v: View) = WovenClick.run(this, v) { NewsFragmentSecondaryClickClosure(it) }

        @JvmStatic
        fun onClick_aroundBody0(listener: SecondaryClickListener, v: View?, joinPoint: JoinPoint) {
            UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/recommendSettings", emptyMap<String, Any>());
        }
    }

    private fun initViewModel() {
        // The view model is scoped to the fragment and outlives view recreation. The id is passed
        // again each time the view is built.
        viewModel = ViewModelProviders.of(this).get<NewsViewModel>(NewsViewModel::class.java)
        val newsId = arguments?.getInt(NEWS_ID, 0) ?: 0
        viewModel.setNewsId(newsId)
        ModuleManager.getApp().postTaskAction("v_information")
    }

    /**
     * A null event or any first value other than 1 is ignored. Value 1 redraws the whole list.
     */
    public fun onEventMainThread(event: SizePair?) {
        event?.let {
            if (it.first == 1) {
                listAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Declared inner so that action 3 can reach the fragment's reloadFromTopInstance.
     */
    inner class ListAdapter2(context: Activity, fragment: Fragment, listView: RecyclerView, positionListener: NewsListBaseAdapter.ItemPositionProvider) : NewsListBaseAdapter<TalkModel, BaseViewHolder>(context, fragment, ViewFactory.from(context).layoutInflater, listOf(), listView, "NEWS_BAOBAOJI", 1, "", positionListener) {

        /** The rows are the base's delegates'; the list adds no layout. */
        override fun initLayout() {
        }

        override fun handleItemAction(
                v: BaseViewHolder?,
                data: TalkModel?,
                position: Int,
                action: Int
        ) {
            // Action 3 is handled here; every other action falls through to the base adapter.
            if (action == 3) {
                reloadFromTopInstance()
            } else {
                super.handleItemAction(v, data, position, action)
            }
        }

        override fun showDislikeFeedback(v: View?, data: TalkModel?, position: Int) {
            super.showDislikeFeedback(v, data, position)
            // The lambda is called at once, so trackEvent receives the finished map.
            trackEvent({
                val map = HashMap<String, Any>()
                map["event"] = "zxffk_bxhdj"
                map["action"] = "2"
                map
            }())
        }

        override fun onFeedbackSubmitted(feedbacks: MutableList<NewsCloseFeedBackModel>?, data: TalkModel?, position: Int) {
            super.onFeedbackSubmitted(feedbacks, data, position)
            feedbacks?.let {
                // A non-empty reason list and an empty one are logged as different events. A null
                // list logs nothing.
                val event = if (it.size > 0) "zxffk_bxhly_qd" else "zxffk_bgxq"
                trackEvent({
                    val map = HashMap<String, Any>()
                    map["event"] = event
                    map["action"] = "2"
                    map
                }())
            }
        }

        override fun onModelSelected(model: NewsCloseFeedBackModel?) {
            super.onModelSelected(model)
            model?.let {
                // Selecting and deselecting a reason log different events, and both carry the
                // reason's val as text.
                val event = if (it.isSelect) "zxffk_bxhly" else "zxffk_bxhly_qx"
                val text = it.`val`
                trackEvent({
                    val map = HashMap<String, Any>()
                    map["event"] = event
                    map["action"] = "2"
                    map["text"] = text
                    map
                }())
            }
        }

        override fun releaseResources() {

        }

        fun trackEvent(params: HashMap<String, Any>?) {
            // Null params send nothing.
            if (params == null) {
                return
            }
            GaController.getInstance(context).sendEvent("/event", params)
        }

        fun isPreloadEnabled(): Boolean {
            return false
        }
    }

}
