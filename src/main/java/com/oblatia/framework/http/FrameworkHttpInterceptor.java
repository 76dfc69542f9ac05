package com.oblatia.framework.http;

import android.content.Context;

import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;

/**
 * The first of the framework's HttpHelper interceptors: before a request goes out it fills the
 * request's ProtocolParams with the current user's token, mode and theme (the user may have logged
 * in or out since the params were made), so that V2Interceptor, which runs after it, turns
 * up-to-date params into headers.
 */
public class FrameworkHttpInterceptor extends BaseInterceptor {
    private static final String NAME = "FrameworkHttpInterceptor";

    private final Context context;

    public FrameworkHttpInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** Runs before V2Interceptor (level 0). */
    @Override
    public int getLevel() {
        return -1;
    }

    @Override
    public InterceptorRequest beforeExecute(InterceptorRequest request) {
        if (request != null && request.httpProtocol instanceof ProtocolParams) {
            ContextHttpConfig.applyAuth(context, (ProtocolParams) request.httpProtocol);
        }
        return request;
    }
}
