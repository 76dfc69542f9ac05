/*
 * Holds one record row: a time key, its preview media, a video flag and a source. equals and
 * hashCode use only time, so entities with the same time but different lists compare equal.
 */
package com.oblatia.seeyoubaby.circle.activity

import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import com.oblatia.seeyoubaby.common.widget.preview.PreviewImageInfo

data class BabyEditorRecordListEntity(
        val time: String,
        var list: List<PreviewImageInfo>?,
        val isVideo: Boolean,
        val source: Int = 0
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BabyEditorRecordListEntity) return false
        return time == other.time
    }

    override fun hashCode(): Int {
        return time.hashCode()
    }

    /**
     * Writes the crop range onto the first preview info only. It does nothing when the list is
     * null or empty.
     */
    fun setCropTimes(cropStartTime: Long, cropEndTime: Long) {
        val listSize = CommonUtil2.getListSize(list)
        if (listSize == 0) return
        val firstInfo = list!![0]
        firstInfo.setCropStartTime(cropStartTime)
        firstInfo.setCropEndTime(cropEndTime)
    }
}
