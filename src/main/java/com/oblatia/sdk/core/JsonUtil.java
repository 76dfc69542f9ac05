package com.oblatia.sdk.core;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * org.json helpers.
 */
public class JsonUtil {

    /** The object's keys and values (values as org.json holds them); null for a null object. */
    public static HashMap<String, Object> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
