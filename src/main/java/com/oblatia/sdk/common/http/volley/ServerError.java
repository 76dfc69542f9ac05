/*
 * Error subtype for error statuses; its NetworkResponse constructor keeps the answer so callers
 * can read its status and body.
 */
package com.oblatia.sdk.common.http.volley;

/**
 * The server answered with an error status.
 */
public class ServerError extends VolleyError {

    public ServerError() {
    }

    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError(String message) {
        super(message);
    }

    public ServerError(Throwable cause) {
        super(cause);
    }
}
