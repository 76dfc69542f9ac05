/*
 * Issues the plan configuration request to AppConfigRequest.DEFAULT and parses the reply into a
 * LingganDataWrapper. getHttpBizProtocol hands the framework the params from createRequest, which
 * add the locally stored plan timestamp as a timestamp header.
 */
package com.oblatia.period.base.plans;

import android.content.Context;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 方案配置数据的API
 *
 */
public class PlanManager extends FrameworkManager {

    private Context context;
    private BizProtocolFactory configRequester;

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return createRequest();
    }

    public PlanManager(Context context) {
        this.context = context;
        this.configRequester = new BizProtocolFactory(context);
    }

    public ProtocolParams createRequest() {
        ProtocolParams params = BizProtocolFactory.create(context, configRequester.getConfig());
        // Sends 0 when nothing is stored yet, the same default PlanLoader treats as no cached
        // plans.
        params.addHead("timestamp", PlanPreferences.getInstance().getPlanTimestamp());
        return params;
    }

    /**
     * 获取配置信息
     */
    public HttpResult<LingganDataWrapper> fetchPlans() {
        String url = null;
        HttpResult<LingganDataWrapper> httpResult = null;
        try {
            url = AppConfigRequest.DEFAULT.getUrl();
            int method = AppConfigRequest.DEFAULT.getMethod();
            httpResult = requestWithinParseJson(new HttpHelper(), url, method, null, LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }
}
