/*
 * Stand-in for LitePal (org.litepal, not served): runs a database call on LitePal's background
 * thread as soon as it is made, and hands its result to the listener on the main thread.
 */
package org.litepal.crud.async;

import org.litepal.Operator;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncExecutor<R> {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private boolean done;
    private R result;
    private boolean listened;

    protected AsyncExecutor(final Callable<R> work) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                R value = null;
                try {
                    value = work.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish(value);
            }
        });
    }

    private void finish(R value) {
        synchronized (this) {
            result = value;
            done = true;
            if (!listened) {
                return;
            }
        }
        post();
    }

    /** Sets the listener; answered at once on the main thread if the call has already finished. */
    protected void listenTo() {
        synchronized (this) {
            listened = true;
            if (!done) {
                return;
            }
        }
        post();
    }

    private void post() {
        Operator.getHandler().post(new Runnable() {
            @Override
            public void run() {
                deliver(result);
            }
        });
    }

    protected abstract void deliver(R result);
}
