package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

/**
 * Told when an ad of the community home's banner is tapped or comes into view.
 */
public interface OnCommunityHomeBannerListener {
    void onClickAD(CRModel model, int position);

    void onPageSelect(CRModel model, int index);

    void onBannerShow();

    void onBannerHide();
}
