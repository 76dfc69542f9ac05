/*
 * Shows a task screen: a list of tasks whose header holds a seven-day sign-in row and a floating
 * tip, and whose footer opens a rules page. initView binds the views and subscribes to
 * TaskViewModel's live data. Loading, sign-in rewards and task rewards are all started here but
 * resolved by the view model, and the observers turn its results into list updates, dialogs, a
 * progress spinner and a short-lived failure banner. onViewCreated starts the first load, and
 * onResume, onHiddenChanged and onEventMainThread reload or refresh only while the fragment is not
 * hidden.
 */
package com.oblatia.seeyoubaby.task.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.oblatia.framework.app.AppContext
import com.oblatia.framework.statistics.EventTracker
import com.oblatia.app.common.event.CodeEvent
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.webview.WebViewActivity
import com.oblatia.framework.ui.webview.WebViewParams
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.UnreadLiveData
import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView
import com.oblatia.seeyoubaby.common.widget.setClickListener
import com.oblatia.seeyoubaby.task.R
import com.oblatia.seeyoubaby.task.data.SignDay
import com.oblatia.seeyoubaby.task.data.TaskItem
import com.oblatia.seeyoubaby.task.widget.SignDayView

class TaskFragment : BabyBaseFragment(), View.OnTouchListener {

    private lateinit var achievementText: TextView
    private lateinit var achievementRedDot: View
    private lateinit var taskList: RecyclerView
    private lateinit var headerView: View
    private lateinit var footerView: View
    private lateinit var taskAdapter: TaskAdapter

    private lateinit var signTipView: TextView
    private lateinit var day1: SignDayView
    private lateinit var day2: SignDayView
    private lateinit var day3: SignDayView
    private lateinit var day4: SignDayView
    private lateinit var day5: SignDayView
    private lateinit var day6: SignDayView
    private lateinit var day7: SignDayView
    private lateinit var loadingView: BabyLoadingView
    private lateinit var getAwardFail: View

    private lateinit var viewModel: TaskViewModel
    private var screenWidth: Int = 0

    override fun getLayout(): Int = R.layout.bbj_fragment_task

