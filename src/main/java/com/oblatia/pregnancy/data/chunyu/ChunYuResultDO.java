/*
 * Carries two pairs of result fields, code with message and error with error_msg, plus data; none
 * are checked against each other here.
 */
package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;

/**
 * The online doctor service's answer to a login: error 0 is success, else error_msg says why.
 */
public class ChunYuResultDO implements Serializable {

    private int code;
    /**
     * A plain string, so any structured payload must be parsed by the caller.
     */
    private String data;
    /**
     * An int that starts at 0, so a result whose error is never filled in reads as success.
     */
    private int error;
    private String error_msg;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
