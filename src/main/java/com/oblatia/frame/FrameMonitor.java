package com.oblatia.frame;

import android.app.Activity;
import android.app.Application;

/**
 * A frame-drop monitor: set up once per process, then started and stopped; each setter returns
 * the monitor for chaining.
 */
public interface FrameMonitor {
    FrameMonitor init(Application application, FrameMonitorContext frameMonitorContext);

    FrameMonitor attachActivity(Activity activity);

    FrameMonitor setFilter(FrameRateFilter filter);

    FrameRateFilter getFilter();

    FrameMonitor setEnabled(boolean enabled);

    FrameMonitor setDebug(boolean enabled);

    FrameMonitor start();

    FrameMonitor stop();

    boolean isRunning();

    boolean isSupported();

    boolean isActive();

    boolean isReady();
}
