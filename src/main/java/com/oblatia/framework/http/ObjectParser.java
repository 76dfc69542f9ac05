/*
 * Parses a whole JSON response string into one object of the class given at construction using
 * fastjson. Empty input returns null, and any failure is wrapped in a ParseException.
 */
package com.oblatia.framework.http;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.ResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

public class ObjectParser<T> implements ResponseParser<T> {

    Class<T> clazz;

    public ObjectParser(Class<T> c) {
        clazz = c;
    }

    @Override
    public T parse(String result) throws ParseException {
        T object = null;
        try {
            if (StringUtils.isEmpty(result)) {
                return object;
            }
            object = (T) JSON.parseObject(result, clazz);

        } catch (Throwable t) {
            throw new ParseException(t);
        }
        return object;
    }

}
