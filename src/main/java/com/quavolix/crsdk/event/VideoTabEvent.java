package com.quavolix.crsdk.event;

/**
 * A change of the video tab that its count-down ad follows, by code, with a value.
 */
public class VideoTabEvent {
    public final int code;
    public final int value;

    public VideoTabEvent(int code, int value) {
        this.code = code;
        this.value = value;
    }
}
