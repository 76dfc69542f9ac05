/*
 * Shows a bottom-sheet dialog that reports the progress of saving records above a scrolling
 * news-feed list. Saving state comes from RecordSavingStore's LiveData and is drawn by
 * updateState. The feed comes from RecordSavingViewModel's talks and moreTalks streams into an
 * inner NewsHomeAdapter subclass. Scrolling the list shrinks the status bar from 421dp and, past a
 * threshold, switches its children between two arrangements with a short ChangeBounds animation.
 * Views must be bound before the view model is observed and data is loaded, because the observers
 * write to those views.
 */
package com.oblatia.seeyoubaby.circle.recordsaving

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.transition.ChangeBounds
import android.support.transition.TransitionManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.wrap.WrapBaseQuickAdapter
import com.quavolix.news.ui.news_home.adapter.NewsHomeAdapter
import com.quavolix.news.ui.news_home.model.TalkModel
import com.oblatia.framework.common.FrameworkConfig
import com.oblatia.framework.context.AppContextHolder
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.event.NetworkChangeEvent
import com.oblatia.framework.ui.utils.ToastUtils
import com.oblatia.sdk.core.DeviceUtils
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.helper.CircleActivityHelper
import com.oblatia.seeyoubaby.circle.record.upload.ActionTracker
import com.oblatia.seeyoubaby.common.helper.SpeedSampler
import com.oblatia.seeyoubaby.common.utils.StatisticsUtil
import com.oblatia.seeyoubaby.common.ui.BaseBottomSheetDialogFragment
import com.oblatia.seeyoubaby.common.widget.CommonDialog

/**
 * 记录保存进度弹窗，附带信息流列表
 */
class RecordSavingFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Set in bindViewModel and scoped to this fragment; loadData and the list's load-more lambda
     * both read it, so it must be set before either runs.
     */
    private lateinit var viewModel: RecordSavingViewModel

    private lateinit var listView: RecyclerView
    private lateinit var listAdapter: RecordSavingAdapter
    /**
     * Status bar above the list; the scroll listener rewrites its height between a minimum and
     * expandedHeight.
     */
    private lateinit var stateBar: ViewGroup
    private lateinit var stateContent: View
    private lateinit var stateIcon: ImageView
    private lateinit var retryButton: TextView
    private lateinit var stateText: TextView
    private lateinit var progress: ProgressBar
    private lateinit var ll_progress: RelativeLayout
    private lateinit var headerView: TextView
    private lateinit var cancel: TextView

    /**
     * Taken from stateIcon's first drawable in bindViews and kept, so the running animation can be
     * put back after a success or failure icon has replaced it.
     */
    private var stateAnimation: AnimationDrawable? = null

    /**
     * True while expandStateLayout's compact arrangement is applied; both layout methods check it,
     * so a transition only starts on a real change.
     */
    private var expanded = false
    /**
     * 421dp is converted to pixels once, when the fragment is built; this is the bar's full height
     * at scroll offset zero.
     */
    private val expandedHeight = DeviceUtils.dp2px(AppContextHolder.getContext(), 421f)

    /**
     * Kept so that repeated cancel taps don't stack dialogs; the dialog's dismiss listener clears
     * it.
     */
    private var dialog: CommonDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.bbj_fragment_circle_record_saving)
        setHeightRatio(0.94f)
        StatisticsUtil.recordEvent(AppContextHolder.getContext(), "home_bcjd")
    }

    /**
     * Order matters: the observers set up in bindViewModel write to views set in bindViews, and
     * loadData needs the viewModel from bindViewModel. Reordering these calls would touch an
     * uninitialized lateinit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        bindViewModel()
        loadData()
    }

    private fun bindViews() {
        stateBar = view?.findViewById<ViewGroup>(R.id.stateBar) as ViewGroup

        listView = view?.findViewById<RecyclerView>(R.id.list) as RecyclerView
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Running sum of vertical scroll since the listener was added, used as the offset from
            // the top.
            private var totalDy = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                totalDy += dy
                // Height shrinks one pixel per scrolled pixel and is then clamped. Example at
                // density 2: expandedHeight is 842px and totalDy is 300, giving 542. That is above
                // the 120px minimum and at most 561 (two thirds of 842), so the compact
                // arrangement is applied.
                var height = expandedHeight - totalDy
                // The minimum is 124dp while retry shows and 60dp otherwise, so the bar keeps more
                // room while the retry button is on screen.
                val minHeight = DeviceUtils.dp2px(context, if (isRetryButtonVisible) 124f else 60f)
                when {
                    height <= minHeight -> height = minHeight
                    height > expandedHeight -> height = expandedHeight
                }

                val canAutoExpand = height <= expandedHeight * 2 / 3
                val params = stateBar.layoutParams
                // Because of this early return, the arrangement is only re-chosen when the clamped
                // height actually moves; further scrolling while pinned at a bound does nothing.
                if (params.height == height) {
                    return
                }
                params.height = height
                stateBar.layoutParams = params
                if (canAutoExpand) {
                    expandStateLayout()
                } else {
                    collapseStateLayout()
                }
            }

        })
        listView.layoutManager = LinearLayoutManager(context)
        listAdapter = RecordSavingAdapter(
            activity!!, this,
            listView
        ) { _ -> 0 }
        // The header text depends on the account's recommend flag, and the header is added before
        // the adapter is attached to the list.
        headerView = View.inflate(activity!!, R.layout.bbj_item_circle_record_saving_news_tip, null) as TextView
        headerView.text = if (ModuleManager.getAccount().isRecommendOn) "—  随便看看 ・ 推荐  —" else "—  随便看看  —"
        listAdapter.b(headerView)
        listView.adapter = listAdapter
        listAdapter.a(WrapBaseQuickAdapter.e { viewModel.loadMoreTalks() }, listView)

        stateContent = view?.findViewById<View>(R.id.stateContent) as View
        stateIcon = view?.findViewById<ImageView>(R.id.stateIcon) as ImageView
        val arrowIcon = view?.findViewById<ImageView>(R.id.arrowIcon) as ImageView
        arrowIcon.setOnClickListener {
            dismiss()
        }
        retryButton = view?.findViewById<TextView>(R.id.retryButton) as TextView
        retryButton.setOnClickListener(this)
        stateText = view?.findViewById<TextView>(R.id.stateText) as TextView
        progress = view?.findViewById<ProgressBar>(R.id.progress) as ProgressBar
        ll_progress = view?.findViewById<RelativeLayout>(R.id.ll_progress) as RelativeLayout
        // Read here, before any updateState call can swap the icon image, so it holds the layout's
        // own animation.
        stateAnimation = stateIcon.drawable as AnimationDrawable?
        cancel = view?.findViewById<TextView>(R.id.cancel) as TextView
        // Cancel asks for confirmation instead of stopping the save at once.
        cancel.setOnClickListener {
            showDiscardDialog()
        }
    }

    /**
     * Read by the scroll listener on every scroll to pick the minimum bar height.
     */
    private val isRetryButtonVisible: Boolean
        get() = retryButton.visibility == View.VISIBLE

    /**
     * Compact arrangement: a 24dp icon at the start, text and progress indented by two icon
     * widths, and retry at 56dp. beginDelayedTransition is called before the params change, so
     * ChangeBounds animates from the old bounds to the new ones over 100ms. Returns false and
     * touches nothing when this arrangement is already applied.
     */
    private fun expandStateLayout(): Boolean {
        if (expanded) {
            return false
        }
        expanded = true
        val changeBoundsTransition = ChangeBounds()
        changeBoundsTransition.setDuration(100)
        val context = AppContextHolder.getContext()
        val iconSize = DeviceUtils.dp2px(context, 24f)
        val margin = DeviceUtils.dp2px(context, 16f)
        TransitionManager.beginDelayedTransition(stateBar, changeBoundsTransition)

        run {
            val params =
                stateIcon.layoutParams as FrameLayout.LayoutParams
            params.topMargin = margin
            params.leftMargin = margin
            params.bottomMargin = DeviceUtils.dp2px(context, 20f)
            params.gravity = Gravity.START
            params.width = iconSize
            params.height = iconSize
            stateIcon.layoutParams = params
        }
        run {
            val params =
                stateText.layoutParams as FrameLayout.LayoutParams
            // The text sits at 16dp while the progress bar shows beneath it, and at 18dp
            // otherwise; updateState applies the same 18dp after success hides the progress bar.
            params.topMargin = if (progress.visibility == View.VISIBLE) margin else DeviceUtils.dp2px(context, 18f)
            // iconSize * 2 is 48dp, which clears the 24dp icon and its 16dp left margin.
            params.leftMargin = iconSize * 2
            params.gravity = Gravity.START
            stateText.layoutParams = params
        }
        run {
            val params =
                ll_progress.layoutParams as FrameLayout.LayoutParams
            params.topMargin = DeviceUtils.dp2px(context, 37f)
            params.leftMargin = iconSize * 2
            params.height = DeviceUtils.dp2px(context, 2f)
            params.gravity = Gravity.START
            ll_progress.layoutParams = params
        }
        run {
            val params =
                retryButton.layoutParams as FrameLayout.LayoutParams
            params.topMargin = DeviceUtils.dp2px(context, 56f)
            retryButton.layoutParams = params
        }
        run {
            val params =
                stateContent.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = 0
            stateContent.layoutParams = params
        }

        return true
    }

    /**
     * Reverse of expandStateLayout. It uses an 88dp icon centred horizontally, with text, progress
     * and retry stacked below at 96, 124 and 152dp, and a 20dp gap under the content. Returns
     * false when already collapsed.
     */
    private fun collapseStateLayout(): Boolean {
        if (!expanded) {
            return false
        }
        expanded = false
        val changeBoundsTransition = ChangeBounds()
        changeBoundsTransition.setDuration(100)
        val context = AppContextHolder.getContext()
        val iconSize = DeviceUtils.dp2px(context, 88f)
        val margin = DeviceUtils.dp2px(context, 16f)
        TransitionManager.beginDelayedTransition(stateBar, changeBoundsTransition)

        run {
            val params =
                stateIcon.layoutParams as FrameLayout.LayoutParams
            params.topMargin = 0
            params.leftMargin = 0
            params.bottomMargin = 0
            params.gravity = Gravity.CENTER_HORIZONTAL
            params.width = iconSize
            params.height = iconSize
            stateIcon.layoutParams = params
        }
        run {
            val params =
                stateText.layoutParams as FrameLayout.LayoutParams
            params.topMargin = DeviceUtils.dp2px(context, 96f)
            params.leftMargin = 0
            params.gravity = Gravity.CENTER_HORIZONTAL
            stateText.layoutParams = params
        }
        run {
            val params =
                ll_progress.layoutParams as FrameLayout.LayoutParams
            params.topMargin = DeviceUtils.dp2px(context, 124f)
            params.leftMargin = margin
            params.height = DeviceUtils.dp2px(context, 20f)
            params.gravity = Gravity.CENTER_HORIZONTAL
            ll_progress.layoutParams = params
        }
        run {
            val params =
                retryButton.layoutParams as FrameLayout.LayoutParams
            params.topMargin = DeviceUtils.dp2px(context, 152f)
            retryButton.layoutParams = params
        }
        run {
            val params =
                stateContent.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = DeviceUtils.dp2px(context, 20f)
            stateContent.layoutParams = params
        }

        return true
    }

    /**
     * The observers are owned by this fragment, so they stop with its lifecycle. LiveData hands
     * the store's latest value to a newly active observer, so the bar shows the current progress
     * right away.
     */
    private fun bindViewModel() {
        viewModel = ViewModelProviders.of(this).get(RecordSavingViewModel::class.java)
        viewModel.talks.observe(this, Observer<List<TalkModel>> { updateTalks(it) })
        viewModel.moreTalks.observe(this, Observer<List<TalkModel>?> { updateMoreTalks(it) })

        RecordSavingStore.store.observe(this, Observer { updateState(it) })
    }

    /**
     * Returns early when visibility doesn't change, which also skips the nudge scroll.
     */
    private fun setRetryVisible(visible: Boolean) {
        val visibility = retryButton.visibility
        val newVisibility = if (visible) View.VISIBLE else View.GONE
        if (visibility == newVisibility) {
            return
        }
        retryButton.visibility = newVisibility
        // retryButton显隐状态变化后，需要RecyclerView滚动一下才能通知状态栏修改状态
        listView.scrollBy(0, 1)
    }

    /**
     * Runs when the view is created and again when a network event arrives while connected.
     */
    private fun loadData() {
        viewModel.loadTalks()
    }

    /**
     * The dialog can't be dismissed by back or an outside touch, so it closes only through its
     * buttons. Confirm calls ActionTracker.cancel, clears CircleActivityHelper and dismisses this
     * sheet.
     */
    private fun showDiscardDialog() {
        if (dialog?.isShowing == true) {
            return
        }
        dialog = CommonDialog.CommonDialogBuilder(context!!)
            .setMessage("记录还未保存成功，确定放弃吗？")
            .setCancelText("取消").setConfirmText("确定")
            .setListener(object : CommonDialog.CommonDialogListener {
                override fun onConfirm() {
                    StatisticsUtil.recordEvent(AppContextHolder.getContext(), "bcjd_qx")
                    ActionTracker.cancel()
                    CircleActivityHelper.clear()
                    this@RecordSavingFragment.dismiss()
                }

                override fun onCancel() {

                }
            })
            .build()
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Clearing the field lets the next cancel tap build a fresh dialog.
            setOnDismissListener { dialog = null }
            show()
        }
    }

    /**
     * Reloads talks on any network change event while connected; events that arrive while
     * disconnected are ignored.
     */
    fun onEventMainThread(event: NetworkChangeEvent) {
        if (NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            loadData()
        }
    }

    /**
     * A null or empty result leaves the header and the list as they were, so shown items are not
     * cleared.
     */
    private fun updateTalks(talks: List<TalkModel>?) {
        if (talks.isNullOrEmpty()) {
            return
        }

        headerView.visibility = View.VISIBLE
        listAdapter.a(talks)
    }

    /**
     * Null, empty and non-empty batches each take a separate adapter path.
     */
    private fun updateMoreTalks(talks: List<TalkModel>?) {
        if (talks != null) {
            if (talks.isEmpty()) {
                listAdapter.k()
            } else {
                val start = listAdapter.o().size - talks.size + listAdapter.r()
                // A batch of 10 items notifies 10 inserted rows starting at start.
                listAdapter.notifyItemRangeInserted(start, talks.size)
                listAdapter.d(true)
                listAdapter.l()
            }
        } else {
            listAdapter.m()
        }
    }

    /**
     * Only retryButton is registered with this listener. When offline, a toast is shown and
     * ActionTracker.retry is not called.
     */
    override fun onClick(v: View?) {
        when (v) {
            retryButton -> {
                val context = AppContextHolder.getContext()
                if (!NetworkUtils.isNetworkConnected(context)) {
                    ToastUtils.showToast(context, R.string.bbj_common_no_network)
                    return
                }
                ActionTracker.retry()
            }
        }
    }

    /**
     * Chooses one of four displays: paused and retryable, finished with no failures, finished with
     * failures, or still running.
     */
    private fun updateState(state: RecordSavingState?) {
        if (state == null) {
            return
        }
        val context = AppContextHolder.getContext()
        // Returns before the icon, text or progress are touched, so they keep whatever the
        // previous state set.
        if (state.isPaused && state.isRetryable) {
            setRetryVisible(true)
            return
        }
        if (state.remainingCount == 0) {
            // Save succeed or error
            stateAnimation?.stop()
            if (state.failedCount == 0) {
                stateIcon.setImageResource(R.drawable.bbj_baby_icon_ok1)
                stateText.text = context.getString(R.string.bbj_saving_success)
                progress.progress = 0
                cancel.visibility = View.GONE
                progress.visibility = View.GONE
                // In the compact arrangement the text drops to 18dp, because the progress bar
                // under it is now gone.
                if (expanded) {
                    val params =
                        stateText.layoutParams as FrameLayout.LayoutParams
                    params.topMargin = DeviceUtils.dp2px(context, 18f)
                    stateText.layoutParams = params
                }
            } else {
                // Connectivity is checked when the state is drawn, not read from the state; retry
                // is offered only when offline.
                val networkOffline = !NetworkUtils.isNetworkConnected(context)
                val icon = if (networkOffline) R.drawable.bbj_baby_icon_nowifi1 else R.drawable.bbj_baby_icon_failure1
                stateIcon.setImageResource(icon)
                val resId =
                    if (networkOffline) R.string.bbj_circle_record_saving_error_no_network_template else R.string.bbj_circle_record_saving_error_template
                stateText.text = context.getString(resId, state.failedCount.toString())
                setRetryVisible(networkOffline)
            }
        } else {
            // While work remains, retry is hidden and cancel and progress are shown.
            setRetryVisible(false)
            cancel.visibility = View.VISIBLE
            progress.progress = state.progress
            progress.visibility = View.VISIBLE
            // The animation is put back only if a success or failure icon replaced it, and it is
            // then restarted.
            if (stateIcon.drawable != stateAnimation) {
                stateIcon.setImageDrawable(stateAnimation)
            }
            stateAnimation?.start()
            // The shown position is 1-based: with a total of 5 and 3 remaining, it reads 3 of 5.
            // Zipping uses its own template, while saving also appends the sampler's current speed
            // text.
            if (state.isZipping) {
                stateText.text = context.getString(
                    R.string.bbj_circle_record_zip_count_template,
                    state.totalCount - state.remainingCount + 1, state.totalCount
                )
            } else {
                stateText.text = context.getString(
                    R.string.bbj_circle_record_saving_count_template,
                    state.totalCount - state.remainingCount + 1, state.totalCount,
                    SpeedSampler.getInstance().speedText
                )
            }
        }
    }

    /**
     * An inner class, so it can reach the fragment's state; it starts with an empty list and rows
     * arrive later through updateTalks.
     */
    private inner class RecordSavingAdapter(
        context: Activity,
        fragment: Fragment,
        listView: RecyclerView,
        positionListener: (Int) -> Int
    ) : NewsHomeAdapter<TalkModel, com.chad.library.adapter.base.wrap.b_2?>(
        context, fragment, ViewFactory.from(context).layoutInflater,
        emptyList<TalkModel>(), listView, "NEWS_BAOBAOJI", 1, "",
        RecordSavingPositionListener(positionListener)
    ) {

        override fun X(): Boolean {
            return false
        }

        override fun ab() {
            // ignore
        }

        /**
         * Rows with itemType 3 are left unbound. Every other bound row records an analytics event
         * before the base binding runs.
         */
        override fun b(helper: com.chad.library.adapter.base.wrap.b_2?, item: TalkModel?, position: Int, itemType: Int) {
            if (itemType == 3) {
                return
            }
            StatisticsUtil.recordEvent(AppContextHolder.getContext(), "home_sbkk")
            super.b(helper, item, position, itemType)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both entry points look up TAG in the activity's support fragment manager to detect an
     * attached sheet.
     */
    companion object RecordSavingLauncher {

        private const val TAG = "com.oblatia.seeyoubaby.circle.recordsaving.RecordSavingFragment"

        /**
         * Reports false for a null or finishing activity, or when FrameworkConfig is disabled,
         * whether or not the fragment is attached.
         */
        fun isShowing(activity: FragmentActivity?): Boolean {
            if (activity == null || activity.isFinishing || !FrameworkConfig.isEnabled()) {
                return false
            }
            return activity.supportFragmentManager.findFragmentByTag(TAG) != null
        }

        /**
         * Skips showing when the activity is null or finishing, the framework is disabled, a copy
         * is already attached, or there is no active saving state.
         */
        fun show(activity: FragmentActivity?) {
            if (activity == null || activity.isFinishing || !FrameworkConfig.isEnabled()) {
                return
            }
            val fm = activity.supportFragmentManager ?: return
            if (fm.findFragmentByTag(TAG) != null) {
                return
            }
            // A fragment transaction committed after state has been saved throws
            // IllegalStateException, so showing is skipped at that point.
            if (fm.isStateSaved) {
                return
            }
            val store = RecordSavingStore.store.value ?: return
            if (!store.isActive) {
                return
            }
            RecordSavingFragment().show(fm, TAG)
        }
    }
}
