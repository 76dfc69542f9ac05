/*
 * Stands in as the monitor for the process that ProcessUtils classifies as PROCESS_FRAMEMONITOR.
 * init only gives the Application to FileManager, so that its directory paths can resolve. Every
 * other call does nothing: it returns this monitor, returns false, or returns a fixed filter.
 */
package com.oblatia.monitor.strategy;

import android.app.Activity;
import android.app.Application;

import com.oblatia.frame.FrameMonitor;
import com.oblatia.frame.FrameMonitorContext;
import com.oblatia.frame.FrameRateFilter;
import com.oblatia.monitor.store.FileManager;

class LightMonitor implements FrameMonitor {
    /**
     * Rates every delta as 0, never as a drop, and setFilter ignores its argument, so this filter
     * is always the one returned.
     */
    private FrameRateFilter judge = new FrameRateFilter() {
        @Override
        public int convertToFrames(long deltaNanos) {
            return 0;
        }
    };

    @Override
    public FrameMonitor init(Application application, FrameMonitorContext frameMonitorContext) {
        FileManager.getInstance().setApplication(application);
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
