/*
 * Holds a string body that HttpHelper sends as a POST TextBodyRequest, alongside optional params
 * in a map.
 */
package com.oblatia.sdk.common.http;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class TextBodyParams extends HttpParams {
    protected String body;

    public TextBodyParams(String pBody, Map<String, String> params) {
        super(params);
        this.body = pBody;
    }

    public TextBodyParams(String pBody) {
        super(null);
        this.body = pBody;
    }

    public TextBodyParams(Map params) {
        super(null);
        // Serializes the whole map to JSON with fastjson, for example {a=1} becomes {"a":1}, and
        // leaves the params map empty.
        body = JSON.toJSONString(params);
    }

    @Override
    public String getBody() {
        return this.body;
    }

    @Override
    public int getType() {
        return HttpParams.TYPE_POST;
    }
}
