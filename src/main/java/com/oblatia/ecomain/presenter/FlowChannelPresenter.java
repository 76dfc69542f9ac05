package com.oblatia.ecomain.presenter;

import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleMarketDo;
import com.oblatia.ecomain.presenter.view.IFlowChannelView;

/**
 * Loads a channel page of the B-style shop home from the shop's server: the channel's head (its
 * market), then its goods page by page; the first page also gives the list's style and footer. One
 * request runs at a time.
 */
public class FlowChannelPresenter {

    private final IFlowChannelView view;
    private boolean requesting;
    private boolean hasData;

    public FlowChannelPresenter(IFlowChannelView view) {
        this.view = view;
    }

    public boolean isRequestIdle() {
        return !requesting;
    }

    /** Some goods came for the channel. */
    public boolean hasData() {
        return hasData;
    }

    /** The channel's head; the goods follow once it is laid out (updateMarketComplete). */
    public void requestChannelData(final boolean isReload, long channelId, long channelType) {
        requesting = true;
        SaleChannelPresenter.requestMarket(channelId, channelType, new ShopRequest.Answer<SaleMarketDo>() {
            @Override
            public void on(SaleMarketDo market, String error) {
                requesting = false;
                if (!view.isActive()) {
                    return;
                }
                if (market != null) {
                    view.updateBanner(market.banner_list, market.banner_mask_picture, isReload);
                    view.updateCategory(market.category_list, isReload);
                    view.updateShopWindow(market.shop_window_list, isReload);
                    view.updateCustomH5(market.custom_page, isReload);
                }
                view.updateMarketComplete(isReload);
            }
        });
    }

    public void requestItemList(final boolean isReload, final int page, long channelId, long channelType) {
        requesting = true;
        SaleChannelPresenter.requestChannelItems(channelId, channelType, page, new ShopRequest.Answer<ChannelBrandListDo>() {
            @Override
            public void on(ChannelBrandListDo list, String error) {
                requesting = false;
                if (!view.isActive()) {
                    return;
                }
                if (list != null && list.item_list != null && !list.item_list.isEmpty()) {
                    hasData = true;
                }
                if (list != null && page <= 1) {
                    view.changeViewStyle(list.list_style, list.list_style, list.default_style, list.list_style_switch);
                    view.updateFooterView(list.footer_picture, list.bottom_text);
                }
                view.updateItemList(list, isReload);
            }
        });
    }
}
