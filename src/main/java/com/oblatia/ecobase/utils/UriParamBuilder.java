package com.oblatia.ecobase.utils;

import com.google.gson.Gson;
import com.oblatia.dilutions.uri.UriBuilder;

import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the "params" value of an app link: the parameters as a JSON object, base64-encoded (the
 * form UrlUtils and the router read).
 */
public class UriParamBuilder {

    public static String build(String key, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UriBuilder.base64Encode(params.toString());
    }

    public static String build(Map<String, Object> values) {
        return UriBuilder.base64Encode(new JSONObject(values).toString());
    }

    /** The parameters as a JSON object, base64-encoded when encode is set. */
    public static String build(Map<String, ?> values, boolean encode) {
        String json = new JSONObject(values).toString();
        return encode ? UriBuilder.base64Encode(json) : json;
    }

    /** A JSON text read as the type given; null for none or a malformed one. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
