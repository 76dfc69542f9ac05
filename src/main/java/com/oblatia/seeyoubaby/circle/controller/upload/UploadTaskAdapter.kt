/*
 * Base for upload-task observers: every method is open with an empty body, so a subclass overrides
 * only the calls it cares about and the rest do nothing.
 */
package com.oblatia.seeyoubaby.circle.controller.upload

import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb

abstract class UploadTaskAdapter {

    open fun addTask(taskId: Long?, task: UploadRecordReuqestBodyDb?) {

    }

    open fun addTasks(tasks: List<UploadRecordReuqestBodyDb>) {

    }

    open fun removeTask(taskId: Long?) {

    }

    open fun updateStatus(taskId: Long?, status: Int) {

    }


    open fun updateProgress(taskId: Long?, progress: Float?) {

    }

    open fun updateDuration(taskId: Long?, duration: Long) {

    }

    open fun pauseTask(taskId: Long?) {

    }

    open fun pauseAll() {
    }

    open fun clear() {

    }
}
