/*
 * Adds executeOnCachedPool, which runs tasks on one static cached thread pool shared by all
 * subclasses; that pool creates threads as needed and reuses idle ones.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Android默认的AsynTask是单线程串行执行，该类提供了一个线程池，支持多个后台线程并行运行
 */
public abstract class ExecutorTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	// 线程池
	private static ExecutorService threadPool = Executors.newCachedThreadPool();

	/**
	 * 使用缓存线程池的异步任务
	 */
	public AsyncTask executeOnCachedPool(Params... params) {
		return executeOnExecutor(threadPool, params);
	}
}
