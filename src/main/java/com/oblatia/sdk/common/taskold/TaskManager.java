/*
 * Routes each SeeyouAsyncTask to one of a growing list of thread pools and submits the task's
 * future there. getInstance gives the single shared manager. schedule asks the synchronized
 * selectPool for a pool, relabels that pool with the task's name and submits. Pools are created on
 * demand, up to MAX_POOL_COUNT, and all of them share the manager's one bounded work queue and
 * caller-runs rejection policy. With serial mode on, every task goes to the first pool.
 */
package com.oblatia.sdk.common.taskold;

import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskManager {

    private static final String TAG = "TaskManagerOld";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: with 4 processors a pool keeps up to 4 core threads and grows to at most 9 threads,
     * and at most 9 pools are created.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT;//核心大小
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int MAX_POOL_COUNT = CPU_COUNT * 2 + 1;//线程池最大个数
    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * Written only inside selectPool. It is volatile so that getActiveCount, which takes no lock,
     * reads the latest sum.
     */
    private static volatile int activeCount = 0;

    /**
     * When true, once a first pool exists every task goes to pools.get(0).
     */
    private boolean serialEnabled = false;

    private static TaskManager instance;

    /**
     * Shared by every pool. When its 256 slots are full, a new arrival runs on the calling thread
     * (CallerRunsPolicy), and pools add threads beyond the core size only while the queue
     * is full.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(256);

    private final RejectedExecutionHandler rejectHandler = new ThreadPoolExecutor.CallerRunsPolicy();

    /**
     * Read and changed only inside the synchronized selectPool, which appends new pools. Nothing
     * here removes a pool.
     */
    private List<ThreadPoolWrapper> pools = new ArrayList<ThreadPoolWrapper>();

    private ConcurrentHashMap<String, ThreadPoolWrapper> poolsByName = new ConcurrentHashMap<String, ThreadPoolWrapper>();

    public void setSerialEnabled(boolean serialEnabled) {
        this.serialEnabled = serialEnabled;
    }

    public boolean isSerialEnabled() {
        return this.serialEnabled;
    }

    private TaskManager() {

    }

    /**
     * Every pool gets the shared workQueue and rejectHandler. Only the thread factory is new, and
     * it names threads after the task whose scheduling created the pool.
     */
    private ThreadPoolWrapper createPool(String name) {
        ThreadPoolWrapper wrapper = new ThreadPoolWrapper(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                workQueue,
                new NamedThreadFactory(name),
                rejectHandler
        );
        // Lets idle core threads end after the 30-second keep-alive as well, so a pool left idle
        // holds no threads.
        wrapper.getExecutor().allowCoreThreadTimeOut(true);
        return wrapper;
    }

    public synchronized static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Chooses a pool in this order. With no pools, it creates the first one. In serial mode, it
     * takes pool 0. When every pool's active count equals CORE_POOL_SIZE, it creates a new pool
     * while fewer than MAX_POOL_COUNT exist, or else takes pool 0. Otherwise it takes the pool
     * with the fewest active threads. An exception while choosing is printed, and a new pool is
     * created and returned.
     */
    private synchronized ThreadPoolWrapper selectPool(SeeyouAsyncTask task) {
        try {
            // Recomputed on each call as the sum of active threads over all pools; it is only
            // logged and exposed through getActiveCount.
            activeCount = 0;
            for (int i = 0; i < pools.size(); i++) {
                int count = pools.get(i).getExecutor().getActiveCount();
                activeCount = activeCount + count;
            }
            LogUtil.info(TAG, "当前线程池个数：" + pools.size() + " actviveCount:" + activeCount);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                ThreadPoolWrapper wrapper = createPool(task.getName());
                pools.add(wrapper);
                return wrapper;
            }
        }
        try {
            if (pools.size() == 0) {
                ThreadPoolWrapper wrapper = createPool(task.getName());
                pools.add(wrapper);
                return wrapper;
            } else { //根据线程池状态选择
                if (isSerialEnabled()) {
                    return pools.get(0);
                }

                //是否所有池都已满
                boolean isAllFull = true;
                int[] counts = new int[pools.size()];
                for (int i = 0; i < pools.size(); i++) {
                    int count = pools.get(i).getExecutor().getActiveCount();
                    counts[i] = count;
                    // A pool counts as full only at an active count of exactly CORE_POOL_SIZE. Any
                    // other count, higher or lower, marks the set as not all full.
                    if (count != CORE_POOL_SIZE) {
                        isAllFull = false;
                    }
                }
                if (isAllFull) {
                    if (pools.size() < MAX_POOL_COUNT) {
                        LogUtil.info(TAG,
                                "当前线程池满了，当前线程池个数为：" + pools.size() + "==>未超过Max:" + MAX_POOL_COUNT + "==>创建新的线程池");
                        ThreadPoolWrapper threadPoolWrapper = createPool(task.getName());
                        pools.add(threadPoolWrapper);
                        return threadPoolWrapper;
                    } else {
                        LogUtil.info(TAG,
                                "线程池全满，当前线程池个数为：" + pools.size() + "==>已超过Max:" + MAX_POOL_COUNT + "==>等待第0个线程池释放");
                        // With every pool full and MAX_POOL_COUNT reached, new work goes to pool
                        // 0. It waits in the shared queue, or runs on the caller once that queue
                        // is full.
                        return pools.get(0);
                    }
                } else {
                    // Ties keep the lowest index. With counts [4, 2, 2], index ends at 1.
                    int index = 0;
                    for (int i = 1; i < counts.length; i++) {
                        if (counts[i] < counts[index]) {
                            index = i;
                        }
                    }
                    LogUtil.info(TAG,
                            "线程池未满，最小线程池索引为：" + index + "==》线程池大小为：" + pools.size());
                    return pools.get(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThreadPoolWrapper wrapper = createPool(task.getName());
            pools.add(wrapper);
            return wrapper;
        }
    }

    public static int getActiveCount() {
        return activeCount;
    }

    public void schedule(SeeyouAsyncTask task) {
        ThreadPoolWrapper wrapper = selectPool(task);
        // The pool's name is overwritten on every schedule, so it shows the latest task sent
        // there, not the one that created the pool.
        wrapper.setName(task.getName());
        wrapper.submit(task.getFuture());
    }

    private static class NamedThreadFactory implements ThreadFactory {

        /**
         * Starts at 1 and counts per factory, so each pool numbers its threads separately.
         */
        private final AtomicInteger mThreadNumber = new AtomicInteger(1);

        private String mPoolName;

        public NamedThreadFactory(String poolName) {
            mPoolName = poolName;
        }

        public Thread newThread(Runnable r) {
            return new Thread(r, "TaskManagerOld(ThreadUtil) #" + mPoolName + "#" + mThreadNumber.getAndIncrement());
        }
    }

}
