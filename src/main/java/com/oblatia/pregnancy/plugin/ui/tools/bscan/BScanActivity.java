/*
 * Shows B-scan content as pages of a ViewPager linked to a sliding tab strip. onCreate reads the
 * starting week from the intent, sets up the views and asks the injected controller to load data
 * while a loading view hides the content. When loading finishes, onEventMainThread installs a new
 * pager adapter, links the tabs and moves to the page for the starting week, and destroying the
 * screen asks the controller to refresh the data. The controller must be injected before onCreate,
 * since requestData and sometimes parseIntent use it.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.BScanController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.widget.SlidingTabLayout;
import com.oblatia.pregnancy.tools.R;

import javax.inject.Inject;

/**
 * B超界面
 */
public class BScanActivity extends PregnancyActivity {

    public static final String TAG_WEEK = "";


    @Inject
    BScanController controller;////controller 通过 注入 获取
    LinearLayout container;
    protected SlidingTabLayout tabLayout;
    protected ViewPager viewPager;
    private int currentPage = 0;
    /**
     * This stays 0 when the intent has no extras, which later selects page 0.
     */
    int initialWeek = 0; //初始化的

    LoadingView loadingView;
    /**
     * Makes the first onPageSelected call go untracked, while every later one records an event.
     */
    private boolean skipFirstStatistics = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bscan);
        parseIntent(getIntent());
        initViews();
        requestData();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setTitle(R.string.tool_bscan);
    }

    protected void parseIntent(Intent intent) {
        if (intent.getExtras() != null) {
            // A missing extra yields -1, and any value of -1 or less falls back to
            // controller.getRequester().
            initialWeek = getIntent().getIntExtra(TAG_WEEK, -1);
            if (initialWeek <= -1) {
                initialWeek = controller.getRequester();
            }
        }
    }

    protected void initViews() {
        titleBarCommon.getTitleBarView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
        container = (LinearLayout) findViewById(R.id.llContainer);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (skipFirstStatistics) {
                    skipFirstStatistics = false;
                } else
                    EventTracker.trackEvent(PregnancyToolApp.getContext(), "");

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 获取列表数据
    private void requestData() {
        // The null check guards only the loading view; container is still assumed to be present.
        if (loadingView != null) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            container.setVisibility(View.GONE);
        }
        controller.loadBScanData(this);
    }

    private void selectInitialPage() {
        // The page index is the week minus 6, clamped to 0..40. Week 4 gives page 0, week 20 gives
        // page 14, and week 50 gives page 40.
        currentPage = initialWeek - 6;
        if (currentPage < 0) {
            currentPage = 0;
        } else if (currentPage > 40) {
            currentPage = 40;
        }
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Each refresh event builds a new adapter, so the pages are rebuilt and the starting week's
     * page is selected again rather than the page last viewed.
     */
    public void onEventMainThread(BScanController.BScanRefreshEvent event) {
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        container.setVisibility(View.VISIBLE);
        BScanPagerAdapter adapter = new BScanPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        selectInitialPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is asked to refresh with this activity after the superclass's teardown
        // has run.
        controller.refreshBScanData(this);
    }
}
