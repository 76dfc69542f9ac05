/*
 * Parses a response envelope into a LingganDataWrapper and converts its data field from a generic
 * JSON object into the class given at construction. parse is the ResponseParser entry point and
 * delegates to parseData.
 */
package com.oblatia.framework.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.common.http.ResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

public class DataParser<T, K> implements ResponseParser<T> {

    public Class<T> clazz;
    LingganDataWrapper<T> dataWrapper;

    @Override
    public Object parse(String result) throws ParseException {
        return parseData(result);
    }

    public DataParser(Class<T> clazz) {
        this.clazz = clazz;
        dataWrapper = new LingganDataWrapper<T>();
    }

    /**
     * Empty content returns null. The envelope is read with the raw wrapper type, so data arrives
     * as a fastjson JSONObject or a plain value. Only a JSONObject is converted, an empty string
     * passes unchanged, and anything else, such as a number or an array, fails.
     */
    public LingganDataWrapper<T> parseData(final String content) throws ParseException {
        LingganDataWrapper<T> lingganDataList = null;
        try {
            if (StringUtils.isEmpty(content)) {
                return null;
            }
            lingganDataList = JSON.parseObject(content, LingganDataWrapper.class);
            if (lingganDataList.data instanceof JSONObject) {
                // With String as the target, the JSONObject is left in data as it is instead of
                // being converted.
                if (clazz.equals(String.class)) {
                } else {
                    lingganDataList.data = (T) JSON.toJavaObject((JSONObject) lingganDataList.data, clazz);
                }

            } else if (lingganDataList.data instanceof String
                    && StringUtils.isEmpty((String) lingganDataList.data)) {
                // data为空字符串时视为正确，直接返回
            } else {
                throw new ParseException("cannot parse data " + lingganDataList.data);
            }
        } catch (Throwable t) {
            // Every failure, including the one raised just above, leaves as a ParseException
            // wrapping the original throwable.
            throw new ParseException(t);
        }
        return lingganDataList;
    }
}
