package com.oblatia.sdk.common.http.mountain;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request of the mountain client, built fluently on a client's base URL (MountainClient.newRequest()):
 * method, path or absolute url, headers, params and body. Params go on the URL as a query for
 * GET/HEAD/DELETE (and whenever a body or form fields are set); for the other methods without a
 * body or form fields they are sent as a form. A String body is sent as is, any other body object as JSON (fastjson), both with
 * the request's content type. {@link #build()} gives the ApiCall that runs it through OkHttp.
 */
public class HttpRequest {
    public static final String DEFAULT_CONTENT_TYPE = "application/json; charset=UTF-8";

    private final HttpUrl baseUrl;
    private MediaType contentType;
    private final okhttp3.Call.Factory callFactory;
    private final CallbackConfig callbackConfig;

    private String method = "GET";
    private String relativeUrl;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> formParams = new LinkedHashMap<>();
    private Object body;
    private boolean cache = true;
    private boolean skipDefaultHeaders;
    private String tag;

    public HttpRequest(HttpUrl baseUrl, MediaType contentType, okhttp3.Call.Factory callFactory) {
        this(baseUrl, contentType, callFactory, HttpInterceptorManager.getCallbackConfig());
    }

    public HttpRequest(HttpUrl baseUrl, MediaType contentType, okhttp3.Call.Factory callFactory, CallbackConfig callbackConfig) {
        if (baseUrl == null) throw new IllegalArgumentException("baseUrl == null");
        this.baseUrl = baseUrl;
        this.contentType = contentType != null ? contentType : MediaType.parse(DEFAULT_CONTENT_TYPE);
        this.callFactory = callFactory;
        this.callbackConfig = callbackConfig;
    }

    /** A fresh request on the same base URL and client. */
    public HttpRequest newRequest() {
        return new HttpRequest(baseUrl, MediaType.parse(DEFAULT_CONTENT_TYPE), callFactory, callbackConfig);
    }

    // ---- method ----
    public HttpRequest method(String method) {
        if (method != null && method.length() > 0) this.method = method.toUpperCase(Locale.US);
        return this;
    }

    public HttpRequest setMethod(String method) {
        return method(method);
    }

    public String method() {
        return method;
    }

    public String getMethod() {
        return method;
    }

    // ---- url ----
    /** A path relative to the base URL, or an absolute http(s) URL. */
    public HttpRequest path(Object path) {
        this.relativeUrl = path == null ? null : String.valueOf(path);
        return this;
    }

    public HttpRequest setPath(Object path) {
        return path(path);
    }

    public HttpRequest url(Object url) {
        return path(url);
    }

    public HttpRequest setUrl(Object url) {
        return path(url);
    }

    public HttpRequest setRelativeUrl(Object url) {
        return path(url);
    }

