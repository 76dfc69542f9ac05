/*
 * Reads and writes the parameters carried in an Intent or Bundle under the extra uri-call-param.
 * That extra is a JSON text whose params member holds the parameters, either as a nested object or
 * as a string of JSON. The getters catch their own errors and fall back to the empty string or a
 * default, while mergeUriCallParams updates the JSON and mirrors each value as a typed extra on
 * the route's intent.
 */
package com.oblatia.framework.ui.helper;

import android.content.Intent;
import android.os.Bundle;

import com.oblatia.dilutions.navigation.RouteInfo;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * uri 相关的参数获取
 *
 */
public class UriCallParams {

    public static final String PARAMS_KEY = "params";

    public static boolean hasUriCallParam(Intent intent) {
        if (intent == null) return false;

        Bundle bundle = intent.getExtras();
        return hasUriCallParamInBundle(bundle);
    }

    /**
     * True only for a non-empty string under that key; Bundle.getString gives null when the value
     * stored there isn't a String.
     */
    public static boolean hasUriCallParamInBundle(Bundle bundle) {
        if (bundle == null) return false;

        String json = bundle.getString("uri-call-param");
        return !StringUtils.isEmpty(json);
    }


    /**
     * 取出 uri-call-param 中 params 内的单个参数
     */
    public static String getUriCallParamValue(String key, Bundle mBundle) {
        // Returns the empty string when the bundle is null, the JSON can't be parsed, params is
        // missing or the key is absent. getString turns a nested params object into its JSON text,
        // so both forms parse, and a JSON null value comes back as the text null.
        try {
            String json = mBundle.getString("uri-call-param");
            if (!StringUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                String valueJson = jsonObject.getString(PARAMS_KEY);
                if (!StringUtils.isEmpty(valueJson)) {
                    JSONObject valuesJsonObject = new JSONObject(valueJson);
                    if (valuesJsonObject.has(key)) {
                        Object value = valuesJsonObject.get(key);
                        if (value != null) {
                            if (value instanceof Integer) {
                                return value + "";
                            }
                            return value.toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getUriCallParamOrDefault(String key, String defaultValue, Bundle mBundle) {
        try {
            // Unlike getUriCallParamValue, a missing params member or key yields defaultValue
            // without an exception, because optString and opt return empty or null.
            String json = mBundle.getString("uri-call-param");
            if (!StringUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                String valueJson = jsonObject.optString(PARAMS_KEY);
                if (!StringUtils.isEmpty(valueJson)) {
                    jsonObject = new JSONObject(valueJson);
                    Object value = jsonObject.opt(key);
                    if (value != null) {
                        if (value instanceof Integer) {
                            return "" + (Integer) value;
                        }
                        return value.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getParamsJson(Bundle mBundle) {
        try {
            String json = mBundle.getString("uri-call-param");
            if (!StringUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // A nested params object comes back as its JSON text; a missing params throws and
                // ends in the empty string.
                return jsonObject.getString(PARAMS_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getUriCallParamFromIntent(String key, Intent activityParentLocalIntent) {
        // The intent must not be null, since getExtras runs outside any try; null extras only make
        // the lookup return the empty string.
        Bundle bundle = activityParentLocalIntent.getExtras();
        return getUriCallParamOrDefault(key, "", bundle);
    }

    /**
     * Adds params to a route before it starts (from a route interceptor): each entry goes into the
     * "params" object of the intent's uri-call-param JSON, replacing a value of the same key, and
     * is put on the intent as a typed extra too, as the router puts a route's own params.
     */
    public static void mergeUriCallParams(RouteInfo routeInfo, Map<String, Object> params) throws JSONException {
        // Existing JSON that can't be parsed throws JSONException to the caller before any extra
        // is written, so the intent is left unchanged.
        if (routeInfo == null || routeInfo.getIntent() == null || params == null) return;
        Intent intent = routeInfo.getIntent();
        String json = intent.getStringExtra("uri-call-param");
        JSONObject callJson = StringUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        Object current = callJson.opt(PARAMS_KEY);
        // For example, params stored as the string {"a":1} and merged with a=2 and b="x" ends as
        // the nested object {"a":2,"b":"x"}, with extra a as an int and extra b as a String.
        JSONObject values = current instanceof JSONObject ? (JSONObject) current
                : current instanceof String && !StringUtils.isEmpty((String) current) ? new JSONObject((String) current)
                : new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // With Android's JSONObject a null value removes the key from params, and since it
            // matches no branch in putExtra it adds no extra.
            values.put(entry.getKey(), entry.getValue());
            putExtra(intent, entry.getKey(), entry.getValue());
        }
        callJson.put(PARAMS_KEY, values);
        intent.putExtra("uri-call-param", callJson.toString());
    }

    private static void putExtra(Intent intent, String key, Object value) {
        // The boxed types are tested before Serializable, which they all implement, so they become
        // typed extras; a value that isn't Serializable is kept in the JSON only.
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
    }
}
