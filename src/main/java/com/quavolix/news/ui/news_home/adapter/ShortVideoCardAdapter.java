/*
 * Binds short-video cards: each NewsShortVideoItemModel item gets a title, author, play count, a
 * cover image sized 159 by 212 dp, an 18 dp avatar, a click listener and an exposure tracker. The
 * layout and the image corner radius both depend on DeviceUtil.isNewStyle. Whether the play count
 * and its play icon appear is read once from ConfigStore in the constructor, so a changed setting
 * affects only adapters built afterwards. context, statsKey and statsSource are package fields
 * that ShortVideoCardClickListener reads when it reports clicks.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.short_video.NewsShortVideoItemModel;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.util.NewsHomeCardTracker;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 短视频Item适配器
 */

public class ShortVideoCardAdapter extends BaseQuickAdapter {
    /**
     * Key that NewsHomeController maps to a feeds type whenever an exposure or a click is posted.
     */
    String statsKey;
    // 统计来源
    int statsSource;
    private int cardWidth;
    private int cardHeight;
    private int avatarSize;
    // 是否显示icon
    private boolean showIcon;
    // 是否显示times
    private boolean showTimes;

    /**
     * Row of this card group in the outer feed, sent one-based as the location of each exposure.
     */
    private int basePosition;
    Context context;
    private Fragment fragment;

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        NewsShortVideoItemModel bean = (NewsShortVideoItemModel) item;
        bindCard(helper, bean);
    }

    public ShortVideoCardAdapter(Context context, Fragment fragment, @Nullable List<NewsShortVideoItemModel> data, int basePosition, String statsKey, int statsSource) {
        super(DeviceUtil.isNewStyle(context) ? R.layout.layout_news_short_video_card_item2_b : R.layout.layout_news_short_video_card_item2, data);
        this.context = context;
        this.statsSource = statsSource;
        this.statsKey = statsKey;
        this.basePosition = basePosition;
        this.fragment = fragment;
        // Pixel sizes are computed once here, so each bind reuses them for its image requests.
        cardWidth = DensityUtil.dip2px(context, 159f);
        cardHeight = DensityUtil.dip2px(context, 212f);
        avatarSize = DensityUtil.dip2px(context, 18f);
        showIcon = isIconShown(context);
        showTimes = isTimesShown(context);
    }

    public void bindCard(BaseViewHolder helper, final NewsShortVideoItemModel model) {
        // Adapter position captured at bind time; the click listener and the exposure callback
        // keep this value even if rows later move.
        final int position = helper.getAdapterPosition();
        helper
                .setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_name, model.getScreen_name())
                .setText(R.id.tv_playtime, StringUtil.formatTenThousand(model.getPlay_times()));
        LoaderImageView videoImage = (LoaderImageView) helper.getView(R.id.iv_icon);
        LoaderImageView avatarImage = (LoaderImageView) helper.getView(R.id.iv_user_header);

        // An empty hue falls back to a white_a background behind the cover.
        if (StringUtils.isEmpty(model.getVideo_thumb_hue())) {
            videoImage.setBackgroundColor(context.getResources().getColor(R.color
                    .white_a));
        } else {
            String video_thumb_hue = model.getVideo_thumb_hue();
            if (video_thumb_hue.contains("")) {
                video_thumb_hue.replace("", "");
            }
        }
        ImageOptions op = new ImageOptions();
        // The cover is requested at the card's pixel size with animation turned off.
        op.animated = false;
        op.width = cardWidth;
        op.height = cardHeight;
        if (DeviceUtil.isNewStyle(context)) {
            op.radius = context.getResources().getInteger(R.integer
                    .image_radius);
        }
        ImageLoaderUtils.displayImage(context, videoImage, model.getIcon(), op, null);
        ImageOptions op1 = new ImageOptions();
        // The avatar is requested as a square of avatarSize pixels and loaded progressively.
        op1.width = op1.height = avatarSize;
        op1.progressive = true;
        if (DeviceUtil.isNewStyle(context)) {
            op1.radius = context.getResources().getInteger(R.integer
                    .image_radius);
        }
        ImageLoaderUtils.displayImage(context, avatarImage, model.getAvatar(), op1, null);
        // The listener keeps the cover view so that a click can pass the cover's on-screen bounds
        // to the page it opens.
        helper.itemView.setOnClickListener(new ShortVideoCardClickListener(this, model, position, videoImage));
        // With showTimes false the play count is blanked; the config default is false, so the
        // count stays hidden unless the key is set.
        if (!showTimes) { // 不显示times
            helper.setText(R.id.tv_playtime, "");
        } else {
            helper.setText(R.id.tv_playtime, StringUtil.formatTenThousand(model.getPlay_times()));
        }
        Drawable playIcon = SkinManager.getInstance().getDrawable(R.drawable.video_rec_icon_play);
        // Bounds are set before setCompoundDrawables, which uses them as given; if the skin
        // returns no drawable, the text view keeps the drawables it already had.
        if (playIcon != null) {
            playIcon.setBounds(0, 0, playIcon.getIntrinsicWidth(), playIcon.getIntrinsicHeight());
            if (!showIcon) { // 不显示icon
                ((TextView) helper.getView(R.id.tv_playtime)).setCompoundDrawables(null, null, null, null);
            } else {
                ((TextView) helper.getView(R.id.tv_playtime)).setCompoundDrawables(playIcon, null, null, null);
            }
        }
        try {
            /**
             * 视频卡片曝光
             */
            NewsHomeCardTracker.trackCardClickFragment(fragment, helper.itemView, "news_home_smallvideocard_" + model.getId(),
                    model.getRedirect_url(), model, position, new ExposureCallback() {
                        @Override
                        public boolean shouldSkipExposure(String traceID, QuavolixBiEntity quavolixBiEntity) {
                            return false;
                        }

                        @Override
                        public void onExposed(boolean isLoadMore, String traceID, QuavolixBiEntity quavolixBiEntity) {
                            // Reports basePosition for the outer row and position for the card
                            // inside it; both are converted to one-based values in reportExposure.
                            reportExposure(basePosition, model, position);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportExposure(int basePosition, NewsShortVideoItemModel model, int position) {
        // Posts an exposure with location basePosition + 1 and index position + 1; for example,
        // the third card (position 2) in feed row 0 sends 1 and 3.
        int resId = NewsHomeController.getInstance().getFeedsTypeByKey(statsKey);
        NewsHomeController.getInstance().postShortVideoLocation(AppContext.getContext(),
                StatisticsAction.ACTION_EXPOSURE.getAction(), basePosition + 1, statsSource,
                model.getRedirect_url(), resId, position + 1);
    }

    public boolean isIconShown(Context context) {
        // Returns false when the key has never been stored.
        return ConfigStore.getBoolean(context, "svideo_is_show_icon", false);
    }

    public boolean isTimesShown(Context context) {
        return ConfigStore.getBoolean(context, "svideo_is_show_times", false);
    }
}
