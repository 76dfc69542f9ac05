/*
 * Keeps one process-wide record-saving state and republishes it to LiveData observers after each
 * change. Upload events add pending ItemSavingState entries, mark them started, progressing,
 * failed or done, and move finished ones from savingItems to completedItems while adjusting total,
 * index, progress and an overall state code. getAllData flattens both lists, each behind a
 * RecordSavingData header, for a multi-type list. Items are matched by taskId while pending and by
 * recordId once completed. index starts at 1, rises on each success up to total, and drives the
 * progress split.
 */
package com.oblatia.seeyoubaby.circle.controller.recordsaving

import android.arch.lifecycle.MutableLiveData
import android.content.Intent
import android.net.Uri
import android.support.annotation.MainThread
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.framework.app.AppContext
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb
import com.oblatia.seeyoubaby.circle.controller.compress.UriFileCopier
import com.oblatia.seeyoubaby.circle.controller.upload.PictureSizeFormatter

/**
 * LiveData.setValue, which every mutator here calls, throws when not on the main thread, so all
 * calls into this object must come from it.
 */
@MainThread
object RecordSavingLiveData : MutableLiveData<SavingState>() {

    /**
     * The single mutable state; each change edits it in place and re-assigns the same instance to
     * value, so observers never see separate old and new copies.
     */
    val state: SavingState = SavingState()

    /**
     * True unless the overall code is 0, set only by resetData, or 4, set by onAllFinished; code 2
     * from pauseTasks or 5 from addFailedTasks still counts as saving.
     */
    val isSaving: Boolean
        get() {
            return state.state != 0 && state.state != 4
        }

    init {
        // Publishes the initial state so observers get a value as soon as they subscribe.
        value = state
    }

    /**
     * Builds the flat display list: a header plus savingItems when any are pending, then a header
     * plus completedItems; with both lists empty the result is empty.
     */
    fun getAllData(): MutableList<MultiItemEntity> {
        val result = mutableListOf<MultiItemEntity>()
        if (state.savingItems.isNotEmpty()) {
            result.add(RecordSavingData().apply {
                this.savingCount = RecordSavingLiveData.state.savingItems.size
                // Counts state-5 items, or every pending item while the overall code is 2; e.g.
                // three pending with one failed gives 1, or 3 after pauseTasks.
                this.failCount = RecordSavingLiveData.state.savingItems.count { it.state == 5 || RecordSavingLiveData.state.state == 2 }
                this.state = RecordSavingLiveData.state.state
            })
            result.addAll(state.savingItems)
        }

        if (state.completedItems.isNotEmpty()) {
            result.add(RecordSavingData().apply {
                this.savedCount = RecordSavingLiveData.state.completedItems.size
            })
            result.addAll(state.completedItems)
        }
        LogUtil.log("record_saving_tag", "getAllData waiting size:${state.savingItems.size} finish size:${state.completedItems.size} result size:${result.size}")
        return result
    }

    fun addTask(request: UploadRecordReuqestBodyDb) {
        val exist = findTask(state.savingItems, request.generateTime)
        // A request already pending is reset to state 0 and republished without a new item, so
        // total is not raised twice for one task.
        if (exist != null) {
            exist.first.state = 0
            state.isUploading = true
            value = state
            LogUtil.log("record_saving_tag", "addTask is repeat, taskId=${request.generateTime}")
            return
        }
        val item = ItemSavingState()
        item.taskId = request.generateTime
        item.state = 0

        // No attached records makes a type-3 item carrying only the text content.
        if (request.publishRecords.isNullOrEmpty()) {
            item.type = 3
            item.record = request.content
            item.recordDate = request.record_date
        } else {
            if (request.type == 1) {
                item.type = 1
                item.sourcePath = request.publishRecords[0].sourcePath
                item.recordDate = request.record_date ?: ""
                item.duration = PictureSizeFormatter.formatPicturesSize(request.mLocalPictures)
                // Count comes from the comma-separated sort_ids when present, e.g. "a,b,c" gives
                // 3, else from the number of publishRecords.
                item.count = if (TextUtils.isEmpty(request.sort_ids)) {
                    request.publishRecords.size
                } else {
                    request.sort_ids.split(",").size
                }


            } else if (request.type == 2) {
                val videoInfo = request.publishRecords[0]
                item.type = 2
                item.sourcePath = videoInfo.sourcePath
                val context = AppContext.getContext()
                // record holds the path of the file UriFileCopier maps the video Uri to, not the
                // source Uri itself.
                item.record = UriFileCopier.getTargetFile(Uri.parse(videoInfo.sourcePath)).path
                item.recordDate = request.record_date
                item.duration = PictureSizeFormatter.formatPicturesSize(request.mLocalPictures)


            }
        }


        // index starts at 1 for the first task of a batch and is not reset here for later
        // additions.
        if (state.index < 1) {
            state.index = 1
        }
        state.total = state.total + 1
        state.savingItems.add(item)
        // failed tasks are moved to the end of the list
        val noErrorTasks = mutableListOf<ItemSavingState>()
        val errorTasks = mutableListOf<ItemSavingState>()
        // Stable split: the new item and other non-failed items keep their order ahead of all
        // state-5 items, e.g. [A, F(5), new] becomes [A, new, F].
        state.savingItems.forEach {
            if (it.state == 5) {
                errorTasks.add(it)
            } else {
                noErrorTasks.add(it)
            }
        }
        state.savingItems.clear()
        state.savingItems.addAll(noErrorTasks)
        state.savingItems.addAll(errorTasks)
        state.isUploading = true
        value = state
        LogUtil.log("record_saving_tag", "addTask item:$item")
    }

