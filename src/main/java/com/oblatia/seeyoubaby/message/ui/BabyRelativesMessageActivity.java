/*
 * Shows a pull-to-refresh list of a baby's relatives messages. onCreate sets up the recycler view
 * and adapter and starts a refresh, and each page arrives later in onEventMainThread. A refresh
 * calls postMessageContent with an empty cursor, while load-more passes lastDynamicAt, the dynamic
 * time of the last message shown. An empty refresh page shows the failed or no-network state
 * instead of the list.
 */
package com.oblatia.seeyoubaby.message.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.quavolix.pullrefresh.BasePtrFrameLayout;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView;
import com.oblatia.seeyoubaby.message.R;
import com.oblatia.seeyoubaby.message.model.RelativesMessageModel;
import com.oblatia.seeyoubaby.message.relatives.RelativesMessagesResponse;
import com.oblatia.seeyoubaby.message.ui.adapter.RelativesMessageAdapter;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;

import java.util.List;

/**
 * A baby's relatives' messages (route /baby/relatives/message, param baby_id): the new ones, then the
 * history, each page after the last message's dynamic time, with the relatives waiting for approval
 * at the top for a manager. The pages come through BabyMessageController.postMessageContent as
 * RelativesMessagesResponse events; a refresh is the one whose showApply is set.
 */
public class BabyRelativesMessageActivity extends BaseBabyMessageActivity {
    /**
     * This name is both the intent key read in onCreate and the protocol extra bound to babyId.
     */
    private static final String BABY_ID_EXTRA = "baby_id";

    @ActivityProtocolExtra(BABY_ID_EXTRA)
    private int babyId;
    private PtrRecyclerViewFrameLayout ptrFrameLayout;
    private BabyLoadingView loadingView;
    private RelativesMessageAdapter adapter;
    /**
     * The paging cursor is null after a refresh, then holds the last message's dynamic time.
     * Load-more sends it unchanged, so a load-more before any page arrives sends null.
     */
    private String lastDynamicAt;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_baby_relatives_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // babyId is also read straight from the intent here; a missing extra gives 0.
        babyId = getIntent().getIntExtra(BABY_ID_EXTRA, 0);
        useBabyTitleView(getString(R.string.message_relatives_title), 0);
        ptrFrameLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.baby_relatives_ptr);
        ptrFrameLayout.setLoadMoreEnable(true);
        loadingView = (BabyLoadingView) findViewById(R.id.baby_relatives_LV);
        PtrRecyclerView recyclerView = (PtrRecyclerView) ptrFrameLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RelativesMessageAdapter(babyId);
        recyclerView.setAdapter(adapter);
        loadingView.setOnRetryListener(new BabyLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                refresh();
            }
        });
        ptrFrameLayout.setOnPtrListener(new BasePtrFrameLayout.OnPtrListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public void onLoadMore() {
                BabyMessageController.getInstance().postMessageContent(babyId, lastDynamicAt);
            }
        });
        // The loading state stays up until a refresh response sets another status.
        loadingView.setStatus(BabyLoadingView.STATUS_LOADING);
        refresh();
    }

    private void refresh() {
        // The cursor is reset so that the refresh's first page becomes the new starting point for
        // load-more.
        lastDynamicAt = null;
        BabyMessageController.getInstance().postMessageContent(babyId, "");
    }

    /**
     * Receives each RelativesMessagesResponse event on the main thread. showApply tells a refresh
     * from a further page, so the adapter's data is either replaced or appended to.
     */
    public void onEventMainThread(RelativesMessagesResponse response) {
        List<RelativesMessageModel> messages = response.messages;
        if (response.showApply) {
            ptrFrameLayout.refreshComplete();
            // An empty refresh counts as an error: FAILED when a network is connected, NO_NETWORK
            // otherwise. The early return leaves the adapter's old data, the cursor and hasMore as
            // they were.
            if (messages.isEmpty()) {
                loadingView.setStatus(NetworkUtils.isNetworkConnected(AppContext.getContext())
                        ? BabyLoadingView.STATUS_FAILED : BabyLoadingView.STATUS_NO_NETWORK);
                return;
            }
            loadingView.setStatus(BabyLoadingView.STATUS_HIDDEN);
            adapter.setData(messages);
        } else {
            adapter.appendData(messages);
        }
        // An empty page keeps the previous cursor.
        if (!messages.isEmpty()) {
            lastDynamicAt = messages.get(messages.size() - 1).getDynamicAt();
        }
        // Any non-empty page allows another load-more, whatever its size; a page of 1 keeps
        // paging, and only a page of 0 stops it.
        ptrFrameLayout.setHasMore(!messages.isEmpty());
    }
}
