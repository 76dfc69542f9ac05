/*
 * Tracks whether a support Fragment is really on screen: its user-visible hint is set, it is not
 * hidden and it is resumed. Each lifecycle hook recomputes this and notifies listeners only when
 * the value flips. Listeners are held weakly, so callers must keep their own reference to them.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.utils

import android.support.v4.app.Fragment

class FragmentVisibility(val fragment: Fragment) {

    private val listeners = WeakListenerList<(Boolean) -> Unit>()
    private var visible = false

    fun addListener(listener: (Boolean) -> Unit) = listeners.add(listener)

    fun removeListener(listener: (Boolean) -> Unit) = listeners.remove(listener)

    fun onResume() = notifyIfChanged()

    fun onPause() = notifyIfChanged()

    fun onUserVisibleHintChanged(isVisibleToUser: Boolean) = notifyIfChanged()

    fun onHiddenChanged(hidden: Boolean) = notifyIfChanged()


    fun isShownToUser() = fragment.userVisibleHint && !fragment.isHidden && fragment.isResumed

    private fun notifyIfChanged() {
        val nowVisible = isShownToUser()

        if (nowVisible != visible) {
            visible = nowVisible
            listeners.forEachLive { listener -> listener(visible) }
        }
    }
}
