/*
 * Shows one community's posts in a pull-to-refresh recycler view. The community id and name come
 * from the intent. loadPosts asks MsgCommunityController for the detail, and the result arrives in
 * onEventMainThread(CommunityList), which fills the adapter. The right title button opens the
 * community's settings through MsgCommunityDetailActivity$1, and tapping the loading view retries
 * through MsgCommunityDetailActivity$2.
 */
package com.oblatia.message.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.R;
import com.oblatia.message.bean.CommunityList;
import com.oblatia.period.base.activity.PeriodBaseActivity;

/**
 * 社区消息详情页面
 */
public class MsgCommunityDetailActivity extends PeriodBaseActivity {
    private PtrRecyclerViewFrameLayout refreshLayout;
    private PtrRecyclerView recyclerView;
    private LoadingView loadingView;
    private LinearLayoutManager layoutManager;
    private MsgCommunityItemAdapter adapter;
    /**
     * Package-private so MsgCommunityDetailActivity$1 can put it into the settings URI. It is 0
     * when the intent lacks the extra.
     */
    int communityId;
    private String communityName;
    private static final String KEY_COMMUNITY_ID = "communtityId";
    private static final String KEY_COMMUNITY_NAME = "communtityName";

    public static void enterActivity(Context ctx, int communityId, String communityName) {
        ctx.startActivity(getIntent(ctx, communityId, communityName));
    }

    public static Intent getIntent(Context ctx, int communityId, String communityName) {
        Intent intent = new Intent(ctx, MsgCommunityDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_COMMUNITY_ID, communityId);
        intent.putExtra(KEY_COMMUNITY_NAME, communityName);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_msgcommunity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initData uses the views found in initViews and starts the first load. bindListeners
        // comes last and needs loadingView already set.
        initData();
        bindListeners();
    }

    private void initViews() {
        titleBarCommon.setRightButtonRes(R.drawable.apk_all_topdata);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        refreshLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.msg_community_detail_ptrV);
        recyclerView = (PtrRecyclerView) refreshLayout.getRecyclerView();
    }

    private void initData() {
        communityId = getIntent().getIntExtra(KEY_COMMUNITY_ID, 0);
        communityName = getIntent().getStringExtra(KEY_COMMUNITY_NAME);
        titleBarCommon.setTitle(communityName);
        refreshLayout.setPullRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        adapter = new MsgCommunityItemAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadPosts();
    }

    /**
     * Package-private for the retry listener. Every call shows the loading status before the
     * request.
     */
    final void loadPosts() {
        loadingView.setStatus(111101);
        MsgCommunityController.getInstance().loadCommunityDetail(communityId);
    }

    /**
     * Always replaces the adapter data. With items, it scrolls to the last one, at index
     * getDataCount() - 1 (4 for five items), and hides the loading view. An empty list shows the
     * empty status instead.
     */
    public void onEventMainThread(CommunityList items) {
        adapter.setData(items.items);
        if (items.items.size() > 0) {
            recyclerView.scrollToPosition(adapter.getDataCount() - 1);
            loadingView.setStatus(0);
        } else {
            loadingView.setStatus(20200001);
        }
    }

    private void bindListeners() {
        titleBarCommon.setRightButtonListener(new MsgCommunityDetailActivity$1(this));
        // Tapping the loading view, including in its empty state, retries through loadPosts.
        loadingView.setOnClickListener(new MsgCommunityDetailActivity$2(this));
    }
}
