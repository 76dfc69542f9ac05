/*
 * Reads and writes cached config entries, kept as JSON strings in DoorPreference with one string
 * per key, each holding a status flag and a data object. getData parses the string and returns its
 * data object, and getValue picks one property from that object. getStatus reads the status flag
 * with fastjson. These readers fall back to defaults instead of throwing. putStatus writes a
 * minimal entry that holds only a status, and callbacks maps each key to one DoorCallback.
 */
package com.oblatia.app.common.door;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class DoorConfig<T> {
    /**
     * 状态key
     */
    public static final String STATUS_KEY = "status";
    /**
     * 类型类别key
     */
    public static final String TYPE_KEY = "type";
    /**
     * data key
     */
    public static final String DATA_KEY = "data";
    /**
     * 消息key
     */
    public static final String MESSAGE_KEY = "message";

    /**
     * 按key保存的回调，每个key只对应一个回调
     */
    public static HashMap<String, DoorCallback> callbacks = new HashMap<>();

    /**
     * 获取data中propertyKey对应的值
     * @param mContext
     * @param key
     * @param propertyKey
     * @return
     */
    public static Object getValue(@NonNull Context mContext, String key, String propertyKey) {

        // Returned only when the stored entry has no data object; with nothing stored, getData
        // gives an empty object and the result here is null.
        Object defaultValue = new Object();
        JSONObject dataObj = getData(mContext, key);
        if (dataObj != null) {
            return dataObj.opt(propertyKey);
        }
        return defaultValue;
    }

    /**
     * 获取data中propertyKey对应的值，出错时返回默认值
     *
     * @param key
     * @param propertyKey
     * @param rValueDef
     * @return
     */
    public static <T> T getValue(@NonNull Context mContext, @NonNull String key, String propertyKey,
            T rValueDef) {
        try {
            Object defaultValue = rValueDef;
            JSONObject dataObj = getData(mContext, key);
            if (dataObj != null && dataObj.has(propertyKey)) {
                // The cast is unchecked under erasure, so the catch covers read failures only, and
                // a value of another type reaches the caller as is. A key present with JSON null
                // returns JSONObject.NULL rather than the default.
                return (T) dataObj.opt(propertyKey);
            }
            return (T) defaultValue;
        } catch (Exception e) {
            return rValueDef;
        }
    }

    /**
     * 获取data对应的JSONObject ,本地没有数据时返回空json
     */
    public static JSONObject getData(@NonNull Context mContext, @NonNull String key) {
        JSONObject mainData = new JSONObject();
        try {
            String ruleData = getString(mContext, key);
            if (TextUtils.isEmpty(ruleData)) {
                // A missing or empty string gives an empty object, not null.
                return mainData;
            }
            // Becomes null when the stored JSON has no object under data; a parse failure keeps
            // the empty object.
            mainData = new JSONObject(ruleData).optJSONObject(DATA_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainData;
    }

    /**
     * 获取status对应的key, 如果没有key对应的Json文档,或者值为空或者为空字符串，则返回默认值
     * @param mContext
     * @param key
     * @return 默认获取key对应的status状态，如果没有请求到数据，则默认返回false
     */
    public static boolean getStatus(@NonNull Context mContext, @NonNull String key) {
        return getStatus(mContext, key, false);
    }

    /**
     * 获取status对应的key, 如果没有key对应的Json文档,或者值为空或者为空字符串，则返回默认值
     * @param mContext
     * @param key
     * @param rValueDef
     * @return
     */
    public static boolean getStatus(@NonNull Context mContext, @NonNull String key,
            boolean rValueDef) {
        boolean defaultValue = rValueDef;
        try {
            String ruleData = getString(mContext, key);
            if (!StringUtil.isEmpty(ruleData)) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(ruleData);
                // A missing status makes getBoolean return null, and unboxing it throws, so the
                // catch keeps rValueDef. Example: a stored entry with only a data object and a
                // default of true returns true.
                defaultValue = jsonObject.getBoolean(STATUS_KEY);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getString(@NonNull Context mContext, @NonNull String key) {
        return DoorPreference.getString(key, mContext);
    }

    public static void clearAll( @NonNull Context mContext) {
        DoorPreference.getInstance(mContext).clear();
    }

    public static void removeKey( @NonNull Context mContext, @NonNull String key) {
        DoorPreference.getInstance(mContext).remove(key);
    }

    public static void putString(@NonNull Context mContext, String key, String result) {
        DoorPreference.getInstance(mContext).putString(key, result);
    }

    public static void putStatus(Context mContext, String key, boolean status) {
        JSONObject object = new JSONObject();
        try {
            object.put(DoorConfig.STATUS_KEY, status);
            // Writes an entry such as {"status":true}. getStatus then reads true, while getData
            // returns null for it, so getValue with a default gives that default.
            putString(mContext, key, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerCallback(String key, DoorCallback func) {
        // A second registration for the same key replaces the first; only an error is logged.
        if (callbacks.containsKey(key)) {
            LogUtil.e("Door has callback for this key:" + key);
        }
        callbacks.put(key, func);
    }
}
