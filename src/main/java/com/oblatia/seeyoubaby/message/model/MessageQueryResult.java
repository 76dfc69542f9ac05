package com.oblatia.seeyoubaby.message.model;

import java.util.List;

/**
 * One page of the notification list: its messages, whether it continues the list (incremental)
 * or reloads it, whether an incremental fetch failed (empty), and the message the next page
 * starts after (null when there is no next page).
 */
public class MessageQueryResult {

    private List<BabyMessageModel> messages;
    private boolean incremental;
    private boolean empty;
    private BabyMessageModel cursor;

    public List<BabyMessageModel> getMessages() {
        return messages;
    }

    public void setMessages(List<BabyMessageModel> messages) {
        this.messages = messages;
    }

    public boolean isIncremental() {
        return incremental;
    }

    public void setIncremental(boolean incremental) {
        this.incremental = incremental;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public BabyMessageModel getCursor() {
        return cursor;
    }

    public void setCursor(BabyMessageModel cursor) {
        this.cursor = cursor;
    }
}
