/*
 * Binds a goods card's views from plain values through one shared text setter that hides any view
 * whose text comes out empty, so a card shows only the lines it has data for. The price methods
 * build a "label¥price" text, or pass null when the price is empty so the view is hidden. The
 * title, picture and tag setters do nothing when their view is null, which lets layouts without
 * some views share these calls. The two bind methods fetch their views from a BaseViewHolder by id
 * and pass the item's tag list or shop name on.
 */
package com.oblatia.ecomain.controller;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecobase.utils.ShopIconUtils;
import com.oblatia.ecobase.view.TagViewGroup;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * Fills the views of a goods card of the shop's lists: title, picture, tags, the prices with
 * their labels, the sales line and the coupon; a view whose value is empty is hidden.
 */
public class ChannelViewBinder {

    private final Context context;
    /** The side of a picture of a single-column card, in pixels. */
    public final int picSize;

    public ChannelViewBinder(Context context) {
        this.context = context;
        // The side is read from resources once, here, and reused for every single-column picture.
        picSize = context.getResources().getDimensionPixelSize(R.dimen.dp_value_100);
    }

    public void setTitle(TextView view, String title) {
        setText(view, title);
    }

    /** The title led by the brand's picture (24x14dp), when there is one. */
    public void setTitle(TextView view, String title, String brandPicture) {
        // With no brand picture, or no view, the plain title is used, so the icon path only runs
        // when it has a view and a picture to draw.
        if (view == null || TextUtils.isEmpty(brandPicture)) {
            setTitle(view, title);
            return;
        }
        // Made visible here because the icon path does not go through setText, so a view hidden by
        // an earlier empty title would otherwise stay hidden.
        view.setVisibility(View.VISIBLE);
        ShopIconUtils.setTextWithIcon(context, view, title, brandPicture,
                context.getResources().getDimensionPixelOffset(R.dimen.dp_value_24),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_value_14));
    }

    public void setSubTitle(TextView view, String subTitle) {
        setText(view, subTitle);
    }

    public void setPicture(LoaderImageView view, String url) {
        setSizedPicture(view, url, picSize, picSize);
    }

    public void setDoublePicture(LoaderImageView view, String url) {
        // The double-column call passes 0 by 0, not picSize.
        setSizedPicture(view, url, 0, 0);
    }

    public void setSizedPicture(LoaderImageView view, String url, int width, int height) {
        if (view == null) {
            return;
        }
        // Both the loading and the failure placeholder use the same colour, so a picture that
        // fails to load looks the same as one still loading.
        ImageLoadOptions options = new ImageLoadOptions();
        options.defaultHolder = R.color.black_f;
        options.failureHolder = R.color.black_f;
        ImageLoader.getInstance().displayImage(context, view, url, options, null);
    }

    public void setTags(TagViewGroup view, List<String> tags) {
        if (view != null) {
            view.setTags(tags);
        }
    }

    /** The price and its label ("¥29.9" after the label) in one text. */
    public void setDoublePrice(TextView view, String price, String writing) {
        // With price "29.9" and writing "券后" the text is "券后¥29.9"; a null writing gives "¥29.9";
        // an empty price gives null, which setText turns into a hidden view.
        setText(view, TextUtils.isEmpty(price) ? null : (writing == null ? "" : writing) + "¥" + price);
    }

    public void setDoubleOriginalPrice(TextView view, String price) {
        setOriginalPrice(view, price, null);
    }

    /** The price before the discount, struck through. */
    public void setOriginalPrice(TextView view, String price, String writing) {
        setText(view, TextUtils.isEmpty(price) ? null : (writing == null ? "" : writing) + "¥" + price);
        if (view != null) {
            // The strike flag is OR-ed in, so binding a recycled view again leaves it set once; it
            // is set even when the text is empty and the view hidden.
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public void setVipPrice(TextView label, TextView view, String price, String writing) {
        // The label and the amount are separate views, so each is hidden on its own when its value
        // is empty.
        setText(label, writing);
        setText(view, TextUtils.isEmpty(price) ? null : "¥" + price);
    }

    public void setSaleCount(TextView view, String sales) {
        setText(view, sales);
    }

    public void setCoupon(TextView view, String coupon) {
        setText(view, coupon);
    }

    public void bindPromotionInfo(BaseViewHolder helper, SearchResultItemModel item) {
        setTags((TagViewGroup) helper.getView(R.id.common_single_tags), item.one_style_promotion_tag_arr);
    }

    public void bindShopInfo(BaseViewHolder helper, SearchResultItemModel item) {
        setText((TextView) helper.getView(R.id.common_single_shop_name), item.shop_name);
    }

    private static void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        // Any null or empty text hides the view with GONE, so it takes no space; a non-empty text
        // shows it again, which undoes an earlier hide on a recycled view.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