    /** The full URL with the query params (those that go on the URL). */
    public HttpUrl url() {
        HttpUrl url = resolveUrl();
        if (paramsOnUrl() && !params.isEmpty()) {
            HttpUrl.Builder b = url.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.addQueryParameter(e.getKey(), e.getValue());
            }
            url = b.build();
        }
        return url;
    }

    public HttpUrl getBaseUrl() {
        return baseUrl;
    }

    private HttpUrl resolveUrl() {
        if (relativeUrl == null || relativeUrl.length() == 0) return baseUrl;
        // Retrofit's rule: "a/b" is appended to the base URL's path, "/a/b" replaces it.
        HttpUrl url = baseUrl.resolve(relativeUrl);
        if (url == null) throw new IllegalArgumentException("Malformed URL. Base: " + baseUrl + ", Relative: " + relativeUrl);
        return url;
    }

    private boolean paramsOnUrl() {
        return !permitsBody(method) || body != null || !formParams.isEmpty();
    }

    static boolean permitsBody(String method) {
        return !("GET".equals(method) || "HEAD".equals(method) || "DELETE".equals(method));
    }

    // ---- headers ----
    public HttpRequest header(String key, Object value) {
        return addHeader(key, value == null ? null : String.valueOf(value));
    }

    public HttpRequest addHeader(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return this;
    }

    public HttpRequest putHeader(String key, Object value, boolean encode) {
        if (key == null || value == null) return this;
        return addHeader(key, encode ? HttpUrl.parse("http://h/").newBuilder().addQueryParameter("v", String.valueOf(value)).build().encodedQuery().substring(2) : String.valueOf(value));
    }

    public HttpRequest addHeaders(Map<String, ?> map) {
        if (map != null) for (Map.Entry<String, ?> e : map.entrySet()) header(e.getKey(), e.getValue());
        return this;
    }

    public HttpRequest setHeaders(Map<String, ?> map) {
        return addHeaders(map);
    }

    public HttpRequest removeHeader(String key) {
        headers.remove(key);
        return this;
    }

    /** The headers set so far (live view; get(name) answers null when absent). */
    public Map<String, String> headers() {
        return headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isSkipDefaultHeaders() {
        return skipDefaultHeaders;
    }

    public HttpRequest setSkipDefaultHeaders(boolean skip) {
        this.skipDefaultHeaders = skip;
        return this;
    }

    // ---- params ----
    public HttpRequest param(String key, Object value) {
        return addParam(key, value);
    }

    public HttpRequest addParam(String key, Object value) {
        if (key != null && value != null) params.put(key, String.valueOf(value));
        return this;
    }

    public HttpRequest putParam(String key, Object value) {
        return addParam(key, value);
    }

    public HttpRequest addParams(Map<String, ?> map) {
        if (map != null) for (Map.Entry<String, ?> e : map.entrySet()) addParam(e.getKey(), e.getValue());
        return this;
    }

    public HttpRequest setParams(Map<String, ?> map) {
        params.clear();
        return addParams(map);
    }

    public HttpRequest removeParam(String key) {
        params.remove(key);
        formParams.remove(key);
        return this;
    }

    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }

    /** A field of a form body (the request then sends a form, not the params as a query). */
    public HttpRequest addFormParam(String key, Object value) {
        if (key != null && value != null) formParams.put(key, String.valueOf(value));
        return this;
    }

    // ---- body ----
    public HttpRequest body(Object body) {
        this.body = body;
        return this;
    }

    public HttpRequest setBody(Object body) {
        return body(body);
    }

    public Object getBody() {
        return body;
    }

    public HttpRequest setContentType(String contentType) {
        MediaType type = MediaType.parse(contentType);
        if (type != null) this.contentType = type;
        return this;
    }

    public MediaType contentType() {
        return contentType;
    }

    /** True when the body is JSON text (an object or array) or an object sent as JSON. */
    public boolean hasJsonParams() {
        String json = getJsonParams();
        return json != null && (json.startsWith("{") || json.startsWith("["));
    }

    /** The body as JSON text, or null without a body. */
    public String getJsonParams() {
        if (body == null) return null;
        if (body instanceof String) return ((String) body).trim();
        return JSON.toJSONString(body);
    }

    // ---- cache / tag ----
    public HttpRequest setCache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public HttpRequest setCacheable(boolean cache) {
        return setCache(cache);
    }

    public boolean isCache() {
        return cache;
    }

    public HttpRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    okhttp3.Call.Factory callFactory() {
        return callFactory;
    }

    // ---- building ----
    /** The OkHttp request these settings describe (without running the interceptors). */
    public Request buildRequest() {
        Request.Builder builder = new Request.Builder().url(url());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        if (!cache) builder.cacheControl(CacheControl.FORCE_NETWORK);
        RequestBody requestBody = null;
        if (permitsBody(method)) {
            if (body != null) {
                if (body instanceof RequestBody) {
                    requestBody = (RequestBody) body;
                } else if (body instanceof byte[]) {
                    requestBody = RequestBody.create(contentType, (byte[]) body);
                } else {
                    requestBody = RequestBody.create(contentType, getJsonParams());
                }
            } else {
                FormBody.Builder form = new FormBody.Builder();
                // Form fields when there are any (the params then went on the URL), else the params.
                Map<String, String> fields = formParams.isEmpty() ? params : formParams;
                for (Map.Entry<String, String> e : fields.entrySet()) form.add(e.getKey(), e.getValue());
                requestBody = form.build();
            }
        }
        builder.method(method, requestBody);
        if (tag != null) builder.tag(tag);
        return builder.build();
    }

    /** The call running this request (after the app's CallbackConfigs). */
    public ApiCall build() {
        return new DefaultApiCall(callFactory, this, callbackConfig);
    }

    /** The same call as {@link #build()}, under the name the web page's share screen calls. */
    public ApiCall newCall() {
        return build();
    }

    /** Builds and runs the request on this thread. */
    public Result execute() throws Exception {
        ApiCall call = build();
        return new Result(call, call.execute());
    }

    /** The outcome of {@link #execute()}: the call and its ApiResponse. */
    public static class Result {
        private final ApiCall call;
        private final ApiResponse response;

        Result(ApiCall call, ApiResponse response) {
            this.call = call;
            this.response = response;
        }

        public ApiCall getCall() {
            return call;
        }

        public ApiResponse getResponse() {
            return response;
        }
    }

    @Override
    public String toString() {
        return method + " " + resolveUrl();
    }
}
