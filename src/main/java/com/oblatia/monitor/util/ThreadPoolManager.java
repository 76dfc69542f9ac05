/*
 * Process-wide Executor backed by one ThreadPoolExecutor with a bounded queue, created eagerly and
 * shared through getInstance.
 */
package com.oblatia.monitor.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager implements Executor {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The core size is kept between 2 and 4. With 8 CPUs, min(7, 4) is 4. With 1 CPU, min(0, 4) is
     * 0, which is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs the maximum is 17. Threads beyond the core size are created only once the queue
     * is full.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * This must stay declared after the size fields, since they are set at runtime in textual
     * order and the constructor reads them.
     */
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ThreadFactory threadFactory = new ThreadFactory() {

        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 in creation order across the pool's lifetime.
            return new Thread(r, "AsyncTask #" + threadCount.getAndIncrement());
        }
    };
    /**
     * Holds at most 128 waiting tasks. When the queue is full and the maximum number of threads
     * are busy, execute is rejected by the executor's default handler.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
    private final Executor executor;

    private ThreadPoolManager() {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue, threadFactory);
        // Core threads also exit after 30 idle seconds, so an idle pool can shrink to zero
        // threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }
}
