/*
 * Shows one day's list of home cards in a RecyclerView with a load-more footer, fed page by page
 * by a MotherTodayPresenter through the MotherTodayView callbacks. The parent
 * MotherTodayContainerFragment supplies the controller, calendar and day index, and the position
 * argument goes to the presenter and the adapter. Loading is lazy: the first request goes out only
 * once the fragment is both visible to the user and past onActivityCreated, and the requested flag
 * blocks repeats until the view is destroyed or the fragment detaches. Scrolling to the last item
 * asks for the next page; showData appends results to dataList, which the adapter shares, while
 * showError rolls the page counter back and offers a retry. Scrolling also shows or hides a sticky
 * ask bar and button, based on where the ask header card sits.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_today;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.pregnancy.data.BabyInfo;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.TodayBabyChangeBean;
import com.oblatia.pregnancy.event.MultiValueEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.ui.home.HomeModuleRecyclerViewAdapter;
import com.oblatia.pregnancy.plugin.ui.home.card.MoreHolder;
import com.oblatia.pregnancy.plugin.ui.home.mother_today.adapter.FooterRecyclerViewAdapter;
import com.oblatia.pregnancy.plugin.ui.home.mother_today.presenter.MotherTodayPresenter;
import com.oblatia.pregnancy.plugin.ui.home.mother_today.presenter.MotherTodayView;
import com.oblatia.sdk.core.DensityUtil;
import com.quavolix.pullrefresh.ListFooterUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @desc 准妈今日列表的父Fragment
 *
 */
public class MotherTodayParentFragment extends PeriodBaseFragment implements MotherTodayView {

    private HomeFragmentController homeController;
    private Calendar calendar;
    private int dayIndex;
    private int position;
    /**
     * Inner adapter taken from todayAdapter in initView; it handles visibility, scroll exposure
     * and events, while todayAdapter wraps it with the footer.
     */
    private HomeModuleRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private FooterRecyclerViewAdapter todayAdapter;
    private View footerView;
    private LoadingView loadingView;
    private boolean hasMore;//是否有下一页
    private Activity activity;
    private MotherTodayPresenter presenter;
    /**
     * The same list object is handed to FooterRecyclerViewAdapter, so it is filled in place by
     * showData and cleared in place by resetLoadState, never replaced.
     */
    private List<IHomeData> dataList = new ArrayList<>();
    private BabyInfo babyInfo;
    private String babyDesc;
    private LinearLayoutManager layoutManager;
    private View askButton;
    private View askTopLayout; //置顶栏布局
    /**
     * 10dp in pixels; the ask header counts as scrolled away once its top is at or above minus
     * this value.
     */
    private int scrollThreshold;//判断伸缩的滑动距离阀值

    /**
     * The position stored here is read back in onCreate, passed to the presenter, and given to the
     * adapter as position - 1.
     */
    public static MotherTodayParentFragment newInstance(int position) {
        MotherTodayParentFragment fragment = new MotherTodayParentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; the threshold is converted here
        // because conversion needs a context.
        activity = (Activity) context;
        //滑动距离阀值
        scrollThreshold = DensityUtil.dip2px(activity, 10.0F);
    }

