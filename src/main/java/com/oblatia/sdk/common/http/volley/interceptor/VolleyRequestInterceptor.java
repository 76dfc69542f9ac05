/*
 * OkHttp interceptor that copies each request's URL, method and headers into an InterceptorRequest
 * and passes it through HttpHelper.interceptRequest. It then rebuilds the request from what comes
 * back before handing it down the chain. Headers are synchronized both ways: names missing from
 * the returned map are removed, and every non-null pair in it is set, replacing earlier values.
 * The request body is carried over from the original request unchanged.
 */
package com.oblatia.sdk.common.http.volley.interceptor;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor.InterceptorRequest;
import com.oblatia.sdk.common.http.volley.Request.Method;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hands each request of an OkHttp client (the mountain client's) through the interceptors
 * registered with HttpHelper: they see its URL, method and headers, and the URL and headers they
 * leave are the ones sent.
 */
public class VolleyRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        InterceptorRequest intercepted = new InterceptorRequest(request.url().toString(), toMethod(request.method()), null, null);
        Map<String, String> headers = new HashMap<String, String>();
        // For a header sent more than once, header(name) gives only its last value, so the map
        // holds one value per name.
        for (String name : request.headers().names()) {
            headers.put(name, request.header(name));
        }
        intercepted.protocolParams = headers;
        intercepted = HttpHelper.interceptRequest(intercepted);

        Request.Builder builder = request.newBuilder();
        // The URL is replaced only when the string differs, so returning the same string keeps
        // OkHttp's original URL object.
        if (intercepted.url != null && !intercepted.url.equals(request.url().toString())) {
            builder.url(intercepted.url);
        }
        // When the returned header map is null, the original headers are sent unchanged.
        if (intercepted.protocolParams != null) {
            for (String name : request.headers().names()) {
                // Names are compared exactly as OkHttp reported them, since the map is a plain
                // HashMap.
                if (!intercepted.protocolParams.containsKey(name)) {
                    builder.removeHeader(name);
                }
            }
            for (Map.Entry<String, String> entry : intercepted.protocolParams.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    try {
                        builder.header(entry.getKey(), entry.getValue());
                    } catch (IllegalArgumentException e) {
                        // a value OkHttp can't send as a header (e.g. non-ASCII) stays out
                    }
                }
            }
        }
        return chain.proceed(builder.build());
    }

    /**
     * Any method other than the five listed, such as OPTIONS, maps to GET.
     */
    private static int toMethod(String method) {
        if ("POST".equals(method)) return Method.POST;
        if ("PUT".equals(method)) return Method.PUT;
        if ("DELETE".equals(method)) return Method.DELETE;
        if ("HEAD".equals(method)) return Method.HEAD;
        if ("PATCH".equals(method)) return Method.PATCH;
        return Method.GET;
    }
}
