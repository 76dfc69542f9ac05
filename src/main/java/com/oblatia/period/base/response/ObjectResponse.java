/*
 * BaseResponse that parses the data string into one object of the given class with fastjson,
 * stored as data2.
 */
package com.oblatia.period.base.response;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.HttpResult;

public class ObjectResponse<T> extends BaseResponse {
    public T data2;
    public ObjectResponse(HttpResult httpResult, Class<T> clazz) {
        // The default cache time here is 0, while ListResponse defaults to -1.
        this(httpResult, clazz, 0);
    }

    public ObjectResponse(HttpResult httpResult, Class<T> clazz, long cacheTime) {
        super(httpResult, cacheTime);
        try {
            if (data != null) {
                data2 = JSON.parseObject(data, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
