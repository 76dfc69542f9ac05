package com.quavolix.news.event;

/** The user's short video videoId was deleted (or not) from the page whose hashCode is given. */
public class MiniVideoDeleteEvent {
    public final int pageHashCode;
    public final int videoId;
    public final boolean deleted;

    public MiniVideoDeleteEvent(int pageHashCode, int videoId, boolean deleted) {
        this.pageHashCode = pageHashCode;
        this.videoId = videoId;
        this.deleted = deleted;
    }
}
