package com.oblatia.framework.requester;

import com.oblatia.sdk.common.http.HttpParamsProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The headers of a @UserDefinedHeader request: only what the method adds, kept in its header
 * order (0 any, 1 as added, 2 sorted by name).
 */
class OrderedHeaderParams implements HttpParamsProvider {

    private final Map<String, String> headers;

    OrderedHeaderParams(int headerOrder) {
        if (headerOrder == 1) {
            headers = new LinkedHashMap<>();
        } else if (headerOrder == 2) {
            headers = new TreeMap<>();
        } else {
            headers = new HashMap<>();
        }
    }

    @Override
    public Map<String, String> generate() {
        return headers;
    }
}
