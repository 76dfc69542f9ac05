package com.oblatia.sdk.common.task.tasks;

/**
 * Work that TaskManager runs on its pools; cancel() asks it to stop.
 */
public abstract class AsyncTaskBase implements Runnable {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
