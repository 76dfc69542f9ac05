/*
 * Footer-capable list adapter for replies to the user's comments. Each row shows the replier's
 * nickname, formatted update time and avatar, the reply text with emoji rendered, and a quoted
 * copy of the referenced comment. Unread rows get a tinted highlight background and a different
 * quote background; read rows use the plain skin drawables. Tapping the row, its reply button or
 * the "more" text each ends in openReplyUri, which opens the item's URI. The sizes used while
 * binding are computed once in the constructor from the activity.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.supportfood;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.FooterListAdapter;
import com.quavolix.pullrefresh.ItemClickSupport.ItemClickListener;
import com.quavolix.pullrefresh.ItemViewHolder;
import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.text.TextSpanHelper;
import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.oblatia.pregnancy.data.ReplyNewsDetailsDo;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class ReplyNewsDetailsAdapter extends
        FooterListAdapter<ReplyNewsDetailsDo, ReplyNewsDetailsAdapter.ReplyNewsDetailsViewHolder> {
    /**
     * Shared avatar options: 80 by 80, with the default profile drawable as both the placeholder
     * and the error image.
     */
    private ImageOptions imageOptions;
    private Activity activity;
    /**
     * Screen width minus 10dp on each side; the width the quoted text is fitted into.
     */
    private int contentWidth;
    private int smallPadding;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;

    public ReplyNewsDetailsAdapter(Activity activity) {
        this.activity = activity;
        imageOptions = new ImageOptions();
        imageOptions.placeholderResId = R.drawable.apk_mine_photo;
        imageOptions.errorResId = R.drawable.apk_mine_photo;
        imageOptions.height = 80;
        imageOptions.width = 80;
        imageOptions.progressive = true;
        contentWidth = DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 10.0f) * 2;
        smallPadding = DensityUtil.dip2px(activity, 10);
        // The quote box uses 10dp on the left, right and bottom, and 20dp only on the top.
        paddingLeft = paddingBottom = smallPadding;
        paddingTop = DensityUtil.dip2px(activity, 20);
    }

    @Override
    public void addItem(int location, ReplyNewsDetailsDo bean) {
        super.addItem(location, bean);
    }

    @Override
    public void insertAll(int position, List<ReplyNewsDetailsDo> list) {
        // A null list is ignored, with no change notification.
        if (list != null) {
            // When the adapter is empty, the list is added with a full refresh, whatever position
            // was passed.
            if (data.size() == 0) {
                data.addAll(list);
                notifyDataSetChanged();
                return;
            }
            // Out-of-range positions fall back to appending; for example, with 5 items, a position
            // of 9 or -1 becomes 5.
            if (position < 0 || position > data.size()) {
                position = data.size();
            }
            data.addAll(position, list);
            if (position >= 0) {
                notifyItemRangeInserted(position, list.size());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void bindViewHolder(ReplyNewsDetailsViewHolder vh, final ReplyNewsDetailsDo item,
                                  int position) {
        // 只显示最后一条下面的更多
        if (position >= getDataCount() - 1) {
            vh.moreText.setVisibility(View.VISIBLE);
        } else {
            vh.moreText.setVisibility(View.GONE);
        }
        // Both branches set both backgrounds because rows are recycled; leaving one out would keep
        // the previous item's read state on screen.
        if (item.isRead()) {
            SkinManager.getInstance().setDrawable(vh.rootView, R.drawable.apk_all_white_selector);
            SkinManager.getInstance().setDrawable((View) vh.replyText, R.drawable.apk_tata_floor2_bg);
        } else {
            vh.rootView.setBackgroundDrawable(createHighlightDrawable());
            SkinManager.getInstance().setDrawable((View) vh.replyText, R.drawable.apk_tata_floor2_bg_new);
        }
        // Padding is applied after the background drawable is set, since setting a background can
        // replace a view's padding.
        vh.replyText.setPadding(paddingLeft, paddingTop, smallPadding, paddingBottom);
        vh.nameText.setText(item.getNickname());
        String timeStr = DateUtils2.formatDateTime(item.getUpdated_date());
        vh.timeText.setText(timeStr);
        // Uses the top-review avatar when the item's own avatar is null or empty.
        String headUrl =
                TextUtils.isEmpty(item.getAvatar()) ? item.getTop_review_avatar() : item.getAvatar();
        ImageLoader.getInstance().displayImage(activity, vh.headImage,
                headUrl,
                imageOptions, null);
        SpannableString contentSpan = buildContentSpan(item.getReview_content());
        vh.contentText.setText(contentSpan);
        // String concatenation turns a null reference content into the literal text null after the
        // label.
        String replyTip = "回复我的评论：" + item.getReference_content();
        // The quote is laid out within contentWidth, with a limit of 2 and the list_icon_height_22
        // dimension for both size arguments.
        TextSpanHelper.getInstance()
                .setLimitedText(vh.replyText, contentWidth, replyTip, 2,
                        (int) activity.getResources().getDimension(R.dimen.list_icon_height_22),
                        (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));

        /**
         * 回复
         */
        vh.replyButton.setOnClickListener(new ReplyItemClickListener(this, item));
        /**
         * 更多
         */
        vh.moreText.setOnClickListener(new ReplyMoreClickListener(this, item));

    }

    /**
     * The shared target of the row tap and both button listeners. It returns without doing
     * anything when StringUtils.isNull reports the URI; otherwise it hands the URI to
     * UiInterpreter to open.
     */
    void openReplyUri(ReplyNewsDetailsDo item) {
        if (StringUtils.isNull(item.getUri())) {
            return;
        }
        UiInterpreter.getInstance().open(item.getUri());
    }

    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached to parent; the list attaches it when it is
        // shown.
        View view = SkinManager2.from(parent.getContext())
                .getLayoutInflater()
                .inflate(R.layout.ybb_layout_reply_food_details_item, parent, false);
        return new ReplyNewsDetailsViewHolder(view,
                new ItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // A negative position is ignored before data is indexed.
                        if (position < 0) {
                            return;
                        }
                        // Any exception from the lookup or the open is printed and swallowed, so a
                        // tap never crashes the list. This includes a position at or past data's
                        // size.
                        try {
                            ReplyNewsDetailsDo bean = data.get(position);
                            openReplyUri(bean);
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
     * Holds the row's child views, looked up once for each inflated row and reused on every bind.
     */
    class ReplyNewsDetailsViewHolder extends ItemViewHolder {
        View rootView;
        RelativeLayout headLayout;
        LoaderImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView replyText;
        Button replyButton;
        TextView moreText;

        public ReplyNewsDetailsViewHolder(View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            rootView = view.findViewById(R.id.reply_news_details_item_rootV);
            headLayout =
                    (RelativeLayout) view.findViewById(R.id.reply_news_details_item_head_root);
            headImage = (LoaderImageView) view.findViewById(R.id.reply_news_details_item_head_iv);
            nameText = (TextView) view.findViewById(R.id.reply_news_details_item_name_tv);
            timeText = (TextView) view.findViewById(R.id.reply_news_details_item_time_tv);
            contentText = (TextView) view.findViewById(R.id.reply_news_details_item_content_tv);
            replyText = (TextView) view.findViewById(R.id.reply_news_details_item_reply_tv);
            replyButton = (Button) view.findViewById(R.id.reply_news_details_item_reply_btn);
            moreText = (TextView) view.findViewById(R.id.reply_news_details_item_more_tv);
        }
    }

    /**
     * Builds the unread-row background: the yq_orange_a skin color at low alpha when idle, and
     * black_i when focused or pressed. For example, 0xFFFF8800 gives the hex string ffff8800, and
     * replacing its first ff gives #1Aff8800.
     */
    private StateListDrawable createHighlightDrawable() {
        int notPressed = Color.parseColor(
                Integer.toHexString(SkinManager.getInstance().getColor(R.color.yq_orange_a)).replaceFirst("ff",
                        "#1A"));
        StateListDrawable bg = new StateListDrawable();
        // The idle entry lists negated states, so it matches only when the row is not focused,
        // selected or pressed. StateListDrawable uses the first entry that matches, so the order
        // of the entries matters.
        bg.addState(
                new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected,
                        -android.R.attr.state_pressed},
                new ColorDrawable(notPressed));
        bg.addState(new int[]{android.R.attr.state_focused},
                SkinManager.getInstance().getDrawable(R.color.black_i));
        bg.addState(new int[]{android.R.attr.state_pressed},
                SkinManager.getInstance().getDrawable(R.color.black_i));
        return bg;
    }

    private SpannableString buildContentSpan(String content) {
        // The emoji span is built with the application context, and the list_icon_height_22
        // dimension is passed as both size arguments.
        SpannableString spannableString =
                ExpressionManager.getInstance().createEmojiText(activity.getApplicationContext(),
                        content, (int) activity.getResources().getDimension(R.dimen.list_icon_height_22),
                        (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
        return spannableString;
    }
}
