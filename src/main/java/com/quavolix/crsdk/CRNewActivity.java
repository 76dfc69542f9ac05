package com.quavolix.crsdk;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

import java.util.List;

/**
 * The full-screen open-screen ad: as CRActivity, with the ad over the whole screen and no app
 * logo under it.
 */
public class CRNewActivity extends CRActivity {

    public static void enterActivity(Context context, boolean bawake, List<CRModel> crModelList, CRRequestConfig crRequestConfig,
                                     int defaultBg, int resLogo, int resInfo) {
        enterActivity(context, CRNewActivity.class, bawake, crModelList, defaultBg, resLogo, resInfo);
    }

    @Override
    protected boolean showsBottomLogo() {
        return false;
    }
}
