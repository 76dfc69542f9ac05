/*
 * Declares what a can-do detail screen implements: setup steps, share info built from a
 * CanDoDetailDo, image and answer icon display, a share link and handling of CanDoDetailController
 * events. The interface itself fixes no call order.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.pregnancy.data.CanDoDetailDo;
import com.oblatia.pregnancy.plugin.controller.CanDoDetailController;

public interface CanDoDetailView {

    void init();
    void initView();
    void initHead();
    void initShareBaseInfo(CanDoDetailDo canDoDetailDo);
    BaseShareInfo getNewBaseShareInfo(BaseShareInfo baseShareInfo, ShareType shareType);
    void loadingImageView(CanDoDetailDo canDoDetailDo);
    void setAnswerIcon(String icon);
    String getShareLinkUrl();
    void onEventMainThread(CanDoDetailController.CanDoDetailEvent event);
    void initData();

}
