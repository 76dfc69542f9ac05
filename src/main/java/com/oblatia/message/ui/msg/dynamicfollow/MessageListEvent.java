/*
 * Event posted on EventBus with the loaded message models. The list is null when there were no
 * stored messages, so subscribers must check it.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

public class MessageListEvent {
    private List<MessageAdapterModel> messageList;

    public MessageListEvent(List<MessageAdapterModel> messageList) {
        this.messageList = messageList;
    }

    public List<MessageAdapterModel> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageAdapterModel> messageList) {
        this.messageList = messageList;
    }
}
