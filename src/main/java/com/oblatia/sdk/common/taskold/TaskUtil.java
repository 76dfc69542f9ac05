package com.oblatia.sdk.common.taskold;

import android.content.Context;

/**
 * Another front of TaskRunner: submit runs the task's onExcute in the background and onFinish on
 * the main thread, in the named serial group.
 */
public class TaskUtil {

    public interface Task extends TaskRunner.TaskCallback {
    }

    public static void submit(Context context, String serialGroup, Task task) {
        TaskRunner.addIoTask(context, serialGroup == null || serialGroup.length() == 0, serialGroup, task);
    }
}
