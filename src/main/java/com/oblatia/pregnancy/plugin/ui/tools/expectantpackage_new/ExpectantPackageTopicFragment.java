/*
 * Shows a paged topic list in a RecyclerView with pull-to-refresh, a top button, a tappable
 * loading view and an edit button. loadTopics asks the injected controller for a page keyed by
 * lastReviewedDate. Results come back through onEventMainThread(TopicListEvent), which replaces
 * the list when that cursor is null and appends otherwise, then moves the cursor to the last
 * topic's reviewed date. Pull-to-refresh resets the cursor, and scrolling toggles refresh and the
 * top button. onResume and float-layer events move the edit button's bottom margin.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavolix.android.react.widget.PullToRefreshLayout;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.event.TopicListEvent;
import com.oblatia.pregnancy.plugin.controller.ExpectantPackageTopicController;
import com.oblatia.pregnancy.plugin.controller.FloatLayerController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import javax.inject.Inject;

public class ExpectantPackageTopicFragment extends PregnancyFragment {

    @Inject
    ExpectantPackageTopicController controller;
    RecyclerView recyclerView;
    private LoadingView loadingView;
    private ImageView editButton;
    private ExpectantPackageTopicAdapter adapter;

    LinearLayoutManager layoutManager;
    private PullToRefreshLayout refreshLayout;
    /**
     * Cleared by each pull-to-refresh and set again by the next scroll.
     */
    private boolean hasRefreshed;//是否刷新过
    private ImageView topButton;
    /**
     * The last overlay-permission state applied to the edit button, starting false. A first check
     * without permission therefore leaves the layout's own margin in place.
     */
    private boolean bottomBarVisible;
    /**
     * Paging cursor, where null means the first page.
     */
    String lastReviewedDate;
    /**
     * Starts true and is cleared only in onEventMainThread when event.hasMore is true.
     */
    boolean hasMore = true;

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        editButton = (ImageView) view.findViewById(R.id.iv_edit);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refreshView);
        // Pull-to-refresh stays off until the first scroll or until the first page arrives.
        refreshLayout.setPullToRefreshEnabled(false);
        topButton = (ImageView) view.findViewById(R.id.iv_top);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExpectantPackageTopicAdapter();
        recyclerView.setAdapter(adapter);
        setListeners();
        // The first request runs during view setup, so controller must already be injected.
        loadTopics();
    }

    public void setListeners() {
        topButton.setOnClickListener(new ExpectantPackageTopicFragment$1(this));
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A null cursor makes the next result replace the adapter's topics instead of
                // appending to them.
                lastReviewedDate = null;
                hasRefreshed = false;
                loadTopics();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first scroll after setup or a refresh enables pull-to-refresh and stops any
                // spinner.
                if (!hasRefreshed) {
                    refreshLayout.setPullToRefreshEnabled(true);
                    hasRefreshed = true;
                    refreshLayout.stopRefreshing();
                }

                // pull-to-refresh only while the list is at position 0
                if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                    refreshLayout.setPullToRefreshEnabled(false);
                } else {
                    refreshLayout.setPullToRefreshEnabled(true);
                }
                // Example: a first visible position of 6 shows the top button, and 5 hides it.
                if (layoutManager.findFirstVisibleItemPosition() > 5) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }

            }
        });

        loadingView.setOnClickListener(new ExpectantPackageTopicFragment$4(this));

        adapter.setOnLoadMoreListener(new ExpectantPackageTopicAdapter.OnLoadMoreListener() {
            @Override
            public void loadPage(int currentPage) {
                // The adapter's page number is ignored, and lastReviewedDate alone picks the page.
                loadTopics();
            }
        });

        editButton.setOnClickListener(new ExpectantPackageTopicFragment$6(this));
    }


    final void loadTopics() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // Pull-to-refresh is off while a request is out. It comes back on when a first page
            // arrives or a first-page load fails for lack of network.
            refreshLayout.setPullToRefreshEnabled(false);
            // Both branches send the same request, and only the hasMore branch shows the loading
            // status first.
            if (hasMore) {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                controller.loadTopics(hasMore, lastReviewedDate);
            } else {
                controller.loadTopics(hasMore, lastReviewedDate);
            }

        } else {
            // Only a first-page attempt stops the spinner and re-enables pulling. A later page
            // just shows the no-network status, which the loading view's click handler can retry.
            if (lastReviewedDate == null) {
                refreshLayout.stopRefreshing();
                refreshLayout.setPullToRefreshEnabled(true);
            }
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }


    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_expectant_package_topic;
    }

    public void onEventMainThread(FloatLayerController.FloatLayerEvent event) {
        updateBottomMargin();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBottomMargin();
    }

    private void updateBottomMargin() {
        boolean hasPermission = FloatLayerController.hasOverlayPermission();
        // The layout changes only when the permission state flips. The margin is 160 dp with
        // permission and 96 dp without, converted to pixels.
        if (bottomBarVisible != hasPermission) {
            bottomBarVisible = hasPermission;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editButton.getLayoutParams();
            if (hasPermission) {
                layoutParams.bottomMargin = DensityUtil.dip2px(getContext(), 160.0F);
            } else {
                layoutParams.bottomMargin = DensityUtil.dip2px(getContext(), 96.0F);
            }
            editButton.setLayoutParams(layoutParams);
        }
    }

    public void onEventMainThread(TopicListEvent event) {
        if (event.topics != null && event.topics.size() > 0) {
            if (event.hasMore) {
                hasMore = false;
                loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            }
            // A null cursor means this is a first page or a refresh, so the list is replaced and
            // the refresh UI is reset.
            if (lastReviewedDate == null) {
                adapter.setTopics(event.topics);
                refreshLayout.stopRefreshing();
                refreshLayout.setPullToRefreshEnabled(true);
            } else {
                adapter.addTopics(event.topics);
            }
            // The next loadTopics continues after this batch. Example: if the last topic's
            // reviewed date is d, the next request passes d.
            lastReviewedDate = event.topics.get(event.topics.size() - 1).getReviewed_date();
        } else {
            // For an empty result, event.hasMore shows the no-data status. Otherwise the spinner
            // stops only when this was a first-page request.
            if (event.hasMore) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                if (lastReviewedDate == null) {
                    refreshLayout.stopRefreshing();
                }
            }

        }


    }


}
