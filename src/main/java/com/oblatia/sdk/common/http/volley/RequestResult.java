package com.oblatia.sdk.common.http.volley;

/**
 * What RequestExecutor hands back for one request.
 */
public class RequestResult<T> {
    public int statusCode;
    public Cache.Entry entry;
    public T result;
    public VolleyError error;

    public boolean isSuccess() {
        return error == null;
    }
}
