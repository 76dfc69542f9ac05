package com.oblatia.sdk.common.task.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * A task with an optional listener, told on the main thread before and after the work runs.
 * Cancelling it also cancels an AsyncTaskBase it runs.
 */
public class BuiltTask extends Task {

    private final Runnable work;
    private TaskListener listener;
    private int priority;

    public BuiltTask(String taskId, String queueName, Runnable work) {
        this(taskId, queueName, work, false);
    }

    public BuiltTask(String taskId, String queueName, Runnable work, boolean serial) {
        super(taskId, queueName, work, serial);
        this.work = work;
    }

    public BuiltTask setListener(TaskListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The priority that callers give the task; the executors take tasks in the order submitted.
     */
    public BuiltTask setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public TaskListener getListener() {
        return listener;
    }

    public Runnable getWork() {
        return work;
    }

    @Override
    public void run() {
        notifyListener(true);
        try {
            super.run();
        } finally {
            notifyListener(false);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (work instanceof AsyncTaskBase) {
            ((AsyncTaskBase) work).cancel();
        }
        return super.cancel(mayInterruptIfRunning);
    }

    private void notifyListener(final boolean start) {
        final TaskListener l = listener;
        if (l == null) {
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                if (start) {
                    l.onStart(BuiltTask.this);
                } else {
                    l.onFinish(BuiltTask.this);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
