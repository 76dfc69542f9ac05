/*
 * Renders a list of ChatModel messages as chat rows: bindItem picks, for each row, a hint-only
 * layout, an outgoing (right) layout when msg_from equals the current user id, or an incoming
 * (left) layout, then adds the promotion tip and timestamp. Clicks on content, avatar and error
 * icon are handled by ContentClickListener, HomepageClickListener and ResendClickListener, which
 * read this adapter's activity and chatType or call showResendDialog. updateMessageStatus folds a
 * send result into the matching row by sn. The resend dialog drives ChatController to re-send and
 * then refreshes the row.
 */
package com.oblatia.message.ui.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolix.pullrefresh.BaseViewHold;
import com.quavolix.pullrefresh.FooterListAdapter;
import com.quavolix.pullrefresh.ItemViewHolder;
import com.oblatia.app.common.listener.ChatCallback;
import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.message.R;
import com.oblatia.message.MessageController;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

/**
 * 聊天适配器
 */
public class AccountsChatAdapter extends FooterListAdapter<ChatModel, AccountsChatAdapter.ChatViewHolder> {

    /**
     * Package-visible so ContentClickListener can use it for event tracking; it is also the
     * context for image loading and the resend dialog.
     */
    Activity activity;
    /**
     * Used only inside showResendDialog, to reset the old message's status and send the copy.
     */
    private ChatController messageSender;
    private ImageOptions imageOptions;
    /**
     * myAvatarUrl is read once in the constructor; avatarUrl stays empty until the first incoming
     * row is bound, and from then on every incoming row reuses it.
     */
    private String myAvatarUrl, avatarUrl;
    /**
     * Passed to updateSendStatus when a message is re-sent.
     */
    private String ownerId;
    private View.OnTouchListener touchListener;
    /**
     * Pixel width given to the incoming-image loader: screen width minus 92dp, e.g. a 1080px
     * screen at density 3 gives 1080 - 276 = 804.
     */
    private int contentWidth;
    /**
     * Read by ContentClickListener when a content area is clicked.
     */
    int chatType;

    public AccountsChatAdapter(Activity activity, String ownerId, ChatController
            messageSender, View.OnTouchListener touchListener, int chatType) {
        this.activity = activity;
        imageOptions = new ImageOptions();
        imageOptions.placeholderResId = R.drawable.apk_mine_photo;
        imageOptions.errorResId = R.drawable.apk_mine_photo;
        imageOptions.height = 80;
        imageOptions.width = 80;
        imageOptions.progressive = true;
        contentWidth = DensityUtil.getScreenWidth(activity.getApplicationContext())
                - DensityUtil.dip2px(activity.getApplicationContext(), 92.0F);
        // Taken once here, so the outgoing avatar keeps this URL for the adapter's lifetime.
        myAvatarUrl = MessageController.getInstance().getPhotoUrl();
        this.ownerId = ownerId;
        this.messageSender = messageSender;
        this.touchListener = touchListener;
        this.chatType = chatType;
    }

