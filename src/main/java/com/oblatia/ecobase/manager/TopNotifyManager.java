package com.oblatia.ecobase.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.TaeTopNotifyModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.HashMap;

/**
 * Loads the scrolling notice of the shop pages from the server. Blocks: call it off the main
 * thread.
 */
public class TopNotifyManager {

    private static TopNotifyManager instance;

    public static synchronized TopNotifyManager getInstance() {
        if (instance == null) {
            instance = new TopNotifyManager();
        }
        return instance;
    }

    /** The notice, or null when there is none or the load failed. */
    public TaeTopNotifyModel loadTopNotify(Context context) {
        try {
            HttpResult result = EcoHttpManager.getInstance().requestGet(context, HttpMethod.TOP_NOTIFY, new HashMap<String, String>());
            if (result == null || !result.isSuccess() || result.getResult() == null) {
                return null;
            }
            JsonObject root = new JsonParser().parse(result.getResult().toString()).getAsJsonObject();
            if (!root.has("status") || !root.get("status").getAsBoolean() || !root.has("data") || root.get("data").isJsonNull()) {
                return null;
            }
            return new Gson().fromJson(root.get("data"), TaeTopNotifyModel.class);
        } catch (Exception e) {
            return null;
        }
    }
}
