package com.oblatia.framework.http;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;

import org.json.JSONObject;

/**
 * The framework's default HttpHelper interceptor, registered as "DefaultInterceptor": when the
 * app's server refuses a request because the session is gone (HTTP 401), it hands the answer's
 * "code" and "message" to the listener that the account module sets (the re-login prompt).
 */
public class DefaultHttpInterceptor extends BaseInterceptor {
    public static final String NAME = "DefaultInterceptor";

    private static final int STATUS_UNAUTHORIZED = 401;

    private ErrorListener listener;

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public HttpResult afterExecute(InterceptorRequest request, HttpResult httpResult) {
        ErrorListener current = listener;
        if (current == null || httpResult == null || httpResult.isSuccess()
                || httpResult.getFailedStatusCode() != STATUS_UNAUTHORIZED) {
            return httpResult;
        }
        String body = httpResult.getErrorMsg();
        if (body == null || !body.startsWith("{")) {
            return httpResult;
        }
        try {
            JSONObject json = new JSONObject(body);
            current.onError(json.optInt("code"), json.optString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }
}
