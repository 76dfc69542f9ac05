/*
 * Keeps a list of data-set observers for wheel adapters and passes change and invalidation
 * callbacks to each of them in the order they registered. Subclasses call the notify methods after
 * changing their data, and by default there is no empty view.
 */
package com.oblatia.framework.ui.views.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract wheel adapter provides common functionality for wheel adapters.
 */
public abstract class AbstractWheelAdapter implements WheelAdapter {

	// Observers
	private List<DataSetObserver> observers;
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The list is created on the first registration, so with no observers both notify methods
		// do nothing; duplicates are kept, so registering an observer twice gives it two
		// callbacks.
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}
	
	/**
	 * Notifies observers about data changing
	 */
	protected void notifyDataSetChanged() {
		if (observers != null) {
    		for (DataSetObserver observer : observers) {
    			observer.onChanged();
    		}
		}
	}
	
	/**
	 * Notifies observers about invalidating data
	 */
	protected void notifyDataSetInvalidated() {
		if (observers != null) {
    		for (DataSetObserver observer : observers) {
    			observer.onInvalidated();
    		}
		}
	}

	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		return null;
	}
	
}
