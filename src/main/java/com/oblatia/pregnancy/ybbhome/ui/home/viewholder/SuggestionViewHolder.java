/*
 * Shows one suggestion entry in a legacy or a newer layout, chosen at construction. For the new
 * layout, the constructor also sizes the icon to the screen width. bindData switches between an
 * introduction-only display and a title-plus-introduction display, and shows a video mark only for
 * urls with a particular scheme prefix. It also hides the divider on the last row, installs a
 * fresh SuggestionClickListener, and finally loads the icon through loadIcon, whose loader call
 * also depends on the layout choice.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.SuggestionHomeItem;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

public class SuggestionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Fixed for the holder's lifetime; bindData and loadIcon both branch on it so they match the
     * inflated layout.
     */
    private final boolean useNewLayout;
    private LoaderImageView iconView;
    private TextView title;
    private TextView content;
    private View divider;
    private TextView topicViews;
    private TextView webTag;
    private ImageView videoIcon;
    private LoaderImageView bigIcon;

    public SuggestionViewHolder(ViewGroup parent, boolean useNewLayout) {
        super(ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater()
                .inflate(useNewLayout ? R.layout.ybb_cp_home_lv_item_suggestion_new : R.layout.ybb_cp_home_lv_item_suggestion, parent, false));
        iconView = (LoaderImageView) itemView.findViewById(R.id.ivicon);
        title = (TextView) itemView.findViewById(R.id.tvtitle);
        content = (TextView) itemView.findViewById(R.id.tvcontent);
        divider = itemView.findViewById(R.id.divider);
        topicViews = (TextView) itemView.findViewById(R.id.tv_topic_views);
        bigIcon = (LoaderImageView) itemView.findViewById(R.id.ivBigIcon);
        // Only the legacy branches of bindData touch webTag.
        webTag = (TextView) itemView.findViewById(R.id.tvnoweb);
        videoIcon = (ImageView) itemView.findViewById(R.id.icon_video);

        this.useNewLayout = useNewLayout;
        if (useNewLayout) {
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            // three icons per row, 4:3 aspect ratio
            layoutParams.width = (DensityUtil.getScreenWidth(PregnancyHomeApp.getContext()) - DensityUtil.dp2px(PregnancyHomeApp.getContext(), 52.0f)) / 3;
            // Worked example: on a 1080 px screen at density 3, 52 dp is 156 px, so the width is
            // (1080 - 156) / 3 = 308 and the height is 308 * 3 / 4 = 231. Integer division
            // truncates both values.
            layoutParams.height = layoutParams.width * 3 / 4;
            iconView.setLayoutParams(layoutParams);
        }
    }

    public void bindData(SuggestionHomeItem suggestionHomeItem, HomeFragmentController mFragmentController, boolean isLast) {
        HomeDataSuggestionDO hdsdo = suggestionHomeItem.getSuggestion();
        // With no item title, only the introduction is shown. The legacy layout puts it in webTag
        // and hides title; the new layout reuses title with a 14 size and a different color.
        if (StringUtils.isEmpty(hdsdo.getItemTitle())) {
            if (!useNewLayout) {
                webTag.setText(hdsdo.getIntroduction());
                webTag.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
            } else {
                title.setText(hdsdo.getIntroduction());
                SkinManager.getInstance().setTextColor(title, R.color.black_b);
                title.setTextSize(14);
                title.setVisibility(View.VISIBLE);
            }
            content.setVisibility(View.GONE);
        } else {
            if (!useNewLayout) {
                webTag.setVisibility(View.GONE);
            }
            // Lines, size and color are set again here because a recycled holder may last have
            // been bound in the introduction-only case, which changes the title's size and color.
            title.setLines(2);
            title.setTextSize(16);
            SkinManager.getInstance().setTextColor(title, R.color.black_at);
            title.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            title.setText(hdsdo.getItemTitle());
            content.setText(hdsdo.getIntroduction());
        }

        //是否需要展示视频标识
        videoIcon.setVisibility(hdsdo.getUrl() != null && hdsdo.getUrl().startsWith("oblatia:///knowledgeweb?") ? View.VISIBLE : View.GONE);

        // The caller marks the last row, and only that row loses its divider.
        if (isLast) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // The item's layout type, not the adapter position, is what the click listener receives as
        // its position.
        final int position = suggestionHomeItem.getLayoutType();
        // A new listener replaces the previous one on each bind, so a click always uses the
        // suggestion currently bound.
        itemView.setOnClickListener(new SuggestionClickListener(this, hdsdo, position, mFragmentController));
        loadIcon(hdsdo.getItemIcon(), suggestionHomeItem.getImageConfig());
    }

    /**
     * A non-empty url is rewritten by UrlParamUtils.buildImageUrl, which dereferences imageConfig.
     * A null or empty url reaches the loader unchanged, since TextUtils.isEmpty is true for both.
     * The new layout uses loadImage and the legacy layout uses displayImage, both into iconView.
     */
    private void loadIcon(String iconUrl, ImageOptions imageConfig) {
        final Context context = itemView.getContext();
        if (!TextUtils.isEmpty(iconUrl)) {
            iconUrl = UrlParamUtils.buildImageUrl(context, iconUrl,
                    imageConfig.errorResId, imageConfig.errorResId, imageConfig.errorResId);
        }

        if (useNewLayout) {
            ImageLoader.getInstance().loadImage(context,
                    iconView, iconUrl, imageConfig, null);
        } else {
            ImageLoader.getInstance().displayImage(context,
                    iconView, iconUrl, imageConfig, null);
        }
    }
}
