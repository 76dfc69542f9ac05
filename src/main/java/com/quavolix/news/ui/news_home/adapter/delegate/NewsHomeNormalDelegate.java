/*
 * Binds one ordinary news-feed row: the title and label, the source and count row, an image area
 * (small-video cover, big image, one image or three images), an inline feed video in a native or
 * web player with a volume toggle, a two-option vote, a hot comment with exposure tracking, and a
 * community header and footer. convert builds a NormalViewHolder from the item view. It then runs
 * bindContent, which fans out to the image, layout, video, source, close-button, comment and vote
 * binders, and finally bindVoteView, which attaches the vote and close listeners. The dimension
 * fields are computed once in the constructor. The shared imageOptions and the volumeOn flag carry
 * state from one bound item to the next. Most binders branch between the new and old style,
 * decided by DeviceUtil.isNewStyle.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.event.EventLogger;
import com.quavolix.crsdk.view.tabvideo.CRVideoCountDownView;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.news.R;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.model.VoteOptionModel;
import com.quavolix.news.ui.news_home.adapter.ItemLayoutHelper;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.base.RecordViewHolder;
import com.quavolix.news.ui.news_home.adapter.base.VideoDelegate;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.controler.NewsHomeVideoController;
import com.quavolix.news.ui.news_home.listener.NewsHomeActionListener;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.widget.CenteredImageSpan;
import com.quavolix.news.ui.news_home.widget.CustomAbsoluteSizeSpan;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.view.InterceptRelativeLayout;
import com.quavolix.news.view.NewsVideoView;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.quavolix.news.view.subject.BadgeRelativeLaoutView;
import com.quavolix.news.view.subject.MultiImageView;
import com.quavolix.news.view.subject.SmallVideoItemView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.AccountAction;
import com.oblatia.period.base.widget.CircleUserView;
import com.oblatia.period.base.widget.vote.VoteView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.view.BiUtil;

import java.util.List;

/**
 * The layout width fields (bigImageWidth, imageWidth, imageFlatFigureHeight, feedBackHeight and
 * the space fields), context, appContext, listener and listAdapter come from VideoDelegate. This
 * class only reads them, except that it writes through into imageOptions.
 */
public class NewsHomeNormalDelegate extends VideoDelegate {
    private final String logTag = "NewsHomeNormalDelegate";
    /**
     * Shared by every item this delegate binds. bindMultiImages overwrites its width and
     * placeholderResId on each call, so those values stay set for whichever item is bound next.
     */
    ImageOptions imageOptions;
    /**
     * Big-image heights for the video-list scene, derived from bigImageWidth in initDimensions.
     * They differ only in aspect ratio: video, H5 activity and everything else.
     */
    int videoImageHeight;
    int activityImageHeight;
    int defaultImageHeight;
    /**
     * Spacing values converted from dp to pixels once. They are reused as top and right margins of
     * the bottom row, the vote view and the community comment row.
     */
    int tagSpacing;
    int verticalSpacing;
    int largeTopSpacing;
    /**
     * Never assigned, so it holds the int default 0. It is used where a branch wants no margin.
     */
    int noMargin;
    int voteTopMarginNoImages;
    int voteTopMarginWithImages;
    /**
     * Read once from the adapter in the constructor, so later adapter changes are not seen here.
     * volumeOn is also flipped by the volume button and then applies to every later bind.
     */
    public boolean volumeOn;
    public boolean autoPlayEnabled;
    public boolean autoPlayWifiOnly;
    public boolean autoPlayDisabled;

