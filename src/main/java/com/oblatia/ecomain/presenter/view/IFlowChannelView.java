package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.ShopWindowModel;

import java.util.LinkedList;
import java.util.List;

/**
 * A channel page of the B-style shop home (FlowChannelFragment) that FlowChannelPresenter fills: the
 * channel's head from its market, then its goods page by page. isDownRefresh tells a refresh's.
 */
public interface IFlowChannelView extends IChangeModeView {

    boolean isActive();

    void updateMarketComplete(boolean isReload);

    void updateBanner(List<SaleBannerDo> banners, String bannerMask, boolean isDownRefresh);

    void updateCategory(List<SaleCategoryDO> categories, boolean isDownRefresh);

    void updateShopWindow(LinkedList<ShopWindowModel> models, boolean isDownRefresh);

    void updateCustomH5(SaleCustomPageDo customPage, boolean isDownRefresh);

    void updateCompleteHeader(boolean isDownRefresh);

    void updateItemList(ChannelBrandListDo itemModel, boolean isDownRefresh);

    void updateFooterView(String url, String footerStr);

    void updateLoadding(boolean isShow);
}
