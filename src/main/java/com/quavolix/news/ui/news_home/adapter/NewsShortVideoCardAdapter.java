/*
 * Shows NewsShortVideoItemModel items as short-video cards in a BaseQuickAdapter list. The
 * constructor picks the item layout from the UI style, converts the dp sizes to pixels and reads
 * two display preferences once. bindItem then uses these for every row: it fills the texts, loads
 * the cover and the round avatar, and attaches a NewsShortVideoCardAdapter$1 click listener. It
 * also sets the play icon and count and registers exposure tracking, which reports through
 * reportExposure. The context, channelKey and fromType fields are package-visible because the
 * click listener reads them.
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
import com.quavolix.news.ui.news_home.controler.NewsHomeController2;
import com.quavolix.news.ui.news_home.short_video.NewsShortVideoItemModel;
import com.quavolix.news.util.ExposureTracker;
import com.quavolix.news.util.NewsImageLoader;
import com.quavolix.news.util.NewsUiUtil;
import com.quavolix.wukong.analytics.callback.OnBiExposureListener;
import com.quavolix.wukong.analytics.entity.ExposureEntity;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.framework.context.ContextHolder;
import com.oblatia.framework.preference.PreferenceUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class NewsShortVideoCardAdapter extends BaseQuickAdapter {

    private int coverWidth;
    private int coverHeight;
    private int avatarSize;
    private boolean showIcon;
    private boolean showTimes;
    Context context;
    private int cardType;
    private Fragment fragment;
    String channelKey;
    int fromType;

    public NewsShortVideoCardAdapter(Context context, Fragment fragment, @Nullable List<NewsShortVideoItemModel> mDatas, int cardType, String channelKey, int fromType) {
        // The layout is chosen once here, so a style change after construction does not affect
        // this adapter's rows.
        super(NewsUiUtil.isStyleB(context) ? R.layout.layout_news_short_video_card_item2_b : R.layout.layout_news_short_video_card_item2, mDatas);
        this.context = context;
        this.fromType = fromType;
        this.channelKey = channelKey;
        this.cardType = cardType;
        this.fragment = fragment;
        // Pixel sizes come from fixed dp values: at a density of 2, the cover is 318 by 424 pixels
        // and the avatar is 36 pixels.
        coverWidth = DisplayUtils.dip2px(context, 159.0F);
        coverHeight = DisplayUtils.dip2px(context, 212.0F);
        avatarSize = DisplayUtils.dip2px(context, 18.0F);

        // Both flags default to false and are read only here; a preference change applies only to
        // adapters created afterwards.
        showIcon = isShowIcon(context);
        showTimes = isShowTimes(context);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object data) {
        bindItem(baseViewHolder, (NewsShortVideoItemModel) data);
    }

    public void bindItem(BaseViewHolder holder, final NewsShortVideoItemModel model) {
        // Captured once per bind and shared by the click listener and the exposure callback, so
        // both report the same zero-based value.
        final int position = holder.getAdapterPosition();
        holder.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_name, model.getScreen_name())
                .setText(R.id.tv_playtime, StringCheckUtils.formatCount(model.getPlay_times()));

        LoaderImageView iconView = holder.getView(R.id.iv_icon);
        LoaderImageView avatarView = holder.getView(R.id.iv_user_header);

        if (!StringUtils.isEmpty(model.getVideo_thumb_hue())) {
            String color = model.getVideo_thumb_hue();
            if (color.contains("")) {
                color = color.replace("", "");
            }
        } else {
            // Cards with no thumbnail hue get the white_a colour behind the cover while it loads.
            iconView.setBackgroundColor(context.getResources().getColor(R.color.white_a));
        }
        ImageLoadOptions options = new ImageLoadOptions();
        options.useGenerate = false;
        // The cover is requested at the fixed card size; style B also rounds it with the
        // image_radius integer resource.
        options.width = coverWidth;
        options.height = coverHeight;
        if (NewsUiUtil.isStyleB(context)) {
            options.radius = context.getResources().getInteger(R.integer.image_radius);
        }

        NewsImageLoader.displayImage(context, iconView, model.getIcon(), options, null);

        ImageLoadOptions options2 = new ImageLoadOptions();
        // The avatar is a circle of avatarSize pixels on each side; style B also sets the shared
        // image radius.
        options2.width = options2.height = avatarSize;
        options2.circle = true;
        if (NewsUiUtil.isStyleB(context)) {
            options2.radius = context.getResources().getInteger(R.integer.image_radius);
        }
        NewsImageLoader.displayImage(context, avatarView, model.getAvatar(), options2, null);


        // The listener goes on the whole item view, and iconView is handed over so that the tap
        // can send the cover's bounds.
        holder.itemView.setOnClickListener(new NewsShortVideoCardAdapter$1(this, model, position, iconView));
        // When the play-count preference is off, the count set above is cleared.
        if (!showTimes) {

            holder.setText(R.id.tv_playtime, "");
        } else {
            holder.setText(R.id.tv_playtime, StringCheckUtils.formatCount(model.getPlay_times()));
        }

        // setCompoundDrawables draws a drawable at its bounds, so the bounds are set to the
        // intrinsic size first. When the skin has no drawable, the text view's drawables are left
        // as they were.
        Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.video_rec_icon_play);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            if (!showIcon) {
                ((TextView) holder.getView(R.id.tv_playtime)).setCompoundDrawables(null, null, null, null);
            }else {
                ((TextView) holder.getView(R.id.tv_playtime)).setCompoundDrawables(drawable, null, null, null);
            }
        }

        try {
            // The exposure id joins a fixed prefix with the model id; returning false from
            // interceptExposure lets every exposure through.
            ExposureTracker.track(fragment, holder.itemView, "news_home_smallvideocard_" + model.getId(), model.getRedirect_url(), model, position, new OnBiExposureListener() {
                @Override
                public boolean interceptExposure(String id, ExposureEntity entity) {
                    return false;
                }

                @Override
                public void onExposure(boolean exposed, String id, ExposureEntity entity) {

                    reportExposure(cardType, model, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike a click, an exposure reports the card type plus one in the third argument: card type
     * 0 at position 2 sends 1 and then 3 as the last argument. The context comes from
     * ContextHolder rather than the adapter.
     */
    public void reportExposure(int cardType, NewsShortVideoItemModel model, int position) {
        int channelId = NewsHomeController2.getInstance().getChannelId(channelKey);
        NewsHomeController2.getInstance().reportStatistics(ContextHolder.getContext(), StatisticsAction.ACTION_EXPOSURE.getAction(), cardType + 1, fromType, model.getRedirect_url(), channelId, position + 1);
    }

    public boolean isShowIcon(Context context) {
        // Defaults to false when the preference has never been stored.
        return PreferenceUtil.getBoolean(context, "svideo_is_show_icon", false);
    }

    public boolean isShowTimes(Context context) {
        // Defaults to false, so play counts stay blank until the preference is set.
        return PreferenceUtil.getBoolean(context, "svideo_is_show_times", false);
    }
}
