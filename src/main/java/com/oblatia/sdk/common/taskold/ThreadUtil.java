package com.oblatia.sdk.common.taskold;

import android.content.Context;

/**
 * The older name of TaskRunner's entry points: each call hands the tasker to TaskRunner.
 */
public class ThreadUtil {

    /** Runs onExcute off the main thread, then onFinish with its result on the main thread. */
    public interface ITasker extends TaskRunner.TaskCallback {
    }

    public static void addTask(Context context, boolean ignoreSerial, String serialGroup, ITasker tasker) {
        TaskRunner.addIoTask(context, ignoreSerial, serialGroup, tasker);
    }

    public static void executeTask(Context context, boolean ignoreSerial, String serialGroup, ITasker tasker) {
        TaskRunner.addIoTask(context, ignoreSerial, serialGroup, tasker);
    }

    public static void runTask(Context context, boolean ignoreSerial, String serialGroup, ITasker tasker) {
        TaskRunner.addIoTask(context, ignoreSerial, serialGroup, tasker);
    }

    public static void runTask(Context context, ITasker tasker) {
        TaskRunner.addTask(context, tasker);
    }

    public static void runBackgroundTask(Context context, ITasker tasker) {
        TaskRunner.addBackgroundNetworkTask(context, tasker);
    }
}
