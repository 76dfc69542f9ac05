/*
 * A VolleyError for a failure to connect. Its constructors only pass a response, a message or a
 * cause up to VolleyError.
 */
package com.oblatia.sdk.common.http.volley;

/**
 * No connection could be made.
 */
public class NoConnectionError extends VolleyError {

    public NoConnectionError() {
    }

    public NoConnectionError(NetworkResponse response) {
        super(response);
    }

    public NoConnectionError(String message) {
        super(message);
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
