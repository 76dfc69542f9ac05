package com.oblatia.pregnancy.plugin.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.widget.cachefragment.CacheFragment;
import com.oblatia.pregnancy.plugin.widget.cachefragment.CacheFragmentDataModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

/**
 * One day's page of the pregnant home: the page's head (createHeaderView, bound in initContentViews), the day's cards
 * (createCardAdapter) and the day's modules (createRecyclerAdapter), one under the other. The page asks the controller
 * for its day (refreshCard); when the day's data comes (a HomeRefreshEvent of its day) both lists show the
 * controller's data again and the page hears of it (onDayDataLoaded). The day comes from the page's arguments or,
 * on a page reused by a cached pager, from its data model (applyIntentData).
 */
public abstract class NewBaseHomePageFragment extends CacheFragment<CacheFragmentDataModel> {

    @Inject
    protected HomeFragmentController mHomeFragmentController;
    protected Activity mContext;
    protected View rootView;
    protected View contentView;
    /** The day's cards. */
    protected RecyclerView recyclerView;
    /** The day's modules. */
    private RecyclerView moduleView;
    protected HomeRecyclerViewAdapter homeAdapter;
    protected HomeModuleRecyclerViewAdapter adapter;
    /** What the page asks the controller for: its day. */
    protected HomeDataRequestParam cardModel = new HomeDataRequestParam();
    /** The day handed by a cached pager; null on a page made from its arguments. */
    protected CacheFragmentDataModel cacheDataModel;
    /** The ad request of the page's list; the ad SDK stands in and none is made. */
    protected CRRequestConfig pageRefresher;
    protected Handler handler = new Handler();
    /** The page's views were made once. */
    protected boolean isCached;
    protected boolean hasModeChanged;
    /** The page's day (0 the first day of the pregnancy), the pager's page count and today's page. */
    protected int position;
    protected int range;
    protected int todayPos;
    protected int cardWidth;

    abstract int getFragmentType();

    abstract void onReset();

    abstract View createHeaderView();

    abstract void initContentViews(View headerView);

    abstract void onDayDataLoaded(HomeFragmentController.HomeRefreshEvent event);

    /** The page is the pager's current page. */
    abstract void onPageSelected();

    protected abstract HomeRecyclerViewAdapter createCardAdapter();

    protected abstract HomeModuleRecyclerViewAdapter createRecyclerAdapter();

    protected abstract String getDayTitle(int day);

    protected abstract void onItemChanged(int position);

    protected abstract void pauseWave();

    protected abstract void startWave();

    public abstract void applyIntentData(CacheFragmentDataModel model);

    public abstract void release();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        PregnancyToolApp.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_home_page, container, false);
        initView(rootView);
        return rootView;
    }

    protected void initView(View rootView) {
        contentView = rootView.findViewById(R.id.home_page_content);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_home_cards);
        moduleView = (RecyclerView) rootView.findViewById(R.id.rv_home_modules);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);
        moduleView.setLayoutManager(new LinearLayoutManager(mContext));
        moduleView.setNestedScrollingEnabled(false);
        homeAdapter = createCardAdapter();
        recyclerView.setAdapter(homeAdapter);
        adapter = createRecyclerAdapter();
        moduleView.setAdapter(adapter);
        View headerView = createHeaderView();
        ((ViewGroup) rootView.findViewById(R.id.home_page_header)).addView(headerView);
        initContentViews(headerView);
        refreshCard(true);
    }

    /** The page shows its day again and asks for it anew. */
    public void refreshData() {
        refreshCard(false);
    }

    /** The page has asked for its day (the page's own refreshCard asks the controller). */
    protected void refreshCard(boolean clearData) {
        if (clearData && homeAdapter != null) {
            homeAdapter.clearCachedData();
        }
    }

    /** The card list shows the controller's cards of the day. */
    protected void refreshCardList() {
        if (homeAdapter == null || mHomeFragmentController == null) {
            return;
        }
        // a copy: the adapter clears its own list before it adds the new one
        List<List<? extends IHomeData>> cards = new ArrayList<>(mHomeFragmentController.getHomeFragmentManager().getContentList(true, position));
        homeAdapter.replaceData(cards);
        homeAdapter.notifyDataSetChanged();
    }

    /** The module list shows the controller's modules of the day. */
    protected void refreshListView() {
        if (adapter == null || mHomeFragmentController == null) {
            return;
        }
        adapter.setData(mHomeFragmentController.getHomeFragmentManager().getHomeItems(true, position));
        adapter.notifyDataSetChanged();
    }

    /** A reused page asks for the day it was handed. */
    protected void refreshDelayed() {
        refreshCard(true);
    }

    /** A reused page shows what it holds of the day it was handed. */
    protected void updateSubviews() {
        refreshCardList();
        refreshListView();
    }

    protected boolean isCacheModel() {
        return cacheDataModel != null;
    }

    /** No day was handed to the page: neither arguments nor a data model. */
    protected boolean isDataEmpty() {
        return getArguments() == null && cacheDataModel == null;
    }

    public void onEventMainThread(HomeFragmentController.HomeRefreshEvent event) {
        if (rootView == null || event.param == null || event.param.getPosition() != position) {
            return;
        }
        refreshCardList();
        refreshListView();
        onDayDataLoaded(event);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null) {
            onPageSelected();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            startWave();
        }
    }

    @Override
    public void onPause() {
        pauseWave();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        release();
        super.onDestroy();
    }
}
