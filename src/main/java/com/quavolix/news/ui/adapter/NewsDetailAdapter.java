/*
 * Binds each NewsReviewModel into a review row of the news comment list, wiring clicks, a
 * long-press menu, praise toggling, sub-reviews and exposure tracking. convert delegates all
 * per-row work to bindReview, and onBindViewHolder is routed through onBindPayloads so a
 * video-page comment report can follow the normal bind. Clicks go to the shared
 * NewsDetailAdapter$1 listener, which reads the row's model from the view tag, so each view given
 * that listener here is also tagged with the item.
 */
package com.quavolix.news.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.controller.NewsReviewController;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.view.OnVideoCommentStateListener;
import com.quavolix.news.view.UserAvatarView;
import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.app.common.util.DateUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.AccountAction;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class NewsDetailAdapter extends BaseQuickAdapter<NewsReviewModel, BaseViewHolder> {

    private static final String TAG = "NewsDetailAdapter";

    /**
     * When true, praise requests are refused with a toast before any network call.
     */
    private boolean blocked = false;
    /**
     * False hides the sub-review layout and puts it in reply-count-only mode; only the
     * six-argument constructor can change it.
     */
    private boolean showSubReview = true;
    /**
     * Package-visible so the click listener can route replies; also disables content folding and
     * enables the comment report on bind.
     */
    boolean inVideoPage;
    Fragment fragment;

    /**
     * Null clears the reference; otherwise the listener is held only through a SoftReference, so
     * onBindPayloads must cope with it having been cleared.
     */
    public void setCommentStateListener(OnVideoCommentStateListener onCommentStateListener) {
        if (onCommentStateListener == null) {
            this.commentListenerRef = null;
            return;
        }
        this.commentListenerRef = new SoftReference<>(onCommentStateListener);
    }

    private SoftReference<OnVideoCommentStateListener> commentListenerRef;
    /**
     * One listener instance shared by every row; it tells rows apart by view id and tag.
     */
    private View.OnClickListener itemClickListener = new NewsDetailAdapter$1(this);

    int newsId;
    /**
     * Used only when opening the long-press review menu.
     */
    private long sourceId;

    public NewsDetailAdapter(Fragment fragment, List<NewsReviewModel> reviews, int newsId, long sourceId) {
        super(R.layout.layout_news_review_item, reviews);
        this.newsId = newsId;
        this.sourceId = sourceId;
        this.fragment = fragment;
    }

    public NewsDetailAdapter(Fragment fragment, List<NewsReviewModel> reviews, int newsId, long sourceId,
                             boolean inVideo, boolean showSubReview) {
        super(R.layout.layout_news_review_item, reviews);
        this.newsId = newsId;
        this.sourceId = sourceId;
        this.inVideoPage = inVideo;
        this.showSubReview = showSubReview;
        this.fragment = fragment;
    }

    /**
     * 设置是否被封号
     *
     * @param status 为 true 时不能点赞
     */
    public void setBlocked(boolean status) {
        this.blocked = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsReviewModel item) {
        bindReview(helper, item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Routes every payload bind through onBindPayloads so the video-page report runs after the
        // base bind.
        onBindPayloads(holder, position, payloads);
    }

    public void onBindPayloads(BaseViewHolder helper, int position, List<Object> payloads) {
        super.onBindViewHolder(helper, position, payloads);
        if (inVideoPage) {
            SoftReference<OnVideoCommentStateListener> ref = commentListenerRef;
            if (ref == null) {
                return;
            }
            OnVideoCommentStateListener listener = ref.get();
            if (listener == null) {
                return;
            }
            // The report fires only while the comment panel is showing, keyed by this adapter's
            // hashCode and the adapter position.
            if (listener.isCommentShowing()) {
                ViewUtil.smallVideoCommentStockReport(hashCode(), position);
            }
        }
    }

    public void bindReview(BaseViewHolder helper, final NewsReviewModel item) {
        // The item tag is what both the long-click handler and the shared click listener read
        // back.
        helper.itemView.setTag(item);
        helper.itemView.setOnClickListener(itemClickListener);
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showReviewActions((NewsReviewModel) v.getTag());
                return false;
            }
        });
        SkinManager.getInstance().setViewBackground(helper.getView(R.id.rl_review_content), R.drawable.apk_all_white_selector);
        int expressionSize = (int) mContext.getResources().getDimension(R.dimen.list_icon_height_22);
        SpannableString content = ExpressionManager.getInstance().createEmojiText(mContext, item.content, expressionSize, expressionSize);
        TextView tv_content = helper.getView(R.id.tv_content);
        int lines;
        // 视频页面不折叠，全文显示
        boolean doExpand = !(mContext instanceof NewsDetailVideoActivity) && !inVideoPage;
        if (doExpand) {
            // Lines are counted on the raw content string with tv_content's paint at the computed
            // width, not on the emoji span built above.
            lines = countTextLines(item.content, getContentWidth(), tv_content.getPaint());
        } else {
            // In video pages the text is never folded, and lines = 0 keeps the expand-all label
            // hidden.
            tv_content.setMaxLines(Integer.MAX_VALUE);
            lines = 0;
        }
        helper.setText(R.id.tv_user_name, item.publisher.screen_name)
                .setText(R.id.tv_publish_time, DateUtil.formatTime(item.created_at))
                .setText(R.id.tv_content, content)
                .setTag(R.id.iv_user_avatar, item)
                .setOnClickListener(R.id.iv_user_avatar, itemClickListener)
                .setTag(R.id.tv_user_name, item)
                .setOnClickListener(R.id.tv_user_name, itemClickListener)
                .setTag(R.id.tv_review, item)
                .setOnClickListener(R.id.tv_review, itemClickListener);
        // The expand label appears only past six measured lines: 7 lines shows it and 6 hides it.
        helper.getView(R.id.tv_expand_all).setVisibility(lines > 6 ? View.VISIBLE : View.GONE);

        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("newsId", newsId);
            map.put("commentId", item.id);
            // Converts to a 1-based data position: with one header, layout position 1 gives 1 - 1
            // + 1 = 1.
            int position = helper.getLayoutPosition() - getHeaderLayoutCount() + 1;
            LogUtils.debug(TAG, "/whmd-bg  itemView news_comment_" + item.id);
            // Each comment is tracked under its own page name with newsId and commentId as extra
            // data; the callback never skips exposure, and any exception while building or
            // registering the tracking is swallowed so binding continues.
            QuavolixBiAgent.trackEvent(helper.itemView, QuavolixBiConfig.builder()
                    .fragment(fragment)
                    .pageName("news_detail_comment_" + item.id)
                    .topOffset(position)
                    .extraData(map)
                    .listener(new ExposureCallback() {
                        @Override
                        public void onExposed(boolean exposed, String key, QuavolixBiEntity entity) {

                        }

                        @Override
                        public boolean shouldSkipExposure(String key, QuavolixBiEntity entity) {
                            return false;
                        }
                    }).build());
        } catch (Exception e) {

        }

        //带V头像
        boolean isShowV = AccountAction.isShowV(item.publisher.user_type, item.publisher.is_mp_vip, item.publisher.isvip);
        // A brand account gets the verified badge, decided separately from the V badge above.
        boolean isBrand = item.publisher.user_type == AccountAction.BRAND_ACCOUNT.getAccountType();
        UserAvatarView avatarView = helper.getView(R.id.iv_user_avatar);
        avatarView.bind(new UserAvatarView.AvatarInfo.AvatarInfoBuilder()
                .setUrl(item.publisher.avatar)
                .setVip(isShowV)
                .setVerified(isBrand)
                .build());

        NewsDetailSubReviewLayout rl_sub_review = helper.getView(R.id.sub_review_layout);
        rl_sub_review.setFragment(fragment);
        if (!showSubReview) { // 视频底部评论列表，不显示具体的回复，只显示回复数量
            rl_sub_review.setVisibility(View.GONE);
        } else {
            rl_sub_review.setVisibility(View.VISIBLE);
        }
        rl_sub_review.setReviewCountTv((TextView) helper.getView(R.id.tv_review));
        rl_sub_review.setNewsId(newsId);
        // The second argument is the inverse of showSubReview, so it is true in the count-only
        // video list.
        rl_sub_review.setMainReviewModel(item, !showSubReview);
        //点赞按钮
        PraiseButton btn_praise = helper.getView(R.id.btn_praise);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = DisplayUtils.dpToPx(mContext, 14);
        params.height = DisplayUtils.dpToPx(mContext, 14);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        btn_praise.getPraiseView().setLayoutParams(params);
        btn_praise.getNoPraiseView().setLayoutParams(params);
        btn_praise.getCountText().setTextSize(12);
        btn_praise.setListener(new PraiseButton.OnPraiseListener() {

            @Override
            public boolean onPraiseRequest(boolean isPraise) {
                // Checks run in order: blocked account, operate permission, then network; any
                // refusal returns false before a request is sent.
                if (blocked) {
                    ToastUtils.showToast(mContext, "您已被封号，无法点赞哦");
                    return false;
                }
                StatisticsManager.recordEvent(mContext, "");
                if (!NewsActionHelper.getInstance().checkCanOperate(mContext)) {
                    return false;
                }
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    // Passes 0 as the sub-review id for this top-level row.
                    NewsActionHelper.getInstance().praiseReview(newsId, item.id, 0, item.publisher.id, isPraise);
                    // The model is updated right after the request is issued, without waiting for
                    // a response: praising at a count of 5 stores 6, unpraising at 5 stores 4.
                    item.is_praise = isPraise;
                    if (isPraise) {
                        item.praise_count = item.praise_count + 1;
                    } else {
                        item.praise_count = item.praise_count - 1;
                    }
                } else {
                    ToastUtils.showToastRes(mContext, R.string.network_broken);
                    return false;
                }
                return true;
            }
        });
        // Button state comes from the model, so a rebind shows the locally updated praise state
        // and count.
        btn_praise.setPraised(item.is_praise);
        btn_praise.setPraiseCount(item.praise_count);
    }

    private int countTextLines(String content, int width, TextPaint paint) {
        StaticLayout layout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        int lines = layout.getLineCount();
        return lines;
    }

    private int getContentWidth() {
        int screenWidth = DisplayUtils.getScreenWidth(mContext);
        // 左边距16.5 + 头像宽度28 + 间距5 + 右边距16.5
        int eachSpace = DisplayUtils.dpToPx(mContext, 16.5f + 14 * 2 + 5 + 16.5f);
        // Reserves 16.5 + 28 + 5 + 16.5 = 66 dp for margins, avatar and gap; if dpToPx gives 198
        // px and the screen is 1080 px wide, the text width is 882 px.
        return screenWidth - eachSpace;
    }

    /**
     * newsId and sourceId are read at click, long-press and praise time, so existing rows use the
     * new ids at once, while exposure data already bound keeps the old newsId until the row is
     * rebound.
     */
    public void setNewsIdAndSource(int newsId, long sourceId) {
        this.newsId = newsId;
        this.sourceId = sourceId;
    }

    private void showReviewActions(NewsReviewModel model) {
        // Casts mContext to Activity and tells the menu whether the current user wrote the review
        // by comparing user ids; the 0 is the sub-review id.
        NewsReviewController.getInstance().showReviewMenu((Activity) mContext, newsId, model.id, 0,
                model.publisher.id, model.content, FrameworkProxy.getInstance().getUserId() == model.publisher.id, sourceId);
    }

    // 供同包的点击监听取用适配器的上下文
    Context getAdapterContext() {
        return mContext;
    }
}
