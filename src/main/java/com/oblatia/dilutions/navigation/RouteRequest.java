/*
 * Immutable request that carries a callback, an interceptor and typed data, assembled through its
 * nested Builder. The Builder setters return the builder for chaining, and build() copies the
 * three fields into a new RouteRequest. The Builder constructor is package-private, so code
 * outside this package gets one through RequestFactory.
 */
package com.oblatia.dilutions.navigation;

import com.oblatia.dilutions.callback.RouteCallback;
import com.oblatia.dilutions.callback.RouteInterceptor;

public class RouteRequest<T> {
    private RouteCallback callback;
    private RouteInterceptor interceptor;
    private T data;

    /**
     * Values are copied when build() runs, so later setter calls on the same builder do not change
     * an already built request.
     */
    private RouteRequest(Builder<T> builder) {
        callback = builder.callback;
        interceptor = builder.interceptor;
        data = builder.data;
    }

    public RouteCallback getCallback() {
        return callback;
    }

    public RouteInterceptor getInterceptor() {
        return interceptor;
    }

    public T getData() {
        return data;
    }

    public static class Builder<T> {
        private RouteCallback callback;
        private RouteInterceptor interceptor;
        private T data;

        Builder() {

        }

        public Builder setCallback(RouteCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setInterceptor(RouteInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }


        public Builder setData(T data) {
            this.data = data;
            return this;
        }

        public RouteRequest build() {
            return new RouteRequest(this);
        }
    }

}
