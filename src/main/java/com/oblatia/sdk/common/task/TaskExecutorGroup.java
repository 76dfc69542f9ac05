/*
 * Wraps one thread pool and keeps a list of the tasks handed to it, so they can be looked up or
 * cancelled by id and queue. execute and schedule add an entry before the task reaches the pool.
 * The pool's listener drops the entry again on afterTask or failTask, and schedule drops it itself
 * when a cancelled task comes due. Ids come from one counter shared by every group.
 */
package com.oblatia.sdk.common.task;

import com.oblatia.sdk.common.task.entry.TaskEntry;
import com.oblatia.sdk.common.task.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One pool of TaskManager with the tasks handed to it and not yet finished, so they can be found
 * and removed by id and queue.
 */
public class TaskExecutorGroup {

    /** Told about each task of the pool as it goes through. */
    public interface Listener {
        void executeTask(Task task);

        void beforeTask(Task task);

        void afterTask(Task task);

        void failTask(Task task);
    }

    /**
     * Static, so ids stay distinct across every pool, not just within one.
     */
    private static final AtomicLong ids = new AtomicLong();
    /**
     * One daemon timer thread serves every group's delayed tasks; being a daemon thread, it does
     * not keep the process alive.
     */
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "TaskManagerNew-timer");
            t.setDaemon(true);
            return t;
        }
    });

    private final TaskPoolExecutor executor;
    /**
     * Copy-on-write, so the loops below can remove entries while they iterate over a snapshot, and
     * lookups can run while pool threads call forget.
     */
    private final List<TaskEntry> entries = new CopyOnWriteArrayList<>();

    public TaskExecutorGroup(int corePoolSize, int maxPoolSize, long keepAlive, TimeUnit unit,
                             BlockingQueue<Runnable> queue, ThreadFactory threadFactory,
                             RejectedExecutionHandler handler) {
        executor = new TaskPoolExecutor(corePoolSize, maxPoolSize, keepAlive, unit, queue, threadFactory, handler,
                new Listener() {
                    @Override
                    public void executeTask(Task task) {
                    }

                    @Override
                    public void beforeTask(Task task) {
                    }

                    @Override
                    public void afterTask(Task task) {
                        forget(task);
                    }

                    @Override
                    public void failTask(Task task) {
                        forget(task);
                    }
                });
    }

    /** A new id: the tag (or "task") with a running number. */
    public static String createTaskId(String tag) {
        // Example: createTaskId("img") gives "img-1" on the first call in any group, then "img-2";
        // createTaskId(null) after that gives "task-3".
        return (tag == null ? "task" : tag) + "-" + ids.incrementAndGet();
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public void execute(Task task) {
        // The entry goes in before the pool sees the task, so a task that finishes at once is
        // still found and dropped by forget.
        entries.add(new TaskEntry(task));
        executor.execute(task);
    }

    public void schedule(final Task task, long delay) {
        entries.add(new TaskEntry(task));
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                // A task cancelled during the delay never reaches the pool; its entry is dropped
                // here instead. A negative delay runs as soon as the timer can.
                if (!task.isCancelled()) {
                    executor.execute(task);
                } else {
                    forget(task);
                }
            }
        }, Math.max(0, delay), TimeUnit.MILLISECONDS);
    }

    private void forget(Task task) {
        for (TaskEntry e : entries) {
            // Compares by identity, so only entries for this exact task object go.
            if (e.task == task) {
                entries.remove(e);
            }
        }
    }

    private static boolean matches(Task task, String a, String b) {
        // Symmetric: ("q1", "t1") and ("t1", "q1") match the same task; a null argument matches
        // only a null id or a null queue.
        return (eq(task.getTaskId(), a) && eq(task.getQueueName(), b))
                || (eq(task.getQueueName(), a) && eq(task.getTaskId(), b));
    }

    private static boolean eq(String x, String y) {
        return x == null ? y == null : x.equals(y);
    }

    /** Whether a pending task has this id and queue (in either order). */
    public boolean contains(String a, String b) {
        for (TaskEntry e : entries) {
            if (matches(e.task, a, b)) {
                return true;
            }
        }
        return false;
    }

    /** Cancels and drops the pending tasks with this id and queue (in either order). */
    public boolean remove(String a, String b) {
        boolean removed = false;
        for (TaskEntry e : entries) {
            if (matches(e.task, a, b)) {
                // cancel(false) does not interrupt a task already running; executor.remove takes
                // it off the pool's queue only if it has not started yet.
                e.task.cancel(false);
                executor.remove(e.task);
                entries.remove(e);
                removed = true;
            }
        }
        return removed;
    }

    /** The pending tasks filed under the tag, as their queue or their id. */
    public List<TaskEntry> getTasks(String tag) {
        List<TaskEntry> out = new ArrayList<>();
        for (TaskEntry e : entries) {
            // Each entry is added at most once, even when both its queue and its id equal the tag.
            if (eq(e.task.getQueueName(), tag) || eq(e.task.getTaskId(), tag)) {
                out.add(e);
            }
        }
        return out;
    }
}
