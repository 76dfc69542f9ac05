/*
 * Shows one recommended-user card: a circular avatar with an optional badge, a name, a description
 * and a follow button whose look follows the follow status. init inflates the layout once and
 * wires the follow listener and the avatar click. bind then stores the card's feed position,
 * indexes and models, which both the follow listener and AvatarClickListener read later for
 * statistics. Follow state lives in the recommendation model: bind styles the button from it, and
 * a status change from the button writes back to the model before restyling.
 */
package com.quavolix.news.view.subject;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.R;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.model.TodayFocusRecommendModel;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.view.MyhFollowButton;
import com.oblatia.app.common.util.ListIconSizes;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.AccountAction;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

public class FollowCardView extends RelativeLayout {

    private LoaderImageView avatarView;
    private BadgeImageView badgeView;
    private TextView nameView;
    private TextView descView;
    private MyhFollowButton followButton;
    /**
     * These fields are package-private so AvatarClickListener can read them, and only bind assigns
     * them.
     */
    int sectionIndex;
    int feedPosition;
    int itemIndex;
    /**
     * Null until bind runs, and both the follow listener and the avatar click dereference it.
     */
    TodayFocusRecommendModel recommendModel;
    TalkModel talkModel;

    public FollowCardView(Context context) {
        this(context, null);
    }

