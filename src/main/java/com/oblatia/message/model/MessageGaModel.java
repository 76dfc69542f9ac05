package com.oblatia.message.model;

import android.net.Uri;

import com.oblatia.framework.util.Base64Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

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
            String params = parsed.getQueryParameter("params");
            if (params != null && params.length() > 0) {
                JSONObject json = new JSONObject(new String(Base64Util.decode(params)));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    uriUrlParams.put(key, json.optString(key));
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
