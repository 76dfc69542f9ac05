package com.oblatia.pushsdk.model;

import org.json.JSONObject;

/**
 * One private chat message, as sent over and received from the socket.
 */
public class ChatModel extends BaseBizMsgModel {
    public String sn;
    public String msg_id;
    public String msg_from;
    public String msg_to;
    public String msg_time;
    public int msg_status;
    public String session_id;
    public String content;
    /** 1 text, 2 image, 7 and up other kinds. */
    public int media_type;
    public String url;
    public String image_local_url;
    public boolean isGif;
    public String from_name;
    public String from_avatar;
    public String to_name;
    public int chat_type;
    public int user_type;
    public int isfake;
    public String promotion;
    /** 0 sending, 1 sent, 2 failed. */
    public int isSend;
    public int unread;
    public String block_version;
    /** The chat screen's own state of a row: upload progress of a picture, its file name, the row's id in the chat table. */
    public int imageSendProgress;
    public String image_file_name;
    public int rowid;
    /** Whether the row shows a time line, and the time of the last line shown above it. */
    public boolean isShowTime;
    public long lastShowTime;
    /** A row that shows only the chat's hint. */
    public boolean isOnlyShowHint;
    /** The page a tap on the message's content opens. */
    public String content_uri;
    /** A picture's size in pixels, read from its url. */
    public int width;
    public int height;
    /** An official account's message: its title line and picture. */
    public String title;
    public String content_image;

    public ChatModel() {
    }

    /** Reads the message body ("data" of a socket frame). */
    public ChatModel(JSONObject data) {
        content = data.optString("content", null);
        media_type = data.optInt("media_type");
        url = data.optString("url", null);
        isGif = data.optBoolean("is_gif");
        from_name = data.optString("from_name", null);
        from_avatar = data.optString("from_avatar", null);
        to_name = data.optString("to_name", null);
        chat_type = data.optInt("chat_type");
        user_type = data.optInt("user_type");
        isfake = data.optInt("isfake");
        promotion = data.optString("promotion", null);
        session_id = data.optString("session_id", null);
        title = data.optString("title", null);
        content_image = data.optString("content_image", null);
        if (data.has("from_id")) {
            msg_from = data.optString("from_id");
        }
    }

    /** The message body sent as "data" of a chat frame. */
    public String getSendJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("media_type", media_type);
            json.put("url", url);
            json.put("is_gif", isGif);
            json.put("from_id", msg_from);
            json.put("from_name", from_name);
            json.put("from_avatar", from_avatar);
            json.put("to_name", to_name);
            json.put("chat_type", chat_type);
            json.put("user_type", user_type);
            json.put("isfake", isfake);
            json.put("session_id", session_id);
            json.put("time", msg_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return "ChatModel{sn=" + sn + ", from=" + msg_from + ", to=" + msg_to + ", media_type=" + media_type
                + ", status=" + msg_status + "}";
    }
}
