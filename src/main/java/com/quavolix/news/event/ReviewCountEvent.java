package com.quavolix.news.event;

/** The number of reviews of the open news changed (type 1 a review added, 2 one deleted). */
public class ReviewCountEvent {
    public final int type;
    public final boolean success;
    public final int count;

    public ReviewCountEvent(int type, boolean success, int count) {
        this.type = type;
        this.success = success;
        this.count = count;
    }
}
