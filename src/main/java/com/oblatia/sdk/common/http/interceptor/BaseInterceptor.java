package com.oblatia.sdk.common.http.interceptor;

import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

/**
 * An interceptor HttpHelper runs around each request, in ascending level: beforeExecute may
 * rewrite the request (null keeps it), afterExecute sees the result.
 */
public abstract class BaseInterceptor {

    public abstract String getName();

    /** Lower levels run first. */
    public int getLevel() {
        return 0;
    }

    public InterceptorRequest beforeExecute(InterceptorRequest request) {
        return request;
    }

    /** Where this interceptor stands among the interceptors of image requests. */
    public int getPriority() {
        return 0;
    }

    /** Rewrites a request that is not sent through HttpHelper (an image URL); null keeps it. */
    public InterceptorRequest intercept(InterceptorRequest request) {
        return request;
    }

    public HttpResult afterExecute(InterceptorRequest request, HttpResult httpResult) {
        return httpResult;
    }

    /**
     * One request as the interceptors see it. protocolParams are the headers that will be sent;
     * when an interceptor leaves them empty HttpHelper generates them from httpProtocol.
     */
    public static class InterceptorRequest {
        public String url;
        public int method;
        public HttpParamsProvider httpProtocol;
        public HttpParams params;
        public Map<String, String> protocolParams;
        /** Values interceptors hand to each other for this request. */
        public Map<String, Object> extras = new HashMap<String, Object>();

        public InterceptorRequest(String url, int method, HttpParamsProvider httpProtocol, HttpParams params) {
            this.url = url;
            this.method = method;
            this.httpProtocol = httpProtocol;
            this.params = params;
        }
    }
}
