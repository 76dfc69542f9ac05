/*
 * Sets up the APM monitors for the app, starting from one shared instance. init starts the crash
 * detector and then registers a filter on the activity lifecycle tracker. Each time the tracker
 * consults that filter, initModules runs. initModules picks a context and checks the APM switch.
 * When the switch is on, it starts the frame monitor (only once), then the ANR monitor, and builds
 * the event writer and the uploader. recordEvent, onEvent and flush send work on to the writer and
 * the uploader, and they do nothing until initModules has got past the switch check.
 */
package com.oblatia.common.new_apm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.oblatia.common.new_apm.a.AnrMonitor;
import com.oblatia.common.new_apm.c.LogTag;
import com.oblatia.common.new_apm.d.ApmConfigReader;
import com.oblatia.common.new_apm.db.ApmBean2;
import com.oblatia.common.new_apm.e.CrashDetector;
import com.oblatia.common.new_apm.frame.FrameMonitorLauncher;
import com.oblatia.common.new_apm.report.ApmDataUploader;
import com.oblatia.common.new_apm.report.ApmEventWriter;
import com.oblatia.common.new_apm.lifecycle.ActivityLifecycleTracker;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;

public class ApmManager {
    private static ApmManager instance;
    private Context context;
    private AnrMonitor anrMonitor;
    private FrameMonitorLauncher pageMonitor;
    private ActivityLifecycleTracker lifecycleWatcher;
    private CrashDetector collector;
    private ApmDataUploader monitor;
    /**
     * Set before any module is built, so a later init call returns early even if the first one
     * threw partway through.
     */
    private boolean initialized = false;
    private ApmEventWriter eventReporter;

    /**
     * Creates the shared instance lazily; synchronized so that two threads racing here still get
     * the same object.
     */
    public synchronized static ApmManager getInstance() {
        if (instance == null) {
            instance = new ApmManager();
        }
        return instance;
    }

    public void init(Application application) {
        try {
            if (application == null) {
                LogUtil.info(LogTag.TAG, "application为空");
                return;
            }
            if (initialized) {
                LogUtil.info(LogTag.TAG, "已经初始化过了");
                return;
            }
            this.initialized = true;
            LogUtil.info(LogTag.TAG, "执行初始化");
            collector = new CrashDetector();
            collector.start(application);
            lifecycleWatcher = new ActivityLifecycleTracker(application);
            // The filter accepts every activity; it serves as a hook that runs initModules
            // whenever the tracker asks about an activity.
            lifecycleWatcher.setListener(new ActivityLifecycleTracker.ActivityFilter() {
                @Override
                public boolean accept(Activity activity) {
                    initModules(activity);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(LogTag.TAG, "执行初始化异常");
        }
    }

    /**
     * Context order: the activity's application context first, then AppContext, and only if no
     * context is held yet. With a null activity, a context set on an earlier call is kept.
     */
    private void initModules(Activity activity) {
        try {
            if (activity != null) {
                this.context = activity.getApplicationContext();
            }
            if (this.context == null && AppContext.getContext() != null) {
                this.context = AppContext.getContext();
            }
            boolean isEnable = ApmConfigReader.getInstance().isApmEnabled(this.context);
            // Returning here leaves the writer and uploader null, so recordEvent, onEvent and
            // flush all do nothing.
            if (!isEnable) {
                return;
            }
            if (this.pageMonitor == null) {
                this.pageMonitor = new FrameMonitorLauncher();
                this.pageMonitor.start(activity.getApplication());
            }
            // Unlike pageMonitor, the ANR monitor, writer and uploader are built anew on every
            // call that gets past the switch.
            anrMonitor = new AnrMonitor();
            anrMonitor.startMonitor(context);

            this.eventReporter = new ApmEventWriter(this.context);
            this.monitor = new ApmDataUploader(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void flush() {
        if (this.monitor != null) {
            // 开始上传Apm
            this.monitor.startSchedule();
        }
    }

    /**
     * Null until initModules has run at least once.
     */
    public Context getContext() {
        return context;
    }

    public void recordEvent(String path, HashMap<String, Object> attrs) {
        if (this.eventReporter != null) {
            this.eventReporter.recordEvent(path, attrs);
        }
    }

    public void onEvent(ApmBean2 data) {
        if (this.eventReporter != null) {
            this.eventReporter.onEvent(data);
        }
    }

}
