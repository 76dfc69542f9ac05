package com.oblatia.seeyoubaby.circle.controller.recordsaving

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R

/**
 * One record in the upload progress sheet (SavingState.savingItems and completedItems): the upload
 * task it stands for, what it shows (type 1 pictures, 2 video, 3 text; the first picture, the count,
 * the size text, the text and the record date), its state (0 queued, 4 saved, 5 failed) and, once
 * saved, the record id that the server gave it.
 */
class ItemSavingState : MultiItemEntity {
    var taskId = 0L
    var type = 0
    var state = 0
    var record: String? = null
    var recordDate: String? = null
    var sourcePath: String? = null
    /** The media's size text in MB ("" until known). */
    var duration: String = ""
    /** How many MB of it are uploaded. */
    var uploadedDuration = 0f
    var videoLineVisible = false
    var imageLineVisible = false
    var count = 0
    var recordId = 0L

    override fun getItemType(): Int {
        return R.layout.bbj_fragment_circle_record_saving_item
    }
}
