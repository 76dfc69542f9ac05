package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.ssl.HostResolver;
import com.oblatia.sdk.core.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method, URL, status and time. Also holds the resolver that maps an IP the
 * request went to back to its host name.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";
    private static volatile HostResolver hostResolver;

    public static void setHostResolver(HostResolver resolver) {
        hostResolver = resolver;
    }

    public static HostResolver getHostResolver() {
        return hostResolver;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        LogUtil.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogUtil.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
