/*
 * Immutable outcome of parsing. The two private constructors ensure that either error is null or
 * result and cacheEntry are both null, and isSuccess() tests only the error.
 */
package com.oblatia.sdk.common.http.volley;

/**
 * A parsed answer: the result and its cache entry, or the error.
 */
public class Response<T> {

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    /**
     * A null result still counts as success; FileRequest returns one for 304 answers.
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
