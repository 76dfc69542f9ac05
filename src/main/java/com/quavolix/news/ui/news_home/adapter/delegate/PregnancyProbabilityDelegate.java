/*
 * Binds a card that shows a title and one image. convert wraps the row in a PregnancyViewHolder,
 * looks up its two views, and then binds them. The image view is resized from the base class's
 * image type and size fields, and the first image URL is loaded with options built from that
 * resized width and height.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.ItemLayoutHelper;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.base.NewsHomeBaseDelegate;
import com.quavolix.news.ui.news_home.adapter.base.RecordViewHolder;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.ImageLoaderUtils;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 怀孕概率卡片
 */
public class PregnancyProbabilityDelegate extends NewsHomeBaseDelegate {

    public PregnancyProbabilityDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_news_home_card_pregnancy_probability_item;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkModel item) {
        PregnancyViewHolder holder = new PregnancyViewHolder(helper.itemView);
        // The holder's constructor does not look up its views, so bindViews must run before
        // bindPregnancy; otherwise titleView and imageView are still null.
        holder.bindViews(helper.itemView);
        bindPregnancy(holder, item);
    }

    protected void bindPregnancy(PregnancyViewHolder holder, final TalkModel item) {
        holder.titleView.setText(item.title);
        // The returned params supply the width and height used for the image load options below.
        RelativeLayout.LayoutParams params = ItemLayoutHelper.resizeView(holder.imageView,
                feedsImageType, imageWidth, imageFlatFigureHeight);
        // When the image list is empty, an empty URL is passed to the loader.
        String url = item.images.size() > 0 ? item.images.get(0) : "";
        Activity activity = getActivity();
        // Without an activity, the title and the image size are already set but no image is
        // loaded.
        if (activity == null) {
            return;
        }

        ImageLoaderUtils.displayImage(getContext(), holder.imageView, url,
                ItemLayoutHelper.buildImageOptions(activity, params.width, params.height), null);
    }

    @Override
    public void onItemEvent(BaseViewHolder helper, int position) {

    }

    @Override
    public int getItemType() {
        return 6;
    }

    class PregnancyViewHolder extends RecordViewHolder {
        TextView titleView;
        LoaderImageView imageView;

        public PregnancyViewHolder(View itemView) {
            super(itemView);
        }

        public void bindViews(View view) {
            titleView = (TextView) view.findViewById(R.id.tvPregnancyTitle);
            imageView = (LoaderImageView) view.findViewById(R.id.ivPregnancyImage);
        }
    }

}
