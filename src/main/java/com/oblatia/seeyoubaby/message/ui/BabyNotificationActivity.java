/*
 * Paged list of baby notifications with per-relative receive switches and a do-not-disturb marker
 * beside the title. onCreate sets up views and calls refreshData, which loads the switch map into
 * the adapter while it has none and requests a page from BabyMessageController keyed by lastSmId
 * and lastPublishTime. A first-page result replaces the list, a later page is appended, and
 * messageModel keeps the cursor for the next page. Retry and pull-to-refresh reset the key to "0";
 * load-more advances it; RelativeSummary events patch switch details or the title icon.
 */
package com.oblatia.seeyoubaby.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.quavolix.pullrefresh.BasePtrFrameLayout;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView;
import com.oblatia.seeyoubaby.message.R;
import com.oblatia.seeyoubaby.message.db.BabyNotifyReceiveSwitchTableHelper;
import com.oblatia.seeyoubaby.message.model.BabyMessageModel;
import com.oblatia.seeyoubaby.message.model.BabyReceiveSwitchModel;
import com.oblatia.seeyoubaby.message.model.MessageQueryResult;
import com.oblatia.seeyoubaby.message.model.NoDisturbDetailsModel;
import com.oblatia.seeyoubaby.message.relatives.RelativeSummary;
import com.oblatia.seeyoubaby.message.ui.adapter.BabyNotificationAdapter;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;
import com.oblatia.seeyoubaby.message.ui.notify.NoDisturbNotify;
import com.oblatia.seeyoubaby.message.util.IntentUtils;

import java.util.HashMap;
import java.util.List;

public class BabyNotificationActivity extends BaseBabyMessageActivity {
    private PtrRecyclerViewFrameLayout ptrFrameLayout;
    private PtrRecyclerView recyclerView;
    private BabyLoadingView loadingView;
    private BabyNotificationAdapter adapter;
    /**
     * lastSmId and lastPublishTime form the paging key sent to loadMessagePage; resetPaging sets
     * both back to "0" to start from the first page.
     */
    private String lastSmId = "0";
    private String lastPublishTime = "0";
    /**
     * Cursor model from the latest page result; while it is null, load-more clears has-more
     * instead of requesting another page.
     */
    BabyMessageModel messageModel;

    public static void enterActivity() {
        IntentUtils.launchActivity(BabyNotificationActivity.class);
    }

