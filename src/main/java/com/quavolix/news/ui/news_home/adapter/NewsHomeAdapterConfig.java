/*
 * Computes once, in build(), the switches and pixel sizes that the home feed adapter reads. Five
 * integer switches come from NewsHomePreferences and NewsHomeCacheManager. Sizes for video, one-,
 * two- and three-image rows, spacing and the feedback bar are derived from the screen width.
 * Whether DeviceUtil reports the flat image style decides the image gaps, the image height ratio
 * and the text padding. Each build() call rereads everything, and a built instance does not follow
 * later preference or screen changes.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.controler.NewsHomeCacheManager;
import com.quavolix.news.util.DeviceUtil;
import com.oblatia.sdk.core.DensityUtil;

import java.io.Serializable;

/**
 * 首页adapter的配置
 */
public class NewsHomeAdapterConfig implements Serializable {
    public int homeBottomContent;
    public int homeFeedbackButton;
    public int homeFeedsImageType;

    public int isShowBottomIcon;

    public int getHomeFeedbackButton() {
        return homeFeedbackButton;
    }

    public void setHomeFeedbackButton(int homeFeedbackButton) {
        this.homeFeedbackButton = homeFeedbackButton;
    }

    public int time_view;

    private static final float flatImageRatio = 0.75f;

    public int videoHeight;
    public int screenWidth;
    public int imageWidth;
    public int imageWidthFor2;
    public int bigImageWidth;
    public int leftSpace12;
    public int topSpace;
    public int bottomSpace5;
    public int bottomSpace10;
    public int bottomHeight;
    public int imageFlatFigureHeight;
    public int imageFlatFigureHeightFor2;
    public int feedBackHeight;
    public int txtPaddingSpace;
    public int recommend_icon_wi;

    /**
     * Each call makes a new instance, using the context from AppContext rather than a passed-in
     * one.
     */
    public static NewsHomeAdapterConfig build() {
        NewsHomeAdapterConfig config = new NewsHomeAdapterConfig();
        Context context = AppContext.getContext();
        int homeBottomContent = NewsHomePreferences.getInstance(context).getBottomContent();
        int feedbackButton = NewsHomePreferences.getInstance(context).getFeedbackButton();
        int imageType = NewsHomeCacheManager.getInstance().getHomeImageType(context);
        int homeBottomIcon = NewsHomeCacheManager.getInstance().getHomeIconViewType(context);
        int timeView = NewsHomePreferences.getInstance(context).getTimeView();

        config.setHomeBottomContent(homeBottomContent);
        config.setHomeFeedbackButton(feedbackButton);
        config.setHomeFeedsImageType(imageType);
        config.setIsShowBottomIcon(homeBottomIcon);
        config.setTime_view(timeView);
        config.screenWidth = DensityUtil.getScreenWidth(context);
        // Keeps a 640:360 frame at full screen width: a 1080px screen gives 607.5, which is
        // truncated to 607.
        config.videoHeight = (int) (config.screenWidth * 360 / 640f);
        int centerSpace = context.getResources().getDimensionPixelSize(R.dimen.multil_image_space_left);
        // Three thumbnails share the width left after 30dp of margins and two gaps. In flat style
        // each gap is multil_image_space_left; otherwise the two gaps total 6dp. If 30dp is 90px
        // and 6dp is 18px, a 1080px screen gives (1080-90-18)/3 = 324.
        if (DeviceUtil.isFlatImageStyle(context)) {
            config.imageWidth = (config.screenWidth - DensityUtil.dip2px(context, 30) - centerSpace * 2) / 3;
        } else {
            config.imageWidth = (config.screenWidth - DensityUtil.dip2px(context, 30) - DensityUtil.dip2px(context, 6)) / 3;
        }

        config.bigImageWidth = config.screenWidth - DensityUtil.dip2px(context, 30);
        // Two images have only one gap between them: with 4dp as 12px, this gives (1080-90-12)/2 =
        // 489.
        if (DeviceUtil.isFlatImageStyle(context)) {
            config.imageWidthFor2 = (config.screenWidth - DensityUtil.dip2px(context, 30) - centerSpace) / 2;
        } else {
            config.imageWidthFor2 = (config.screenWidth - DensityUtil.dip2px(context, 30) - DensityUtil.dip2px(context, 4)) / 2;
        }

        // The value is 15dp, whatever the field name says.
        config.leftSpace12 = DensityUtil.dip2px(context, 15);
        config.topSpace = DensityUtil.dip2px(context, 11);
        config.bottomSpace5 = DensityUtil.dip2px(context, 5);
        config.bottomSpace10 = DensityUtil.dip2px(context, 10);
        config.feedBackHeight = DensityUtil.dip2px(context, 28);
        // getDimension returns a float, which is truncated here; flat style later sets this to 0.
        config.txtPaddingSpace = (int) context.getResources().getDimension(R.dimen.home_text_padding);

        // Width left beside a single thumbnail. With the numbers above, 1080-90-324-45 = 621.
        config.bottomHeight = config.screenWidth - DensityUtil.dip2px(context, 30) - config.imageWidth - config.leftSpace12;

        // Default thumbnail heights use an 80:113 ratio, so 324*80/113 = 229.4 becomes 229; the
        // flat branch below overwrites both heights.
        config.imageFlatFigureHeight = (int) (config.imageWidth * 80d / 113d);
        config.imageFlatFigureHeightFor2 = (int) (config.imageWidthFor2 * 80d / 113d);
        config.recommend_icon_wi = DensityUtil.dip2px(context, 16);
        // This branch must run after the defaults. It switches to 3:4 heights (324 wide gives 243)
        // and sets the text padding to zero.
        if (DeviceUtil.isFlatImageStyle(context)) {
            config.imageFlatFigureHeight = (int) (config.imageWidth * flatImageRatio);
            config.imageFlatFigureHeightFor2 = (int) (config.imageWidthFor2 * flatImageRatio);
            config.txtPaddingSpace = 0;
        }
        return config;
    }


    public int getHomeBottomContent() {
        return homeBottomContent;
    }


    public void setHomeBottomContent(int homeBottomContent) {
        this.homeBottomContent = homeBottomContent;
    }

    public int getHomeFeedsImageType() {
        return homeFeedsImageType;
    }

    public void setHomeFeedsImageType(int homeFeedsImageType) {
        this.homeFeedsImageType = homeFeedsImageType;
    }

    public int getTime_view() {
        return time_view;
    }

    public void setTime_view(int time_view) {
        this.time_view = time_view;
    }

    public int getIsShowBottomIcon() {
        return isShowBottomIcon;
    }

    public void setIsShowBottomIcon(int isShowBottomIcon) {
        this.isShowBottomIcon = isShowBottomIcon;
    }
}