    /**
     * The playback flags must be copied before initDimensions. Every field read during binding
     * must be set before the first convert call.
     */
    public NewsHomeNormalDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
        volumeOn = adapter.isSoundEnabled();
        autoPlayEnabled = adapter.isActive();
        autoPlayWifiOnly = adapter.isAutoPlayEnabled();
        autoPlayDisabled = adapter.isFeedsPlayEnabled();
        initDimensions();
    }

    /**
     * Runs once per delegate. The heights divide bigImageWidth by fixed ratios and the cast
     * truncates: with bigImageWidth 1000, video is 1000/1.78 = 561, activity is 1000/2.42 = 413
     * and default is 1000/1.93 = 518.
     */
    private void initDimensions() {
        imageOptions = new ImageOptions();
        imageOptions.animated = true;
        imageOptions.errorResId = R.color.black_f;
        // The load tag is the hash of appContext, falling back to getContext() when appContext is
        // null. Every option built here and in bindImageContent uses the same rule, so loads from
        // this delegate share one tag.
        imageOptions.tag = appContext != null ? appContext.hashCode() : getContext().hashCode();
        if (DeviceUtil.isNewStyle(getContext())) {
            // Only the new style sets a fade duration. In the old style the field keeps the
            // ImageOptions default.
            imageOptions.fadeDuration = getContext().getResources().getInteger(R.integer.image_radius);
        }
        videoImageHeight = (int) (bigImageWidth / 1.78);
        activityImageHeight = (int) (bigImageWidth / 2.42);
        defaultImageHeight = (int) (bigImageWidth / 1.93);
        tagSpacing = DensityUtil.dip2px(getContext(), 5);
        verticalSpacing = DensityUtil.dip2px(getContext(), 6);
        largeTopSpacing = DensityUtil.dip2px(getContext(), 8);
        voteTopMarginNoImages = DensityUtil.dip2px(getContext(), 9);
        voteTopMarginWithImages = DensityUtil.dip2px(getContext(), 15);
    }

    /**
     * The new and old styles inflate different layouts. This is why NormalViewHolder must tolerate
     * views that exist in only one of them.
     */
    @Override
    public int getLayoutRes() {
        if (DeviceUtil.isNewStyle(getContext())) {
            return R.layout.layout_period_home_feed_normal_for_rv_b;
        } else {
            return R.layout.layout_period_home_feed_normal_for_rv;
        }
    }

    /**
     * bindContent runs first because it sets visibilities and layout rules that the vote and close
     * listeners assume. Both receive the holder's layout position, which later becomes a 1-based
     * index in statistics.
     */
    @Override
    public void convert(BaseViewHolder helper, TalkModel model) {
        // A fresh holder is built on every bind, so findViews repeats all lookups each time. No
        // per-item state survives in the holder object itself.
        NormalViewHolder holder = new NormalViewHolder(helper.itemView);
        bindContent(holder, model, helper.getLayoutPosition());
        bindVoteView(holder, model, helper.getLayoutPosition());
    }

    /**
     * Left and right taps log an event and post redirect statistics with the 1-based position.
     * They then submit the matching vote option, index 0 for left and 1 for right.
     */
    private void bindVoteView(final NormalViewHolder holder, final TalkModel model, final int position) {
        final String eventSource = getSource();
        holder.voteView.setListener(new VoteView.VoteListener() {
            @Override
            public boolean onLeftClick(View view) {
                EventLogger.getInstance().recordEvent(AppContext.getApplication(), "", EventLogger.CODE_EVENT, eventSource);
                NewsHomeController.getInstance().postRedirectStatistics("homeVoteItemClick", AppContext.getApplication(), model.redirect_url, position + 1);
                // A model without a vote submits vote id 0 and item id 0. When a vote exists,
                // items must hold at least two entries or the get call throws.
                int voteId = model.vote == null ? 0 : model.vote.id;
                int voteItemId = model.vote == null ? 0 : model.vote.items.get(0).id;
                // The boolean returned by ItemLayoutHelper.submitVote is passed straight back to
                // VoteView as the click's result.
                return ItemLayoutHelper.submitVote(holder.voteView, model.id, voteId, voteItemId);
            }

            @Override
            public boolean onRightClick(View view) {
                EventLogger.getInstance().recordEvent(AppContext.getApplication(), "", EventLogger.CODE_EVENT, eventSource);
                NewsHomeController.getInstance().postRedirectStatistics("homeVoteItemClick", AppContext.getApplication(), model.redirect_url, position + 1);
                int voteId = model.vote == null ? 0 : model.vote.id;
                int voteItemId = model.vote == null ? 0 : model.vote.items.get(1).id;
                return ItemLayoutHelper.submitVote(holder.voteView, model.id, voteId, voteItemId);
            }

            @Override
            public void onSuccess(int voteId, int voteItemId, List<Integer> voteItemIds, Object t) {
                // Success and failure are both delegated to ItemLayoutHelper. On success it
                // receives the model and both vote views so it can update them.
                ItemLayoutHelper.handleVoteResult(voteId, voteItemId, voteItemIds, t, model, holder.voteView, holder.voteResultView);
            }

            @Override
            public void onFailure(int voteId, int voteItemId, List<Integer> voteItemIds, Throwable throwable) {
                ItemLayoutHelper.handleVoteError(voteId, voteItemId, voteItemIds, throwable);
            }
        });
        // Tapping the close button routes through onChildClick with the same model and position
        // the row was bound with.
        holder.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onChildClick(holder.closeButton, model, position);
            }
        });
    }

    /**
     * Chooses exactly one image widget. recomm_type 30 gets the small-video cover; big-image types
     * get videoListImageView; everything else goes to bindMultiImages. The widgets not chosen are
     * set GONE.
     */
    protected void bindImageContent(TalkModel model, NormalViewHolder holder) {
        try {
            // A small-video item hides every other image widget. A null or empty image list still
            // shows the view and passes a null cover.
            if (model.recomm_type == 30) {
                holder.smallVideoView.setVisibility(View.VISIBLE);
                holder.videoListImageView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.multiImageView.setVisibility(View.GONE);
                holder.smallVideoView.loadCover(imageOptions, model.images != null && !model.images.isEmpty() ? model.images.get(0) : null);
            } else if (model.show_style == 1 || model.news_type == NewsType.NEWS_IMAGE.getNewsType() || model.news_type == NewsType.NEWS_VIDEO.getNewsType() || model.recomm_type == 18 || (model.recomm_type == 12 && model.attr_type == 3)) {
                holder.imageView.setVisibility(View.GONE);
                holder.multiImageView.setVisibility(View.GONE);
                holder.smallVideoView.setVisibility(View.GONE);
                // An empty list hides the big image and returns early. The other three widgets are
                // already GONE, so the row shows no image at all.
                if (model.images.size() == 0) {
                    holder.videoListImageView.setVisibility(View.GONE);
                    return;
                }
                holder.videoListImageView.setVisibility(View.VISIBLE);

                // The cast requires videoListImageView's parent to be a LinearLayout. It starts
                // from the full width and the default height, e.g. 1000 x 518.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.videoListImageView.getLayoutParams();

                params.width = bigImageWidth;
                params.height = defaultImageHeight;

                // scene type 4 is the video list
                if (getSceneType() == 4) {
                    if (model.news_type == NewsType.NEWS_VIDEO.getNewsType()) {
                        params.height = videoImageHeight;
                    } else if (model.news_type == NewsType.NEWS_TYPE_H5_ACTIVITIES.getNewsType()) {
                        params.height = activityImageHeight;
                    }
                }

                // A separate options object is built here so the big image does not disturb the
                // shared imageOptions used by the multi-image path. Video items use a different
                // error color.
                ImageOptions loadOption = new ImageOptions();
                loadOption.animated = false;
                if (model.news_type == NewsType.NEWS_VIDEO.getNewsType()) {
                    loadOption.errorResId = R.color.black_a;
                } else {
                    loadOption.errorResId = R.color.black_f;
                }
                loadOption.tag = appContext != null ? appContext.hashCode() : getContext().hashCode();
                loadOption.placeholderResId = params.height;
                loadOption.scaleType = ImageView.ScaleType.CENTER_CROP;
                loadOption.width = bigImageWidth;
                if (DeviceUtil.isNewStyle(getContext())) {
                    loadOption.fadeDuration = getContext().getResources().getInteger(R.integer.image_radius);
                }
                holder.videoListImageView.setLayoutParams(params);
                // Only the first image is shown. buildMultiImageItems is called on a one-element
                // sublist, and its first element is the item passed to bind.
                holder.videoListImageView.bind(model.images.get(0), loadOption, ItemLayoutHelper.buildMultiImageItems(model.images.subList(0, 1), model).get(0));

            } else {
                // The shared imageOptions is passed in and is mutated there.
                bindMultiImages(holder, model, imageOptions, model.images);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the model says to show a vote, the view is filled from the first two options. Otherwise
     * both the vote and its result text are hidden.
     */
    private void bindVote(TalkModel model, NormalViewHolder holder, final int position) {
        final VoteView voteView = holder.voteView;
        final TextView voteResult = holder.voteResultView;
        if (model.isShowVote()) {
            VoteOptionModel left = model.vote.items.get(0);
            VoteOptionModel right = model.vote.items.get(1);
            voteView.setLeftText(left.name);
            voteView.setRightText(right.name);
            // The bar's split comes from the left option's rate alone. The right side is whatever
            // remains.
            voteView.setProgress(left.rate);
            voteView.setVoted(model.vote.is_voted);
            voteView.setVisibility(View.VISIBLE);

            // The count is shown only after the user has voted; before that 0 is passed.
            ItemLayoutHelper.setCountText(voteResult, model.vote.is_voted ? model.vote.vote_times : 0, "");

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voteView.getLayoutParams();
            // The top margin depends only on whether the model has images: 9dp with none, 15dp
            // with any.
            params.topMargin = model.images.isEmpty() ? voteTopMarginNoImages : voteTopMarginWithImages;
            voteView.requestLayout();
        } else {
            voteView.setVisibility(View.GONE);
            voteResult.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a layout by image count. Three or more show the first three in multiImageView. One or
     * two show the first image in imageView. None hides both.
     */
    protected void bindMultiImages(final NormalViewHolder holder, TalkModel model, ImageOptions options, List<String> lstImages) {
        holder.smallVideoView.setVisibility(View.GONE);
        holder.videoListImageView.setVisibility(View.GONE);
        // Writes into the options object it receives, which from bindImageContent is the shared
        // imageOptions.
        options.width = imageWidth;

        // With feedsImageType 1 the tiles are square (height equals imageWidth); otherwise
        // imageFlatFigureHeight is used. The value is stored in options.placeholderResId and read
        // back below as the height.
        if (feedsImageType == 1)
            options.placeholderResId = imageWidth;
        else
            options.placeholderResId = imageFlatFigureHeight;

        if (lstImages.size() > 0) {
            if (lstImages.size() >= 3) {
                holder.multiImageView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                // subList(0, 3) drops everything past the third image. A list of 5 shows images 0
                // to 2.
                List<String> lstImage3 = lstImages.subList(0, 3);
                int leftSpacing;
                if (DeviceUtil.isNewStyle(getContext())) {
                    // The gap between tiles comes from a dimension resource in the new style and a
                    // fixed 3dp in the old.
                    leftSpacing = context.getResources().getDimensionPixelSize(R.dimen.multil_image_space_left);
                } else {
                    leftSpacing = DensityUtil.dip2px(context, 3);
                }
                holder.multiImageView.bindImages(ItemLayoutHelper.buildMultiImageItems(lstImage3, model), imageWidth, options.placeholderResId, leftSpacing, options);
            } else {
                holder.multiImageView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);

                // The cast requires imageView's parent to be a RelativeLayout. The right margin is
                // leftSpace12, and the size mirrors the tile rule above.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                params.rightMargin = leftSpace12;
                params.width = imageWidth;
                if (feedsImageType == 1)
                    params.height = imageWidth;
                else
                    params.height = options.placeholderResId;

                holder.imageView.setLayoutParams(params);
                // The last argument controls the play button. It is shown for every news type
                // except short video.
                holder.imageView.bindWithPlayButton(lstImages.get(0), options, ItemLayoutHelper.buildMultiImageItems(lstImages.subList(0, 1), model).get(0), model.news_type != NewsType.NEWS_TYPE_SHORT_VIDEO.getNewsType());
            }
        } else {
            holder.multiImageView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
        }
    }

    /**
     * The main binding pass. It sets the title, then either the inline video layout or the normal
     * content layout, then the close button, item hook, hot comment and vote. Everything runs
     * inside one try, so an exception skips all later steps for this row.
     */
    protected void bindContent(final NormalViewHolder holder, final TalkModel model, final int position) {
        try {
            // The new style with a separate label view sets the plain title and shows the label
            // from getLabelResId when it returns a positive id. The other case lets buildLabel
            // fold the label into the title text.
            if (DeviceUtil.isNewStyle(context) && holder.labelView != null) {
                holder.titleView.setText(model.title);
                int labelResId = ItemLayoutHelper.getLabelResId(model);
                if (labelResId > 0) {
                    holder.labelView.setText(labelResId);
                    holder.labelView.setVisibility(View.VISIBLE);
                } else {
                    holder.labelView.setVisibility(View.GONE);
                }
            } else {
                holder.titleView.setText(ItemLayoutHelper.buildLabel(getContext(), model));
            }
            // Read items get a lighter title color through SkinManager, so the color follows the
            // current skin.
            if (model.isRead) {
                SkinManager.getInstance().setTextColorRes(holder.titleView, R.color.black_b);
            } else {
                SkinManager.getInstance().setTextColorRes(holder.titleView, R.color.black_at);
            }

            bindSourceLabel(holder, model);

            // Only video news with feeds_play 0 plays inline in the row. Video news with any other
            // feeds_play value takes the normal image path.
            boolean isFeedsVideo = model.news_type == NewsType.NEWS_VIDEO.getNewsType() && model.feeds_play == 0;
            if (isFeedsVideo) {
                holder.normalContentView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.videoContentView.setVisibility(View.VISIBLE);

                // The content block is reset to full width and wrap height because a recycled row
                // may carry the fixed height set by bindTitlePadding.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                holder.contentLayout.requestLayout();

                bindVideo(holder, model, position);
                // Only the new style adds a verticalSpacing top margin to the bottom row under the
                // video.
                if (DeviceUtil.isNewStyle(context)) {
                    RelativeLayout.LayoutParams videoBottomParams = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
                    videoBottomParams.topMargin = verticalSpacing;
                    holder.bottomLayout.setLayoutParams(videoBottomParams);
                }
            } else {
                // recomm_type 18 is rewritten on the model to the H5 activity type. The change
                // persists, so later news_type checks, such as the scene-4 height in
                // bindImageContent, treat it as an activity.
                if (model.recomm_type == 18) {
                    model.news_type = NewsType.NEWS_TYPE_H5_ACTIVITIES.getNewsType();
                }
                // The video tags set by bindVideo are cleared. A reused row that last showed a
                // video would otherwise still be found through these tags as a playable item.
                holder.view.setTag(R.id.recommend_feeds_video_tag, null);
                holder.view.setTag(R.id.auto_player_web_video_tag, null);
                holder.normalContentView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.videoContentView.setVisibility(View.GONE);

                bindImageContent(model, holder);
                bindTitlePadding(model, holder);

                // isVisibleToUser decides the community-tab layout, with a header (avatar, name,
                // date, close) and a comment/praise row instead of the normal bottom row.
                boolean isCommunityTab = isVisibleToUser();
                holder.communityHeaderLayout.setVisibility(isCommunityTab ? View.VISIBLE : View.GONE);
                // A null publisher gives an empty avatar and vip 0. The name text is then left
                // unchanged rather than cleared.
                int isvip = model.publisher != null ? model.publisher.isvip : 0;
                holder.communityAvatarView.setUserInfo(model.publisher == null ? "" : model.publisher.avatar, AccountAction.NORMAL_ACCOUNT.getAccountType(), isvip, isvip);
                if (model.publisher != null)
                    holder.communityNameView.setText(model.publisher.screen_name);
                holder.communityDateView.setVisibility(TextUtils.isEmpty(model.published_date) ? View.GONE : View.VISIBLE);
                // The community close icon reports clicks through onChildClick like the regular
                // close button, passing itself as the clicked view.
                holder.communityCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick(holder.communityCloseView, model, position);
                    }
                });
                if (!TextUtils.isEmpty(model.published_date)) {
                    holder.communityDateView.setText(model.published_date);
                }

                // The expert icon is loaded at 60x16 dp, with a null url when there is no
                // publisher.
                ImageLoaderUtils.displayImageDp(holder.exportIconView, model == null || model.publisher == null ? null : model.publisher.new_expert_icon, 60, 16, ImageView.ScaleType.CENTER_INSIDE);

                holder.bottomLayout.setVisibility(isCommunityTab ? View.GONE : View.VISIBLE);
                holder.communityCommentLayout.setVisibility(isCommunityTab ? View.VISIBLE : View.GONE);

                // The bottom comment row is placed below whichever row is visible. It gets
                // largeTopSpacing in the community tab and 0 otherwise.
                RelativeLayout.LayoutParams bottomCommentParams = (RelativeLayout.LayoutParams) holder.bottomCommentLayout.getLayoutParams();
                bottomCommentParams.addRule(RelativeLayout.BELOW, isCommunityTab ? holder.communityCommentLayout.getId() : holder.bottomLayout.getId());
                bottomCommentParams.topMargin = isCommunityTab ? largeTopSpacing : noMargin;
                holder.communityOriginView.setText(model.circle_name == null ? "" : model.circle_name);
                holder.communityCommentCountView.setText(StringUtil.formatTenThousand(model.total_review));
                holder.communityPraiseCountView.setText(StringUtil.formatTenThousand(model.praise_num));

                if (isCommunityTab) {
                    RelativeLayout.LayoutParams oldStyleCommentParams = (RelativeLayout.LayoutParams) holder.communityCommentLayout.getLayoutParams();
                    // In the community tab the comment row sits below the image when it is
                    // visible, otherwise below the vote view. Passing 0 to LEFT_OF clears any
                    // earlier anchor.
                    oldStyleCommentParams.addRule(RelativeLayout.BELOW, holder.imageView.getVisibility() == View.VISIBLE ? holder.imageView.getId() : holder.voteView.getId());
                    oldStyleCommentParams.addRule(RelativeLayout.LEFT_OF, 0);
                    holder.communityCommentLayout.setLayoutParams(oldStyleCommentParams);
                    // The regular close button is shown only when the community close icon is not
                    // visible, so the two are never both visible.
                    holder.closeButton.setVisibility(holder.communityCloseView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                    // Knowledge items (recomm_type 12 with attr 2, 3, 6 or 7) and recomm_type 19
                    // drop out of the community style here. The non-short-circuit & gives the same
                    // result as &&.
                    boolean isKnowledge = isCommunityRecommend(model.recomm_type, model.attr_type);
                    isCommunityTab = isCommunityTab & model.recomm_type != 19 & !isKnowledge;

                    // In the old style such items are laid out again as normal rows. The bottom
                    // row goes below the image or vote, the bottom comment row below it, and the
                    // community comment row is hidden.
                    if (!isCommunityTab && !DeviceUtil.isNewStyle(getContext())) {

                        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        bottomLayoutParams.rightMargin = isCommunityTab ? noMargin : tagSpacing;
                        bottomLayoutParams.topMargin = verticalSpacing;
                        if (holder.imageView.getVisibility() == View.VISIBLE) {
                            bottomLayoutParams.addRule(RelativeLayout.BELOW, holder.imageView.getId());
                        } else {
                            bottomLayoutParams.addRule(RelativeLayout.BELOW, holder.voteView.getId());
                        }
                        bottomLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                        bottomCommentParams.addRule(RelativeLayout.BELOW, holder.bottomLayout.getId());
                        holder.bottomCommentLayout.setLayoutParams(bottomCommentParams);

                        // The tag-and-name row is stretched to full width and the source label
                        // left-aligned, so it fills the space the community comment row would
                        // take.
                        holder.tagNameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        holder.blockNameView.setGravity(Gravity.LEFT);
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.communityCommentLayout.setVisibility(View.GONE);
                        holder.bottomLayout.setLayoutParams(bottomLayoutParams);
                    }
                }
            }
            // These run for both the video and normal paths. bindVote runs last so the vote view's
            // visibility reflects this item.
            bindCloseButton(holder, model.recomm_type);
            onItemView(holder.feedsView, position);
            bindTopComment(model, holder, position);
            bindVote(model, holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the inline video. It tags the row and both players with the position for auto-play
     * lookups, chooses the web player when h5_player_url is present and the native player
     * otherwise, then wires countdown, volume and share behavior.
     */
    private void bindVideo(final NormalViewHolder holder, final TalkModel model, final int position) {
        final String tabName = getTabName();
        // These tags are what the non-video path in bindContent clears.
        holder.view.setTag(R.id.recommend_feeds_video_tag, position);
        // The container intercepts touches when autoPlayEnabled is true or autoPlayDisabled is
        // false.
        holder.recommendVideoLayout.setInterceptEnabled(autoPlayEnabled || !autoPlayDisabled);
        holder.videoView.setTag(R.id.auto_play_position_tag_id, position);
        bindVideoPlayer(holder.videoView);
        holder.webVideoView.setTag(R.id.auto_play_position_tag_id, position);
        String url = model.h5_player_url;
        // an h5 player url means the item plays in the web video view
        if (TextUtils.isEmpty(url)) {
            // auto_play_video_view_tag_id points at the player that will actually play. The
            // web-video tag is set only for the web player, holding the listener's mapped position
            // or the raw position.
            holder.view.setTag(R.id.auto_play_video_view_tag_id, holder.videoView);
            holder.view.setTag(R.id.auto_player_web_video_tag, null);
        } else {
            holder.view.setTag(R.id.auto_play_video_view_tag_id, holder.webVideoView);
            holder.view.setTag(R.id.auto_player_web_video_tag, listener != null ? listener.getPosition(position) : position);
        }
        holder.videoView.setListPosition(position);
        holder.videoView.setKeyTag(tabName);
        // TextUtils.isEmpty above and StringUtils.isEmpty here both test the same url to pick the
        // player.
        if (!StringUtils.isEmpty(url)) {
            holder.videoView.setVisibility(View.GONE);
            holder.webVideoView.setVisibility(View.VISIBLE);
            // Without a listener the play index falls back to 1, while the tag above falls back to
            // the raw position.
            holder.webVideoView.setPlayIndex(listener != null ? listener.getPosition(position) : 1);
            holder.webVideoView.setClassifyId(1);
            // Start type 1 needs both autoPlayEnabled and autoPlayWifiOnly; any other combination
            // gives 2. The native branch uses the same rule.
            holder.webVideoView.setStartType(autoPlayEnabled && autoPlayWifiOnly ? 1 : 2);
            holder.volumeButton.setVisibility(View.GONE);
            bindWebVideo(1, tabName, appContext, listAdapter, holder.webVideoView, model, listener != null ? listener.getPosition(position) : position);
            // Web-player auto-play is turned off after bindWebVideo, so this false is what
            // remains.
            holder.webVideoView.setAutoPlayEnabled(false);
            // Talk start opens the video menu anchored on the close button. Talk stop runs
            // toggleFavorite, whose cancel maps to a close click and whose selection to an item
            // change.
            holder.webVideoView.setTalkListener(new NewsHomeWebVideoView.TalkStateListener() {
                @Override
                public void onTalkStart(TalkModel talk) {
                    showVideoMenu(model, holder.closeButton, position);
                }

                @Override
                public void onTalkStop(TalkModel talk) {
                    NewsHomeVideoController.getInstance().toggleFavorite(getActivity(), model, new NewsHomeActionListener() {
                        @Override
                        public void onCancel(Object object) {
                            onChildClick(holder.closeButton, model, position);
                        }

                        @Override
                        public void onSelected(Object object) {
                            // The selection object is unboxed as an Integer, so the controller
                            // must pass one.
                            int selectedPosition = (Integer) object;
                            onItemChanged(model, selectedPosition);
                        }
                    });
                }
            });
        } else {
            holder.webVideoView.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.VISIBLE);
            // The native player has the same fallbacks: mapped position or 1, and channel 1. Seek
            // bar and time are hidden while auto-play is on.
            holder.videoView.setBiPosition(listener != null ? listener.getPosition(position) : 1);
            holder.videoView.setChannelId(1);
            holder.videoView.setStartType(autoPlayEnabled && autoPlayWifiOnly ? 1 : 2);
            holder.videoView.setHideSeekBarAndTime(autoPlayEnabled);
            // With no images the native player is not bound by bindVideoView, but the tags and
            // listeners above and below are still applied.
            if (model.images.size() > 0) {
                bindVideoView(appContext, getSceneType(), listAdapter, holder.videoView, model, position);
            }
        }

        // The countdown view receives a different CR_ID pair depending on whether the tab key is
        // the video-feeds key.
        boolean isFeedsTab = "NEWS_HOME_VIDEO_FEEDS_KEY_TAG".equals(tabName);
        CRVideoCountDownView countDownView = holder.videoView.getCountDownView();
        if (countDownView != null) {
            countDownView.setNewsId(model.id);
            if (isFeedsTab) {
                countDownView.setAdIdAndPos(CR_ID.TAB_VIDEO, CR_ID.TAB_VIDEO_COUNT_DOWN);
            } else {
                countDownView.setAdIdAndPos(CR_ID.HOME, CR_ID.HOME_VIDEO_TAB_COUNT_DOWN);
            }
        }

        // The volume button follows player state. It is re-evaluated on prepare and load, bound on
        // start, and hidden on complete, seek, error, pause and stop.
        holder.videoView.addOnVideoListener(new BaseVideoView.VideoListener() {
            @Override
            public void onPrepared(BaseVideoView view) {
                updateVolumeVisibility(holder);
            }

            @Override
            public void onLoad(BaseVideoView view, boolean isFullScreen) {
                updateVolumeVisibility(holder);
            }

            @Override
            public void onProgress(BaseVideoView view, long position, long length) {
            }

            @Override
            public void onStart(BaseVideoView view) {
                bindVolumeButton(holder, false);
            }

            @Override
            public void onComplete(BaseVideoView view) {
                // With auto-play on, a finished video starts again.
                if (autoPlayEnabled) {
                    view.playVideo();
                }
                hideVolumeButton(holder, false);
            }

            @Override
            public void onSeek(BaseVideoView view, long position) {
                hideVolumeButton(holder, false);
            }

            @Override
            public void onError(BaseVideoView view, int what) {
                hideVolumeButton(holder, false);
            }

            @Override
            public void onPause(BaseVideoView view) {
                hideVolumeButton(holder, false);
            }

            @Override
            public void onBuffering(BaseVideoView view, int percent) {

            }
        });
        holder.videoView.addOnStopListener(new IPlayerCallback.OnStopListener() {
            @Override
            public void onStop() {
                hideVolumeButton(holder, false);
            }
        });
        // The player's share button opens the same menu as onTalkStart.
        holder.videoView.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoMenu(model, holder.closeButton, position);
            }
        });

    }

    /**
     * Chooses the source text, its color and an optional badge background from recomm_type and
     * attr_type, then sets the count text, recommend icon, tag comment and, in the new style, the
     * view count.
     */
    protected void bindSourceLabel(NormalViewHolder holder, TalkModel model) {
        String sourceLabel;
        int labelColor;
        int labelBackground;
        String optionLabel;

        if (DeviceUtil.isNewStyle(context)) {
            labelColor = R.color.black_d;
        } else {
            labelColor = R.color.black_c;
        }

        // -1 means no badge. Only a positive resource id triggers the badge look.
        labelBackground = -1;
        if (model.recomm_type == 6) {
            sourceLabel = model.publisher == null ? "" : model.publisher.screen_name;
            optionLabel = "";
        } else if (model.recomm_type == 12 && (model.attr_type == 2 || model.attr_type == 3 || model.attr_type == 6 || model.attr_type == 7)) {
            sourceLabel = "";
            optionLabel = "";
            labelColor = R.color.red_b;
            labelBackground = R.drawable.shape_rectangle;
        } else if (model.recomm_type == 18) {
            optionLabel = "";
            sourceLabel = model.publisher == null ? "" : model.publisher.screen_name;
        } else if (model.recomm_type == 19) {
            optionLabel = "";
            sourceLabel = model.icon;
            labelColor = R.color.red_b;
            labelBackground = R.drawable.shape_rectangle;
        } else if (bottomContentType == 1) {
            sourceLabel = model.circle_name;
            optionLabel = "";
        } else {
            sourceLabel = model.publisher == null ? "" : model.publisher.screen_name;
            optionLabel = "";
        }

        SkinManager.getInstance().setTextColorRes(holder.blockNameView, labelColor);
        holder.blockNameView.setText(sourceLabel);
        // A badged source in the new style uses 9sp text on the rectangle. Otherwise the
        // background is removed and the text is 11sp, which resets reused rows.
        if (DeviceUtil.isNewStyle(getContext()) && labelBackground > 0) {
            holder.blockNameView.setBackgroundResource(labelBackground);
            holder.blockNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        } else {
            holder.blockNameView.setBackgroundResource(0);
            holder.blockNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
        // Blank text hides the label, so knowledge items, which use an empty string, never show
        // it.
        holder.blockNameView.setVisibility(StringUtils.isBlank(sourceLabel) ? View.GONE : View.VISIBLE);

        // attr_type 5 adds a drawable on the right of the label. Every other value clears the
        // drawables so reused rows lose it.
        if (model.attr_type == 5) {
            Drawable drawable = appContext.getResources().getDrawable(R.drawable.feed_icon_pinpai);
            holder.blockNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            holder.blockNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // The count gets the dot icon only when there is source text without a badge. Recomm_type
        // 19 with an icon is badged, so it gets no dot.
        boolean hasIcon = !TextUtils.isEmpty(sourceLabel) && labelBackground <= 0;
        // Types 18 and 19 count views. Other types count reviews, except knowledge items, which
        // switch to views when the community tab is visible or in the new style.
        if (model.recomm_type == 18 || model.recomm_type == 19) {
            bindCountText(holder.commentCountView, model.view_times, optionLabel, hasIcon);
        } else {
            bindCountText(holder.commentCountView, model.total_review, optionLabel, hasIcon);
            if (isVisibleToUser() & isCommunityRecommend(model.recomm_type, model.attr_type)) {
                bindCountText(holder.commentCountView, model.view_times, optionLabel, hasIcon);
            } else if (DeviceUtil.isNewStyle(getContext()) && isCommunityRecommend(model.recomm_type, model.attr_type)) {
                bindCountText(holder.commentCountView, model.view_times, optionLabel, hasIcon);
            }
        }
        loadImage(holder.recommendIconView, model.recommed_icon);
        // In the new style a positive label id means the label view is showing, and the tag
        // comment is then suppressed.
        boolean isTagVisible = DeviceUtil.isNewStyle(getContext()) && ItemLayoutHelper.getLabelResId(model) > 0;
        if (!isTagVisible && model.tag_comment != null && holder.tagCommentView != null) {
            holder.tagCommentView.setVisibility(View.VISIBLE);
            holder.tagCommentView.setText(model.tag_comment.getTitle());
            // Show style 1 is purple and 3 is green; every other value is red.
            if (model.tag_comment.getShow_style() == 1) {
                SkinManager.getInstance().setTextColorRes(holder.tagCommentView, R.color.news_tag_purple);
                SkinManager.getInstance().setBackgroundRes(holder.tagCommentView, R.drawable.sel_news_tag_comment_purple);
            } else if (model.tag_comment.getShow_style() == 3) {
                SkinManager.getInstance().setTextColorRes(holder.tagCommentView, R.color.news_tag_green);
                SkinManager.getInstance().setBackgroundRes(holder.tagCommentView, R.drawable.sel_news_tag_comment_green);
            } else {
                SkinManager.getInstance().setTextColorRes(holder.tagCommentView, R.color.news_tag_red);
                SkinManager.getInstance().setBackgroundRes(holder.tagCommentView, R.drawable.sel_news_tag_comment_red);
            }
        } else {
            holder.tagCommentView.setVisibility(View.GONE);
        }

        // Only video news with more than 0 views shows the view count, formatted through the
        // views_times string with the dot icon. Otherwise the icon and padding are cleared and the
        // view is hidden.
        if (DeviceUtil.isNewStyle(getContext()) && holder.viewTimeView != null) {
            int views = model.view_times;
            boolean isAlbum = model.news_type == NewsType.NEWS_VIDEO.getNewsType() && views > 0;
            if (isAlbum) {
                String viewTxt = String.format(getContext().getResources().getString(R.string.views_times), views);
                holder.viewTimeView.setText(viewTxt);
                holder.viewTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_reply_circle, 0, 0, 0);
                holder.viewTimeView.setCompoundDrawablePadding(DensityUtil.dip2px(context, 8));
                holder.viewTimeView.setVisibility(View.VISIBLE);
            } else {
                holder.viewTimeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.viewTimeView.setCompoundDrawablePadding(0);
                holder.viewTimeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the title block and positions the bottom row for the normal path. A fresh params
     * object anchors the row left of the image and below the vote, and its top margin and the
     * content height depend on image count and feedsImageType.
     */
    protected void bindTitlePadding(TalkModel model, NormalViewHolder holder) {
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        contentParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        contentParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        holder.contentLayout.requestLayout();

        // The bottom row's height is fixed at feedBackHeight. Every branch except text-only hands
        // this object or a variant of it to bottomLayout.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, feedBackHeight);
        bottomParams.addRule(RelativeLayout.LEFT_OF, holder.imageView.getId());
        bottomParams.addRule(RelativeLayout.BELOW, holder.voteView.getId());
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        if (!ItemLayoutHelper.isTextOnly(model)) {
            // This local shadows the field: it is imageWidth for square tiles and
            // imageFlatFigureHeight otherwise, i.e. the image's height.
            int imageWidth = feedsImageType == 1 ? this.imageWidth : imageFlatFigureHeight;
            int imageNum = model.images.size();
            if (imageNum > 0) {
                // One or two images sit beside the title, so the title needs no bottom padding and
                // the content block is given a fixed height matching the image.
                if (imageNum < 3) {
                    holder.titleView.setPadding(0, 0, 0, 0);
                    if (feedsImageType == 2) {
                        // In the old style, when the title would take 3 or more lines, the bottom
                        // row drops to plain below-vote placement without the left-of-image rule.
                        // The content height becomes bottomSpace10 plus the image height.
                        if (!DeviceUtil.isNewStyle(getContext()) && ItemLayoutHelper.countLines(holder.titleView, ItemLayoutHelper.buildLabel(getContext(), model), bottomHeight) >= 3) {
                            RelativeLayout.LayoutParams bottom2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, feedBackHeight);
                            bottom2Params.addRule(RelativeLayout.BELOW, holder.voteView.getId());
                            holder.bottomLayout.setLayoutParams(bottom2Params);
                            if (holder.communityCommentLayout != null && isVisibleToUser()) {
                                bottom2Params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                holder.communityCommentLayout.setLayoutParams(bottom2Params);
                            }
                            contentParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            contentParams.height = bottomSpace10 + imageWidth;
                            holder.contentLayout.requestLayout();
                        } else {
                            bottomParams.topMargin = verticalSpacing;
                            holder.bottomLayout.setLayoutParams(bottomParams);
                            if (holder.communityCommentLayout != null && isVisibleToUser()) {
                                bottomParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                holder.communityCommentLayout.setLayoutParams(bottomParams);
                            }
                            contentParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            // Content height is the image height minus the bottom row plus
                            // spacing, e.g. 300 - 60 + 18 = 258, so title and bottom row together
                            // line up with the image.
                            contentParams.height = imageWidth - feedBackHeight + verticalSpacing;
                            holder.contentLayout.requestLayout();
                        }
                    } else {
                        bottomParams.topMargin = verticalSpacing;
                        holder.bottomLayout.setLayoutParams(bottomParams);
                        if (holder.communityCommentLayout != null && isVisibleToUser()) {
                            bottomParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            holder.communityCommentLayout.setLayoutParams(bottomParams);
                        }
                        contentParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        contentParams.height = imageWidth - feedBackHeight + verticalSpacing;
                        holder.contentLayout.requestLayout();
                    }

                    // Width is always the field imageWidth; height is the square size or the
                    // flat-figure height.
                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                    if (feedsImageType == 1) {
                        imageParams.width = this.imageWidth;
                        imageParams.height = this.imageWidth;
                    } else {
                        imageParams.height = imageWidth;
                        imageParams.width = this.imageWidth;
                    }
                    holder.imageView.setLayoutParams(imageParams);

                } else if (imageNum >= 3) {
                    holder.titleView.setPadding(0, 0, 0, txtPaddingSpace);
                    if (feedsImageType == 1)
                        bottomParams.topMargin = largeTopSpacing;
                    else
                        bottomParams.topMargin = tagSpacing;
                    holder.bottomLayout.setLayoutParams(bottomParams);
                    if (holder.communityCommentLayout != null && isVisibleToUser()) {
                        bottomParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        holder.communityCommentLayout.setLayoutParams(bottomParams);
                    }
                }
            } else {
                // A non-text-only item with an empty image list gets no padding and no top margin.
                holder.titleView.setPadding(0, 0, 0, 0);
                bottomParams.topMargin = 0;
                holder.bottomLayout.setLayoutParams(bottomParams);
                if (holder.communityCommentLayout != null && isVisibleToUser()) {
                    bottomParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    holder.communityCommentLayout.setLayoutParams(bottomParams);
                }
            }
        } else {
            // Text-only items keep the bottom row's existing params, adding only a verticalSpacing
            // top margin in the new style.
            if (DeviceUtil.isNewStyle(getContext())) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
                params.topMargin = verticalSpacing;
                holder.bottomLayout.setLayoutParams(params);
            }
            holder.titleView.setPadding(0, 0, 0, txtPaddingSpace);
        }
    }

    /**
     * Shows the hot comment only for text-image news that has a top comment. When shown it
     * attaches a click handler and registers exposure tracking on the comment view.
     */
    private void bindTopComment(final TalkModel model, NormalViewHolder holder, final int position) {
        if (model.news_type == NewsType.NEWS_TXT_IMAGE.getNewsType()) {
            if (model.top_comment != null) {
                holder.commentRootView.setVisibility(View.VISIBLE);
                // Emoji codes in the comment are rendered at iconHeight square before the praise
                // prefix is added.
                SpannableString content = ExpressionManager.getInstance().createEmojiText(appContext, model.top_comment.getContent(), iconHeight, iconHeight);
                holder.hotCommentView.setText(buildHotCommentText(model.top_comment.getPraise_num(), content, holder.hotCommentView));
            } else {
                holder.commentRootView.setVisibility(View.GONE);
            }
        } else {
            holder.commentRootView.setVisibility(View.GONE);
        }

        // The early return means hidden comments get no click listener and no exposure
        // registration.
        if (holder.commentRootView.getVisibility() != View.VISIBLE)
            return;

        holder.commentRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(AppContext.getContext(), "");
                String tabName = getTabName();
                NewsHomeController controller = NewsHomeController.getInstance();
                int tab = controller.getFeedsTypeByKey(tabName);
                // Statistics get the 1-based position, the item's ids and scene, the review id and
                // the tab's feeds type from getFeedsTypeByKey. The row is then refreshed with
                // true.
                controller.postCommentTagStatistics(appContext, StatisticsAction.ACTION_CLICK.getAction(), position + 1,
                        model.redirect_url, model.id, model.news_type, getSceneType(), model.top_comment.getReview_id(), tab);
                refreshItem(model, true);
            }
        });

        try {
            Fragment fragment = getFragment();
            // The page name joins recomm_type with the review id, falling back to the model id,
            // e.g. recomm_type 6 and review 42 give news_home_hotComment+6_42.
            String pageName = "news_home_hotComment+" + model.recomm_type + "_" + (model.top_comment != null ? model.top_comment.getReview_id() : model.id);
            LogUtil.debug(logTag, (position + 1) + " fragment:" + fragment.getClass().getSimpleName() + " hashCode:" + fragment.hashCode());
            // Exposure is tied to the fragment and offset by the 1-based position. Extra data is
            // parsed from bi_uri, or from redirect_url when bi_uri is empty or null.
            QuavolixBiAgent.trackEvent(holder.commentRootView, QuavolixBiConfig.builder()
                    .fragment(fragment)
                    .pageName(pageName)
                    .topOffset(position + 1)
                    .extraData(BiUtil.parseParams(StringUtil.isEmptyOrNull(model.bi_uri) ? model.redirect_url : model.bi_uri))
                    .listener(new ExposureCallback() {
                        // Returning false means no exposure is skipped; each one reaches onExposed
                        // and is reported to the controller.
                        @Override
                        public boolean shouldSkipExposure(String pageName, QuavolixBiEntity biEntity) {
                            return false;
                        }

                        @Override
                        public void onExposed(boolean goal, String pageName, QuavolixBiEntity biEntity) {
                            NewsHomeController.getInstance().statisticsCommentExposure(getTabName(), getSceneType(), model, position);
                        }
                    }).build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemEvent(BaseViewHolder helper, int position) {
    }

    /**
     * True only for recomType 12 with attrType 2, 3, 6 or 7; the same test appears inline in
     * bindSourceLabel.
     */
    public boolean isCommunityRecommend(int recomType, int attrType) {
        return recomType == 12 && (attrType == 2 || attrType == 3 || attrType == 6 || attrType == 7);
    }

    @Override
    public int getItemType() {
        // Type 0 is the view type this delegate is registered under.
        return 0;
    }

    /**
     * Hides the button. A web player also re-applies the current volumeOn mute mode.
     */
    private void hideVolumeButton(NormalViewHolder holder, boolean isWebVideo) {
        holder.volumeButton.setVisibility(View.GONE);
        if (isWebVideo) {
            holder.webVideoView.setPlayerMuteMode(volumeOn);
        }
    }

    /**
     * The button is shown only when both autoPlayEnabled and autoPlayWifiOnly hold.
     */
    private void updateVolumeVisibility(NormalViewHolder holder) {
        holder.volumeButton.setVisibility(autoPlayEnabled && autoPlayWifiOnly ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs when playback starts. It syncs the button's selected state with volumeOn, pushes the
     * setting to the player, and installs a toggle that flips volumeOn for all later items.
     */
    private void bindVolumeButton(final NormalViewHolder holder, final boolean isWebVideo) {
        updateVolumeVisibility(holder);
        holder.volumeButton.setSelected(volumeOn);

        if (isWebVideo) {
            holder.webVideoView.setPlayerMuteMode(volumeOn);
            holder.webVideoView.setGlobalType(volumeOn ? 1 : 0);
        } else {
            // The native path asks the list adapter to apply volume to this view, then records the
            // setting as a played count of 1 or 0.
            notifyVideoSelected(holder.videoView);
            holder.videoView.setPlayedCount(volumeOn ? 1 : 0);
        }

        holder.volumeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggling changes the shared flag, so the next item started will use the new
                // setting, e.g. muting here keeps later videos muted.
                volumeOn = !volumeOn;
                holder.volumeButton.setSelected(volumeOn);

                if (isWebVideo) {
                    holder.webVideoView.setPlayerMuteMode(volumeOn);
                    holder.webVideoView.setGlobalIndex(volumeOn ? 1 : 0);
                } else {
                    holder.videoView.setAutoStartCount(volumeOn ? 1 : 0);
                    notifyVideoSelected(holder.videoView);
                }
                EventTracker.trackEvent(AppContext.getContext(), volumeOn ? "" : "");
            }
        });
    }

    /**
     * Skipped when no list adapter is attached.
     */
    private void notifyVideoSelected(NewsVideoView videoView) {
        if (listAdapter != null) {
            listAdapter.applyVolume(videoView);
        }
    }

    /**
     * A count of 0 hides the view. Otherwise the new style puts the option before the formatted
     * number, with the dot icon when hasIcon is set, and the old style puts it after.
     */
    protected void bindCountText(TextView countView, int count, String option, boolean hasIcon) {
        if (count == 0) {
            countView.setVisibility(View.GONE);
        } else {
            if (DeviceUtil.isNewStyle(getContext())) {
                int iconResId = 0;
                int padding = 0;
                if (hasIcon) {
                    iconResId = R.drawable.shape_reply_circle;
                    padding = DensityUtil.dip2px(context, 8);
                }
                countView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
                countView.setCompoundDrawablePadding(padding);
                String txt = option + StringUtil.formatTenThousand(count);
                countView.setText(txt);
            } else {
                String txt = StringUtil.formatTenThousand(count) + option;
                countView.setText(txt);
            }
            countView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the prefix shown before the comment: icon, praise number, a bar, then the comment.
     * Spans are applied before content is appended, and none ends at the builder's end, so the
     * comment text does not inherit them.
     */
    private SpannableStringBuilder buildHotCommentText(int praiseNum, CharSequence content, TextView textView) {
        // Zero praise shows no number. The prefix then is 2 spaces, 2 spaces, bar, 2 spaces: 7
        // characters.
        String number = praiseNum == 0 ? "" : StringUtil.formatTenThousand(praiseNum) + "";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String space = "  ";
        builder.append(space + number + space + "|" + space);
        CenteredImageSpan span = new CenteredImageSpan(getContext(), R.drawable.information_icon_hotreview);
        // The image span replaces the first space with the hot-review icon.
        builder.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.red_b));
        // Red covers from index 1 up to the spaces before the bar. With the 7-character prefix
        // that is indices 1 to 3; a number of length n moves the end to 3+n.
        builder.setSpan(colorSpan, 1, builder.length() - space.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan commentColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.black_d));
        // The bar alone gets the gray color: index 4 with no number, 4+n otherwise.
        builder.setSpan(commentColorSpan, builder.length() - space.length() - 1, builder.length() - space.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        Rect bounds = new Rect();
        // Bounds are measured over all but the last space. The size span uses that height and
        // bottom with a 12sp size over indices 1 up to the last character.
        textView.getPaint().getTextBounds(builder.toString(), 0, builder.length() - 1, bounds);
        CustomAbsoluteSizeSpan absoluteSpan = new CustomAbsoluteSizeSpan(12, bounds.height(), bounds.bottom, TypedValue.COMPLEX_UNIT_SP);
        builder.setSpan(absoluteSpan, 1, builder.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(content == null ? "" : content);
        return builder;
    }

    /**
     * Feedback type 0 and recomm types 17 and 18 make the close button INVISIBLE, keeping its
     * space, with a smaller image bottom margin. Other cases show it with bottomSpace10.
     */
    protected void bindCloseButton(NormalViewHolder holder, int recomType) {
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        if (feedbackButtonType == 0 || recomType == 18 || recomType == 17) {
            imageParams.bottomMargin = bottomSpace5;
            holder.imageView.requestLayout();

            holder.closeButton.setVisibility(View.INVISIBLE);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.tagNameLayout.getId());
        } else {
            imageParams.bottomMargin = bottomSpace10;
            holder.imageView.requestLayout();

            holder.closeButton.setVisibility(View.VISIBLE);
            closeParams.addRule(RelativeLayout.RIGHT_OF, holder.tagNameLayout.getId());
            closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.tagNameLayout.getId());
            closeParams.addRule(RelativeLayout.LEFT_OF, holder.closeButton.getId());
            closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
    }

    /**
     * Holds every view either feed layout may contain.
     */
    static class NormalViewHolder extends RecordViewHolder {
        BadgeRelativeLaoutView imageView;
        BadgeRelativeLaoutView videoListImageView;
        MultiImageView multiImageView;
        RelativeLayout bottomLayout;
        TextView blockNameView;
        TextView commentCountView;
        ImageView closeButton;
        View feedsView;
        LoaderImageView recommendIconView;
        View commentRootView;
        TextView hotCommentView;
        TextView tagCommentView;
        LinearLayout tagNameLayout;
        VoteView voteView;
        TextView voteResultView;
        TextView viewTimeView;
        RelativeLayout communityHeaderLayout;
        CircleUserView communityAvatarView;
        TextView communityNameView;
        TextView communityDateView;
        ImageView communityCloseView;
        LinearLayout communityCommentLayout;
        TextView communityOriginView;
        TextView communityCommentCountView;
        TextView communityPraiseCountView;
        LinearLayout bottomCommentLayout;
        LoaderImageView exportIconView;
        RelativeLayout styleTwoLayout;
        TextView titleView;
        TextView labelView;
        LinearLayout contentLayout;
        SmallVideoItemView smallVideoView;
        InterceptRelativeLayout recommendVideoLayout;
        View videoContentView;
        NewsVideoView videoView;
        NewsHomeWebVideoView webVideoView;
        View normalContentView;
        ImageView volumeButton;

        public NormalViewHolder(View convertView) {
            super(convertView);
            findViews(convertView);
        }

        /**
         * findViewById returns null for ids missing from the inflated layout. This is why
         * labelView and viewTimeView are null-checked before use in the bind methods.
         */
        public void findViews(View convertView) {
            smallVideoView = convertView.findViewById(R.id.small_vedio_view);
            styleTwoLayout = convertView.findViewById(R.id.ll_style_two);
            imageView = convertView.findViewById(R.id.iv_image);
            videoListImageView = convertView.findViewById(R.id.iv_image_video_list);
            contentLayout = convertView.findViewById(R.id.ll_content);
            titleView = convertView.findViewById(R.id.tv_topic_title_two);
            labelView = convertView.findViewById(R.id.tv_label);
            multiImageView = convertView.findViewById(R.id.iv_multi_image);
            bottomLayout = convertView.findViewById(R.id.rlBottomContent);
            blockNameView = convertView.findViewById(R.id.tv_block_name_two);
            commentCountView = convertView.findViewById(R.id.tv_comment_count_two);
            closeButton = convertView.findViewById(R.id.ivClose);
            feedsView = convertView.findViewById(R.id.view_yunqi_feeds);
            recommendIconView = convertView.findViewById(R.id.iv_recommend);
            commentRootView = convertView.findViewById(R.id.comment_root_view);
            hotCommentView = convertView.findViewById(R.id.tv_news_home_comment);
            tagCommentView = convertView.findViewById(R.id.tv_tag_comment);
            tagNameLayout = convertView.findViewById(R.id.ll_tag_and_name);
            voteView = convertView.findViewById(R.id.vote_view);
            voteResultView = convertView.findViewById(R.id.tv_name_count_vote_result);
            viewTimeView = convertView.findViewById(R.id.tv_view_time);
            communityHeaderLayout = convertView.findViewById(R.id.rl_comm_header);
            communityAvatarView = convertView.findViewById(R.id.iv_comm_header);
            communityNameView = convertView.findViewById(R.id.tv_comm_name);
            communityDateView = convertView.findViewById(R.id.tv_comm_date);
            communityCloseView = convertView.findViewById(R.id.iv_comm_close);
            communityCommentLayout = convertView.findViewById(R.id.ll_community_comment);
            communityOriginView = convertView.findViewById(R.id.tv_community_origin_name);
            communityCommentCountView = convertView.findViewById(R.id.tv_community_comment_num);
            communityPraiseCountView = convertView.findViewById(R.id.tv_community_praise_num);
            bottomCommentLayout = convertView.findViewById(R.id.ll_bottom_comment);
            exportIconView = convertView.findViewById(R.id.export_icon_view);
            recommendVideoLayout = convertView.findViewById(R.id.rl_recommend_video);
            normalContentView = convertView.findViewById(R.id.ll_content_normal);
            videoContentView = convertView.findViewById(R.id.ll_content_normal_video);
            videoView = convertView.findViewById(R.id.video_view);
            webVideoView = convertView.findViewById(R.id.web_video_view);
            volumeButton = convertView.findViewById(R.id.iv_volume);
        }
    }
}
