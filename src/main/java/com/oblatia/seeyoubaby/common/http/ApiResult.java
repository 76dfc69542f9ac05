package com.oblatia.seeyoubaby.common.http;

/** The result part of a baby-app server reply: its code (0 is success) and message. */
public class ApiResult {
    public final int code;
    public final String message;

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
