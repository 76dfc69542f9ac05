package com.quavolix.news.event;

/**
 * What an article page's web view did: its page finished loading, or the page's data came or
 * failed. The timestamp is the page's creation time, which tells the page its own events apart.
 */
public class NewsWebViewEvent {
    public enum EventType {
        LOAD_ON_PAGE_FINISH,
        LOAD_DATA_SUCCESS,
        LOAD_DATA_FAIL
    }

    private final long timestamp;
    private final EventType type;

    public NewsWebViewEvent(long timestamp, EventType type) {
        this.timestamp = timestamp;
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public EventType getType() {
        return type;
    }
}
