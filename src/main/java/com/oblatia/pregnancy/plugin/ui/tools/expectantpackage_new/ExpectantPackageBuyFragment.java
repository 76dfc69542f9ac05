/*
 * Shows a paged list of goods to buy in a RecyclerView, with pull-to-refresh, a back-to-top button
 * and a loading view that covers the first load. initView builds the views and makes the first
 * request. requestData asks ExpectantPackageBuyController for the page held in page, and replies
 * arrive in onEventMainThread, which replaces the list for page 1 and appends otherwise. The
 * listeners, requestData and the event handler all share isFirstLoad, isLoadingMore and page, and
 * these decide whether a request reloads the same page or moves on to the next.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.quavolix.android.react.widget.PullToRefreshLayout;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.event.PackageBuyListEvent;
import com.oblatia.pregnancy.plugin.controller.ExpectantPackageBuyController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import javax.inject.Inject;

public class ExpectantPackageBuyFragment extends PregnancyFragment {

    @Inject
    ExpectantPackageBuyController controller;

    /**
     * Stays true until a non-empty reply with flagA arrives; while it is true, requestData does
     * not advance page.
     */
    boolean isFirstLoad = true;

    /**
     * Cleared by a refresh and set again on the next scroll, which also ends any refresh still
     * showing.
     */
    private boolean isLoadingMore;

    int pageCount;

    /**
     * The page sent to the controller. It starts at 1; once the first load is done, a refresh sets
     * it to 0 so that the following requestData brings it back to 1.
     */
    int page = 1;

    RecyclerView recyclerView;
    private LoadingView loadingView;
    private PullToRefreshLayout refreshLayout;
    private ExpectantPackageBuyAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ImageView backToTopView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refreshView);
        backToTopView = (ImageView) view.findViewById(R.id.iv_top);
        // Stays off until the list scrolls or the first page arrives.
        refreshLayout.setPullToRefreshEnabled(false);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExpectantPackageBuyAdapter();
        recyclerView.setAdapter(adapter);
        initListeners();
        // Runs after the listeners are set, so the loading view's retry tap works if this first
        // call finds no network.
        requestData();
    }

    public void initListeners(){
        backToTopView.setOnClickListener(new ExpectantPackageBuyFragment$1(this));
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example after the first load: page goes to 0, requestData raises it to 1, and
                // the reply replaces the adapter's items.
                page = 0;
                isLoadingMore = false;
                requestData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoadingMore) {
                    refreshLayout.setPullToRefreshEnabled(true);
                    isLoadingMore = true;
                    refreshLayout.stopRefreshing();
                }
                // Pull-to-refresh is allowed only while the first item is fully on screen.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                    refreshLayout.setPullToRefreshEnabled(false);
                } else {
                    refreshLayout.setPullToRefreshEnabled(true);
                }
                // The button appears once the topmost visible row is at position 7 or later.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });
        loadingView.setOnClickListener(new ExpectantPackageBuyFragment$4(this));
        adapter.setLoadMoreListener(new ExpectantPackageBuyAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                requestData();
            }
        });
    }

    /**
     * With a network, the first load asks for page unchanged behind the loading view, and later
     * calls add one first, so page 1 becomes 2 for the next batch. Pull-to-refresh is turned off
     * until a reply arrives. Without a network, a refresh in progress (page 0) is stopped and the
     * loading view shows the no-network state.
     */
    final void requestData() {
        if (NetworkUtils.isNetworkConnected(getContext())) {
            refreshLayout.setPullToRefreshEnabled(false);
            if (isFirstLoad) {
                // loading state
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                controller.loadBuyGoods(page);
            } else {
                page++;
                controller.loadBuyGoods(page);
            }
        } else {
            if (page == 0){
                refreshLayout.setPullToRefreshEnabled(true);
                refreshLayout.stopRefreshing();
            }
            // no network state
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_expectant_package_buy;
    }

    public void onEventMainThread(PackageBuyListEvent event) {
        // Null or empty lists take the else branch, so an empty reply never replaces or appends
        // items.
        if (event.buyList != null && event.buyList.size() > 0) {
            if (event.flagA) {
                isFirstLoad = false;
                loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            }
            // Page 1 replaces the list and re-enables refresh; every later page appends, passing
            // hasMore along to the adapter.
            if (page == 1) {
                adapter.setItems(event.buyList, event.hasMore);
                refreshLayout.stopRefreshing();
                refreshLayout.setPullToRefreshEnabled(true);
            } else {
                adapter.appendItems(event.buyList, event.hasMore);
            }
        } else {
            // Only replies with flagA switch the loading view to no data; other replies leave it
            // as it is.
            if (event.flagA) {
                // empty data state
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            }
            if (page == 1) {
                refreshLayout.stopRefreshing();
            }
        }
    }
}
