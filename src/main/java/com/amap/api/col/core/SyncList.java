/*
 * Implements List over a private LinkedList, with every method synchronized on the SyncList so
 * that single calls from several threads do not interleave. Two methods soften failures: get logs
 * the error and returns null for a bad index, and add reports true even when the delegate throws.
 */
package com.amap.api.col.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

class SyncList<T> implements List<T> {
	private LinkedList<T> delegate = new LinkedList<>();

	/**
	 * Holds the lock while calling add; Java monitors are reentrant, so the nested synchronized
	 * call does not block.
	 */
	public final synchronized void addSafely(T t) {
		add(t);
	}

	@Override
	public synchronized void add(int i, T t) {
		this.delegate.add(i, t);
	}

	@Override
	public synchronized boolean addAll(Collection<? extends T> collection) {
		return this.delegate.addAll(collection);
	}

	@Override
	public synchronized boolean addAll(int i, Collection<? extends T> collection) {
		return this.delegate.addAll(i, collection);
	}

	@Override
	public synchronized void clear() {
		this.delegate.clear();
	}

	@Override
	public synchronized boolean contains(Object obj) {
		return this.delegate.contains(obj);
	}

	@Override
	public synchronized boolean containsAll(Collection<?> collection) {
		return this.delegate.containsAll(collection);
	}

	/**
	 * Because errors become null, a null result can mean either an out-of-range index or a stored
	 * null element.
	 */
	@Override
	public synchronized T get(int i) {
		T t;
		t = null;
		try {
			t = this.delegate.get(i);
		} catch (Exception e) {
			Logger.logException(e, "SyncList", "get");
		}
		return t;
	}

	@Override
	public synchronized int indexOf(Object obj) {
		return this.delegate.indexOf(obj);
	}

	@Override
	public synchronized boolean isEmpty() {
		return this.delegate.isEmpty();
	}

	@Override
	public synchronized Iterator<T> iterator() {
		return this.delegate.listIterator();
	}

	@Override
	public synchronized int lastIndexOf(Object obj) {
		return this.delegate.lastIndexOf(obj);
	}

	@Override
	public synchronized ListIterator<T> listIterator() {
		return this.delegate.listIterator();
	}

	@Override
	public synchronized ListIterator<T> listIterator(int i) {
		return this.delegate.listIterator(i);
	}

	@Override
	public synchronized T remove(int i) {
		return this.delegate.remove(i);
	}

	@Override
	public synchronized boolean remove(Object obj) {
		return this.delegate.remove(obj);
	}

	@Override
	public synchronized boolean removeAll(Collection<?> collection) {
		return this.delegate.removeAll(collection);
	}

	@Override
	public synchronized boolean retainAll(Collection<?> collection) {
		return this.delegate.retainAll(collection);
	}

	@Override
	public synchronized T set(int i, T t) {
		return this.delegate.set(i, t);
	}

	@Override
	public synchronized int size() {
		return this.delegate.size();
	}

	@Override
	public synchronized List<T> subList(int fromIndex, int toIndex) {
		return this.delegate.subList(fromIndex, toIndex);
	}

	@Override
	public synchronized Object[] toArray() {
		return this.delegate.toArray();
	}

	@Override
	public synchronized <V> V[] toArray(V[] array) {
		return this.delegate.toArray(array);
	}

	@Override
	public synchronized boolean add(T t) {
		try {
			return this.delegate.add(t);
		} catch (Throwable ignored) {
			return true;
		}
	}
}
