/*
 * Process-wide singleton that keeps one server configuration response in an MMKV store and answers
 * feature-switch queries from it. updateConfig merges the incoming data.config modules over the
 * stored ones and saves the incoming response carrying that merged config. Every read parses the
 * stored text again and falls back to an empty object, an empty string or the caller's default
 * when data is missing or malformed.
 */
package com.oblatia.seeyoubaby.common.controller;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.sdk.core.StringUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class BabyDoorHelper {

    private MMKVStore sharedPrefs;

    private static final String SP_NAME = "BabyDoorHelper_SP_Name";

    private static final String CONFIG_KEY = "AppCofig_key";


    private BabyDoorHelper() {
        // Needs AppContext to be initialised before the first getInstance call, since the store is
        // opened here.
        sharedPrefs = new MMKVStore(AppContext.getContext(), SP_NAME);
    }

    public static BabyDoorHelper getInstance() {
        // The holder class is loaded on first use, so the instance is created lazily and only
        // once.
        return BabyDoorHelper.Holder.INSTANCE;
    }

    /**
     * 将新配置合并到本地配置后保存
     */
    public void updateConfig(String doorData) {
        try {
            // Empty input leaves the stored config untouched.
            if (StringUtils.isNotEmpty(doorData)) {
                JSONObject tempObj = new JSONObject(doorData);
                JSONObject appObj = tempObj.getJSONObject("data");
                JSONObject apartmentConfigObj = appObj.getJSONObject("config");
                JSONObject localConfigObj = getConfigObject();
                if (apartmentConfigObj.length() > 0) {
                    Iterator<String> iterator = apartmentConfigObj.keys();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        // Each incoming module replaces the stored module whole. With stored
                        // {"a":{"open":true},"b":{}} and incoming {"a":{"open":false}}, the result
                        // is {"a":{"open":false},"b":{}}. A value that is not an object throws,
                        // and nothing is saved.
                        localConfigObj.put(next, apartmentConfigObj.getJSONObject(next));
                    }
                }
                // Writing back into appObj changes tempObj, so the saved text keeps the incoming
                // response's other fields with the merged config.
                appObj.put("config", localConfigObj);
                String finalData = tempObj.toString();
                sharedPrefs.putString(BabyDoorHelper.CONFIG_KEY, finalData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getStoredConfig() {
        return sharedPrefs.getString(CONFIG_KEY, "");
    }

    /**
     * A missing module makes optJSONObject return null; the following call then throws, the
     * exception is caught, and defaultValue is returned. A missing "open" flag also yields
     * defaultValue.
     */
    public boolean isOpen(String key, boolean defaultValue) {
        try {
            JSONObject jsonObject = getConfigObject();
            JSONObject moduleConfigObj = jsonObject.optJSONObject(key);
            return moduleConfigObj.optBoolean("open", defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public JSONObject getConfigObject() {
        try {
            // Returns a newly parsed object each call, so changes made to it are never written
            // back to the store.
            JSONObject jsonObject = parseStoredConfig();
            JSONObject appObj = jsonObject.getJSONObject("data");
            return appObj.getJSONObject("config");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public String getConfigString() {
        try {
            JSONObject jsonObject = parseStoredConfig();
            JSONObject appObj = jsonObject.getJSONObject("data");
            // Returns the config as text, or an empty string when nothing usable is stored.
            return appObj.getString("config");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private JSONObject parseStoredConfig() {
        String storedConfig = getStoredConfig();
        try {
            // When nothing is stored or the text is not a JSON object, parsing throws and an empty
            // object is returned.
            return new JSONObject(storedConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    private static class Holder {
        static BabyDoorHelper INSTANCE = new BabyDoorHelper();
    }

}
