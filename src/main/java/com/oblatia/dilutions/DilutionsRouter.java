package com.oblatia.dilutions;

import com.alibaba.fastjson.JSON;
import com.oblatia.dilutions.uri.UriBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The router under the name the modules call it by: every call opens its route through
 * UiInterpreter. A route given as scheme + path + map carries the map as its base64 "params";
 * a whole uri with a map hands the map on as the request's args.
 */
public class DilutionsRouter {
    private static final DilutionsRouter INSTANCE = new DilutionsRouter();

    public static DilutionsRouter getInstance() {
        return INSTANCE;
    }

    public boolean open(String url) {
        UiInterpreter interpreter = UiInterpreter.getInstance();
        return interpreter != null && interpreter.open(url);
    }

    public boolean open(String url, Map<String, ?> params) {
        UiInterpreter interpreter = UiInterpreter.getInstance();
        return interpreter != null && interpreter.open(url,
                params == null ? null : new HashMap<String, Object>(params));
    }

    public boolean open(String scheme, String path, Map<String, ?> params) {
        return open(UriBuilder.buildUri(scheme, path, params == null ? "" : JSON.toJSONString(params)));
    }

    public boolean navigate(String url) {
        return open(url);
    }

    public boolean navigate(String url, Map<String, ?> params) {
        return open(url, params);
    }

    public boolean navigate(String scheme, String path, Map<String, ?> params) {
        return open(scheme, path, params);
    }

    public boolean openUri(String url) {
        return open(url);
    }

    public boolean openUri(String url, Map<String, ?> params) {
        return open(url, params);
    }

    public boolean openWithParams(String url, Map<String, ?> params) {
        return open(url, params);
    }

    public boolean openPath(String scheme, String path, Map<String, ?> params) {
        return open(scheme, path, params);
    }

    public boolean openPage(String scheme, String path, Map<String, ?> params) {
        return open(scheme, path, params);
    }
}
