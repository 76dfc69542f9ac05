package com.oblatia.message.model;

import org.json.JSONObject;

/**
 * The other side of a private chat as their homepage answers it (ChatController.fetchChatInfo);
 * empty when the page could not be read.
 */
public class ChatInfo {
    private final JSONObject homepage;

    public ChatInfo() {
        this(new JSONObject());
    }

    public ChatInfo(JSONObject homepage) {
        this.homepage = homepage;
    }
}
