/*
 * A request that failed before a usable answer came back, optionally with a numeric code; only the
 * (code, message) constructor sets it, so the others leave getCode at 0.
 */
package com.oblatia.sdk.common.http.exception;

/**
 * A request that failed before a usable answer came back.
 */
public class HttpException extends Exception {

    private int code;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
