/*
 * Shows the user's expectant-package data as a paged list and returns a chosen item through a
 * static callback. onCreate builds the views and requests page 1. Scrolling near or past the end
 * calls loadNextPage, which raises the page number and calls loadData. loadData asks the
 * controller for that page, and the result arrives in onEventMainThread, which appends rows, works
 * out whether more pages exist and updates the footer. The loading flag is set by loadData and
 * cleared by the event, so only one request runs at a time.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.ExpectantPackageMyDataDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.ExpectantPackageMyDataController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.tools.SearchBaseFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageMyDataActivity extends PregnancyActivity {
    @Inject
    ExpectantPackageMyDataController controller;

    PullToRefreshListView pullRefreshView;
    LoadingView loadingView;
    ListView listView;
    ExpectantPackageMyDataAdapter adapter;
    View footerView;
    /**
     * The 1-based page to request; loadNextPage raises it before each request for more rows.
     */
    int page = 1;
    private boolean loadingMore;
    private boolean refreshing;
    private boolean loading;
    private boolean hasMore = true;
    /**
     * Index of the last visible row as computed in onScroll; the idle-scroll check compares it
     * with the adapter count.
     */
    private int lastVisiblePosition;
    private ProgressBar footerProgressBar;
    private TextView footerText;
    /**
     * The list handed to the adapter; onEventMainThread appends each page to it and then calls
     * notifyDataSetChanged.
     */
    List<ExpectantPackageMyDataDO> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expectant_package_my_data);
        // Views must exist before loadData, which changes the list, the loading view and the
        // footer.
        initViews();
        loadData();
    }


    private void initViews() {
        pullRefreshView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        loadingView = (LoadingView) findViewById(R.id.lvLoadingView);
        // A tap on the loading view (for example the no-network state) runs loadData again through
        // the listener.
        loadingView.setOnClickListener(new ExpectantPackageMyDataActivity$1(this));

        titleBarCommon.setTitle(R.string.expectant_package_my_data_title);

        pullRefreshView = (PullToRefreshListView) findViewById(R.id.pulllistview);


        listView = (ListView) pullRefreshView.getRefreshableView();
        listView.setClipToPadding(false);

        // The footer starts hidden and only shows once updateFooter reports loading, an error or a
        // long enough complete list.
        footerView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.publci_list_footer_more, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_footer);
        footerProgressBar.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        listView.setDivider(null);
        adapter = new ExpectantPackageMyDataAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ExpectantPackageMyDataActivity$2(this));
        // Pull-to-refresh is turned off, so the scroll listener is the only way to load further
        // pages.
        pullRefreshView.setPullToRefreshEnabled(false);
        pullRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    int count = adapter.getCount();
                    // Loads the next page when scrolling stops with lastVisiblePosition equal to
                    // the adapter count, e.g. 20 rows and a last index of 20.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading && lastVisiblePosition == count) {
                        loadNextPage();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With firstVisibleItem 5 and 10 visible rows this gives 14.
                lastVisiblePosition = firstVisibleItem - 1 + visibleItemCount;
                int preload_threshold = adapter.getCount() - 10; //预加载阀值
                // Preloads when the last visible index equals the count minus 10, e.g. index 10
                // with 20 rows. The test is an exact match, so skipping past that value in one
                // scroll does not trigger it.
                if (!loading && lastVisiblePosition == preload_threshold && hasMore) {
                    loadNextPage();
                }

                // A second trigger at the count plus 2, e.g. 22 with 20 rows, checked in the same
                // call.
                if (!loading && lastVisiblePosition == (adapter.getCount() + 2) && hasMore) {
                    loadNextPage();
                }
            }

        });
    }

    private void loadNextPage() {
        refreshing = false;
        loadingMore = true;
        // The page is raised before loadData so the controller receives the next page number.
        page++;
        loadData();
    }

    final void loadData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Paging shows the footer spinner and hides the full-screen loader; a first load does
            // the reverse.
            if (loadingMore) {
                updateFooter(SearchBaseFragment.LOAD_MORE_STATE.LOADING);
                loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            } else {
                updateFooter(SearchBaseFragment.LOAD_MORE_STATE.GONE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);

            }
            // Set before the request so the scroll checks do nothing until onEventMainThread
            // clears it.
            loading = true;
            listView.setVisibility(View.VISIBLE);
            controller.loadMyData(page);
        } else {
            listView.setVisibility(View.GONE);
            updateFooter(SearchBaseFragment.LOAD_MORE_STATE.GONE);
            // Without a network no request is sent, and loading keeps its previous value.
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }


    private void updateFooter(SearchBaseFragment.LOAD_MORE_STATE state) {
        if (state == SearchBaseFragment.LOAD_MORE_STATE.ERROR) {
            footerView.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.GONE);
            footerText.setText(getString(R.string.loading_error));
        } else if (state == SearchBaseFragment.LOAD_MORE_STATE.LOADING) {
            footerView.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.loading_more));
        } else if (state == SearchBaseFragment.LOAD_MORE_STATE.GONE) {
            footerView.setVisibility(View.GONE);
        } else if (state == SearchBaseFragment.LOAD_MORE_STATE.COMPLETE) {
            footerProgressBar.setVisibility(View.GONE);
            footerText.setText(getString(R.string.loading_complete));
            // With fewer than 6 items the complete footer stays hidden, e.g. 4 items; with 6 or
            // more it shows the complete text.
            if (items != null && items.size() < 6) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(ExpectantPackageMyDataController.PackageMyDataEvent event) {
        // Cleared before any check, so each early return below still lets the scroll listener load
        // again.
        loading = false;
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        pullRefreshView.onRefreshComplete();

        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            updateFooter(SearchBaseFragment.LOAD_MORE_STATE.GONE);
            return;
        }
        if (event.data == null) {
            handleEmptyResult();
            return;
        }

        List<ExpectantPackageMyDataDO> list = event.data.getList();
        // 已经加载完
        if (list == null || list.size() == 0) {
            handleEmptyResult();
            return;
        }

        // Fewer rows than the size the response reports ends paging, e.g. size 20 with 12 rows
        // returned sets hasMore to false.
        if (list.size() < com.oblatia.sdk.core.StringUtils.toInt(event.data.getSize())) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        // Rows are appended because each response holds only one page.
        items.addAll(list);
        updateFooter(SearchBaseFragment.LOAD_MORE_STATE.COMPLETE);
        adapter.notifyDataSetChanged();
    }

    /**
     * During paging, the rows already shown stay and the footer reports the list as complete; on a
     * first load the no-data view is shown instead.
     */
    private void handleEmptyResult() {
        hasMore = false;
        if (refreshing || loadingMore) {// 下拉加载，没有数据时
            updateFooter(SearchBaseFragment.LOAD_MORE_STATE.COMPLETE);
            return;
        }
        loadingView.setStatus(LoadingView.STATUS_NODATA);
        updateFooter(SearchBaseFragment.LOAD_MORE_STATE.GONE);
    }


    /**
     * Static, so it outlives any one instance; the item click listener reads it and onDestroy
     * clears it.
     */
    public static Callback mCallback;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCallback = null;
    }
}
