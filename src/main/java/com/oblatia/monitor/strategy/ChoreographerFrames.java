/*
 * Runs a singleton chain of Choreographer frame callbacks that reposts itself while enabled. On
 * each frame it computes the time since the previous frame and passes that delta to weakly held
 * listeners through the visitor accept method. start posts the callback. stop only clears enabled,
 * so the chain ends at the next frame. That frame also resets the baseline, so a restarted chain
 * skips its first frame again.
 */
package com.oblatia.monitor.strategy;

import android.view.Choreographer;

import com.oblatia.monitor.util.WeakReferenceList;

class ChoreographerFrames implements Choreographer.FrameCallback, WeakReferenceList.WeakListVisitor {
    private static final ChoreographerFrames INSTANCE = new ChoreographerFrames();
    /**
     * Zero means there is no baseline yet, and the next doFrame only records its time without
     * notifying anyone.
     */
    private long lastFrameNanos;
    /**
     * Shared with notifyListener, which reads it while forEach visits each listener.
     */
    private long frameDeltaNanos;
    private boolean enabled = false;

    private WeakReferenceList<FrameListener> listeners = new WeakReferenceList<>();

    public static ChoreographerFrames getInstance() {
        return INSTANCE;
    }

    private ChoreographerFrames() {
    }

    public ChoreographerFrames addListener(FrameListener listener) {
        listeners.add(listener);
        return this;
    }

    public ChoreographerFrames removeListener(FrameListener listener) {
        listeners.remove(listener);
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Any pending callback is removed before posting, so only one chain runs and listeners are
     * told once per frame.
     */
    public ChoreographerFrames start() {
        Choreographer.getInstance().removeFrameCallback(this);
        Choreographer.getInstance().postFrameCallback(this);
        enabled = true;
        return this;
    }

    /**
     * The posted callback is not removed here; the chain ends when the next doFrame sees enabled
     * is false.
     */
    public ChoreographerFrames stop() {
        enabled = false;
        return this;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // skip the first frame
        if (lastFrameNanos == 0) {
            lastFrameNanos = frameTimeNanos;
        } else {
            // For example, frame times of 1,000,000,000 and 1,016,666,667 ns give a delta of
            // 16,666,667 ns for every live listener.
            frameDeltaNanos = frameTimeNanos - lastFrameNanos;
            listeners.forEach(this);
        }
        if (enabled) {
            lastFrameNanos = frameTimeNanos;
            Choreographer.getInstance().postFrameCallback(this);
        } else {
            lastFrameNanos = 0;
        }
    }

    @Override
    public void accept(Object target) {
        notifyListener((FrameListener) target);
    }

    public void notifyListener(FrameListener listener) {
        listener.onFrame(frameDeltaNanos);
    }

    public interface FrameListener {
        void onFrame(long deltaNanos);
    }

}
