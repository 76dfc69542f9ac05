/*
 * Persists circle-record upload jobs, queues them in memory and uploads them one at a time in a
 * background coroutine loop. Each job is saved through UploadRecordDb before it enters
 * pendingQueue, so submitStartTask can reload it after a pause, a network change or a finished
 * loop. The loop picks UploadRunner, PublishUploader or RecordUploader from the job's
 * publishRecords and type, and this object receives all of their callbacks. It turns those
 * callbacks into EventBus events, statistics and progress updates in MainThreadUploadTasks. A
 * shared taskStatus and a generation counter keep the loop in step with pause, cancel, give-up and
 * network events.
 */
package com.oblatia.seeyoubaby.circle.controller.upload

import com.oblatia.framework.app.AppContext
import com.oblatia.app.common.event.CodeEvent
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.circle.activity.event.CurrentRecordHolder
import com.oblatia.seeyoubaby.circle.activity.event.ProfileChangedEvent
import com.oblatia.seeyoubaby.circle.activity.event.RecordSaveEvent
import com.oblatia.seeyoubaby.circle.activity.event.RecordUpdateResult
import com.oblatia.seeyoubaby.circle.bean.AbstractCircleUploadBody
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomePic
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.BabyOnlineRecordAddMedia
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBody
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb
import com.oblatia.seeyoubaby.circle.bean.UploadRecordTransfer
import com.oblatia.seeyoubaby.circle.bean.toSavingRecord
import com.oblatia.seeyoubaby.circle.controller.PublishParams
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import de.greenrobot.event.EventBus
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * One process-wide instance serves as the callback target for every uploader it drives, and init
 * registers it on EventBus so onEventMainThread receives CodeEvent.
 */
