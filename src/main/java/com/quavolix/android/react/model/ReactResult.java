/*
 * Generic response wrapper with a numeric code, a message and a typed payload. Each starts at its
 * Java default (0, null, null) until set.
 */
package com.quavolix.android.react.model;

public class ReactResult<T> {
    private int code;
    private String message;
    private T data;

    /**
     * 返回code(res code)
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 失败原因
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 响应数据
     */

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
