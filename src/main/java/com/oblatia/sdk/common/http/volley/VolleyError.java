/*
 * Base exception for request failures; the shown subclasses only forward to its constructors.
 * Every constructor except the NetworkResponse one leaves networkResponse null, so getErrorMsg
 * then falls back to the exception message, which may itself be null.
 */
package com.oblatia.sdk.common.http.volley;

import java.io.UnsupportedEncodingException;

/**
 * A failed request; networkResponse is the answer when the server gave one.
 */
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;
    /**
     * Elapsed network time; it stays 0 unless the package-private setter is called.
     */
    private long networkTimeMs;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    void setNetworkTimeMs(long ms) {
        this.networkTimeMs = ms;
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

    /** The server's body when it answered, else the error's message. */
    public String getErrorMsg() {
        // An empty body counts as no body, so the message is returned instead.
        if (networkResponse != null && networkResponse.data != null && networkResponse.data.length > 0) {
            try {
                return new String(networkResponse.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Fallback decoding with the platform default charset.
                return new String(networkResponse.data);
            }
        }
        return getMessage();
    }
}
