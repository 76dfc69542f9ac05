/*
 * Fills the views of a second-level category's goods cards from a SecondClassifyItemModel by
 * passing its fields to one shared ChannelViewBinder. The double-column binds fill the two-column
 * card's picture, title and price. The single-column binds fill the wider card's picture, title,
 * tags, price with its label, struck original price and sales line. setMargins lays out the
 * two-column grid, choosing the side by whether the position is even or odd.
 */
package com.oblatia.ecomain.controller;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecobase.view.TagViewGroup;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SecondClassifyModle.SecondClassifyItemModel;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Fills a second-level category's goods card of a type the page has no layout of its own for: the
 * single- or two-column card's views (ChannelViewBinder), the two columns spaced as a pair.
 */
public class DefaultItemController {

    private final Context context;
    private final ChannelViewBinder binder;

    public DefaultItemController(Context context) {
        this.context = context;
        // One binder per controller, so the picture size it reads is looked up once, not per card.
        this.binder = new ChannelViewBinder(context);
    }

    /** The left column (even position) 8dp out and 3dp in, the right one 2dp in and 8dp out. */
    public void setMargins(BaseViewHolder helper, int position) {
        // A new params object replaces the item's own on every bind, so margins from the item's
        // layout file are dropped and only these apply.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int outer = context.getResources().getDimensionPixelSize(R.dimen.dp_value_8);
        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_value_5);
        // For position 3 (odd, right column) the left margin is dp_value_2 and the right one is
        // dp_value_8; for position 4 (even, left column) they are dp_value_8 and dp_value_3.
        params.leftMargin = position % 2 == 0 ? outer : context.getResources().getDimensionPixelSize(R.dimen.dp_value_2);
        params.rightMargin = position % 2 == 0 ? context.getResources().getDimensionPixelSize(R.dimen.dp_value_3) : outer;
        helper.itemView.setLayoutParams(params);
    }

    public void bindDoublePicture(BaseViewHolder helper, SecondClassifyItemModel model) {
        binder.setDoublePicture((LoaderImageView) helper.getView(R.id.common_double_main_pic), model.picture);
    }

    public void bindDoubleTitle(BaseViewHolder helper, SecondClassifyItemModel model) {
        binder.setTitle((TextView) helper.getView(R.id.common_double_title), model.name);
    }

    public void bindDoublePrice(BaseViewHolder helper, SecondClassifyItemModel model) {
        // The two-column card shows only the VIP price, with its label in front of it in one text.
        binder.setDoublePrice((TextView) helper.getView(R.id.common_double_price), model.vip_price, model.vip_price_writing);
    }

    public void bindSinglePicture(BaseViewHolder helper, SecondClassifyItemModel model) {
        binder.setPicture((LoaderImageView) helper.getView(R.id.common_single_main_pic), model.picture);
    }

    public void bindSingleTitle(BaseViewHolder helper, SecondClassifyItemModel model) {
        binder.setTitle((TextView) helper.getView(R.id.common_single_title), model.name);
    }

    public void bindSingleTags(BaseViewHolder helper, SecondClassifyItemModel model) {
        binder.setTags((TagViewGroup) helper.getView(R.id.common_single_tags), model.one_style_promotion_tag_arr);
    }

    public void bindSinglePrice(BaseViewHolder helper, SecondClassifyItemModel model) {
        // The label and the amount go to separate views here, unlike the two-column card.
        binder.setVipPrice((TextView) helper.getView(R.id.common_single_vip_price_str), (TextView) helper.getView(R.id.common_single_vip_price), model.vip_price, model.vip_price_writing);
    }

    public void bindSingleOriginalPrice(BaseViewHolder helper, SecondClassifyItemModel model) {
        // Struck through by the binder, with its own label in front.
        binder.setOriginalPrice((TextView) helper.getView(R.id.common_single_original_price), model.original_price, model.original_price_writing);
    }

    public void bindSingleSaleCount(BaseViewHolder helper, SecondClassifyItemModel model) {
        binder.setSaleCount((TextView) helper.getView(R.id.common_single_sale_count), model.purchase_btn);
    }
}
