/*
 * Parses a response envelope into a LingganDataListWrapper and fills its dataList by converting
 * each element of the data JSON array to the class given at construction. The raw data field stays
 * on the wrapper beside the converted list. parse delegates to parseDataList.
 */
package com.oblatia.framework.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.oblatia.sdk.common.http.ResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

public class ListDataParser<T> implements ResponseParser<T> {

    public Class<T> clazz;
    LingganDataListWrapper<T> dataListWrapper;

    @Override
    public Object parse(String result) throws ParseException {
        return parseDataList(result);
    }

    public ListDataParser(Class<T> clazz) {
        this.clazz = clazz;
        dataListWrapper = new LingganDataListWrapper<T>();
    }

    /**
     * Empty content returns null. data is read untyped first, so a JSON array arrives as a
     * JSONArray. A string that is empty or exactly "[]" passes with dataList not built here, and
     * any other shape throws a ParseException.
     */
    public LingganDataListWrapper<T> parseDataList(final String content) throws ParseException {
        LingganDataListWrapper<T> lingganDataList = null;
        try {
            if (StringUtils.isEmpty(content)) {
                return null;
            }
            lingganDataList = JSON.parseObject(content, LingganDataListWrapper.class);
            if (lingganDataList.data instanceof JSONArray) {
                // A new list is built on each call, and elements are read as JSON objects in array
                // order. For example, data [{"id":1},{"id":2}] gives a two-element dataList
                // converted to the target class.
                lingganDataList.dataList = new ArrayList<T>();
                for (int i = 0; i < ((JSONArray) lingganDataList.data).size() ; i++) {
                    lingganDataList.dataList.add(JSON.toJavaObject(((JSONArray)lingganDataList.data).getJSONObject(i), clazz));
                }
            } else if (lingganDataList.data instanceof String
                    && (StringUtils.isEmpty((String) lingganDataList.data) || StringUtils.isEqual((String) lingganDataList.data,"[]"))) {
                // data为空字符串或者[]时视为正确，直接返回
            } else {
                throw new ParseException("cannot parse data " + lingganDataList.data);
            }
        } catch (Throwable t) {
            throw new ParseException(t);
        }
        return lingganDataList;
    }
}
