package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.TranscultInsertCRActivity;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

/**
 * Shows the interstitial ads (home, community, video tab) on their own screen. After the app comes
 * back from the background the next interstitial is skipped once.
 */
public class InsertCRManager {
    private final Context mContext;
    private boolean mSkipInsertAD;

    public InsertCRManager(Context context) {
        mContext = context;
    }

    public void setSkipInsertAD(boolean skipInsertAD) {
        mSkipInsertAD = skipInsertAD;
    }

    public void handleShowInsertAD(CRRequestConfig crRequestConfig, CRModel model) {
        if (mSkipInsertAD) {
            mSkipInsertAD = false;
            return;
        }
        TranscultInsertCRActivity.enterActivity(mContext, model, crRequestConfig.getOnInsertCRListener());
    }

    public void videoTabInsert(CRRequestConfig crRequestConfig, CRModel model) {
        handleShowInsertAD(crRequestConfig, model);
    }
}
