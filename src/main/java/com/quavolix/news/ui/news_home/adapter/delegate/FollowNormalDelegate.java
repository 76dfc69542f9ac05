/*
 * Binds feed rows of item type 14: publisher avatar and badges, post text, one of three image
 * layouts, share, comment and praise counts, a follow button and a close icon. convert wraps the
 * row view in a fresh FollowNormalViewHolder on every bind, fills it through bindContent, then
 * attaches listeners that capture that bind's TalkModel and position. Rows with recomm_type 32 or
 * community_type 2 take a separate path for text, time label, follow button, images and counts.
 * Image sizes and modes come from inherited fields such as bigImageWidth, imageWidth and
 * feedsImageType. The praise handler edits the TalkModel in place, so later rebinds show the new
 * state.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.R;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.model.NewsUserType;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.news_home.adapter.ItemLayoutHelper;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.base.NewsHomeBaseDelegate;
import com.quavolix.news.ui.news_home.adapter.base.RecordViewHolder;
import com.quavolix.news.ui.news_home.controler.HobbyTalkController;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.BlockUtils;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.NewsTextUtils;
import com.quavolix.news.view.MyhFollowButton;
import com.quavolix.news.view.SpanTouchListener;
import com.quavolix.news.view.subject.BadgeRelativeLaoutView;
import com.quavolix.news.view.subject.DynamicView;
import com.quavolix.news.view.subject.MultiImageView;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.app.common.util.ListIconSizes;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.AccountAction;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 响应的Adapter子项
 */
public class FollowNormalDelegate extends NewsHomeBaseDelegate {

