/*
 * Uncaught exception handler that turns a crash into a stack-trace string of at most 1000
 * characters and reports it through GaController. Only in debug or test environments does it also
 * show the trace as a long toast.
 */
package com.oblatia.framework.crash;

import android.os.Looper;
import android.widget.Toast;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.common.taskold.TaskRunner;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "GACrashHandler";

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(thread, ex);
    }

    private void handleException(Thread thread, Throwable ex) {
        String trace = getStackTraceText(ex, 1000);
        GaController.getInstance(AppContext.getContext()).reportCrash(trace);
        if (ConfigManager.getInstance(AppContext.getContext()).isDebug() || ConfigManager.getInstance(AppContext.getContext()).isTestEnv()) {
            showToast(trace);
        }
    }

    private void showToast(final String message) {
        TaskRunner.execute(AppContext.getContext(), "", new TaskRunner.TaskCallback() {
        	
            @Override
            public void onFinish(Object result) {}

            @Override
            public Object onExcute() {
                // The task runs on a worker thread, which needs its own Looper before a Toast can
                // be shown there; Looper.loop then keeps that thread running its message loop.
                Looper.prepare();
                Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
                Looper.loop();
                return null;
            }
        });

    }

    private String getStackTraceText(Throwable e, int size) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        String res = writer.toString();
        // A size of zero or less disables truncation; a 2500-character trace is cut to its first
        // 1000 characters.
        if (size > 0 && res.length() >= size) {
            res = res.substring(0, size);
        }
        printWriter.close();
        return res;
    }

}
