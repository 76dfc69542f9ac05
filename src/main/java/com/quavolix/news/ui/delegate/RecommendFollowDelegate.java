/*
 * Binds one recommended-account row in a multi-type RecyclerView list and handles its two
 * interactions. convert fills the name, description, counts, avatar, verification badge and follow
 * button from a RecommendFollowItem, and tags the avatar container and the follow button with that
 * item so the callbacks can recover it from the view. A tap on the avatar container is handed to
 * WovenClick with a RecommendFollowClickClosure constructor, whose run calls openUserProfile to
 * open the tagged user's personal page. Follow changes reported by the button are written back to
 * the tagged item and switch the button between the followed and not-followed looks.
 */
package com.quavolix.news.ui.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsModuleFacade;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.ui.news_home.model.RecommendFollowResponseModel;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.view.MyhFollowButton;
import com.oblatia.app.common.util.ListIconSizes;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.AccountAction;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * 推荐关注item delegate
 */

public class RecommendFollowDelegate extends AMultiAdapterDelegate<MultiItemEntity> implements View.OnClickListener, MyhFollowButton.OnFollowListener {

    public RecommendFollowDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recommend_follow_item;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity myItem) {
        // Items of any other type are skipped, leaving the recycled row's views exactly as the
        // previous bind left them.
        if (myItem instanceof RecommendFollowResponseModel.RecommendFollowItem) {
            RecommendFollowResponseModel.RecommendFollowItem item = (RecommendFollowResponseModel.RecommendFollowItem) myItem;
            helper.setText(R.id.text_view_2, item.description);
            helper.setText(R.id.text_view_3, StringUtil.formatTenThousand(item.dynamic) + "动态");
            helper.setText(R.id.text_view_4, StringUtil.formatTenThousand(item.fans) + "粉丝");

            Context context = AppContext.getApplication();

            // The container carries the item as its tag so openUserProfile can read it back from
            // the clicked view; without the tag the click does nothing.
            helper.getView(R.id.loader_imge_view_container).setOnClickListener(this);
            helper.getView(R.id.loader_imge_view_container).setTag(item);
            LoaderImageView avatar = helper.getView(R.id.loader_image_view);
            //v标
            BadgeImageView badgeImageView;
            // The badge view is cached in the avatar's tag, so a recycled row reuses its
            // BadgeImageView instead of building a new one on every bind; a tag of any other type
            // gets replaced.
            if (avatar.getTag() != null && avatar.getTag() instanceof BadgeImageView) {
                badgeImageView = (BadgeImageView) avatar.getTag();
            } else {
                badgeImageView = new BadgeImageView(avatar.getContext(), avatar);
                badgeImageView.setPosition(4);
                avatar.setTag(badgeImageView);
            }

            ImageOptions imageOptions = new ImageOptions();
            imageOptions.progressive = true;
            imageOptions.errorResId = DensityUtil.dip2px(context, 50.0f);
            imageOptions.placeholderResId = imageOptions.errorResId;
            if (DeviceUtil.isRoundCornerEnabled(context)) {
                imageOptions.fadeDuration = context.getResources().getInteger(R.integer.image_radius);
            }
            String userIconUrl = item.avatar;
            // With no avatar URL the local apk_mine_photo drawable is shown instead of loading
            // from the network.
            if (!StringUtils.isEmpty(userIconUrl)) {
                imageOptions.width = R.drawable.apk_mine_photo;
                imageOptions.height = R.drawable.apk_mine_photo;
                imageOptions.errorResId = ListIconSizes.getListIconHeight50(context);
                ImageLoaderUtils.displayImage(context, avatar, userIconUrl, imageOptions, null);
            } else {
                ImageLoader.getInstance().displayResource(context, avatar, R.drawable.apk_mine_photo, imageOptions, null);
            }
            // isvip goes in twice, once as the flag isvip == 1 and once raw; when no badge
            // applies, a visible one is hidden so a recycled row does not keep the previous user's
            // mark.
            if (AccountAction.isShowV(item.user_type, item.isvip == 1, item.isvip)) {
                //显示v标
                badgeImageView.setImageResource(AccountAction.getShowVIconSize12(item.user_type, item.isvip == 1, item.isvip));
                badgeImageView.show();
            } else if (badgeImageView.isShown()) {
                badgeImageView.hide();
            }

            MyhFollowButton followButton = helper.getView(R.id.myh_follow_btn);
            // The item tag lets onFollowStatusChanged write the new follow status back into this
            // item.
            followButton.setTag(item);

            //设置样式
            followButton.setFollowStyle(4);
            followButton.setShowAddIcon(false);
            followButton.setTextBold(false);
            //设置基本参数
            followButton.setUserType(item.user_type);
            // Id, user type and the item's stored isfollow drive the button's initial state, so
            // the status saved by onFollowStatusChanged reappears when the row is rebound.
            followButton.setUserId(item.id);
            followButton.setFollowStatus(item.isfollow);

            //点击关注监听
            followButton.setOnFollowListener(this);

            TextView author_name = helper.getView(R.id.text_view_1);
            // Only user_type 1 gets the meiyouhao icon right of the name; every other type clears
            // the compound drawables, which recycled rows need.
            if (item.user_type == 1) {
                //账号类型右侧icon
                author_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.personal_icon_meiyouhao, 0);
            } else {
                //无右侧icon
                author_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            author_name.setText(item.screen_name);
        }
    }

    /**
     * Followed look: skinned follow background, black_d text, the 已关注 label and a fixed 64 by 28
     * dp size; context is used only for the dp conversion and requestLayout applies the new size.
     */
    private void applyFollowedStyle(Context context, MyhFollowButton followButton) {
        SkinManager.getInstance().setDrawable((View) followButton, R.drawable.back_home_follow_button);
        followButton.setTextColor(SkinManager.getInstance().getColor(R.color.black_d));
        followButton.setText("已关注");

        ViewGroup.LayoutParams params = followButton.getLayoutParams();
        params.height = DensityUtil.dip2px(context, 28.0f);
        params.width = DensityUtil.dip2px(context, 64.0f);
        followButton.requestLayout();
    }

    /**
     * Not-followed look: same fixed 64 by 28 dp size as applyFollowedStyle but with the recommend
     * background, red_a text and the 关注 label.
     */
    private void applyFollowStyle(Context context, MyhFollowButton followButton) {
        SkinManager.getInstance().setDrawable((View) followButton, R.drawable.back_recommend_follow_button);
        followButton.setTextColor(SkinManager.getInstance().getColor(R.color.red_a));
        followButton.setText("关注");

        ViewGroup.LayoutParams params = followButton.getLayoutParams();
        params.height = DensityUtil.dip2px(context, 28.0f);
        params.width = DensityUtil.dip2px(context, 64.0f);
        followButton.requestLayout();
    }

    /**
     * Called from RecommendFollowClickClosure.run; the delegate and join point are unused, and a
     * view without a RecommendFollowItem tag is ignored.
     */
    static final void openUserProfile(RecommendFollowDelegate delegate, View v, JoinPoint joinPoint) {
        if (v.getTag() != null && v.getTag() instanceof RecommendFollowResponseModel.RecommendFollowItem) {
            RecommendFollowResponseModel.RecommendFollowItem item = (RecommendFollowResponseModel.RecommendFollowItem) v.getTag();
            // Opens the personal page for the tagged item's id using the clicked view's context.
            NewsModuleFacade.getInstance().jumpToPersonal(v.getContext(), item.id);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes this delegate, the view and a RecommendFollowClickClosure constructor reference;
        // that closure reads the delegate from state[0] and the view from state[1].
        WovenClick.run(this, v, RecommendFollowClickClosure::new);
    }

    @Override
    public void onFollowStatusChanged(MyhFollowButton button, int isfollow) {
        // Saving the status into the item keeps a later convert of the same item consistent with
        // what the user just did.
        if (button.getTag() != null && button.getTag() instanceof RecommendFollowResponseModel.RecommendFollowItem) {
            RecommendFollowResponseModel.RecommendFollowItem item = (RecommendFollowResponseModel.RecommendFollowItem) button.getTag();
            item.isfollow = isfollow;
        }
        // The style switch runs even when the tag is missing, so the button still reflects the
        // reported status.
        if (NewsFollowStatus.isFollowed(isfollow)) {
            applyFollowedStyle(FrameworkApplication.getContext(), button);
        } else {
            applyFollowStyle(FrameworkApplication.getContext(), button);
        }
    }

    @Override
    public void onFollowClicked(MyhFollowButton button) {

    }

    /**
     * Fixed type 1 marks the rows this delegate handles; getLayoutId supplies their layout.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
