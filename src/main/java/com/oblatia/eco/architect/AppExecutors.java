/*
 * Holds one shared set of executors: a single disk thread, a network pool that grows as needed,
 * and a main-thread poster.
 */
package com.oblatia.eco.architect;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The executors the shop's loaders use: one for the disk, a pool for the network, and the main thread. */
public class AppExecutors {

    private static AppExecutors instance;

    /**
     * A single thread, so disk tasks run one at a time in the order they were given.
     */
    private final ExecutorService diskIO = Executors.newSingleThreadExecutor();
    private final ExecutorService networkIO = Executors.newCachedThreadPool();
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // The command is posted rather than run in place, so it runs later even when execute
            // is called on the main thread.
            handler.post(command);
        }
    };

    /**
     * Created lazily under the class lock, so every caller gets the same executors.
     */
    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
