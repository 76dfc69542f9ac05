/*
 * OkHttp interceptor that adds a User-Agent only when the request has none or an empty one. The
 * value comes from the http.agent system property, or from HeaderKeys.DEFAULT_USER_AGENT when that
 * property is unset or empty.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.HeaderKeys;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives every request a User-Agent when it has none.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String ua = request.header(HeaderKeys.USER_AGENT);
        if (ua == null || ua.length() == 0) {
            String agent = System.getProperty("http.agent");
            // OkHttp requests are immutable, so a copy carrying the header is built.
            request = request.newBuilder()
                    .header(HeaderKeys.USER_AGENT, agent == null || agent.length() == 0 ? HeaderKeys.DEFAULT_USER_AGENT : agent)
                    .build();
        }
        return chain.proceed(request);
    }
}
