package com.quavolix.crsdk.util;

import android.app.Activity;
import android.widget.ListView;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.KnowledgeCRAdapter;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pregnancy pages' today-suggestion ads (PREGNANCY_HOME / PREGNANCY_HOME_TODAY_SUGGESTION) in a
 * knowledge list: loadSuggestAd marks the page (key, the page's hashCode) for the SDK, asks the ad
 * server for the page's suggestion ads and hands them to the list's KnowledgeCRAdapter, which puts
 * each at the row its ordinal names; cleanSuggestAd drops the page's mark when the page goes.
 */
public final class PregnancyHomeCRTool {

    private PregnancyHomeCRTool() {
    }

    public static void loadSuggestAd(final Activity activity, int key, final KnowledgeCRAdapter adapter) {
        if (activity == null || adapter == null || CRController.getInstance().isDisableAD()) {
            return;
        }
        CRController.getInstance().addPageRefresh(CR_ID.PREGNANCY_HOME.value(), key);
        CRBaseReqInfo reqInfo = CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.PREGNANCY_HOME)
                .withAd_pos(CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION)
                .withMode(UserManager.getInstance().getUserIdentify(AppContext.getContext()))
                .withLocalKucunKey(key)
                .build();
        CRRequestConfig config = new CRRequestConfig(reqInfo);
        adapter.setAdConfig(config);
        CRController.getInstance().requestQuavolixAD(config, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> crTypeMap) {
                List<CRModel> list = crTypeMap == null ? null : crTypeMap.get(CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value());
                final List<CRModel> ads = list == null ? new ArrayList<CRModel>() : list;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setInsertData(ads);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
    }

    public static void cleanSuggestAd(int key, ListView listView) {
        CRController.getInstance().getCRCacheManager().removeMarkADPageIfExist(CR_ID.PREGNANCY_HOME.value(), 0, key);
    }
}
