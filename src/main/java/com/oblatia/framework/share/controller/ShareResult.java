package com.oblatia.framework.share.controller;

/**
 * How one share ended: success, or failure with the platform's error code and message
 * (a cancel is a failure with code CODE_CANCEL).
 */
public class ShareResult {

    public static final int CODE_CANCEL = -1;

    private final boolean success;
    private final int code;
    private final String message;

    public ShareResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
