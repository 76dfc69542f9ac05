package com.quavolix.crsdk.util;

import android.app.Activity;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CR_ID;

/**
 * The hospital bag page's ads (EXPECTANT): as the page opens it is marked for the SDK, so the ads
 * its banners ask for are fresh for it; when the page finishes its mark goes (as the banner pool's
 * onDestory does).
 */
public final class ExpectantPackageFTool {

    private ExpectantPackageFTool() {
    }

    public static void onCreate(Activity activity) {
        if (activity == null || CRController.getInstance().isDisableAD()) {
            return;
        }
        CRController.getInstance().addPageRefresh(CR_ID.EXPECTANT.value(), activity.hashCode());
    }

    public static void onDestory(int activityHashCode) {
        CRController.getInstance().getCRCacheManager().removeMarkADPageIfExist(CR_ID.EXPECTANT.value(), 0, activityHashCode);
    }
}
