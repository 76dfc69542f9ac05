package com.quavolix.crsdk.http;

/**
 * An ad server answer: {"code": 0, "message": ..., "data": ...}; code 0 is success.
 */
public class Response<T> {
    public int code = -1;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
