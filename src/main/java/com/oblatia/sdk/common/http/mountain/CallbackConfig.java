package com.oblatia.sdk.common.http.mountain;

/**
 * A request/response hook of the mountain client. HttpInterceptorManager runs every registered
 * config in ascending {@link #getOrder()}: {@link #interceptRequest} before a request is sent
 * (by default it is {@link #onRequest}), {@link #onResponse} after the response was read.
 * Each may return a replacement; returning null keeps the input.
 */
public interface CallbackConfig {
    HttpRequest onRequest(HttpRequest request);

    HttpResponse2 onResponse(HttpResponse2 response);

    default HttpRequest interceptRequest(HttpRequest request) {
        return onRequest(request);
    }

    default int getOrder() {
        return 0;
    }
}
