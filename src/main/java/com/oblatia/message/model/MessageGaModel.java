package com.oblatia.message.model;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.period.base.uri.UriParamHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * A message's jump uri as the GA reports read it: its path, and its "params" (Base64 of a json
 * object) as a map of strings.
 */
public class MessageGaModel {

    private final String uriPath;
    private final Map<String, String> uriUrlParams = new HashMap<>();

    public MessageGaModel(String uri) {
        Uri parsed = Uri.parse(uri == null ? "" : uri);
        uriPath = parsed.getPath() == null ? "" : parsed.getPath();
        try {
            String encoded = parsed.getQueryParameter("params");
            JSONObject params = encoded == null || encoded.length() == 0 ? null : UriParamHelper.parseParams(uri);
            if (params != null) {
                for (String key : params.keySet()) {
                    uriUrlParams.put(key, params.getString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUriPath() {
        return uriPath;
    }

    public Map<String, String> getUriUrlParams() {
        return uriUrlParams;
    }
}
