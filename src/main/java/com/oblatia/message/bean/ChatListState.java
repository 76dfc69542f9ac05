/*
 * Pairs a page of chat models with a more-to-load flag. The constructor replaces a null list with
 * an empty ArrayList, so chats starts non-null.
 */
package com.oblatia.message.bean;

import com.oblatia.pushsdk.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

public class ChatListState {

    public List<ChatModel> chats;
    public boolean         hasMore;

    public ChatListState(List<ChatModel> chats, boolean hasMore) {
        this.chats = chats;
        this.hasMore = hasMore;
        if (null == this.chats) {
            this.chats = new ArrayList<>();
        }
    }
}
