/*
 * Rebuilds a baby's tool history from the server into local storage when preferences mark it as
 * not updated. A companion AtomicBoolean shared by every instance lets only one sync run at a
 * time. queryLocal checks, in order, the network, the per-baby preference, whether the owner has
 * any record data and the baby's birthday. It then fetches menus, replaces the stored history and
 * marks the baby updated. It returns false on every path. The birthday comes from the local baby
 * list first and from the server only if not found there.
 */
package com.oblatia.seeyoubaby.circle.remote

import android.util.Log
import com.oblatia.common.apm.device.NetworkUtil
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.seeyoubaby.circle.bean.ToolHistory
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.protocol.BBJCallSeeyouInterfaceStub
import com.oblatia.seeyoubaby.common.tool.ToolMenu
import io.reactivex.ObservableEmitter
import java.util.concurrent.atomic.AtomicBoolean

class ToolHistorySync : ToolHistoryLocalSource {

    override fun queryLocal(babyId: Int, ownerId: Long, emitter: ObservableEmitter<List<ToolHistory>>): Boolean {
        // getAndSet returns the previous value, so a call that finds a sync running returns at
        // once and leaves the flag alone.
        if (syncing.getAndSet(true)) return false
        // Every exit clears the flag in the finally below, or later syncs would be blocked for good.
        try {
        val context = AppContext.getContext()
        if (!NetworkUtil.hasNetworkConnection(context)) {
            return false
        }
        val shouldSync = BabyCirclePrefs.getInstance(context).isToolHistoryNotUpdated(babyId)
        Log.e("ToolHistorySync", "shouldUpdate: $shouldSync")
        if (!shouldSync) {
            return false
        }

        val service = ProtocolInterpreter.getDefault()
            .create(BBJCallSeeyouInterfaceStub::class.java)
        val hasData = service.hasAtLeastOneBabyRecordData(ownerId)
        Log.e("ToolHistorySync", "hasBabyRecordData $hasData")
        if (!hasData) {
            // With no record data the baby is marked updated, so later calls skip the remote
            // check.
            BabyCirclePrefs.getInstance(context).markToolHistoryUpdated(babyId)
            return false
        }

        val birthday = getBabyBirthday(babyId)
        // A missing birthday leaves the preference unmarked, so a later call tries again.
        if (birthday == null) {
            return false
        }

        val menus = BabyCircleController.getInstance().fetchBabyMenus(babyId, 3, true)
        if (menus.isNotEmpty()) {
            // Old history is deleted only when menus were fetched; an empty result keeps it and
            // leaves the baby unmarked.
            CircleDao.deleteToolHistory(babyId)
            // Saved in reverse order, each enabled and stamped with the current time, so the first
            // menu is saved last.
            for (menu in menus.reversed()) {
                menu.isEnabled = true
                saveToolHistoryItem(babyId, birthday, menu)
            }
            BabyCirclePrefs.getInstance(context).markToolHistoryUpdated(babyId)
        }
        return false
        } finally {
            syncing.set(false)
        }
    }

    private fun saveToolHistory(
        babyId: Int, birthday: String, toolType: Int, id: Int, eventId: Int,
        name: String, icon: String?, iconHistory: String, url: String, enabled: Boolean
    ) {
        // An eventId of 0 is stored as -1 and a null icon as an empty string.
        val history = ToolHistory(
            babyId, birthday, toolType, id, if (eventId == 0) -1 else eventId, name,
            icon ?: "", iconHistory, url, enabled, System.currentTimeMillis()
        )
        history.save()
        Log.e("ToolHistorySync", "hasBabyRecordData addToolHistory, name: $name")
    }

    private fun saveToolHistoryItem(babyId: Int, birthday: String, menu: ToolMenu) {
        saveToolHistory(
            babyId, birthday, menu.tool_type, menu.id, menu.eventId, menu.name,
            menu.icon, menu.icon_history ?: "", menu.url, menu.isEnabled
        )
    }

    private fun getBabyBirthday(babyId: Int): String? {
        // The server list is fetched only when the local list has no matching baby or its birthday
        // is null.
        var birthday: String? = CircleDao.loadBabyList().firstOrNull { it.babyId == babyId }?.birthday
        if (birthday == null) {
            birthday = BabyCircleController.getInstance().fetchBabyList(1, false)
                ?.firstOrNull { it.babyId == babyId }?.birthday
        }
        Log.e("ToolHistorySync", "getBabyBirthdayForBabyId $babyId is $birthday")
        return birthday
    }

    companion object FlagHolder {
        /**
         * Held in the companion object, so all instances share one flag.
         */
        val syncing = AtomicBoolean(false)
    }

}
