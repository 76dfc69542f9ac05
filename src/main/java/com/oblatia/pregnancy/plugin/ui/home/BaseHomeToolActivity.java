/*
 * Base for home tool screens that adds an asynchronous lookup of the current pregnancy week.
 * doGetWeekAndDay submits a WeekTask to the TaskManager group HOME_TASK_NAME. The task reads weeks
 * and days through a CalendarToPregnancyHome created by ProtocolInterpreter, floors the week at 0,
 * and delivers it to WeekListener.onWeekLoaded on the UI thread. The task holds the activity and
 * the listener only weakly, while weekListener keeps the listener strongly reachable. For URI
 * launches, onDestroy cancels the group and drops the task's references.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Intent;

import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.plugin.proxy.calendar.CalendarToPregnancyHome;
import com.oblatia.pregnancy.plugin.ui.tools.ToolTabBaseActivity;
import com.oblatia.sdk.common.task.TaskManager;

import java.lang.ref.WeakReference;

public abstract class BaseHomeToolActivity extends ToolTabBaseActivity {


    public static final String HOME_TASK_NAME = "Home_GetWeekCount_TaskGroup";

    /**
     * 是否是来自URI协议进入页面的参数
     */
    public boolean isFromUri() {
        Intent intent = getIntent();
        return UriParams.hasParams(intent);
    }

    public void doGetWeekAndDay(WeekListener listener) {
        weekListener = listener;
        // The existing task is reused only while it still points at this listener; a replaced or
        // collected listener makes get() differ, so a fresh task is built.
        if (weekTask == null || weekTask.listenerRef.get() != listener) {
            weekTask = new WeekTask(this, listener);
        }
        // The same WeekTask instance can be submitted repeatedly; each run overwrites its week
        // field.
        TaskManager.getInstance().submit(HOME_TASK_NAME, weekTask);
    }

    private WeekTask weekTask;
    // the task holds the listener weakly: the screen keeps it until the week is loaded
    private WeekListener weekListener;

    private static class WeekTask implements Runnable {

        public WeekTask(BaseHomeToolActivity activity, WeekListener listener) {
            this.activityRef = new WeakReference<>(activity);
            this.listenerRef = new WeakReference<>(listener);
        }

        public void clearRefs() {
            if (activityRef != null)
                activityRef.clear();
            if (listenerRef != null)
                listenerRef.clear();
        }

        private WeakReference<BaseHomeToolActivity> activityRef;
        private WeakReference<WeekListener> listenerRef;
        /**
         * Starts at 0 and keeps the last run's value when the lookup returns null or an empty
         * array.
         */
        private int week;

        @Override
        public void run() {
            ProtocolInterpreter protocolInterpreter = ProtocolInterpreter.getDefault();
            CalendarToPregnancyHome tool = protocolInterpreter.create(CalendarToPregnancyHome.class);
            int[] pregnancyWeeksAndDays = tool.getPregnancyWeeksAndDays();
            if (pregnancyWeeksAndDays != null && pregnancyWeeksAndDays.length > 0) {
                week = pregnancyWeeksAndDays[0];
            }
            // Only index 0 (weeks) is used; for example [-2, 3] yields 0 and [12, 4] yields 12.
            week = week < 0 ? 0 : week;
            // If the activity has been collected, the result is dropped silently.
            BaseHomeToolActivity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WeekListener listener = listenerRef.get();
                        if (listener != null)
                            listener.onWeekLoaded(week);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {

        try {
            // Only URI launches cancel the group; exceptions are swallowed so super.onDestroy
            // always runs.
            if (isFromUri()) { //有参数一般都是URI协议的进入
                TaskManager.getInstance().cancel(HOME_TASK_NAME);
                if (weekTask != null) {
                    weekTask.clearRefs();
                }
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    public interface WeekListener {
        void onWeekLoaded(int week);
    }
}
