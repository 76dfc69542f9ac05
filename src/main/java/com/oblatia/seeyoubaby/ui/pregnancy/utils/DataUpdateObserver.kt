/*
 * Generic callback that hands an updated value of type T to the observer.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.utils

interface DataUpdateObserver<T> {
    fun onDataUpdated(t: T)
}
