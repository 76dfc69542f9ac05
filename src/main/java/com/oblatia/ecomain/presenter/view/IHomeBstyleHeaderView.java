package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.ShopWindowModel;

import java.util.LinkedList;
import java.util.List;

/**
 * The head of the B-style shop home that SaleHomePresenter2 fills from the channel's market: banners,
 * categories, web block, shop windows, top text and slogan. isKeep tells a head loaded by a refresh.
 */
public interface IHomeBstyleHeaderView {

    void updateBanner(List<SaleBannerDo> banners, String maskPath, boolean isKeep);

    void updateCategory(List<SaleCategoryDO> categories, boolean isKeep);

    void updateCustomH5(SaleCustomPageDo customPage, boolean isKeep);

    void updateShopWindow(LinkedList<ShopWindowModel> models, boolean isKeep);

    void updateTopText(String content, boolean visible);

    void updateSlogan(String sloganUrl);

    void updateEmptyHeader(boolean haveTopBanner, boolean isKeep);

    void updateCompleteHeader(boolean completed);

    void refreshTopMarketComplete();
}
