package com.oblatia.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Maps read from text.
 */
public class MapUtils {

    /**
     * The key/value pairs of a JSON object's text, each value as a string; null for text that is
     * not a JSON object.
     */
    public static HashMap<String, String> parse(String json) {
        if (json == null) {
            return null;
        }
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }
}
