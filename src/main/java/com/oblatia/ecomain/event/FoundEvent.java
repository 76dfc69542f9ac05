package com.oblatia.ecomain.event;

/**
 * A discover feed's video page closed: how long its video played (ms) and the video's source.
 */
public class FoundEvent {
    public final long playedTime;
    public final String source;

    public FoundEvent(long playedTime, String source) {
        this.playedTime = playedTime;
        this.source = source;
    }

    /** The feed's post whose video played: none named (0) on the video page's event. */
    public long getItemId() {
        return 0;
    }

    /** What the feed records for the post: the video's source. */
    public String getMsg() {
        return source;
    }
}
