package com.oblatia.sdk.common.task.tasks;

import java.util.concurrent.FutureTask;

/**
 * One unit of work for TaskManager: the work, the id and queue it is filed under, and whether it
 * runs in its queue's serial order.
 */
public abstract class Task extends FutureTask<Object> {

    private final String taskId;
    private final String queueName;
    private final boolean serial;

    protected Task(String taskId, String queueName, Runnable runnable, boolean serial) {
        super(runnable, null);
        this.taskId = taskId;
        this.queueName = queueName;
        this.serial = serial;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getQueueName() {
        return queueName;
    }

    public boolean isSerial() {
        return serial;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{taskId=" + taskId + ", queue=" + queueName + ", serial=" + serial
                + ", done=" + isDone() + '}';
    }
}
