package com.oblatia.framework.ui.helper;

import android.content.Intent;
import android.os.Bundle;

import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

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

    public static boolean hasUriCallParamInBundle(Bundle bundle) {
        if (bundle == null) return false;

        String json = bundle.getString("uri-call-param");
        return !StringUtils.isEmpty(json);
    }


    /**
     * 取出 uri-call-param 中 params 内的单个参数
     */
    public static String getUriCallParamValue(String key, Bundle mBundle) {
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
                String valueJson = jsonObject.getString(PARAMS_KEY);
                return valueJson;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getUriCallParamFromIntent(String key, Intent activityParentLocalIntent) {
        Bundle bundle = activityParentLocalIntent.getExtras();
        return getUriCallParamOrDefault(key, "", bundle);
    }
}
