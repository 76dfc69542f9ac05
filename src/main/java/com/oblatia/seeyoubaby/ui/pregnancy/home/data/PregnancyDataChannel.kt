/*
 * Process-wide holder of the selected day. Every assignment to selectedDay notifies registered
 * EventListeners with EVENT_SELECTED_DAY_CHANGED and the new value, delivered on the main thread.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.data

import android.os.Handler
import android.os.Looper

import com.oblatia.seeyoubaby.ui.pregnancy.utils.WeakListenerList

/**
 * 孕期数据频道
 * 统一管理选中的day，变化时通知监听者（始终在主线程回调）
 */
object PregnancyDataChannel {

    const val EVENT_SELECTED_DAY_CHANGED = 1

    private val listeners = WeakListenerList<EventListener>()
    private val handler = Handler(Looper.getMainLooper())

    var selectedDay = 0
        set(value) {
            field = value
            // Fires on every assignment, even when the value is unchanged.
            notifyChanged(EVENT_SELECTED_DAY_CHANGED, value)
        }

    fun addListener(listener: EventListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: EventListener) {
        listeners.remove(listener)
    }

    private fun notifyChanged(event: Int, data: Any?) {
        // On the main thread, listeners run synchronously. Otherwise delivery is posted, and the
        // list is read when the post runs.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            listeners.forEachLive { it.onEvent(event, data) }
        } else {
            handler.post { listeners.forEachLive { it.onEvent(event, data) } }
        }
    }
}
