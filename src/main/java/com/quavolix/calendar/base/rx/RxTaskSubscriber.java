package com.quavolix.calendar.base.rx;

/**
 * Receives a task's result on the main thread. The tag names the caller's tasks, so that
 * {@link RxTaskManager#cancel} drops the results still to come.
 */
public abstract class RxTaskSubscriber<T> {
    private final String tag;

    public RxTaskSubscriber(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public abstract void onNext(T t);

    /** A task that failed: its error, on the main thread. */
    public void onError(Throwable error) {
    }
}
