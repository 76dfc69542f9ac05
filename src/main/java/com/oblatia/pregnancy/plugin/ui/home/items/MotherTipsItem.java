/*
 * Home feed row for one mother tip, showing text beside a thumbnail. setData stores the
 * HomeDataArticle, position and sourceType, sets the text with or without a title, loads the image
 * and attaches an ArticleClickListener to the thumbnail. Taps on the row go through onItemClick,
 * and taps on the image go through that listener. Both post a statistics event, open
 * HomeMotherTipActivity with the same arguments and record a mother-tips module click; they differ
 * only in the from value.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.HomeDataArticle;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipActivity;
import com.oblatia.pregnancy.plugin.utils.TitleContentHelper;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

/**
 * 妈妈小贴士
 */
public class MotherTipsItem extends BaseHomeItem {

    private LoaderImageView iconView;
    private TextView contentView;
    /**
     * Package-visible, like sourceType, so that ArticleClickListener can read it; null until
     * setData gets data.
     */
    HomeDataArticle article;
    int sourceType;
    private ImageLoadOptions imageOptions;
    /**
     * Must be set before bindViews reads it to choose ten or four text lines, and the constructor
     * keeps that order.
     */
    private boolean showMoreLines = false;
    private int position;


    public MotherTipsItem(View itemView, boolean showMoreLines) {
        super(itemView);
        this.showMoreLines = showMoreLines;
        bindViews(itemView);
        initImageOptions();
    }

    private void initImageOptions() {
        imageOptions = new ImageLoadOptions();
        // Target thumbnail size in pixels, converted from 115 by 75 dp.
        imageOptions.width = DisplayUtils.dp2px(context, 115.0F);
        imageOptions.height = DisplayUtils.dp2px(context, 75.0F);
        imageOptions.loadMode = 2;
    }

    private void bindViews(View view) {
        iconView = (LoaderImageView) view.findViewById(R.id.ivicon);
        contentView = (TextView) view.findViewById(R.id.tvcontent);
        if (showMoreLines) {
            contentView.setMaxLines(10);
        } else {
            contentView.setMaxLines(4);
        }

    }

    @Override
    protected void onItemClick() {
        // A row that never received data ignores taps.
        if (article == null) return;
        StatisticsManager.postEvent(context, new StatisticsManager.StatisticsEvent("").put("from", "content"));
        HomeMotherTipActivity.start(context, position, article.getMom_article(), true, sourceType);
        PregnancyHomeStatisticsController.getInstance().recordModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_TIPS);
    }

    public void setData(IHomeData data, int position, int sourceType) {
        if (data == null) return;
        this.position = position;
        this.sourceType = sourceType;
        article = (HomeDataArticle) data;
        // A title is shown with the content only when a name exists and is_title is 0; otherwise
        // only the content text is set.
        if (!TextUtils.isEmpty(article.getName()) && (article.getIs_title() == 0)) {
            TitleContentHelper.setTitleContent(contentView, article.getName(), article.getMom_article());
        } else {
            contentView.setText(article.getMom_article());
        }

        String url = article.getVideo_image();
        // Size parameters are added only to a non-empty URL; an empty one is still passed to
        // displayImage.
        if (!TextUtils.isEmpty(url)) {
            url = ImageSizeParser.appendSizeParams(context, url, imageOptions.height, imageOptions.height, imageOptions.height);
        }
        ImageLoader.getInstance().displayImage(context, iconView, url, imageOptions, null);
        // A fresh listener captures this item and the current position on every bind.
        iconView.setOnClickListener(new ArticleClickListener(this, position));
    }

    public static int getLayoutRes() {
        return R.layout.cp_home_lv_item_mother;
    }
}
