/*
 * Shows the items under one category as a set of tabs, each a ViewPager page with its own
 * fragment. Intent extras give the category id, name, tab type and an isAge flag; with isAge equal
 * to 1 the tabs are requested from the controller and arrive in onEventMainThread, otherwise one
 * tab of the given type is built locally. Both paths end in showTabs, which refills tabModels and
 * fragments in place, the two lists the pager adapter reads, and then refreshes the pager and tab
 * strip. initViews must run before loadData, since the load path uses loadingView, pagerAdapter
 * and tabLayout.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.EarlyEducationAssistantTabModel;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.EducationCateGoryRankingListController;
import com.oblatia.pregnancy.ybbhome.event.AssistantTabListEvent;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.EducationCategoryAlbumDetailFragment;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.pregnancy.ybbtools.widget.SlidingTabLayout;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * 分类下列表页（包含title和tab）
 */
public class EducationCategoryDetailActivity extends PregnancyHomeBaseActivity implements ViewPager.OnPageChangeListener {
    private static String isAgeExtra = "isAge";
    private static String classifyIdExtra = "classifyId";
    private static String nameExtra = "name";
    private static String typeExtra = "type";

    @Inject
    EducationCateGoryRankingListController controller;

    @ActivityExtra("classifyId")
    private int classifyId;

    @ActivityExtra("type")
    private int tabType;

    @ActivityExtra("name")
    private String categoryName;

    /**
     * Shared by reference with pagerAdapter, whose page count is this list's size.
     */
    private ArrayList<EarlyEducationAssistantTabModel> tabModels = new ArrayList<>();

    private View contentView;
    private ViewPager viewPager;

    /**
     * Kept the same length as tabModels by showTabs, because the adapter pairs the two lists by
     * index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    /**
     * Index of the page selected last; onPageSelected reads it before overwriting it, and showTabs
     * resets it to 0.
     */
    private int currentPosition;
    private SlidingTabLayout tabLayout;
    /**
     * 1 selects the controller-driven tab list; any other value, including the default 0, builds a
     * single tab from tabType.
     */
    @ActivityExtra("isAge")
    private int isAge = 0;
    LoadingView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_layout_early_education_category_detail);
        titleBarCommon.setTitle(categoryName);
        initViews();
        loadData();
        initListeners();
    }

    final void loadData() {
        if (isAge == 1) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            controller.loadCategoryTabs(isAge, classifyId);
            // Swipe-back stays off for the rest of this activity; nothing in this class turns it
            // on again.
            setSwipeBackEnable(false);
        } else {
            // No request here: a single tab of type tabType, so for example type 3 gives one
            // cartoon page and type 4 gives an empty pager.
            ArrayList<EarlyEducationAssistantTabModel> tabMs = new ArrayList<>();
            EarlyEducationAssistantTabModel tab = new EarlyEducationAssistantTabModel();
            tab.setType(tabType);
            tabMs.add(tab);
            showTabs(tabMs);
        }
    }

    /**
     * Rebuilds both lists in place, because the pager adapter holds these same list objects. One
     * fragment is added per tab with type 1, 2, 3 or 5, in tab order. A tab of any other type is
     * dropped, so each page keeps its title.
     */
    private void showTabs(List<EarlyEducationAssistantTabModel> tabs) {
        tabModels.clear();
        fragments.clear();
        tabModels.addAll(tabs);
        for (EarlyEducationAssistantTabModel tabM : tabs) {
            // Example: tab types 1, 4, 3 leave tabModels as 1, 3 and fragments as album(1) and
            // cartoon, so index 1 pairs the cartoon page with its model; types 1 and 2 share the
            // album fragment, told apart by its first argument.
            switch (tabM.getType()) {
                case 1:
                    fragments.add(EducationCategoryAlbumDetailFragment.newInstance(1, classifyId, isAge));
                    break;
                case 2:
                    fragments.add(EducationCategoryAlbumDetailFragment.newInstance(2, classifyId, isAge));
                    break;
                case 3://卡通动漫
                    fragments.add(EducationAssistantCartoonDetailFragment.newInstance(classifyId, isAge));
                    break;
                case 5:
                    fragments.add(EduAssistPicBookCateDetailFrag.newInstance(classifyId, isAge));
                    break;
                default:
                    // Removes from tabModels while the loop walks tabs, a different list at both
                    // call sites, so the iteration is unaffected.
                    tabModels.remove(tabM);
                    break;
            }
        }
        pagerAdapter.notifyDataSetChanged();
        // Called again after the data change, as in initViews, so the tab strip is bound to the
        // refilled adapter.
        tabLayout.setViewPager(viewPager);
        currentPosition = 0;
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        contentView = findViewById(R.id.rlContain);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabModels, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Up to two pages on each side of the current one are kept alive.
        viewPager.setOffscreenPageLimit(2);
        // The adapter is still empty here; showTabs binds it again once tabs exist.
        tabLayout.setViewPager(viewPager);
    }

    private void initListeners() {
        viewPager.addOnPageChangeListener(this);
        loadingView.setOnClickListener(new EducationCategoryDetailActivity$1(this));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Guards tabModels.get(currentPosition) against an index past the list end; when the check
        // fails, currentPosition is not updated.
        if (currentPosition < tabModels.size()) {
            Map<String, String> map = new HashMap<>();
            map.put("before_after", String.format(Locale.getDefault(), "%s_%s", tabModels.get(currentPosition), tabModels.get(position)));
            currentPosition = position;
        }
    }

    protected class TabPagerAdapter extends FragmentStatePagerAdapter {
        List<EarlyEducationAssistantTabModel> models;
        List<Fragment> fragments;

        /**
         * Takes raw lists and stores the same references, so later changes made by showTabs show
         * up here.
         */
        public TabPagerAdapter(FragmentManager fm, List tabModels, List fragments) {
            super(fm);
            this.models = tabModels;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return models.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from models, so getItem relies on fragments being at least as long.
            return models.size();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * title becomes the title bar text through the name extra; type only matters when isAge is not
     * 1.
     */
    public static void enterActivity(Context context, int isAge, int classifyId, String title, int type) {
        Intent intent = makeIntent(context);
        intent.putExtra(isAgeExtra, isAge);
        intent.putExtra(classifyIdExtra, classifyId);
        intent.putExtra(nameExtra, title);
        intent.putExtra(typeExtra, type);
        context.startActivity(intent);
    }

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, EducationCategoryDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Non-empty tabs hide the loading view, show the content container and rebuild the pages; an
     * empty list gives NODATA when online and NONETWORK when offline, and the click listener
     * retries from either state.
     */
    public void onEventMainThread(AssistantTabListEvent event) {
        List<EarlyEducationAssistantTabModel> tabs = event.getTabs();
        if (!TextFormatUtil.isEmptyList(tabs)) {
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            contentView.setVisibility(View.VISIBLE);
            showTabs(tabs);
        } else {
            if (NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }
    }

}