    public FollowNormalDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_period_home_follow_normal;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkModel item) {
        // Read once and used both to hide the divider on the last row and to build the listeners;
        // CloseClickListener hands it to onChildClick.
        int layoutPosition = helper.getLayoutPosition();
        // A new holder is built on every bind, so every findViewById lookup in bindViews runs
        // again each time the row is bound.
        FollowNormalViewHolder holder = new FollowNormalViewHolder(helper.itemView);
        bindContent(holder, item, layoutPosition);
        // Listeners are reattached on every bind after the content, so a recycled row never keeps
        // a listener tied to an earlier model.
        bindClickListeners(holder, item, layoutPosition);
    }

    private void bindClickListeners(FollowNormalViewHolder holder, final TalkModel model, int position) {
        int sceneType = getSceneType();
        // One listener instance serves all six views below. FollowClickListener tells them apart
        // by view id, so the ids found in bindViews must stay in step with its checks.
        FollowClickListener followClickListener = new FollowClickListener(this,model,position,sceneType);
        holder.blockNameText.setOnClickListener(followClickListener);
        holder.imageContainer.setOnClickListener(followClickListener);
        holder.commentCountLayout.setOnClickListener(followClickListener);
        holder.shareCountLayout.setOnClickListener(followClickListener);
        holder.videoImageView.setOnClickListener(followClickListener);
        holder.dynamicView.setOnClickListener(followClickListener);
        holder.praiseButton.setListener(new PraiseButton.OnPraiseListener() {
            @Override
            public boolean onPraiseRequest(boolean is_praise) {
                // Offline, logged out (user id 0 or less), no nickname, or blocked: each case
                // returns false before the model is touched, so the praise state and count stay as
                // they were.
                if (NetworkUtils.isNetworkAvailable(FrameworkApplication.getApplication())) {
                    // 如果没有登录
                    if (UserManager.getInstance().getUserId(FrameworkApplication.getApplication()) <= 0) {
                        return false;
                    }
                    boolean isHasNickname = checkNickname(FrameworkApplication.getApplication(), "请先设置你的昵称哦~");
                    if (!isHasNickname) {
                        return false;
                    }
                    if (BlockUtils.isBlocked(getActivity())) {
                        return false;
                    }
                    // The model is updated before the request is sent, so a rebind shows the tap
                    // at once. Unpraising floors the count at zero, e.g. a count of 0 stays 0
                    // instead of becoming -1.
                    model.is_praise = is_praise ? 1 : 0;
                    if (is_praise)
                        model.praise_num++;
                    else
                        model.praise_num = model.praise_num > 0 ? model.praise_num - 1 : 0;
                    // The adapter id is passed as the config and may be null when no listAdapter is
                    // set.
                    HobbyTalkController.createRequester().sendPraise(bindConfig(), model, holder.praiseButton);
                    EventLogger.getInstance().recordEvent(getContext(), "gztab-dz", EventLogger.CODE_EVENT, null);
                    NewsHomeController.getInstance().postFriendStatistics("homeRecommendFollowTabPraise", context,
                            4, model.focuse_type, model.id, model.publisher == null ? 0 : model.publisher.id, model.original_id);
                    // Returns true only after the model update, the request and both statistics
                    // calls have run.
                    return true;
                }
                return false;
            }
        });

        // The close icon gets its own listener that carries the holder, since that listener
        // forwards holder.closeImageView to onChildClick.
        holder.closeImageView.setOnClickListener(new CloseClickListener(this,holder,model,position));

    }

    /**
     * Returns the id of listAdapter, or null when listAdapter is absent.
     */
    private String bindConfig() {
        String adapterId = this.listAdapter != null ? listAdapter.getAdapterId() : null;
        return adapterId;
    }

    /**
     * Returns true when a circle nickname exists. When the nickname is empty it shows tipStr as a
     * toast, opens the nickname page and returns false, which stops the praise.
     */
    private boolean checkNickname(Context context, String tipStr) {
        boolean isHasNickname = true;
        String userCircleNickName = UserManager.getInstance().getUserCircleNickName(context);
        if (StringUtils.isEmpty(userCircleNickName)) {
            ToastUtils.showToast(context, tipStr);
            String uri = UriBuilder.buildUri("oblatia", "user/nickname", "");
            UiInterpreter.getInstance().open(uri);
            isHasNickname = false;
        }
        return isHasNickname;
    }

    /**
     * Fills every visible part of the row except the listeners. The whole body sits in one try
     * block, so any exception is printed and the steps after it are skipped, leaving those views
     * with whatever they showed before.
     */
    protected void bindContent(final FollowNormalViewHolder holder, TalkModel model, int position) {
        try {
            // Only the last item of getData() hides its divider; e.g. with 5 items, position 4
            // hides it and positions 0 to 3 show it.
            if (position == getData().size() - 1) {
                holder.feedsDivider.setVisibility(View.GONE);
            } else {
                holder.feedsDivider.setVisibility(View.VISIBLE);
            }
            bindAvatar(holder, model);
            holder.timeText.setVisibility(View.VISIBLE);
            String contentText;
            // Rows with recomm_type 32 or community_type 2 show the raw content, the publisher's
            // vipDescription in the time slot, a follow button and always the plain image list.
            // Other rows show ItemLayoutHelper's display text, the formatted creation time and a
            // layout that bindImages picks by focuse_type.
            if (model.recomm_type == 32 || model.community_type == 2) {
                contentText = model.content;
                holder.followButton.setUserType(NewsUserType.OBLATIA_ACCOUNT.getAccountType());
                holder.timeText.setText(model.publisher != null ? model.publisher.vipDescription : "");

                if (model.publisher != null) {
                    // isFollow is parsed as an int here. A missing or non-numeric value skips the
                    // follow button setup and the rest of the row is still bound.
                    try {
                        int followStatus = Integer.valueOf(model.publisher.isFollow);
                        holder.followButton.setFollowStatus(NewsFollowStatus.valueOf(followStatus));
                        holder.followButton.setUserId(model.publisher.id);
                        bindFollowStatus(NewsFollowStatus.isFollowed(followStatus), holder.followButton);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                ImageOptions options = new ImageOptions();
                options.animated = true;// 有动画
                options.width = R.color.black_f;//背景色
                // The image request tag comes from the inherited context when it is present,
                // otherwise from getContext().
                options.tag = context != null ? context.hashCode() : getContext().hashCode();
                if (DeviceUtil.isTablet(getContext())) {
                    options.fadeDuration = getContext().getResources().getInteger(R.integer.image_radius);
                }
                bindImageList(holder, model, options, model.images);
            } else {
                contentText = ItemLayoutHelper.getDisplayText(model);
                holder.timeText.setText(DateFormatUtil.formatTime(model.created_time));
                bindImages(model, holder);
            }

            // 隐藏/显示 话题文字
            if (TextUtils.isEmpty(contentText)) {
                holder.topicTitleText.setVisibility(View.GONE);
            } else {
                // Emoji codes in the text become images sized iconHeight in both dimensions.
                SpannableString spStr = ExpressionManager.getInstance().createEmojiText(context, contentText, iconHeight, iconHeight);
                holder.topicTitleText.setVisibility(View.VISIBLE);
                holder.topicTitleText.setText(spStr);
                // Posts already read get the black_b skin colour and unread ones get black_at.
                if (model.isRead) {
                    SkinManager.getInstance().applySkin(holder.topicTitleText, R.color.black_b);
                } else {
                    SkinManager.getInstance().applySkin(holder.topicTitleText, R.color.black_at);
                }
            }
        holder.praiseButton.setUnPraiseColor(R.color.black_d);
        // The close icon and counts are bound only if nothing above threw.
        updateLabelVisibility(model, holder);
            bindCounts(model, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定发布人头像
     */
    private void bindAvatar(FollowNormalViewHolder holder, TalkModel model) {
        // Without a publisher the method returns before any view is set, so the avatar, badge and
        // name keep the values from this row view's previous bind.
        if (model == null || model.publisher == null) {
            return;
        }
        String strAvatar = model.publisher.avatar;
        ImageOptions options = new ImageOptions();
        options.progressive = true;
        options.errorResId = DensityUtil.dp2px(context.getApplicationContext(), 32);
        options.placeholderResId = options.errorResId;
        // A non-empty avatar URL is loaded through display; otherwise the default apk_mine_photo
        // drawable is shown through displayResource.
        if (!StringUtils.isEmpty(strAvatar)) {
            options.width = R.drawable.apk_mine_photo;
            options.height = R.drawable.apk_mine_photo;
            options.errorResId = ListIconSizes.getListIconHeight40(context);
            ImageLoader.getInstance().display(context.getApplicationContext(), holder.blockImageView, strAvatar, options, null);
        } else {
            ImageLoader.getInstance().displayResource(context.getApplicationContext(), holder.blockImageView, R.drawable.apk_mine_photo, options, null);
        }
        int newvip_level = -1;
        if (model.publisher != null) {
            newvip_level = model.publisher.userType;
            boolean isMpVip = model.publisher.isMpVip;
            // AccountAction uses userType and isMpVip to decide whether a badge applies and which
            // 12-size icon to use. Resource 0 clears the badge, so a recycled row drops an old
            // one.
            if (AccountAction.isShowV(newvip_level, isMpVip, 0)) {
                int v = AccountAction.getShowVIconSize12(newvip_level, isMpVip, 0);
                holder.blockMarkImageView.setImageResource(v);
            } else {
                holder.blockMarkImageView.setImageResource(0);
            }
        } else {
            holder.blockMarkImageView.setImageResource(0);
        }
        // user_type 1 adds an icon to the right of the name; any other value clears the compound
        // drawables.
        if (model.user_type == 1) {
            holder.blockNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.personal_icon_meiyouhao, 0);
        } else {
            holder.blockNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.blockNameText.setText(model.publisher.screen_name);
    }

    /**
     * 绑定图片
     */
    protected void bindImages(final TalkModel model, FollowNormalViewHolder holder) {
        // Chooses one of three layouts by focuse_type and hides the others. Types 21 and 22 use
        // the video layout; 2, 13, 17, 18, 19 and 20 use the dynamic view; any other value falls
        // back to the image list. Exceptions are printed and stop the binding.
        try {
            ImageOptions options = new ImageOptions();
            options.animated = true;// 有动画
            options.width = R.color.black_f;//背景色
            options.tag = context != null ? context.hashCode() : getContext().hashCode();
            if (DeviceUtil.isTablet(getContext())) {
                options.fadeDuration = getContext().getResources().getInteger(R.integer.image_radius);
            }
            if (model.focuse_type == 21 || model.focuse_type == 22) {
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.multiImageView.setVisibility(View.GONE);
                holder.dynamicView.setVisibility(View.GONE);
                // A video-type post without images hides the video layout as well, so all three
                // image areas end up hidden.
                if (model.images == null || model.images.size() == 0) {
                    holder.videoLayout.setVisibility(View.GONE);
                    return;
                }

                // Type 22 shows a title built from originaler and title, falling back to the plain
                // title when buildLinkText returns null. Type 21 hides the title.
                if (model.focuse_type == 22) {
                    SkinManager.getInstance().applySkin(holder.videoLayout, R.drawable.bg_recommend_share);
                    CharSequence linkText = NewsTextUtils.buildLinkText(model.originaler, model.title);
                    holder.videoTitleText.setLinkTextColor(AppContext.getContext().getResources().getColor(R.color.colour_a));
                    holder.videoTitleText.setText(linkText == null ? model.title : linkText);
                    holder.videoTitleText.setOnTouchListener(SpanTouchListener.getInstance());
                    holder.videoTitleText.setVisibility(View.VISIBLE);
                } else {
                    SkinManager.getInstance().applySkin(holder.videoLayout, R.drawable.bg_recommend_publish);
                    holder.videoTitleText.setVisibility(View.GONE);
                }
                // The cast requires LinearLayout.LayoutParams; any other type throws, and the
                // catch below ends the binding.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.videoImageView.getLayoutParams();
                layoutParams.width = bigImageWidth;
                // Height follows the width by a fixed ratio: 2.42 for H5 activity news and 1.78
                // for everything else, truncated to int. With bigImageWidth 1000 that gives 413 or
                // 561.
                if (model.news_type == NewsType.NEWS_TYPE_H5_ACTIVITIES.getNewsType()) {
                    layoutParams.height = (int) (bigImageWidth / 2.42);
                } else {
                    layoutParams.height = (int) (bigImageWidth / 1.78);
                }

                ImageOptions errorOptions = new ImageOptions();
                errorOptions.animated = false;
                errorOptions.width = R.color.black_a;
                errorOptions.tag = context != null ? context.hashCode() : getContext().hashCode();
                errorOptions.placeholderResId = layoutParams.height;
                errorOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
                errorOptions.errorResId = bigImageWidth;
                if (DeviceUtil.isTablet(getContext())) {
                    errorOptions.fadeDuration = getContext().getResources().getInteger(R.integer.image_radius);
                }
                holder.videoImageView.setLayoutParams(layoutParams);
                // Only the first image is shown. buildMultiImageItems gets a one-element sublist,
                // and its single item is passed to bind together with the URL.
                String imageUrl = model.images == null || model.images.size() == 0 ? "" : model.images.get(0);
                MultiImageView.ImageItem image = model.images == null || model.images.size() == 0 ? null : ItemLayoutHelper.buildMultiImageItems(model.images.subList(0, 1), model, true, true).get(0);
                holder.videoImageView.bind(imageUrl, errorOptions, image);
            } else if (model.focuse_type == 2 || model.focuse_type == 19 || model.focuse_type == 17
                    || model.focuse_type == 13 || model.focuse_type == 18 || model.focuse_type == 20) {
                // The dynamic view gets a 113 x 80 dp thumbnail from the first image, or an empty
                // URL when there are no images.
                int width = DensityUtil.dp2px(getContext(), 113);
                int height = DensityUtil.dp2px(getContext(), 80);
                String imageUrl = model.images == null || model.images.size() == 0 ? "" : model.images.get(0);
                ImageOptions errorOptions = new ImageOptions();
                errorOptions.animated = false;
                errorOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
                errorOptions.errorResId = width;
                errorOptions.placeholderResId = height;
                if (DeviceUtil.isTablet(getContext())) {
                    // This sets the fade on errorOptions, the options passed to the dynamic view.
                    errorOptions.fadeDuration = getContext().getResources().getInteger(R.integer.image_radius);
                }
                // Types 2, 13, 19 and 20 are flagged as video; 17 and 18 are not.
                boolean isVideo = false;
                if (model.focuse_type == 2
                        || model.focuse_type == 19 || model.focuse_type == 20 || model.focuse_type == 13) {
                    isVideo = true;
                }
                holder.dynamicView.bindData(model.originaler, model.title, isVideo, imageUrl, width, height, errorOptions);
                holder.dynamicView.setVisibility(View.VISIBLE);

                holder.videoLayout.setVisibility(View.GONE);
                holder.multiImageView.setVisibility(View.GONE);
            } else {
                bindImageList(holder, model, options, model.images);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds up to three images into multiImageView after hiding the video layout and the dynamic
     * view, so only one image area is visible. It overwrites placeholderResId and errorResId on
     * the options object it is given.
     */
    protected void bindImageList(FollowNormalViewHolder holder,
                                 TalkModel model,
                                 ImageOptions options,
                                 List<String> images) {
        holder.videoLayout.setVisibility(View.GONE);
        holder.dynamicView.setVisibility(View.GONE);

        if (images == null || images.size() == 0) {
            holder.multiImageView.setVisibility(View.GONE);
        } else {
            // Starting values depend on feedsImageType. A value of 1 uses imageWidth for both, and
            // any other value uses imageFlatFigureHeight and imageWidth. The branches below
            // override these for one or two images.
            if (feedsImageType == 1) {
                options.placeholderResId = imageWidth;
                options.errorResId = imageWidth;
            } else {
                options.placeholderResId = imageFlatFigureHeight;
                options.errorResId = imageWidth;
            }
            // 计算显示图片显示比例
            if (images.size() >= 1) {
                holder.multiImageView.setVisibility(View.VISIBLE);
                // Community rows: a single image uses bigImageWidth and bigImageWidth / 1.93 (1000
                // gives 518). Two images use the For2 values, and three or more keep the starting
                // values.
                if (model.recomm_type == 32 || model.community_type == 2) {
                    if (images.size() == 1) {
                        int default_multie_single_height = (int) (bigImageWidth / 1.93);
                        options.errorResId = bigImageWidth;
                        options.placeholderResId = default_multie_single_height;
                    } else if (images.size() == 2) {
                        if (feedsImageType == 1) {
                            options.placeholderResId = imageWidthFor2;
                            options.errorResId = imageWidthFor2;
                        } else {
                            options.errorResId = imageWidthFor2;
                            options.placeholderResId = imageFlatFigureHeightFor2;
                        }
                    }
                } else {
                    // Other rows: a single image uses 200 dp for both values, and more images keep
                    // the starting values.
                    if (images.size() == 1) {
                        options.errorResId = DensityUtil.dp2px(AppContext.getContext(), 200);
                        options.placeholderResId = DensityUtil.dp2px(AppContext.getContext(), 200);
                    }
                }
                List<String> newImage = null;
                // More than three images are cut to the first three, e.g. 5 images show indexes 0
                // to 2.
                if (images.size() >= 3) {
                    newImage = images.subList(0, 3);
                } else {
                    newImage = images;
                }
                // Spacing between images comes from a dimension resource on tablets and is 3 dp
                // elsewhere.
                int default_multi_image_space_left = DeviceUtil.isTablet(getContext()) ? getContext().getResources().getDimensionPixelSize(R.dimen.multil_image_space_left) : DensityUtil.dp2px(getContext(), 3);
                // The two values chosen above go in as the second and third arguments, alongside
                // the options that also carry them.
                holder.multiImageView.bindImages(ItemLayoutHelper.buildMultiImageItems(newImage, model), options.errorResId, options.placeholderResId, default_multi_image_space_left, options);
            }
        }
    }

    /**
     * 隐藏显示关闭按钮
     */
    public void updateLabelVisibility(TalkModel item, FollowNormalViewHolder holder) {
        // The close icon becomes INVISIBLE rather than GONE, so it keeps its space. It shows only
        // when feedbackButtonType is non-zero and the item has at least one label.
        if (feedbackButtonType == 0 || item.label == null || item.label.size() <= 0) {
            holder.closeImageView.setVisibility(View.INVISIBLE);
        } else {
            holder.closeImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示三个按钮的信息
     */
    protected void bindCounts(TalkModel talkModel, FollowNormalViewHolder holder) {
        //是否允许评论，分享和点赞
        boolean isShow = talkModel.allow_operate;
        // Community rows always show share and praise regardless of allow_operate. Other rows hide
        // share for focuse_type 1 or a missing share_body, and follow allow_operate for praise.
        if (talkModel.recomm_type == 32 || talkModel.community_type == 2) {
            holder.shareCountLayout.setVisibility(View.VISIBLE);
            isShow = true;
        } else {
            boolean showShare = !(talkModel.focuse_type == 1 || talkModel.share_body == null);
            holder.shareCountLayout.setVisibility(showShare ? View.VISIBLE : View.GONE);

        }
        // Praise count, state and tag are set only when the like area is shown; a hidden area
        // keeps its previous values.
        if (isShow) {
            holder.praiseButton.setPraiseCount(talkModel.praise_num);
            holder.praiseButton.setPraised(talkModel.is_praise == 1);
            holder.praiseButton.setTag(talkModel);
            holder.likeCountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.likeCountLayout.setVisibility(View.GONE);
        }
        int shareCount = 0;
        int commentCount = 0;
        // Counts come from different fields for each row kind: total_review and share_count for
        // community rows, comment_num and shared_num otherwise.
        if (talkModel.recomm_type == 32 || talkModel.community_type == 2) {
            commentCount = talkModel.total_review;
            shareCount = talkModel.share_count;
        } else {
            commentCount = talkModel.comment_num;
            shareCount = talkModel.shared_num;
        }
        // A zero count shows the label text in place of a number; non-zero counts go through
        // formatTenThousand.
        holder.shareCountText.setText(shareCount == 0 ? "分享" : StringUtil.formatTenThousand(shareCount));
        holder.commentCountText.setText(commentCount == 0 ? "评论" : StringUtil.formatTenThousand(commentCount));
    }

    /**
     * Styles a follow button as followed (black_d colour, has_followed text, follow background) or
     * not followed (red_b, follow text, normal background). A null view is ignored.
     */
    protected void bindFollowStatus(boolean isFollowed, TextView followView) {
        if (followView == null) {
            return;
        }
        int colorId;
        int txtId;
        int vId;
        if (isFollowed) {
            colorId = R.color.black_d;
            txtId = R.string.has_followed;
            vId = R.drawable.myh_follow_follow;
        } else {
            colorId = R.color.red_b;
            txtId = R.string.follow;
            vId = R.drawable.myh_follow_normal;
        }
        followView.setTextColor(SkinManager.getInstance().getColor(colorId));
        followView.setText(txtId);
        followView.setBackgroundResource(vId);

    }

    @Override
    public void onItemEvent(BaseViewHolder helper, int viewType) {
    }

    @Override
    public int getItemType() {
        return 14;
    }

    /**
     * Holds the row's views, looked up once per holder in bindViews. Several of these ids are the
     * ones FollowClickListener compares against.
     */
    class FollowNormalViewHolder extends RecordViewHolder {
        TextView topicTitleText;//话题标题
        RelativeLayout styleTwoLayout;
        LinearLayout videoLayout;
        TextView videoTitleText;
        BadgeRelativeLaoutView videoImageView;

        LinearLayout contentLayout;
        MultiImageView multiImageView;//图片

        RelativeLayout bottomContentLayout;
        TextView blockNameText;//发布人名
        ImageView closeImageView;//显示关闭按钮点击
        View feedsDivider;

        LoaderImageView blockImageView;//发布人头像
        LoaderImageView blockMarkImageView;//vip标示

        TextView timeText;//显示时间

        //点赞，评论，分享
        TextView shareCountText;
        TextView commentCountText;
        LinearLayout likeCountLayout;
        LinearLayout commentCountLayout;
        LinearLayout shareCountLayout;
        PraiseButton praiseButton;

        //动态布局
        DynamicView dynamicView;

        //关注
        MyhFollowButton followButton;
        ViewGroup imageContainer;


        public FollowNormalViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View view) {
            topicTitleText = view.findViewById(R.id.tv_topic_title_two);
            styleTwoLayout = view.findViewById(R.id.ll_style_two);
            videoLayout = view.findViewById(R.id.linear_video);
            videoTitleText = view.findViewById(R.id.tv_video_title);
            videoImageView = view.findViewById(R.id.iv_image_video_list);
            //多张图片
            contentLayout = view.findViewById(R.id.ll_content);
            multiImageView = view.findViewById(R.id.iv_multi_image);
            //底部内容
            bottomContentLayout = view.findViewById(R.id.rlBottomContent);
            blockNameText = view.findViewById(R.id.tv_block_name_two);
            closeImageView = view.findViewById(R.id.ivClose);
            feedsDivider = view.findViewById(R.id.view_yunqi_feeds);

            blockImageView = view.findViewById(R.id.iv_block_two);
            blockMarkImageView = view.findViewById(R.id.iv_block_mark);
            timeText = view.findViewById(R.id.tv_time_two);
            //评论点赞分享
            shareCountText = view.findViewById(R.id.tv_share_count);//分享
            commentCountText = view.findViewById(R.id.tv_comment_count);
            likeCountLayout = view.findViewById(R.id.ll_like_count);
            commentCountLayout = view.findViewById(R.id.ll_comment_count);
            shareCountLayout = view.findViewById(R.id.ll_share_count);
            praiseButton = view.findViewById(R.id.btn_praise);
            //动态布局
            dynamicView = view.findViewById(R.id.iv_dynamic_view);

            //关注
            imageContainer = view.findViewById(R.id.loader_imge_view_container);
            followButton = view.findViewById(R.id.btn_follow);
        }

    }

}
