package com.quavolix.crsdk.event;

/**
 * An ad video started playing (action 0), so any other playing video stops.
 */
public class VideoEvent {
    public final int action;
    public final Object data;

    public VideoEvent(int action, Object data) {
        this.action = action;
        this.data = data;
    }
}