    /**
     * 更新单条消息状态
     *
     * @param message
     */
    public void updateMessageStatus(ChatModel message) {
        // Linear scan by sn: only the first matching row is changed and redrawn; if no row
        // matches, nothing happens.
        int size = data.size();
        for (int i = 0; i < size; i++) {
            // This local shadows the data field, hence this.data for the list itself.
            ChatModel data = (ChatModel) this.data.get(i);
            if (data.sn.equals(message.sn)) {
                // 负数状态中，-999 到 -400 之外的视为发送失败
                if (message.msg_status < 0 && (message.msg_status < -999 || message.msg_status > -400)) {
                    // E.g. status -1 or -1000 marks the row failed (2); -500, or any status of 0
                    // or more, marks it sent (1).
                    data.isSend = 2;
                } else {
                    data.isSend = 1;
                }
                data.msg_status = message.msg_status;
                data.promotion = message.promotion;
                // Session, time and id are copied only for non-negative statuses, so for any
                // negative status the row keeps its own values.
                if (message.msg_status >= 0) {
                    data.session_id = message.session_id;
                    data.msg_time = message.msg_time;
                    data.msg_id = message.msg_id;
                }
                // Rebinding lets bindRightMessage switch the spinner and error icon to match the
                // new isSend.
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = SkinManager2.getInstance(parent.getContext()).getInflater().inflate(R.layout.layout_accountschat_item, parent, false);
        view.setOnTouchListener(touchListener);
        // No item click listener is passed; clicks are handled by the per-view listeners set
        // during binding.
        return new ChatViewHolder(view, null);
    }

    @Override
    protected void bindItem(ChatViewHolder holder, final ChatModel data, final int position) {
        int userId = MessageController.getInstance().getUserIdOrVirtual();
        // Only the last data row shows the bottom view.
        if (position == getDataCount() - 1) {
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
        }
        // Hint rows return early, skipping sender, promotion and time binding.
        if (data.isOnlyShowHint) {
            bindHintView(holder, data, position);
            return;
        }
        // Holders are reused, so a row that last showed a hint must hide the hint text again.
        holder.hintTV.setVisibility(View.GONE);
        // The id is compared as a string, e.g. user id 42 matches msg_from "42" and binds as
        // outgoing.
        if (data.msg_from.equals("" + userId)) {
            bindRightMessage(holder, data, position);
        } else {
            bindLeftMessage(holder, data, position);
        }
        // Applied to both directions after the message body.
        bindPromotion(holder, data, position);
        bindTime(holder.timeTV, data);
    }

    private void bindHintView(ChatViewHolder holder, ChatModel data, int position) {
        holder.hintTV.setVisibility(View.VISIBLE);
        holder.leftView.setVisibility(View.GONE);
        holder.rightView.setVisibility(View.GONE);
        holder.timeTV.setVisibility(View.GONE);
        holder.msgTipsCTV.setVisibility(View.GONE);
        // The hint text comes from promotion, the same field bindPromotion shows as a tip on
        // normal rows.
        holder.hintTV.setText(data.promotion);
    }

    private void bindLeftMessage(ChatViewHolder holder, final ChatModel data, final int position) {
        holder.leftView.setVisibility(View.VISIBLE);
        holder.rightView.setVisibility(View.GONE);
        holder.leftTitleTV.setText(data.title);
        holder.leftContentTV.setText(data.content);
        // Computed from the first incoming row's sender and reused afterwards, so the timestamp
        // that buildAvatarUrl appends stays fixed and the loader sees one URL.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = buildAvatarUrl(data.msg_from);
        }
        ImageLoader.getInstance().displayImage(activity, holder.leftHeadIV, avatarUrl, imageOptions, null);
        YoumaController.getInstance().loadImage(activity.getApplicationContext(),
                data.content_image, holder.leftImageIV, contentWidth);
        // New listeners are made on each bind, so a recycled view acts on the message it currently
        // shows.
        holder.leftContentLayout.setOnClickListener(new ContentClickListener(this, data));
        holder.leftHeadIV.setOnClickListener(new HomepageClickListener(this, data));
    }

    private void bindRightMessage(ChatViewHolder holder, final ChatModel data, final int position) {
        holder.leftView.setVisibility(View.GONE);
        holder.rightView.setVisibility(View.VISIBLE);
        holder.rightContentTV.setText(data.content);
        // Spinner only while a media_type 1 message has isSend 0; isSend 2 shows the error icon;
        // anything else hides both, the icon as INVISIBLE so it keeps its layout space.
        if (data.media_type == 1 && data.isSend == 0) {
            holder.rightSendPB.setVisibility(View.VISIBLE);
            holder.rightErrorIV.setVisibility(View.GONE);
        } else if (data.isSend == 2) {
            holder.rightSendPB.setVisibility(View.GONE);
            holder.rightErrorIV.setVisibility(View.VISIBLE);
        } else {
            holder.rightSendPB.setVisibility(View.GONE);
            holder.rightErrorIV.setVisibility(View.INVISIBLE);
        }
        ImageLoader.getInstance().displayImage(activity,
                holder.rightHeadIV, myAvatarUrl, imageOptions, null);
        // Set even when the icon is hidden; the listener stores this position and looks the item
        // up again when clicked.
        holder.rightErrorIV.setOnClickListener(new ResendClickListener(this, position));
    }

    private void bindPromotion(ChatViewHolder holder, ChatModel data, int position) {
        // An empty promotion hides the tip, so a recycled row does not keep the previous message's
        // tip.
        if (!StringUtils.isEmpty(data.promotion)) {
            holder.msgTipsCTV.setVisibility(View.VISIBLE);
            holder.msgTipsCTV.setTextWithUrl(data.promotion);
        } else {
            holder.msgTipsCTV.setVisibility(View.GONE);
        }
    }

    private void bindTime(TextView timeView, ChatModel model) {
        if (model.isShowTime) {
            timeView.setVisibility(View.VISIBLE);
            // msg_time is a string of epoch milliseconds, converted by StringUtils.toLong before
            // DateUtils2 formats it.
            timeView.setText(DateUtils2.formatTime(new java.util.Date(StringUtils.toLong(model.msg_time))));
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    private String buildAvatarUrl(String memberId) {
        // E.g. memberId "7" looks up key avatar_7 and appends "?" plus the current milliseconds,
        // so each call gives a different URL.
        return ImageUploader2.getCachedUrl("avatar_" + memberId) + "?" + System.currentTimeMillis();
    }

    /**
     * 重新发送确认弹窗
     */
    void showResendDialog(final ChatModel model, final int position) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, R.string.prompt, R.string.resend_tip);
        confirmDialog.setButtonOkText(R.string.resend);
        confirmDialog.setButtonCancleText("");
        confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // Passes 0 as the old message's send status; when ChatController calls back, the
                // row at position is redrawn.
                messageSender.updateSendStatus(ownerId, model,
                        0, new ChatCallback() {
                            @Override
                            public void onNitifation(Object result) {
                                notifyItemChanged(position);
                            }

                        });
                // Sends a new message built from the old one's content, recipient, name and isfake
                // flag; its isSend is checked as soon as the call returns.
                ChatModel resendMsg = messageSender.createAndSendMessage(model.content, model.msg_to,
                        model.to_name, model.isfake, 1, 1);

                // An immediate failure of the new message is copied to the original row, so its
                // error icon shows again.
                if (resendMsg.isSend == 2) {
                    model.isSend = 2;
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onCancle() {
            }
        });
        confirmDialog.show();
    }

