/*
 * Turns a JSON array string into a list of the class given at construction, using fastjson. parse
 * is the ResponseParser entry point and only delegates to parseList.
 */
package com.oblatia.framework.http;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.ResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class ArrayParser<T> implements ResponseParser<T> {

    Class<T> clazz;

    @Override
    public Object parse(String result) throws ParseException {
        return parseList(result);
    }

    public ArrayParser(Class<T> c) {
        clazz = c;
    }

    /**
     * Empty or null content gives null rather than an empty list, and any fastjson failure comes
     * back as a ParseException wrapping the cause.
     */
    public List<T> parseList(final String content) throws ParseException {
        List<T> list = null;
        try {
            if (StringUtils.isEmpty(content)) {
                return list;
            }
            list = (List<T>) JSON.parseArray(content, clazz);

        } catch (Throwable t) {
            throw new ParseException(t);
        }
        return list;
    }
}
