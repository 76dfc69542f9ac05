/*
 * Implements FrameMonitor without any effect. init does nothing, the setters and start and stop
 * return this monitor, all status queries return false, and getFilter returns a fixed filter. That
 * filter rates every delta 0, so nothing ever counts as a drop.
 */
package com.oblatia.monitor.strategy;

import android.app.Activity;
import android.app.Application;

import com.oblatia.frame.FrameMonitor;
import com.oblatia.frame.FrameMonitorContext;
import com.oblatia.frame.FrameRateFilter;

public class NoOpMonitor implements FrameMonitor {
    /**
     * The same filter instance is returned on every call, because setFilter never replaces it.
     */
    private FrameRateFilter judge = new FrameRateFilter() {
        @Override
        public int convertToFrames(long deltaNanos) {
            return 0;
        }
    };

    @Override
    public FrameMonitor init(Application application, FrameMonitorContext context) {
        return this;
    }

    @Override
    public FrameMonitor attachActivity(Activity activity) {
        return this;
    }

    @Override
    public FrameMonitor setFilter(FrameRateFilter filter) {
        return this;
    }

    @Override
    public FrameRateFilter getFilter() {
        return judge;
    }

    @Override
    public FrameMonitor setEnabled(boolean enabled) {
        return this;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public FrameMonitor setDebug(boolean enabled) {
        return this;
    }

    @Override
    public FrameMonitor start() {
        return this;
    }

    @Override
    public FrameMonitor stop() {
        return this;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
