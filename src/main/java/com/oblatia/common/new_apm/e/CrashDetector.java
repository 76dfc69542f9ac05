/*
 * Turns on crash recording. start queues a background task, and only when the APM config enables
 * crashes does that task create a CrashSaveHandler, initialise the crash tool controller, and
 * register the handler with it.
 */
package com.oblatia.common.new_apm.e;

import android.content.Context;

import com.oblatia.common.new_apm.d.ApmConfigReader;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtil;
import com.tool.crashtool.CrashToolController2;

public class CrashDetector {

    private CrashSaveHandler crashHandler;

    public void start(final Context context) {
        // This try only guards submitting the task; exceptions thrown inside run are not caught
        // here.
        try {
            TaskManager.getInstance().submit("opt", new Runnable() {
                @Override
                public void run() {
                    if (!ApmConfigReader.getInstance().isCrashEnabled(context)) {
                        return;
                    }
                    // The handler is reused across repeated start calls, but init and registration
                    // run again on every enabled call.
                    if (null == crashHandler) {
                        crashHandler = new CrashSaveHandler(context);
                    }
                    CrashToolController2.getInstance().init();
                    CrashToolController2.getInstance().addUncaughtExceptionHandler(crashHandler);

                    LogUtil.info("ApmTag", "启用闪退检测");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