    /**
     * In the fragment lifecycle onCreate runs before the view is created, so the view model exists
     * before initView subscribes to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenWidth = DensityUtil.getScreenWidth(context)
        viewModel = ViewModelProviders.of(this).get(TaskViewModel::class.java)
    }

    override fun initView(view: View?) {
        super.initView(view)
        achievementText = view!!.findViewById(R.id.achievement)!!
        achievementRedDot = view.findViewById(R.id.achievementRedDot)!!
        getAwardFail = view.findViewById(R.id.getAwardFail)!!
        // Opens the achievement web page full-screen, with no title bar, after clearing any
        // visible failure banner.
        achievementText.setClickListener {
            hideAwardFail()
            val url = ModuleManager.getApp().getBbjWebHost() + "/achievement/index"

            val param = WebViewParams.newBuilder()
                    .withUrl(url)
                    .withTitle("")
                    .withUseWebTitle(true)
                    .withIgnoreNight(true)
                    .withIsImmersive(true)
                    .withShowLeftCool(true)
                    .withShowTitleBar(false)
                    .withRefresh(false)
                    .build()

            WebViewActivity.enterActivity(activity, param)
            EventTracker.trackEvent(AppContext.getContext(), "")
        }

        loadingView = view.findViewById(R.id.loading_view)!!
        // Retry goes through loadData, so the spinner shows again and the tasks observer decides
        // between content and error.
        loadingView.setOnRetryListener(object : BabyLoadingView.OnRetryListener {
            override fun onRetry() {
                loadData()
            }
        })

        // 初始化任务列表
        taskList = view.findViewById(R.id.taskList)!!
        taskList.layoutManager = LinearLayoutManager(context)
        taskAdapter = TaskAdapter()
        //headerView
        headerView = View.inflate(activity, R.layout.bbj_view_task_header, null)
        // The tip is looked up in the fragment's root view, not the header, so it floats over the
        // list and can be positioned with margins in onTouch.
        signTipView = view.findViewById(R.id.signTip)!!
        day1 = headerView.findViewById(R.id.day1)!!
        day2 = headerView.findViewById(R.id.day2)!!
        day3 = headerView.findViewById(R.id.day3)!!
        day4 = headerView.findViewById(R.id.day4)!!
        day5 = headerView.findViewById(R.id.day5)!!
        day6 = headerView.findViewById(R.id.day6)!!
        day7 = headerView.findViewById(R.id.day7)!!
        // Replaces the empty array set at construction. The array's order, day1 to day7, is the
        // order that signDays entries and SignDay.index map onto.
        daySignViews = arrayOf(day1, day2, day3, day4, day5, day6, day7)
        daySignViews.forEach { it.setOnTouchListener(this) }
        //footerView
        footerView = View.inflate(activity, R.layout.bbj_view_task_footer, null)
        footerView.setClickListener {
            hideAwardFail()
            val url = ModuleManager.getApp().getBbjWebHost() + "/rules/task.html"
            openRulesWebPage(url)
        }

        taskList.adapter = taskAdapter
        // The adapter position is passed to the view model unchanged, and only when the network is
        // up; otherwise a toast is shown.
        taskAdapter.setOnItemChildClickListener { adapter, v, position ->
            hideAwardFail()
            if (NetworkUtils.isNetworkAvailable(v.context)) {
                viewModel.onTaskClicked(position)
            } else {
                ToastUtils.showToast(v.context, R.string.bbj_common_no_network)
            }
        }

        taskAdapter.addHeaderView(headerView)
        taskAdapter.addFooterView(footerView)

        // A null list means loading failed and shows the error state; a non-null list, even an
        // empty one, replaces the adapter data.
        viewModel.tasks.observe(this, Observer {
            if (null != it) {
                loadingView.hideLoading()
                taskAdapter.setNewData(it)
            } else {
                loadingView.showError(1002)
            }
        })
        // Entry n is bound to the n-th day view and stamped with index n. That index is later read
        // by updateSignText and by the awardGot observer to find its view again.
        viewModel.signDays.observe(this, Observer {
            if (null != it) {
                it.forEachIndexed { index, signItem ->
                    daySignViews[index].signItem = signItem
                    signItem.index = index
                    if (index == 0) {
                        updateSignText(signItem)
                    }
                    // A day that can be signed but is not yet signed claims its reward
                    // automatically as soon as the data arrives, with no tap from the user.
                    if (signItem.isSignable && !signItem.signed) {
                        viewModel.claimSignReward(index)
                    }
                    if (signItem.signed) {
                        daySignViews[index].showSigned(signItem.isSignable)
                    } else {
                        daySignViews[index].refreshDayColor()
                    }
                }
            }
        })

        // Relies on the index stamped by the signDays observer to mark the matching day view as
        // signed.
        viewModel.awardGot.observeOnce(this, Observer {
            it?.let {
                showSignDialog(it)
                daySignViews[it.index].showSigned(it.isSignable)
            }
        })

        // Only an explicit true shows the progress dialog; false or null dismisses it.
        viewModel.awardLoading.observeOnce(this, Observer {
            if (null != it && it) {
                ProgressDialogManager.showLoading(activity, "", null)
            } else {
                ProgressDialogManager.dismiss2(activity)
            }
        })

        // Status 1 shows the failure banner. Any other status refreshes the task's row and shows
        // its reward dialog.
        viewModel.taskUpdate.observeOnce(this, Observer {
            it?.let {
                if (it.status == 1) {
                    showAwardFail()
                } else {
                    taskAdapter.refreshNotifyItemChanged(it.position)
                    showAwardDialog(it)
                }

            }
        })

        viewModel.ratingEvent.observe(this, Observer {
            if (null != it && it) {
                RatingDialog(activity!!).show()
            }
        })

        UnreadLiveData.observe(this, Observer {
            it?.let {
                achievementRedDot.visibility = if (it.canGetAchievement) View.VISIBLE else View.INVISIBLE
            }
        })

    }

    /**
     * Shows the tip over a day view while it is pressed. Returning true on ACTION_DOWN is what
     * makes Android deliver the later UP or CANCEL events to this listener.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v is SignDayView && null != event) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val signItem = v.signItem
                    if (null == signItem) return false
                    updateSignText(signItem)
                    val tipWidth = signTipView.width
                    val layoutParams = signTipView.layoutParams
                    layoutParams as ViewGroup.MarginLayoutParams
                    // The first and last days pin the tip 24dp from the screen edge; the rest
                    // centre it on the day. For example, day7 on a 1080px screen at density 3 with
                    // a 300px tip gives 1080 - 72 - 300 = 708, and a middle day at x=400, width
                    // 100 gives 400 + 50 - 150 = 300.
                    val marginLeft = when (v) {
                        day1 -> DensityUtil.dip2px(v.context, 24f)
                        day7 -> screenWidth - DensityUtil.dip2px(v.context, 24f) - tipWidth
                        else -> {
                            (v.x + v.width / 2 - tipWidth / 2).toInt()
                        }
                    }
                    // A 12dp top margin is used once the list has scrolled past the day row.
                    var marginTop = DensityUtil.dip2px(v.context, 12f)
                    val scrollY = taskList.computeVerticalScrollOffset().toFloat()
                    // while the day row is still visible, place the tip above it
                    if (scrollY < v.y) {
                        val offset = DensityUtil.dip2px(v.context, 4f)
                        // Example: v.y=200, scrollY=50, taskList.y=100, offset 12px and tip height
                        // 90 give 200 - 50 + 100 - 12 - 90 = 148.
                        marginTop = (v.y - scrollY + taskList.y - offset - signTipView.height).toInt()
                    }
                    layoutParams.leftMargin = marginLeft
                    layoutParams.topMargin = marginTop
                    signTipView.layoutParams = layoutParams
                    signTipView.visibility = View.VISIBLE
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // The tip is hidden 10ms after release rather than at once.
                    signTipView.postDelayed({
                        signTipView.visibility = View.INVISIBLE
                    }, 10)
                }
                else -> return false
            }
            return true
        }
        return false
    }

    private fun updateSignText(signItem: SignDay) {
        // Text is made from the 1-based day number, the love value and the coin value formatted by
        // CommonUtil2.
        val text = "" + (signItem.index + 1) + "" + signItem.loveValue + "" + CommonUtil2.formatFloat(signItem.coinValue.toFloat())
        signTipView.text = text
    }

    /**
     * Kept as one instance so removeCallbacks in hideAwardFail matches the runnable posted by
     * showAwardFail.
     */
    private val hideAwardFailRunnable = Runnable { hideAwardFail() }

