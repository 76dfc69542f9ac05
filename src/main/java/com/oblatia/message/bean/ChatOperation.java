/*
 * Mutable pair of a socket operation key and the chat it applies to, with a getter and setter for
 * each. Neither value is checked for null.
 */
package com.oblatia.message.bean;

import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.model.SocketOperationKey;

public class ChatOperation {

    private SocketOperationKey key;
    private ChatModel          chat;

    public ChatOperation(SocketOperationKey key, ChatModel chat) {
        this.key = key;
        this.chat = chat;
    }

    public SocketOperationKey getKey() {
        return key;
    }

    public void setKey(SocketOperationKey key) {
        this.key = key;
    }

    public ChatModel getChat() {
        return chat;
    }

    public void setChat(ChatModel chat) {
        this.chat = chat;
    }
}
