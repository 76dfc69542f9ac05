/*
 * A single shared instance runs each task's doInBackground on a thread pool, keeps either its
 * result or the Throwable it threw, and posts delivery to the main looper. Cancelling works by
 * generations. submit records the tag's counter at that moment, cancel increments it, and the
 * main-thread step delivers only if the counter still matches. Cancelling does not stop the
 * background work; it only suppresses the callback.
 */
package com.quavolix.calendar.base.rx;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on a background thread and hands each result to its subscriber on the main thread;
 * cancel(tag) drops the results of the tasks submitted under that tag that have not yet been
 * delivered.
 */
public class RxTaskManager {
    private static final RxTaskManager INSTANCE = new RxTaskManager();

    /**
     * A cached pool reuses an idle thread or starts a new one, so tasks never wait for each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Each tag's generation: a result is delivered only while its tag's generation is unchanged. */
    private final Map<String, AtomicInteger> generations = new ConcurrentHashMap<>();

    public static RxTaskManager getInstance() {
        return INSTANCE;
    }

    public static <T> void submit(RxTask<T> task, RxTaskSubscriber<T> subscriber) {
        INSTANCE.run(task, subscriber);
    }

    /**
     * putIfAbsent followed by a second read means two threads that race on a new tag both end up
     * with the same counter.
     */
    private AtomicInteger generationOf(String tag) {
        AtomicInteger generation = generations.get(tag);
        if (generation == null) {
            generations.putIfAbsent(tag, new AtomicInteger());
            generation = generations.get(tag);
        }
        return generation;
    }

    private <T> void run(final RxTask<T> task, final RxTaskSubscriber<T> subscriber) {
        // A null tag becomes the string "null", so all untagged subscribers share one generation,
        // and cancel(null) cancels every one of them.
        final String tag = String.valueOf(subscriber.getTag());
        // Taking the snapshot at submit time decides which tasks a cancel affects. For example, at
        // generation 0, submit A, then cancel (the counter becomes 1), then submit B: A's result
        // is dropped, and B, which recorded 1, is delivered.
        final int generation = generationOf(tag).get();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Throwable error = null;
                try {
                    result = task.doInBackground();
                } catch (Throwable t) {
                    error = t;
                }
                final T value = result;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs on the main thread, just before delivery, so a cancel
                        // made while the task was running still drops its result.
                        if (generationOf(tag).get() != generation) {
                            return;
                        }
                        if (failure != null) {
                            subscriber.onError(failure);
                        } else {
                            subscriber.onNext(value);
                        }
                    }
                });
            }
        });
    }

    public void cancel(String tag) {
        generationOf(String.valueOf(tag)).incrementAndGet();
    }
}
