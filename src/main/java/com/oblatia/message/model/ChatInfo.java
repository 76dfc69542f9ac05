package com.oblatia.message.model;

import org.json.JSONObject;

/**
 * The other side of a private chat as their homepage answers it (ChatController.fetchChatInfo):
 * their avatar ("avatar") and how the user relates to them ("status", 3 when blacklisted);
 * empty when the page could not be read.
 */
public class ChatInfo {
    public String avatarUrl;
    public int status;

    public ChatInfo() {
        this(new JSONObject());
    }

    public ChatInfo(JSONObject homepage) {
        avatarUrl = homepage.optString("avatar", null);
        status = homepage.optInt("status");
    }
}
