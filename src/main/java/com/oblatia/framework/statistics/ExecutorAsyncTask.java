/*
 * Gives AsyncTask subclasses a process-wide serial executor backed by a bounded thread pool.
 * executeSerially submits to SERIAL_EXECUTOR, which keeps its own queue and feeds
 * THREAD_POOL_EXECUTOR at most one task at a time. Tasks from every subclass therefore run one
 * after another, in submission order.
 */
package com.oblatia.framework.statistics;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AsyncTask使用方式:executeSerially
 */
public abstract class ExecutorAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: with 4 processors the pool keeps 5 core threads, grows to 9 when its 128-slot queue
     * is full, and ends extra idle threads after 1 second.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int DEFAULT_PRIORITY = 1;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
        }
    };
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
            POOL_WORK_QUEUE, THREAD_FACTORY);

    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order.  This serialization is global to a particular process.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> taskQueue = new ArrayDeque<Runnable>();
        Runnable activeTask;

        public synchronized void execute(final Runnable r) {
            // The finally block starts the next queued task even when this one throws, so one
            // failure does not stall the queue.
            taskQueue.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // A null activeTask means nothing is running; otherwise the running task's
            // scheduleNext will pick this one up when it finishes.
            if (activeTask == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // When the queue is empty activeTask becomes null, which marks the executor idle for
            // the next execute call.
            if ((activeTask = taskQueue.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(activeTask);
            }
        }
    }


    /**
     * 串行执行任务
     */
    public AsyncTask executeSerially(Params... pParams) {
        return executeOnExecutor(SERIAL_EXECUTOR, pParams);
    }

}
