/*
 * The presenter pushes the home's state into the page through the update calls (loading, failure,
 * channel tabs, notices, title, tab colours, search word, top-right corner), and reads back
 * through curChannelType, isActive and isSaleSignPage which channel is current and the page's two
 * flags.
 */
package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.model.TopTitleButtonDo;

import java.util.List;

/** The B-style shop home that SaleHomePresenter2 fills: its title bar, channels, loading state and notices. */
public interface ISaleHomeBStyleView {

    void updateLoadding(boolean isLoading, boolean isKeep);

    void loadFail(int status, String msg);

    void updateChannelTypeList(List<SaleChannelTypeDo> channelTypes);

    SaleChannelTypeDo curChannelType();

    void updataNotify(List<TodaySaleNotifyModel> models);

    void updateHeadTitle(String title, String brandTitle, String mainColor, List<TopTitleButtonDo> titleButtons);

    void updateTabColor(String backgroundColorHex, String headBgColorHex, String colorHex, String textColorHex);

    void updateHeadSearchWord(String defaultWord);

    /**
     * Takes a channel type as a long, not the channel's model.
     */
    void setDefaultHeadTitle(long channelType);

    void updateTopRightConner(String url, String number);

    void updataNotification(NotificationModel notification);

    boolean isActive();

    boolean isSaleSignPage();
}
