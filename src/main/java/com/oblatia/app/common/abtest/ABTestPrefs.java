/*
 * Stores A/B test data in the preference file pref_abtest: the server JSON text, a comma-joined
 * set of local experiment names and an offline flag. A timestamp is kept separately in ConfigStore
 * under a key suffixed with the app version, so a new version reads "0" until it is set again. One
 * instance is shared, built on the application context.
 */
package com.oblatia.app.common.abtest;

import android.content.Context;
import android.support.annotation.NonNull;

import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.storage.PrefStore;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashSet;

/**
 * ABTest 持久化存储类，不要修改 SharedPreference 的 name 和 key
 */
public class ABTestPrefs extends PrefStore {
    private static ABTestPrefs instance;

    private static final String KEY_BEAN = "ABTestBean";
    /**
     * Resolves to "ABTestBean_Local_Exp".
     */
    private static final String KEY_LOCAL_EXP = KEY_BEAN +"_Local_Exp";
    private static final String PREF_NAME = "pref_abtest";

    private static final String PREF_TAG = "ABTestPref";

    private static final String KEY_IS_OFFLINE = "key_is_offline";

    private static final String KEY_TIMESTAMP_NEW_VERSION = "abtest_timestamp_new_version";

    /**
     * The pref name is set right after construction so every read and write below targets
     * pref_abtest.
     */
    private ABTestPrefs(@NonNull Context context) {
        super(context);
        setPrefName(PREF_NAME);
    }

    public static ABTestPrefs getInstance(Context context) {
        // Double-checked: the lock is taken only while no instance exists, and the application
        // context is kept so the singleton holds no activity.
        if (instance == null) {
            synchronized (ABTestPrefs.class) {
                if (instance == null) {
                    instance = new ABTestPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 获取 abtest 的 Json 文本
     */
    public String getBeanJson() {
        return getString(KEY_BEAN, "");
    }

    /**
     * 设置 abtest 的 Json 文本
     */
    public void setBeanJson(String value) {
        putString(KEY_BEAN, value);
    }

    public String getTimestamp() {
        String timestamp = "0";
        try {
            // A missing or empty value, or any exception while reading, leaves the default "0".
            String timestamp_config = ConfigStore.getString(KEY_TIMESTAMP_NEW_VERSION + AppVersionUtil.getAppVersion(context), context);
            if (!StringUtils.isEmpty(timestamp_config)) {
                timestamp = timestamp_config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public void setTimestamp(String timestamp){
        try {
            ConfigStore.setString(KEY_TIMESTAMP_NEW_VERSION + AppVersionUtil.getAppVersion(context),timestamp,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isTimestampZero(){
        String timestamp = getTimestamp();
        // Compared with "0", the default getTimestamp returns when nothing is stored.
        return timestamp.equalsIgnoreCase("0");
    }

    public HashSet<String> getLocalExps() {
        String local_json = getString(KEY_LOCAL_EXP, "");
        HashSet<String> localExps = new HashSet<>();
        if (!StringUtils.isEmpty(local_json)) {
            // Splits on commas into a set, so "a,b,a" gives a, b.
            String[] expArray = local_json.split(",");
            for (String string:expArray) {
                localExps.add(string);
            }
        }
        return localExps;
    }

    public String joinExps(HashSet<String> localExps) {
        StringBuffer sb = new StringBuffer();
        if (localExps != null) {
            for (String string:localExps) {
                // A comma goes before every element but the first, so an empty or null set gives
                // ""; element order follows the HashSet, not insertion order.
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(string);
            }
        }
        return sb.toString();
    }

    public String saveLocalExps(HashSet<String> localExps) {
        String joinExps = joinExps(localExps);
        // An empty join is not written, so an emptied set leaves the old stored list in place
        // while "" is returned.
        if (!StringUtils.isEmpty(joinExps)) {
            putString(KEY_LOCAL_EXP, joinExps);
        }
        return joinExps;
    }

    public void setOffline(boolean isOffline) {
        putBooleanAndCommit(KEY_IS_OFFLINE, isOffline);
    }

    public boolean isOffline() {
        return getBoolean(KEY_IS_OFFLINE, false);
    }
}
