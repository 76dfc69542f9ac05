/*
 * Binds a list of reply notifications into rows showing the replier's avatar, name, time, reply
 * text and the quoted content being answered. Each bindItem call picks a read or unread background
 * and builds emoji-aware text. It also attaches fresh reply, avatar and more listeners, which call
 * back into this adapter for activity, listener, parseSn and isShortVideoUrl. Row taps open the
 * item's uri, and the registered OnItemActionListener hears about reply taps and refresh needs.
 */
package com.oblatia.message.ui.news;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.BaseViewHold;
import com.quavolix.pullrefresh.FooterListAdapter;
import com.quavolix.pullrefresh.ItemViewHolder;
import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.text.ContentTextHelper;
import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.oblatia.message.R;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 回复我的消息adapter
 *
 */
public class ReplyNewsDetailsAdapter extends FooterListAdapter<ReplyNewsDetailsDo, ReplyNewsDetailsAdapter.ViewHolder> {

    /**
     * Used for resources and image loading, and as the navigation context in AvatarClickListener.
     */
    Activity activity;
    /**
     * Set by addItemListener; while it is null, the reply, more and row-tap callbacks are skipped.
     */
    OnItemActionListener listener;
    private ImageOptions imageOptions;
    /**
     * The width limit for the two-line quoted text is the screen width minus twice the 10dp
     * conversion. For example, 1080 - 2*30 = 1020 if 10dp maps to 30px.
     */
    private int contentWidth;
    private int basePadding;
    /**
     * The quoted text gets 20dp of top padding; its left, right and bottom padding use the 10dp
     * basePadding.
     */
    private int paddingTop;
    private int paddingLeft;
    private int paddingBottom;

    /**
     * Looks up every row view once and passes the row-click callback on to ItemViewHolder.
     */
    class ViewHolder extends ItemViewHolder {

        View rootView;
        RelativeLayout headLayout;
        LoaderImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView replyText;
        Button replyButton;
        TextView moreText;

        public ViewHolder(View itemView, BaseViewHold.ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);

