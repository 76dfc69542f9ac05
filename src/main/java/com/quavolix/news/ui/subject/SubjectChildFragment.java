/*
 * One page of a subject's pager, listing the items of a single classify id in a pull-to-refresh
 * list. It shares a scroll layout, banner image and pager with the hosting activity. requestData
 * and loadNextPage send requests through NewsSubjectHelper and set loading. Results come back to
 * onEventMainThread, which drops events for other classify ids, replaces or appends items, feeds
 * the adapter and clears loading. setupViews must run before bindListeners; initListeners binds
 * the shared scroll layout only when this page is the pager's current item, then loads the first
 * page.
 */
package com.quavolix.news.ui.subject;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.news.R;
import com.quavolix.news.base.NewsBaseFragment;
import com.quavolix.news.controller.NewsSubjectHelper;
import com.quavolix.news.event.NewsSubjectEvent;
import com.quavolix.news.model.SubjectHomeModel;
import com.quavolix.news.model.SubjectItemInfoModel;
import com.quavolix.news.view.subject.SubjectPullRefreshListView;
import com.quavolix.news.view.subject.SubjectPullScrollView;
import com.quavolix.news.view.subject.SubjectScrollHelper;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.listener.ScrollListenerWrapper;
import com.oblatia.framework.ui.views.LoadingView;
import com.quavolix.pullrefresh.ListFooterUtil;
import com.quavolix.pullrefresh.ListFooterUtil.ListViewFooterState;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectChildFragment extends NewsBaseFragment implements SubjectScrollHelper.ScrollableContainer {

    /**
     * 滑动
     */
    SubjectPullScrollView scrollLayout;
    /**
     * 下拉刷新
     */
    SubjectPullRefreshListView refreshListView;
    /**
     * 加载状态View
     */
    LoadingView loadingView;
    /**
     * 专题详情展示适配器
     */
    SubjectChildAdapter adapter;
    /**
     * 专题数据源
     */
    List<SubjectItemInfoModel> items = new ArrayList<>();
    /**
     * listview footer
     */
    private View footerView;
    /**
     * 布局inflater
     */
    private LayoutInflater inflater;
    /**
     * listview 是否正在加载，防止点击抖动
     */
    private boolean loading;
    /**
     * 专题顶部背景图
     */
    ImageView bannerBg;
    /**
     * 专题id
     */
    int specialId;
    /**
     * 子专题id
     */
    int classifyId;
    /**
     * 子专题name
     */
    String classifyName;
    /**
     * 当前专题所在坐标
     */
    int position;
    /**
     * 是否当前界面
     */
    private boolean visibleHint;
    /**
     * @Fields updateBanner : 顶部更新提示banner
     */
    private RelativeLayout updateBanner;
    /**
     * @Fields loadingBanner ：加载中banner
     */
    private RelativeLayout loadingBanner;
    /**
     * @Fields headerView ：head view
     */
    private View headerView;
    /**
     * 入口
     */
    int entrance;

    /***
     * @param specialId     专题id
     * @param classifyId    子专题id
     * @param className     子专题name
     * @param position      位于view pager 坐标
     * @param visibleHint   是否展现
     * @param entrance      入口
     * @return SubjectChildFragment
     */
    public static SubjectChildFragment newInstance(int specialId, int classifyId, String className, int position, boolean visibleHint, int entrance) {
        // Every value goes into the arguments bundle under the keys initParams reads back, so the
        // fields survive fragment recreation.
        SubjectChildFragment fragment = new SubjectChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("entrance", entrance);
        bundle.putInt("special_id", specialId);
        bundle.putInt("classifyId", classifyId);
        bundle.putString("classifyName", className);
        bundle.putInt("position", position);
        bundle.putBoolean("userVisibleHint", visibleHint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        // Needs the bundle from newInstance, since a fragment created otherwise has null arguments
        // and fails here. Missing keys read as 0, null or false.
        Bundle filter = getArguments();
        specialId = filter.getInt("special_id");
        classifyId = filter.getInt("classifyId");
        classifyName = filter.getString("classifyName");
        position = filter.getInt("position");
        visibleHint = filter.getBoolean("userVisibleHint");
        entrance = filter.getInt("entrance");

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_subject_child_page;
    }

    @Override
    protected void setupViews(View filter) {
        // These views belong to the activity layout, not this fragment's root, so every child page
        // works on the same scroll layout and banner image.
        scrollLayout = (SubjectPullScrollView) getActivity().findViewById(R.id.news_home_scroll_layout);
        bannerBg = (ImageView) getActivity().findViewById(R.id.ivBannerBg);
        inflater = SkinManager2.from(getActivity()).getLayoutInflater();
        refreshListView = (SubjectPullRefreshListView) getRootView().findViewById(R.id.news_home_listview);
        loadingView = (LoadingView) getRootView().findViewById(R.id.news_home_loadingView);
        // Order matters: setupHeader uses loadingView, bannerBg and scrollLayout found above, and
        // applySkin below styles the banners that setupHeader creates.
        setupHeader();
        footerView = ListFooterUtil.getInstance().createFooterView(inflater, null, false);
        refreshListView.addFooterView(footerView);
        // The footer starts hidden and switches to LOADING only when a next page is requested.
        ListFooterUtil.getInstance().updateFooterView(footerView, ListViewFooterState.HIDE, null);
        applySkin();
    }

    /**
     * 在改变背景的时候,设置对应的背景图片
     */
    public void applySkin() {
        SkinManager.getInstance().setDrawableBackground(loadingBanner, R.drawable.bottom_bg);
        SkinManager.getInstance().setDrawableBackground(updateBanner, R.drawable.bottom_bg);
    }

    private void setupHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_subject_head_animation, null);
        refreshListView.addHeaderView(headerView);
        loadingBanner = (RelativeLayout) headerView.findViewById(R.id.rl_loadding);
        updateBanner = (RelativeLayout) headerView.findViewById(R.id.rl_update);
        refreshListView.setBannerView(bannerBg);
        refreshListView.bindHeader(updateBanner, loadingBanner, scrollLayout);
        // 点击加载页重新请求数据
        loadingView.setOnClickListener(new SubjectChildFragment$1(this));
    }

    public void bindListeners() {
        // Returns quietly until setupViews has found the activity's views and setupHeader has
        // created the banners.
        if (scrollLayout == null || updateBanner == null || loadingBanner == null || bannerBg == null) {
            return;
        }

        scrollLayout.bindHeader(updateBanner, loadingBanner, bannerBg);
        // Registers this page as the scroll helper's current container; the helper then reaches
        // this page's list through getListView.
        scrollLayout.getScrollHelper().setCurrentScrollableContainer(this);

        // One listener serves both the list's pull and the scroll layout's pull, so either gesture
        // ends in onRefresh.
        SubjectPullRefreshListView.OnRefreshListener listener = new SubjectPullRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                SubjectChildFragment.this.onRefresh();
            }
        };
        refreshListView.setOnRefreshListener(listener);

        scrollLayout.setOnRefreshListener(listener);

        refreshListView.setOnScrollListener(new ScrollListenerWrapper(getActivity(), new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    // Loading the next page triggers only when scrolling stops with the last
                    // visible row within four of the end. For example, with 30 rows, a last
                    // visible position of 26 or more qualifies.
                    if (view.getLastVisiblePosition() >= view.getCount() - 4) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            // loading blocks a second request while one is in flight, and items
                            // must already hold a first page to page from.
                            if (!loading) {
                                if (items.size() > 0 && NetworkUtils.isNetworkAvailable(AppContext.getApplication())) {
                                    ListFooterUtil.getInstance().updateFooterView(footerView, ListViewFooterState.LOADING, "");
                                    loadNextPage();
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        }));
    }

    /**
     * 请求下一页
     */
    private void loadNextPage() {
        // With no items there is no ordinal to page from, so the footer is marked COMPLETE and
        // nothing is sent.
        if (items == null || items.size() <= 0) {
            ListFooterUtil.getInstance().updateFooterView(footerView, ListViewFooterState.COMPLETE, "");
            return;
        }
        // The last item's ordinal anchors the next page, which is requested with direction "next".
        // loading stays true until onEventMainThread clears it.
        String ordinal = String.valueOf(items.get(items.size() - 1).getOrdinal());
        loading = true;
        NewsSubjectHelper.getInstance().requestSubjectDetailDefault(specialId, String.valueOf(classifyId), ordinal, "next");
        if (StringUtils.isEmpty(ordinal)) {
            ListFooterUtil.getInstance().updateFooterView(footerView, ListViewFooterState.COMPLETE, "");
        }
    }

    /**
     * The first result creates the adapter with that page, and later calls append to it. The
     * adapter gets the event's page rather than the items field, so onEventMainThread clears both
     * before a refresh to keep them in step.
     */
    private void updateAdapter(List<SubjectItemInfoModel> list) {
        if (adapter == null) {
            adapter = new SubjectChildAdapter(this, getContext(), list, classifyId, classifyName, visibleHint, entrance);
            refreshListView.setAdapter(adapter);
        } else {
            adapter.addItems(list);
        }

    }

    @Override
    protected void bindData() {
        initParams();//设置参数
        titleBarCommon.setCustomTitleBar(-1);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Requests the first page, passing an empty ordinal and direction. The full-page loading
     * status is shown only when there is nothing to display yet, so a refresh keeps the current
     * list visible.
     */
    public void requestData() {
        if (loading) {
            return;
        }
        loading = true;
        if (items == null || items.size() < 1) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        NewsSubjectHelper.getInstance().requestSubjectDetailDefault(specialId, String.valueOf(classifyId), "", "");
    }

    public void onEventMainThread(NewsSubjectEvent event) {
        // Every child page's requests go through NewsSubjectHelper, so events with an empty
        // classifyId, or one different from this page's, are ignored.
        if (StringUtils.isEmpty(event.classifyId) || !event.classifyId.equals(String.valueOf(classifyId)))
            return;
        // Any matching event stops the footer's loading state, whether it succeeded or not.
        ListFooterUtil.getInstance().updateFooterView(footerView, ListViewFooterState.COMPLETE, "");
        if (event != null && event.isSuccess && event.data != null && ((SubjectHomeModel) event.data).getItem() != null) {
            // isLoadMore appends the page. Otherwise a refresh replaces both the adapter's items
            // and the items field.
            if (event.isLoadMore) {
                items.addAll(((SubjectHomeModel) event.data).getItem());
            } else {
                if (adapter != null) {
                    adapter.clearItems();
                }
                items.clear();
                items.addAll(((SubjectHomeModel) event.data).getItem());

            }
            updateAdapter(((SubjectHomeModel) event.data).getItem());
        }
        // Runs for successful and failed events alike; showResult then picks the list or the empty
        // or no-network layout from items.
        showRefreshSuccess();
        // Cleared only after the update, which allows the next request or page load.
        loading = false;

    }

    @Override
    protected void initListeners() {
        ViewPager viewpager = (ViewPager) getActivity().findViewById(R.id.news_home_viewpager);
        // Only the visible page takes over the shared scroll layout. For example, with position 2
        // and current item 0 the listeners are not bound, yet requestData still loads this page's
        // data.
        boolean callFragment = position == viewpager.getCurrentItem();//是否显示的是当前页
        if (callFragment) {
            bindListeners();
        }
        requestData();
    }

    @Override
    public View getListView() {
        return refreshListView;
    }

    /**
     * @Title: onRefresh 下拉刷新
     */
    private void onRefresh() {
        try {
            loadingView.hide();
            // Without a connection no request is sent; the no-network message appears after 500 ms
            // and loading is left unchanged.
            if (!NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showResult(getResources().getString(R.string.not_network));
                    }
                }, 500);
                return;
            }
            // Viewed marks for this classify id are dropped before the reload, so
            // SubjectViewRecorder starts empty for the new list.
            if (!loading) {
                SubjectViewRecorder.getInstance().clearRecord(classifyId);
                requestData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showResult(String str) {
        String result = "";
        String failResult = str;
        try {
            // The second argument tells both views whether any items exist.
            scrollLayout.showRefreshResult(StringUtils.isEmpty(result) ? failResult : "", items.size() > 0);
            refreshListView.showRefreshResult(!StringUtils.isEmpty(result) ? "" : failResult, items.size() > 0);
            // With no items, the list is hidden and the loading view shows either the no-network
            // status or the no-data text, chosen by the current connection. Otherwise the loading
            // view is hidden and the list shown.
            if (items == null || items.size() < 1) {
                //无数据布局
                if (!NetworkUtils.isNetworkConnected(getActivity().getApplication())) {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                } else {
                    loadingView.setContent(getActivity(), LoadingView.STATUS_NODATA, "没有更多数据啦~\n");
                }
                refreshListView.setVisibility(View.GONE);
            } else {
                loadingView.hide();
                refreshListView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showRefreshSuccess() {
        showResult("刷新成功");
    }

    /**
     * 设置编辑模式
     *
     * @param editMode 业务编辑模式
     */
    public void setEditMode(boolean editMode) {
        // Turning edit mode on redraws the list at once. Turning it off only updates the adapter's
        // flag, leaving rows as drawn until the adapter redraws for another reason.
        if (adapter != null) {
            adapter.setShowExposure(editMode);
            if (editMode)
                adapter.notifyDataSetChanged();
        }
    }
}
