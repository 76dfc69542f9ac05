package com.oblatia.seeyoubaby.circle.bean

/** Whether the saved media list is being synced, or was synced, in this process. */
class SavedMediaSyncState {
    var isSyncing = false
    var isSynced = false
}
