/*
 * Converts fastjson objects and arrays recursively into React Native writable maps and arrays.
 * Every number becomes a double, strings, booleans and nulls are copied across, and nested objects
 * and arrays recurse. Any other value type throws a RuntimeException that aborts the whole
 * conversion.
 */
package com.quavolix.android.react.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

public class JsonConverter {
    public static WritableNativeMap toWritableMap(JSONObject jsonObject) {
        WritableNativeMap writableMap = new WritableNativeMap();
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            // Null entries are skipped, as are entries whose key StringUtils.isEmpty reports as
            // empty; neither is written to the map.
            if (entry == null) {
                continue;
            }
            Object value = entry.getValue();
            String key = entry.getKey();
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            // A null value is kept as an explicit null under its key.
            if (value == null) {
                writableMap.putNull(key);
            } else if (value instanceof Boolean) {
                writableMap.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                // Integers go in as doubles, so 5 becomes 5.0.
                writableMap.putDouble(key, ((Integer) value).doubleValue());
            } else if (value instanceof Double) {
                writableMap.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                writableMap.putDouble(key, ((Float) value).doubleValue());
            } else if (value instanceof String) {
                writableMap.putString(key, value.toString());
            } else if (value instanceof JSONObject) {
                writableMap.putMap(key, toWritableMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                writableMap.putArray(key, toWritableArray((JSONArray) value));
            } else if (value instanceof Number) {
                // Catches the remaining Number types, such as Long and BigDecimal. Values beyond
                // 2^53 lose precision; for example, the Long 9007199254740993 arrives as
                // 9007199254740992.0.
                writableMap.putDouble(key, ((Number) value).doubleValue());
            } else {
                // Any other type, for example a Date held in the object, stops the whole
                // conversion with this exception.
                throw new RuntimeException("Cannot convert argument of type " + value.getClass());
            }
        }

        return writableMap;
    }


    public static WritableNativeArray toWritableArray(JSONArray jsonArray) {
        WritableNativeArray writableArray = new WritableNativeArray();
        for (Object obj : jsonArray) {
            // Null elements are pushed as nulls so that indexes stay aligned with the source
            // array. The branch order mirrors toWritableMap.
            if (obj == null) {
                writableArray.pushNull();
            } else if (obj instanceof Boolean) {
                writableArray.pushBoolean((Boolean) obj);
            } else if (obj instanceof Integer) {
                writableArray.pushDouble(((Integer) obj).doubleValue());
            } else if (obj instanceof Double) {
                writableArray.pushDouble((Double) obj);
            } else if (obj instanceof Float) {
                writableArray.pushDouble(((Float) obj).doubleValue());
            } else if (obj instanceof String) {
                writableArray.pushString(obj.toString());
            } else if (obj instanceof JSONObject) {
                writableArray.pushMap(toWritableMap((JSONObject) obj));
            } else if (obj instanceof JSONArray) {
                writableArray.pushArray(toWritableArray((JSONArray) obj));
            } else if (obj instanceof Number) {
                writableArray.pushDouble(((Number) obj).doubleValue());
            } else {
                throw new RuntimeException("Cannot convert argument of type " + obj.getClass());
            }
        }
        return writableArray;
    }
}
