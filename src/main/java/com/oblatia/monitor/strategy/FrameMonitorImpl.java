/*
 * Performs full frame monitoring in the main process. init registers lifecycle and configuration
 * callbacks, records the screen size, and prepares the log directory. It also binds the messenger
 * when the context is enabled, loads MonitorConfig, installs a threshold filter and restores
 * persisted flags. start launches a LogThread and subscribes to ChoreographerFrames, so each frame
 * delta reaches the overlay. A delta the filter rates 1 fills the shared DropFramesBean and
 * flushes the log thread. Counting started activities lets the frame chain pause in the
 * background, unless setDebug keeps it running.
 */
package com.oblatia.monitor.strategy;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;

import com.oblatia.frame.FrameMonitor;
import com.oblatia.frame.FrameMonitorContext;
import com.oblatia.frame.FrameRateFilter;
import com.oblatia.monitor.bean.DropFramesBean;
import com.oblatia.monitor.services.MessengerClient;
import com.oblatia.monitor.services.log.LogThread;
import com.oblatia.monitor.store.FileManager;
import com.oblatia.monitor.store.MonitorFlags;
import com.oblatia.monitor.util.ScreenMetrics;
import com.oblatia.monitor.view.DefaultMonitorListener;
import com.oblatia.monitor.view.MonitorListener;
import com.oblatia.monitor.view.SnackbarMonitor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class FrameMonitorImpl
        implements Application.ActivityLifecycleCallbacks, FrameMonitor, ChoreographerFrames.FrameListener, LogThread.Callback {
    /**
     * True while at least one activity is started, and flipped only when startedCount crosses
     * zero.
     */
    private boolean started = false;
    /**
     * Set by setDebug; when true, the frame chain keeps running after the app leaves the
     * foreground.
     */
    private boolean keepInBackground;
    private FrameRateFilter frameJudge;
    /**
     * Class names of attached activities; duplicates are allowed, and destroying an activity
     * removes the first matching name.
     */
    private List<String> activityNames = new ArrayList<>();
    private MessengerClient messenger = new MessengerClient();
    private boolean running;
    private Application application;
    private MonitorListener overlay;
    /**
     * The most recently started activity, held weakly so that it can still be collected.
     */
    private WeakReference<Activity> currentActivity;
    private LogThread monitorThread;
    /**
     * Counts started minus stopped activities; above zero means the app is in
     * the foreground.
     */
    private long startedCount;
    /**
     * isSupported stores the send result here, isActive stores the negation of its result, and
     * isReady returns whatever was stored last.
     */
    private boolean dropFramesFlag;

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public FrameMonitor setFilter(FrameRateFilter filter) {
        // A null filter is ignored, and the current filter stays in place.
        if (filter != null) {
            this.frameJudge = filter;
        }
        return this;
    }

    @Override
    public FrameRateFilter getFilter() {
        return frameJudge;
    }

    @Override
    public FrameMonitor init(Application application, FrameMonitorContext frameMonitorContext) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // Keeps ScreenMetrics current after configuration changes, such as a rotation that swaps
        // width and height.
        this.application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                DisplayMetrics dm = application.getResources().getDisplayMetrics();
                ScreenMetrics.width = dm.widthPixels;
                ScreenMetrics.height = dm.heightPixels;
            }

            @Override
            public void onLowMemory() {
            }
        });

        FileManager.getInstance().setApplication(application);
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        ScreenMetrics.width = dm.widthPixels;
        ScreenMetrics.height = dm.heightPixels;

        // Called only so that the log directory is created early; the returned File is not used.
        FileManager.getInstance().getLogDir();

        if (FrameMonitorContext.getInstance().isEnabled()) {
            messenger.init(application);
        }

        // Must run before the filter and flag checks below, which read thresholds and flags from
        // MonitorConfig.
        MonitorConfig.getInstance().init(application, frameMonitorContext);

        // Thresholds are read on every call, so config changes apply at once. With lower
        // 16,000,000 and upper 32,000,000, a delta of 40,000,000 ns gives 1, 20,000,000 gives 0
        // and 10,000,000 gives -1.
        frameJudge = new FrameRateFilter() {
            @Override
            public int convertToFrames(long deltaNanos) {
                MonitorConfig.Thresholds thresholds = MonitorConfig.getInstance().getThresholds();
                if (deltaNanos >= thresholds.upper) {
                    return 1;
                } else if (deltaNanos > thresholds.lower) {
                    return 0;
                } else return -1;
            }
        };

        // Without FLAG_VIEW_VISIBLE, the overlay stays null here, and no overlay callbacks run
        // until setEnabled is called. The overlay is created before start, so start can re-init a
        // SnackbarMonitor.
        if (MonitorConfig.getInstance().hasFlag(MonitorFlags.FLAG_VIEW_VISIBLE)) {
            setEnabled(true);
        }
        if (MonitorConfig.getInstance().hasFlag(MonitorFlags.FLAG_BACKGROUND_MONITOR)) {
            setDebug(true);
        }
        if (MonitorConfig.getInstance().hasFlag(MonitorFlags.FLAG_MONITOR_RUNNING)) {
            start();
        }

        return this;
    }

    @Override
    public FrameMonitor setEnabled(boolean enabled) {
        // The overlay is swapped only when its type differs, and the persisted flag changes only
        // on a swap. Repeated calls with the same value do nothing.
        if (enabled) {
            if (!(overlay instanceof SnackbarMonitor)) {
                if (overlay != null)
                    overlay.reset();
                overlay = new SnackbarMonitor();
                overlay.init(activityNames, currentActivity);
                MonitorConfig.getInstance().addFlag(MonitorFlags.FLAG_VIEW_VISIBLE);
            }
        } else {
            if (!(overlay instanceof DefaultMonitorListener)) {
                if (overlay != null)
                    overlay.reset();
                overlay = new DefaultMonitorListener();
                overlay.init(activityNames, currentActivity);
                MonitorConfig.getInstance().removeFlag(MonitorFlags.FLAG_VIEW_VISIBLE);
            }
        }
        return this;
    }

    @Override
    public FrameMonitor start() {
        if (running) return this;
        running = true;
        // Quits any leftover log thread, so at most one is writing at a time.
        if (monitorThread != null) {
            try {
                monitorThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            monitorThread = null;
        }
        File dir = FileManager.getInstance().getLogDir();
        // When no directory can be made, there is no log thread. Frames still reach the overlay,
        // but onFrame records no drops.
        if (dir != null) {
            monitorThread = new LogThread(dir, this);
            monitorThread.start();
        }
        // ChoreographerFrames is a singleton, so starting it again removes its pending callback
        // before posting a new one.
        ChoreographerFrames.getInstance().start().addListener(this);
        if (overlay != null && overlay instanceof SnackbarMonitor) {
            overlay.init(activityNames, currentActivity);
        }
        MonitorConfig.getInstance().addFlag(MonitorFlags.FLAG_MONITOR_RUNNING);
        return this;
    }

    @Override
    public FrameMonitor stop() {
        if (!running) return this;
        if (monitorThread != null) {
            try {
                monitorThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            monitorThread = null;
        }
        ChoreographerFrames.getInstance().stop().removeListener(this);
        // stop also switches to DefaultMonitorListener and clears FLAG_VIEW_VISIBLE. A later start
        // therefore shows no Snackbar until setEnabled(true) is called.
        setEnabled(false);
        running = false;
        MonitorConfig.getInstance().removeFlag(MonitorFlags.FLAG_MONITOR_RUNNING);
        return this;
    }

    @Override
    public FrameMonitor setDebug(boolean enabled) {
        keepInBackground = enabled;
        if (enabled) {
            MonitorConfig.getInstance().addFlag(MonitorFlags.FLAG_BACKGROUND_MONITOR);
        } else {
            MonitorConfig.getInstance().removeFlag(MonitorFlags.FLAG_BACKGROUND_MONITOR);
        }
        return this;
    }

    @Override
    public boolean isSupported() {
        // Sends message code 2 and caches the result. When the context is disabled, the last
        // cached value is returned instead.
        if (FrameMonitorContext.getInstance().isEnabled()) {
            Message message = Message.obtain();
            message.what = 2;
            dropFramesFlag = messenger.send(message);
        }
        return dropFramesFlag;
    }

    @Override
    public boolean isActive() {
        // Sends message code 3, then stores the opposite of the result, so isReady afterwards
        // reports its negation.
        if (FrameMonitorContext.getInstance().isEnabled()) {
            Message message = Message.obtain();
            message.what = 3;
            boolean flag = messenger.send(message);
            dropFramesFlag = !flag;
            return flag;
        }
        return false;
    }

    @Override
    public boolean isReady() {
        return dropFramesFlag;
    }

    @Override
    public FrameMonitor attachActivity(Activity activity) {
        if (activity == null) return this;
        // The name is recorded even while the overlay is inactive, in the list that is passed to
        // overlay.init.
        activityNames.add(activity.getClass().getName());
        if (isOverlayActive()) {
            overlay.onCreate(activity);
        }
        return this;
    }

    private boolean isOverlayActive() {
        return running && overlay != null;
    }

    /**
     * Every delta goes to the overlay. Only a delta rated 1, with a ready log thread, is recorded
     * into DropFramesBean and then flushed.
     */
    @Override
    public void onFrame(long deltaNanos) {
        if (isOverlayActive()) {
            overlay.onProgress(deltaNanos);
        }
        if (frameJudge.convertToFrames(deltaNanos) == 1) {
            if (monitorThread != null && monitorThread.isReady()) {
                recordDropFrame(deltaNanos);
                monitorThread.flush();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When moving from activity A to activity B, B starts (count 2) before A stops (count 1),
        // so the switch never pauses monitoring.
        startedCount++;
        currentActivity = new WeakReference<>(activity);
        if (!started) {
            if (startedCount > 0) {
                started = true;
                resumeMonitoring();
            }
        }
        if (isOverlayActive()) {
            overlay.onResume(activity);
        }
    }

    /**
     * Activity resume is passed on as the overlay's onPause, and activity pause as its onStop.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (isOverlayActive()) {
            overlay.onPause(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isOverlayActive()) {
            overlay.onStop(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (started) {
            if (startedCount <= 0) {
                started = false;
                pauseMonitoring();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityNames.remove(activity.getClass().getName());
        if (isOverlayActive()) {
            overlay.onDestroy(activity);
        }
    }

    /**
     * Only the frame chain stops, while the listener and running stay set, so resumeMonitoring can
     * restart the chain when an activity starts again.
     */
    private void pauseMonitoring() {
        if (!keepInBackground) {
            if (running && ChoreographerFrames.getInstance().isEnabled()) {
                ChoreographerFrames.getInstance().stop();
            }
        }
    }

    private void resumeMonitoring() {
        if (running && !ChoreographerFrames.getInstance().isEnabled()) {
            ChoreographerFrames.getInstance().start();
        }
    }

    /**
     * Overwrites the fields of the shared DropFramesBean on every drop. When the current activity
     * is gone, the names from the previous drop stay in place.
     */
    private void recordDropFrame(long deltaNanos) {
        DropFramesBean.getInstance().frameCostTime = deltaNanos;
        DropFramesBean.getInstance().happensTime = System.currentTimeMillis();
        if (currentActivity != null && currentActivity.get() != null) {
            DropFramesBean.getInstance().topActivityName = currentActivity.get().getClass().getName();
            DropFramesBean.getInstance().topActivitySimpleName = currentActivity.get().getClass().getSimpleName();
        }
        DropFramesBean.getInstance().isForeground = startedCount > 0;
    }

    /**
     * As the LogThread callback, it sends message code 4 with the DropFramesBean under the key
     * "dropframesbean".
     */
    @Override
    public void onReport(String reportName) {
        if (FrameMonitorContext.getInstance().isEnabled()) {
            Message message = Message.obtain();
            message.what = 4;
            Bundle bundle = new Bundle();
            bundle.putParcelable("dropframesbean", DropFramesBean.getInstance());
            message.obj = bundle;
            messenger.send(message);
        }
    }

    @Override
    public void log(String tag, String msg) {
        FrameMonitorContext.getInstance().log(tag, msg);
    }

}
