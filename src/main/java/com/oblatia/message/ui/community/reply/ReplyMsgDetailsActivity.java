/*
 * Shows the replies of one topic, whose id comes from the topicid extra or, failing that, the
 * video_id extra, and lets the user answer a chosen reply. onCreate binds views, builds the
 * adapter and starts a load through ReplyMsgDetailsController; the loaded list comes back through
 * onEventMainThread, which fills the adapter and marks the replies read. Tapping a reply records
 * its review and parent ids and opens the ReplyEditView, and sending validates the text and posts
 * it through ICommunityMessage. The post result and comment or topic deletions arrive through the
 * ReplyMsgEventDispatcher listener, registered in initListeners and removed in onDestroy.
 */
package com.oblatia.message.ui.community.reply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.ReplyEditView;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.message.R;
import com.oblatia.message.summer.ICommunityMessage;
import com.oblatia.message.ui.community.reply.cache.ReplyMsgEventDispatcher;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;

public class ReplyMsgDetailsActivity extends PeriodBaseActivity implements ReplyMsgEventDispatcher.Listener {

    private static final String TOPIC_ID_EXTRA = "topicid";
    private static final int MAX_REPLY_LENGTH = 300;

    public static void enterActivity(Context context, int topicId) {
        context.startActivity(getIntent(context, topicId));
    }

    public static Intent getIntent(Context context, int topicId) {
        Intent intent = new Intent(context, ReplyMsgDetailsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TOPIC_ID_EXTRA, topicId);
        return intent;
    }

    private PtrRecyclerViewFrameLayout ptrFrameLayout;
    private PtrRecyclerView recyclerView;
    private ReplyEditView replyEditView;
    /**
     * Package-visible because ReplyMsgDetailsClickListener reads its status to decide whether to
     * reload.
     */
    LoadingView loadingView;

    private ReplyMsgDetailsAdapter adapter;
    /**
     * Row of the reply last tapped; it starts at 0, so a first tap on row 0 keeps any text already
     * typed.
     */
    private int selectedPosition;
    @ActivityProtocolExtra(TOPIC_ID_EXTRA)
    private int topicId;
    /**
     * reviewId and parentReplyId come from the last tapped reply and are sent with the next post;
     * they stay 0 until a reply is tapped.
     */
    private int reviewId;
    /**
     * Type of the first loaded reply, checked after a successful post to decide whether to track
     * an event.
     */
    private int replyType;
    private int parentReplyId;

    private ReplyMsgDetailsController replyChecker;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_reply_msg_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initData wires the adapter, and the adapter must exist before
        // initListeners attaches its listener, so this order is required.
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes an open reply editor; the next one leaves the screen.
        if (replyEditView != null && replyEditView.isReplyShown()) {
            replyEditView.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        ReplyMsgEventDispatcher.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void initViews() {
        titleBarCommon.setTitle("");
        ptrFrameLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.replymsgdetails_ptrV);
        recyclerView = (PtrRecyclerView) ptrFrameLayout.getRecyclerView();
        replyEditView = (ReplyEditView) findViewById(R.id.replymsgdetails_EV);
        loadingView = (LoadingView) findViewById(R.id.replymsgdetails_loadV);
    }

    private void initData() {
        LogUtil.d("ReplyMsgDetailsActivity", "initLogic");
        topicId = getIntent().getIntExtra(TOPIC_ID_EXTRA, 0);
        if (topicId <= 0) {
            // A missing or non-positive topicid extra falls back to video_id; if both are absent
            // the id stays 0 and is still used for the load.
            topicId = getIntent().getIntExtra("video_id", 0);
        }
        replyChecker = ReplyMsgDetailsController.getInstance();
        ptrFrameLayout.setPullRefreshEnabled(true);
        ptrFrameLayout.setLoadMoreEnabled(true);
        adapter = new ReplyMsgDetailsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadData(true);
    }

