/*
 * Hosts a discover page: a title bar, a banner, a footprint entry and a tabbed ViewPager with one
 * fragment per channel, all inside a pull-to-refresh layout. Arguments are read in getIntentData,
 * and initData asks the presenter for data. The presenter calls back into updateData and
 * updateLoadState. updateData builds the pages, then the tabs, then the header and banner.
 * Pull-to-refresh is allowed only when the app bar is fully expanded and the current channel list
 * cannot scroll. scrollOffset, isFirstScroll, isRefreshRunning and mTabPosition are shared between
 * the listeners and the channel fragments' callbacks, and together they decide this.
 */
package com.oblatia.ecomain.ui.pomelo

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.content.Intent
import android.widget.ImageView
import com.oblatia.ecobase.ui.EcoBaseFragment
import com.oblatia.ecobase.utils.CacheUtils
import com.oblatia.ecobase.utils.DensityUtils
import com.oblatia.ecobase.utils.UrlUtils
import com.oblatia.sdk.core.StringUtils
import com.oblatia.ecobase.utils.ImageLoadUtils
import com.oblatia.ecobase.utils.StatusBarUtils2
import com.oblatia.ecobase.utils.TextSizeUtils
import com.oblatia.ecobase.utils.ViewUtils
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshTipFinishListener
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRunningListener
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout
import com.oblatia.ecomain.R
import com.oblatia.ecomain.model.pomelo.PomeloDiscoverBean.ChannelBean
import com.oblatia.ecomain.model.pomelo.YouChannelCommonBean
import com.oblatia.ecomain.model.pomelo.YouChannelCommonBean.BannerBean
import com.oblatia.ecomain.presenter.PomeloDiscoverPresenter
import com.oblatia.ecomain.presenter.view.IPomeloDiscoverView
import com.oblatia.ecomain.ui.adapter.PomoloDiscoverVPAdapter
import com.oblatia.ecomain.ui.factory.OnItemClickClosure
import com.oblatia.framework.ui.helper.UriCallParams
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.LogUtils
import com.oblatia.ecobase.router.UrlRouter
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics
import com.oblatia.framework.app.AppContextHolder
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.lazy

class PomeloDiscoverContainerFragment : EcoBaseFragment(), IPomeloDiscoverView {

