/*
 * Describes a record update outcome; applyTo copies the full updated record into a local one when
 * present, otherwise swaps in the sorted media list.
 */
package com.oblatia.seeyoubaby.circle.activity.event

import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomePic
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.copyFromUpdatedRecord

class RecordUpdateResult(
        val success: Boolean,
        val recordId: Int,
        val babyId: Int,
        val isOnlyMediaModified: Boolean = false,
        val updatedRecord: BabyCircleHomeRecord? = null,
        val sortedMediaList: List<BabyCircleHomePic>? = null
) {

    fun applyTo(record: BabyCircleHomeRecord?) {
        if (record == null) return

        if (updatedRecord == null) {
            // Without an updated record, both branches keep the old media list when
            // sortedMediaList is null; they differ only in the isSaving flag set.
            if (isOnlyMediaModified) {
                record.record_detail = sortedMediaList ?: record.record_detail
                record.isSaving = true
            } else {
                record.record_detail = sortedMediaList ?: record.record_detail
                record.isSaving = false
            }
        } else {
            record.copyFromUpdatedRecord(updatedRecord)
        }

    }
}
