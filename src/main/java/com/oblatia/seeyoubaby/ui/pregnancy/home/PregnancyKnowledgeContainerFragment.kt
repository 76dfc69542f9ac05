/*
 * Shows pregnancy knowledge as a swipeable ViewPager of day pages with a horizontal tab strip that
 * follows it; both use the same day position inside a cycle whose length computeTodayIndex works
 * out from the gap between today and selectedDate. initView reads the date, computes today's
 * position, builds the pager and then the tabs. Page changes set selectedIndex and re-centre the
 * tab strip after a short delay, while tab taps and tab centring move the pager. Date-change
 * broadcasts, date selections and visibility events lead to refreshData or updateTodayButton,
 * which work the positions out again. selectedIndex, todayIndex and cycleLength are shared by all
 * these paths and by the HomeHost getters.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.oblatia.app.common.util.AppConfigFlags
import com.oblatia.framework.bean.FragmentVisibleEvent
import com.oblatia.framework.skin.SkinManager
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.views.CustomViewPager
import com.oblatia.framework.util.DateUtils2
import com.oblatia.meetyoucostplugin.Cost
import com.oblatia.period.base.activity.PeriodBaseFragment
import com.oblatia.pregnancy.event.IntentEvent
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.R
import com.oblatia.seeyoubaby.ui.pregnancy.home.controller.TodayKnowledgeManager2
import com.oblatia.seeyoubaby.ui.pregnancy.home.host.HomeHost
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.PregnancyDataChannel
import com.oblatia.seeyoubaby.ui.pregnancy.home.tab.KnowledgePagerAdapter
import com.oblatia.seeyoubaby.ui.pregnancy.home.tab.TabHeaderAdapter
import com.oblatia.seeyoubaby.ui.pregnancy.utils.PregnancyTextUtils
import com.oblatia.seeyoubaby.ui.pregnancy.views.EdgeTransparentView
import com.oblatia.seeyoubaby.ui.WovenClick
import com.oblatia.seeyoubaby.ui.pregnancy.views.HRecyclerView
import org.aspectj.lang.JoinPoint
import java.util.Calendar

class PregnancyKnowledgeContainerFragment : PeriodBaseFragment(), HomeHost {

    companion object {
        /**
         * Lives in the companion, so every instance shares it; 0 means no check has run yet, and
         * isDateChangedSinceLastCheck then never reports a change.
         */
        private var lastCheckTime: Long = 0

        /**
         * Stores the calendar under the "calendar" key, which initView reads back; a null calendar
         * is stored as it is.
         */
        fun newInstance(calendar: Calendar?): PregnancyKnowledgeContainerFragment {
            val fragment = PregnancyKnowledgeContainerFragment()
            val args = Bundle()
            args.putSerializable("calendar", calendar)
            fragment.arguments = args
            return fragment
        }
    }

    private var hostActivity: Activity? = null
    private var viewPager: CustomViewPager? = null
    private var pagerAdapter: KnowledgePagerAdapter? = null
    private var tabRecyclerView: HRecyclerView? = null
    private var tabHeadLayout: RelativeLayout? = null
    private var edgeView: EdgeTransparentView? = null
    var selectedDate: Calendar? = null
    private var tabAdapter: TabHeaderAdapter? = null
    private var toTodayView: TextView? = null
    /**
     * Number of day tabs and pages; 280 by default, and up to 294 once the date in selectedDate
     * has passed.
     */
    private var cycleLength = 0
    /**
     * Always twice cycleLength, so the modulo in computeTodayIndex works on a positive count.
     */
    private var centerIndex = 0
    private val handler = Handler(Looper.getMainLooper())
    private var dateChanged = false
    private val TAG = this.javaClass.simpleName
    /**
     * Both stay -1 until computeTodayIndex first runs; selectedIndex only changes through
     * updateSelectedDay.
     */
    private var selectedIndex = -1
    private var todayIndex = -1
    private var isResumed = false
    /**
     * Set by computeTodayIndex and cleared only after refreshPages has used it, so a length change
     * waits for the next refresh that gets past the unchanged-position check.
     */
    private var cycleChanged = false

    /**
     * Posted with a delay and removed before each new post, so quick swipes cause only one tab
     * scroll, to the latest selectedIndex.
     */
    private val scrollRunnable = object : Runnable {
        override fun run() {
            try {
                tabRecyclerView?.scrollToWeek(selectedIndex)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getLayout(): Int = R.layout.fragment_pregnancy_container

    override fun getFragment(): Fragment = this

    override fun setCallback(homeActionHandler: HomeHost.Callback2) {}

    /**
     * These HomeHost getters return cycleLength, selectedIndex and todayIndex as they are.
     */
    override fun getSourceType(): Int = cycleLength

    override fun getItemCount(): Int = selectedIndex

    override fun getMode(): Int = todayIndex

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        hostActivity = activity
    }

    @Cost
    override fun initView(view: View) {
        super.initView(view)
        titleBarCommon.setCustomTitleBar(-1)
        val args = arguments
        // With arguments, a missing calendar gives a null selectedDate; the birthday calendar is
        // used only when there are no arguments at all.
        selectedDate = if (args != null) args.getSerializable("calendar") as Calendar?
                else TodayKnowledgeManager2.getBabyBirthdayCalendar()
        // Must run before setupViewPager, which opens the pager at todayIndex.
        computeTodayIndex()
        setupViewPager(view)
        bindTabViews(view)
    }

    private fun bindTabViews(view: View) {
        tabHeadLayout = view.findViewById<View>(R.id.rlTabHead) as RelativeLayout
        edgeView = view.findViewById<View>(R.id.edge) as EdgeTransparentView
        val screenWidth = DensityUtil.getScreenWidth(context)
        val res = context!!.resources
        val sideWidth = res.getDimensionPixelSize(R.dimen.homefragment_next_prev_width)
        // Three tabs share the width between the two side areas, e.g. (1080 - 2 * 90) / 3 = 300
        // px, and the edge fade is that width minus 1 dp.
        val singleItemWidth = (screenWidth - 2 * sideWidth) / 3
        edgeView!!.setEdgeWidth(singleItemWidth - DensityUtil.dp2px(activity, 1f))

        toTodayView = view.findViewById<View>(R.id.to_today_period) as TextView
        toTodayView!!.setOnClickListener(`PregnancyKnowledgeContainerFragment$ViewClickListener`(this))

        tabRecyclerView = view.findViewById<View>(R.id.crv_tab) as HRecyclerView
        tabRecyclerView!!.setHasFixedSize(true)
        tabRecyclerView!!.setBackgroundColor(SkinManager.getInstance().getColor(R.color.transparent))

        setupTabAdapter()

        // Waits 500 ms so the strip has been laid out before it scrolls to today.
        tabRecyclerView!!.postDelayed(object : Runnable {
            override fun run() {
                if (tabRecyclerView != null) {
                    tabRecyclerView!!.scrollToWeek(todayIndex)
                }
            }
        }, 500)
    }

    private fun scrollViewPager(position: Int, smoothScroll: Boolean) {
        viewPager!!.setCurrentItem(position, smoothScroll)
    }

    private fun setupTabAdapter() {
        tabAdapter = TabHeaderAdapter(hostActivity, cycleLength, object : TabHeaderAdapter.TabClickListener {
            override fun onTabClick(view: View, position: Int) {
                // Tapping the tab that is already selected does nothing; any other tab moves the
                // strip and animates the pager to that day.
                if (selectedIndex != position) {
                    tabRecyclerView?.scrollToWeek(position)
                    scrollViewPager(position, true)
                }
            }
        })
        tabRecyclerView!!.setCycleDays(cycleLength)
        tabRecyclerView!!.setAdapter(tabAdapter)
        tabRecyclerView!!.setCenterListener(object : HRecyclerView.OnItemCenteredListener {
            override fun onItemCentered(position: Int, view: View?) {
                // Comparing with selectedIndex keeps centring that follows a page change from
                // moving the pager again.
                if (selectedIndex != position) {
                    scrollViewPager(position, false)
                }
            }
        })
    }

    private fun setupViewPager(view: View) {
        viewPager = view.findViewById<View>(R.id.vp_content) as CustomViewPager
        pagerAdapter = KnowledgePagerAdapter(this, selectedDate)
        viewPager!!.setAdapter(pagerAdapter)
        viewPager!!.setOffscreenPageLimit(1)
        // Page changes are the single place that changes selectedIndex during swiping, and then
        // they schedule scrollRunnable to bring the tab strip into line.
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            var currentPosition = 0

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                currentPosition = position
                if (selectedIndex != position) {
                    updateSelectedDay(position)
                    updateTodayButton()
                    handler.removeCallbacks(scrollRunnable)
                    handler.postDelayed(scrollRunnable, 200)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Jumps to today's page without animation; if todayIndex equals selectedIndex,
        // onPageSelected does no update.
        viewPager!!.setCurrentItem(todayIndex, false)
    }

    private fun refreshData(isDateSelect: Boolean) {
        selectedDate = TodayKnowledgeManager2.getBabyBirthdayCalendar()
        refreshPages(isDateSelect, false)
    }

    private fun refreshPages(isDateSelect: Boolean, forceRefresh: Boolean) {
        // Only rebuilds when today's position has moved; forceRefresh is false in every call
        // shown.
        if (!computeTodayIndex() || forceRefresh) {
            // computeTodayIndex has just set selectedIndex to the new todayIndex, so the refresh
            // goes back to today.
            val selectedDay = selectedIndex
            if (isDateSelect) {
                updateTodayButton()
            }

            // The adapter is given -2 before refresh and -1 after it, but only when the cycle
            // length changed.
            if (cycleChanged) {
                pagerAdapter!!.setCurrentPosition(-2)
            }

            pagerAdapter!!.refresh()

            if (cycleChanged) {
                pagerAdapter!!.setCurrentPosition(-1)
                cycleChanged = false
            }

            setupTabAdapter()
            scrollViewPager(selectedDay, false)

            // The tab strip is only scrolled when the fragment is both visible and marked visible
            // to the user.
            if (this.isVisible && getUserVisibleHint()) {
                tabRecyclerView!!.scrollToWeek(selectedDay)
            }
        }
    }

    // Recomputes the cycle length and today's tab position; returns true when today's position is unchanged.
    private fun computeTodayIndex(): Boolean {
        val today = Calendar.getInstance()
        val baseDate = selectedDate
        val daysInterval = DateUtils2.daysBetweenCalendars(today, baseDate)
        val estimatedLength: Int

        // A negative interval within 14 days lengthens the cycle by that amount (-5 gives 285);
        // anything past that is capped at 294.
        if (daysInterval < 0) {
            estimatedLength = if (daysInterval >= -14) {
                280 - daysInterval
            } else {
                294
            }
        } else {
            estimatedLength = 280
        }

        // Only a change that ends at 280 or less counts as a cycle change; a change to 285 or 294
        // does not.
        if (estimatedLength != cycleLength && estimatedLength <= 280) {
            cycleChanged = true
        }

        cycleLength = estimatedLength
        // Cycle 280 gives 560; the result is cycleLength - 1 - interval, e.g. interval 10 gives
        // (560 - 11) % 280 = 269.
        centerIndex = cycleLength * 4 / 2

        var itemCount = centerIndex
        // An interval of zero or less gives the last tab (560 - 1 = 559, then 279), and an
        // interval of at least cycleLength gives tab 0.
        if (daysInterval < cycleLength) {
            if (daysInterval <= 0) {
                itemCount -= 1
            } else {
                itemCount -= daysInterval + 1
            }
        }

        val position = itemCount % cycleLength
        if (position == todayIndex) {
            return true
        }

        todayIndex = position
        // When today's position moves, the selection goes back to today as well.
        updateSelectedDay(todayIndex)
        return false
    }

    private fun updateSelectedDay(day: Int) {
        if (day != selectedIndex) {
            selectedIndex = day
            // The data channel keeps the selection as a 1-based day.
            PregnancyDataChannel.selectedDay = day + 1
        }
    }

    private fun updateTodayButton() {
        // Falls back to now when no date is set; the clone keeps selectedDate from being shifted.
        var cal = selectedDate
        if (cal == null) {
            cal = Calendar.getInstance()
        }
        // workCal starts 280 days before selectedDate; after adding selectedIndex + 1 it is the
        // date of the selected tab, and currentDiff compares that tab with today.
        val workCal = cal!!.clone() as Calendar
        workCal.add(Calendar.DAY_OF_YEAR, -280)
        val today = Calendar.getInstance()
        val dayDiff = DateUtils2.daysBetweenCalendars(workCal, today)
        workCal.add(Calendar.DAY_OF_YEAR, selectedIndex + 1)
        val currentDiff = DateUtils2.daysBetweenCalendars(workCal, today)

        // When the start date is today, the button hides only when currentDiff is -1; within the
        // cycle it hides when currentDiff is 0; past the cycle it also hides on the last tab.
        if (dayDiff == 0) {
            setTodayButtonVisible(currentDiff != -1)
        } else if (dayDiff < cycleLength + 1) {
            setTodayButtonVisible(currentDiff != 0)
        } else {
            if (selectedIndex == cycleLength - 1) {
                setTodayButtonVisible(false)
            } else {
                setTodayButtonVisible(currentDiff != 0)
            }
        }
    }

    private fun setTodayButtonVisible(visible: Boolean) {
        if (visible) {
            toTodayView!!.setVisibility(View.VISIBLE)
            toTodayView!!.setText(getString(R.string.goback_to_today))
        } else {
            toTodayView!!.setVisibility(View.GONE)
        }
    }

    @Cost
    fun onDataSelectedEvent(date: Calendar?) {
        // The date argument is not used; the base date is always read again from the birthday
        // calendar.
        refreshData(true)
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    @Cost
    override fun onResume() {
        super.onResume()
        isResumed = true
        // Picks up a date change that arrived while the fragment was paused.
        refreshIfDateChangedAndVisible()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewPager?.setAdapter(null)
        // Drops any pending scrollRunnable so it cannot run after destroy.
        handler.removeCallbacksAndMessages(null)
        if (pagerAdapter != null) {
            viewPager!!.setAdapter(null)
        }
    }

    @Cost
    fun onEventMainThread(event: IntentEvent) {
        // Only the system date-change action is handled; any other action is ignored.
        if (!PregnancyTextUtils.isEqualNullSafe("android.intent.action.DATE_CHANGED", event.action)) {
            return
        }

        if (AppConfigFlags.configFlag) {
            ToastUtils.show(context, "日期更新了")
        }

        // The refresh is held back through this flag until the fragment is both visible and
        // resumed, and onResume checks it again.
        dateChanged = true
        refreshIfDateChangedAndVisible()
    }

    private fun refreshIfDateChangedAndVisible() {
        // Clearing the flag first means one date change triggers only one refresh.
        if (dateChanged && this.isVisible && isResumed) {
            dateChanged = false

            if (AppConfigFlags.configFlag) {
                ToastUtils.show(context, "首页可见刷新首页")
            }

            refreshData(true)
        }
    }

    @Cost
    fun onEventMainThread(event: FragmentVisibleEvent) {
        // Only reacts when the visible page name matches PregnancyFragment's simple class name.
        if (PregnancyFragment::class.java.simpleName != event.pageName) {
            return
        }
        if (tabRecyclerView != null && tabAdapter != null) {
            tabRecyclerView!!.postDelayed(object : Runnable {
                override fun run() {
                    try {
                        if (tabRecyclerView != null) {
                            tabRecyclerView!!.scrollToWeek(selectedIndex)
                        }
                        // The tab strip is still scrolled, but the button update is skipped on the
                        // first check after a new day.
                        if (isDateChangedSinceLastCheck()) {
                            return
                        }
                        updateTodayButton()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, 500)
        }
    }

    /** The "back to today" button's action: today's tab and page. */
    internal fun backToToday() {
        // Setting selectedIndex first makes the onPageSelected caused by scrollViewPager skip its
        // own update and delayed scroll, so the button is updated here instead.
        updateSelectedDay(todayIndex)
        tabRecyclerView?.scrollToWeekPosition(todayIndex, true)
        scrollViewPager(todayIndex, false)
        updateTodayButton()
    }

    // Returns true when the calendar day changed since the previous call.
    private fun isDateChangedSinceLastCheck(): Boolean {
        val now = System.currentTimeMillis()
        var changed = false
        // Compares this call with the previous one by calendar day, then records the current time
        // for the next call.
        if (lastCheckTime != 0L && !DateUtils2.isSameDay(lastCheckTime, now)) {
            if (AppConfigFlags.configFlag) {
                ToastUtils.show(context, "日期更新了")
            }
            changed = true
        }
        lastCheckTime = System.currentTimeMillis()
        return changed
    }
}

/**
 * The "back to today" button; its tap runs through the click aspect (KnowledgeClickInvoker, which names
 * the listener by this binary name).
 */
class `PregnancyKnowledgeContainerFragment$ViewClickListener`(private val fragment: PregnancyKnowledgeContainerFragment) :
        View.OnClickListener {
    /**
     * Passes the click, together with a factory that wraps its argument in KnowledgeClickInvoker,
     * to WovenClick.run; the fragment action itself is in onClickAroundBody.
     */
    override fun onClick(v: View) = WovenClick.run(this, v) { KnowledgeClickInvoker(it) }

    companion object {
        /**
         * Ignores the view and join point and calls backToToday on the fragment given to this
         * listener.
         */
        @JvmStatic
        fun onClickAroundBody(listener: `PregnancyKnowledgeContainerFragment$ViewClickListener`, v: View, joinPoint: JoinPoint) =
                listener.fragment.backToToday()
    }
}
