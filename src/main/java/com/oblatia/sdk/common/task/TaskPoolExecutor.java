package com.oblatia.sdk.common.task;

import android.os.Build;

import com.oblatia.sdk.common.task.tasks.Task;
import com.oblatia.sdk.core.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 获取Task成功等回调处理
 */
public class TaskPoolExecutor extends ThreadPoolExecutor {

    private static final String LOG_TAG = "TaskPoolExecutor";
    private TaskExecutorGroup.Listener listener;

    public TaskPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler, TaskExecutorGroup.Listener listener) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.listener = listener;
    }

    /**
     * Submits a Task for execution and returns a Future representing the
     * pending results of the task.
     *
     * @param task the task to submit
     * @return a Future representing pending completion of the task
     * @throws RejectedExecutionException if the task cannot be scheduled for execution
     * @throws NullPointerException       if the task is null
     */
    public Future<?> submitTask(Task task) {
        // On API 9 and above the inherited submit is used. The lower branch repeats its null check
        // and execute call by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return super.submit(task);
        }
        if (task == null) {
            throw new NullPointerException();
        }
        RunnableFuture<Void> ftask = this.newTaskFor(task, null);
        this.execute(ftask);
        return ftask;
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return (RunnableFuture<T>) (Task) callable;
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return (RunnableFuture<T>) (Task) runnable;
    }

    /**
     * Method invoked prior to executing the given Runnable in the given thread;
     * notifies the listener that the task is about to run.
     *
     * @param t the thread that will run task r.
     * @param r the task that will be executed.
     */
    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);

        // Casting null yields null, so this guard covers a null runnable. Any non-Task runnable
        // throws ClassCastException instead.
        Task task = (Task) r;
        if (task == null) {
            LogUtil.debug(LOG_TAG, "beforeExecute  task is null");
            return;
        }
        listener.beforeTask(task);
    }

    @Override
    public void execute(Runnable command) {
        // The listener is told only after super.execute returns. If AbortPolicy rejects the
        // command, the exception skips the notification. Any non-Task command fails the cast here.
        super.execute(command);
        Task task = (Task) command;
        listener.executeTask(task);
    }

    /**
     * 获取Task成功等回调处理 Method invoked upon completion of
     * execution of the given Runnable. This method is invoked by the thread
     * that executed the task. If non-null, the Throwable is the uncaught
     * <tt>RuntimeException</tt> or <tt>Error</tt> that caused execution to
     * terminate abruptly.
     *
     * @param r the runnable that has completed
     * @param t the exception that caused termination, or null if execution completed
     *          normally.
     */
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);

        this.handleResult(r, t);
    }

    private void handleResult(Runnable r, Throwable t) {
        if (t == null && r instanceof Task) {

            Task task = (Task) r;
            LogUtil.debug(LOG_TAG, task.toString());

            try {

                // The task has already run, so get returns at once or reports its outcome. Success
                // calls afterTask; an ExecutionException cause becomes t and leads to failTask.
                Future<?> future = task;
                future.get();
                this.listener.afterTask(task);
            } catch (CancellationException ce) {
                // A cancelled task gets neither afterTask nor failTask.
                LogUtil.debug(LOG_TAG, ce.getMessage());
                return;
            } catch (ExecutionException ee) {
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // The interrupt flag is restored rather than swallowed, so the worker thread still
                // sees it.
                Thread.currentThread().interrupt(); // ignore/reset
            } catch (Throwable e) {
                LogUtil.debug(LOG_TAG, e.getMessage());

            }

            // t is the Throwable passed to afterExecute or the cause pulled from get. Either way
            // the task is reported failed once.
            if (t != null) {
                this.listener.failTask(task);
                LogUtil.error(LOG_TAG, "task " + task.getQueueName() + "  " + task.getTaskId() + " afterExecute " + " ex: ", t, new Object[0]);
            }

        }

    }

}
