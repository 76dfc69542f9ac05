package com.quavolix.crsdk.video.event;

/**
 * Whether the SDK's player is playing now; pages keep the screen on while it is.
 */
public class VideoManagerStatus {
    public boolean isPlaying;

    public VideoManagerStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
