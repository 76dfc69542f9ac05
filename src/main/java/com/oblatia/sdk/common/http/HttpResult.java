package com.oblatia.sdk.common.http;

import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.common.http.volley.VolleyError;

import java.io.Serializable;

/**
 * The outcome of one request through HttpHelper: on success the status code, the parsed result
 * and the cache entry (headers, etag); on failure the error, its message (the server's body when
 * there was one) and the entry.
 */
public class HttpResult<T> implements Serializable {

    private boolean success;
    private int statusCode;
    private T result;
    private transient Cache.Entry entry;
    private transient VolleyError volleyError;
    private String errorMsg;
    private int errorCode;

    public HttpResult() {
    }

    public HttpResult(boolean success, T result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    /** Whether there is a result and it succeeded. */
    public static boolean isSuccess(HttpResult<?> result) {
        return result != null && result.isSuccess();
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** The HTTP status of a failed answer, or -1 when none came back. */
    public int getFailedStatusCode() {
        if (volleyError != null && volleyError.networkResponse != null) {
            return volleyError.networkResponse.statusCode;
        }
        return -1;
    }

    /** The HTTP status: the answer's on success, the failed answer's otherwise (0 when none). */
    public int getCode() {
        if (success || volleyError == null) {
            return statusCode;
        }
        int failed = getFailedStatusCode();
        return failed > 0 ? failed : statusCode;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Cache.Entry getEntry() {
        return entry;
    }

    public void setEntry(Cache.Entry entry) {
        this.entry = entry;
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }

    public void setVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorMessage() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Copies the outcome of one result (success, status, entry, error and its message and code)
     * into another of a different result type; the result value is left for the caller to set.
     */
    public static <K, T> HttpResult<K> copyFrom(HttpResult<K> to, HttpResult<T> from) {
        if (to == null || from == null) {
            return to;
        }
        to.success = from.success;
        to.statusCode = from.statusCode;
        to.entry = from.entry;
        to.volleyError = from.volleyError;
        to.errorMsg = from.errorMsg;
        to.errorCode = from.errorCode;
        return to;
    }

    @Override
    public String toString() {
        return "HttpResult{success=" + success + ", statusCode=" + statusCode + ", result=" + result
                + ", errorMsg=" + errorMsg + '}';
    }
}