    public static Intent getenterIntent() {
        return IntentUtils.createIntent(BabyNotificationActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_baby_notification;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        refreshData();
    }

    private void initViews() {
        useBabyTitleView("", 0);
        updateDndIcon();
        rightIcon.setVisibility(View.VISIBLE);
        ptrFrameLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.baby_notify_ptr);
        ptrFrameLayout.setLoadMoreEnable(true);
        loadingView = (BabyLoadingView) findViewById(R.id.baby_notify_LV);
        ptrFrameLayout.getRecyclerView();
        recyclerView = (PtrRecyclerView)ptrFrameLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getContext()));
        adapter = new BabyNotificationAdapter(this);
        recyclerView.setAdapter(adapter);
        // 通知设置
        rightIcon.setOnClickListener(new BabyNotificationActivity$1(this));
        // The loading view starts in status 1000 until the first result arrives.
        loadingView.setStatus(1000);
        setupListeners();
    }

    /**
     * 更新标题旁的免打扰图标
     */
    private void updateDndIcon() {
        // With do-not-disturb on, the icon is drawn at the title's end side with 4dp padding;
        // otherwise both drawable and padding are cleared so no gap remains.
        if (NoDisturbNotify.getInstance().isNotifyEnabled()) {
            titleTextView.setCompoundDrawablePadding(DensityUtil.dip2px(AppContext.getContext(), 4F));
            titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bbj_notice_icon_miandarao), null);
        } else {
            titleTextView.setCompoundDrawablePadding(0);
            titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void setupListeners() {
        loadingView.setOnRetryListener(new BabyLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                resetPaging();
            }
        });
        ptrFrameLayout.setOnPtrListener(new BasePtrFrameLayout.OnPtrListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                resetPaging();
            }

            @Override
            public void onLoadMore() {
                if (messageModel != null) {
                    // The next key is the smId and publish time of the stored cursor model; string
                    // concatenation turns smId into the String the request takes.
                    lastSmId = "" + messageModel.getSmId();
                    lastPublishTime = messageModel.getPublishTime();
                    refreshData();
                } else {
                    ptrFrameLayout.setHasMore(false);
                }
            }
        });
    }

    private void resetPaging() {
        // Clearing messageModel first means a load-more fired before the new first page arrives
        // stops instead of continuing from the old cursor.
        messageModel = null;
        lastSmId = "0";
        lastPublishTime = "0";
        refreshData();
    }

    private void refreshData() {
        // Switches are fetched only while the adapter has none, so later pages reuse the map
        // already loaded.
        if (adapter.getReceiveSwitchModels() == null || adapter.getReceiveSwitchModels().isEmpty()) {
            loadReceiveSwitches();
        }
        loadMessageList();
    }

    private void loadReceiveSwitches() {
        BabyNotifyReceiveSwitchTableHelper.getInstance().selectAllReceiveSwitchToMap(new BabyNotifyReceiveSwitchTableHelper.CallBack() {

            @Override
            public void result(Object obj) {
                applySwitches((HashMap<Integer, BabyReceiveSwitchModel>)obj);
            }

            public void applySwitches(HashMap<Integer, BabyReceiveSwitchModel> controlAuthStatusHashMap) {
                adapter.setReceiveSwitchModels(controlAuthStatusHashMap);
            }
        });
    }

    private void loadMessageList() {
        BabyMessageController.getInstance().loadMessagePage(lastSmId, lastPublishTime, new Callback() {

            @Override
            public void onCall(Object obj) {
                handleResult((MessageQueryResult) obj);
            }

            public void handleResult(MessageQueryResult result) {
                try {
                    // Incremental results are later pages: an empty one shows a network toast but
                    // keeps has-more true so load-more can be tried again; a non-empty one appends
                    // and moves the cursor.
                    if (result.isIncremental()) {
                        if (result.isEmpty()) {
                            ToastUtils.show(getApplicationContext(), "咦？网络不见了，请检查网络连接");
                            ptrFrameLayout.setHasMore(true);
                        } else {
                            messageModel = result.getCursor();
                            adapter.appendData(result.getMessages());
                            ptrFrameLayout.setHasMore(messageModel != null);
                        }
                    } else {
                        // A full result ends the refresh first; an empty list then picks status
                        // 1001 when a network is connected and 1002 when not.
                        ptrFrameLayout.refreshComplete();
                        if (result.getMessages() == null || result.getMessages().isEmpty()) {
                            if (NetworkUtils.isNetworkConnected(AppContext.getContext())) loadingView.setStatus(1001); else loadingView.setStatus(1002);
                        } else {
                            loadingView.setStatus(1003);
                            messageModel = result.getCursor();
                            adapter.setData(result.getMessages());
                            ptrFrameLayout.setHasMore(messageModel != null);
                        }
                    }
                } catch (Exception e) {

                    // A null result fails inside the try and is only printed, leaving the views
                    // and cursor unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 收到开关变化事件时刷新开关明细或免打扰图标
     */
    public void onEventMainThread(RelativeSummary relativeSummary) {
        try {
            // The summary's fields are reused here: unreadCount keys the switch map, auditCount
            // selects a themeId, and canApply is the new open state. Example: unreadCount 3,
            // auditCount 7 and canApply true set open on the first detail of switch 3 whose
            // themeId is 7, then stop.
            int unreadCount = relativeSummary.unreadCount;
            if (unreadCount > 0) {
                // A key missing from the map, or no map loaded yet, gives null, and the resulting
                // exception is caught below.
                BabyReceiveSwitchModel receiveSwitchModel = adapter.getReceiveSwitchModels().get(unreadCount);
                List<NoDisturbDetailsModel> noDisturbDetailsModels = receiveSwitchModel.getNoDisturbDetailsModelList();
                if (relativeSummary.auditCount == 10000) {
                    // 10000 表示更新全部明细
                    for (NoDisturbDetailsModel model : noDisturbDetailsModels) {
                        model.setOpen(relativeSummary.canApply);
                    }
                } else {
                    for (NoDisturbDetailsModel model : noDisturbDetailsModels) {
                        if (relativeSummary.auditCount == model.getThemeId()) {
                            model.setOpen(relativeSummary.canApply);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (unreadCount <= 0 && relativeSummary.auditCount <= 0) {
                // Reached only when both counts are zero or below; a non-positive unreadCount with
                // a positive auditCount changes nothing.
                updateDndIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
