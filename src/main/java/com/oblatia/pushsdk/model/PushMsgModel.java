package com.oblatia.pushsdk.model;

import org.json.JSONObject;

/**
 * A push message: its JSON text (type, leap_type, push_type, sn, icon, user_id, message ...) and
 * the same text Base64-encoded as it arrived, plus the socket envelope (id, sn, to, status) and
 * whether the user opened it from a notification.
 */
public class PushMsgModel extends BaseBizMsgModel {
    private final String jsonString;
    private final String jsonStringBase64;

    private int pushType;
    private String icon;
    private long userId;

    public String msg_id;
    private String msg_sn;
    private String msg_to;
    private int status;
    private boolean click;
    /** The channel (PushChannelType) that delivered the message. */
    public int pushChange;

    public PushMsgModel(String jsonString, String jsonStringBase64) {
        this.jsonString = jsonString;
        this.jsonStringBase64 = jsonStringBase64;
        try {
            JSONObject json = new JSONObject(jsonString);
            type = json.optInt("type");
            leapType = json.optInt("leap_type");
            pushType = json.optInt("push_type");
            icon = json.optString("icon", null);
            userId = json.optLong("user_id");
            msg_sn = json.optString("sn", null);
            msg_id = json.optString("id", null);
        } catch (Exception e) {
            // Not JSON: only the raw texts are kept.
        }
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getJsonStringBase64() {
        return jsonStringBase64;
    }

    /** The message as it arrived (Base64), as it is stored. */
    public String getOriginalData() {
        return jsonStringBase64;
    }

    public int getPushType() {
        return pushType;
    }

    public String getIcon() {
        return icon;
    }

    public long getUserId() {
        return userId;
    }

    public String getMsgId() {
        return msg_id;
    }

    public String getMsgSn() {
        return msg_sn;
    }

    public String getMsgTo() {
        return msg_to;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_sn(String msg_sn) {
        this.msg_sn = msg_sn;
    }

    public void setMsg_to(String msg_to) {
        this.msg_to = msg_to;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
