/*
 * Parses a socket chat frame's JSON into envelope fields plus a ChatModel built from its data, and
 * keeps the raw and Base64 texts. The envelope's sn, status, id, from, to and time are copied onto
 * the chat message, overriding what the body carries. The five-argument constructor then lets the
 * caller override sn, status and type once more.
 */
package com.oblatia.pushsdk.model;

import org.json.JSONObject;

/**
 * A chat frame from the socket: its envelope (sn, status, type, from, to, id, time) and the chat
 * message in its "data".
 */
public class PeerModel extends BaseBizMsgModel {
    public String sn;
    public int status;
    public int type;
    public String jsonString;
    public String jsonStringBase64;
    public ChatModel chatModel;

    public PeerModel(String jsonString, String jsonStringBase64) {
        this.jsonString = jsonString;
        this.jsonStringBase64 = jsonStringBase64;
        try {
            JSONObject json = new JSONObject(jsonString);
            sn = json.optString("sn", null);
            status = json.optInt("status");
            type = json.optInt("type");
            // This class's type field hides the base one, and getType() reads the base field, so
            // both must be set.
            super.type = type;
            chatModel = parseChat(json);
        } catch (Exception e) {
            // Not JSON: no chat message.
        }
    }

    public PeerModel(String sn, int status, int type, String jsonString, String jsonStringBase64) {
        this(jsonString, jsonStringBase64);
        this.sn = sn;
        this.status = status;
        this.type = type;
        super.type = type;
        if (chatModel != null) {
            chatModel.sn = sn;
            chatModel.msg_status = status;
        }
    }

    /**
     * data may be a nested object or a string holding JSON. Missing or empty data gives no chat
     * message, and a string that is not JSON throws, which leaves chatModel null in the
     * constructor.
     */
    private static ChatModel parseChat(JSONObject json) throws Exception {
        Object data = json.opt("data");
        JSONObject body;
        if (data instanceof JSONObject) {
            body = (JSONObject) data;
        } else if (data instanceof String && ((String) data).length() > 0) {
            body = new JSONObject((String) data);
        } else {
            return null;
        }
        ChatModel chat = new ChatModel(body);
        chat.sn = json.optString("sn", null);
        chat.msg_status = json.optInt("status");
        chat.msg_id = json.optString("id", null);
        // from replaces the body's from_id only when present, and time is copied only when
        // present.
        if (json.has("from")) {
            chat.msg_from = json.optString("from");
        }
        chat.msg_to = json.optString("to", null);
        if (json.has("time")) {
            chat.msg_time = json.optString("time");
        }
        return chat;
    }

    public ChatModel getChatModel() {
        return chatModel;
    }
}