    private fun hideAwardFail() {
        // Cancels the pending auto-hide, so the banner is hidden now and no older timer fires
        // later.
        getAwardFail.handler?.removeCallbacks(hideAwardFailRunnable)
        getAwardFail.visibility = View.INVISIBLE
    }

    private fun showAwardFail() {
        getAwardFail.visibility = View.VISIBLE
        // Hides the banner after 1.5s. If the view has no handler, nothing is posted and the
        // banner stays until hideAwardFail runs.
        getAwardFail.handler?.postDelayed(hideAwardFailRunnable, 1500L)
    }

    private fun showAwardDialog(item: TaskItem) {
        AwardDialog(activity!!, "", coinValue = item.coinValue, loveValue = item.loveValue).show()
    }

    /**
     * Empty until initView fills it; it must be filled before signDays or awardGot data arrives,
     * or indexing fails.
     */
    private var daySignViews: Array<SignDayView> = arrayOf()

    private fun showSignDialog(item: SignDay) {
        val title: String
        val content: String
        // A streak of exactly 7 picks the fixed full-streak title and content; any other count
        // puts continueNum in the title.
        val keepSign = item.continueNum == 7
        if (keepSign) {
            title = "达成7天连续签到"
            content = "明天重新开始新一轮的签到哦~"

        } else {
            title = "" + item.continueNum + ""
            content = "连续签到获取更多奖励，中断又要重来哦~"
        }
        AwardDialog(activity!!, title, content, loveValue = item.loveValue, coinValue = item.coinValue).show()
        EventTracker.trackEvent(AppContext.getContext(), "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on initView having bound loadingView; without a network the no-network state is
        // shown and no load starts.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            loadData()
        } else {
            ToastUtils.showToast(activity, R.string.bbj_common_no_network)
            loadingView.showNoNetwork()
        }
    }

    /**
     * Shows the spinner first; the tasks observer later hides it or shows the error.
     */
    private fun loadData() {
        loadingView.showLoading()
        viewModel.loadTasks()
    }

    /**
     * Unlike the achievement page, the rules page keeps the normal title bar and night-mode
     * handling.
     */
    private fun openRulesWebPage(url: String) {
        val param = WebViewParams.newBuilder()
                .withUrl(url)
                .withTitle("")
                .withUseWebTitle(true)
                .withIgnoreNight(false)
                .withRefresh(false)
                .build()

        WebViewActivity.enterActivity(activity, param)
    }

    /**
     * Loads only when nothing has loaded yet and the network is up, and ignores events while
     * hidden.
     */
    fun onEventMainThread(event: CodeEvent) {
        if (isHidden) return
        if (!viewModel.isLoadedFlag && NetworkUtils.isNetworkAvailable(context)) {
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isHidden) return
        // Each visible resume asks the view model to refresh tasks, even if the first load has not
        // finished.
        viewModel.refreshTasks()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isHidden) return
        // On becoming visible, data already loaded is refreshed; otherwise a full load runs if the
        // network is up.
        if (viewModel.isLoadedFlag) {
            viewModel.refreshTasks()
        } else if (NetworkUtils.isNetworkAvailable(context)) {
            loadData()
        }
    }

}
