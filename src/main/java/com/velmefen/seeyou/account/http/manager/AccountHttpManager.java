package com.velmefen.seeyou.account.http.manager;

import android.content.Context;

import com.oblatia.framework.http.ContextHttpConfig;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.HashUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * Requests of the account service: each carries the user's token (ContextHttpConfig), and a body
 * that is signed carries its hash as the content signature. A successful answer's body is the
 * data; a refused one carries {"code": ..., "message": ..., "data": ...}.
 */
public class AccountHttpManager extends VelmefenManager {

    private final Context appContext;

    public AccountHttpManager(Context context) {
        this.appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return getDefaultProtocol();
    }

    public ProtocolParams getDefaultProtocol() {
        return ContextHttpConfig.applyAuth(appContext, new ProtocolParams(appContext));
    }

    public ProtocolParams getProtocol(Context context, String body, boolean noCache) {
        return getSignedProtocol(context, body, noCache, false, null);
    }

    /** With sign set, the body's hash goes in the content signature; authnum is the SMS check's code. */
    public ProtocolParams getSignedProtocol(Context context, String body, boolean noCache, boolean sign, String authnum) {
        ProtocolParams params = ContextHttpConfig.applyAuth(context, new ProtocolParams(context));
        if (sign) {
            params.setSign(HashUtils.hash(body == null ? "" : body));
        }
        if (!StringUtils.isEmpty(authnum)) {
            params.addHead("authnum", authnum);
        }
        if (noCache) {
            params.addHead("Cache-Control", "no-cache");
        }
        return params;
    }

    public HttpResult request(String url, int method, HttpParams params, ProtocolParams protocol) throws Exception {
        return requestWithoutParse(new HttpHelper(), url, method, protocol, params);
    }

    public HttpResult requestWithOption(String url, int method, HttpParams params, ProtocolParams protocol, boolean cacheable) throws Exception {
        if (params != null) {
            params.setCacheable(cacheable);
        }
        return request(url, method, params, protocol);
    }

    public static boolean isSuccess(HttpResult result) {
        return HttpResult.isSuccess(result) && result.getResult() != null;
    }

    /** The body of a successful answer. */
    public static String getData(HttpResult result) {
        return result == null || result.getResult() == null ? "" : result.getResult().toString();
    }

    /** The "data" of a refused answer (e.g. the server's time when a signature's time was off). */
    public static String getErrorData(HttpResult result) {
        return errorBody(result).optString("data");
    }

    public static String getErrorMessage(HttpResult result) {
        JSONObject body = errorBody(result);
        if (body.has("message")) {
            return body.optString("message");
        }
        return result == null || result.getErrorMsg() == null ? "" : result.getErrorMsg();
    }

    public static boolean isErrorCode(HttpResult result, int code) {
        return !HttpResult.isSuccess(result) && errorBody(result).optInt("code", -1) == code;
    }

    private static JSONObject errorBody(HttpResult result) {
        if (result != null && !result.isSuccess() && result.getErrorMsg() != null) {
            try {
                return new JSONObject(result.getErrorMsg());
            } catch (Exception ignored) {
                // not a JSON body: a network error's message
            }
        }
        return new JSONObject();
    }
}
