/*
 * Binds the card rows of item type 11. convert wraps the row view in a new YearsCardViewHolder,
 * and bindYearsCard sets the title and content text, sizes the logo from the inherited image-size
 * fields and loads the first image into it. The activity check comes after the texts and size are
 * set, so a card without an activity shows its text but never requests the image.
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

public class YearsCardDelegate extends NewsHomeBaseDelegate {

    /**
     * Looks up its views when it is constructed; a new one is built at every bind.
     */
    class YearsCardViewHolder extends RecordViewHolder {
        RelativeLayout styleTwoLayout;
        TextView titleView;
        TextView infoView;
        LoaderImageView logoView;

        public YearsCardViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        public void findViews(View itemView) {
            styleTwoLayout = itemView.findViewById(R.id.ll_style_two);
            titleView = itemView.findViewById(R.id.tv_title);
            infoView = itemView.findViewById(R.id.tv_info);
            logoView = itemView.findViewById(R.id.iv_logo);
        }
    }

    public YearsCardDelegate(NewsListBaseAdapter newsListBaseAdapter) {
        super(newsListBaseAdapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_home_years_card;
    }

    @Override
    public void convert(BaseViewHolder holder, final TalkModel model) {
        YearsCardViewHolder viewHolder = new YearsCardViewHolder(holder.itemView);
        // The layout position at bind time is passed on, although bindYearsCard does not read it.
        int position = holder.getLayoutPosition();
        bindYearsCard(viewHolder, model, position);
    }


    protected void bindYearsCard(final YearsCardViewHolder holder, final TalkModel model, final int position) {
        holder.titleView.setText(model.title);
        holder.infoView.setText(model.content);
        // resizeView returns layout params whose width and height are used again below as the
        // image's decode size.
        final RelativeLayout.LayoutParams layoutParams = ItemLayoutHelper.resizeView(holder.logoView, feedsImageType, imageWidth, imageFlatFigureHeight);
        // images has to be non-null; an empty list gives "" as the URL.
        String imageUrl = model.images.size() > 0 ? model.images.get(0) : "";
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The options are built from the activity, with the logo's resized width and height.
        ImageLoaderUtils.displayImage(getContext(), holder.logoView, imageUrl,
                ItemLayoutHelper.buildImageOptions(activity, layoutParams.width, layoutParams.height), null);
    }

    @Override
    public void onItemEvent(BaseViewHolder holder, int position) {
    }

    @Override
    public int getItemType() {
        return 11;
    }

}
