/*
 * Runs one piece of work on a TaskManager pool thread and hands its progress and result back to
 * the main thread. executeTask moves the status from PENDING to RUNNING, calls onPreExecute on the
 * caller's thread, stores the params in the worker and schedules the future. On the pool thread
 * the worker runs doInBackground and posts the result through a main-looper handler. The handler's
 * finish step calls onPostExecute, or onCancelledWithResult if cancel was called, and then marks
 * the task FINISHED. If the future is cancelled before the worker starts, done() posts a null
 * result instead, so finish still runs once.
 */
package com.oblatia.sdk.common.taskold;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A one-shot background task. onPreExecute runs on the thread that calls execute, doInBackground
 * runs on a TaskManager pool thread, and progress and completion callbacks are delivered on the
 * main thread.
 */
public abstract class SeeyouAsyncTask<Params, Progress, Result> {

    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    private static final String LOG_TAG = "AsyncTask";

    /**
     * What codes for the two kinds of message InternalHandler receives: a final result, whose data
     * array holds one element, and a progress update.
     */
    private static final int MESSAGE_RESULT = 1;
    private static final int MESSAGE_PROGRESS = 2;

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link SeeyouAsyncTask#onPostExecute(Object)} has finished.
         */
        FINISHED,
    }

    /**
     * Indicates the current status of the task. Each status will be set only
     * once during the lifetime of a task.
     */
    private volatile Status status = Status.PENDING;

    /**
     * Set by cancel before the future itself is cancelled. finish, which runs later on the main
     * thread, reads it to pick onCancelledWithResult over onPostExecute, and publishProgress stops
     * posting once it is set.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * Set once the worker has begun. done() reads it to tell whether the worker will post the
     * result itself, so a result is never posted twice.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();

    /**
     * One handler shared by every task of every subclass, created on first use by getHandler.
     */
    private static InternalHandler internalHandler;

    /**
     * TaskManager submits this future through getFuture. Its done() runs on whichever thread
     * completes or cancels it.
     */
    private final FutureTask<Result> future;

    private final WorkerCallable<Params, Result> worker;

    protected String name;

    protected String group;

    protected int priority;

    public SeeyouAsyncTask(String name, String group, int priority) {
        this.name = name;
        this.group = group;
        this.priority = priority;

        worker = new WorkerCallable<Params, Result>() {
            public Result call() throws Exception {
                // Must come before doInBackground so that done() sees this call will post the
                // result and does not post a second one.
                taskInvoked.set(true);

                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                // postResult returns its argument, so the future's value and the posted result are
                // the same object.
                return postResult(doInBackground(params));
            }
        };

        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                try {
                    // get() does not block here because done() runs only after the future has
                    // completed. deliverResult then posts only if the worker never started.
                    deliverResult(get());
                } catch (InterruptedException e) {
                    android.util.Log.w(LOG_TAG, e);
                } catch (ExecutionException e) {
                    // A failure in doInBackground surfaces as an exception on the pool thread
                    // that ran it, not on the main thread.
                    throw new RuntimeException("An error occured while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    // deliverResult posts null only when the worker never started, so a task
                    // cancelled while still queued still reaches finish, with a null result.
                    deliverResult(null);
                }
            }
        };
    }

    /**
     * Lazily builds the shared handler, locking on the platform AsyncTask class. The handler is
     * bound to the main looper whatever thread first calls this.
     */
    private static Handler getHandler() {
        synchronized (AsyncTask.class) {
            if (internalHandler == null) {
                internalHandler = new InternalHandler();
            }
            return internalHandler;
        }
    }

    private void deliverResult(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        // The AsyncTaskResult varargs constructor wraps the single result in a one-element array,
        // which the handler reads back as data[0].
        @SuppressWarnings({"unchecked"}) Message message = getHandler().obtainMessage(MESSAGE_RESULT,
                new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    public final Status getStatus() {
        return status;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected void onCancelled() {
    }

    /**
     * finish calls this instead of onPostExecute when the task was cancelled. By default it only
     * forwards to onCancelled and drops the result.
     */
    @SuppressWarnings({"UnusedDeclaration", "SameReturnValue"})
    protected void onCancelledWithResult(Result result) {
        onCancelled();
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * The flag is set even when future.cancel returns false, as after completion. So a task whose
     * result is still waiting in the main queue finishes through onCancelledWithResult.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Blocks the caller until the future completes. A cancelled task throws CancellationException,
     * and a failed doInBackground throws ExecutionException.
     */
    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public final Result getWithTimeout(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    public final SeeyouAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeTask(params);
    }


    public final SeeyouAsyncTask<Params, Progress, Result> executeTask(Params... params) {
        // A task runs at most once: a RUNNING or FINISHED status throws, and PENDING falls
        // through.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }
        status = Status.RUNNING;
        // onPreExecute runs synchronously before the work is queued, so it always completes before
        // doInBackground begins.
        onPreExecute();
        // params must be stored before scheduling, since a pool thread can start call() as soon as
        // the future is submitted.
        worker.params = params;

        TaskManager.getInstance().schedule(SeeyouAsyncTask.this);

        return this;
    }

    protected final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            getHandler().obtainMessage(MESSAGE_PROGRESS,
                    new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    /**
     * Runs on the main thread from InternalHandler. Status becomes FINISHED only after the
     * callback returns, so getStatus still reads RUNNING during onPostExecute.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelledWithResult(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_RESULT:
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_PROGRESS:
                    // A progress message carries the whole varargs array given to publishProgress.
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }

    /**
     * Carries the execute arguments from executeTask to call(). They are set on the calling thread
     * before the future is submitted.
     */
    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * Pairs each payload with its task so the single static handler can route every message back
     * to the task that sent it.
     */
    private static class AsyncTaskResult<Data> {
        final SeeyouAsyncTask task;
        final Data[] data;

        AsyncTaskResult(SeeyouAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public FutureTask<Result> getFuture() {
        return future;
    }
}
