package com.quavolix.crsdk.view.banner;

import com.quavolix.crsdk.model.CRModel;

/**
 * What a banner tells its host: its picture loaded, the ad or its tag was tapped, it was closed.
 */
public interface BannerListener {

    void onLoadComplete(CRModel crModel);

    void onClickAD(CRModel crModel);

    void onClose(CRModel crModel);

    void onClickTag();
}
