package com.quavolix.crsdk.manager;

import android.app.Activity;

import com.quavolix.crsdk.TranscultInsertCRActivity;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

/**
 * The ad shown when a user signs in to a community block: it opens on the interstitial screen.
 */
public class BlockSignCRManager {
    private final Activity mActivity;

    public BlockSignCRManager(Activity activity) {
        mActivity = activity;
    }

    public void handleSignAD(CRModel crModel, CRRequestConfig crRequestConfig) {
        if (crModel == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        TranscultInsertCRActivity.enterActivity(mActivity, crModel, crRequestConfig.getOnInsertCRListener());
    }
}
