/*
 * A single shared refresh signal; post sends the object itself on EventBus.
 */
package com.oblatia.seeyoubaby.circle.activity.event

import de.greenrobot.event.EventBus

/**
 * 刷新事件
 */
object RefreshEvent {

    fun post() {
        EventBus.getDefault().post(RefreshEvent)
    }
}
