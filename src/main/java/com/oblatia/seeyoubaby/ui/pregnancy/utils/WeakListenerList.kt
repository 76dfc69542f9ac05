/*
 * Holds listeners by weak reference in a copy-on-write list, so loops work on a snapshot and
 * entries can be removed mid-loop. Every add, remove and forEachLive pass drops collected entries,
 * and matching is by identity.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.utils

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class WeakListenerList<T> {

    private val listeners = CopyOnWriteArrayList<WeakReference<T>>()

    fun add(listener: T) = addOrReplace(listener, true)

    fun addOrReplace(listener: T, addIfAbsent: Boolean) {
        for (l in listeners) {
            val li = l.get()
            // With addIfAbsent false an identical entry is kept, so the listener can appear twice;
            // with true it moves to the end.
            if (li == null || addIfAbsent && li === listener) {
                listeners.remove(l)
            }
        }

        listeners.add(WeakReference(listener))
    }

    fun remove(listener: T) {
        for (l in listeners) {
            val li = l.get()
            if (li == null || li === listener) {
                listeners.remove(l)
            }
        }
    }

    fun forEachLive(itemAction: (T) -> Unit) {
        for (l in listeners) {
            val li = l.get()
            if (li == null) listeners.remove(l) else itemAction(li)
        }
    }
}
