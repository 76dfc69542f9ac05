/*
 * The calls through which the home's presenter sets the page: the loading state or a failure, the
 * channel tabs, the head's title, search word and top market, notices, and the title bar's right
 * corner and coin; curChannelType is the only call it reads back.
 */
package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.model.SaleChannelCommomDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.model.TopTitleButtonDo;
import com.oblatia.ecomain.model.SaleHomeMarketModel;

import java.util.List;

/**
 * A shop home page that SaleHomePresenter fills: the head title, the channels, the loading state
 * and the title bar's coin.
 */
public interface ISaleHomeView {

    void updateUcoin(boolean isSign, int count);

    /**
     * Returns nothing despite its name: the page is given the login state, not asked for it.
     */
    void isLogin(boolean isLogin);

    void updateHeadTitle(String homeHeadTitle, String homeHeadImage);

    void updateLoadding(boolean isFront, boolean isReload);

    void loadFail(int errorCode, String exceptionMsg);

    void updateChannelTypeList(List<SaleChannelTypeDo> channelTypes);

    void updateTopRightConner(TopTitleButtonDo homeTitleRightButton);

    void updataNotify(List<TodaySaleNotifyModel> saleNotifies);

    void updateNotification(NotificationModel item);

    void updateHomeTopMarket(SaleHomeMarketModel saleHomeMarketModel);

    SaleChannelTypeDo curChannelType();

    void updateHeadSearchWord(SaleChannelCommomDo item);

    void updateTopRightCoin(boolean isShow, int signPoint);
}
