package com.oblatia.pushsdk.model;

import org.json.JSONObject;

/**
 * A login status change of the socket (2 connected, 3 to 5 failures that reconnect, 6 signature
 * refused ...), with the frame it came in.
 */
public class StatusModel extends BaseBizMsgModel {
    public int status;
    public String sn;
    public String jsonString;
    public String jsonStringBase64;

    public StatusModel(String jsonString, String jsonStringBase64) {
        this.jsonString = jsonString;
        this.jsonStringBase64 = jsonStringBase64;
        try {
            JSONObject json = new JSONObject(jsonString);
            status = json.optInt("status");
            sn = json.optString("sn", null);
        } catch (Exception e) {
            // Not JSON: status stays 0.
        }
    }
}
