/*
 * Shows a paged list of classroom entries. onCreate builds the views, wires the listeners and
 * requests the current page through the injected controller; results come back as a
 * MotherClassRoomEvent to onEventMainThread. Each non-empty page is appended to classRoomList,
 * which the adapter reads, and a pull refresh clears the list first. When the activity is
 * destroyed, a non-empty list is cached through the controller.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;
import com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.widget.PullToRefreshListViewForFoot;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MotherClassRoomActivity extends PregnancyActivity {

    public static final String EXTRAL_TITLE = "title";
    List<MotherClassRoomDO> classRoomList = new ArrayList<MotherClassRoomDO>();
    MotherClassRoomAdapter adapter;
    PullToRefreshListViewForFoot refreshListView;
    @Inject
    MotherClassRoomController controller;
    LoadingView loadingView;
    /**
     * One-based page counter shared by the first load, retry, refresh and load-more.
     */
    int pageIndex = 1;
    ListView listView;

    @ActivityExtra(EXTRAL_TITLE)
    String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mother_class_room);
        initTitle();
        initViews();
        initListeners();
        loadData();
    }

    private void initTitle() {
        // A missing or empty title extra falls back to the default title resource.
        if(TextUtils.isEmpty(title))
            titleBarCommon.setTitle(R.string.mother_class_room_title);
        else
            titleBarCommon.setTitle(title);
    }

    private void initViews() {
        this.refreshListView = (PullToRefreshListViewForFoot) this.findViewById(R.id.pulllistview);
        this.loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        // Starts hidden; loadData switches it to loading right after.
        this.loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        this.refreshListView.addFooter();
        this.listView = (ListView) this.refreshListView.getRefreshableView();
        this.listView.setDivider(null);
        // Load-more stays off until a non-empty page arrives in onEventMainThread.
        this.refreshListView.setLoadMoreEnabled(false);
        this.adapter = new MotherClassRoomAdapter(this, this.classRoomList);
        this.listView.setAdapter(this.adapter);
    }

    private void initListeners() {
        this.loadingView.setOnClickListener(new MotherClassRoomActivity$1(this));
        this.refreshListView.setLoadMoreListener(new PullToRefreshListViewForFoot.FootLoadListener() {
            @Override
            public void onRefresh() {
                MotherClassRoomActivity.this.reloadFirstPage();
            }

            @Override
            public void onLoadMore() {
                MotherClassRoomActivity.this.loadNextPage();
            }
        });
        this.listView.setOnItemClickListener(new MotherClassRoomActivity$3(this));
    }

    private void loadNextPage() {
        // Advanced before the request, so from page 1 the next call asks for page 2.
        this.pageIndex = 1 + this.pageIndex;
        this.controller.requestList(this.pageIndex);
    }

    private void reloadFirstPage() {
        this.pageIndex = 1;
        this.controller.requestList(this.pageIndex);
    }

    /**
     * Called from onCreate and from the loading view's retry click. When online it requests the
     * current pageIndex, so a retry repeats the same page. When offline it calls getRequester and
     * requests no page.
     */
    final void loadData() {
        this.loadingView.setStatus(LoadingView.STATUS_LOADING);
        this.listView.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(this))
            this.controller.requestList(this.pageIndex);
        else
            this.controller.getRequester();
    }

    public void onEventMainThread(MotherClassRoomController.MotherClassRoomEvent event) {
        List<MotherClassRoomDO> classRooms = event.classRooms;
        // Null or empty results: with a network this is shown as no data and setHasMore(false) is
        // called; without a network a toast appears only if a pull or load-more was in progress.
        if (classRooms == null || classRooms.isEmpty()) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                changeLoadingviewState(LoadingView.STATUS_NODATA);
                this.refreshListView.setHasMore(false);
            } else {
                if (this.refreshListView.isRefreshing() || this.refreshListView.isLoadingMore())
                    ToastUtils.show(this, R.string.again_look);
                changeLoadingviewState(LoadingView.STATUS_NONETWORK);
            }
        } else {
            // A pull refresh replaces the list; a load-more page is appended.
            if (this.refreshListView.isRefreshing())
                this.classRoomList.clear();
            this.refreshListView.setHasMore(true);
            this.classRoomList.addAll(classRooms);
            this.adapter.notifyDataSetChanged();
            changeLoadingviewState(LoadingView.STATUS_HIDDEN);
            this.listView.setVisibility(View.VISIBLE);
            this.refreshListView.setLoadMoreEnabled(true);
        }
        // Reached on every branch, so the list widget is told the load finished whether or not
        // data came back.
        this.refreshListView.onLoadComplete();
    }

    /**
     * Once content has hidden the indicator, a later empty load-more page keeps the list visible
     * instead of switching to the no-data view.
     */
    public void changeLoadingviewState(int status) {
        // only replace the status while the loading indicator is still shown
        if (this.loadingView.getStatus() == LoadingView.STATUS_LOADING)
            this.loadingView.setStatus(status);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An empty list is never passed to saveToCache.
        if (this.classRoomList != null && this.classRoomList.size() > 0)
            this.controller.saveToCache(this.classRoomList);
    }
}
