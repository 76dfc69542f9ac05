package com.oblatia.pregnancy.ybbhome.manager;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.TreeMap;

import javax.inject.Inject;

/**
 * The home reminds' server side, which HomeRemindDetailController holds: a remind's content, and a
 * remind marked done.
 */
public class HomeRemindDetailManager extends VelmefenManager {

    @Inject
    public HomeRemindDetailManager() {
    }

    /** The requests carry the app's protocol headers. */
    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(PregnancyHomeApp.getContext(),
                new BizProtocolFactory(PregnancyHomeApp.getContext()).getParams());
    }

    /** Tells the server that the remind of this id is done. */
    public HttpResult updateRemindStatus(HttpHelper helper, String remindId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", remindId);
        return request(helper, PregnancyHomeAPI.POST_FINISH_REMINDER, params);
    }

    /** The remind of this id and type for the mode (1 pregnant, 2 trying, 3 mother): its text is the remind. */
    public HttpResult getHomeRemindInfo(HttpHelper helper, int id, int type, int mode) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", String.valueOf(id));
        params.put("type", String.valueOf(type));
        params.put("mode", String.valueOf(mode));
        return request(helper, PregnancyHomeAPI.GET_REMINDS_INFO, params);
    }

    private HttpResult request(HttpHelper helper, PregnancyHomeAPI api, TreeMap<String, String> params) {
        try {
            return requestWithoutParse(helper, api.getUrl(), api.getMethod(), new HttpParams(params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