    private void initListeners() {
        replyEditView.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                limitReplyLength();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        replyEditView.setSendListener(new ReplyEditView.OnSendListener() {
            @Override
            public void onSend(Editable editable) {
                String replyContent = editable.toString();
                // When this check fails none of the rules below run and the editor is just hidden;
                // each early return inside the try instead leaves the editor open with its text.
                if (ReplyMsgDetailsController.getInstance().checkLoginAndNickname((String) null, context.getString(R.string.set_nickname_before_reply))) {
                    try {
                        if (TextUtils.isEmpty(replyContent.trim())) {
                            ToastUtils.show(ReplyMsgDetailsActivity.this, "回复内容不能为空~");
                            return;
                        }
                        if (MiscUtils.countChars(replyContent.trim()) > MAX_REPLY_LENGTH) {
                            ToastUtils.show(ReplyMsgDetailsActivity.this, "最多回复1000字哦~");
                            return;
                        }
                        if (ReplyMsgDetailsController.getInstance().checkBindPhone(ReplyMsgDetailsActivity.this)) {
                            return;
                        }
                        if (!NetworkUtils.isNetworkConnected(ReplyMsgDetailsActivity.this)) {
                            ToastUtils.showRes(ReplyMsgDetailsActivity.this, R.string.network_broken);
                            return;
                        }
                        sendReply(editable.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                replyEditView.hide();
            }
        });

        adapter.setReplyActionListener(new ReplyMsgDetailsAdapter.ReplyActionListener() {


            @Override
            public void onReplyClicked(ReplyMsgDetailsModel model, int position) {
                // Moving to a different reply clears the draft, while tapping the same reply again
                // keeps it.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    replyEditView.getEditText().setText("");
                }
                reviewId = model.getReview_id();
                parentReplyId = model.getParent_referenced_id();
                replyEditView.getEditText().setHint("@" + model.getScreen_name() + ":");
                replyEditView.show();
            }

            @Override
            public void onUnreadStateChanged(boolean totalUnreadCount) {
                // Reloads without the loading status when the adapter reports true.
                if (totalUnreadCount) {
                    loadData(false);
                }
            }
        });
        loadingView.setOnClickListener(new ReplyMsgDetailsClickListener(this));
        ReplyMsgEventDispatcher.getInstance().addListener(this);
    }

    /**
     * Package-visible so the loading view's click listener can retry; passing false refreshes
     * without showing the loading status.
     */
    void loadData(boolean showNetworkProgress) {
        if (showNetworkProgress) {
            loadingView.setStatus(111101); // loading
        }
        replyChecker.loadReplies(topicId);
    }

    private void sendReply(String content) {
        // The dialog stays up until onPostTopicCommentEvent dismisses it.
        ProgressDialogManager.showLoading(this, getString(R.string.posting_topic_comment), null);
        ProtocolInterpreter.getDefault().create(ICommunityMessage.class).fastReply2Comment(this, topicId, parentReplyId, content, reviewId);
    }

    public void onEventMainThread(ReplyMsgListHolder holder) {
        // holder.list must not be null; an empty list sets the empty status, which also makes a
        // click on the loading view retry.
        if (holder.list.size() > 0) {
            loadingView.setStatus(0); // hidden, data shown
            replyType = holder.list.get(0).getType();
            adapter.setData(holder.list);
            replyChecker.markAllAsRead(holder.list);
        } else {
            loadingView.setStatus(20200001); // empty
        }
    }

    public void onEventMainThread(ReplyMsgHolder msgHolder) {
    }


    private void removeReply(int position) {
        // The model is read before removal because afterwards the position refers to the next
        // reply.
        ReplyMsgDetailsModel changedMsg = (ReplyMsgDetailsModel) adapter.getItem(position);
        adapter.remove(position);
        // Removing the last remaining reply treats the whole topic as gone and closes the screen,
        // skipping the per-reply deletion below.
        if (adapter.getDataCount() <= 0) {
            closeOnTopicDeleted();
            return;
        }
        if (changedMsg == null) {
            return;
        }
        replyChecker.deleteReply(changedMsg);
        // Removing A from [A, B, C] leaves B at position 0, so B's type, topic id, content and
        // formatted update date are published.
        if (position == 0) {// the first reply changed, publish the new first one
            ReplyMsgDetailsModel msgModel = (ReplyMsgDetailsModel) adapter.getItem(position);
            ReplyMsgEventDispatcher.getInstance().notifyReplyMsgUpdate(
                    msgModel.getType(), msgModel.getTopic_id(),
                    msgModel.getContent(), DateUtils2.formatDate(msgModel.getUpdated_date()));
        }
    }

    private void closeOnTopicDeleted() {
        // Deletes the topic's replies through the controller and announces the removal before
        // finishing.
        replyChecker.deleteReplyById(topicId);
        ReplyMsgEventDispatcher.getInstance().notifyReplyMsgRemove(topicId);
        finish();
    }

    private void limitReplyLength() {
        // Runs on every text change; text over MAX_REPLY_LENGTH, as counted by
        // MiscUtils.countChars, is cut back to that length with a toast.
        try {
            String replyContent = replyEditView.getEditText().getText().toString();
            if (MiscUtils.countChars(replyContent) > MAX_REPLY_LENGTH) {
                ToastUtils.show(getApplicationContext(), "最多回复300个字哦~");
                String subString = StringUtil.truncate(replyContent, MAX_REPLY_LENGTH);
                // If the cut leaves an opening bracket with no closing one after it, the
                // unfinished bracketed token is dropped: text ending in "hi[smi" becomes "hi",
                // while "hi[ok]" is kept.
                int latestEmojiPosition = subString.lastIndexOf("[");
                if (latestEmojiPosition != -1) {
                    String latestEmoji = subString.substring(latestEmojiPosition, subString.length());
                    if (!latestEmoji.contains("]")) {
                        subString = subString.substring(0, latestEmojiPosition);
                    }
                }
                // Setting the text fires the watcher again, and the cursor is moved to the end of
                // the shortened text.
                replyEditView.getEditText().setText(subString);
                replyEditView.getEditText().setSelection(subString.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostTopicCommentEvent(boolean result) {
        // Closes the dialog opened by sendReply whether or not the post succeeded; only success
        // clears the draft.
        ProgressDialogManager.dismiss2(ReplyMsgDetailsActivity.this);
        if (result) {
            replyEditView.getEditText().setText("");
            // The event is skipped when the loaded replies are of the untracked topic type.
            if (replyType != PeriodConstants.UNTRACKED_TOPIC_TYPE)
                EventTracker.trackEvent(ReplyMsgDetailsActivity.this, "");
        }
    }

    @Override
    public void onPostTopicDeletedEvent(int topicId) {
        // Closes this screen for its own topicId field; the argument is not consulted.
        closeOnTopicDeleted();
    }

    @Override
    public void onPostTopicCommentDeleteEvent(int commentId) {
        // -1 means the deleted comment is not in this list, so nothing changes.
        int position = adapter.findPositionByReviewId(commentId);
        if (position != -1) {
            removeReply(position);
        }
    }

    @Override
    public void onReplyMsgUpdate(int type, String content, int topicId,
                                 String time) {
    }

    @Override
    public void onReplyMsgRead(int type) {

    }

    @Override
    public void onReplyMsgRemove(int type) {

    }
}
