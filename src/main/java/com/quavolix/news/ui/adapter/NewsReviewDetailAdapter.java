/*
 * Binds the replies under one main review into rows: avatar, praise button, name with author
 * badge, emoji content with a clickable reply-to name, and publish time, and registers each row
 * for BI exposure tracking. Setters supply the state that binding and clicks read: the news id and
 * main review, the source id, the ban flag and the reply input helper. setNewsIdAndReview must run
 * before rows are bound or praised, since both read the main review's id. Row clicks pass through
 * WovenClick into handleItemClick, which sets the reply target; long clicks open the review menu;
 * name and avatar clicks go to a UserClickClosure.
 */
package com.quavolix.news.ui.adapter;

import com.quavolix.news.controller.NewsModuleFacade;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.controller.NewsReviewController;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.util.BlockUtils;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.view.ClickableSpanMovementMethod;
import com.quavolix.news.view.NewsReviewInputHelper;
import com.quavolix.news.view.NoUnderlineClickableSpan;
import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;
import java.util.List;

public class NewsReviewDetailAdapter extends BaseQuickAdapter<NewsReviewModel, BaseViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "NewsReviewDetailAdapter";

    /**
     * One listener shared by every row's name and avatar; it finds the review through the tag that
     * fillItem puts on the clicked view.
     */
    private View.OnClickListener userClickListener = new UserClickClosure(this);
    /**
     * Receives the reply target in handleItemClick, which calls it without a null check, so it
     * must be set before any row is clicked.
     */
    private NewsReviewInputHelper actionListener;// 点击回复item的listener
    /**
     * Passed through unchanged to the reply target and to the long-press menu.
     */
    private long sourceId;
    /**
     * When true, praise requests are refused with a toast before any event or network call.
     */
    private boolean isBanned;//是否被封号

    /**
     * Main review: its id goes into praise requests, the long-press menu and tracking data, so it
     * must be non-null before rows are bound.
     */
    private NewsReviewModel reviewModel; // 从哪一条评论进入的item
    private int newsId;


    Context context;
    private ImageOptions imageOptions;

    private Fragment fragment;


    @Override
    public void convert(BaseViewHolder helper, NewsReviewModel item) {
        fillItem(helper, item);
    }

    /**
     * Image options are built once and reused for every avatar; the fade duration from the
     * image_radius integer is set only when round corners are enabled for the device.
     */
    public NewsReviewDetailAdapter(Context context, List<NewsReviewModel> items) {
        super(R.layout.layout_news_review_detail_item, items);
        this.context = context;
        imageOptions = new ImageOptions();
        imageOptions.width = R.drawable.apk_mine_photo;
        imageOptions.errorResId = DensityUtil.dip2px(this.context, 32.0F);
        imageOptions.placeholderResId = DensityUtil.dip2px(this.context, 32.0F);
        imageOptions.tag = context.hashCode();
        imageOptions.progressive = true;
        if (DeviceUtil.isRoundCornerEnabled(context)) {
            imageOptions.fadeDuration = context.getResources().getInteger(R.integer.image_radius);
        }
    }


    public void setBanned(boolean isBanned) {
        this.isBanned = isBanned;
    }

    public void setActionListener(NewsReviewInputHelper listener) {
        this.actionListener = listener;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }


    public void setNewsIdAndReview(int newsId, NewsReviewModel model) {
        this.newsId = newsId;
        this.reviewModel = model;
    }

    public NewsReviewModel getReviewModel() {
        return reviewModel;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        TextView contentView = holder.getView(R.id.tv_review_content);
        if (contentView != null) {
            contentView.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public void fillItem(BaseViewHolder holder, final NewsReviewModel review) {

        // The review is stored as the row tag so onClick and onLongClick can recover it from the
        // view alone.
        holder.itemView.setTag(review);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);

        LoaderImageView userImage = holder.getView(R.id.iv_user_avatar);
        ImageLoaderUtils.displayImage(context, userImage, review.publisher.avatar, imageOptions, null);

        PraiseButton praiseButton = holder.getView(R.id.btn_praise);
        praiseButton.setPraised(review.is_praise);
        praiseButton.setPraiseCount(review.praise_count);
        // Returning false rejects the praise toggle; true accepts it after the request has been
        // sent.
        praiseButton.setListener(new PraiseButton.OnPraiseListener() {
            @Override
            public boolean onPraiseRequest(boolean isPraise) {
                if (isBanned) {
                    ToastUtils.showToast(context, "您已被封号，无法点赞哦");
                    return false;
                }
                EventTracker.onEvent(context, "");
                // A blocked account rejects the toggle silently, after the event has already been
                // logged.
                if (BlockUtils.isBlocked(context)) {
                    return false;
                }

                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The model is updated right after the request is sent, so a rebind shows the
                    // new state: praising with praise_count 5 stores 6, un-praising stores 4.
                    NewsActionHelper.getInstance().praiseReview(newsId, reviewModel.id, review.id, review.publisher.id, isPraise);
                    review.is_praise = isPraise;
                    review.praise_count += (isPraise ? 1 : -1);
                    return true;
                } else {
                    ToastUtils.showToastById(context, R.string.network_broken);
                    return false;
                }
            }
        });

        if (review.publisher != null) {
            String userName = review.publisher.screen_name;
            // Both views carry the review as a tag so the shared userClickListener can find its
            // publisher; the author badge is set or cleared on every bind because holders are
            // reused.
            holder.setText(R.id.tv_user_name, userName).
                    setOnClickListener(R.id.tv_user_name, userClickListener).
                    setTag(R.id.tv_user_name, review).setOnClickListener(R.id.iv_user_avatar, userClickListener).
                    setTag(R.id.iv_user_avatar, review);
            ((TextView) holder.getView(R.id.tv_user_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, (review.is_author) ? R.drawable.tag_author : 0, 0);

        }
        CharSequence string = buildContentText(review);
        TextView contentText = holder.getView(R.id.tv_review_content);
        contentText.setText(string);
        contentText.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        contentText.setFocusable(false);
        contentText.setClickable(false);
        contentText.setLongClickable(false);

        holder.setText(R.id.tv_publish_time, DateFormatUtil.formatTime(review.created_at));
        LogUtil.d(TAG, "helper.getLayoutPosition():" + holder.getLayoutPosition() + ",headercount:" + getHeaderLayoutCount());


        // Layout position is made one-based for the BI topOffset: a row at layout position 0
        // reports 1. Tracking runs only when the context is an Activity, which the config builder
        // needs.
        int position = holder.getLayoutPosition() + 1;
        if (context instanceof Activity) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("newsId", newsId);
            data.put("commentId", review.id);
            data.put("maincommentId", reviewModel.id);
            // The page name includes the reply id, and the extra data links the reply to its news
            // item and main review.
            QuavolixBiAgent.trackEvent(holder.itemView, QuavolixBiConfig.builder().activity((Activity) context).pageName("news_commentreply_detail_list_" + review.id).extraData(data).topOffset(position).build());
        }

    }

    /**
     * Returns plain emoji text when the review quotes no publisher. Otherwise it formats
     * reply_to_with_content with the quoted name and content, makes the name clickable, then
     * converts emoji codes in the spanned text. Emoji icons are sized to list_icon_height_22 in
     * both directions.
     */
    private CharSequence buildContentText(final NewsReviewModel review) {
        CharSequence result;
        int emotionItemSize = (int) (context.getResources().getDimension(R.dimen.list_icon_height_22));

        if (review.reference == null || review.reference.publisher == null) {
            result = ExpressionManager.getInstance().createEmojiText(context, review.content, emotionItemSize, emotionItemSize);
        } else {
            String referPublisherName = review.reference.publisher.screen_name;
            String text = context.getString(R.string.reply_to_with_content, referPublisherName, review.content);
            SpannableString spannable = new SpannableString(text);

            //设置回复
            NoUnderlineClickableSpan span = new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View view) {
                    //跳转到用户主页
                    if (review.reference.publisher.error == 0) {
                        NewsModuleFacade.getInstance().jumpToPersonal(context, review.reference.publisher.id);
                    } else {
                        NewsUtils.showReviewError(context, review.reference.publisher.id, review.reference.publisher.error);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The span colour comes from the current skin's colour_a, read on each
                    // draw-state update.
                    ds.setColor(SkinManager.getInstance().getColor(R.color.colour_a));
                }
            };
            //这个只适用于第一个回复的userName
            int start = text.indexOf(referPublisherName);
            // Example: a 4-character name found at index 2 gives a span from 2 to 6;
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            int end = start + referPublisherName.length();


            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result = ExpressionManager.getInstance().applyEmojisDefault(context, spannable, emotionItemSize, emotionItemSize);
        }
        return result;
    }

    // 切面放行后执行的 item 点击逻辑
    static final void handleItemClick(NewsReviewDetailAdapter adapter, View v, JoinPoint joinPoint) {
        NewsReviewModel review = (NewsReviewModel) v.getTag();
        adapter.actionListener.setReplyTarget(adapter.newsId, adapter.reviewModel, review, adapter.sourceId);
    }

    @Override
    public void onClick(View v) {
        // Row clicks do not call handleItemClick directly: WovenClick gets this adapter, the view
        // and an ItemClickClosure2 factory, and that closure calls handleItemClick when run.
        WovenClick.run(this, v, ItemClickClosure2::new);
    }

    @Override
    public boolean onLongClick(View v) {
        NewsReviewModel review = (NewsReviewModel) v.getTag();
        //判断是否是我发的评论
        boolean isMine = UserManager.getInstance().getUserId(context) == review.publisher.id;
        NewsReviewController.getInstance().showReviewMenu((Activity) context, newsId, reviewModel.id, review.id, review.publisher.id, review.content, isMine, sourceId);
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
