package com.oblatia.framework.ui.interceptor;

import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.sdk.common.http.mountain.HttpRequest;

/**
 * The platform's last step on every outgoing request of both http stacks (HttpHelper and the
 * mountain client): hands it to the delegate FrameworkInit sets (the request signer) when request
 * encryption is on; without a delegate requests pass unchanged.
 */
public class InterceptorManager {
    private static InterceptorManager instance;

    private volatile SignedParamsInterceptor delegate;

    public static synchronized InterceptorManager getInstance() {
        if (instance == null) {
            instance = new InterceptorManager();
        }
        return instance;
    }

    public void setDelegate(SignedParamsInterceptor delegate) {
        this.delegate = delegate;
    }

    public BaseInterceptor.InterceptorRequest interceptVolleyRequest(BaseInterceptor.InterceptorRequest request) {
        SignedParamsInterceptor d = delegate;
        return d == null ? request : d.interceptVolleyRequest(request);
    }

    public HttpRequest interceptRequest(HttpRequest request) {
        SignedParamsInterceptor d = delegate;
        return d == null ? request : d.interceptRequest(request);
    }
}
