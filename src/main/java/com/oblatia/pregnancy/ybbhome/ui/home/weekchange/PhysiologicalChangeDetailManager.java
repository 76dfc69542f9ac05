package com.oblatia.pregnancy.ybbhome.ui.home.weekchange;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.app.common.util.QuavolixFileCacheHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.pregnancy.data.WeekChangeModel;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.TreeMap;

import javax.inject.Inject;

/**
 * The week-change pages' data: a week's changes from the server (type 1 the mother's, 2 the
 * baby's), and the last answer of each week kept for when there is no network.
 */
public class PhysiologicalChangeDetailManager extends VelmefenManager {
    private static final String CACHE_GROUP = "ybb_week_change";

    @Inject
    public PhysiologicalChangeDetailManager() {
    }

    /** The week's requests carry the app's protocol headers. */
    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(PregnancyHomeApp.getContext(),
                new BizProtocolFactory(PregnancyHomeApp.getContext()).getParams());
    }

    /** The server's answer for the week; its body is read from the result's entry. */
    @SuppressWarnings("unchecked")
    public HttpResult<WeekChangeModel> requestDetail(HttpHelper httpHelper, int week, int type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("week", String.valueOf(week));
        params.put("type", String.valueOf(type));
        try {
            return requestWithoutParse(httpHelper, PregnancyHomeAPI.GET_MOTHER_TIP.getUrl(),
                    PregnancyHomeAPI.GET_MOTHER_TIP.getMethod(), new HttpParams(params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String queryData(int week) {
        return QuavolixFileCacheHelper.getInstance().getStringValue(CACHE_GROUP, "mother_" + week);
    }

    public void cacheData(String data, int week) {
        QuavolixFileCacheHelper.getInstance().saveCacheValue(CACHE_GROUP, "mother_" + week, data);
    }

    public String queryBabyPhysiologicaData(int week) {
        return QuavolixFileCacheHelper.getInstance().getStringValue(CACHE_GROUP, "baby_" + week);
    }

    public void cacheBabyPhysiologicalData(String data, int week) {
        QuavolixFileCacheHelper.getInstance().saveCacheValue(CACHE_GROUP, "baby_" + week, data);
    }
}
