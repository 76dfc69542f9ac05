/*
 * Save listener that posts ToolHistoryEvent on the default EventBus once a history save finishes,
 * whether or not it succeeded.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.oblatia.seeyoubaby.baseservice.circle.eventbus.ToolHistoryEvent
import de.greenrobot.event.EventBus
import org.litepal.crud.callback.SaveCallback

object ToolHistoryEventSaveCallback:SaveCallback {
    override fun onFinish(success: Boolean) {
        EventBus.getDefault().post(ToolHistoryEvent())
    }
}
