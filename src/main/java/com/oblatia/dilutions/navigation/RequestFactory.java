/*
 * Returns a RouteRequest.Builder already loaded with a callback, an interceptor and data, so the
 * caller only adjusts it and calls build().
 */
package com.oblatia.dilutions.navigation;

import com.oblatia.dilutions.callback.RouteCallback;
import com.oblatia.dilutions.callback.RouteInterceptor;

public class RequestFactory {
    /**
     * The shared T ties the callback, interceptor and data together at compile time, but the
     * returned Builder is raw, so that typing is not kept afterwards.
     */
    public static <T> RouteRequest.Builder create(RouteCallback<T> callback, RouteInterceptor<T> interceptor, T data) {
        RouteRequest.Builder builder = new RouteRequest.Builder();
        builder.setCallback(callback)
                .setInterceptor(interceptor)
                .setData(data);
        return builder;
    }
}
