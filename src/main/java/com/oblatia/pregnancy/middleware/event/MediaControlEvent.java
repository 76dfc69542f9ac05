package com.oblatia.pregnancy.middleware.event;

/** A command to the screens that play media; type 1 pauses them. */
public class MediaControlEvent {
    public int type;

    public MediaControlEvent(int type) {
        this.type = type;
    }
}
