/*
 * A VolleyError for refused credentials, which Request.getHeaders and getBody declare they may
 * throw. Its constructors only pass a response, a message or a cause up to VolleyError.
 */
package com.oblatia.sdk.common.http.volley;

/**
 * The server refused the credentials.
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(Throwable cause) {
        super(cause);
    }
}
