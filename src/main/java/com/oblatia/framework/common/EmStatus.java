/*
 * Generic result holder for a success flag, a payload of type T, a message and a numeric code,
 * each set through its setter. isOk and isEnabled read the same flag.
 */
package com.oblatia.framework.common;

public class EmStatus<T> {
    private boolean success;
    private T data;
    private String message;
    /**
     * Stays 0 until setCode is called.
     */
    private int code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** Same as isSuccess (the interceptors and the web bridge read it under these names). */
    public boolean isEnabled() {
        return success;
    }

    public boolean isOk() {
        return success;
    }

    /** Same as getData. */
    public T getValue() {
        return data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
