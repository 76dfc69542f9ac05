/*
 * Carries the options for one app-info request, a main app plus extra apps, and getRequests turns
 * them into the JSON array of request entries.
 */
package com.alibaba.triver.center;

import android.os.Bundle;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppRequestParams implements Serializable {
    //是否使用离线资源
    public boolean notOnline = false;
    //是否使用缓存
    public boolean needCache = true;
    public JSONObject params;
    public String oriUrl;
    /**
     * Holds the appId and version of the main app; a null or "*" version means no specific
     * version.
     */
    public Pair<String,String> mainRequest;
    /**
     * Stored as the type of the main app's record, which getAppInfo compares later.
     */
    public String mainRequestType;
    public Map<String,String> extRequest;
    public Bundle startParams;

    /**
     * Mutates extRequest: it is created when null, and the main appId is removed so that app is
     * not requested twice. The main entry comes first and alone carries params. Any "*" version is
     * left out, so main ("A","*") with extras {A:"1", B:"2"} gives
     * [{appId:A},{appId:B,version:"2"}].
     */
    public JSONArray getRequests() {
        if(extRequest == null){
            extRequest = new HashMap<>();
        }

        if(mainRequest != null){
            extRequest.remove(mainRequest.first);
        }

        JSONArray jsonArray = new JSONArray();

        if (mainRequest != null) {
            JSONObject json = new JSONObject();
            json.put("appId",mainRequest.first);
            if(mainRequest.second != null && !"*".equals(mainRequest.second)){
                json.put("version", mainRequest.second);
            }
            if (params != null) {
                json.put("params", params);
            }
            jsonArray.add(json);
        }

        if (extRequest != null && !extRequest.isEmpty()) {
            Set<String> appIdSet = extRequest.keySet();
            for (String appId : appIdSet) {
                JSONObject json = new JSONObject();
                json.put("appId", appId);
                String version = extRequest.get(appId);
                if (!"*".equals(version)) {
                    json.put("version", version);
                }
                jsonArray.add(json);
            }
        }
        return jsonArray;
    }
}
