/*
 * Drives a home page whose header shows one page per position across cycleLength positions, using
 * a view pager, a horizontal tab strip, and a wave whose level follows the selected position. The
 * pager listener, the tab strip listeners and the back-to-today click all write tabPosition and
 * post pageSelectedRunnable. That runnable brings the pager and the strip to the position and
 * then, after pageSelectDelay, runs refreshDataRunnable to load data for it. Refreshed data is
 * pushed into the feeds and module adapters together with the selected position. Cached lists in
 * PregnancyHomeDataUtil are used at most once, when the adapters are created.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.app.common.event.ModeDataChangeEvent;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.event.CounterEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.helper.PregnancyAbTestHelper;
import com.oblatia.pregnancy.plugin.ui.widget.EdgeTransparentView;
import com.oblatia.pregnancy.plugin.ui.widget.QuavolixViewPager;
import com.oblatia.pregnancy.plugin.ui.widget.WaveAnimation;
import com.oblatia.pregnancy.plugin.ui.widget.lm.HRecyclerView;
import com.oblatia.pregnancy.plugin.utils.PregnancyHomeDataUtil;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

import java.util.Calendar;
import java.util.List;

public class HomePageHuaiYunFragment extends BaseHomePageFragment {

    private WaveAnimation waveAnimation;
    private QuavolixViewPager headViewPager;
    /**
     * Public static delays in milliseconds, shared by all instances: pageSelectDelay is the wait
     * before data is refreshed for a newly selected position, and tabClickDelay is the wait before
     * a tab choice is applied.
     */
    public static int pageSelectDelay = 800;
    public static int tabClickDelay = 20;
    private HuaiYunHeadPagerAdapter headAdapter;

    private TextView dateView;
    private EdgeTransparentView edgeView;

    @Override
    @Cost
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    @Cost
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    @Cost
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Reads the position settings from the arguments and reduces them modulo range; for example,
     * range 280 with position 290 gives tabPosition 10. retryCount keeps current_pos before the
     * reduction, and a range of 0 makes the modulo throw ArithmeticException.
     */
    private void initAKeyTop() {
        Bundle bundle = getArguments();
        besideAdPending = bundle.getBoolean("hasModeChanged");
        cycleLength = bundle.getInt("range");
        tabPosition = bundle.getInt("position");
        selectedIndex = bundle.getInt("current_pos");
        retryCount = selectedIndex;
        tabPosition = tabPosition % cycleLength;
        selectedIndex = selectedIndex % cycleLength;
    }

    @Override
    @Cost
    protected void initView(View inflate) {
        // Arguments are read before pageRound is computed and before the base view setup runs.
        initAKeyTop();
        // Width of one tab cell: the screen width without the prev/next margins, split in three
        int paddingWidth = getContext().getResources().getDimensionPixelSize(R.dimen.homefragment_next_prev_width);
        // Uses integer division; a 1080-pixel screen with 60-pixel margins gives (1080 - 120) / 3
        // = 320 pixels.
        pageRound = (DensityUtil.getScreenWidth(getContext()) - (paddingWidth*2))/3;
        super.initView(inflate);
    }

    @Override
    protected void onPositionChanged(int pos) {
        // Every position change disables the feeds adapter through isFirstItemAd.
        isFirstItemAd();
    }

    private void initZoomLayout() {
        if(waveAnimation!=null){
            waveAnimation.reloadBitmaps();
            waveAnimation.startWave();
        }
        updateBackground();
        updateBottomIndicator();
    }

    @Override
    public void onHomeShown() {
        super.onHomeShown();
        initZoomLayout();
    }

    @Override
    @Cost
    public void onDestroyView() {
        // Stops the wave found in the header before the base class tears the view down.
        if (headerView != null) {
            WaveAnimation wave = (WaveAnimation)this.headerView.findViewById(R.id.wave_animation);
            if(wave!=null){
                wave.stopWave();
            }
        }
        super.onDestroyView();
    }

    @Override
    @Cost
    View createHeaderView() {
       return SkinManager2.getInstance(hostActivity).getLayoutInflater().inflate(R.layout.cp_home_lv_huaiyun_header, null);
    }

    @Override
    @Cost
    void setupSubViews(View headerView) {
        waveAnimation = (WaveAnimation)this.headerView.findViewById(R.id.wave_animation);
        // Wave level follows the day of the pregnancy, kept between 0.1 and 0.9
        float radio = (float)tabPosition/280;
        LogUtil.d(TAG,"radio===>"+radio);
        radio = radio>0.9?0.9f:radio<0.1f?0.1f:radio;
        waveAnimation.setLevel(radio);
        setVisibleState(true);
        initZoomLayout();
        // dateView and backToTodayView must be found before setupViews and initRecyclerView run,
        // because selecting the first page writes dateView and the click listener is set on
        // backToTodayView.
        this.dateView = (TextView) this.headerView.findViewById(R.id.tvDate);
        this.backToTodayView = (TextView) this.headerView.findViewById(R.id.to_today_period);
        setupViews(headerView);
        initListView(headerView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        backToTodayView.setOnClickListener(new HomePageHuaiYunFragment$1(this));
    }

    private void setupViews(View view) {
        this.headViewPager = (QuavolixViewPager) view.findViewById(R.id.headViewPager);
        this.headViewPager.setParentGroup(this.headerRecyclerView);
        this.headAdapter = new HuaiYunHeadPagerAdapter(this.getActivity(), this.getChildFragmentManager(), cycleLength);
        this.headViewPager.setOffscreenPageLimit(3);
        this.headViewPager.setAdapter(this.headAdapter);
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int index) {
                super.onPageSelected(index);
                LogUtil.trace(TAG, "onPageSelected:" + index);
                // Every selection updates the date title and the back-to-today view, but only an
                // index that differs from tabPosition is stored and schedules the sync runnable.
                // As a result, selections caused by pageSelectedRunnable itself do not post it
                // again.
                HomePageHuaiYunFragment.this.updateScrollTopButton(index);
                HomePageHuaiYunFragment.this.updateDateTitle(index);
                HomePageHuaiYunFragment.this.updateBackToTodayVisibility(index);
                if (index != HomePageHuaiYunFragment.this.tabPosition) {
                    HomePageHuaiYunFragment.this.tabPosition = index;
                    HomePageHuaiYunFragment.this.mainHandler.post(HomePageHuaiYunFragment.this.pageSelectedRunnable);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.trace(TAG, "onPageScrolled:" + position);
                if(hRecyclerView!=null){
                    // While the pager scrolls, the tab strip is held on tabPosition, which changes
                    // only once a page is selected.
                    hRecyclerView.selectTab(tabPosition);
                }

            }
        };
        this.headViewPager.addOnPageChangeListener(pageChangeListener);
        // ViewPager reports no selection when it is set to the item it already shows, so for
        // position 0 onPageSelected is called by hand on the pager's next queued pass.
        this.headViewPager.setCurrentItem(this.tabPosition);
        if (this.tabPosition == 0) {
            this.headViewPager.post(new Runnable() {
                @Override
                public void run() {
                    pageChangeListener.onPageSelected(0);
                }
            });
        }

    }


    private void initListView(View view) {
        this.edgeView = (EdgeTransparentView) view.findViewById(R.id.edge);
        // The faded edge is one dip narrower than a tab cell.
        this.edgeView.setEdgeWidth(this.pageRound - DensityUtil.dip2px(this.getActivity(), 1.0F));
        this.hRecyclerView = (HRecyclerView) view.findViewById(R.id.crv_tab);
        this.hRecyclerView.setHasFixedSize(true);
        HomeTabAdapter tabAdapter = new HomeTabAdapter(this.getActivity(), this.cycleLength, this.mHomeFragmentController, new HomeTabAdapter.TabClickListener() {
            @Override
            public void onTabClick(View view, int position) {
                // A click on a different tab cancels any pending sync and schedules a new one
                // tabClickDelay later, so a burst of clicks applies only the last tab.
                if (tabPosition != position) {
                    tabPosition = position;
                    mainHandler.removeCallbacks(pageSelectedRunnable);
                    mainHandler.postDelayed(pageSelectedRunnable, tabClickDelay);
                }

            }
        });
        this.hRecyclerView.setAdapter(tabAdapter);
        this.hRecyclerView.setTabSelectListener(new HRecyclerView.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                // Selections made by the strip itself are debounced the same way as tab clicks.
                if (tabPosition != index) {
                    EventTracker.trackEvent(HomePageHuaiYunFragment.this.getActivity(), "");
                    EventTracker.trackEvent(HomePageHuaiYunFragment.this.getActivity(), "");
                    tabPosition = index;
                    mainHandler.removeCallbacks(pageSelectedRunnable);
                    mainHandler.postDelayed(pageSelectedRunnable, tabClickDelay);
                }
            }
        });
        this.hRecyclerView.selectTab(this.tabPosition);
        this.hRecyclerView.setBackgroundColor(PregnancyHomeApp.getContext().getResources().getColor(R.color.transparent));
    }

    private void updateScrollTopButton(int position) {
        if (this.dateView != null) {
            // Date of the selected day, counted from the due date
            Calendar dueDate = this.mHomeFragmentController.getYuChanQi();
            // Calendar field 6 is DAY_OF_YEAR, so position 279 gives dueDate itself and 272 gives
            // the date one week before it.
            dueDate.add(6, position - 279);
            // Fields 2, 5 and 7 are MONTH, DAY_OF_MONTH and DAY_OF_WEEK. The month is zero-based,
            // hence the + 1, and the weekday runs from 1 to 7, so it is lowered by one to index
            // day_of_week from 0.
            String dateText = PregnancyHomeApp.getContext().getString(R.string.month_day_week_format, new Object[]{Integer.valueOf(dueDate.get(2) + 1), Integer.valueOf(dueDate.get(5)), PregnancyHomeApp.getContext().getResources().getStringArray(R.array.day_of_week)[dueDate.get(7) - 1]});
            this.dateView.setText(dateText);
        }

    }


    /**
     * Brings the pager and the tab strip to tabPosition, then restarts the refreshDataRunnable
     * countdown, so a burst of selections loads data only once, pageSelectDelay after the last
     * one.
     */
    Runnable pageSelectedRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.d(TAG, "mPageSelectedRunnable===>" + tabPosition);
            int curPosition = headViewPager.getCurrentItem();
            if (headViewPager != null && curPosition != tabPosition) {
                headViewPager.setCurrentItem(tabPosition);
            }
            if (hRecyclerView != null) {
                hRecyclerView.selectTab(tabPosition);
            }
            mainHandler.removeCallbacks(refreshDataRunnable);
            mainHandler.postDelayed(refreshDataRunnable, pageSelectDelay);
        }
    };
    private Runnable refreshDataRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.d(TAG, "mRefreshDataRunnable===>" + tabPosition + " mHeadLastPosition===>" + refreshStatus);
            // A negative refreshStatus skips loading on this run; afterwards refreshStatus holds
            // the last position, so later runs load.
            if (refreshStatus >= 0) {
                setCurrentPosition(tabPosition,false);
            }
            refreshStatus = tabPosition;
        }
    };

    /**
     * Despite its name, this only disables the feeds adapter.
     */
    private void isFirstItemAd() {
        if (feedsAdapter != null) {
            feedsAdapter.setEnabled(false);
        }
    }

    @Cost
    @Override
    protected void recordRefreshTime(boolean isPTRRefresh) {
        if (null == headerView) {
            return;
        }
        if (this.checkDateChanged()) {
            return;
        }
        requestParam.setTag(-1);
        // The request info is the text that getTitleForPosition builds for the current position.
        requestParam.setInfo(getTitleForPosition(tabPosition));
        requestParam.setPosition(tabPosition);
        mHomeFragmentController.loadHomeData(getActivity(), 1, requestParam, 4, isPTRRefresh);
        super.recordRefreshTime(isPTRRefresh);
    }

    @Override
    void handleRefreshEvent(HomeFragmentController.HomeRefreshEvent event) {
        // Only events that carry week data update the pager adapter, and only for the current
        // position.
        if (event.weekData != null ) {
            headAdapter.updateWeek(tabPosition,event.weekData);
        }
    }

    @Override
    void onDataRefreshed() {
        isFirstItemAd();
        if (feedsAdapter != null) {
            // The feeds and the modules are given the selected position before they reload.
            feedsAdapter.getDelegate().setPregnancyDays(tabPosition);
            feedsAdapter.getDelegate().getController().reload();
            feedsAdapter.getDelegate().resetScrollState();
        }
        if (moduleAdapter != null) {
            moduleAdapter.setPregnancyDays(tabPosition);
            moduleAdapter.getController().reload();
            moduleAdapter.refreshModules();
        }
        mHomeFragmentController.postModuleStatistics(PregnancyHomeStatisticsController.HomeModule.HOME_SIGN_IN);//签到
        mHomeFragmentController.postModuleStatistics(PregnancyHomeStatisticsController.HomeModule.HOME_BABY3D);//3D

    }
    @Override
    protected String getTitleForPosition(int position) {
        int pregnancyDays = position;
        // Only the position equal to selectedIndex, the reduced current_pos argument, passes true
        // as the last argument.
        boolean showFiX = pregnancyDays == selectedIndex;
        Calendar targetDay = updateTopVisibility(pregnancyDays);
        String pregnancyDaysStr = mHomeFragmentController.getPregnancyDaysText(cycleLength,targetDay,showFiX);
        return pregnancyDaysStr;
    }

    @Override
    @Cost
    public void onEventMainThread(ModeDataChangeEvent event) {
        LogUtil.log("getHomeData ===>HomePageHuaiYunFragment===>ModeDataChangeEvent");
        // Any mode data change triggers a full refresh.
        refreshData(true);
    }

    @Cost
    public void onEventMainThread(CounterEvent event) {
        LogUtil.log("getHomeData ===>HomePageHuaiYunFragment===>HomeModuleHandleEvent");
        // The item at event.position is removed from the feeds and, separately, from the modules,
        // each only when that adapter and the current adapter both exist.
        if (feedsAdapter != null && getCurrentAdapter() != null) {
            feedsAdapter.getDelegate().removeItem(event.position);
            getCurrentAdapter().notifyDataSetChanged();
        }
        if(moduleAdapter!=null && getCurrentAdapter()!=null){
            moduleAdapter.removeItem(event.position);
            notifyModuleChangedPosition(true);
        }
    }

    public Calendar updateTopVisibility(int pregnancyDays) {
        // Counts back from the controller's getYuChanQi date; with cycleLength 280, position 273
        // gives the date 7 days before it.
        int offset = pregnancyDays - cycleLength;
        Calendar targetDay = mHomeFragmentController.getYuChanQi();
        targetDay.add(Calendar.DAY_OF_YEAR, offset);
        return targetDay;
    }

    @Override
    protected HomeRecyclerViewAdapter createHomeDataProvider() {
        List dataList;
        // The shared cached list is used only when caching is not disabled, hasCachedData is set
        // and the list is non-empty.
        if(!PregnancyAbTestHelper.isCacheHomeDataDisabled()&&PregnancyHomeDataUtil.hasCachedData && PregnancyHomeDataUtil.cachedHomeDataList!=null&&PregnancyHomeDataUtil.cachedHomeDataList.size()>0){
            dataList=PregnancyHomeDataUtil.cachedHomeDataList;
        }else {
            dataList = mHomeFragmentController.getHomeDataManager().getHomeDataList(true, tabPosition);
        }
        // The cache is cleared in both branches, so a cached list is handed to at most one
        // adapter.
        PregnancyHomeDataUtil.cachedHomeDataList=null;
        HomeRecyclerViewAdapter adapter = new HomeRecyclerViewAdapter(getActivity(), dataList,mHomeFragmentController);
        return adapter;
    }

    @Override
    protected HomeModuleRecyclerViewAdapter createModuleAdapter() {
        List<IHomeData> dataList;
        if(!PregnancyAbTestHelper.isCacheHomeDataDisabled()&&PregnancyHomeDataUtil.hasCachedData && PregnancyHomeDataUtil.cachedModuleDataList!=null&&PregnancyHomeDataUtil.cachedModuleDataList.size()>0){
            dataList=PregnancyHomeDataUtil.cachedModuleDataList;
        }else {
            dataList = mHomeFragmentController.getHomeDataManager().getModuleDataList();
        }
        // The module cache is consumed the same way, so it is not reused by a later adapter.
        PregnancyHomeDataUtil.cachedModuleDataList=null;
        HomeModuleRecyclerViewAdapter moduleAdapter = new HomeModuleRecyclerViewAdapter(getActivity(), dataList);
        return moduleAdapter;
    }

    @Override
    protected void onHidden() {
        // The wave stops while the page is hidden and restarts in onShown.
        if(waveAnimation!=null){
            waveAnimation.stopWave();
        }
    }

    @Override
    protected void onShown() {
        if(waveAnimation!=null){
            waveAnimation.startWave();
        }
    }

    @Override
    void initAdView() {

    }

    @Override
    int getContentOffset() {
        return 1;
    }
}
