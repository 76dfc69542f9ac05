/*
 * Converts fastjson JSONObject and JSONArray trees into Android Bundle and ArrayList values for
 * passing to React Native, and turns a color string into a color int. toBundle and toList call
 * each other to handle nested objects and arrays at any depth.
 */
package com.quavolix.android.react.util;

import android.graphics.Color;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class ReactBundleUtils {
    /**
     * 转换颜色
     * 以#开头按颜色值解析，否则从皮肤资源中获取，失败返回-1
     */
    public static int parseColor(String colorValue) {
        // A blank value, or a skin lookup that throws, yields -1. A malformed value starting with
        // # is not caught here: Color.parseColor throws IllegalArgumentException to the caller.
        if (StringUtils.isBlank(colorValue))
            return -1;
        if (!StringUtils.startsWith(colorValue, "#")) {
            try {
                return SkinManager.getInstance().getSkinValue("color", colorValue, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        } else {
            return Color.parseColor(colorValue);
        }
    }

    public static ArrayList<Object> toList(JSONArray jsonArray) {
        ArrayList<Object> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            Object object = jsonArray.get(i);
            // Null elements are dropped, so later indices shift: [1, null, 2] becomes [1, 2].
            if (object == null) {
                continue;
            }
            if (object instanceof JSONObject) {
                list.add(toBundle((JSONObject) object));
            } else if (object instanceof JSONArray) {
                list.add(toList((JSONArray) object));
            } else {
                list.add(object);
            }

        }
        return list;
    }

    /**
     * JSONObject转换Bundle
     */
    public static Bundle toBundle(JSONObject jsonObject) {
        Bundle nativeBundle = new Bundle();
        if (jsonObject != null)
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                if (entry == null) {
                    continue;
                }

                String key = entry.getKey();
                // Entries with an empty key are skipped, while a null value is kept as a null
                // string under its key.
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                Object obj = entry.getValue();
                if (obj == null) {
                    nativeBundle.putString(key, null);
                    continue;
                }

                if (obj instanceof JSONObject) {
                    nativeBundle.putBundle(key, ReactBundleUtils.toBundle((JSONObject) obj));
                } else if (obj instanceof JSONArray) {
                    // Arrays become an ArrayList stored as Serializable, with nested objects
                    // inside already converted to Bundles.
                    nativeBundle.putSerializable(key, toList((JSONArray) obj));
                } else if (obj instanceof String) {
                    nativeBundle.putString(key, (String) obj);
                } else if (obj instanceof Boolean) {
                    nativeBundle.putBoolean(key, (Boolean) obj);
                } else if (obj instanceof Double) {
                    nativeBundle.putDouble(key, (Double) obj);
                } else if (obj instanceof Integer) {
                    nativeBundle.putInt(key, (Integer) obj);
                } else if (obj instanceof Long) {
                    nativeBundle.putLong(key, (Long) obj);
                } else if (obj instanceof Number) {
                    nativeBundle.putDouble(key, ((Number) obj).doubleValue());
                } else {
                    throw new RuntimeException("Cannot convert argument of type " + obj);
                }
            }
        return nativeBundle;
    }
}
