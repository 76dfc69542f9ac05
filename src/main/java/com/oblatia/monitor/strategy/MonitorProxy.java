/*
 * Gives callers one FrameMonitor singleton. init picks a delegate by process type:
 * FrameMonitorImpl, LightMonitor or NoOpMonitor. Every other method forwards to that delegate. Any
 * call made before init dereferences a null delegate and throws a NullPointerException. Chained
 * calls return the delegate's result, which for the shown delegates is the delegate itself rather
 * than this proxy.
 */
package com.oblatia.monitor.strategy;

import android.app.Activity;
import android.app.Application;

import com.oblatia.frame.FrameMonitor;
import com.oblatia.frame.FrameMonitorContext;
import com.oblatia.frame.FrameRateFilter;
import com.oblatia.monitor.util.ProcessUtils;

public class MonitorProxy implements FrameMonitor {
    /**
     * Null until init runs, and a later init replaces it with a new instance.
     */
    private FrameMonitor delegate;
    private static final MonitorProxy INSTANCE = new MonitorProxy();

    private MonitorProxy() {
    }

    @Override
    public boolean isRunning() {
        return delegate.isRunning();
    }

    @Override
    public FrameMonitor attachActivity(Activity activity) {
        return delegate.attachActivity(activity);
    }

    @Override
    public FrameMonitor setFilter(FrameRateFilter filter) {
        return delegate.setFilter(filter);
    }

    @Override
    public FrameRateFilter getFilter() {
        return delegate.getFilter();
    }

    @Override
    public FrameMonitor init(Application application, FrameMonitorContext frameMonitorContext) {
        // A null context is rejected before anything is stored.
        if (frameMonitorContext == null) {
            throw new RuntimeException("FrameMonitorContext null");
        }

        // Must come before delegate.init, because FrameMonitorImpl.init reads
        // FrameMonitorContext.getInstance().
        FrameMonitorContext.setInstance(frameMonitorContext);

        int processType = ProcessUtils.getProcessType(application);
        delegate = null;
        // The main process gets full monitoring, the monitor process the light monitor, and
        // anything else the no-op monitor.
        switch (processType) {
            case ProcessUtils.ProcessType.PROCESS_MAIN:
                delegate = new FrameMonitorImpl();
                break;
            case ProcessUtils.ProcessType.PROCESS_FRAMEMONITOR:
                delegate = new LightMonitor();
                break;
            case ProcessUtils.ProcessType.PROCESS_OTHER:
                delegate = new NoOpMonitor();
                break;
            default:
                delegate = new NoOpMonitor();
                break;
        }
        delegate.init(application, frameMonitorContext);
        return this;
    }

    @Override
    public FrameMonitor setEnabled(boolean enabled) {
        return delegate.setEnabled(enabled);
    }

    @Override
    public FrameMonitor start() {
        return delegate.start();
    }

    @Override
    public FrameMonitor stop() {
        return delegate.stop();
    }

    @Override
    public FrameMonitor setDebug(boolean enabled) {
        return delegate.setDebug(enabled);
    }

    @Override
    public boolean isSupported() {
        return delegate.isSupported();
    }

    @Override
    public boolean isActive() {
        return delegate.isActive();
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    public static MonitorProxy getInstance() {
        return INSTANCE;
    }
}
