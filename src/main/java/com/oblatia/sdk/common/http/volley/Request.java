/*
 * Base class for one request of the stack. It holds the method code, URL, timeout, caching flag,
 * attached cache entry, tag and a cancel flag, and subclasses supply the headers, body and
 * parsing. getPostBody and getPostBodyContentType delegate to getBody and getBodyContentType, so
 * overriding those two is enough.
 */
package com.oblatia.sdk.common.http.volley;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request of the app's request stack: method, URL, headers, body, and how its answer
 * is parsed.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    /** Method codes (OkHttp3Stack maps them to HTTP methods). */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    public static final int DEFAULT_TIMEOUT_MS = 15000;
    protected static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    private final int method;
    private String url;
    /**
     * Volatile so that a cancel made on one thread is seen by the thread running the request.
     */
    private volatile boolean canceled;
    private boolean shouldCache = true;
    private int timeoutMs = DEFAULT_TIMEOUT_MS;
    private Cache.Entry cacheEntry;
    private Object tag;

    public Request(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    public String getCacheKey() {
        return method + ":" + url;
    }

    public Object getTag() {
        return tag;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** The request's headers; the map may be changed by the stack. */
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map is returned on each call, so the stack can add to it without affecting later
        // calls.
        return new HashMap<String, String>();
    }

    /** The body, or null when the request has none. */
    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        // Sent as form data in UTF-8 unless a subclass overrides this.
        return "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING;
    }

    public byte[] getPostBody() throws AuthFailureError {
        return getBody();
    }

    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public Request<?> setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public Cache.Entry getCacheEntry() {
        return cacheEntry;
    }

    public void setCacheEntry(Cache.Entry entry) {
        this.cacheEntry = entry;
    }

    /**
     * This only sets the flag and does not interrupt work that is already running.
     */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Turns the raw answer into this request's result (or an error). */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    public int compareTo(Request<T> other) {
        // All requests compare as equal, so sorting by this method imposes no order among them.
        return 0;
    }

    @Override
    public String toString() {
        return (canceled ? "[X] " : "[ ] ") + method + " " + url;
    }
}
