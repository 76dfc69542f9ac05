package com.oblatia.sdk.common.task.tasks;

/**
 * Builds the task for a network job: its group (queue), its tag (id), the work, an optional
 * listener and serial order.
 */
public class NetworkTaskBuilder {

    private final String group;
    private final String tag;
    private final Runnable work;
    private TaskListener listener;
    private boolean serial;

    public NetworkTaskBuilder(String group, String tag, Runnable work) {
        this.group = group;
        this.tag = tag;
        this.work = work;
    }

    public NetworkTaskBuilder setListener(TaskListener listener) {
        this.listener = listener;
        return this;
    }

    public NetworkTaskBuilder setSerial(boolean serial) {
        this.serial = serial;
        return this;
    }

    public BuiltTask build() {
        return new BuiltTask(tag, group, work, serial).setListener(listener);
    }
}
