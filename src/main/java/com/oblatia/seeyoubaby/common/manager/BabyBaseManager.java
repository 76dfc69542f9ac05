package com.oblatia.seeyoubaby.common.manager;

import android.content.Context;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;

import java.util.HashMap;

/**
 * Base of the baby app's request managers: its requests carry the app's protocol headers, and it
 * fetches the user's baby-app info (the user info endpoint).
 */
public class BabyBaseManager extends FrameworkManager {
    protected Context context;

    public BabyBaseManager(Context context) {
        this.context = context;
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(context, new BizProtocolFactory(context).getParams());
    }

    public HttpResult requestBabyUserInfo(HttpHelper httpHelper) throws Exception {
        return requestWithoutParse(httpHelper, ApiEndpoint.userInfo.getUrl(), ApiEndpoint.userInfo.getMethod(),
                new MapParams(new HashMap<String, String>()));
    }
}
