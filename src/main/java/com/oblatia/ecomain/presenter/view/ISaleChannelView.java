package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.model.YouFindMarketModel;

import java.util.LinkedList;
import java.util.List;

/**
 * A channel page (SaleChannelFragment) that SaleChannelPresenter fills: its head (banners,
 * categories, shop windows, web block, the "you find" market), its goods page by page and its footer,
 * the loading state and failures. fromUser tells a load the user asked for (a pull to refresh).
 */
public interface ISaleChannelView {

    SaleChannelTypeDo getModel();

    boolean isBrand();

    boolean isActive();

    void updateLoadding(boolean isLoad, boolean fromUser);

    void loadFail(int code, String msg, boolean isRefresh);

    void updateChannelTag(boolean isChanged, String newEncrypt);

    void updateBanner(List<SaleBannerDo> banners, String mask, boolean fromUser);

    void updateCategory(List<SaleCategoryDO> categories, boolean fromUser);

    void updateShopWindow(LinkedList<ShopWindowModel> shopWindows, boolean fromUser);

    void updateCustomH5(SaleCustomPageDo customPage, boolean fromUser);

    void updateCompleteHeader(boolean isHeader);

    void updateYouMarket(YouFindMarketModel youFindMarketModel);

    void updateItemList(ChannelBrandListDo channelBrandListDo, boolean isRefresh, boolean fromUser);

    void updateFooterView(String footerUrl, String footerHint);
}
