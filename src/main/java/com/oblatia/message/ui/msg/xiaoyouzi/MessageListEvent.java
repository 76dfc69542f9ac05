/*
 * Carries a list of message models from XiaoyouziController to EventBus subscribers, with loadMore
 * marking a load-older result and hasReadMessages marking that read messages exist alongside the
 * unread ones shown.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

/**
 * 消息列表通知事件
 *
 */
 public class MessageListEvent {

    private List<MessageAdapterModel> messages;
    private boolean loadMore;
    private boolean hasReadMessages;

    /**
     * Leaves hasReadMessages false; the controller also posts this form with a null list when no
     * messages are found.
     */
    public MessageListEvent(List<MessageAdapterModel> messages, boolean loadMore){
        this.messages = messages;
        this.loadMore = loadMore;
    }
    public MessageListEvent(List<MessageAdapterModel> messages, boolean loadMore,boolean hasReadMessages){
        this.messages = messages;
        this.loadMore = loadMore;
        this.hasReadMessages= hasReadMessages;
    }

    public List<MessageAdapterModel> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageAdapterModel> messages) {
        this.messages = messages;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean hasReadMessagesFlag() {
        return hasReadMessages;
    }
}
