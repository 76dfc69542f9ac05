package com.quavolix.crsdk.video.core;

/**
 * How far an ad video has got, as its view tells its page (each step posts its statistic).
 * The values are chosen.
 */
public enum VideoProgressStatus {
    START(1),
    ONEQUARTER(2),
    HALF(3),
    THREEQUARTER(4),
    COMPLETE(5),
    PAUSE(6),
    CONTINUE(7);

    private final int value;

    VideoProgressStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