    /**
     * Field initialisers run after super(itemView, listener) returns, so each findView lookup
     * happens once per holder, not on every bind.
     */
    protected class ChatViewHolder extends ItemViewHolder {
        TextView hintTV = (TextView) findView(R.id.accountschat_item_msgHintTV);
        TextView timeTV = (TextView) findView(R.id.accountschat_item_time);
        View leftView = findView(R.id.accountschat_item_left_view);
        LoaderImageView leftHeadIV = (LoaderImageView) findView(R.id.accountschat_item_left_headIV);
        View leftContentLayout = findView(R.id.accountschat_item_left_contentLL);
        TextView leftTitleTV = (TextView) findView(R.id.accountschat_item_left_titleTV);
        LoaderImageView leftImageIV = (LoaderImageView) findView(R.id.accountschat_item_left_imageIV);
        TextView leftContentTV = (TextView) findView(R.id.accountschat_item_left_contentTV);
        View rightView = findView(R.id.accountschat_item_right_view);
        LoaderImageView rightHeadIV = (LoaderImageView) findView(R.id.accountschat_item_right_headIV);
        TextView rightContentTV = (TextView) findView(R.id.accountschat_item_right_contentTV);
        ImageView rightErrorIV = (ImageView) findView(R.id.accountschat_item_right_errorIV);
        ProgressBar rightSendPB = (ProgressBar) findView(R.id.accountschat_item_right_sendPB);
        CustomUrlTextView msgTipsCTV = (CustomUrlTextView) findView(R.id.accountschat_item_msgTipsCTV);
        View bottomView = findView(R.id.accountschat_item_bottom_view);

        public ChatViewHolder(View itemView, BaseViewHold.ItemClickListener listener) {
            super(itemView, listener);
        }
    }
}
