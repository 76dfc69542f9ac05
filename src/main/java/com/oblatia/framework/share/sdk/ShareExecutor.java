package com.oblatia.framework.share.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the share sdk's background work (image loading, platform calls) one task at a time, and
 * posts results back to the main thread.
 */
public class ShareExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        MAIN.post(task);
    }

    /**
     * Background work with a progress dialog-less result: doInBackground runs on the executor.
     */
    public abstract static class Task<T> {

        protected final Object tag;

        public Task(Object tag) {
            this.tag = tag;
        }

        protected abstract T doInBackground();

        public final void execute() {
            ShareExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    doInBackground();
                }
            });
        }
    }
}
