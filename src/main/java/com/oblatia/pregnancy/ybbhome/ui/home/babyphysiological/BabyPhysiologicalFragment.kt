/*
 * Shows the list of a baby's changes for one pregnancy week, with videos that can play as they
 * scroll into view. beforeInitView reads the week from the arguments. initView then finds the list
 * and loading view, shows the loading status and asks the lazily injected controller for that
 * week's data. The answer comes back as a BabyPhysiologicalEvent on onEventMainThread, which drops
 * events for other weeks and shows a no-data or no-network status when the model is null.
 * Otherwise it installs a scroll listener and a fresh BabyPhysiologicalAdapter, and later
 * visibility changes pause the adapter's video or nudge the list to rerun the autoplay check.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.pregnancy.data.WeekChangeModel
import com.oblatia.pregnancy.ybbhome.R
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment
import com.oblatia.pregnancy.ybbhome.ui.home.weekchange.PhysiologicalChangeDetailController
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.ui.WovenClick
import dagger.Lazy
import javax.inject.Inject
import org.aspectj.lang.JoinPoint

class BabyPhysiologicalFragment : PregnancyHomeBaseFragment() {

    private var whole_container: RecyclerView? = null
    private var loading_view: LoadingView? = null

    @Inject
    lateinit var mPhysiologicalChangeDetailController: Lazy<PhysiologicalChangeDetailController>

    /**
     * Null only when the fragment has no arguments; a null week makes onEventMainThread ignore
     * every event, while the request falls back to week 0.
     */
    private var week: Int? = 0
    private var autoPlay: Boolean? = false
    private var userWeek: Int? = 0
    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun getLayout(): Int {
        return R.layout.ybb_baby_physiological_change_layout
    }

    override fun beforeInitView(view: View?) {
        super.beforeInitView(view)
        val arguments = this.arguments
        // Bundle.getInt gives 0 for a missing key, so week becomes null only when arguments itself
        // is null.
        week = arguments?.getInt("week")
        autoPlay = arguments?.getBoolean("autoPlay")
        userWeek = arguments?.getInt("userWeek")
    }

    override fun initView(view: View?) {
        super.initView(view)
        titleBarCommon.setCustomTitleBar(-1)

        // Throws if initView is called with a null view.
        whole_container = view!!.findViewById(R.id.whole_container)
        loading_view = view.findViewById(R.id.loading_view)
        loading_view?.setOnClickListener(ClickListener(this))

        requestPhysiologicalData()
    }

    /** The loading view's tap: the week is asked for again. */
    internal class ClickListener(private val fragment: BabyPhysiologicalFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            WovenClick.run(this, v) { BabyPhysiologicalFragmentClickAdvice(it) }
        }

        companion object {
            @JvmStatic
            fun invokeOnClick(listener: ClickListener, v: View, joinPoint: JoinPoint) {
                // Reruns the request, which sets the loading status again before asking the
                // controller.
                listener.fragment.requestPhysiologicalData()
            }
        }
    }

    private fun requestPhysiologicalData() {
        loading_view?.setStatus(LoadingView.STATUS_LOADING)
        mPhysiologicalChangeDetailController.get().requestBabyPhysilogicalData(week?:0)
    }

    /**
     * Every matching event replaces the previous scroll listener, so the list keeps only one.
     */
    fun onEventMainThread(event: BabyPhysiologicalEvent) {
        // Events for any other week are dropped, so only the week this fragment was opened with is
        // shown.
        if (week != null && week == event.week) {
            if (event.model == null) {
                // With no model, the status tells apart an empty answer with network from a
                // failure without network.
                if (NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getAppContext())) {
                    loading_view?.setStatus(LoadingView.STATUS_NODATA)
                } else {
                    loading_view?.setStatus(LoadingView.STATUS_NONETWORK)
                }
            } else {
                loading_view?.setStatus(LoadingView.STATUS_HIDDEN)
                // A new layout manager is made for each event; the scroll listener below captures
                // this one to read visible positions.
                val layoutManager = LinearLayoutManager(PregnancyHomeApp.getAppContext())
                whole_container!!.setLayoutManager(layoutManager)
                scrollListener?.let { whole_container?.removeOnScrollListener(it) }
                scrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Autoplay runs only on Wi-Fi; on other networks an idle scroll does
                            // nothing.
                            if (!NetworkUtils.isWifi(PregnancyHomeApp.getAppContext())) {
                                return
                            }
                            // The range runs from the first partly visible item to the last fully
                            // visible one; RecyclerView gives -1 for either when no item
                            // qualifies.
                            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                            val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                            if (getBabyAdapter() != null) {
                                getBabyAdapter()?.autoPlayVideo(firstVisibleItem, lastVisibleItem)
                            }
                        }
                    }
                }
                whole_container?.addOnScrollListener(scrollListener!!)
                showChangeList(event.model)
            }
        }
    }

    private fun showChangeList(model: WeekChangeModel) {
        loading_view?.setStatus(LoadingView.STATUS_HIDDEN)
        whole_container?.setAdapter(BabyPhysiologicalAdapter(model))
        //可见时轻微滚动一下以刷新列表项
        if (userVisibleHint) {
            // When the 1 px smooth scroll settles, the listener sees SCROLL_STATE_IDLE and runs
            // the autoplay check.
            whole_container!!.smoothScrollBy(0, 1)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When hidden, the adapter's video is paused; when shown, the 1 px nudge reruns the
        // autoplay check. Before initView the list is null and the nudge does nothing.
        if (!isVisibleToUser) {
            if (getBabyAdapter() != null) {
                getBabyAdapter()?.pauseVideo()
            }
        } else {
            whole_container?.smoothScrollBy(0, 1)
        }
    }

    fun getBabyAdapter(): BabyPhysiologicalAdapter? {
        val adapter = whole_container?.adapter ?: return null
        // This fragment sets only BabyPhysiologicalAdapter on the list, so the cast holds for
        // adapters set here.
        return adapter as BabyPhysiologicalAdapter
    }

    /**
     * Lets callers outside the fragment pause video the same way hiding the fragment does.
     */
    fun pauseAdapter(){
        if (getBabyAdapter() != null) {
            getBabyAdapter()?.pauseVideo()
        }
    }
}
