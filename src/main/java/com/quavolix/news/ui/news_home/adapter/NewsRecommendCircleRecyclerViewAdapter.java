/*
 * Shows SpecialHomeModel items as recommended-circle cards in a BaseQuickAdapter list. convert
 * casts each item and passes it to bindItem, which loads the first image, fills the title, name
 * and review count, attaches a NewsRecommendCircleRecyclerViewAdapter$1 click listener and
 * registers exposure tracking. The fragment and virtual-click listener are set only by the
 * three-argument constructor. virtualClicked is read and set by the click listener.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.card.NewsCardNavigator;
import com.quavolix.news.ui.news_home.model.SpecialHomeModel;
import com.quavolix.news.util.ExposureTracker;
import com.quavolix.wukong.analytics.callback.OnBiExposureListener;
import com.quavolix.wukong.analytics.entity.ExposureEntity;
import com.oblatia.framework.context.ContextHolder;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class NewsRecommendCircleRecyclerViewAdapter extends BaseQuickAdapter {

    /**
     * Not reset anywhere in this class, so once a tap sets it, later taps no longer reach
     * onVirtualClick.
     */
    boolean virtualClicked = false;
    OnRecommendCircleVirtualClickListener virtualClickListener;
    Fragment fragment;

    public NewsRecommendCircleRecyclerViewAdapter(Fragment fragment, @Nullable List<? extends SpecialHomeModel> mDatas,  OnRecommendCircleVirtualClickListener virtualClickListener) {
        super(R.layout.item_news_recycler_recommend_circle, mDatas);
        this.virtualClickListener = virtualClickListener;
        this.fragment = fragment;
    }

    /**
     * Leaves fragment and virtualClickListener null, so taps never trigger a virtual click and
     * ExposureTracker receives a null fragment.
     */
    public NewsRecommendCircleRecyclerViewAdapter(@Nullable List data) {
        super(R.layout.item_news_recycler_recommend_circle, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object data) {
        // The list must hold SpecialHomeModel items; any other type fails this cast.
        bindItem(baseViewHolder, (SpecialHomeModel) data);
    }


    public void bindItem(final BaseViewHolder holder, final SpecialHomeModel model) {
        holder.itemView.setTag(model);
        // The image loads only when the list exists, is non-empty and its first URL is non-empty;
        // later URLs are ignored.
        if (model.images != null && model.images.size() > 0 && !TextUtils.isEmpty(model.images.get(0))) {
            ImageLoadOptions cover = new ImageLoadOptions();
            cover.cornerRadii = new int[]{6, 6, 0, 0};
            ImageLoader.getInstance().displayImage(ContextHolder.getContext(), (LoaderImageView) holder.getView(R.id.iv_image), model.images.get(0), cover, null);
        }

        // Concatenating with an empty string turns total_review into text before it is shown.
        holder.setText(R.id.tv_title, model.title).setText(R.id.tv_name, model.screen_name).setText(R.id.tv_count, model.total_review + "");
        // A new listener is made on each bind so that it holds the model now bound to this holder.
        holder.setOnClickListener(R.id.root, new NewsRecommendCircleRecyclerViewAdapter$1(this, model, holder));

        try {
            // The position skips header rows and is one-based: with one header, the first data row
            // has layout position 1, giving 1 - 1 + 1 = 1.
            final int position = holder.getLayoutPosition() - getHeaderLayoutCount() + 1;
            // Never intercepts, so each exposure the tracker reports is forwarded to
            // NewsCardNavigator with the position computed at bind time.
            ExposureTracker.track(fragment, holder.getView(R.id.root), "news_home_recommendcirclecard_" + model.id, model.redirect_url, model, position, new OnBiExposureListener() {
                @Override
                public boolean interceptExposure(String id, ExposureEntity entity) {
                    return false;
                }

                @Override
                public void onExposure(boolean exposed, String id, ExposureEntity entity) {
                    // 话题推荐卡片曝光次数
                    NewsCardNavigator.onCardExposure(model, position);
                }
            });
        } catch (Exception e) {
            // A tracking failure is only printed, and the card stays bound and clickable.
            e.printStackTrace();
        }


    }

    public interface OnRecommendCircleVirtualClickListener{
        void onVirtualClick();
    }
}
