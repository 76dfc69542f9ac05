/*
 * Turns a response string into an object of the Type given at construction, using fastjson. A
 * blank string yields null. Any throwable raised during parsing, Errors included, is rethrown
 * wrapped in ParseException, so callers handle a single exception type.
 */
package com.quavolix.crsdk.http;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.ResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.lang.reflect.Type;

public class CRJsonParser<T> implements ResponseParser {

    Type mType;

    public CRJsonParser( Type type) {

        this.mType = type;
    }

    @Override
    public T parse(String s) throws ParseException {
        T t = null;
        try {
            if (StringUtils.isBlank(s)) {
                return null;
            }
            t = JSON.parseObject(s, mType);

        } catch (Throwable throwable) {
             throw new ParseException(throwable);
        }

        return t;
    }
}
