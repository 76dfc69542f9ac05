/*
 * Home-page card that shows a mother-tips article, made of its text with an optional title and a
 * cover image. The expanded flag given at construction fixes the text at 10 or 4 lines. bind
 * stores the position, page index and article, fills text and image, and attaches a
 * MotherTipsHolder$1 to the image. A tap elsewhere on the card goes through onItemClick to the
 * same detail screen with a different tracking attribute.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataArticle;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipActivity;
import com.oblatia.pregnancy.plugin.utils.DisplayUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

public class MotherTipsHolder extends BaseHomeItem {

    private TextView contentView;
    private LoaderImageView coverImage;
    private ImageOptions imageOptions;

    HomeDataArticle article;

    /**
     * Position from the last bind, used by onItemClick; the image listener keeps its own copy.
     */
    private int position2;
    /**
     * Package-private so the image click listener can read it when clicked.
     */
    int pageIndex;
    private boolean expanded = false;

    public MotherTipsHolder(View itemView, boolean expended) {
        super(itemView);

        this.expanded = expended;

        bindViews(itemView);
        initImageOptions();
    }

    private void initImageOptions() {
        this.imageOptions = new ImageOptions();
        this.imageOptions.errorResId = DensityUtil.dip2px(context, 115.0F);
        this.imageOptions.placeholderResId = DensityUtil.dip2px(context, 75.0F);
        this.imageOptions.fadeDuration = 0;
    }

    private void bindViews(View itemView) {
        coverImage = (LoaderImageView) itemView.findViewById(R.id.ivicon);

        contentView = (TextView) itemView.findViewById(R.id.tvcontent);

        // Line limits are set once here, so rebinding never changes them.
        if (expanded) {
            contentView.setMaxLines(10);
        } else {
            contentView.setMaxLines(4);
        }
    }

    public void bind(IHomeData iData, int position, int pageIndex) {
        if (iData == null) return;

        this.position2 = position;
        this.pageIndex = pageIndex;
        this.article = (HomeDataArticle) iData;

        String name = article.getName();
        // The name is combined with the text through DisplayUtils.setTitleText only when it is
        // non-empty and getIs_title is 0; otherwise only the article text is shown.
        if (!TextUtils.isEmpty(name) && article.getIs_title() == 0) {
            DisplayUtils.setTitleText(contentView, article.getName(), article.getMom_article());
        } else {
            contentView.setText(article.getMom_article());
        }

        String originPicUrl = article.getVideo_image();
        String url;
        // A null or empty URL goes to the loader unchanged; only a non-empty one is rewritten
        // through buildImageUrl.
        if (TextUtils.isEmpty(originPicUrl)) {
            url = originPicUrl;
        } else {
            url = UrlParamUtils.buildImageUrl(context, originPicUrl, imageOptions.placeholderResId, imageOptions.placeholderResId, imageOptions.placeholderResId);
        }
        ImageLoader.getInstance().displayImage(context, coverImage, url, imageOptions, null);

        /**
         * 图标点击进入妈妈说详情页
         */
        coverImage.setOnClickListener(new MotherTipsHolder$1(this, position));
    }

    @Override
    protected void onItemClick() {
        // Guard for clicks that arrive before the first bind.
        if (article == null) return;

        EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("").addAttribute("from", "content"));
        String content = article.getMom_article();
        HomeMotherTipActivity.start(context, position2, content, true, pageIndex);

        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_TIPS);
    }

    public static int getLayoutResId() {
        return R.layout.cp_home_lv_item_mother;
    }
}
