/*
 * Shows the replies to one news item and lets the user answer a chosen entry, keeping the local
 * reply store in step with server errors. onCreate needs the order initViews, initData,
 * initListeners: initData uses the views and starts the first load, and initListeners uses the
 * adapter. Loads run through ReplyNewsController on a background task, which posts a
 * ReplyNewsState; onEventMainThread applies it to the list and loading view. A send posts the
 * reviewId and subReviewId picked by the last onReplyClick. Certain server error codes delete
 * local data, which then refreshes the list or closes the screen.
 */
package com.oblatia.message.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.ReplyEditView;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.message.R;
import com.oblatia.message.bean.ReplyNewsDeletedEvent;
import com.oblatia.message.bean.ReplyNewsState;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.message.summer.MessageStub;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.NetworkUtils;

import org.json.JSONObject;

/**
 * Reply news details activity
 */
public class ReplyNewsDetailsActivity extends PeriodBaseActivity {
    /**
     * Intent key written by getIntent and read back in initData.
     */
    private static final String NEWS_ID_EXTRA = "newsId";

    /**
     * Max reply length
     */
    private static final int MAX_REPLY_LENGTH = 300;

    /**
     * Package-private because ReplyNewsDetailsActivity$4 reads its status when deciding whether to
     * reload.
     */
    LoadingView loadingView;
    private PtrRecyclerViewFrameLayout ptrFrameLayout;
    private PtrRecyclerView recyclerView;
    private ReplyEditView replyEditView;
    private ReplyNewsController controller;
    private ReplyNewsDetailsAdapter adapter;
    /**
     * Set in initData from the intent, defaulting to 0 when the extra is absent; every load, send
     * and local delete here is keyed by it.
     */
    @ActivityExtra(NEWS_ID_EXTRA)
    private int newsId;

    /**
     * Review id, used to send the review
     */
    private int reviewId;

    /**
     * Sub review id, used to send the sub review
     */
    private int subReviewId;

    /**
     * The current selected position
     */
    private int selectedPosition;

    /**
     * Enter activity
     *
     * @param context the context
     * @param newsId  news id
     */
    public static void enterActivity(Context context, int newsId) {
        context.startActivity(getIntent(context, newsId));
    }

    /**
     * Get the intent for the reply news details activity
     *
     * @param context the context
     * @param newsId  news id
     * @return The intent
     */
    public static Intent getIntent(Context context, int newsId) {
        final Intent intent = new Intent(context, ReplyNewsDetailsActivity.class);
        // NEW_TASK lets a non-Activity context, such as the application context, start this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(NEWS_ID_EXTRA, newsId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_reply_news_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData needs the views from initViews, and initListeners needs the adapter created in
        // initData, so this order must not change.
        initViews();
        initData();
        initListeners();
    }

