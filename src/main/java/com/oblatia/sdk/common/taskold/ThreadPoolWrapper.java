/*
 * Wraps one TaskThreadPoolExecutor, built from the given pool settings, together with a name label
 * that TaskManager overwrites on each schedule. submit passes a FutureTask straight to the
 * executor. getExecutor exposes the executor for active-count checks and configuration.
 */
package com.oblatia.sdk.common.taskold;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ThreadPoolWrapper {

	public ThreadPoolWrapper(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
		this.executor = new TaskThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
	}
	
	private TaskThreadPoolExecutor executor;
	
	public void submit(FutureTask task) {
		executor.submit(task);
	}
	
	/**
	 * Only a label. Nothing in this class reads it when running work.
	 */
	private String name;

	public TaskThreadPoolExecutor getExecutor() {
		return executor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