    /**
     * Marks the batch and the item as started, stores the item's one-based position in errorCode
     * (logged as the notify item), then starts RecordSavingService; an unknown taskId still sets
     * code 1 and starts the service.
     */
    fun startTask(taskId: Long) {
        state.state = 1
        val exist = findTask(state.savingItems, taskId)
        if (exist != null) {
            exist.first.state = 1
            state.errorCode = exist.second + 1
        }
        this.value = state
        startSavingService()
        LogUtil.log("record_saving_tag", "taskStart taskId:$taskId notifyItem:${state.errorCode}")
    }

    fun updateProgress(taskId: Long, progress: Float, step: Int) {
        // Reports are ignored while there are no tasks or while paused with code 2.
        if (state.total == 0 || state.state == 2) {
            return
        }
        state.state = 3
        state.finishedCount = step

        //split progress
        val averageProgress = 100 / state.total
        val taskItemState = findTask(state.savingItems, taskId)
        if (taskItemState != null) {
            //index-1 equals finish count
            state.progress = (state.index - 1) * averageProgress + (averageProgress * progress).toInt()
            val taskItem = taskItemState.first
            taskItem.state = 3
            // Only steps 3 and 2 publish; other steps update the fields silently until the next
            // publish.
            if (step == 3) {
                if (taskItem.type == 1) {
                    taskItem.uploadedDuration = progress * taskItem.duration.toFloat()
                } else if (taskItem.type == 2) {
                    // Video maps the last tenth of progress onto its size: progress 0.95 gives
                    // (0.95 - 0.9) * 10 = 0.5 of duration.
                    taskItem.uploadedDuration = (progress - 0.1f - 0.8f) * 10 * taskItem.duration.toFloat()
                }
                // The published position is one-based, as in startTask and onTaskFailed.
                state.errorCode = taskItemState.second + 1
                value = state
            } else if (step == 2) {
                value = state
            }

        }
    }

    /**
     * Moves the item to completedItems, storing finishTime as recordId for later lookup by
     * deleteFinishedTask and changeFinishedTaskContent, and advances index no further than total;
     * an unknown taskId only republishes.
     */
    fun onTaskSuccess(taskId: Long, finishTime: Long) {
        val exist = findTask(state.savingItems, taskId)
        exist?.let {
            val item = it.first
            item.state = 4
            item.recordId = finishTime
            state.savingItems.remove(item)
            state.completedItems.add(item)
            if (state.index < state.total) {
                state.index = state.index + 1
            }
            state.isUploading = true
        }
        this.value = state
        LogUtil.log("record_saving_tag", "taskSuccess taskId:$taskId")
    }

    /**
     * Marks the item failed with its one-based position in errorCode but leaves it in place;
     * addTask later moves state-5 items to the end.
     */
    fun onTaskFailed(taskId: Long) {
        val exist = findTask(state.savingItems, taskId)
        if (exist != null) {
            exist.first.state = 5
            state.errorCode = exist.second + 1
        }
        this.value = state
        LogUtil.log("record_saving_tag", "taskFailed taskId:$taskId")
    }

    fun onAllFinished() {
        // Does nothing if no task completed, so a batch in which every task failed never reaches
        // code 4.
        if (state.completedItems.isEmpty()) {
            return
        }
        state.state = 4
        state.isUploading = true
        this.value = state
        LogUtil.log("record_saving_tag", "taskFinishSuccess")
    }

    /**
     * Adds each request not already pending as a state-5 item and raises total but not index;
     * count here is the publishRecords size even when sort_ids is set. The overall code becomes 5
     * even if nothing was added.
     */
    fun addFailedTasks(requests: List<UploadRecordReuqestBodyDb>) {
        requests.forEach {
            val exist = findTask(state.savingItems, it.generateTime)
            if (exist == null) {
                val item = ItemSavingState()
                item.taskId = it.generateTime
                item.state = 5
                if (it.publishRecords.isNullOrEmpty()) {
                    item.type = 3
                    item.record = it.content
                    item.recordDate = it.record_date
                } else {
                    if (it.type == 1) {
                        item.type = 1
                        item.sourcePath = it.publishRecords[0].sourcePath
                        item.count = it.publishRecords.size
                        item.recordDate = it.record_date
                        item.duration = PictureSizeFormatter.formatPicturesSize(it.mLocalPictures)
                    } else if (it.type == 2) {
                        val videoInfo = it.publishRecords[0]
                        item.type = 2
                        item.sourcePath = videoInfo.sourcePath
                        val context = AppContext.getContext()
                        item.record = UriFileCopier.getTargetFile(Uri.parse(videoInfo.sourcePath)).path
                        item.recordDate = it.record_date
                        item.duration = PictureSizeFormatter.formatPicturesSize(it.mLocalPictures)
                    }
                }
                state.total = state.total + 1
                state.savingItems.add(item)
            }
        }
        state.state = 5
        state.isUploading = true
        value = state
        LogUtil.log("record_saving_tag", "taskFinishFailed")
    }

