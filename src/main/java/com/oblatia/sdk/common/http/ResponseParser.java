/*
 * Turns a response string into a typed object, throwing ParseException on failure.
 */
package com.oblatia.sdk.common.http;

import com.oblatia.sdk.common.http.exception.ParseException;

/**
 * 返回结果解析接口
 */
public interface ResponseParser<T> {
    public <T> T parse(String responseString) throws ParseException;
}
