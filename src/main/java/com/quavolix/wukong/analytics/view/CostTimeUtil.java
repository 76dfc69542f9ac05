/*
 * Static timers that take System.nanoTime marks and log elapsed time through BiLog.logWarn in
 * nanoseconds and milliseconds. markStart and markEnd fill the pair that logFragmentCost reads,
 * while markFragmentStart and markFragmentEnd fill the pair that logCost reads. The marks are
 * shared statics, so overlapping measurements overwrite each other.
 */
package com.quavolix.wukong.analytics.view;

/**
 * [耗时情况查看]<br>
 */
public class CostTimeUtil {

	private static long fragmentStartTime = -1l;

	private static long startTime = -1L;

	private static long endTime = -1L;

	private static long fragmentEndTime = -1l;

	private static final String TAG = "QuavolixBiCostTimeUtil";

	/**
	 * 开始统计fragment操作
	 */
	public static void markStart() {
		fragmentStartTime = System.nanoTime();
	}

	/**
	 * 结束统计fragment操作
	 */
	public static void markEnd() {
		fragmentEndTime = System.nanoTime();
	}

	/**
	 * 开始统计
	 */
	public static void markFragmentStart() {
		startTime = System.nanoTime();
	}

	/**
	 * 结束统计
	 */
	public static void markFragmentEnd() {
		endTime = System.nanoTime();
	}

	/**
	 * 统计打印操作的耗时
	 * 
	 * @param name
	 */
	public static void logCost(String name) {
		// For example, 2,500,000 ns logs as "cost 2500000ns(2.5ms)". Before any mark both values
		// stay -1 and the cost is 0.
		long cost = endTime - startTime;
		String temp = " cost " + cost + "ns(" + (1.0f * cost / 1000000) + "ms)";
		BiLog.logWarn(TAG, String.format("%s%s", name, temp));
	}

	/**
	 * 统计打印fragment操作的耗时
	 * 
	 * @param name
	 */
	public static void logFragmentCost(String name) {
		long cost = fragmentEndTime - fragmentStartTime;
		String temp = " cost " + cost + "ns(" + (1.0f * cost / 1000000) + "ms)";
		BiLog.logWarn(TAG, String.format("%s%s", name, temp));
	}
}
