/*
 * RxJava observer whose callbacks all do nothing; subclasses override only those they need.
 */
package com.oblatia.seeyoubaby.common.subscriber

import io.reactivex.observers.DisposableObserver

abstract class SimpleSubscriber<T> : DisposableObserver<T>() {
    override fun onComplete() {}

    override fun onNext(t: T & Any) {}

    override fun onError(t: Throwable) {}
}
