package com.quavolix.crsdk.listener;

/**
 * Follows an animated ad: its start, each frame shown, and its end (whether it played through).
 * Each does nothing unless overridden.
 */
public abstract class AnimProgressListener {
    public void animStart() {
    }

    public void animProgress(int curFrame, int frameCnt) {
    }

    public void animEnd(boolean isSucc) {
    }
}
