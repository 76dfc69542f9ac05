package com.oblatia.frame;

/**
 * What the host app gives the frame monitor: whether its debug output is on, where a detected
 * drop is reported (with the stack of the main thread), and the drop standard in frames. One
 * instance is published per process.
 */
public abstract class FrameMonitorContext {
    private static FrameMonitorContext instance;

    public static FrameMonitorContext getInstance() {
        return instance;
    }

    public static void setInstance(FrameMonitorContext context) {
        instance = context;
    }

    public abstract boolean isEnabled();

    public abstract void log(String message, String stackTrace);

    public abstract int getSampleRate();
}
