/*
 * Behaves like ToolHistoryEventSaveCallback; saveToolHistory attaches it when inserting a new
 * history row rather than updating an existing one.
 */
package com.oblatia.seeyoubaby.circle.remote

import com.oblatia.seeyoubaby.baseservice.circle.eventbus.ToolHistoryEvent
import de.greenrobot.event.EventBus
import org.litepal.crud.callback.SaveCallback

object ToolHistoryEventSaveCallbackTwo:SaveCallback {
    override fun onFinish(success: Boolean) {
        EventBus.getDefault().post(ToolHistoryEvent())
    }
}
