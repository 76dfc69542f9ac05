/*
 * Keeps weakly held observers for each event key and passes each dispatched value to the live
 * observers registered for that event. Adding and removing lock the map, and adding an observer
 * equal to one already present does nothing.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.utils

import java.lang.ref.WeakReference

class ObserverRegistry<T, E> {

    private val listeners = mutableMapOf<E, MutableList<WeakReference<Observer<T>>>>()

    fun addObserver(event: E, listener: Observer<T>) {
        synchronized(listeners) {
            val eventListeners = listeners.getOrPut(
                event, {
                    mutableListOf<WeakReference<Observer<T>>>()
                }
            )

            if (eventListeners.any { it.get() == listener }) {
                return
            }

            eventListeners.add(WeakReference(listener))
        }
    }

    fun removeObserver(event: E, listener: Observer<T>) {
        synchronized(listeners) {
            val eventListeners = listeners[event]
            eventListeners?.iterator()?.apply {
                while (hasNext()) {
                    if (next().get() == listener) {
                        remove()
                        break
                    }
                }
            }
        }
    }

    fun dispatch(event: E, value: T) {
        // The list is copied under the lock and the observers run outside it, so they may add or
        // remove observers meanwhile; cleared references are skipped, not removed.
        val listeners = synchronized(this.listeners) { this.listeners[event]?.let { ArrayList(it) } }

        listeners?.forEach { it.get()?.onValue(value) }
    }
}
