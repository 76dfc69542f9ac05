package com.oblatia.seeyoubaby.common.subscriber

import io.reactivex.f.e

/**
 * Every callback is a no-op, so subclasses override only the events they need and errors are
 * otherwise dropped.
 */
abstract class SimpleSubscriber<T> : e<T>() {
    override fun onComplete() {}

    override fun onNext(t: T) {}

    override fun onError(t: Throwable?) {}
}
