package com.oblatia.sdk.common.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool of one thread: its tasks run one after another, in the order they came.
 */
public class SerialExecutorGroup extends TaskExecutorGroup {

    public SerialExecutorGroup(ThreadFactory threadFactory) {
        super(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory,
                new ThreadPoolExecutor.AbortPolicy());
        getExecutor().allowCoreThreadTimeOut(true);
    }
}
