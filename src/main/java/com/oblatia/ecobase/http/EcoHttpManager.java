package com.oblatia.ecobase.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.http.TextBodyParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The shop's requests to its server, signed with the app's business protocol. A path without a
 * host goes to the app's host (the host setting when one is given); the answer is the body text.
 * Calls block, so they run off the main thread.
 */
public class EcoHttpManager extends VelmefenManager {

    private static final int METHOD_GET = 0;
    private static final int METHOD_POST = 1;

    private static EcoHttpManager instance;

    private final BizProtocolFactory protocolConfig;

    private EcoHttpManager(Context context) {
        protocolConfig = new BizProtocolFactory(context);
    }

    public static synchronized EcoHttpManager getInstance() {
        if (instance == null) {
            instance = new EcoHttpManager(AppContextHolder.getContext());
        }
        return instance;
    }

    /** Makes the manager (its business protocol) before a page's first request. */
    public static void init() {
        getInstance();
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(AppContextHolder.getContext(), protocolConfig.getProtocolConfig());
    }

    /** The values every shop request carries (the business protocol), as JSON for a web page. */
    public String getCommonParams() {
        return JSON.toJSONString(getHttpBizProtocol().generate());
    }

    /** GET of the path with the params in its query. */
    public HttpResult requestGet(Context context, String url, Map<String, String> params) {
        return send(url, METHOD_GET, new MapParams(params == null ? new HashMap<String, String>() : params));
    }

    /** POST of the body (the params as a JSON object when no body is given). */
    public HttpResult requestPost(Context context, String url, Map<String, String> params, String body) {
        String text = body != null ? body : JSON.toJSONString(params == null ? new HashMap<String, String>() : params);
        return send(url, METHOD_POST, new TextBodyParams(text, new HashMap<String, String>()));
    }

    private HttpResult send(String url, int method, HttpParams params) {
        try {
            params.setCacheable(false);
            return requestWithoutParse(new HttpHelper(), url, method, params);
        } catch (Exception e) {
            HttpResult result = new HttpResult();
            result.setErrorMsg(String.valueOf(e.getMessage()));
            return result;
        }
    }
}
