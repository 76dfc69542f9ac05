/*
 * Stores upload tasks with LitePal and converts a transfer object into a request body. Each task
 * row owns a list of PublishRecordDB rows: adding and deleting a task handles those child rows
 * first, while the update methods save only the object they are given. Tasks are matched by their
 * generateTime, and every lookup eagerly loads all tasks and scans them. Each method catches
 * exceptions, prints the stack trace and logs the elapsed time, so failures never reach the
 * caller; findAllUploadTasks returns null when loading fails.
 */
package com.oblatia.seeyoubaby.circle.controller.upload

import com.oblatia.seeyoubaby.circle.bean.PublishRecordDB
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBody
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb
import com.oblatia.seeyoubaby.circle.bean.UploadRecordTransfer
import com.oblatia.seeyoubaby.circle.bean.toUploadItem
import org.litepal.LitePal

object UploadRecordDb {

    @JvmStatic
    fun transferToBody(transfer: UploadRecordTransfer): UploadRecordReuqestBody {
        return convertTransfer(transfer)
    }

    private fun convertTransfer(transfer: UploadRecordTransfer): UploadRecordReuqestBody {
        return UploadRecordReuqestBody().apply {
            baby_id = transfer.baby_id
            content = transfer.content
            // Video maps to 2 and anything else to 1, which matches UploadConstants.TYPE_IMAGE.
            type = if (transfer.isVideo) 2 else 1
            record_date = transfer.record_date
            mLocalPictures = transfer.mLocalPictures
            // The current time in milliseconds becomes the task id used by the lookups below. If
            // two bodies are converted in the same millisecond, they share an id, and
            // findUploadTask returns the first one.
            generateTime = System.currentTimeMillis()
            look_limit = transfer.look_limit
            location = ""
            isVideo = transfer.isVideo
            mark = transfer.mark
            // The comma-separated ids become a list. Null stays null, and an empty string yields a
            // list holding one empty string.
            limit_user_ids = transfer.limitUserIdString?.split(",")
            mediaIdList = transfer.mediaIdList
            cropStartTime = transfer.cropStartTime
            cropEndTime = transfer.cropEndTime
            position = transfer.position
            isIdentify = transfer.isIdentify
            tags = transfer.tags?.toUploadItem()
            geo = transfer.geo?.toUploadItem()
        }
    }

    @JvmStatic
    fun addUploadTask(task: UploadRecordReuqestBodyDb) {
        try {
            val startTime = System.currentTimeMillis()
            // Each child record is saved before the task, so the task's own save can store its
            // links to them.
            task.publishRecords?.forEach { it.save() }
            val success = task.save()
            UploadConstants.logMessage("addUploadTaskDB success=$success time:${System.currentTimeMillis() - startTime}")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun deleteUploadTask(task: UploadRecordReuqestBodyDb) {
        try {
            val startTime = System.currentTimeMillis()
            // The children are deleted before the task. The logged value is only the task's own
            // delete result.
            task.publishRecords?.forEach { it.delete() }
            val success = task.delete()
            UploadConstants.logMessage("deleteUploadTaskDb success=$success time:${System.currentTimeMillis() - startTime}")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun updateUploadTask(task: UploadRecordReuqestBodyDb) {
        try {
            val startTime = System.currentTimeMillis()
            // Only the task row is saved here; child records are saved separately through
            // updatePublishRecord or updateTaskById.
            val success = task.save()
            UploadConstants.logMessage("updateUploadTaskDb success=$success time:${System.currentTimeMillis() - startTime}")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun updateTaskById(taskId: Long) {
        try {
            val startTime = System.currentTimeMillis()
            // The scan does not stop at the first match, so every task with this generateTime is
            // reset and saved.
            findAllUploadTasks()?.forEach { task ->
                if (task.generateTime == taskId) {
                    // 已完成的(成功和错误)重置状态
                    task.publishRecords?.forEach {
                        // Each record's finished state, whether success or error, is cleared and
                        // saved before the parent task is saved.
                        it.resetError()
                        it.save()
                    }
                    task.save()

                    UploadConstants.logMessage("updateUploadTaskDb taskId:$taskId time:${System.currentTimeMillis() - startTime}")
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun findUploadTask(taskId: Long): UploadRecordReuqestBodyDb? {
        // Returns null both when no task matches and when loading all tasks failed.
        return findAllUploadTasks()?.find { it.generateTime == taskId }
    }

    @JvmStatic
    fun findAllUploadTasks(): List<UploadRecordReuqestBodyDb>? {
        var result: List<UploadRecordReuqestBodyDb>? = null
        try {
            val startTime = System.currentTimeMillis()
            // Passing true loads tasks eagerly, so publishRecords is filled in. The add, delete
            // and reset code above depends on that list being present.
            result = LitePal.findAll(UploadRecordReuqestBodyDb::class.java, true)
            // The whole list is logged through its toString.
            UploadConstants.logMessage("getAllUploadTaskDb success=$result time:${System.currentTimeMillis() - startTime}")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return result
    }


    @JvmStatic
    fun updatePublishRecord(task: PublishRecordDB) {
        try {
            val startTime = System.currentTimeMillis()
            // Saves a single record on its own, without touching its parent task.
            val success = task.save()
            UploadConstants.logMessage("updatePublishRecordDb success=$success time:${System.currentTimeMillis() - startTime}")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