    fun pauseTasks() {
        // Does nothing with no pending items; code 2 then makes updateProgress ignore reports and
        // getAllData count every pending item as failed.
        if (state.savingItems.isNullOrEmpty()) {
            return
        }
        state.state = 2
        state.isUploading = true
        value = state
        LogUtil.log("record_saving_tag", "taskPause")
    }

    fun cancelTask(taskId: Long) {
        // -1 cancels all waiting tasks
        if (taskId == -1L) {
            state.savingItems.clear()
            // Only completed items stay counted in total; index is left unchanged.
            state.total = state.completedItems.size
            state.isUploading = true
            value = state
            LogUtil.log("record_saving_tag", "taskCancel taskId:$taskId")
            return
        }
        var item = findTask(state.savingItems, taskId)
        item?.let {
            // Removes by the position findTask returned, which still holds because the list is not
            // changed in between.
            state.savingItems.removeAt(it.second)
            state.total = state.total - 1

            // Clamps index to the new total, e.g. total 3 and index 3 become total 2 and index 2;
            // at total 0 index keeps its value.
            if (state.total != 0 && state.index > state.total) {
                state.index = state.total
            }
            state.isUploading = true
            value = state
            LogUtil.log("record_saving_tag", "taskCancel taskId:$taskId at:${it.second}")
        } ?: kotlin.run {
            LogUtil.log("record_saving_tag", "taskCancel don't find taskId:$taskId")
        }
    }

    fun deleteFinishedTask(taskId: Long) {
        // Completed items are found by recordId, the finishTime stored by onTaskSuccess, not by
        // taskId; total and index then drop by one but not below 0.
        val exit = findTaskByKey(state.completedItems, taskId)
        if (exit != null) {
            LogUtil.log("record_saving_tag", "deleteFinishTask taskId:$taskId")
            state.completedItems.remove(exit.first)
            if (state.total > 0) {
                state.total = state.total - 1
            }
            if (state.index > 0) {
                state.index = state.index - 1
            }
            state.isUploading = true
            value = state
        }
    }

    /**
     * Turns a completed item into a text item with the new content; errorCode gets its zero-based
     * position in completedItems, unlike the one-based value other methods store.
     */
    fun changeFinishedTaskContent(content: String, taskId: Long) {
        val exit = findTaskByKey(state.completedItems, taskId)
        if (exit != null) {
            LogUtil.log("record_saving_tag", "changeFinishTask taskId:$taskId")
            exit.first.record = content
            exit.first.type = 3
            state.errorCode = exit.second
            value = state
        }
    }

    /**
     * Returns to the starting state: code 0 makes isSaving false, both lists are emptied and index
     * is 1.
     */
    fun resetData() {
        state.total = 0
        state.index = 1
        state.progress = 0
        state.failedCount = 0
        state.state = 0
        state.isUploading = true
        state.errorCode = 0
        state.savingItems.clear()
        state.completedItems.clear()
        value = state
        LogUtil.log("record_saving_tag", "resetData")
    }

    /**
     * ContextCompat uses startForegroundService on Android O and above and startService below.
     */
    private fun startSavingService() {
        val context = AppContext.getContext()
        ContextCompat.startForegroundService(context, Intent(context, RecordSavingService::class.java))
    }


    /**
     * Linear search returning the first item with the taskId and its position, or null for an
     * empty list or no match; callers use the position for removeAt and errorCode.
     */
    fun findTask(tasks: MutableList<ItemSavingState>, taskId: Long): Pair<ItemSavingState, Int>? {
        if (!tasks.isNullOrEmpty()) {
            for (i in tasks.indices) {
                if (tasks[i].taskId == taskId) {
                    return Pair(tasks[i], i)
                }
            }
        }
        return null
    }

    /**
     * Same search keyed on recordId, used only on completedItems.
     */
    private fun findTaskByKey(list: MutableList<ItemSavingState>, taskId: Long): Pair<ItemSavingState, Int>? {
        if (!list.isNullOrEmpty()) {
            for (i in list.indices) {
                if (list[i].recordId == taskId) {
                    return Pair(list[i], i)
                }
            }
        }
        return null
    }
}
