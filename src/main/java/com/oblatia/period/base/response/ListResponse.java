/*
 * BaseResponse that parses the data string into a list of the given class with fastjson.
 */
package com.oblatia.period.base.response;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

public class ListResponse<T> extends BaseResponse {
    public List<T> dataList;

    public ListResponse(HttpResult httpResult, Class<T> clazz) {
        this(httpResult, clazz, -1);
    }

    public ListResponse(HttpResult httpResult, Class<T> clazz, long cacheTime) {
        super(httpResult, cacheTime);
        try {
            // data is non-null only for a code 0 response, and parse failures are printed and
            // leave dataList null.
            if (data != null) {
                dataList = JSON.parseArray(data, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
