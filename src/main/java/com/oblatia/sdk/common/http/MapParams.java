/*
 * Converts a raw map of any key and value types into string params for a GET request. Keys pass
 * through String.valueOf, and null values stay null. For example, {1: 2.5} becomes {"1": "2.5"}.
 */
package com.oblatia.sdk.common.http;

import java.util.Map;

public class MapParams extends HttpParams {

    public MapParams(Map params) {
        // The base map starts empty, because the raw map cannot be passed through as Map<String,
        // String>.
        super(null);
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                this.params.put(String.valueOf(key), value == null ? null : String.valueOf(value));
            }
        }
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public int getType() {
        return HttpParams.TYPE_GET;
    }
}
