/*
 * Renders a list of reply notifications, one row per ReplyMsgDetailsModel, on top of
 * FooterListAdapter. bindItem fills each row's author, time, content and quoted text and wires the
 * click listeners. createItemViewHolder builds rows whose item click opens the model's uri. The
 * pendingUpdate flag is shared state: insert and binding an unread row set it, and the item click
 * and the more-link click report it to the ReplyActionListener and then clear it. Reply-button
 * clicks go to that listener, and author clicks go to
 * ReplyMsgDetailsController.handlePublisherState.
 */
package com.oblatia.message.ui.community.reply;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.quavolix.pullrefresh.BaseViewHold;
import com.quavolix.pullrefresh.FooterListAdapter;
import com.quavolix.pullrefresh.ItemViewHolder;
import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.callback.RouteInterceptor;
import com.oblatia.dilutions.navigation.RequestFactory;
import com.oblatia.dilutions.navigation.RouteRequest;
import com.oblatia.dilutions.navigation.RouteInfo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.text.ContentTextHelper;
import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.message.R;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ReplyMsgDetailsAdapter
        extends FooterListAdapter<ReplyMsgDetailsModel, ReplyMsgDetailsAdapter.ReplyViewHolder> {

    /**
     * Set when an unread row is bound or a row is inserted. It is passed to onUnreadStateChanged
     * on item or more-link clicks and then cleared. It is package-visible, so the inner listeners
     * read and write it directly.
     */
    boolean pendingUpdate;

    private static final String EMPTY_STRING = "";

    private Activity activity;
    private ImageOptions imageOptions;
    /**
     * Width available to the quoted text, used as the limit for ContentTextHelper.setLimitedText.
     */
    private int maxContentWidth;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Receives reply-button clicks and unread-state reports. It may be null, and every call site
     * checks it first.
     */
    ReplyActionListener listener;
    /**
     * A single span instance in the skin's red_b color, reused by buildHtmlSpan to tint link text.
     */
    private ForegroundColorSpan highlightSpan;

    /**
     * Computes layout sizes once from the activity's screen, so rows bound later use the screen
     * width as it was at construction. For example, at 3x density on a 1080px-wide screen, 10dp is
     * 30px, so maxContentWidth is 1080 - 60 = 1020, side and bottom padding are 30px and top
     * padding is 60px.
     */
    public ReplyMsgDetailsAdapter(Activity activity) {
        this.activity = activity;
        // The avatar request is 80x80, with the default profile image shown while loading and on
        // failure.
        imageOptions = new ImageOptions();
        imageOptions.width = 80;
        imageOptions.height = 80;
        imageOptions.placeholderResId = R.drawable.apk_mine_photo;
        imageOptions.errorResId = R.drawable.apk_mine_photo;
        imageOptions.progressive = true;

        maxContentWidth = DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 10) * 2;
        paddingLeft = paddingRight = DensityUtil.dip2px(activity, 10);
        paddingTop = DensityUtil.dip2px(activity, 20);
        paddingBottom = paddingLeft;
        highlightSpan = new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.red_b));
    }

    public void setReplyActionListener(ReplyActionListener listener) {
        this.listener = listener;
    }

    /**
     * Scans linearly from the top and returns the index of the first row whose review id matches.
     * It returns -1 when no row matches or the list is empty.
     */
    public int findPositionByReviewId(int review_id) {
        int count = getDataCount();
        for (int i = 0; i < count; i++) {
            ReplyMsgDetailsModel model = (ReplyMsgDetailsModel) getItem(i);
            if (model.getReview_id() == review_id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes one row. Any exception, such as one from an out-of-range location, is printed and
     * swallowed instead of propagating to the caller.
     */
    @Override
    public void remove(int location) {
        try {
            // the last item is removed directly and the whole list is refreshed
            if ((location + 1) == data.size()) {
                data.remove(location);
                notifyDataSetChanged();
            } else {
                super.remove(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a row through the base class and sets pendingUpdate, so the next item or more click
     * reports a change to the listener.
     */
    public void insert(int location, ReplyMsgDetailsModel d) {
        super.insert(location, d);
        pendingUpdate = true;
    }

    /**
     * The position is compared against getDataCount, so only the last data row shows the more
     * link; with 5 rows it appears at position 4 only.
     */
    @Override
    protected void bindItem(ReplyViewHolder holder, final ReplyMsgDetailsModel model, int position) {
        if (position >= getDataCount() - 1) {
            holder.moreView.setVisibility(View.VISIBLE);
        } else {
            holder.moreView.setVisibility(View.GONE);
        }

        // Read rows get the plain skinned backgrounds. Unread rows get the red_a selector and the
        // "new" quote background, and they set pendingUpdate.
        if (model.isRead()) {
            SkinManager.getInstance().setBackgroundRes(holder.rootView, R.drawable.apk_all_white_selector);
            SkinManager.getInstance().setBackgroundRes(holder.referenceView, R.drawable.apk_tata_floor2_bg);
        } else {
            pendingUpdate = true;
            holder.rootView.setBackgroundDrawable(createTextColorSelector());
            SkinManager.getInstance().setBackgroundRes(holder.referenceView, R.drawable.apk_tata_floor2_bg_new);
        }
        // Padding is reapplied after the background is set, because setting a background drawable
        // can replace the view's padding with the drawable's own.
        holder.referenceView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        holder.nameView.setText(model.getScreen_name());
        holder.timeView.setText(DateUtils2.formatDate(model.getUpdated_date()));
        ImageLoader.getInstance().display(activity, holder.avatarView, model.getAvatar(), imageOptions, null);
        // Content is rendered as HTML when isHtmlContent matches; otherwise it is shown as plain
        // text with emoji images.
        if (isHtmlContent(model.getContent())) {
            holder.contentView.setText(buildHtmlSpan(model.getContent()));
        } else {
            holder.contentView.setText(buildExpressionSpan(model.getContent()));
        }
        // The quoted text gets a prefix by reply type. Review replies say "replied to my comment"
        // when the review id differs from the parent referenced id and "replied to my post" when
        // they are equal. Topic replies say "replied to my topic", and any other type is treated
        // as a comment reply. Comment quotes are clipped to two lines within maxContentWidth; the
        // other kinds are reset and shown in full.
        if (model.getType() == PeriodConstants.REPLY_TYPE_REVIEW) {
            if (model.getReview_id() != model.getParent_referenced_id()) {
                String content = "回复我的评论：" + model.getReferenced_content();
                ContentTextHelper.getInstance().setLimitedText(holder.referenceView, maxContentWidth, content, 2, (int) activity.getResources().getDimension(R.dimen.list_icon_height_22), (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
            } else {
                String content = "回复我的发布：" + model.getReferenced_content();
                ContentTextHelper.getInstance().reset(holder.referenceView);
                holder.referenceView.setText(buildExpressionSpan(content));
            }
        } else if (model.getType() == PeriodConstants.REPLY_TYPE_TOPIC) {
            String content = "回复我的主题：" + model.getReferenced_content();
            ContentTextHelper.getInstance().reset(holder.referenceView);
            holder.referenceView.setText(buildExpressionSpan(content));
        } else {
            String content = "回复我的评论：" + model.getReferenced_content();
            ContentTextHelper.getInstance().setLimitedText(holder.referenceView, maxContentWidth, content, 2, (int) activity.getResources().getDimension(R.dimen.list_icon_height_22), (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
        }
        // New listeners are created on each bind so that each one captures this row's model and
        // position.
        holder.replyButton.setOnClickListener(new ReplyClickListener(model, position));
        holder.headRoot.setOnClickListener(new AuthorClickListener(model));
        // Only review replies set the more link's text; other types keep whatever text the view
        // already holds.
        if (model.getType() == PeriodConstants.REPLY_TYPE_REVIEW) {
            holder.moreView.setText("查看更多回复");
        }
        holder.moreView.setOnClickListener(new MoreClickListener(model));
    }

    /**
     * Inflates the row through the skin inflater and attaches an item-click handler that looks up
     * the model by the clicked position.
     */
    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = SkinManager2.getInstance(parent.getContext()).getInflater().inflate(R.layout.layout_reply_msg_details_item,
                parent, false);
        ReplyViewHolder holder = new ReplyViewHolder(itemView, new BaseViewHold.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored, and rows without a uri do nothing when clicked.
                if (position < 0) {
                    return;
                }
                try {
                    ReplyMsgDetailsModel model = (ReplyMsgDetailsModel) data.get(position);
                    if (StringUtils.isEmpty(model.getUri())) {
                        return;
                    }
                    // The interceptor adds isFromMsg=true to the route's call parameters and
                    // returns false. A merge failure is printed and ignored.
                    RouteRequest.Builder factory = RequestFactory.create(null, new RouteInterceptor<Object>() {
                        @Override
                        public boolean interceptor(RouteInfo routeInfo) {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("isFromMsg", true);
                            try {
                                UriCallParams.mergeUriCallParams(routeInfo, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    }, EMPTY_STRING);
                    UiInterpreter.getInstance().open(model.getUri(), factory.build());

                    if (model.getType() != PeriodConstants.REPLY_TYPE_REVIEW) {
                        EventTracker.trackEvent(parent.getContext(), EMPTY_STRING);
                    }

                    // The listener learns whether an unread row was bound or a row inserted since
                    // the last report, and then the flag is cleared. An exception thrown earlier
                    // in this block skips both steps.
                    if (listener != null) {
                        listener.onUnreadStateChanged(pendingUpdate);
                    }
                    pendingUpdate = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

        });
        return holder;
    }

    private void setContentWithLimit(TextView view, String content) {
        SpannableString spannableString = buildExpressionSpan(content);
        if (MiscUtils.getDisplayLength(content) >= 200) {
            content = SdkUtils.truncateToWidth(content, 200) + EMPTY_STRING;
            int length = content.length();
            spannableString = buildExpressionSpan(content);
            int color = SkinManager.getInstance().getColor(R.color.xiyou_blue);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannableString.setSpan(span, length - 4, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannableString);
    }

    /**
     * Opens the author's profile through the controller. Anonymous authors pass id 0, which takes
     * the controller's non-profile branch.
     */
    class AuthorClickListener implements View.OnClickListener {

        ReplyMsgDetailsModel model;

        AuthorClickListener(ReplyMsgDetailsModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            ReplyMsgDetailsController.getInstance().handlePublisherState(model.is_anonymous() ? 0 : model.getUid(), 0);
        }
    }

    /**
     * Handles the more link. The listener is told the pending state first. The last row's more_uri
     * is used when it is present; otherwise a topic-list uri is built from this row's topic id.
     */
    class MoreClickListener implements View.OnClickListener {

        ReplyMsgDetailsModel model;

        MoreClickListener(ReplyMsgDetailsModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onUnreadStateChanged(pendingUpdate);
            }
            try {
                ReplyMsgDetailsModel lastModel = (ReplyMsgDetailsModel) getItem(getDataCount() - 1);
                if (lastModel != null && StringUtils.isNotEmpty(lastModel.getMore_uri())) {//如果有服务器给的more_uri，跳这个more_uri
                    UiInterpreter.getInstance().
                            open(lastModel.getMore_uri());
                } else {//否则，跳到话题列表
                    // The topic uri carries a Base64-encoded JSON object as its params, with the
                    // id sent as a string; for example, topic id 123 becomes {"topicID":"123"}
                    // before encoding.
                    StringBuilder uriC = new StringBuilder();
                    uriC.append("oblatia:///circles/group/topic?params=");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("topicID", String.valueOf(model.getTopic_id()));
                    uriC.append(new String(Base64Util.encode(jsonObject.toString().getBytes())));
                    LogUtil.d("ReplyMsgDetailsAdapter", "uriSb=" + uriC.toString());
                    UiInterpreter.getInstance().
                            open(uriC.toString());
                }
                // Cleared only after a successful open, so a thrown exception leaves pendingUpdate
                // set even though the listener was already called.
                pendingUpdate = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Forwards reply-button clicks to the listener with the model and the position captured at
     * bind time.
     */
    class ReplyClickListener implements View.OnClickListener {
        final ReplyMsgDetailsModel model;
        final int position;

        ReplyClickListener(ReplyMsgDetailsModel model, int position) {
            this.model = model;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onReplyClicked(model, position);
            }
        }

    }

    /**
     * Builds the unread-row background, using the skin's red_a color when idle and black_i when
     * focused or pressed. The first "ff" is removed from the color's hex string before parsing.
     * For example, opaque 0xFFE04050 gives "ffe04050", then "#e04050", which parseColor reads as
     * opaque.
     */
    private StateListDrawable createTextColorSelector() {
        String color = Integer.toHexString(SkinManager.getInstance().getColor(R.color.red_a));
        String formatColor = color.replaceFirst("ff", EMPTY_STRING);
        int normal = Color.parseColor("#" + formatColor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Negative state ids mean "not in that state", so this entry matches only a row that is
        // neither focused, selected nor pressed. StateListDrawable uses the first matching entry
        // in insertion order.
        int[] states = {-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed};
        stateListDrawable.addState(states, new ColorDrawable(normal));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, SkinManager.getInstance().getDrawable(R.color.black_i));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, SkinManager.getInstance().getDrawable(R.color.black_i));
        return stateListDrawable;
    }

    /**
     * Callbacks from the adapter to the screen that hosts it.
     */
    public interface ReplyActionListener {
        void onReplyClicked(ReplyMsgDetailsModel model, int position);

        /**
         * remaining carries the pendingUpdate value at the moment of the click.
         */
        void onUnreadStateChanged(boolean remaining);
    }

    /**
     * Turns text into a SpannableString with emoji images sized to list_icon_height_22 in both
     * dimensions.
     */
    private SpannableString buildExpressionSpan(String text) {
        return ExpressionManager.getInstance().createEmojiText(
                activity.getApplicationContext(), text, (int) activity.getResources().getDimension(R.dimen.list_icon_height_22), (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
    }

    /**
     * Parses HTML, then swaps each link span for the red highlight color, so links keep their
     * color but lose their link span; emoji images are applied last. Span positions are read from
     * the first copy because the span has just been removed from ss. Any failure falls back to
     * plain emoji text.
     */
    private SpannableString buildHtmlSpan(String text) {
        try {
            SpannableString spannableString = new SpannableString(Html.fromHtml(text));
            URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
            SpannableString ss = new SpannableString(spannableString);
            for (URLSpan urlSpan : urlSpans) {
                ss.removeSpan(urlSpan);
                ss.setSpan(highlightSpan, spannableString.getSpanStart(urlSpan), spannableString.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ExpressionManager.getInstance().
                    applyEmojisDefault(activity.getApplicationContext(), ss, (int) activity.getResources().getDimension(R.dimen.list_icon_height_22), (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
        } catch (Exception e) {
            e.printStackTrace();
            return ExpressionManager.getInstance()
                    .createEmojiText(activity.getApplicationContext(), text, (int) activity.getResources().getDimension(R.dimen.list_icon_height_22), (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
        }
    }

    /**
     * Treats content as HTML when the regex finds a match. A null content or a regex error is
     * printed and reported as not HTML.
     */
    private boolean isHtmlContent(String content) {
        try {
            Pattern regex = Pattern.compile("");
            if (regex.matcher(content).find()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up the row's child views once per inflated row, so binding needs no further lookups.
     */
    static class ReplyViewHolder extends ItemViewHolder {

        View rootView;

        /**
         * Tapping this area opens the author's profile.
         */
        RelativeLayout headRoot;

        LoaderImageView avatarView;

        TextView nameView;

        TextView timeView;

        TextView contentView;

        TextView referenceView;

        Button replyButton;

        /**
         * The more link, shown only on the last data row.
         */
        TextView moreView;

        public ReplyViewHolder(View view, BaseViewHold.ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            rootView = view.findViewById(R.id.reply_msg_details_item_rootV);
            headRoot = (RelativeLayout) view.findViewById(R.id.reply_msg_details_item_head_root);
            avatarView = (LoaderImageView) view.findViewById(R.id.reply_msg_details_item_head_iv);
            nameView = (TextView) view.findViewById(R.id.reply_msg_details_item_name_tv);
            timeView = (TextView) view.findViewById(R.id.reply_msg_details_item_time_tv);
            contentView = (TextView) view.findViewById(R.id.reply_msg_details_item_content_tv);
            referenceView = (TextView) view.findViewById(R.id.reply_msg_details_item_reply_tv);
            replyButton = (Button) view.findViewById(R.id.reply_msg_details_item_reply_btn);
            moreView = (TextView) view.findViewById(R.id.reply_msg_details_item_more_tv);
        }
    }

}