    /**
     * Set by tryLoadData when the first request goes out, and cleared by resetLoadState so a
     * recreated view loads again.
     */
    protected boolean requested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        if (getParentFragment() != null) {
            // The cast assumes the parent is a MotherTodayContainerFragment; with no parent,
            // controller and calendar stay null and the presenter receives nulls.
            MotherTodayContainerFragment parentFragment = (MotherTodayContainerFragment) getParentFragment();
            homeController = parentFragment.getHomeFragmentController();
            calendar = parentFragment.getCalendar();
            dayIndex = parentFragment.getDayIndex();
            if (homeController != null) {
                homeController.setCurrentModule(PregnancyHomeStatisticsController.HomeModule.HOME_DAILY_TIPS);
            }
        }
        this.presenter = new MotherTodayPresenter(this, homeController, calendar, dayIndex, position);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_mother_today_parent;
    }

    @Cost
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view ready before tryLoadData, so a fragment that was already visible starts
        // loading here.
        viewCreated = true;
        tryLoadData();
    }

    private boolean userVisible;
    private boolean viewCreated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this runs before onActivityCreated, viewCreated is still false, so tryLoadData does
        // nothing here and the load starts from onActivityCreated instead.
        this.userVisible = isVisibleToUser;
        // Exposure and show callbacks only make sense once cards are loaded, so they are skipped
        // while the list is empty.
        boolean hasData = adapter != null && dataList != null && !dataList.isEmpty();
        if (hasData) {
            adapter.setVisibleToUser(isVisibleToUser);
        }
        if (isVisibleToUser) {
            if (hasData) {
                if (homeController != null) {
                    homeController.exposeModuleByCode(0);
                }
                if (adapter != null) {
                    adapter.onShow();
                    adapter.checkVisibleItems();
                }
            }
            // Called on every show; the requested flag makes every call after the first a no-op.
            tryLoadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() != null) {
            MotherTodayContainerFragment parentFragment = (MotherTodayContainerFragment) getParentFragment();
            // Each resume while nested in a parent fragment marks the adapter visible again.
            if (adapter != null) {
                adapter.setVisibleToUser(true);
            }
        }
    }

    @Override
    protected void initView(View view) {
        titleBarCommon.setVisibility(View.GONE);
        askTopLayout = view.findViewById(R.id.layout_ask_top);
        loadingView = (LoadingView) view.findViewById(R.id.id_loading_view);
        askButton = view.findViewById(R.id.ask);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_today_parent);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps a reference to dataList, so later appends show up after
        // notifyDataSetChanged.
        todayAdapter = new FooterRecyclerViewAdapter(activity, dataList, position - 1);
        adapter = todayAdapter.getAdapter();
        footerView = ListFooterUtil.getInstance().createFooterView(getLayoutInflater(), recyclerView, false);
        todayAdapter.setFooterView(footerView);
        recyclerView.setAdapter(todayAdapter);
        // The footer starts in NORMAL and the full-screen loading view in LOADING until showData
        // hides it or showError replaces it.
        ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.NORMAL, null);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        //点击提问
        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAskClick(v);
            }
        });
        view.findViewById(R.id.tv_top_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnswer(v);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll handling needs loaded cards, but the visible-item check runs on every
                // scroll.
                if (!dataList.isEmpty()) {
                    if (adapter != null) {
                        adapter.handleScroll(layoutManager);
                    }
                }
                if (adapter != null) {
                    adapter.checkVisibleItems();
                }
                // While askCheckEnabled is false, each scroll hides the sticky ask bar; showData
                // still calls updateAskHeader directly.
                if (askCheckEnabled) {
                    updateAskHeader();
                } else {
                    askTopLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // showData sets requestCount to 1 and showError to 2; paging on idle needs a
                // nonzero value.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && presenter.requestCount != 0) {
                    //判断是否拉到底部
                    if (hasMore && layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                        // The page is advanced before the request; showError moves it back if the
                        // request fails.
                        page++;
                        ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.LOADING, null);
                        presenter.requestData(page);
                    }
                }
            }

        });
    }

    private void openAnswer(View v) {
        // Opens the answer route, then tags the container fragment found by its tag with answer
        // source "68".
        UiInterpreter.getInstance().open("oblatia", "/answer", MoreHolder.buildWeekJson(0));
        if (activity instanceof FragmentActivity) {
            final Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("MotherTodayContainerFragment");
            if (fragment != null) {
                MotherTodayContainerFragment motherTodayContainerFragment = (MotherTodayContainerFragment) fragment;
                motherTodayContainerFragment.setAnswerFrom("68");
            }
        }
    }

    boolean askCheckEnabled = false;

    /**
     * Decides from the ask header's position whether to show the sticky bar and the floating
     * button. For example, if 10dp is 20px, a header top of -25 is at or beyond -20 and shows
     * both, while -5 hides them. Showing adds 50dp of bottom padding and hiding removes it, so the
     * padding follows the button.
     */
    private void updateAskHeader() {
        if (CommonConfig.isAskEnabled()) {
            // A position of -1 means the list has no ask header card.
            if (adapter == null || adapter.askHeaderPosition == -1) {
                return;
            }
            View headerView = layoutManager.findViewByPosition(adapter.askHeaderPosition);
            if (headerView != null) {
                int top = headerView.getTop();
                if (top <= -scrollThreshold) {
                    if (askTopLayout.getVisibility() == View.GONE) {
                        askTopLayout.setVisibility(View.VISIBLE);
                    }
                    if (askButton.getVisibility() == View.GONE) {
                        // The button is made visible in a runnable posted to the button, while the
                        // padding changes at once.
                        askButton.post(new Runnable() {
                            @Override
                            public void run() {
                                showAskButtonNow();
                            }
                        });
                        recyclerView.setPadding(0, 0, 0, DensityUtil.dip2px(AppContext.getContext(), 50.0F));
                    }
                }
                // This test is the complement of the one above, so exactly one branch runs per
                // call.
                if (top > -scrollThreshold) {
                    if (askTopLayout.getVisibility() == View.VISIBLE) {
                        askTopLayout.setVisibility(View.GONE);
                    }
                    if (askButton.getVisibility() == View.VISIBLE) {
                        askButton.setVisibility(View.GONE);
                        recyclerView.setPadding(0, 0, 0, 0);
                    }
                }
            } else {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstPosition < adapter.askHeaderPosition) {
                    if (askTopLayout.getVisibility() == View.VISIBLE) {
                        askTopLayout.setVisibility(View.GONE);
                    }
                    if (askButton.getVisibility() == View.VISIBLE) {
                        askButton.setVisibility(View.GONE);
                        recyclerView.setPadding(0, 0, 0, 0);
                    }
                } else if (firstPosition > adapter.askHeaderPosition) {
                    if (askTopLayout.getVisibility() == View.GONE) {
                        askTopLayout.setVisibility(View.VISIBLE);
                    }
                    if (askButton.getVisibility() == View.GONE) {
                        askButton.post(new Runnable() {
                            @Override
                            public void run() {
                                showAskButtonLater();
                            }
                        });
                        recyclerView.setPadding(0, 0, 0, DensityUtil.dip2px(AppContext.getContext(), 50.0F));
                    }
                }
            }
        }

    }

    private void showAskButtonNow() {
        askButton.setVisibility(View.VISIBLE);
    }

    private void showAskButtonLater() {
        askButton.setVisibility(View.VISIBLE);
    }

    /**
     * All three conditions are needed: the fragment is shown, the view exists, and no first
     * request has been sent yet.
     */
    private void tryLoadData() {
        if (userVisible && viewCreated && !requested) {
            requested = true;
            presenter.requestData(page);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Presenter release happens only on detach, whereas onDestroyView only resets the load
        // state.
        resetLoadState();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetLoadState();
    }

    /**
     * Page returns to 1 so the next first load is treated as a fresh page. The shared list is
     * cleared without notifying the adapter.
     */
    private void resetLoadState() {
        requested = false;
        viewCreated = false;
        dataList.clear();
        page = 1;
    }

    /**
     * The adapter decides whether the event touches its cards; the list is redrawn only when it
     * reports a change.
     */
    public void onRefreshEvent(MultiValueEvent event) {
        if (adapter != null && adapter.handleEvent(event)) {
            refreshAdapter();
        }
    }

    private void onLoadingRetry(View v) {
        retryLoad();
    }

    /**
     * Bound only after a first-page error, so taps on the loading view retry the failed page.
     */
    private void bindLoadingRetry() {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadingRetry(v);
            }
        });
    }

    private void retryLoad() {
        // STATUS_LOADING is set before each request. A tap while loading is
        // ignored so duplicate requests are not sent.
        if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
            return;
        }
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // Requests the current page, which showError has already rolled back to the failed one.
        presenter.requestData(page);
    }

    /**
     * Pushes the whole shared list to the wrapper, redraws, and hides the full-screen loading
     * view.
     */
    private void refreshAdapter() {
        if (todayAdapter == null) {
            return;
        }
        todayAdapter.setData(dataList);
        todayAdapter.notifyDataSetChanged();
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
    }

    @Override
    public void showBabyInfo(BabyInfo info) {
        this.babyInfo = info;
    }

    private int page = 1;

    @Override
    public void showData(List<IHomeData> dataList, String desc, boolean hasMore) {
        // Marks that a response has arrived, which enables scroll paging.
        presenter.requestCount = 1;
        this.hasMore = hasMore;
        ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.NORMAL, null);
        boolean updateBabyInfoDesc = false;
        // The description is copied into babyInfo only when babyInfo has none yet, and then
        // patched into the first already-loaded card of data type 46.
        if (!TextUtils.isEmpty(desc) && babyInfo != null && TextUtils.isEmpty(babyInfo.getBabyDesc())) {
            updateBabyInfoDesc = true;
            this.babyDesc = desc;
            babyInfo.setBabyDesc(desc);
        }
        if (!this.dataList.isEmpty() && updateBabyInfoDesc) {
            for (int i = 0, size = this.dataList.size(); i < size; i++) {
                IHomeData babyChangeData = this.dataList.get(i);
                if (babyChangeData != null && babyChangeData.getDataType() == 46) {
                    ((TodayBabyChangeBean) babyChangeData).setDesc(desc);
                    break;
                }
            }
        }
        // Later pages contribute only their type-48 items, e.g. a page of 5 items with 3 of type
        // 48 appends 3. Page 1 appends everything.
        if (page != 1) {
            List<IHomeData> moreData = new ArrayList<>();
            for (IHomeData data : dataList) {
                if (data.getDataType() == 48) {
                    moreData.add(data);
                }
            }
            this.dataList.addAll(moreData);
        } else {
            this.dataList.addAll(dataList);
        }
        refreshAdapter();
        updateAskHeader();
    }

    @Override
    public void showError(int type, String desc, boolean hasMore) {
        presenter.requestCount = 2;
        this.hasMore = hasMore;
        // Undoes the increment made before the request; a first-page failure goes 1 to 0 and is
        // clamped back to 1.
        page--;
        if (page < 1) {
            page = 1;
        }
        // Type 1 replaces the list with a full-screen state (no data for "data empty", no network
        // otherwise); any other type marks only the footer.
        if (type == 1) {
            if ("data empty".equals(desc)) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
            bindLoadingRetry();
        } else {
            // The footer shows an error with a tap-to-retry only when more pages remain.
            ListFooterUtil.getInstance().updateFooterView(footerView, hasMore ? ListFooterUtil.ListViewFooterState.ERROR : ListFooterUtil.ListViewFooterState.NORMAL, null);
            if (hasMore) {
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFooterRetry(v);
                    }
                });
            }
        }
    }

    @Override
    public void showEmpty() {

    }

    /**
     * Advances the page again, and showError rolls it back if the retry fails. The listener is
     * removed so repeated taps send no extra requests until the next error binds it again.
     */
    private void onFooterRetry(View v) {
        ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.LOADING, null);
        page++;
        presenter.requestData(page);
        footerView.setOnClickListener(null);
    }

    private static void onAskClick(View v) {
    }
}
