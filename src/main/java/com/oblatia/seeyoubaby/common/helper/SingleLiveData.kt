/*
 * LiveData that hands each set value to at most one observer, once. setValue clears the shared
 * pending flag, and every registered wrapper tries to flip it. Only the first one notified with a
 * non-null value receives it, and observers added later get nothing until the next value.
 * postValue calls setValue directly on the main thread and otherwise posts it there.
 */
package com.oblatia.seeyoubaby.common.helper

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveData<T> : MutableLiveData<T>() {
    private var pending = AtomicBoolean(false)

    fun observeOnce(owner: LifecycleOwner, observer: Observer<T?>) {
        super.observe(owner, Observer<T> { t ->
            if (t != null && pending.compareAndSet(false, true)) {
                observer.onChanged(t)
            }
        })
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<T?>) {
        observeOnce(owner, observer)
    }

    override fun postValue(value: T?) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            setValue(value)
        } else {
            // Ensure the value is set on the main thread
            Handler(Looper.getMainLooper()).post {
                setValue(value)
            }
        }
    }

    override fun setValue(value: T?) {
        pending.set(false)
        super.setValue(value)
    }

}
