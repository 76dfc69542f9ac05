/*
 * Queues items in a linked list for consumer threads. Producers append with addItems, which
 * releases one semaphore permit. Consumers call take, which waits for a permit, removes an item
 * from the head and hands the permit back. stop clears the running flag and releases extra permits
 * so that blocked consumers wake up.
 */
package com.amap.api.col.core;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

class DataBuffer<T> {
	protected final Semaphore semaphore = new Semaphore(0, false);
	protected boolean running = true;
	protected LinkedList<T> items = new LinkedList<>();

	public final void stop() {
		this.running = false;
		// Releasing 100 permits wakes up to that many threads blocked in take; with running now
		// false, each of them returns null.
		this.semaphore.release(100);
	}

	public final synchronized void addItems(List<T> list, boolean clearFirst) {
		if (this.items != null) {
			try {
				if (clearFirst) {
					this.items.clear();
				}
				if (list != null) {
					this.items.addAll(list);
				}
				this.semaphore.release();
			} catch (Throwable ignored) {
			}
		}
	}

	public final synchronized void clear() {
		if (this.items != null) {
			this.items.clear();
		}
	}

	public final ArrayList<T> take(boolean fresh) {
		ArrayList<T> list = null;
		// An empty or missing queue returns null at once, without touching the semaphore.
		if (this.items == null || this.items.size() == 0) {
			return null;
		}
		try {
			this.semaphore.acquire();
		} catch (InterruptedException ignored) {
		}
		try {
			if (this.running) {
				list = takeItems(1, fresh);
			}
		} catch (Throwable ignored) {
		} finally {
			this.semaphore.release();
		}
		return list;
	}

	protected synchronized ArrayList<T> takeItems(int count, boolean fresh) {
		int taken;
		if (this.items == null) {
			return null;
		}
		int size = this.items.size();
		if (size <= 0) {
			taken = size;
		} else {
			taken = count;
		}
		ArrayList<T> arrayList = new ArrayList<>(taken);
		for (int i = 0; i < taken; i++) {
			arrayList.add(this.items.get(0));
			this.items.removeFirst();
		}
		return arrayList;
	}
}
