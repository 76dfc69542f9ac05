/*
 * Lets subclasses run AsyncTasks on one fixed pool of 7 threads shared by every subclass; tasks
 * beyond 7 wait in the pool's unbounded queue.
 */
package com.oblatia.framework.statistics;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FixedPoolTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private static ExecutorService threadPool;
    static{
        threadPool = Executors.newFixedThreadPool(7);
    }

    public AsyncTask executeOnPool(Params... params) {
        return executeOnExecutor(threadPool, params);
    }
}
