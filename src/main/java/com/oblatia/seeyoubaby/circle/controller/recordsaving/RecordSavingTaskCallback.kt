/*
 * Adapts upload-engine callbacks to RecordSavingLiveData, where the state change often differs
 * from the callback name: removeTask starts a task, updateDuration reports success, pauseTask
 * reports failure, clear finishes the batch and addTasks records failed requests. It remembers the
 * last step from updateStatus so later progress reports carry it, and drops progress values that
 * do not change at two decimals.
 */
package com.oblatia.seeyoubaby.circle.controller.recordsaving

import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskAdapter
import com.oblatia.seeyoubaby.common.helper.NetworkSpeedMeter
import com.oblatia.seeyoubaby.common.helper.SpeedSampler
import com.oblatia.sdk.core.LogUtil

class RecordSavingTaskCallback : UploadTaskAdapter() {

    /**
     * Last step from updateStatus, passed with every progress report; 0 until the first status
     * arrives.
     */
    private var step: Int = 0

    /**
     * Last forwarded progress, truncated to two decimals; starting at 0 means an initial report
     * under 0.01 is dropped.
     */
    private var progress: Float? = 0f

    override fun addTask(taskId: Long?, request: UploadRecordReuqestBodyDb?) {
        taskId ?: return
        request ?: return
        // Exceptions from the state holder are printed and swallowed here and in every other
        // callback, so they never reach the caller.
        try {
            RecordSavingLiveData.addTask(request)
            return
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun removeTask(taskId: Long?) {
        taskId ?: return
        try {
            // Speed sampling starts when a task starts; pauseAll stops it.
            SpeedSampler.getInstance().start(NetworkSpeedMeter())
            RecordSavingLiveData.startTask(taskId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun updateStatus(taskId: Long?, step: Int) {
        taskId ?: return
        try {
            this.step = step
            LogUtil.log("record_saving_tag", "taskChangeStepNew: taskId:$taskId step:$step")
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun updateProgress(taskId: Long?, progress: Float?) {
        taskId ?: return
        progress ?: return
        try {
            // Truncates to two decimals, e.g. 0.4567 becomes 0.45, so changes smaller than that
            // are not republished.
            val current = (progress * 100).toInt() / 100f
            if (this.progress == current) {
                return
            }
            this.progress = current
            RecordSavingLiveData.updateProgress(taskId, current, step)
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun updateDuration(taskId: Long?, finishTime: Long) {
        taskId?: return
        try {
            RecordSavingLiveData.onTaskSuccess(taskId, finishTime)
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun pauseTask(taskId: Long?) {
        taskId ?: return
        try {
            RecordSavingLiveData.onTaskFailed(taskId)
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun clear() {
        try {
            RecordSavingLiveData.onAllFinished()
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun addTasks(tasks: List<UploadRecordReuqestBodyDb>) {
        try {
            RecordSavingLiveData.addFailedTasks(tasks)
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun pauseAll() {
        try {
            SpeedSampler.getInstance().stop()
            RecordSavingLiveData.pauseTasks()
        }catch (e: Exception){
            e.printStackTrace()
        }

    }
}
