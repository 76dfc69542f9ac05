/*
 * Callback that ObserverRegistry calls with each value dispatched for an event.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.utils

interface Observer<T> {
    fun onValue(value: T)
}