object UploadTaskManager : PublishUploader.UploadCallback,
    UploadRunner.UploadCallback, UploadListener,
    RecordUploader.UploadCallback {
    // 增加新的任务
    @JvmStatic
    fun addTasks(records: List<UploadRecordTransfer>) {
        UploadConstants.logMessage("addTask size:${records.size}")
        // The list is walked in reverse and the queue is first-in first-out, so [A, B, C] is
        // enqueued as C, B, A and C uploads first.
        for (item in records.reversed()) {
            addTask(item)
        }
    }

    @JvmStatic
    fun addTask(record: UploadRecordTransfer) {
        UploadConstants.logMessage("addTask:$record")
        // The wrapper assigns generateTime. That value becomes the task's key for de-duplication,
        // progress rows, cancelTask and retryTask.
        val requestBody = UploadRecordDb.transferToBody(record)
        val requestBodyDb = UploadRecordReuqestBodyDb(requestBody)
        val savingRecord: BabyCircleHomeRecord = record.toSavingRecord()
        // The placeholder shown in the UI gets the same generateTime as the task, so later
        // RecordSaveEvents can be matched to it.
        savingRecord.generateTime = requestBodyDb.generateTime
        requestBody.savingRecord = savingRecord
        requestBodyDb.requestBody = requestBody
        // The row is written before it is queued, so submitStartTask can still reload the job if
        // the process stops before the upload starts.
        UploadRecordDb.addUploadTask(requestBodyDb)
        enqueueAndStart(requestBodyDb, savingRecord)
    }

    @JvmStatic
    fun addOnlineMediaTask(record: BabyOnlineRecordAddMedia) {
        UploadConstants.logMessage("addTask:$record")
        val requestBody = UploadRecordReuqestBodyDb(record)
        requestBody.requestBody = record
        // For added-media jobs the saving record is built from the database wrapper rather than
        // from a transfer object.
        requestBody.requestBody.savingRecord = requestBody.toSavingRecord()
        UploadRecordDb.addUploadTask(requestBody)
        // No saving record is passed, so CurrentRecordHolder is not touched for media added to an
        // existing record.
        enqueueAndStart(requestBody, null)
    }

    fun start() {
        submitStartTask()
    }

    /**
     * 重新开始上传任务
     * 从缓存里面读取数据
     */
    private fun restartUpload() {
        submitStartTask()
    }

    /**
     * 从缓存中恢复任务执行
     */
    @JvmStatic
    fun submitStartTask() {
        // The reload runs on the "upload_record" task, off the caller's thread, and always reads
        // the persisted rows fresh.
        TaskManager.getInstance().execute("upload_record") {
            val results = UploadRecordDb.findAllUploadTasks()
            val usableList = filterUsable(results)
            val networkState = NetworkUtils.isConnected(AppContext.getContext())
            // Nothing is queued while offline or when no row passes isCanUse. In that case stored
            // rows are only shown in the progress list, and an empty table triggers cleanup.
            if (usableList.isNullOrEmpty() || !networkState) {
                if (!results.isNullOrEmpty()) {
                    // 添加暂存的任务到进度显示
                    progressReporter.addTasks(results)
                } else if (results.isNullOrEmpty()) {
                    // 清理垃圾文件、清理进度显示
                    cleanTempCache()
                    // This branch runs only when the database has no rows at all, so the temp
                    // folders and progress display are cleared only when no job could need them.
                    progressReporter.clear()
                }
            } else {
                // 插入到内存中去
                usableList.forEach {
                    // Rows reloaded from the database carry no in-memory body. A positive
                    // record_id rebuilds one as media added to an existing record; otherwise it
                    // becomes a new-record request.
                    val requestBody: AbstractCircleUploadBody = if (it.record_id > 0) UploadRecordReuqestBodyDb.toBabyOnlineRecordAddMedia(it) else UploadRecordReuqestBodyDb.toUploadRecordRequestBody(it)
                    requestBody.savingRecord = it.toSavingRecord()
                    it.requestBody = requestBody
                    // Rows already waiting in pendingQueue have the same generateTime, so
                    // enqueueAndStart drops them instead of uploading twice.
                    enqueueAndStart(it, requestBody.savingRecord)
                }
            }
        }
    }

    /**
     * 把任务加入执行队列，执行任务，插入任务进度
     */
    private fun enqueueAndStart(requestBody: UploadRecordReuqestBodyDb, savingRecord: BabyCircleHomeRecord?) {
        // 防止重复生成时间插入
        pendingQueue.forEach {
            // A match returns before adding, starting or reporting progress. For example, addTask
            // followed by a reload that reads the same row leaves only one entry.
            if (it.generateTime == requestBody.generateTime) {
                UploadConstants.logMessage("addTask generateTime is same. generateTime:${requestBody.generateTime}")
                return
            }
        }
        pendingQueue.add(requestBody)

        if (savingRecord != null) {
            CurrentRecordHolder.update(savingRecord)
        }
        // If a loop is already running this returns at once, and the running loop picks up the new
        // item on its next peek.
        startUploadCoroutine()
        progressReporter.addTask(requestBody.generateTime, requestBody)
    }

    /**
     * 清空临时缓存文件夹
     */
    private fun cleanTempCache() {
        // Only the direct children of these three folders are deleted. File.delete on a folder
        // succeeds only when it is empty, so a nested subfolder keeps its parent.
        val paths = listOf(
            BabyConstants.getUploadDir(),
            BabyConstants.getCompressVideoFilesDir(),
            BabyConstants.getCompressImageFilesDir()
        )
        paths.forEach {
            val dir = File(it)
            if (dir.exists()) {
                dir.listFiles()?.forEach { file ->
                    UploadConstants.logMessage("cleanTempCache file:${file.absolutePath}")
                    file.delete()
                }
                UploadConstants.logMessage("cleanTempCache dir:${dir.absolutePath}")
                dir.delete()
            }
        }
    }

    /**
     * 清除错误并重新开始上传
     */
    fun cleanErrorAndRestartTasks() {
        // Pausing first flushes the queue. Status CLEAN then makes isCurrentTaskCancelled true for
        // the in-flight upload, and the loop ends in idle without reloading.
        UploadConstants.logMessage("cleanErrorAndRestartTasks")
        if (taskStatus == STATUS_RUNNING) {
            pauseTask()
        }
        taskStatus = STATUS_CLEAN
        TaskManager.getInstance().execute("upload_record") {
            val results = UploadRecordDb.findAllUploadTasks()
            results?.forEach { task ->
                // 清除错误状态
                task.publishRecords?.forEach {
                    // Each publish record's error state is reset and saved, so isCanUse can pass
                    // again when submitStartTask reloads the rows.
                    it.resetError()
                    it.save()
                }
                task.save()
            }
            if (!results.isNullOrEmpty()) {
                // This starts only when rows exist. Because the status is CLEAN, not RUNNING,
                // startUploadCoroutine is allowed to launch a new loop.
                restartUpload()
            }
        }
    }

    /**
     * 放弃上传任务，删除缓存清空
     */
    fun giveUpTask(isGiveUp: Boolean = false) {
        // Every persisted row is deleted after per-record give-up reports. The task error's second
        // argument is 3 when isGiveUp is set and 2 otherwise, one report per task.
        UploadConstants.logMessage("giveUpTask")
        if (taskStatus == STATUS_RUNNING) {
            pauseTask()
        }
        // Status CLEAN signals the current upload to stop through isCurrentTaskCancelled and keeps
        // the ending loop from reloading.
        taskStatus = STATUS_CLEAN
        TaskManager.getInstance().execute("upload_record") {
            val results = UploadRecordDb.findAllUploadTasks()
            results?.forEach { task ->
                task.publishRecords?.forEach {
                    UploadStatistics.reportOssGiveUpForTask(task, it, false)
                }
                UploadRecordDb.deleteUploadTask(task)
                if (isGiveUp) {
                    UploadStatistics.reportTaskError(0, 3, "", "")
                } else {
                    UploadStatistics.reportTaskError(0, 2, "", "")
                }
            }
        }
    }

    /**
     * 重试上传, taskId 为 -1 时重试全部任务
     */
    fun retryTask(taskId: Long) {
        // The database is read on the caller's thread, and a taskId of -1 matches every row.
        UploadConstants.logMessage("retryTask: taskId:$taskId")
        val results = UploadRecordDb.findAllUploadTasks()
        results?.forEach { task ->
            if (taskId == -1L || task.generateTime == taskId) {
                // Retrying only posts a RecordSaveEvent for each matching task. Any re-queuing is
                // left to whoever handles that event.
                val wrapper = RecordSaveEvent(false, true, task.toSavingRecord())
                EventBus.getDefault().post(wrapper)
            }
        }
    }

    /**
     * 取消任务，删除数据库并取消任务执行
     */
    fun cancelTask(taskId: Long) {
        UploadConstants.logMessage("cancelTask: taskId:$taskId")
        // While status is CLEAN (clean, give-up or cancel-all in progress) a cancel is ignored.
        if (taskStatus !in arrayOf(STATUS_RUNNING, STATUS_PAUSE, STATUS_IDLE)) {
            return
        }
        if (taskId != -1L) {
            // 取消指定生成时间的任务
            if (this.currentTask != null && taskId == currentTask?.generateTime) {
                currentTask?.isCancel = true
                if (this.currentTask?.requestBody is BabyOnlineRecordAddMedia && (currentTask?.requestBody as BabyOnlineRecordAddMedia).callback != null) {
                    EventBus.getDefault().post(ProfileChangedEvent())
                }
            }

            val results = UploadRecordDb.findAllUploadTasks()
            results?.forEach { task ->
                if (task.generateTime == taskId) {
                    // ConcurrentLinkedQueue iterators are weakly consistent, so removing while
                    // iterating does not throw.
                    pendingQueue.forEach {
                        if (it.generateTime == task.generateTime) {
                            pendingQueue.remove(it)
                        }
                    }
                    task.publishRecords?.forEach {
                        UploadStatistics.reportOssGiveUpForTask(task, it, false)
                    }
                    // The UI is told about the cancelled record before its row is deleted, so a
                    // later reload will not bring it back.
                    val wrapper = RecordSaveEvent(false, true, task.toSavingRecord())
                    EventBus.getDefault().post(wrapper)
                    UploadRecordDb.deleteUploadTask(task)
                }
            }
        } else {
            // A taskId of -1 cancels everything. CLEAN stops the loop after its current item and
            // sends it to idle without a reload.
            taskStatus = STATUS_CLEAN
            pendingQueue.forEach {
                if (it?.requestBody is BabyOnlineRecordAddMedia && (it.requestBody as BabyOnlineRecordAddMedia).callback != null) {
                    EventBus.getDefault().post(ProfileChangedEvent())
                }
            }
            pendingQueue.clear()
            val results = UploadRecordDb.findAllUploadTasks()
            results?.forEach { task ->
                task.publishRecords?.forEach {
                    UploadStatistics.reportOssGiveUpForTask(task, it, false)
                }
                val wrapper = RecordSaveEvent(false, true, task.toSavingRecord())
                EventBus.getDefault().post(wrapper)
                UploadRecordDb.deleteUploadTask(task)
                UploadConstants.logMessage("cancelTask: taskId:${task.generateTime} all delete ok")
            }
        }
    }

    /**
     * 网络改变, 处理上传状态
     */
    fun onEventMainThread(event: CodeEvent) {
        // The handler runs for every CodeEvent without checking its code, because connectivity is
        // read again each time.
        UploadConstants.logMessage("NetChangeEvent event = ${event.code}")
        if (!NetworkUtils.isConnected(AppContext.getContext())) {
            pauseTask()
            return
        }
        if (taskStatus != STATUS_RUNNING) {
            // Once back online, a loop is started only if none is running; resuming reloads from
            // the database, since pausing cleared the queue.
            resumeTask()
        }
    }

    /**
     * 暂停任务
     */
    private fun pauseTask() {
        // Pausing applies only to a running loop. The rows stay in the database, so resumeTask can
        // reload them.
        if (taskStatus == STATUS_RUNNING) {
            UploadConstants.logMessage("pauseTask")
            taskStatus = STATUS_PAUSE
            pendingQueue.forEach {
                // Queued tasks get a not-saving RecordSaveEvent, and so does every persisted row,
                // so a task that is both queued and stored receives two.
                EventBus.getDefault().post(RecordSaveEvent(false, false, it.toSavingRecord()))
            }
            // With the queue empty, the loop's next peek returns null. It ends after its current
            // item and reports pauseAll because the status is PAUSE.
            pendingQueue.clear()
            val pendingList = UploadRecordDb.findAllUploadTasks()
            pendingList?.forEach {
                EventBus.getDefault().post(RecordSaveEvent(false, false, it.toSavingRecord()))
            }
        }
    }

    /**
     * 恢复任务执行
     */
    private fun resumeTask() {
        UploadConstants.logMessage("resumeTask")
        restartUpload()
    }

    /**
     * 协程启动数据池上传
     */
    @Synchronized
    private fun startUploadCoroutine() {
        // Calls are @Synchronized on this object, so only one caller can move the status to
        // RUNNING and bump the generation.
        if (taskStatus == STATUS_RUNNING) {
            UploadConstants.logMessage("uploadTask but status is error:$taskStatus")
            return
        }
        taskStatus = STATUS_RUNNING
        val previousJob = uploadJob
        // Each loop remembers its generation. Once a newer loop has started, the older one stops
        // after its current item and leaves the status alone.
        val generation = ++uploadGeneration
        uploadJob = GlobalScope.launch(Dispatchers.IO) {
            // An earlier loop finishes its current item first, so two loops never upload at once.
            previousJob?.join()
            if (pendingQueue.isNotEmpty()) {
                // 首次休眠
                delay(100L)
                while (true) {
                    // The item is peeked, not polled, so it stays queued during its upload.
                    // getPendingCount counts it, and enqueueAndStart rejects a duplicate
                    // generateTime.
                    currentTask = pendingQueue.peek() ?: break
                    // The item's waiting progress row is removed as its upload begins; onStep and
                    // onUploadProgress then report against its generateTime.
                    progressReporter.removeTask(currentTask?.generateTime)

                    // Jobs without publish records take the text-only UploadRunner path. Type 1
                    // goes to PublishUploader and type 2 to RecordUploader. Any other type is
                    // removed without uploading.
                    if (currentTask!!.publishRecords.isNullOrEmpty()) {
                        try {
                            UploadConstants.logMessage("uploadText ${Thread.currentThread().name}")
                            UploadRunner.runUpload(currentTask!!, this@UploadTaskManager)
                        } catch (e: Exception) {
                            // Exceptions are logged and swallowed so one failing item does not end
                            // the loop. The item is still removed below.
                            e.printStackTrace()
                        }
                    } else {
                        if (currentTask!!.type == 1) {
                            try {
                                UploadConstants.logMessage("uploadPhoto ${Thread.currentThread().name}")
                                PublishUploader.uploadRecord(currentTask!!, this@UploadTaskManager)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else if (currentTask!!.type == 2) {
                            try {
                                UploadConstants.logMessage("uploadVideo ${Thread.currentThread().name}")
                                RecordUploader.upload(currentTask!!, this@UploadTaskManager)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // The item is removed once its uploader call returns, whether it succeeded or
                    // failed. A failed row remains in the database for a later reload.
                    pendingQueue.remove(currentTask)
                    if (pendingQueue.isEmpty() || generation != uploadGeneration) {
                        break
                    }
                    // 上传间隔
                    delay(100L)
                }
            }
            // The status decision happens under the same lock as startUploadCoroutine, so a newer
            // loop cannot be launched halfway through it.
            synchronized(this@UploadTaskManager) {
                // A newer loop owns the status once it has been started.
                if (generation != uploadGeneration) {
                    return@launch
                }
                when (taskStatus) {
                    STATUS_PAUSE -> {
                        UploadConstants.logMessage("stopTask, status at TASK_PAUSE")
                        progressReporter.pauseAll()
                    }
                    STATUS_RUNNING -> {
                        UploadConstants.logMessage("stopTask, status at TASK_RUNNING")
                        // The status is set to idle before restartUpload so that re-queued rows
                        // can launch a fresh loop. If no usable rows remain, the reload only
                        // refreshes progress or cleans temp files.
                        taskStatus = STATUS_IDLE
                        restartUpload()
                    }
                    STATUS_CLEAN -> {
                        UploadConstants.logMessage("stopTask, status at TASK_CLEAN")
                        // After a clean, give-up or cancel-all, the loop goes idle without
                        // reloading. cleanErrorAndRestartTasks starts its own reload.
                        taskStatus = STATUS_IDLE
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 筛选可以执行的任务
     */
    private fun filterUsable(results: List<UploadRecordReuqestBodyDb>?): List<UploadRecordReuqestBodyDb> {
        // Only rows whose isCanUse is true are kept, whatever the local name suggests. A null or
        // empty input gives an empty list.
        val failed = mutableListOf<UploadRecordReuqestBodyDb>()
        if (!results.isNullOrEmpty()) {
            results.forEach {
                if (it.isCanUse) {
                    failed.add(it)
                }
            }
        }
        return failed
    }

    @JvmStatic
    fun getPendingCount(): Int {
        // The in-flight item is still in the queue, so it is counted.
        return pendingQueue.size
    }

    /**
     * 获得待上传的任务，队列为空时返回失败的上传记录
     */
    @JvmStatic
    fun getPendingTasks(): List<UploadRecordReuqestBodyDb> {
        if (pendingQueue.isNotEmpty()) {
            // A copy is returned, so callers never iterate the live queue.
            return pendingQueue.toList()
        }

        val pendingList = mutableListOf<UploadRecordReuqestBodyDb>()

        // This runs only when nothing is queued. It reads the database on the caller's thread and
        // returns an empty list if the read yields null.
        val failedList = UploadRecordDb.findAllUploadTasks()
        failedList ?: return pendingList

        // Only rows failing isCanUse are returned. They are the ones submitStartTask will not
        // re-queue.
        failedList.filter {
            return@filter !it.isCanUse
        }.also { localList ->
            localList.forEach {
                val requestBody: AbstractCircleUploadBody =
                    if (it.record_id > 0) UploadRecordReuqestBodyDb.toBabyOnlineRecordAddMedia(it) else UploadRecordReuqestBodyDb.toUploadRecordRequestBody(it)
                requestBody.savingRecord = it.toSavingRecord()
                it.requestBody = requestBody
                // Marking them both saving and errored lets the UI show them as failed uploads
                // instead of finished records.
                requestBody.savingRecord?.isSaving = true
                requestBody.savingRecord?.uploadError = true
                pendingList.add(it)
            }
        }
        return pendingList
    }

    /**
     * 获取当前上传任务是否被取消
     */
    @JvmStatic
    fun isCurrentTaskCancelled(): Boolean {
        // This is true after pauseTask, after cleanErrorAndRestartTasks or giveUpTask set CLEAN,
        // or after cancelTask flags the current task.
        return taskStatus == STATUS_PAUSE || taskStatus == STATUS_CLEAN || currentTask?.isCancel == true
    }

    //region 回调
    override fun onTextSuccess(jsonData: String, publishType: String) {
        // A successful text upload goes through the same onComplete path as media uploads before
        // success is reported.
        onComplete(jsonData, publishType)
        UploadStatistics.reportTaskSuccess()
    }

    override fun onFailure(status: Int, code: String, msg: String) {
        // Status 4 is passed to onUploadError regardless of the status given by UploadRunner; the
        // real status still goes to reportRecordFailed.
        onUploadError(4, code, msg)
        UploadStatistics.reportRecordFailed(
            4,
            code,
            msg,
            status,
            currentTask?.generateTime ?: 0
        )
        UploadStatistics.reportTaskError(0, 0, code, msg)
    }

    override fun onTextProgress(progress: Float) {
        onUploadProgress(progress)
    }

    override fun onPublishComplete(jsonData: String, publishType: String) {
        onComplete(jsonData, publishType)
        UploadStatistics.reportTaskSuccess()
    }

    override fun onFail(status: Int, code: String, msg: String) {
        // Unlike onFailure, the uploader's own status is passed to onUploadError unchanged.
        onUploadError(status, code, msg)
        UploadStatistics.reportTaskError(0, 0, code, msg)
    }

    override fun onPublishProgress(progress: Float) {
        onUploadProgress(progress)
    }

    override fun onStep(step: Int) {
        // Step changes are keyed by the current task's generateTime, matching the row created in
        // enqueueAndStart.
        progressReporter.updateStatus(currentTask?.generateTime, step)
    }

    override fun onPublishStepError(status: Int, errorCode: String, errorMsg: String) {
        // Only statistics are recorded here. The task is not marked as errored and its progress
        // keeps going.
        UploadStatistics.reportRecordFailed(
            status,
            errorCode,
            errorMsg,
            1,
            currentTask?.generateTime ?: 0
        )
    }

    override fun onSuccess(jsonData: String, publishType: String) {
        onComplete(jsonData, publishType)
        UploadStatistics.reportTaskSuccess()
    }

    override fun onError(status: Int, errorCode: String, errorMsg: String) {
        onUploadError(status, errorCode, errorMsg)
        // Unlike onFail, the status is also passed as the first argument of reportTaskError.
        UploadStatistics.reportTaskError(status, 0, errorCode, errorMsg)
    }

    override fun onProgress(progress: Float) {
        onUploadProgress(progress)
    }

    override fun onStepStart(step: Int) {
        // This works the same way as onStep, for the uploader that reports onStepStart.
        progressReporter.updateStatus(currentTask?.generateTime, step)
    }

    override fun onStepError(status: Int, errorCode: String, errorMsg: String) {
        onUploadError(status, errorCode, errorMsg)
        // The fourth argument of reportRecordFailed is 2 for RecordUploader step errors and 1 for
        // PublishUploader step errors; UploadRunner failures pass their own status there.
        UploadStatistics.reportRecordFailed(
            status,
            errorCode,
            errorMsg,
            2,
            currentTask?.generateTime ?: 0
        )
    }

    //endregion

    //region 公共回调
    override fun onFinish() {
        // Only a log line is written; no state changes when a publish finishes.
        UploadConstants.logMessage("onPublishStart")
    }

    /**
     * 发布结束
     */
    override fun onComplete(jsonData: String, publishType: String) {
        UploadConstants.logMessage("onPublishSuccess: jsonData:$jsonData publishType:$publishType")
        // The branch depends on the current task's body type. Any other body type posts nothing
        // and records no statistics.
        when (val requestBody = currentTask?.requestBody) {
            is UploadRecordReuqestBody -> {
                UploadConstants.logMessage("UploadRecordRequestBody:")
                // 添加的记录接口回调
                val babyCircleHomeRecord = BabyCircleHomeRecord.convertHttpData(jsonData)
                // The success event carries both the server's record and the local placeholder, so
                // listeners can swap one for the other.
                EventBus.getDefault()
                    .post(
                        RecordSaveEvent(
                            true,
                            savedRecord = babyCircleHomeRecord,
                            savingRecord = requestBody.savingRecord
                        )
                    )
                CircleDao.saveRecordMediaIds(
                    requestBody.babyId,
                    requestBody.mediaIdList,
                    jsonData,
                    requestBody.record_detail
                )
                // The elapsed time is in whole seconds, rounded down by integer division. A task
                // that started 12,500 ms ago reports 12.
                var sportTime = 0L
                currentTask?.also {
                    sportTime = ((System.currentTimeMillis() - it.startExecuteTime) / 1000)
                }
                // 埋点
                UploadStatistics.reportAlbumUpload(
                    requestBody,
                    sportTime,
                    babyCircleHomeRecord.record_id.toString()
                )
                // 通知上传成功
                progressReporter.updateDuration(
                    currentTask?.generateTime,
                    babyCircleHomeRecord.record_id.toLong()
                )
            }
            is BabyOnlineRecordAddMedia -> {
                UploadConstants.logMessage("BabyOnlineRecordAddMedia:")
                // 选档案上传事件回调
                val picList = BabyCircleHomePic.convertHttpData(jsonData)
                // The result for the existing record is posted with the media parsed from the
                // server response.
                val recordUpdateResult = RecordUpdateResult(
                    true,
                    requestBody.record_id.toInt(),
                    requestBody.baby_id,
                    false,
                    null,
                    picList
                )
                EventBus.getDefault().post(recordUpdateResult)
                CircleDao.saveUploadedMedia(
                    jsonData,
                    requestBody as PublishParams,
                    requestBody.record_detail
                )
                // 埋点
                var sportTime = 0L
                currentTask?.also {
                    sportTime = ((System.currentTimeMillis() - it.startExecuteTime) / 1000)
                }
                UploadStatistics.reportBabyAlbumRecord(requestBody, sportTime)
                // 通知上传成功
                progressReporter.updateDuration(
                    currentTask?.generateTime,
                    requestBody.record_id.toLong()
                )
            }
        }
    }

    /**
     * 发布出错
     */
    override fun onUploadError(status: Int, code: String, msg: String) {
        UploadConstants.logMessage("onPublishFail: code:$code msg:$msg")
        // Only tasks with a saving record post a failure event; the record is flagged uploadError
        // first so listeners show it as failed.
        currentTask?.requestBody?.also {
            if (it.savingRecord != null) {
                it.savingRecord?.uploadError = true
                val wrapper = RecordSaveEvent(false, false, it.savingRecord)
                EventBus.getDefault().post(wrapper)
            }
        }
        // 上传进度显示暂停
        progressReporter.pauseTask(currentTask?.generateTime)
        // 处理权限或关系变更
        if ((code == "400201" || code == "400202") && code != msg) {
            // A null baby_id on the current task makes every item skip, so nothing is flagged.
            val babyId = currentTask?.baby_id
            pendingQueue.forEach { item ->
                if (babyId == null || babyId != item.baby_id) {
                    return@forEach
                }
                UploadConstants.logMessage("change permission or relation. generateTime:${item.generateTime} permission:${item.isNotPermission} relation:${item.isNotRelation}")
                if (code == "400201") {
                    item.isNotPermission = true
                } else if (code == "400202") {
                    item.isNotRelation = true
                }
                UploadRecordDb.updateUploadTask(item)
            }
        }
    }

    override fun onUploadProgress(progress: Float) {
        // Progress is written to the current task's row, keyed by generateTime.
        progressReporter.updateProgress(currentTask?.generateTime, progress)
    }
    //endregion

    private val STATUS_IDLE = 0 //当前空闲状态
    /**
     * Transitions: startUploadCoroutine sets RUNNING. pauseTask moves RUNNING to PAUSE. Clean,
     * give-up and cancel-all set CLEAN. The end of a loop returns RUNNING or CLEAN to IDLE.
     */
    private val STATUS_RUNNING = 1 //当前上传
    private val STATUS_PAUSE = 2 // 暂停上传
    private val STATUS_CLEAN = 3 //清除缓存中状态，不再执行任务

    /**
     * Volatile because the main-thread event handlers, TaskManager work and the IO coroutine all
     * read and write it.
     */
    @Volatile
    private var taskStatus = STATUS_IDLE

    /**
     * The latest upload loop and its generation; an older loop stops after its current item.
     */
    @Volatile
    private var uploadJob: Job? = null

    /**
     * It is incremented only inside the synchronized startUploadCoroutine. A loop whose saved
     * value no longer matches stops and skips the final status handling.
     */
    @Volatile
    private var uploadGeneration = 0

    /**
     * 当前上传的任务
     */
    private var currentTask: UploadRecordReuqestBodyDb? = null

    /**
     * 待上传的队列
     */
    private var pendingQueue: ConcurrentLinkedQueue<UploadRecordReuqestBodyDb> =
        ConcurrentLinkedQueue()

    /**
     * 多任务同时显示进度逻辑
     */
    private var progressReporter: MainThreadUploadTasks = MainThreadUploadTasks()

    /**
     * Registration happens the first time the object is used, so network CodeEvents reach
     * onEventMainThread only after that.
     */
    init {
        EventBus.getDefault().register(this)
    }
}
