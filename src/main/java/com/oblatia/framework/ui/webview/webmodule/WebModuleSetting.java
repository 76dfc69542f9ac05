package com.oblatia.framework.ui.webview.webmodule;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.storage.ConfigStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Template packages set on this device (they win over the door's H5SourceModule list for the same
 * template): a json array of {"reg", "src", "appKey"} kept in ConfigStore under
 * KEY_LOCAL_SETTING, and whether that list changed since the templates were last loaded.
 */
public class WebModuleSetting {

    public static final String KEY_LOCAL_SETTING = "WebModuleLocalSetting";

    private static volatile boolean hasChange;

    /** One template package: its name (reg), the zip url (src) and its code-push key. */
    public static class WebModuleLocalSettingData {
        public String reg;
        public String src;
        public String appKey;
    }

    public static List<WebModuleLocalSettingData> getWebModuleLocalSettingData(Context context) {
        List<WebModuleLocalSettingData> list = new ArrayList<>();
        try {
            String json = ConfigStore.getString(KEY_LOCAL_SETTING, context);
            if (TextUtils.isEmpty(json)) {
                return list;
            }
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null || TextUtils.isEmpty(item.optString("reg"))) {
                    continue;
                }
                WebModuleLocalSettingData data = new WebModuleLocalSettingData();
                data.reg = item.optString("reg");
                data.src = item.optString("src");
                data.appKey = item.optString("appKey");
                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void setHasChange(boolean change) {
        hasChange = change;
    }
}
