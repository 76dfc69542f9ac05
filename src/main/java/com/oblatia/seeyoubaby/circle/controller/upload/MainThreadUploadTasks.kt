/*
 * Forwards every upload-task change to a RecordSavingTaskCallback by posting each call to
 * UploadConstants.mainHandler, instead of running it on the caller's thread. Each override has the
 * same shape: capture the arguments in a lambda, post it, then return. Because the work is
 * deferred, the saver sees a change only once the handler runs the posted block, and changes reach
 * it in the order the handler runs them.
 */
package com.oblatia.seeyoubaby.circle.controller.upload

import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb
import com.oblatia.seeyoubaby.circle.controller.recordsaving.RecordSavingTaskCallback

class MainThreadUploadTasks : UploadTaskAdapter() {

    /**
     * Each instance owns its own saver, and the shown code touches it only inside posted blocks.
     */
    private var recordSaver = RecordSavingTaskCallback()

    override fun addTask(taskId: Long?, task: UploadRecordReuqestBodyDb?) {
        UploadConstants.mainHandler.post {
            recordSaver.addTask(taskId, task)
        }
    }

    override fun removeTask(taskId: Long?) {
        UploadConstants.mainHandler.post {
            recordSaver.removeTask(taskId)
        }
    }

    override fun updateStatus(taskId: Long?, status: Int) {
        UploadConstants.mainHandler.post {
            recordSaver.updateStatus(taskId, status)
        }
    }

    override fun updateProgress(taskId: Long?, progress: Float?) {
        UploadConstants.mainHandler.post {
            recordSaver.updateProgress(taskId, progress)
        }
    }

    override fun updateDuration(taskId: Long?, duration: Long) {
        UploadConstants.mainHandler.post {
            recordSaver.updateDuration(taskId, duration)
        }
    }

    override fun pauseTask(taskId: Long?) {
        UploadConstants.mainHandler.post {
            recordSaver.pauseTask(taskId)
        }
    }

    override fun clear() {
        UploadConstants.mainHandler.post {
            recordSaver.clear()
        }
    }

    override fun addTasks(tasks: List<UploadRecordReuqestBodyDb>) {
        UploadConstants.mainHandler.post {
            recordSaver.addTasks(tasks)
        }
    }

    override fun pauseAll() {
        UploadConstants.mainHandler.post {
            recordSaver.pauseAll()
        }
    }
}
