package com.oblatia.sdk.common.task.entry;

import com.oblatia.sdk.common.task.tasks.Task;

/**
 * A task a pool holds, with when it was handed in.
 */
public class TaskEntry {
    public final Task task;
    public final long submitTime;

    public TaskEntry(Task task) {
        this.task = task;
        this.submitTime = System.currentTimeMillis();
    }
}
