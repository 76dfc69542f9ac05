/*
 * Shows week-by-week knowledge tips as tabbed pages, one KnowledgeTipsByWeekFragment per week. The
 * entry type read from the intent chooses which weeks exist: fillWeekTitles fills weekList and the
 * tab titles together, and prepareFragmentArgs hands each page's week to its fragment. After the
 * superclass is created, setupCurrentWeek opens the page for the current pregnancy week and
 * registerPageListener tracks page changes with the controller's mode label.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.KnowledgeController;
import com.oblatia.pregnancy.plugin.ui.tools.ToolTabBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class KnowledgeTipsByWeekActivity extends ToolTabBaseActivity {
    public static final String EXTRA_ID = "";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MODE = "mode";
    /**
     * Read from the intent by handleIntent; 19 and 20 narrow the week range, and any other value
     * uses weeks 1 to 42.
     */
    private int entryType;//入口

    private String title;
    private int mode;

    @Inject
    KnowledgeController mKnowledgeController;

    protected void inject() {
        PregnancyToolApp.inject(this);
    }

    /**
     * Filled in step with the tab titles, so index i holds the week shown on page i.
     */
    private List<Integer> weekList = new ArrayList<>();  //有序的周数列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupCurrentWeek();
        registerPageListener();
    }

    @Override
    protected void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Missing extras leave entryType and mode at 0 and title null.
            entryType = bundle.getInt(EXTRA_ID, 0);
            title = bundle.getString(EXTRA_TITLE);
            mode = bundle.getInt(EXTRA_MODE, 0);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarCommon.setTitle(title);
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
    }

    private void setupCurrentWeek() {
        int[] current = PregnancyCycleUtil
                .getGestationWeekInfo(mKnowledgeController.getDueDate());
        // A week of 0 or below is treated as week 1.
        int currentPosition = current[0] > 0 ? current[0] : 1;
        // Type 19 clamps the week into its ranges, then turns it into a 1-based page by searching
        // weekList, which must already be filled; e.g. week 12 is found at index 2, giving page 3,
        // and week 20 moves up to 28, found at index 4, giving page 5.
        if (entryType == 19) {
            if (currentPosition < 10) {
                currentPosition = 10;
            }
            if (currentPosition > 13 && currentPosition < 28) {
                currentPosition = 28;
            }
            for (int i = 0; i < weekList.size(); i++) {
                if (currentPosition == weekList.get(i)) {
                    currentPosition = i + 1;
                    break;
                }
            }
        } else if (entryType == 20) {
            // 页面从第28周开始
            currentPosition = currentPosition - 27;
            // With pages starting at week 28, week 30 becomes page 3, and any week before 28 falls
            // to page 1.
            if (currentPosition <= 0) {
                currentPosition = 1;
            }
        }
        // Pages are 0-based, so page 1 selects the first tab; other entry types use the week
        // directly, e.g. week 12 selects item 11, which holds week 12.
        viewPager.setCurrentItem(currentPosition - 1);
    }

    private void registerPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                HashMap<String, String> stringsMap = new HashMap<String, String>();
                // Each selected page sends one tracking event carrying the controller's mode
                // label; the position itself is not recorded.
                stringsMap.put("", mKnowledgeController.getModeLabel(KnowledgeTipsByWeekActivity.this));
                EventTracker.trackEventMap(PregnancyToolApp.getContext(), "", stringsMap);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected Class<?> getFragmentClass() {
        return KnowledgeTipsByWeekFragment.class;
    }

    @Override
    protected void prepareFragmentArgs(int position, Bundle bundle) {
        // Each fragment gets the week at its position plus the entry type and mode, so weekList
        // must hold an entry for every page position.
        bundle.putInt("week", weekList.get(position));
        bundle.putInt("id", entryType);
        bundle.putInt("mode", mode);
    }

    @Override
    protected void fillWeekTitles(List<String> weekTitle) {
        if (entryType == 19) {
            // Type 19 gives 19 pages: weeks 10 to 13, then weeks 28 to 42.
            for (int i = 10; i <= 13; i++) {
                weekList.add(i);
                weekTitle.add((i) + "");
            }
            for (int i = 28; i <= 42; i++) {
                weekList.add(i);
                weekTitle.add((i) + "");
            }
        } else if (entryType == 20) {
            // Type 20 gives 15 pages, weeks 28 to 42.
            for (int i = 28; i <= 42; i++) {
                weekList.add(i);
                weekTitle.add((i) + "");
            }
        } else {
            for (int i = 1; i <= 42; i++) {
                weekList.add(i);
                weekTitle.add((i) + "");
            }
        }

    }
}
