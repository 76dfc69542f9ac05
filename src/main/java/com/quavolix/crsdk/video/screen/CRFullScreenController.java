package com.quavolix.crsdk.video.screen;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

/**
 * What an ad video hands its full-screen page: the ad and the request it came with.
 */
public class CRFullScreenController extends BaseFullScreenController {
    private final CRModel mCRModel;
    private final CRRequestConfig mCRRequestConfig;

    public CRFullScreenController(CRModel crModel, CRRequestConfig crRequestConfig) {
        this.mCRModel = crModel;
        this.mCRRequestConfig = crRequestConfig;
    }
}
