/*
 * Mutable snapshot of save progress, read by RecordSavingViewHolder from RecordSavingLiveData.
 */
package com.oblatia.seeyoubaby.circle.controller.recordsaving

import java.util.ArrayList
import java.util.Collections

class SavingState {
    var total = 0
    var index = 1
    val remaining: Int
        get() = total - index + 1
    var progress = 0
    var failedCount = 0
    var finishedCount = 0
    var state = 0
    var isUploading = false
    var errorCode = 0
    var savingItems: MutableList<ItemSavingState> = Collections.synchronizedList( ArrayList<ItemSavingState>())
    var completedItems: MutableList<ItemSavingState> = Collections.synchronizedList( ArrayList<ItemSavingState>())
    var isDirty = state == 3
}
