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
}
