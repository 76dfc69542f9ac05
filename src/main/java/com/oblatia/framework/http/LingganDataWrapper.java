package com.oblatia.framework.http;

/**
 * The server's reply envelope {"code", "message", "data"} with data read as T (DataParser).
 * code 0 is success.
 */
public class LingganDataWrapper<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
