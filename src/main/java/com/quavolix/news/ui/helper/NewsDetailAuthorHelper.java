/*
 * Drives the author row of a news detail page: it finds the avatar, badge, name and follow button
 * under a root view, fills them from the publisher in bindData, and routes avatar and name clicks
 * through their listeners to openFollowList. A follow-status listener restyles the follow button
 * and writes the new status back into the bound model. Views are looked up before click listeners
 * are attached, and bindData must run before any click or status change, since both read
 * newsDetail.publisher.
 */
package com.quavolix.news.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsDetailModel;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.model.NewsReviewPublisherModel;
import com.quavolix.news.model.NewsUserType;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.view.MyhFollowButton;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnFollowStatusListener;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 作者信息（头像、名称、关注按钮）的帮助类。
 */

public class NewsDetailAuthorHelper {
    private View rootView;
    private Context context;


    public NewsDetailAuthorHelper(Activity activity, View view){
        // Only the application context is kept; it serves resources, image loading and the
        // follow-list navigation.
        this.context = activity.getApplicationContext();
        this.rootView = view;
        // initViews must come first because bindClickListeners attaches to avatarView and
        // nameView, which stay null until it runs.
        initViews();
        bindClickListeners();
    }

    /**
     * 作者头像
     */
    private LoaderImageView avatarView;
    private LoaderImageView badgeView;
    private TextView nameView;
    private MyhFollowButton followButton;


    private NewsDetailModel newsDetail;

    private void initViews() {
        avatarView = (LoaderImageView) rootView.findViewById(R.id.loaderImageView);
        badgeView = (LoaderImageView) rootView.findViewById(R.id.ivSmallView);


        nameView = (TextView) rootView.findViewById(R.id.tvOblatiaName);


        followButton = (MyhFollowButton) rootView.findViewById(R.id.btMyFollow);

        // Hides the button up front when following is disabled; the status listener checks again
        // on every change.
        if (!NewsHomeController.getInstance().isFollowEnabled()) {
            followButton.setVisibility(View.GONE);
        }

        followButton.setOnFollowStatusListener(new OnFollowStatusListener() {
            @Override
            public void onFollowStatusChanged(int newStatus) {


                if (!NewsHomeController.getInstance().isFollowEnabled()) {
                    followButton.setVisibility(View.GONE);
                    return;
                }

                // Keeps the model in step with the button, so a later bindData with the same model
                // passes the latest status back to setFollowStatus.
                newsDetail.publisher.is_followed = newStatus;

                // Followed shows the cancel icon with no background, the followed label and a
                // wrap-content width; otherwise the icon is cleared, the skin selector background
                // is applied and the width is fixed at 70dp converted to pixels.
                if (NewsFollowStatus.isFollowed(newStatus)) {

                    followButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.apk_icon_follow_cancel), null, null, null);
                    followButton.setBackgroundResource(0);
                    followButton.setTextColor(SkinManager.getInstance().getColorStateList(R.color.item_follow_text_color_selector));
                    followButton.setText("已关注");
                    // The cast assumes the button sits in a RelativeLayout; requestLayout makes
                    // the new width take effect.
                    RelativeLayout.LayoutParams followButtonParam = (RelativeLayout.LayoutParams) followButton.getLayoutParams();
                    followButtonParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    followButton.requestLayout();
                } else {
                    followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    SkinManager.getInstance().setDrawableBackground((View) followButton, R.drawable.selector_myh_follow);
                    followButton.setTextColor(SkinManager.getInstance().getColorStateList(R.color.white_a));
                    followButton.setText("关注");
                    RelativeLayout.LayoutParams followButtonParam = (RelativeLayout.LayoutParams) followButton.getLayoutParams();
                    followButtonParam.width = DensityUtil.dip2px(context,70.0F);
                    followButton.requestLayout();
                }
            }
        });
    }

    public void bindData(NewsDetailModel newsDetail) {
        this.newsDetail = newsDetail;

        // Without a publisher the whole author row is hidden.
        if (newsDetail.publisher == null) {
            rootView.setVisibility(View.GONE);
        }else{
            // Only publishers that NewsDetailsVideoHelper.isOfficialAccount accepts are filled in;
            // for any other type the views keep their previous content.
            if(NewsDetailsVideoHelper.isOfficialAccount(newsDetail.publisher.user_type)){

                ImageOptions options = new ImageOptions();
                options.width = R.drawable.apk_mine_photo;
                options.height = R.drawable.apk_mine_photo;
                options.radius = R.drawable.apk_mine_photo;
                options.progressive = true;

                if (DeviceUtil.isRoundCornerEnabled(context)) {
                    options.fadeDuration = context.getResources().getInteger(R.integer.image_radius);
                }
                ImageLoaderUtils.displayImage(context.getApplicationContext(), avatarView, newsDetail.publisher.avatar, options, null);


                // Brand accounts show the blue badge and Oblatia accounts show the V badge only if
                // is_mp_vip is set.
                if(newsDetail.publisher.user_type == NewsUserType.BRAND_ACCOUNT.getAccountType()){
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setImageResource(R.drawable.apk_icon_blue);
                }else if(newsDetail.publisher.user_type == NewsUserType.OBLATIA_ACCOUNT.getAccountType()
                        && newsDetail.publisher.is_mp_vip){
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setImageResource(R.drawable.apk_personal_v);

                }else{
                    badgeView.setVisibility(View.GONE);
                }

                NewsReviewPublisherModel publisher = newsDetail.publisher;

                nameView.setText(publisher.screen_name);
                followButton.setPublisherId(publisher.id);
                followButton.setUserType(publisher.user_type);
                followButton.setFollowStatus(publisher.is_followed);
            }
        }

    }

    /**
     * Both listeners end in openFollowList, so tapping the avatar and tapping the name behave the
     * same.
     */
    private void bindClickListeners() {
        avatarView.setOnClickListener(new AvatarClickListener(this));

        nameView.setOnClickListener(new NameClickListener(this));
    }

    /**
     * Package-private so the click listeners can call it; it asks ProtocolInterpreter for an
     * INewsModuleOperateStub and jumps to the follow list for the bound publisher's id.
     */
    final void openFollowList() {
        ProtocolInterpreter
                .getDefault()
                .create(INewsModuleOperateStub.class)
                .jumpMyFollowActivity(context, newsDetail.publisher.id, null);
    }

}
