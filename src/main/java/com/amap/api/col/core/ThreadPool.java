/*
 * Holds four threads: the first runs the network-tile runnable, and the other three share the
 * local-tile runnable. start launches them as daemon threads; stop interrupts them and drops the
 * array.
 */
package com.amap.api.col.core;

final class ThreadPool {
	private Thread[] threads = new Thread[4];

	public ThreadPool(Runnable loadNetWorkTileThread, Runnable loadLocalTileThread) {
		for (int i = 0; i < 4; i++) {
			if (i == 0) {
				this.threads[0] = new Thread(loadNetWorkTileThread);
			} else {
				this.threads[i] = new Thread(loadLocalTileThread);
			}
		}
	}

	public final void start() {
		// After stop the array is null, so a later start throws inside this try, which only logs
		// it.
		try {
			for (Thread thread : this.threads) {
				thread.setDaemon(true);
				thread.start();
			}
		} catch (Throwable th) {
			Logger.logException(th, "ThreadPool", "start");
		}
	}

	public final void stop() {
		if (this.threads != null) {
			int length = this.threads.length;
			for (int i = 0; i < length; i++) {
				this.threads[i].interrupt();
				this.threads[i] = null;
			}
			this.threads = null;
		}
	}
}
