/*
 * Keeps one shared, eagerly created registry holding a list of Callback2 entries; its public
 * methods are synchronized on that instance, so walking the list and removing from it cannot
 * overlap.
 */
package com.amap.api.col.core;

import java.util.ArrayList;
import java.util.Iterator;

final class CallbackRegistry {
	private static CallbackRegistry instance = new CallbackRegistry();
	private ArrayList<Callback2> callbacks = new ArrayList<Callback2>();

	public interface Callback2 {}

	public static CallbackRegistry getInstance() {
		return instance;
	}

	public synchronized void notifyCallbacks() {
		Iterator<Callback2> it = this.callbacks.iterator();
		while (it.hasNext()) {
			it.next();
		}
	}

	public synchronized void removeCallback(Callback2 callback) {
		if (callback != null) {
			this.callbacks.remove(callback);
		}
	}
}
