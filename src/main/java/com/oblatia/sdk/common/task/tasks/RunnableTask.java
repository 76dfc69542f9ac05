/*
 * Wraps a plain Runnable as a Task with no extra behaviour; the three-argument constructor leaves
 * it out of serial order.
 */
package com.oblatia.sdk.common.task.tasks;

/**
 * A plain Runnable as a task.
 */
public class RunnableTask extends Task {

    public RunnableTask(String taskId, String queueName, Runnable runnable) {
        this(taskId, queueName, runnable, false);
    }

    public RunnableTask(String taskId, String queueName, Runnable runnable, boolean serial) {
        super(taskId, queueName, runnable, serial);
    }
}
