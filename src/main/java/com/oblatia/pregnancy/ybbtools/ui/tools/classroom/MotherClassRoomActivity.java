/*
 * Screen that lists class room entries page by page in a pull-to-refresh list, backed by
 * MotherClassRoomController. Loads are started by onCreate, a pull to refresh, a footer load-more
 * or a tap on the loading view, and all of them go through the controller. Results come back as
 * ClassroomListHolder events to onEventMainThread, which fills dataList and updates the loading
 * view. The page field is the shared cursor: refresh resets it to 1 and load-more increments it
 * before fetching. On destroy, a non-empty list is saved through the controller as the cache read
 * when offline.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.event.ClassroomListHolder;
import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomController;
import com.oblatia.pregnancy.plugin.widget.PullToRefreshListViewForFoot;
import com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomAdapter;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MotherClassRoomActivity extends PregnancyToolBaseActivity {
    /**
     * 主题
     */
    public static final String EXTRAL_TITLE = "title";
    @ActivityExtra(EXTRAL_TITLE)
    String title;

    //UI
    private PullToRefreshListViewForFoot pullToRefreshListView;
    private ListView listView;
    @Inject
    MotherClassRoomController controller;

    //数据
    LoadingView loadingView;
    private MotherClassRoomAdapter adapter;
    private int page = 1;
    List<MotherClassRoomDO> dataList = new ArrayList<MotherClassRoomDO>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_mother_class_room);

        // initView must run before initListeners and loadData, which use the loadingView and
        // listView it finds.
        initTitle();
        initView();
        initListeners();
        loadData();
    }

    private void initTitle() {
        if (TextUtils.isEmpty(title)) {
            titleBarCommon.setTitleRes(R.string.mother_class_room_title);
        } else {
            titleBarCommon.setTitle(title);
        }
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListViewForFoot) findViewById(R.id.pulllistview);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);

        pullToRefreshListView.addFooter();
        listView = (ListView) pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        // Load-more stays off until the first non-empty result arrives in onEventMainThread.
        pullToRefreshListView.setLoadMoreEnabled(false);

        adapter = new MotherClassRoomAdapter(this, dataList);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        loadingView.setOnClickListener(new MotherClassRoomActivity$1(this));

        pullToRefreshListView.setLoadMoreListener(new PullToRefreshListViewForFoot.FootLoadListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        listView.setOnItemClickListener(new MotherClassRoomActivity$3(this));
    }

    private void loadNextPage() {
        // Incremented before the fetch: with pages 1 and 2 loaded, this requests page 3.
        page++;
        controller.fetchList(page);
    }

    private void refreshData() {
        page = 1;
        controller.fetchList(page);
    }

    final void loadData() {
        // The list is hidden here and shown again only when a non-empty result arrives. The
        // loading status set here is the one changeLoadingviewState checks before replacing it.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        listView.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkConnected(this)) {
            controller.fetchList(page);
        } else {
            controller.loadCachedList();
        }
    }

    public void onEventMainThread(ClassroomListHolder holder) {
        List<MotherClassRoomDO> mList = holder.classrooms;
        // On a non-empty result, a pull to refresh drops the old items first, so a refresh
        // returning 10 items leaves exactly those 10. Otherwise, as for load-more, the items are
        // appended.
        if (mList != null && !mList.isEmpty()) {

            if (pullToRefreshListView.isRefreshing()) {
                dataList.clear();
            }

            pullToRefreshListView.setHasMore(true);

            dataList.addAll(mList);
            adapter.notifyDataSetChanged();
            changeLoadingviewState(LoadingView.STATUS_HIDDEN);
            listView.setVisibility(View.VISIBLE);
            pullToRefreshListView.setLoadMoreEnabled(true);
        } else {
            // An empty or null result with a network means there are no entries, so load-more is
            // told there is no more.
            if (NetworkUtils.isNetworkConnected(this)) {
                changeLoadingviewState(LoadingView.STATUS_NODATA);
                pullToRefreshListView.setHasMore(false);
            } else {
                if (pullToRefreshListView.isRefreshing() || pullToRefreshListView.isLoadingMore()) {
                    ToastUtils.showToast(this, R.string.again_look);
                }
                changeLoadingviewState(LoadingView.STATUS_NONETWORK);
            }

        }
        // Called on every path, including the empty one, to end the refresh or load-more in
        // progress.
        pullToRefreshListView.onLoadComplete();
    }

    /**
     * 更改等待界面状态
     *
     * @param stateOk
     */
    public void changeLoadingviewState(int stateOk) {
        // Only the loading status is replaced. Any other status, such as hidden after a first
        // successful load, is left as it is.
        if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
            loadingView.setStatus(stateOk);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (dataList != null && dataList.size() > 0) {
            controller.saveCachedList(dataList);
        }
    }
}
