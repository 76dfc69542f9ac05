/*
 * Carries one result from YoumaController's loaders to EventBus subscribers. loadMore is false for
 * a fresh load and true for an older-page load, and a null list means the database returned no
 * messages.
 */
package com.oblatia.message.ui.msg.youma;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

public class YoumaEvent {

    private List<MessageAdapterModel> messages;
    private boolean loadMore;

    public YoumaEvent(List<MessageAdapterModel> messages, boolean loadMore) {
        this.messages = messages;
        this.loadMore = loadMore;
    }

    public List<MessageAdapterModel> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageAdapterModel> messages) {
        this.messages = messages;
    }

    public boolean getLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
