package com.oblatia.ecobase.event;

/**
 * The coin page tells that the user signed in for today's coins.
 */
public class YoubiSignedEvent {
    public final String type;

    public YoubiSignedEvent(String type) {
        this.type = type;
    }
}