    companion object {

        @JvmField
        val TAG: String = PomeloDiscoverContainerFragment::class.java.simpleName

        @JvmField
        var POMELO_PAGE_NAME = "discover"

        @JvmStatic
        fun newInstance(args: Bundle): PomeloDiscoverContainerFragment {
            val fragment = PomeloDiscoverContainerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the themed status bar is applied again when returning from
        // another screen.
        StatusBarUtils2.applyThemeStatusBar(activity)
    }

    override fun getPageName(): String {
        return POMELO_PAGE_NAME
    }

    /**
     * 【节点统计】上报落地页属性 dis_id
     */
    override fun onInitEnter() {
        // The page-enter event carries dis_id, which is an empty string when no subject id was
        // passed. Any exception is logged instead of being thrown.
        try {
            val map = HashMap<String, Any>()
            map["dis_id"] = StringUtils.nullToEmpty(youSpecialSubjectId)
            NodeEventStatistics.recordPageEnter(pageName, map)
        } catch (e: Exception) {
            LogUtils.error(this.javaClass.simpleName, e)
        }
    }

    override fun getIntentData(intent: Intent?) {
        super.getIntentData(intent)
        if (args == null) return
        // There are two argument forms. URI-call arguments also fill params from the full URI.
        // Plain bundle arguments leave params null, so initData then requests data with null
        // params.
        if (UriCallParams.hasUriCallParamInBundle(args)) {
            youSpecialSubjectId = UriCallParams.getUriCallParamValue("you_special_subject_id", args)
            enterChannelId = UriCallParams.getUriCallParamValue("channel_id", args)
            params = UrlUtils.getParamsMap(args.getString("uri-call-all"))
        } else {
            youSpecialSubjectId = args.getString("you_special_subject_id")
            enterChannelId = args.getString("channel_id")
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBarCommon.setTitle("")
        titleBarCommon.setLeftButtonRes(R.drawable.white_back_arrow)
            .setLeftButtonListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity?.onBackPressed()
                }
            })
            .setRightButtonRes(R.drawable.share_white)
            .setRightButtonListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Clicks are ignored if they come within 1000 ms of the previous one on the
                    // same tag, which stops the share from running twice.
                    if (!ViewUtils.isFastClick(v, R.id.item_click_tag, 1000)) {
                        presenter.share(
                            titleBarCommon.getTitle(),
                            activity!!,
                            StringUtils.nullToEmpty(youSpecialSubjectId)
                        )
                    }
                }
            })
            .getViewBottomLine().visibility = View.GONE
        titleBarCommon.getTvTitle()
            .setTextColor(ContextCompat.getColor(titleBarCommon.context, R.color.white_a))
        TextSizeUtils.setTitleTextSize(titleBarCommon, 16f)
        ViewUtils.setBackground(titleBarCommon, R.color.eco_red_b)
        if (!hasBackBtn()) {
            ViewUtils.setVisible(titleBarCommon.getIvLeft(), false)
        }
        // A cached close_share flag hides the share button. The default is false, so the button
        // stays visible.
        val closeShare = CacheUtils.getInstance().getBoolean("close_share", false)
        ViewUtils.setVisible(titleBarCommon.rightButton, !closeShare)
    }

    private var vpDiscover: ViewPager? = null
    private var swipeToLoadLayout: SwipeToLoadLayout? = null
    /**
     * Created on first use. It needs the fragment to be attached, because activity is
     * force-unwrapped.
     */
    private val presenter by lazy {
        PomeloDiscoverPresenter(activity!!, this)
    }
    private var refreshHeader: RefreshHeader? = null
    private var tabLayout: TabLayout? = null
    private var appBarLayout: AppBarLayout? = null
    private var params: Map<String, String>? = null
    private var channelList: List<ChannelBean>? = null
    private var youSpecialSubjectId: String? = null
    private var loadingView: LoadingView? = null
    /**
     * Created once around fragmentList. Later calls to setViewPagerConfig refill that same list
     * instead of building a new adapter.
     */
    private val vpAdapter by lazy {
        PomoloDiscoverVPAdapter(fragmentList, activity!!.supportFragmentManager)
    }
    private val fragmentList = ArrayList<Fragment>()
    private var loadBanner: LoaderImageView? = null
    private val tabHelper by lazy {
        SearchItemClosure(activity)
    }
    private var footprintView: View? = null
    /**
     * The app bar's last vertical offset. A value of 0 means it is fully expanded, and only then
     * may a refresh be enabled.
     */
    private var scrollOffset = 0
    private var enterChannelId: String? = null
    /**
     * True until the first non-zero offset after the app bar was last fully expanded. This way
     * refresh is stopped and disabled once per collapse, not on every offset change.
     */
    private var isFirstScroll = true
    /**
     * Mirrors the refresh layout's running state. It lets stopRefreshAnimation skip non-forced
     * stops while a refresh is still running.
     */
    private var isRefreshRunning = false
    private var mTabPosition = 0
    /**
     * Makes the first channel data update play the top tips animation, and no later update does.
     */
    private var isFirstLoad = true

    override fun getLayout(): Int {
        return R.layout.fragment_pomelo_discover
    }

    override fun initView(view: View?) {
        super.initView(view)
        vpDiscover = rootView.findViewById(R.id.vp_discover)
        swipeToLoadLayout = rootView.findViewById(R.id.discover_refresh_layout)
        refreshHeader = rootView.findViewById(R.id.discover_refresh_header)
        tabLayout = rootView.findViewById(R.id.tab_layout)
        appBarLayout = rootView.findViewById(R.id.app_bar_layout)
        loadingView = rootView.findViewById(R.id.discover_loading_view)
        loadBanner = rootView.findViewById(R.id.liv_banner)
        footprintView = rootView.findViewById(R.id.fl_footprint)
    }

    override fun initData() {
        super.initData()
        presenter.requestData(params)
    }

    /**
     * 设置vp config
     */
    private fun setViewPagerConfig(channelList: List<ChannelBean>?) {
        // A null list leaves the existing pages untouched. Any other list replaces every page.
        if (channelList == null) return
        fragmentList.clear()
        channelList.forEach {
            // 仅当频道与进入时指定的 channelId 一致时才需要上报 dis_id
            val needDisId = if (!enterChannelId.isNullOrBlank()) {
                if (!it.channel_id.isNullOrBlank() && enterChannelId == it.channel_id) {
                    "true"
                } else {
                    "false"
                }
            } else {
                "false"
            }
            // The shared instance's params are replaced for each channel right before that
            // channel's createFragment call.
            OnItemClickClosure.getInstance()
                .setParams(
                    mapOf(
                        "channel_id" to it.channel_id,
                        "point_need_dis_id" to needDisId,
                        "you_special_subject_id" to youSpecialSubjectId
                    )
                )
            val fragment = OnItemClickClosure.getInstance().createFragment(it.redirect_url)
            if (fragment is PomeloDiscoverFragment) {
                fragment.setOperateListener(object : PomeloDiscoverFragment.OperateListener {
                    override fun onDataUpdated() {
                        // isFirstLoad is cleared synchronously below, so only the first update
                        // schedules the animation. The 100 ms delay is guarded by isAdded in case
                        // the fragment is detached before it fires.
                        if (!isFirstLoad) return
                        swipeToLoadLayout?.let { toLoadLayout ->
                            toLoadLayout.postDelayed({
                                if (!isAdded) return@postDelayed
                                swipeToLoadLayout?.startTopTipsAnimation(true,
                                    object : OnRefreshTipFinishListener {
                                        override fun onFinish() {
                                            // When the tips finish, refresh is re-enabled only if
                                            // the app bar is still fully expanded.
                                            swipeToLoadLayout?.setRefreshEnabled(scrollOffset == 0)
                                        }
                                    })
                            }, 100)
                        }
                        isFirstLoad = false
                    }

                    override fun setRefreshTopStr(topStr: String?) {
                        setRefreshConfig(topStr)
                    }

                    override fun onScrollToTop() {
                        swipeToLoadLayout?.let { toLoadLayout ->
                            // 恢复 appBarLayout 位置
                            appBarLayoutScrollToTop()
                            toLoadLayout.setRefreshEnabled(true)
                            // The app bar is expanded and refresh enabled first, so that the
                            // refresh can be started from the top.
                            toLoadLayout.isRefreshing = true
                        }
                    }

                    override fun onLoadStateChanged(isStopLoading: Boolean) {
                        stopRefreshAnimation(isStopLoading)
                    }
                })
            }
            fragmentList.add(fragment)
        }
        // Keeps two pages on each side of the current one alive.
        vpDiscover?.offscreenPageLimit = 2
        vpDiscover?.adapter = vpAdapter
    }

    /**
     * 恢复 appBarLayout 位置
     */
    private fun appBarLayoutScrollToTop() {
        val behavior = (appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams).behavior
        if (behavior is AppBarLayout.Behavior) {
            // Offset 0 is the fully expanded position, so the behavior is only changed when the
            // bar is partly or fully collapsed.
            if (behavior.topAndBottomOffset != 0) {
                behavior.setTopAndBottomOffset(0)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        loadingView?.let { loading ->
            loading.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A click retries the request unless the status is 111101. That status is one
                    // of the three that keep the loading view visible in updateLoadState.
                    if (loading.status != 111101) {
                        initData()
                    }
                }
            })
        }
        swipeToLoadLayout?.setOnRunningListener(object : OnRunningListener {
            override fun onRunningChanged(isRunning: Boolean) {
                // stopRefreshAnimation reads this flag, so non-forced stops wait until the layout
                // stops running.
                isRefreshRunning = isRunning
            }
        })
        swipeToLoadLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                try {
                    // An empty fragmentList or an out-of-range mTabPosition throws here. The catch
                    // below stops the refresh animation and requests the channel data again.
                    val item = fragmentList[mTabPosition]
                    // A channel fragment reloads its own data and ends the refresh through
                    // onLoadStateChanged. If it is not added, the refresh ends at once.
                    if (item is PomeloDiscoverFragment) {
                        if (item.isAdded()) {
                            item.requestPomeloData(true)
                        } else {
                            stopRefreshAnimation(false)
                        }
                    } else {
                        // 其他类型的页面延时结束刷新状态
                        swipeToLoadLayout?.postDelayed({
                            if (!isAdded) return@postDelayed
                            stopRefreshAnimation(false)
                        }, 1000)
                    }
                    refreshHeader?.let { header ->
                        header.refreshHeadder()
                    }
                } catch (e: Exception) {
                    LogUtils.error(TAG, e)
                    stopRefreshAnimation(true)
                    initData()
                }
            }
        })
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // A null tab keeps the previous position, which is then used to re-check
                    // whether refresh is allowed.
                    mTabPosition = it.position
                }
                tabHelper.updateTabStyle(tab, R.color.white, true)
                resetCurrentRefreshEnable(mTabPosition)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tabHelper.updateTabStyle(tab, R.color.pomelo_tab_unselect_color, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        appBarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Example: offsets 0, -10, -30, 0. At -10 the refresh is stopped and disabled. At
                // -30 nothing happens because isFirstScroll is already false. Back at 0 refresh is
                // enabled again and the flag is reset.
                if (scrollOffset != verticalOffset) {
                    scrollOffset = verticalOffset
                    if (scrollOffset == 0) {
                        swipeToLoadLayout?.setRefreshEnabled(true)
                        isFirstScroll = true
                    } else if (isFirstScroll) {
                        isFirstScroll = false
                        stopRefreshAnimation(false)
                        swipeToLoadLayout?.setRefreshEnabled(false)
                    }
                }
            }
        })
    }

    /**
     * 设置刷新 config
     */
    private fun setRefreshConfig(refreshTopStr: String?) {
        // A non-empty tip text makes the refresh stick to show it. It also lengthens the
        // return-to-default scroll to 1000 ms, compared with 500 ms without text.
        val isStartStick = !TextUtils.isEmpty(refreshTopStr)
        refreshHeader?.setTopTipsText(refreshTopStr)
        swipeToLoadLayout?.setStartStick(isStartStick)
        swipeToLoadLayout?.let {
            it.setRefreshCompleteToDefaultScrollingDuration(if (isStartStick) 1000 else 500)
        }
    }

    /**
     * 设置tl config
     */
    private fun setTabLayoutConfig(channelList: List<ChannelBean>?) {
        // This must follow setViewPagerConfig in updateData, because the tabs are built from the
        // adapter that step sets.
        tabLayout?.setupWithViewPager(vpDiscover)
        // Tabs show only for two or more channels. With one channel or none they are hidden.
        if (channelList != null && channelList.size > 1) {
            tabLayout?.visibility = View.VISIBLE
        } else {
            tabLayout?.visibility = View.GONE
        }
        // Tab titles come from the channel names, with the first tab styled as selected. A null
        // list gives an empty title list.
        tabHelper.setupTabs(tabLayout, channelList?.map { it.channel_name } as ArrayList<String>? ?: ArrayList(), 0)
    }

    /**
     * 停止刷新动画
     */
    private fun stopRefreshAnimation(focus: Boolean) {
        // A focus of true forces the stop even while the layout reports it is running. A focus of
        // false defers to a running refresh.
        if (!focus && isRefreshRunning) return
        swipeToLoadLayout?.let {
            if (it.isRefreshing) {
                it.isRefreshing = false //停止刷新动画
                // The header is reset 350 ms after the stop, and the isAdded check skips it if the
                // fragment is already detached.
                refreshHeader?.let { header ->
                    header.postDelayed(
                        {
                            if (!isAdded) return@postDelayed
                            refreshHeader?.reset()
                        },
                        350
                    )
                }
            }
        }
    }

    /**
     * 设置当前下拉刷新状态
     */
    private fun resetCurrentRefreshEnable(position: Int) {
        // 当前列表可以滚动时 不允许下拉刷新
        val currentItem = vpAdapter.getItem(position)
        // A channel list that can still scroll vertically takes the gesture, so refresh is
        // disabled. Every other page depends only on whether the app bar is fully expanded.
        if (currentItem is PomeloDiscoverFragment && currentItem.isCanScrollVertically()) {
            stopRefreshAnimation(false)
            swipeToLoadLayout?.setRefreshEnabled(false)
        } else {
            // 当appbarlayout 方式0即展示全的时候 才允许下啦刷新
            swipeToLoadLayout?.setRefreshEnabled(scrollOffset == 0)
        }
    }

    /**
     * 更新数据
     */
    override fun updateData(channelList: List<ChannelBean>?, bean: YouChannelCommonBean?) {
        // The list is kept in a field, and the pages are rebuilt before the tabs so that
        // setupWithViewPager sees the new adapter.
        this.channelList = channelList
        // 设置vp config
        setViewPagerConfig(channelList)
        // 设置tl config
        setTabLayoutConfig(channelList)
        // 设置头部信息
        setCommonConfig(bean)
    }

    /**
     * 设置banner config
     */
    private fun setBannerConfig(bannerList: List<BannerBean>?) {
        // A null or empty list hides the banner and removes any earlier click handler.
        if (bannerList.isNullOrEmpty()) {
            loadBanner?.visibility = View.GONE
            loadBanner?.setOnClickListener(null)
            return
        }
        // Only the first banner is shown.
        val uri = bannerList[0].picture_url
        val redirectUrl = bannerList[0].redirect_url
        loadBanner?.visibility = View.VISIBLE
        // The image is loaded at full screen width with FIT_XY scaling.
        ImageLoadUtils.loadImage(
            activity,
            loadBanner, uri, ImageView.ScaleType.FIT_XY, DensityUtils.getScreenWidth(AppContextHolder.getContext()), 0,
            0
        )
        // A blank redirect leaves the banner visible but not clickable.
        if (redirectUrl.isBlank()) {
            loadBanner?.setOnClickListener(null)
        } else {
            loadBanner?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!ViewUtils.isFastClick(v, R.id.item_click_tag, 1000)) {
                        UrlRouter.open(activity, redirectUrl)
                    }
                }
            })
        }
    }

    /**
     * 设置头部config
     */
    private fun setCommonConfig(data: YouChannelCommonBean?) {
        // Null data leaves the title and footprint view unchanged. The banner is still handled
        // below, which hides it.
        data?.let {
            titleBarCommon.setTitle(it.title ?: "")
            footprintView?.let { view ->
                view.visibility = if ("1" == data.is_record) View.VISIBLE else View.GONE
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        UrlRouter.open(view.context, data.record_redirect_url)
                        NodeEventStatistics.recordEvent("footmark")
                    }
                })
            }
        }
        setBannerConfig(data?.you_find_banner_vos)
    }

    override fun updateLoadState(status: Int) {
        loadingView?.status = status
        // Only these three status codes keep the loading view on screen. Every other status hides
        // it.
        if (status == 111101 || status == 20200001 || status == 30300001) {
            loadingView?.visibility = View.VISIBLE
        } else {
            loadingView?.visibility = View.GONE
        }
    }

    override fun getCurrentLoadState(): Int {
        // Returns 0 when the loading view was not found in the layout.
        return loadingView?.status ?: 0
    }
}
