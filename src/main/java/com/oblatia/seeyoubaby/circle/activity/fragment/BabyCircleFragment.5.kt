package com.oblatia.seeyoubaby.circle.activity.fragment

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.oblatia.framework.common.CommonConfig
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.RecordDiffer
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import com.oblatia.seeyoubaby.common.helper.StatusBarUtils
import com.oblatia.seeyoubaby.common.helper.isAndroidMarshmallowOrLater
import com.oblatia.seeyoubaby.common.tablayout.MsgView
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabySwitch
import com.oblatia.seeyoubaby.common.widget.CommentView
import com.oblatia.seeyoubaby.common.widget.layoutmanager.OffsetLinearLayoutManager
import com.oblatia.sdk.core.DensityUtil

class BabyCircleFragment : BabyMvpFragment(), ViewTreeObserver.OnGlobalLayoutListener,
    CircleHomeView, EditCommentFragment.Callback, ActivityResultListener, CommentView.CommentViewCallback {

    companion object {
        @JvmField
        var pageSize: Int = 0

        @JvmField
        var pageOffset: Int = 0
    }

    private lateinit var commentView: CommentView
    private var layoutManager: OffsetLinearLayoutManager? = null
    private var itemOffset: Int = 0
    private var lastVisiblePosition: Int = 0
    private var loadService: com.kingja.loadsir.a.c<Any>? = null
    private var bottomBar: View? = null
    private var shareLayout: View? = null
    private var babySwitch: BabySwitch? = null
    private var canInvite: Boolean = false
    private var headerPosition: Int = 0
    private var loadingAnimation: AnimationDrawable? = null
    private var isLoading: Boolean = false
    private var avatarImage: ImageView? = null
    private var hiddenState: Boolean = false
    private lateinit var customLoadMoreView: BabyLoadMoreView
    private var babyId: Int = 0
    private var babyCircleAdapter: CircleRecordAdapter? = null
    private var babyCircleActivity: RecordDiffer? = null
    private var listViewHeight: Int = 0
    private var offsetY: Int = 0
    private var footerHeight: Int = 0
    private val headerCount: Int = 0
    private var isActive: Boolean = false
    private var birthday: String = ""
    private var babyName: String = ""
    private val layoutListener = RecordDiffCallback()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Tracks visibility so work tied to the shown state only runs while the fragment is
        // visible.
        isActive = !hidden
        if (!hidden) {
            scheduleRecordsRefresh()
            // When the config flag is on the baby info is reloaded; otherwise the presenter
            // re-follows the current baby by id.
            if (CommonConfig.isEnabled()) {
                refreshBabyInfo()
            } else {
                (presenter as CircleHomePresenter).followBaby(babyId)
            }
        }
    }

    override fun createPresenter(): CircleHomePresenter {
        return CircleHomePresenter(activity)
    }

    private fun startRefreshAnimation() {
        // Does nothing without an animation or while one is already running, so repeated drag
        // callbacks cannot restart it.
        val animation = loadingAnimation ?: return
        if (animation.isRunning) return
        val loadingView = view?.findViewById<ImageView>(R.id.refreshLoading)
        loadingView?.visibility = View.VISIBLE
        loadingAnimation?.start()
    }

    private fun stopRefreshAnimation() {
        val loadingView = view?.findViewById<ImageView>(R.id.refreshLoading)
        loadingView?.visibility = View.INVISIBLE
        isLoading = false
        // Header overlay views are restored to full opacity after a refresh only when inviting is
        // possible.
        if (canInvite) {
            shareLayout?.alpha = 1.0f
            avatarImage?.alpha = 1.0f
        }
        loadingAnimation?.stop()
    }

    private fun initViews() {
        try {
            // The cast throws if the view is missing; everything in this method sits in one try,
            // so an early failure leaves later setup, including the adapter, not done.
            commentView = view?.findViewById<View>(R.id.commentView) as CommentView
            commentView.show(activity, this@BabyCircleFragment)
            val achievementRedDot = requireView().findViewById<MsgView>(R.id.achievementRedDot)
            achievementRedDot.visibility = View.GONE
            bottomBar = view?.findViewById<View>(R.id.circleTimeline)
            // The bottom bar is pushed below a header whose height is 0.618 of the screen width
            // plus two 24dp gaps. Example: 1080px wide at 3x density gives 667 + 72 + 72 = 811px.
            val layoutParams = bottomBar?.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = (DensityUtil.getScreenWidth(activity) * 0.618f).toInt() +
                DensityUtil.dp2px(activity, 24.0f) + DensityUtil.dp2px(activity, 24.0f)
            bottomBar?.layoutParams = layoutParams
            itemOffset = resources.getColor(R.color.bbj_background)
            lastVisiblePosition = 0
            initRecords()
            babyCircleAdapter = CircleRecordAdapter(activity, null, babyId, babyName)
            babyCircleAdapter?.setPageName("宝宝主页")
            babyCircleActivity = RecordDiffer(layoutListener)
            customLoadMoreView = BabyLoadMoreView()
            babyCircleAdapter?.setLoadMoreView(customLoadMoreView)
            layoutManager = OffsetLinearLayoutManager(context)
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_circle_records)
            recyclerView.layoutManager = layoutManager
            // The helper wraps the same RecyclerView that the load-more and scroll listeners below
            // attach to.
            val swipeRefreshHelper = me.everything.a.a.a.h.a(requireView().findViewById<RecyclerView>(R.id.rv_circle_records), 0)
            swipeRefreshHelper.a(object : me.everything.a.a.a.d {
                override fun a(decor: me.everything.a.a.a.b_2, state: Int, refreshing: Int) {
                    when (refreshing) {
                        0 -> {
                            val blackView = view?.findViewById<View>(R.id.blackOverlay)
                            blackView?.visibility = View.INVISIBLE
                            val animation = getLoadingAnimation(this@BabyCircleFragment) ?: return
                            if (animation.isRunning) {
                                stopLoadingAnimation(this@BabyCircleFragment)
                            }
                        }
                        1 -> {
                            val blackView = view?.findViewById<View>(R.id.blackOverlay)
                            blackView?.visibility = View.VISIBLE
                        }
                    }
                }
            })
            swipeRefreshHelper.a(object : me.everything.a.a.a.e {
                override fun a(decor: me.everything.a.a.a.b_2, state: Int, dragging: Float) {
                    val titleBar = view?.findViewById<FrameLayout>(R.id.fl_circle_titlebar_parent)
                    // Starts a refresh once the overscroll drag reaches the title bar's top
                    // padding; with no title bar the threshold is 0, so any drag triggers it.
                    if (dragging >= (titleBar?.paddingTop ?: 0)) {
                        beginRefresh(this@BabyCircleFragment)
                    }
                }
            })
            babyCircleAdapter!!.setEnableLoadMore(true)
            babyCircleAdapter?.setOnLoadMoreListener({
                val dateRange = getLastRange(this@BabyCircleFragment)
                val startDate = dateRange.first
                val endDate = dateRange.second
                // An empty or missing date range means there is nothing older to fetch, so
                // load-more is closed instead of requesting a page.
                if (startDate.isNullOrEmpty() || endDate.isNullOrEmpty()) {
                    finishLoadMore(this@BabyCircleFragment)
                } else {
                    getHomePresenter(this@BabyCircleFragment).loadRecordsPage(startDate, endDate)
                }
            }, requireView().findViewById<RecyclerView>(R.id.rv_circle_records))
            requireView().findViewById<RecyclerView>(R.id.rv_circle_records).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var scrollOffset: Int = 0
                private var scrollRatio: Float = 0f
                private var isLightIcon: Boolean = true

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollOffset = recyclerView.computeVerticalScrollOffset()
                    updateTitleBar()
                    reportVisibleItems(this@BabyCircleFragment, recyclerView)
                }

                // Fades the title bar in with the scroll position and swaps to dark icons past the half way point.
                private fun updateTitleBar() {
                    try {
                        // Ratio of current scroll offset to the full fade distance, capped at 1,
                        // so 0 means at the top and 1 means fully scrolled past the header.
                        // Example: offset 150 over a distance of 300 gives 0.5.
                        var ratio = scrollOffset.toFloat() / getScrollDistance(this@BabyCircleFragment)
                        if (ratio >= 1.0f) ratio = 1.0f
                        // Skips all view work when the ratio has not changed, since onScrolled
                        // fires many times per gesture.
                        if (scrollRatio == ratio) return
                        scrollRatio = ratio
                        val iconRes = if (scrollRatio < 0.5f) R.drawable.bbj_all_navibar_icon_back_white
                        else R.drawable.bbj_all_navibar_icon_back_black
                        // Icons, comment button and status text only change when crossing the 0.5
                        // threshold, not on every scroll step.
                        val newIsLight = scrollRatio < 0.5f
                        if (isLightIcon != newIsLight) {
                            isLightIcon = newIsLight
                            getCoverImage(this@BabyCircleFragment)?.setImageResource(iconRes)
                            if (isLightIcon) {
                                GlideUtil.loadResIdWithSizeAndDefault(
                                    context,
                                    getCommentIcon(this@BabyCircleFragment),
                                    DensityUtil.dp2px(context, 40.0f),
                                    DensityUtil.dp2px(context, 40.0f),
                                    R.drawable.bbj_baby_btn_record_color
                                )
                                // The comment icon's parent is assumed to be a LinearLayout; the
                                // cast throws otherwise and the surrounding catch swallows it,
                                // leaving the rest of this update undone.
                                val params = getCommentIcon(this@BabyCircleFragment)?.layoutParams as LinearLayout.LayoutParams
                                params.rightMargin = DensityUtil.dp2px(context, 8.0f)
                                getCommentIcon(this@BabyCircleFragment)?.layoutParams = params
                            } else {
                                GlideUtil.loadResIdWithSizeAndDefault(
                                    context,
                                    getCommentIcon(this@BabyCircleFragment),
                                    DensityUtil.dp2px(context, 24.0f),
                                    DensityUtil.dp2px(context, 24.0f),
                                    R.drawable.bbj_baby_btn_record_line
                                )
                                val params = getCommentIcon(this@BabyCircleFragment)?.layoutParams as LinearLayout.LayoutParams
                                params.rightMargin = DensityUtil.dp2px(context, 18.0f)
                                getCommentIcon(this@BabyCircleFragment)?.layoutParams = params
                            }
                            if (isLightIcon) {
                                // -1 is opaque white as an ARGB int; paired with a soft shadow so
                                // the text stays readable over the header image.
                                getStatusText(this@BabyCircleFragment)?.setTextColor(-1)
                                getStatusText(this@BabyCircleFragment)?.setShadowLayer(10.0f, 0.0f, 1.0f, Color.argb(77, 0, 0, 0))
                            } else {
                                // -16777216 is opaque black as an ARGB int; the shadow is cleared
                                // because the bar behind is now light.
                                getStatusText(this@BabyCircleFragment)?.setTextColor(-16777216)
                                getStatusText(this@BabyCircleFragment)?.setShadowLayer(0.0f, 0.0f, 0.0f, 0)
                            }
                        }
                        val animation = getLoadingAnimation(this@BabyCircleFragment)
                        val isRunning = animation?.isRunning ?: false
                        // While the refresh animation runs, the footer and avatar stay fully
                        // transparent so they do not overlap the loading indicator.
                        getFooterView(this@BabyCircleFragment)?.alpha = if (isRunning) 0f else scrollRatio
                        // The footer only takes taps once the title bar is fully shown.
                        getFooterView(this@BabyCircleFragment)?.isClickable = scrollRatio == 1.0f
                        getAvatarImage(this@BabyCircleFragment)?.alpha = if (isRunning) 0f else scrollRatio
                        val divider = requireView().findViewById<View>(R.id.v_circle_titlebar_divider)
                        divider.alpha = scrollRatio
                        // Alpha follows the ratio, e.g. 0.5 gives alpha 127 on a light grey bar.
                        setTitleBarColor(this@BabyCircleFragment, Color.argb((scrollRatio * 255).toInt(), 245, 245, 245))
                        getContentView(this@BabyCircleFragment)?.setBackgroundColor(getHeaderPosition(this@BabyCircleFragment))
                        updateStatusBarColor()
                        // At the exact ends the ready flag is forced; in between it keeps its
                        // current value, so the status bar style only flips at fully hidden or
                        // fully shown.
                        val isReady = when (scrollRatio) {
                            0.0f -> false
                            1.0f -> true
                            else -> isDataReady()
                        }
                        // Only touches the status bar style when the flag actually changes,
                        // avoiding repeated window updates while scrolling.
                        if (isDataReady() != isReady) {
                            setDataReady(isReady)
                            activity?.let { StatusBarUtils.setStatusBarStyleWithTransparent(it, isDataReady(), true) }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> handleVideoPlayback(this@BabyCircleFragment, recyclerView)
                    }
                }
            })
            initHeaderView()
            babyCircleAdapter!!.setPresenter(presenter as CircleHomePresenter)
            val recordList = requireView().findViewById<RecyclerView>(R.id.rv_circle_records)
            recordList.adapter = babyCircleAdapter
            // Removes the default item animator so item updates redraw in place without the change
            // animation.
            if (requireView().findViewById<RecyclerView>(R.id.rv_circle_records).itemAnimator is android.support.v7.widget.v) {
                requireView().findViewById<RecyclerView>(R.id.rv_circle_records).itemAnimator = null
            }
            updateAchievementRedDot(BabyListUtils.getUnreadCount())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateStatusBarColor() {
        // Setting the status bar colour this way is only done on Marshmallow or later.
        if (isAndroidMarshmallowOrLater()) {
            val window = activity?.window ?: return
            // headerPosition is used here as a colour value, matching its use as the content
            // background colour.
            window.statusBarColor = headerPosition
        }
    }

}
