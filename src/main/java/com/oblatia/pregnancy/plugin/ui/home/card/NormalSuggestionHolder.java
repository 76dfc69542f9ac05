/*
 * Binds one standard suggestion card: a thumbnail, a tag-prefixed title and a summary, or one
 * fallback text when the item has no title, plus a video icon for knowledgeweb items. bindData
 * runs the base read-state step first and stores item, position and module index for click
 * handling. It then sets title, read styling and image in that order, and for knowledgeweb items
 * overrides the image and summary.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.IHomeDataListItem;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

public class NormalSuggestionHolder extends BaseSuggestionHolder {
    public LoaderImageView iconView;
    public TextView titleView;
    public TextView contentView;
    public View dividerView;
    public TextView noWebView;
    public ImageView videoIcon;

    public NormalSuggestionHolder(View convertView, HomeFragmentController controller) {
        super(convertView, controller);
        iconView = (LoaderImageView) convertView.findViewById(R.id.ivicon);
        titleView = (TextView) convertView.findViewById(R.id.tvtitle);
        contentView = (TextView) convertView.findViewById(R.id.tvcontent);
        dividerView = convertView.findViewById(R.id.divider);
        noWebView = (TextView) convertView.findViewById(R.id.tvnoweb);
        videoIcon = (ImageView) convertView.findViewById(R.id.icon_video);
    }


    @Override
    public void bindData(IHomeData mHomeData, int position, int moduleIndex) {
        // A null item is ignored and the views keep what they showed before.
        if (mHomeData == null) return;
        super.bindData(mHomeData, position, moduleIndex);
        // These fields feed onItemClick, which does nothing until homeData is set.
        homeData = mHomeData;
        itemPosition = position;
        this.moduleIndex = moduleIndex;
        HomeDataSuggestionDO homeData = (HomeDataSuggestionDO) mHomeData;
        // A blank title switches to the fallback text showing the item content; otherwise title
        // and summary show with two summary lines, which bindReadStatus may lower to one.
        if (StringUtils.isBlank(homeData.getItemTitle())) {
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            noWebView.setVisibility(View.VISIBLE);
            noWebView.setText(homeData.getItemContent());
        } else {
            titleView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setMaxLines(2);
            noWebView.setVisibility(View.GONE);
        }
        // Arguments map by order: position becomes the color index, remind == 1 turns on the week
        // tag, and moduleIndex becomes the week-tag position.
        titleView.setText(BaseSuggestionHolder.buildSuggestionTitle(tagStyle, AppContext.getContext(), homeData
                .getTsc_shortname(), homeData.getItemTitle(),
                position, homeData.getRemind() == 1 ? true : false, moduleIndex, homeData.isVideo()));

        // Runs after the title is set because the control group measures the title text to choose
        // summary lines.
        bindReadStatus(homeData, titleView, contentView);
        // 填充图片
        bindIcon(homeData);
        // 子母课堂内容显示课堂图片、作者信息和视频图标
        if (homeData.getUrl() != null && homeData.getUrl().startsWith("oblatia:///knowledgeweb?")) {
            String appImg = homeData.getApp_img();
            if (!TextUtils.isEmpty(appImg)) {
                String icon = UrlParamUtils.buildImageUrl(context, appImg, imageOptions.width, imageOptions.width, imageOptions.width);
                ImageLoader.getInstance().display(context, iconView, icon, imageOptions, null);
            }
            bindAuthor(homeData, contentView);
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }
    }


    public static int getLayoutId() {
        return R.layout.cp_home_lv_item_suggestion;
    }

    /**
     * Size parameters are added only to a non-empty URL, but the loader is called either way with
     * the holder's imageOptions.
     */
    public void bindIcon(IHomeDataListItem iHomeDataListItem) {
        String icon = iHomeDataListItem.getItemIcon();
        if (!TextUtils.isEmpty(icon)) { // 图片为空时不拼接尺寸参数
            icon = UrlParamUtils.buildImageUrl(context, icon, imageOptions.width, imageOptions.width, imageOptions.width);
        }
        ImageLoader.getInstance().display(context, iconView, icon, imageOptions, null);
    }

}
