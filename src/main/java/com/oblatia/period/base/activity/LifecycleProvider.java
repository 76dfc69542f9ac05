/*
 * Lets callers get an RxJava transformer tied to an event given as an Integer.
 */
package com.oblatia.period.base.activity;

import io.reactivex.ObservableTransformer;

public interface LifecycleProvider {
	public ObservableTransformer bindUntilEvent(Integer event);
}
