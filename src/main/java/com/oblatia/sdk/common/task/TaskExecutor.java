/*
 * Forwards execute, submit and cancel to the TaskManager singleton, looked up on each call, and
 * hands its results back unchanged; the single instance holds no state of its own.
 */
package com.oblatia.sdk.common.task;

/**
 * TaskManager under the name some callers use: each call goes to TaskManager.getInstance().
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public String execute(String name, Runnable runnable) {
        return TaskManager.getInstance().execute(name, runnable);
    }

    public String submit(String name, Runnable runnable) {
        return TaskManager.getInstance().submit(name, runnable);
    }

    public void cancel(String tag) {
        TaskManager.getInstance().cancel(tag);
    }
}
