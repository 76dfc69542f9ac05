/*
 * Watches for app-not-responding events and records them as APM events. startMonitor reads the ANR
 * switch in the TaskRunner work callback, where a non-null result means enabled. Its finish
 * callback then starts an ANRWatchDog whose listener passes each ANRError to reportAnr. reportAnr
 * turns the error into a stack-trace string inside a task submitted to TaskManager. saveAnrEvent
 * wraps that string with the current page name in an "apm_anr" ApmBean2 and hands it to
 * ApmManager.onEvent.
 */
package com.oblatia.common.new_apm.a;

import android.content.Context;
import android.util.Log;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.oblatia.common.new_apm.ApmManager;
import com.oblatia.common.new_apm.c.LogTag;
import com.oblatia.common.new_apm.d.ApmConfigReader;
import com.oblatia.common.new_apm.db.ApmBean2;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class AnrMonitor {

    public void startMonitor(final Context context) {
        try {
            TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    // Returning null marks ANR detection as off; "success" only serves as a
                    // non-null marker for onFinish.
                    boolean isAnrEnable = ApmConfigReader.getInstance().isAnrEnabled(context);
                    if (!isAnrEnable) {
                        return null;
                    }
                    return "success";
                }

                @Override
                public void onFinish(Object result) {
                    if (result == null) {
                        return;
                    }
                    LogUtil.info(LogTag.TAG, "启用ANR检测");
                    // Each call to startMonitor that finds ANR enabled starts a separate watchdog.
                    new ANRWatchDog().setANRListener(new ANRWatchDog.ANRListener() {
                        @Override
                        public void onAppNotResponding(ANRError error) {
                            reportAnr(error);
                        }
                    }).start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAnr(final ANRError error) {
        try {
            TaskManager.getInstance().submit("anr", new Runnable() {
                @Override
                public void run() {
                    // A null error leaves the callstack empty, so saveAnrEvent records nothing.
                    String callstack = "";
                    if (error != null) {
                        callstack = Log.getStackTraceString(error);
                    }
                    saveAnrEvent(callstack);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void saveAnrEvent(String callstack) {
        try {
            // Empty stacks are dropped, so an event always carries a callstack.
            if (StringUtils.isEmpty(callstack)) {
                return;
            }
            ApmBean2 event = new ApmBean2();
            event.path = "apm_anr";
            JSONObject json = new JSONObject();
            // The page lookup has its own catch, so a failure here still records the callstack. A
            // null page name becomes the text "null" through "" + null.
            try {
                json.put("page", "" + ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentPageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            json.put("callstack", callstack);
            // The attributes are stored as a JSON string, for example
            // {"page":"...","callstack":"..."}.
            event.attributes = json.toString();
            ApmManager.getInstance().onEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String identity(String name) {
        return name;
    }


}
