package com.oblatia.framework.ui.audio.model.entity;

/**
 * Per-item playback details: the loop mode the page asked for (1 = shuffle) and a start offset
 * that the service applies once after the item starts and then clears.
 */
public class AudioDetail {
    public int loopMode;
    public int pendingStartPosition;
}
