/*
 * A VolleyError for an answer that could not be parsed. Its constructors pass a response, a
 * message or a cause up.
 */
package com.oblatia.sdk.common.http.volley;

/**
 * The answer could not be parsed.
 */
public class ParseError extends VolleyError {

    public ParseError() {
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(String message) {
        super(message);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