    public FollowCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        SkinManager.getInstance().setDrawable(this, R.drawable.back_follow_card_item);
        int verticalPadding = DensityUtil.dip2px(getContext(), 12.0f);
        int leftPadding = DensityUtil.dip2px(getContext(), 10.0f);
        setPadding(leftPadding, verticalPadding, leftPadding, verticalPadding);
        // The layout is inflated into this view first, because every findViewById below depends on
        // it.
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_follow_card_item, this);
        followButton = (MyhFollowButton) view.findViewById(R.id.myh_follow_btn);
        followButton.setFollowStyle(4);
        // The card styles the button itself through showFollowed and showUnfollowed, both from
        // bind and from the listener below.
        followButton.setAutoRefreshStyle(false);
        followButton.setShowProgress(false);
        followButton.setOnFollowListener(new MyhFollowButton.OnFollowListener() {
            @Override
            public void onFollowStatusChanged(MyhFollowButton myhFollowButton, int followStatus) {
                // 点击之后更新数据模型
                recommendModel.setIsfollow(followStatus);
                // The model is updated before restyling, so a later bind with the same model shows
                // the new status.
                if (NewsFollowStatus.isFollowed(followStatus)) {
                    //已关注
                    showFollowed();
                } else {
                    showUnfollowed();
                }
            }

            @Override
            public void onFollowClicked(MyhFollowButton myhFollowButton) {
                // 点击关注按钮统计
                NewsHomeController.getInstance().postCardStatistics("homeRecommendFollowCardFollowButtonClick", getContext(), feedPosition, itemIndex + 1, sectionIndex, 50, 2, recommendModel.getBi_redirect_url() == null ? "" : recommendModel.getBi_redirect_url().getClick_focus(), talkModel.card_type);
                EventLogger.getInstance().recordEvent(getContext(), "gzkpdj", EventLogger.CODE_EVENT_WITH_LABEL, "关注");
            }
        });
        avatarView = (LoaderImageView) view.findViewById(R.id.loader_image_view);
        // The badge is attached to the avatar view, so the avatar must be found before this line.
        badgeView = new BadgeImageView(getContext(), avatarView);
        badgeView.setPosition(4);
        // The whole avatar container receives taps, not just the image.
        view.findViewById(R.id.loader_imge_view_container).setOnClickListener(new AvatarClickListener(FollowCardView.this));
        nameView = (TextView) view.findViewById(R.id.text_view_1);
        descView = (TextView) view.findViewById(R.id.text_view_2);
    }

    /**
     * 设置已关注
     */
    private void showFollowed() {
        // Both state methods set the same height and width, so switching state never resizes the
        // button.
        SkinManager.getInstance().setDrawable((View) followButton, R.drawable.back_home_follow_button);
        followButton.setTextColor(SkinManager.getInstance().getColorStateList(R.color.black_d));
        followButton.setText("已关注");
        ViewGroup.LayoutParams layoutParams = followButton.getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(getContext().getApplicationContext(), 24.0F);
        layoutParams.width = DensityUtil.dip2px(getContext().getApplicationContext(), 55.0F);
        // A disabled view gets no clicks, so a followed user cannot be followed again from this
        // card until showUnfollowed re-enables the button.
        followButton.setEnabled(false);
        followButton.requestLayout();
    }

    /**
     * 设置未关注
     */
    private void showUnfollowed() {
        // This mirrors showFollowed with the unfollowed background, text colour and label, and it
        // leaves the button clickable.
        SkinManager.getInstance().setDrawable((View) followButton, R.drawable.selector_myh_follow);
        followButton.setTextColor(SkinManager.getInstance().getColorStateList(R.color.white_a));
        followButton.setText("关注");
        ViewGroup.LayoutParams layoutParams = followButton.getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(getContext().getApplicationContext(), 24.0F);
        layoutParams.width = DensityUtil.dip2px(getContext().getApplicationContext(), 55.0F);
        followButton.setEnabled(true);
        followButton.requestLayout();
    }

    /**
     * @param feedPosition        今日焦点推荐卡片在feed中的位置
     * @param itemIndex           今日焦点推荐卡片头像列表中所在的列表位置，从0开始
     * @param sectionIndex        今日焦点推荐卡片在帖子详情第几段还是、
     */
    public void bind(TodayFocusRecommendModel recommendModel, int height, int width, int feedPosition, int itemIndex, int sectionIndex, TalkModel talkModel) {
        // bind stores the positions and models first, because the listener and the avatar click
        // read them later.
        this.feedPosition = feedPosition;
        this.itemIndex = itemIndex;
        this.sectionIndex = sectionIndex;
        this.recommendModel = recommendModel;
        this.talkModel = talkModel;
        followButton.setUserId(recommendModel.getUser_id());
        followButton.setUserType(recommendModel.getUser_type());
        // Setting the status here does not repaint the button itself, so the styling methods are
        // applied here as well as from the follow listener.
        followButton.setFollowStatus(recommendModel.getIsfollow());
        if (NewsFollowStatus.isFollowed(recommendModel.getIsfollow())) {
            showFollowed();
        } else {
            showUnfollowed();
        }
        // getLayoutParams is null for a view that has no parent and was given no params, so this
        // view must already be attached or have its params set before bind.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        requestLayout();
        ImageOptions defaultImageOptions = new ImageOptions();
        defaultImageOptions.circle = true;
        // The height takes this 45-based size. With an avatar URL, the width is replaced below by
        // the ListIconSizes value, and placeholders and an optional corner radius are added.
        // Without a URL, the default photo resource is shown with only these circular options.
        defaultImageOptions.width = DensityUtil.dip2px(getContext().getApplicationContext(), 45.0F);
        defaultImageOptions.height = defaultImageOptions.width;
        String avatar = recommendModel.getAvatar();
        if (!StringUtils.isEmpty(avatar)) {
            defaultImageOptions.placeholder = R.drawable.apk_mine_photo;
            defaultImageOptions.errorHolder = R.drawable.apk_mine_photo;
            defaultImageOptions.width = ListIconSizes.getListIconHeight40(getContext());
            if (DeviceUtil.isRoundCornerEnabled(getContext())) {
                defaultImageOptions.radius = getContext().getResources().getInteger(R.integer.image_radius);
            }
            ImageLoaderUtils.displayImage(getContext().getApplicationContext(), avatarView, avatar, defaultImageOptions, null);
        } else {
            ImageLoader.getInstance().displayResource(getContext().getApplicationContext(), avatarView, R.drawable.apk_mine_photo, defaultImageOptions, null);
        }
        // Both the isvip equal to 1 flag and the raw isvip value go to AccountAction, which
        // decides whether a badge is shown and which icon it uses.
        boolean isMrbb = recommendModel.getIsvip() == 1;
        boolean isShowV = AccountAction.isShowV(recommendModel.getUser_type(), isMrbb, recommendModel.getIsvip());
        if (isShowV) {
            badgeView.setImageResource(AccountAction.getShowVIconSize12(recommendModel.getUser_type(), isMrbb, recommendModel.getIsvip()));
            badgeView.show();
        } else {
            // The badge is hidden only when it is shown, so rebinding a card that has no badge
            // does nothing here.
            if (badgeView.isShown()) {
                badgeView.hide();
            }
        }
        nameView.setText(recommendModel.getScreen_name());
        descView.setText(recommendModel.getDescription());
    }
}
