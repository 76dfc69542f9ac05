/*
 * Binds the market "find good items" cells, which extend MarketYouFindGoodAdapter. Only view type
 * 111 is bound. Each cell's root is sized to the stored ItemSize, and its picture is loaded at
 * that size. The corner text is hidden when it is empty. A listener is attached that passes the
 * model's redirect URL to the channel holder. setItemSize must run before binding and
 * setChannelHolder before clicks, because both values are used as stored.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecobase.model.YouFindMarketGoodModel;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecomain.R;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

/**
 * 超市-发现好货Adapter
 */
public class RubostMarketYouFindGoodAdapter extends MarketYouFindGoodAdapter {

    public ChannelYouFindHolder channelHolder;
    /**
     * This holds the value from the overridden setItemSize, and getItemSize returns it, not any
     * size the superclass keeps.
     */
    public ItemSize itemSize2;

    public RubostMarketYouFindGoodAdapter(Context context) {
        super(context);
    }

    public Context getAppContext() {
        return AppContextHolder.getContext();
    }

    @Override
    public void bindItem(BaseViewHolder helper, YouFindMarketGoodModel model) {
        int viewType = helper.getItemViewType();
        switch (viewType) {
            // Rows of any other view type are not bound by this subclass.
            case 111:
                applyItemSize((RelativeLayout) helper.getView(R.id.root_view), getItemSize());
                bindContent(helper, model);
                break;
        }
    }

    private void applyItemSize(RelativeLayout rl_launch, ItemSize itemSize) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rl_launch.getLayoutParams();
        // A null size keeps the current width and height, but the params are still set back on the
        // view.
        if (itemSize != null) {
            layoutParams.height = itemSize.height;
            layoutParams.width = itemSize.width;
        }
        rl_launch.setLayoutParams(layoutParams);
    }

    /**
     * 绑定内容
     */
    private void bindContent(BaseViewHolder helper, YouFindMarketGoodModel model) {
        TextView tv_right_bottom_str = helper.getView(R.id.tv_right_bottom_str);//右下角文案
        // The corner text is shown again when it is present, since a recycled holder may have
        // hidden it.
        if (!StringUtils.isNull(model.right_bottom_str)) {
            tv_right_bottom_str.setText(model.right_bottom_str);
            ViewUtils.setVisible(tv_right_bottom_str, true);
        } else {
            ViewUtils.setVisible(tv_right_bottom_str, false);
        }

        LoaderImageView liv_market_you_find_good = helper.getView(R.id.liv_market_you_find_good);//商品图
        if (!StringUtils.isNull(model.pict_url)) {
            // The image is sized from getItemSize(), so setItemSize must run before binding. An
            // empty URL clears the image.
            ImageLoadUtils.loadImage(getAppContext(), liv_market_you_find_good, model.pict_url, ImageLoadUtils.getScaleType(model.pict_url), getItemSize().width, getItemSize().height, 5);
        } else {
            // Clearing the drawable keeps a recycled cell from showing the previous item's
            // picture.
            liv_market_you_find_good.setImageDrawable(null);
        }

        // A new listener per bind captures this row's model, so clicks always use the model most
        // recently bound to the holder.
        helper.itemView.setOnClickListener(new RubostMarketYouFindGoodAdapter$1(this, model));
    }

    public ChannelYouFindHolder getChannelHolder() {
        return channelHolder;
    }

    public void setChannelHolder(ChannelYouFindHolder channelHolder) {
        this.channelHolder = channelHolder;
    }

    public ItemSize getItemSize() {
        return itemSize2;
    }

    @Override
    public void setItemSize(ItemSize itemSize) {
        itemSize2 = itemSize;
    }
}
