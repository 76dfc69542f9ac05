/*
 * Runs AsyncTask instances one after another through a static SerialExecutor. That executor queues
 * the wrapped commands and hands at most one at a time to a shared thread pool, and each finished
 * command schedules the next.
 */
package com.oblatia.common.apm.device;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AsyncTask 使用一个静态的线程池来管理所有的异步任务，但是这样会遇到一个问题，比如一些异步任务是每隔一段时间会执行一次的，那么在创建了很多个实例之后，就会使线程池堵塞，如：统计
 * 改逻辑定义了一个队列，保证同一时间只做一个事件执行任务
 */
public abstract class SerialAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {

    /**
     * This executor is shared by all subclasses, so serial order holds across every
     * SerialAsyncTask in the process.
     */
    private static final Executor serialExecutor = new SerialExecutor();

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    /**
     * With 4 CPUs the core size is 5 and the maximum is 9; idle threads beyond the core size stop
     * after 1 second.
     */
    private static final int maxPoolSize = cpuCount * 2 + 1;

    final static Executor threadPoolExecutor;

    private static final ThreadFactory threadFactory = new ThreadFactory() {

        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "AsyncTaskSerial #" + count.getAndIncrement());
        }

    };

    /**
     * The queue is bounded at 128, so the pool adds threads beyond the core size only when the
     * queue is full.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>(
            128);

    static {
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize, 1, TimeUnit.SECONDS,
                poolWorkQueue,
                threadFactory);

        threadPoolExecutor = poolExecutor;
    }

    @SafeVarargs
    public final void executeSerially(Params... params) {
        // AsyncTask allows executeOnExecutor only once per instance; a second call on the same
        // task throws IllegalStateException.
        executeOnExecutor(serialExecutor, params);
    }

    private static class SerialExecutor implements Executor {

        final ArrayDeque<Runnable> pendingTasks = new ArrayDeque<Runnable>();

        Runnable activeRunnable;

        /**
         * The command is wrapped so that finishing it triggers scheduleNext. It starts at once
         * only when nothing is active; otherwise it waits in pendingTasks.
         */
        public synchronized void execute(@NonNull final Runnable command) {
            pendingTasks.offer(new Runnable() {

                public void run() {
                    try {
                        command.run();
                    } finally {
                        // Calling this in finally means a command that throws still releases the
                        // queue, and the next command runs.
                        scheduleNext();
                    }
                }
            });
            if (activeRunnable == null) {
                scheduleNext();
            }
        }

        synchronized void scheduleNext() {
            // activeRunnable becomes null when the queue empties, so the next execute starts the
            // chain again. Consecutive tasks may run on different pool threads.
            if ((activeRunnable = pendingTasks.poll()) != null) {
                threadPoolExecutor.execute(activeRunnable);
            }
        }
    }

}