            rootView = itemView.findViewById(R.id.reply_news_details_item_rootV);
            headLayout = (RelativeLayout) itemView.findViewById(R.id.reply_news_details_item_head_root);
            headImage = (LoaderImageView) itemView.findViewById(R.id.reply_news_details_item_head_iv);
            nameText = (TextView) itemView.findViewById(R.id.reply_news_details_item_name_tv);
            timeText = (TextView) itemView.findViewById(R.id.reply_news_details_item_time_tv);
            contentText = (TextView) itemView.findViewById(R.id.reply_news_details_item_content_tv);
            replyText = (TextView) itemView.findViewById(R.id.reply_news_details_item_reply_tv);
            replyButton = (Button) itemView.findViewById(R.id.reply_news_details_item_reply_btn);
            moreText = (TextView) itemView.findViewById(R.id.reply_news_details_item_more_tv);
        }
    }

    public ReplyNewsDetailsAdapter(Activity context) {
        this.activity = context;
        // Avatars are requested at 80 by 80, with the same placeholder used while loading and on
        // error.
        imageOptions = new ImageOptions();
        imageOptions.width = 80;
        imageOptions.height = 80;
        imageOptions.placeholderResId = R.drawable.apk_mine_photo;
        imageOptions.errorResId = R.drawable.apk_mine_photo;
        imageOptions.progressive = true;
        contentWidth = DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 10) * 2;
        basePadding = DensityUtil.dip2px(activity, 10);
        paddingLeft = basePadding;
        paddingBottom = basePadding;
        paddingTop = DensityUtil.dip2px(activity, 20);
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void addItemListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * A linear scan returns the first row whose sub_review_id matches. Duplicates therefore
     * resolve to the lowest index, and no match gives -1.
     */
    public int findPositionBySubReviewId(int sub_review_id) {
        int size = this.getDataCount();
        for (int i = 0; i < size; i++) {
            ReplyNewsDetailsDo rndDo = (ReplyNewsDetailsDo) this.getItem(i);
            if (rndDo.getSub_review_id() == sub_review_id) {
                return i;
            }
        }
        return -1;
    }

    public void insert(int position, ReplyNewsDetailsDo replyNewsDetailsDo) {
        super.insert(position, replyNewsDetailsDo);
    }

    @Override
    public void insertAll(int position, List datas) {
        if (datas != null) {
            // When the list is empty, the new items are taken as they are with a full refresh, and
            // position is ignored.
            if (data.size() == 0) {
                data.addAll(datas);
                notifyDataSetChanged();
            } else {
                // Out-of-range positions append to the end. For example, with 5 items both -1 and
                // 9 become 5.
                if ((position < 0) || (position > data.size())) {
                    position = data.size();
                }
                data.addAll(position, datas);
                // After clamping, position is never negative, so only the range-inserted branch can
                // run.
                if (position >= 0) {
                    notifyItemRangeInserted(position, datas.size());
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void bindItem(ViewHolder holder, ReplyNewsDetailsDo item, int position) {
        // The more link shows only on the last data row; with 3 items, only position 2 shows it.
        // The >= test also covers any position past the end.
        if (position >= getDataCount() - 1) {
            holder.moreText.setVisibility(View.VISIBLE);
        } else {
            holder.moreText.setVisibility(View.GONE);
        }

        // Read rows use the skin's white selector. Unread rows get the tinted pressed background
        // and the new-style quote background.
        if (item.isRead()) {
            SkinManager.getInstance().setDrawable(holder.rootView, R.drawable.apk_all_white_selector);
            SkinManager.getInstance().setDrawable((View) holder.replyText, R.drawable.apk_tata_floor2_bg);
        } else {
            holder.rootView.setBackgroundDrawable(createPressedBackground());
            SkinManager.getInstance().setDrawable((View) holder.replyText, R.drawable.apk_tata_floor2_bg_new);
        }

        // Padding is set after the background calls above, so these values win over any padding a
        // background drawable brings.
        holder.replyText.setPadding(paddingLeft, paddingTop,
                basePadding, paddingBottom);

        holder.nameText.setText(item.getNickname());
        holder.timeText.setText(DateUtils2.formatTime(item.getUpdated_date()));

        // Falls back to the top review's avatar when this reply has no avatar of its own.
        String url = TextUtils.isEmpty(item.getAvatar()) ? item.getTop_review_avatar() : item.getAvatar();
        ImageLoader.getInstance().displayImage(activity, holder.headImage, url, imageOptions, null);

        holder.contentText.setText(buildExpressionText(item.getReview_content()));

        // Only top-level replies (sub_review_id of 0 or less) on a short video link get the video
        // prefix and plain emoji text. Every other reply is quoted as a comment, limited to two
        // lines within contentWidth.
        if ((item.getSub_review_id() <= 0) && isShortVideoUrl(item.getNews_uri())) {
            String shortVideoReplyString = "回复我的视频：" + item.getReference_content();
            // A recycled view may last have gone through setLimitedText in the other branch, so
            // the helper is reset before plain text is set.
            ContentTextHelper.getInstance().reset(holder.replyText);
            holder.replyText.setText(buildExpressionText(shortVideoReplyString));
        } else {
            String normalReplyString = "回复我的评论：" + item.getReference_content();
            ContentTextHelper.getInstance().setLimitedText(holder.replyText, contentWidth, normalReplyString, 2, (int) activity.getResources().getDimension(R.dimen.list_icon_height_22),
                    (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
        }
        // New listeners are created on each bind, so each one holds the item and position of its
        // current binding.
        holder.replyButton.setOnClickListener(new ReplyClickListener(this, item, position));
        holder.headLayout.setOnClickListener(new AvatarClickListener(this, item));
        holder.moreText.setOnClickListener(new MoreClickListener(this, item));
    }

    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated through the skin manager's inflater without attaching it to the
        // parent.
        View itemView = SkinManager2.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_reply_news_details_item, parent, false);
        return new ViewHolder(itemView, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored before data is indexed.
                if (position < 0) {
                    return;
                }
                // Any exception, such as a position beyond the end of data, is printed and the tap
                // is dropped.
                try {
                    final ReplyNewsDetailsDo rnd = (ReplyNewsDetailsDo) data.get(position);
                    if (StringUtils.isNull(rnd.getUri())) {
                        return;
                    }
                    // Unlike the more link, the uri opens before the refresh request, and a null
                    // uri stops both.
                    UiInterpreter.getInstance().open(rnd.getUri());
                    if (listener != null) {
                        listener.onRefreshNeeded(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * onReplyClick comes from the reply button. onRefreshNeeded is called with false by both the
     * more link and row taps in this code.
     */
    public interface OnItemActionListener {
        void onReplyClick(ReplyNewsDetailsDo item, int position);

        void onRefreshNeeded(boolean isReplyAction);
    }

    private StateListDrawable createPressedBackground() {
        int alphaColor = SkinManager.getInstance().getColor(R.color.red_a);
        // Turns the opaque skin color into a version with alpha 1A (26 of 255) by replacing the
        // first ff in its hex form. For example, 0xFFFF3366 gives ffff3366 and then #1Aff3366.
        String alphaString = Integer.toHexString(alphaColor).replaceFirst("ff", "#1A");
        int colorAlpha = Color.parseColor(alphaString);

        StateListDrawable selector = new StateListDrawable();
        // The tint applies only when the row is neither focused, selected nor pressed. Focused or
        // pressed rows show black_i, because StateListDrawable uses the first state that matches.
        selector.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected,
                -android.R.attr.state_pressed}, new ColorDrawable(colorAlpha));
        selector.addState(new int[]{android.R.attr.state_focused},
                SkinManager.getInstance().getDrawable(R.color.black_i));
        selector.addState(new int[]{android.R.attr.state_pressed},
                SkinManager.getInstance().getDrawable(R.color.black_i));

        return selector;
    }

    private SpannableString buildExpressionText(String content) {
        // Emoji images are sized to the list_icon_height_22 dimension in both width and height,
        // using the application context.
        SpannableString emojiText = ExpressionManager.getInstance().createEmojiText(activity.getApplicationContext(), content, (int) activity.getResources().getDimension(R.dimen.list_icon_height_22),
                (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
        return emojiText;
    }

    /**
     * Returns the sn that MessageDO reads from a reply's encoded JSON string; MoreClickListener
     * uses it for tracking.
     */
    String parseSn(String encodedJsonString) {
        MessageDO messageDO = new MessageDO(encodedJsonString);
        return messageDO.getSn();
    }

    /**
     * True only for a non-empty url whose path is exactly /news/short_video. For example, a path
     * of /news/short_video matches, but /news/short_video/ does not.
     */
    boolean isShortVideoUrl(String url) {
        return StringUtils.isNotEmpty(url) && Uri.parse(url).getPath().equals("/news/short_video");
    }
}
