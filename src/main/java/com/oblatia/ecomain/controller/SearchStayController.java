/*
 * Fills the single- and double-column goods cards of a SearchResultItemModel through one
 * ChannelViewBinder, split into an info step (title and picture) and a price step. The single card
 * shows the VIP price with a separate label and a labelled, struck original price. The double card
 * shows the labelled VIP price in one text and a struck original price with no label.
 */
package com.oblatia.ecomain.controller;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Fills the goods cards of a search that returns to a goods row seen before, single or double
 * column, with the same views as the results' cards.
 */
public class SearchStayController {

    private final ChannelViewBinder binder;

    public SearchStayController(Context context) {
        binder = new ChannelViewBinder(context);
    }

    public void bindSingleInfo(BaseViewHolder helper, SearchResultItemModel item) {
        binder.setTitle((TextView) helper.getView(R.id.common_single_title), item.name);
        // The same size as setPicture uses, both sides taken from the binder's picSize.
        binder.setSizedPicture((LoaderImageView) helper.getView(R.id.common_single_main_pic), item.picture, binder.picSize, binder.picSize);
    }

    public void bindSinglePrice(BaseViewHolder helper, SearchResultItemModel item) {
        binder.setVipPrice((TextView) helper.getView(R.id.common_single_vip_price_str), (TextView) helper.getView(R.id.common_single_vip_price), item.vip_price, item.vip_price_writing);
        binder.setOriginalPrice((TextView) helper.getView(R.id.common_single_original_price), item.original_price, item.original_price_writing);
    }

    public void bindDoubleInfo(BaseViewHolder helper, SearchResultItemModel item) {
        binder.setTitle((TextView) helper.getView(R.id.common_double_title), item.name);
        binder.setDoublePicture((LoaderImageView) helper.getView(R.id.common_double_main_pic), item.picture);
    }

    public void bindDoublePrice(BaseViewHolder helper, SearchResultItemModel item) {
        binder.setDoublePrice((TextView) helper.getView(R.id.common_double_price), item.vip_price, item.vip_price_writing);
        // The original price gets no label here; an empty price hides the view.
        binder.setDoubleOriginalPrice((TextView) helper.getView(R.id.common_double_original_price), item.original_price);
    }
}
