/*
 * Uncaught-exception handler whose callback ignores both the thread and the exception it receives.
 */
package com.oblatia.crash;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	}
}