    /**
     * Init view
     */
    private void initViews() {
        titleBarCommon.setTitle("消息详情");
        ptrFrameLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.replymsgdetails_ptrV);
        // The list is the one embedded in the pull-refresh layout, not a separate view in the
        // layout file.
        recyclerView = (PtrRecyclerView) ptrFrameLayout.getRecyclerView();
        replyEditView = (ReplyEditView) findViewById(R.id.replymsgdetails_EV);
        loadingView = (LoadingView) findViewById(R.id.replymsgdetails_loadV);
    }

    /**
     * Init data
     */
    private void initData() {
        controller = ReplyNewsController.getInstance();
        newsId = getIntent().getIntExtra(NEWS_ID_EXTRA, 0);
        ptrFrameLayout.setPullRefreshEnabled(true);
        ptrFrameLayout.setLoadMoreEnabled(true);
        adapter = new ReplyNewsDetailsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The first load shows the loading status until the posted ReplyNewsState arrives.
        loadNews(true);
    }

    /**
     * Init listeners
     */
    private void initListeners() {
        // Add text watcher
        replyEditView.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks the length on each change, so pasted text that is too long is cut at
                // once.
                limitReplyLength();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Set listener for the edit view
        replyEditView.setSendListener(new ReplyEditView.OnSendListener() {
            @Override
            public void onSend(Editable message) {
                final String content = message.toString();

                // The checks run in order (blank after trimming, too long, no network), and each
                // failure shows a toast and returns without sending. The length is measured on the
                // trimmed text, but the untrimmed content is what gets posted.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.show(ReplyNewsDetailsActivity.this, "回复内容不能为空~");
                    return;
                }

                if (MiscUtils.getDisplayLength(content.trim()) > MAX_REPLY_LENGTH) {
                    ToastUtils.show(ReplyNewsDetailsActivity.this, "最多回复1000字哦~");
                    return;
                }

                if (!NetworkUtils.isNetworkConnected(ReplyNewsDetailsActivity.this)) {
                    ToastUtils.showById(ReplyNewsDetailsActivity.this, R.string.network_broken);
                    return;
                }

                // Dismissed as the first step of the callback, whether the send succeeded or
                // failed.
                ProgressDialogManager.show(ReplyNewsDetailsActivity.this, "正在发送...", true, null);

                MessageStub messageStub = ProtocolInterpreter.getDefault().create(MessageStub.class);
                // reviewId and subReviewId come from the last onReplyClick; before any click both
                // keep their int default of 0.
                messageStub.postNewsReview(ReplyNewsDetailsActivity.this, newsId, reviewId, subReviewId, content, new Callback() {
                    @Override
                    public Object call(Object... objects) {
                        ProgressDialogManager.dismiss(ReplyNewsDetailsActivity.this);
                        // The callback passes the success flag first and, on failure, the response
                        // JSON string second.
                        boolean isSuccess = (Boolean) objects[0];
                        if (isSuccess) {
                            // Send success
                            replyEditView.getEditText().setText("");
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject((String) objects[1]);
                                int errCode = StringUtil.getIntOrZero(jsonObject, "code");
                                // 20002404 deletes all local replies for the news item through
                                // deleteData with notify, which posts ReplyNewsDeletedEvent and so
                                // finishes this screen. 20002405 and 20002406 delete one review or
                                // sub review, then reload with visible set if a row was removed.
                                // Any other code does nothing more.
                                if (errCode == 20002404) {
                                    // Delete all replies of this news
                                    controller.deleteData(newsId, true);
                                } else if (errCode == 20002405) {
                                    // Delete the review
                                    controller.deleteReview(newsId, reviewId);
                                } else if (errCode == 20002406) {
                                    // Delete the sub review
                                    controller.deleteSub(newsId, subReviewId);
                                }
                            } catch (Exception e) {
                                // A response that does not parse is only logged; the dialog is
                                // already gone and the typed text stays.
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                });
                // Hidden right after the request is issued, before the result; the text is cleared
                // only on success.
                replyEditView.hide();
            }
        });

        // Set item listener
        adapter.addItemListener(new ReplyNewsDetailsAdapter.OnItemActionListener() {
            @Override
            public void onReplyClick(ReplyNewsDetailsDo details, int position) {
                // selectedPosition starts at 0. For example, with a draft typed, clicking position
                // 2 clears the draft; clicking 2 again keeps it and moves the cursor to its end.
                if (selectedPosition != position) {
                    // If the position has been changed, clear the inputed content
                    selectedPosition = position;
                    replyEditView.getEditText().setText("");
                } else {
                    // Move the cursor to the end
                    int len = replyEditView.getEditText().getText().length();
                    replyEditView.getEditText().setSelection(len);
                }

                // These ids are what the next onSend posts with the reply.
                reviewId = details.getReview_id();
                subReviewId = details.getSub_review_id();
                replyEditView.getEditText().setHint("回复 " + details.getNickname() + ":");
                // Show replyEditView
                replyEditView.show();
            }

            @Override
            public void onRefreshNeeded(boolean isNeeded) {
                if (isNeeded) {
                    // Reloads without the loading status, so the current list stays visible during
                    // the query.
                    loadNews(false);
                }
            }
        });

        // Reload on click when no data is shown
        loadingView.setOnClickListener(new ReplyNewsDetailsActivity$4(this));
    }

    /**
     * Load the news detail
     *
     * @param showLoading Whether to show the loading status first
     */
    final void loadNews(boolean showLoading) {
        // Show loading view
        if (showLoading) {
            // This status holds until onEventMainThread replaces it with 0 or 20200001.
            loadingView.setStatus(111101);
        }
        // With visible false the controller only posts the state and leaves the MessageController
        // entry alone.
        controller.loadReplies(newsId, false);
    }


    /**
     * With rows, clears the loading status, fills the adapter and marks the rows read in the
     * background on each load. With none, it sets the status that makes a loading-view click
     * retry.
     */
    public void onEventMainThread(ReplyNewsState state) {
        if (state.details.size() > 0) {
            // Query out list, show them directly
            loadingView.setStatus(0);
            adapter.setData(state.details);
            controller.updateIsRead(state.details);
        } else {
            // Show no data view
            loadingView.setStatus(20200001);
            // visible is true only for the reload after a successful deleteReview or deleteSub, so
            // an empty first load keeps the screen open for a retry.
            if (state.visible) {
                // All the details are deleted, close the activity
                finish();

                // finish() does not stop this method, so the message entry is still removed after
                // the close is requested.
                MessageController.getInstance().deleteReplyNewsItem(newsId);
            }
        }
    }

    /**
     * Posted by ReplyNewsController.deleteData when notify is set, as for the 20002404 error
     * above.
     */
    public void onEventMainThread(ReplyNewsDeletedEvent event) {
        finish();
    }

    /**
     * Limit the input content length
     */
    private void limitReplyLength() {
        try {
            String text = replyEditView.getEditText().getText().toString();
            // For example, if the cut text ends in "hello[sm", the last "[" has no "]" after it,
            // so the text becomes "hello". If it ends in "a[ok]b", it is kept as is.
            if (MiscUtils.getDisplayLength(text) > MAX_REPLY_LENGTH) {
                ToastUtils.show(getApplicationContext(), "最多回复300个字哦~");
                String str = SdkUtils.truncateToWidth(text, MAX_REPLY_LENGTH);
                int lastIndex = str.lastIndexOf("[");
                if (lastIndex != -1 && !str.substring(lastIndex, str.length()).contains("]")) {
                    str = str.substring(0, lastIndex);
                }
                replyEditView.getEditText().setText(str);
                // Puts the cursor at the end of the shortened text.
                replyEditView.getEditText().setSelection(str.length());
            }
        } catch (Exception e) {
            // Any failure is only logged and leaves the text unchanged.
            e.printStackTrace();
        }
    }

}
