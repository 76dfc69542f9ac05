package com.quavolix.news.event;

/** A news video started (true) or stopped (false) playing. */
public class VideoPlayEvent {
    public final boolean playing;

    public VideoPlayEvent(boolean playing) {
        this.playing = playing;
    }
}
