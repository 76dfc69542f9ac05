/*
 * Error subtype for timeouts; BasicNetwork raises it on a SocketTimeoutException while sending the
 * request or reading the body.
 */
package com.oblatia.sdk.common.http.volley;

/**
 * The server did not answer in time.
 */
public class TimeoutError extends VolleyError {

    public TimeoutError() {
    }

    public TimeoutError(NetworkResponse response) {
        super(response);
    }

    public TimeoutError(String message) {
        super(message);
    }

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
