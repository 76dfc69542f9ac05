package com.oblatia.sdk.common.task.tasks;

/**
 * Told on the main thread when a built task starts and when it has finished.
 */
public interface TaskListener {
    void onStart(Task task);

    void onFinish(Task task);
}
