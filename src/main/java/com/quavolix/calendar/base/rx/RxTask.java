package com.quavolix.calendar.base.rx;

/**
 * A piece of work that {@link RxTaskManager#submit} runs off the main thread; its result goes to
 * the task's {@link RxTaskSubscriber} on the main thread.
 */
public abstract class RxTask<T> {

    protected abstract T doInBackground();
}
