package com.oblatia.framework.ui.interceptor;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.http.HttpConfigUtil;
import com.oblatia.framework.util.NetworkTypeUtil;
import com.oblatia.sdk.common.http.mountain.CallbackConfig;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.http.mountain.HttpResponse2;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * The mountain client's hook for failed answers (HTTP status 400 and above) of the app's servers:
 * their JSON error body carries "code" and "message", and the message is shown as a toast unless
 * the code is one the app handles itself (HttpConfigUtil). Successful answers are
 * V2RequestInterceptor's.
 */
public class ErrorCodeInterceptor implements CallbackConfig {

    @Override
    public HttpRequest onRequest(HttpRequest request) {
        return request;
    }

    @Override
    public HttpResponse2 onResponse(HttpResponse2 response) {
        try {
            if (response == null || response.code() < 400 || response.request() == null) {
                return response;
            }
            String url = response.request().url().toString();
            if (!NetworkTypeUtil.isWifi(url) && !NetworkTypeUtil.isMobile(url)) {
                return response;
            }
            String body = response.bodyString();
            if (body == null || !body.startsWith("{")) {
                return response;
            }
            JSONObject json = new JSONObject(body);
            int code = json.optInt("code");
            String message = json.optString("message");
            if (code == 0 || StringUtils.isEmpty(message) || HttpConfigUtil.isSilentErrorCode(code)) {
                return response;
            }
            FrameworkProxy.getInstance().showToastAction(AppContext.getContext(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
