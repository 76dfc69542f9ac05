/*
 * Routes submitted work to thread pools kept by a single shared manager, wrapping runnables and
 * async work in task objects that carry a task id and a queue name. Every submit and add method
 * ends in execute or schedule, which ask selectPool for a group and hand the task to it. Serial
 * tasks get one serial group per queue name; other tasks share a growing list of pooled groups,
 * chosen by how many tasks each is running. Removal and cancellation search those same collections
 * by task id and queue name.
 */
package com.oblatia.sdk.common.task;

import com.oblatia.sdk.common.task.entry.TaskEntry;
import com.oblatia.sdk.common.task.tasks.AsyncTaskBase;
import com.oblatia.sdk.common.task.tasks.BuiltTask;
import com.oblatia.sdk.common.task.tasks.RunnableTask;
import com.oblatia.sdk.common.task.tasks.Task;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskManager {

    /**
     * Created lazily by getInstance; read only through it.
     */
    private static TaskManager INSTANCE;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int CORE_POOL_SIZE = CPU_COUNT;
    /**
     * Upper thread bound per pooled group; with 4 processors, the core size is 4 and this is 9.
     */
    private static final int MAX_THREADS = CORE_POOL_SIZE * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final int QUEUE_CAPACITY = 256;

    /**
     * Limit on how many pooled groups selectPool will create; past it, overflow goes to the first
     * group.
     */
    private static final int MAX_POOL_COUNT = CORE_POOL_SIZE * 2 + 1;
    private static final String LOG_TAG = "TaskManagerNew";

    /**
     * Sum of active tasks over the pooled groups, recomputed on each selectPool call; it is 0
     * until the first call and excludes serial groups.
     */
    private static volatile int activeThreadCount = 0;

    /**
     * When true, every non-serial task after the first pool exists goes to pools.get(0).
     */
    private boolean sequential = false;   //是否顺序执行任务

    /**
     * Pooled (non-serial) groups in creation order; grown only inside selectPool, which holds the
     * manager's lock.
     */
    private List<TaskExecutorGroup> pools;

    /**
     * One group per queue name, used for tasks whose isSerial() is true.
     */
    private ConcurrentHashMap<String, TaskExecutorGroup> serialPools;//串行线程池


    public static synchronized TaskManager getInstance() {
        // The instance is built on the first call only; later calls return the same object.
        if (INSTANCE == null) {
            synchronized (TaskManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskManager();
                }
            }
        }
        return INSTANCE;
    }

    private TaskManager() {
        pools = new ArrayList<>();
        serialPools = new ConcurrentHashMap<>();
    }

    //设置是否顺序执行
    public void setSequential(boolean sequential) {
        this.sequential = sequential;
    }

    public boolean isSequential() {
        return sequential;
    }


    /**
     * 移除task
     */
    public synchronized void remove(Task task) {

        for (TaskExecutorGroup group : pools) {
            if (group.contains(task.getTaskId(), task.getQueueName())) {
                group.remove(task.getTaskId(), task.getQueueName());
            }
        }
        // selectPool returns the serial group for a serial task's queue, or a pooled group
        // otherwise, and may create one if none exists, so this call can add a group.
        selectPool(task).remove(task.getTaskId(), task.getQueueName());
    }

    /**
     * 移除任务
     *
     * @param tag  TASK_ID
     * @param name QUEUE_ID
     * @return 是否成功移除
     */
    public synchronized boolean remove(String tag, String name) {

        // Only the first pooled group holding the id and queue is used, and serial groups are not
        // searched.
        for (TaskExecutorGroup group : pools) {
            if (group.contains(tag, name)) {
                return group.remove(tag, name);
            }
        }
        return false;
    }

    /**
     * 移除多个线程池的待执行的任务队列
     */
    public synchronized void clear(String tag) {

        // An exception from one group is printed and stops the loop, so later groups keep their
        // tasks.
        try {
            for (TaskExecutorGroup quee : pools) {
                clearGroup(quee, tag);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void clear(int type, String tag) {
    }

    private void clearGroup(TaskExecutorGroup group, String tag) {

        // Every entry found under the tag is removed by the entry's own task id and queue name.
        List<TaskEntry> list = group.getTasks(tag);
        // getTasks may return null when nothing is filed under the tag, in which case nothing is
        // removed.
        if (list != null) {
            for (TaskEntry itm : list) {
                group.remove(itm.task.getTaskId(), itm.task.getQueueName());
            }
        }

    }

    private TaskExecutorGroup createGroup(NamedThreadFactory threadFactory) {

        // Each serial queue gets its own SerialExecutorGroup, named through the shared
        // "serialTask" factory.
        return new SerialExecutorGroup(threadFactory);
    }

    /**
     * 提交一个TaskBase
     *
     * @param QUEUE_ID 加入该任务的队列名称
     * @return String
     */
    public String submit(String TASK_ID, String QUEUE_ID, AsyncTaskBase task) {

        // isRejected returns false for every input here, so the task is always built and executed
        // and the caller's id is returned unchanged.
        if (isRejected(task)) {
            return TASK_ID;
        }
        execute(new BuiltTask(TASK_ID, QUEUE_ID, task));
        return TASK_ID;
    }

    /**
     * 提交一个TaskBase
     *
     * @param QUEUE_ID 加入该任务的队列名称
     * @param serial   是否加入到串行任务队列，默认false
     * @return String
     */
    public String submit(String TASK_ID, String QUEUE_ID, AsyncTaskBase task, boolean serial) {
        if (isRejected(task)) {
            return TASK_ID;
        }
        // The serial flag is stored on the built task and later decides, in selectPool, whether it
        // goes to a per-queue serial group.
        execute(new BuiltTask(TASK_ID, QUEUE_ID, task, serial));
        return TASK_ID;
    }

    /**
     * 提交一个Runnable
     *
     * @param QUEUE_ID 加入该任务的队列名称
     * @return String
     */
    public String submit(String TASK_ID, String QUEUE_ID, Runnable runnable) {

        if (isRejected(runnable)) {

            return TASK_ID;
        }
        execute(new RunnableTask(TASK_ID, QUEUE_ID, runnable));
        return TASK_ID;
    }

    /**
     * 提交一个Runnable
     *
     * @param QUEUE_ID 加入该任务的队列名称
     * @return String
     */
    public String submit(String TASK_ID, String QUEUE_ID, Runnable runnable, long delay) {


        if (isRejected(runnable)) {
            return TASK_ID;
        }
        // Delay handling is left to the chosen group's schedule method; the same id is returned at
        // once.
        schedule(new RunnableTask(TASK_ID, QUEUE_ID, runnable), delay);
        return TASK_ID;
    }

    /**
     * 提交一个Runnable
     *
     * @param QUEUE_ID 加入该任务的队列名称
     * @param serial   是否加入到串行任务队列，默认false
     * @return String
     */
    public String submit(String TASK_ID, String QUEUE_ID, Runnable runnable, boolean serial) {

        if (isRejected(runnable)) {

            return TASK_ID;
        }
        execute(new RunnableTask(TASK_ID, QUEUE_ID, runnable, serial));
        return TASK_ID;
    }

    public String submit(String QUEUE_ID, AsyncTaskBase task) {

        // With no caller-supplied id, the task id comes from getPoolKey(null).
        return submit(getPoolKey(null), QUEUE_ID, task);
    }

    public String submit(String QUEUE_ID, Runnable runnable) {
        return submit(getPoolKey(null), QUEUE_ID, runnable);
    }

    public String submit(String QUEUE_ID, Runnable runnable, long delay) {
        return submit(getPoolKey(null), QUEUE_ID, runnable, delay);
    }


    /** Runs the work in the group's queue under the name. */
    public String addTask(String name, String group, Runnable runnable) {
        return submit(name, group, runnable);
    }

    /**
     * As addTask; breakPointRead marks work that may be read again after a data block, and such
     * work is queued the same way.
     */
    public String addTask(String name, String group, Runnable runnable, boolean breakPointRead) {
        return submit(name, group, runnable);
    }

    public String addTask(String name, Runnable runnable) {
        // The single name is passed as the queue name, and a fresh task id is generated.
        return submit(name, runnable);
    }

    public String addNetworkTask(String name, String group, Runnable task) {
        return submit(name, group, task);
    }

    public String addNetworkTask(String name, String group, Runnable task, boolean breakPointRead) {
        return submit(name, group, task);
    }

    public String addNetworkTaskWithSerial(String name, String group, Runnable task, boolean serial) {
        return submit(name, group, task, serial);
    }

    public String addRunnableTask(String name, String group, Runnable task) {
        return submit(name, group, task);
    }

    public String addRunnableTaskWithSerial(String name, String group, Runnable task, boolean serial) {
        return submit(name, group, task, serial);
    }

    public String addUnnamedRunnableTask(String group, Runnable task) {
        // The group string becomes the queue name; the id is generated by getPoolKey.
        return submit(group, task);
    }

    public String execute(String name, Runnable runnable) {
        // Like addTask(name, runnable): the name is the queue name, not the task id.
        return submit(name, runnable);
    }

    /** Hands a built task to its pool. */
    public void submit(Task task) {
        execute(task);
    }

    /** Cancels the pending tasks filed under the tag (as queue or id) in every pool. */
    public void cancel(String tag) {
        clear(tag);
        for (TaskExecutorGroup group : serialPools.values()) {
            // Serial groups are cleared after the pooled ones, so both kinds lose pending work
            // under the tag.
            clearGroup(group, tag);
        }
    }

    public void execute(Task task) {

        selectPool(task).execute(task);
    }

    public void schedule(Task task, long delay) {

        selectPool(task).schedule(task, delay);
    }


    public static int getActiveThreadCount() {
        // Reflects the sum taken at the last selectPool call, not a live count.
        return activeThreadCount;
    }

    /**
     * 选择执行该任务的线程池：串行任务按队列名称使用串行线程池，其余按各线程池的活动任务数选择或新建
     */
    synchronized private TaskExecutorGroup selectPool(Task task) {
        try {

            // Reset before summing so the value covers only the pools present now.
            activeThreadCount = 0;
            for (int i = 0; i < pools.size(); i++) {
                ThreadPoolExecutor pool = pools.get(i).getExecutor();
                //当前正在执行的任务数量
                int curActviveCount = pool.getActiveCount();
                activeThreadCount += curActviveCount;
            }
            LogUtil.info(LOG_TAG, "当前线程池个数：" + pools.size() + " actviveCount:" + activeThreadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (task.isSerial()) {

                TaskExecutorGroup ep = serialPools.get(task.getQueueName());
                if (ep == null) {
                    ep = createGroup(new NamedThreadFactory("serialTask"));
                    // putIfAbsent keeps an existing group for the queue if one was stored first,
                    // so one queue never ends up with two serial groups.
                    TaskExecutorGroup exists = serialPools.putIfAbsent(task.getQueueName(), ep);
                    if (exists != null) {
                        ep = exists;
                    }
                }

                return ep;
            }

            // 1.无活动的线程池,创建一个新的线程池
            if (pools.size() == 0) {
                // The first non-serial task creates the first pooled group, named after that
                // task's queue.
                TaskExecutorGroup ep = createPool(task);
                pools.add(ep);
                return ep;
            }
            // 2.如果串行，返回第0个线程池
            if (isSequential() == true) {
                return pools.get(0);
            }

            // 3.返回有活动的线程池
            int[] actviveCounts = new int[pools.size()];
            // Starts true and turns false as soon as any pool's active count differs from
            // CORE_POOL_SIZE; with a core size of 4, counts [4,4] stay full while [4,2] do not.
            boolean isFull = true;//获取每个线程池的活动任务数
            //标记所有线程池的未满的
            for (int i = 0; i < pools.size(); i++) {
                ThreadPoolExecutor pool = pools.get(i).getExecutor();
                //当前正在执行的任务数量
                int curActviveCount = pool.getActiveCount();
                actviveCounts[i] = curActviveCount;
                //以前有一个没满，就都算没满
                if (isFull == true && curActviveCount != CORE_POOL_SIZE) {

                    isFull = false;
                }
            }
            // 3.1 如果全部满了，那么就创建一个线程池放进去
            if (isFull == true) {

                // Example with 4 processors: counts [4,4] and 2 pools, which is under 9, so a
                // third group is created and returned.
                if (pools.size() < MAX_POOL_COUNT) {

                    LogUtil.info(LOG_TAG, "当前线程池满了，当前线程池个数为：" + pools.size() + "==>未超过Max:" + MAX_POOL_COUNT + "==>创建新的线程池");
                    TaskExecutorGroup ep = createPool(task);
                    pools.add(ep);
                    return ep;
                } else {

                    LogUtil.info(LOG_TAG, "线程池全满，当前线程池个数为：" + pools.size() + "==>已超过Max:" + MAX_POOL_COUNT + "==>等待第0个线程池释放");
                    // At the limit, extra work queues on pool 0, whose bounded queue and abort
                    // policy then govern acceptance.
                    return pools.get(0);
                }
            }

            // 3.2 如果有没满的线程池，查找最小的，放入
            int minIndex = 0;
            // The scan keeps the lowest index on ties; counts [4,2,3] pick index 1, and [2,2] pick
            // index 0.
            for (int i = 1; i < actviveCounts.length; i++) {
                if (actviveCounts[i] < actviveCounts[minIndex]) {
                    minIndex = i;
                }
            }
            LogUtil.info(LOG_TAG, "线程池未满，最小线程池索引为：" + minIndex + "==》线程池大小为：" + pools.size());
            return pools.get(minIndex);
        } catch (Exception e) {

            e.printStackTrace();
        }


        // Reached only if the selection above threw; a new pooled group is then created and added.
        TaskExecutorGroup ep = createPool(task);
        pools.add(ep);
        return ep;
    }

    private TaskExecutorGroup createPool(Task task) {
        // At most 256 pending tasks per group; once that queue is full and MAX_THREADS are busy,
        // AbortPolicy throws RejectedExecutionException to the submitter.
        BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(
                QUEUE_CAPACITY);
        RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
        TaskExecutorGroup ep = new TaskExecutorGroup(CORE_POOL_SIZE, MAX_THREADS,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, queue, new NamedThreadFactory(task.getQueueName()),
                rejectedExecutionHandler);
        // Lets even core threads exit after 30 idle seconds, so an unused group holds no threads.
        ep.getExecutor().allowCoreThreadTimeOut(true);
        return ep;
    }

    private static class NamedThreadFactory implements ThreadFactory {

        /**
         * Starts at 1, so the first thread is numbered 1 and numbering keeps rising per factory.
         */
        private final AtomicInteger threadCount = new AtomicInteger(1);
        private String name;

        public NamedThreadFactory(String name) {

            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {

            // Produces names of the form "TaskManagerNew-<name>-<n>", which show the owning queue
            // in thread dumps.
            return new Thread(r, "TaskManagerNew-" + name + "-" + threadCount.getAndIncrement());
        }
    }

    public static String getPoolKey(String tag) {

        // Task ids are produced by TaskExecutorGroup.createTaskId, which is also how the id-less
        // submit methods get theirs.
        return TaskExecutorGroup.createTaskId(tag);
    }

    // 目前不拒绝任何任务
    private boolean isRejected(Runnable runnable) {
        return false;
    }
}
