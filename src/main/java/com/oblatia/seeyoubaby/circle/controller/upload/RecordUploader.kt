/*
 * Publishes a video record in four resumable steps: copy the source to a local file, compress it,
 * upload video and cover in parallel, then call the publish API. The persisted record's step field
 * and stored paths let a later pass skip finished steps. A failed step is rolled back through
 * handleStepError and retried by the while loop for as long as task.isCanUse holds. checkPaused is
 * consulted between steps, and a true result ends the run. Progress is spread as copy 0–0.1,
 * compress 0.1–0.9 and upload 0.9–1.0, while uploadVideo is a one-shot variant with a cancel
 * token, no persistence and no API call.
 */
package com.oblatia.seeyoubaby.circle.controller.upload

import android.text.TextUtils
import com.oblatia.framework.app.AppContext
import com.oblatia.seeyoubaby.circle.activity.BabyFutureMessageActivity
import com.oblatia.seeyoubaby.circle.bean.BabyOnlineRecordAddMedia
import com.oblatia.seeyoubaby.circle.bean.PublishRecordDB
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBody
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb
import com.oblatia.seeyoubaby.circle.bean.UploadResponseEntity
import com.oblatia.seeyoubaby.circle.bean.VideoRichBean
import com.oblatia.seeyoubaby.circle.controller.PublishParams
import com.oblatia.seeyoubaby.circle.controller.compress.HandleResult
import com.oblatia.seeyoubaby.circle.controller.compress.ImageCompressor
import com.oblatia.seeyoubaby.circle.controller.compress.UploadApi
import com.oblatia.seeyoubaby.circle.controller.compress.UriFileCopier
import com.oblatia.seeyoubaby.circle.controller.compress.VideoCompressor
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import com.oblatia.seeyoubaby.common.helper.computeFileCacheKey
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object RecordUploader {

    /**
     * Steps are numbered 1 to 4. checkResult calls onStepError for every failed result, while
     * onError marks a failure that ends or blocks the task.
     */
    interface UploadCallback {
        fun onStepStart(step: Int)
        fun onProgress(progress: Float)
        fun onError(step: Int, error: String, errorDetail: String)
        fun onStepError(step: Int, error: String, errorDetail: String)
        fun onSuccess(content: String, type: String)
    }

    /**
     * runBlocking holds the calling thread until the whole flow returns, including the two
     * parallel uploads of step 3.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun upload(
        task: UploadRecordReuqestBodyDb,
        callback: UploadCallback
    ) = runBlocking<Unit> {
        // Missing permission or relation stops the run before any work, reporting step 4 with
        // 400201 for permission and otherwise 400202, the same codes that end the loop after an
        // API failure.
        if (task.isNotPermission || task.isNotRelation) {
            UploadConstants.logMessage("task not permission or relation. generateTime:${task.generateTime} permission:${task.isNotPermission} relation:${task.isNotRelation}")
            callback.onError(
                4,
                if (task.isNotPermission) "400201" else "400202",
                if (task.isNotPermission) "400201" else "400202"
            )
            return@runBlocking
        }
        // Each continue restarts from step 1, but the step checks skip work already stored on the
        // record. If isCanUse is false from the start, the callback hears nothing.
        while (task.isCanUse) {
            task.startExecuteTime = System.currentTimeMillis()
            // step 1.复制资源
            val record: PublishRecordDB = task.publishRecords[0]
            UploadConstants.logMessage("record step 1:$record")
            // Raised and persisted before work; handleStepError and checkPaused lower it again, so
            // the count only stays raised when a pass ends some other way.
            record.exceptionCnt++
            UploadRecordDb.updatePublishRecord(record)
            if (checkPaused(1, record)) return@runBlocking
            callback.onStepStart(1)
            // Only a record at step 0 copies, so a record restored at a later step reuses its
            // copyPath.
            if (record.step == 0) {
                record.step = 1
                val copyFile = UriFileCopier.copyFile(
                    record.sourcePath,
                    task.generateTime
                ) {
                    callback.onProgress(it * 0.1f)
                }
                // A failed copy is not retried: the run ends after reporting the give-up
                // statistics.
                if (checkResult(1, copyFile, callback)) {
                    UploadStatistics.reportOssGiveUpForTask(task, record, true)
                    return@runBlocking
                }
                record.copyPath = copyFile.result
                UploadRecordDb.updatePublishRecord(record)
            }

            // step 2.压缩视频
            if (checkPaused(2, record)) return@runBlocking

            callback.onStepStart(2)
            // Compression also reruns when compressPath is empty, even if step already moved past
            // 2.
            if (record.step == 1 || TextUtils.isEmpty(record.compressPath)) {
                record.step = 2
                val copyFilePath = record.copyPath
                val file = File(copyFilePath)
                // A missing or empty copy can't be compressed. handleStepError is called for step
                // 1, which sets step back to 0, so the next pass copies the source again.
                if (file.exists() && file.length() != 0L) {
                    // Returning true asks the compressor to stop; progress is only forwarded while
                    // not cancelled, e.g. 0.5 maps to 0.1 + 0.4 = 0.5.
                    val isPaused: (Float) -> Boolean = {
                        val isCancel = UploadTaskManager.isCurrentTaskCancelled()
                        if (!isCancel) {
                            callback.onProgress(0.1f + it * 0.8f)
                        }
                        isCancel
                    }
                    val videoCompressResult = VideoCompressor.compressVideo(
                        copyFilePath,
                        task.requestBody.cropStartTime,
                        task.requestBody.cropEndTime,
                        isPaused
                    )
                    val isTest = BabyCirclePrefs.getInstance(AppContext.getContext()).isPreTestMediaCodec
                    // The job-based compressor is used when the first result reports failure or
                    // the pre-test preference is set; otherwise the first result is kept.
                    val finalVideoCompressResult = if (videoCompressResult?.isSuccess != false && !isTest) {
                        videoCompressResult
                    } else {
                        UploadConstants.logMessage("use media codec: isSuccess:${videoCompressResult?.isSuccess} test:${isTest}")
                        VideoCompressor.compressVideoWithJob(
                            copyFilePath,
                            task.requestBody.cropStartTime,
                            task.requestBody.cropEndTime,
                            isPaused
                        )
                    }
                    // Compression can stop early on cancel, so pause is checked again before its
                    // result is judged.
                    if (checkPaused(2, record)) return@runBlocking
                    if (checkResult(2, finalVideoCompressResult!!, callback)) {
                        // record.step is 2 here, so the rollback sets it to 1 and counts a
                        // compress error; the next pass skips copying and compresses again.
                        handleStepError(record.step, task, record)
                        continue
                    }
                    record.compressPath = finalVideoCompressResult.result
                    UploadRecordDb.updatePublishRecord(record)
                } else {
                    handleStepError(1, task, record)
                    continue
                }
            }

            // step 3.上传视频和封面
            if (checkPaused(3, record)) return@runBlocking

            // Upload runs when step is 2 or when either remote path is still empty.
            if (record.step == 2 || TextUtils.isEmpty(record.ossPath) || TextUtils.isEmpty(record.coverPath)) {
                var isGetUrl = false
                record.step = 3
                val compressFilePath = record.compressPath
                val file = File(compressFilePath)
                if (file.exists() && file.length() != 0L) {
                    // Both uploads run concurrently as children of runBlocking. onStepStart(3)
                    // fires once, on the first progress report, and the lambda returns the cancel
                    // state so the upload can stop.
                    val videoCompress = async {
                        ImageCompressor.uploadVideo(
                            compressFilePath,
                            task.generateTime,
                            task.cropStartTime,
                            task.cropEndTime
                        ) {
                            if (!isGetUrl) {
                                callback.onStepStart(3)
                                isGetUrl = true
                            }
                            callback.onProgress(0.1f + 0.8f + 0.1f * it)
                            UploadTaskManager.isCurrentTaskCancelled()
                        }
                    }
                    val coverCompress = async { ImageCompressor.uploadVideoCover(compressFilePath) }
                    val videoCompressResult = videoCompress.await()
                    val coverCompressResult = coverCompress.await()
                    UploadConstants.logMessage("video oss path:${videoCompressResult.result}")
                    UploadConstants.logMessage("cover oss path:${coverCompressResult.result}")
                    // Labelled step 2, but only the log line and counter use the label.
                    if (checkPaused(2, record)) return@runBlocking
                    if (checkResult(3, videoCompressResult, callback)
                        || checkResult(3, coverCompressResult, callback)
                    ) {
                        // step is 3 here, so the rollback sets it to 2 and the next pass uploads
                        // again without recompressing.
                        handleStepError(record.step, task, record)
                        continue
                    }
                    record.ossPath = videoCompressResult.result
                    record.coverPath = coverCompressResult.result
                    UploadRecordDb.updatePublishRecord(record)
                } else {
                    // A missing or empty compressed file rolls back to step 1 so compression
                    // reruns.
                    handleStepError(2, task, record)
                    continue
                }
            }

            // step 4.调用接口
            if (TextUtils.isEmpty(task.content) && TextUtils.isEmpty(record.copyPath)) {
                UploadRecordDb.updateUploadTask(task)
                val errorMsg = "没有上传的资源和文本"
                callback.onError(1, "-1001", errorMsg)
                UploadStatistics.reportTaskError(0, 1, "-1001", errorMsg)
                return@runBlocking
            }
            if (checkPaused(4, record)) return@runBlocking
            record.step = 4
            callback.onStepStart(4)
            val realPath =
                UriFileCopier.getFilePath(AppContext.getContext(), record.sourcePath)
            // The cache key is built from the resolved file path together with the original source
            // URI.
            val uni = computeFileCacheKey(realPath, record.sourcePath)
            val recordDetail = createRecordDetail(record.compressPath)
            recordDetail.uri = record.sourcePath
            recordDetail.uni = uni
            recordDetail.url = record.ossPath
            recordDetail.setCover(record.coverPath)
            // Only these two body types receive the single-element record_detail; any other
            // PublishParams is sent unchanged.
            if (task.requestBody is UploadRecordReuqestBody) {
                (task.requestBody as UploadRecordReuqestBody).record_detail =
                    arrayOf(recordDetail)
            } else if (task.requestBody is BabyOnlineRecordAddMedia) {
                (task.requestBody as BabyOnlineRecordAddMedia).record_detail =
                    arrayOf(recordDetail)
            }
            val upload = UploadApi.upload(task.requestBody as PublishParams)
            // A failed call reports onError and counts an HTTP error without changing step. It
            // leaves step at 4, so a retry with stored paths goes straight back to the API.
            if (checkResult(4, upload, callback)) {
                callback.onError(4, upload.errorCode, upload.errorMsg)
                handleStepError(4, task, record)
                // These two codes end the run instead of retrying.
                if (upload.errorCode == "400201" || upload.errorCode == "400202") {
                    return@runBlocking
                }
                continue
            }

            // 成功后
            UploadRecordDb.deleteUploadTask(task)
            UploadConstants.logMessage("record step 3:$record")
            File(record.copyPath).delete()
            File(record.compressPath).delete()
            callback.onSuccess(upload.result, "视频")
            return@runBlocking
        }
    }

    @JvmStatic
    fun uploadVideo(
        videoUri: String,
        cancel: BabyFutureMessageActivity.CancelToken,
        requestBody: VideoRichBean,
        callback: UploadCallback
    ) {
        // Runs on the IO dispatcher in GlobalScope, so the method returns at once and the work is
        // not tied to any caller lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            if (cancel.isCancelled) {
                return@launch
            }
            callback.onStepStart(1)
            // Copies without a generateTime, unlike the persisted flow.
            val copyFile = UriFileCopier.copyFile(videoUri) { progress ->
                UploadConstants.logMessage("复制 progress:$progress")
                callback.onProgress(0.1f * progress)
            }
            if (checkResult(1, copyFile, callback)) {
                return@launch
            }
            if (cancel.isCancelled) {
                return@launch
            }
            callback.onStepStart(2)
            val videoCompressResult =
                VideoCompressor.compressVideo(copyFile.result, requestBody.cropStartime, requestBody.cropEndTime) { progress ->
                    callback.onProgress(0.1f + progress * 0.8f)
                    // Returning the token state lets the compressor stop once the caller cancels.
                    cancel.isCancelled
                }
            // Cancellation or a failed compress result stops the flow before upload.
            if (cancel.isCancelled) {
                return@launch
            }
            if (checkResult(2, videoCompressResult, callback)) {
                return@launch
            }
            var isGetUrl = false
            val videoPath = videoCompressResult.result


            // Zeros are passed for generate time and crop. The progress lambda returns false, so
            // the token cannot stop the transfer; cancel is checked only after both uploads
            // finish.
            val videoCompress = async {
                ImageCompressor.uploadVideo(
                    videoPath,
                    0,
                    0,
                    0
                ) {
                    if (!isGetUrl) {
                        callback.onStepStart(3)
                        isGetUrl = true
                    }
                    callback.onProgress(0.1f + 0.8f + it * 0.1f)
                    false
                }
            }
            val coverCompress = async { ImageCompressor.uploadVideoCover(videoPath) }

            val videoCompressResult1 = videoCompress.await()
            val coverCompressResult = coverCompress.await()
            if (cancel.isCancelled) {
                return@launch
            }
            // Both the video and the cover results are checked before onSuccess.
            if (checkResult(3, videoCompressResult1, callback)
                || checkResult(3, coverCompressResult, callback)
            ) {
                return@launch
            }
            // The success payload is JSON holding the uploaded video URL and cover.
            var response = UploadResponseEntity()
            response.videoUrl = videoCompressResult1.result
            response.videoCover = coverCompressResult.result
            callback.onSuccess(
                UploadConstants.gson.toJson(response),
                "视频"
            )
        }
    }

    /**
     * Rolls the record back one step so the next pass redoes the failed work, and counts the error
     * per step. Example: a failure at step 3 sets step 2, so upload reruns while copy and compress
     * are skipped. Step 4 keeps its step and only counts. Any other step value changes nothing but
     * still lowers exceptionCnt.
     */
    private fun handleStepError(
        step: Int,
        task: UploadRecordReuqestBodyDb,
        record: PublishRecordDB
    ) {
        when (step) {
            1 -> {
                record.step = 0
                record.copyErrorCnt++
            }

            2 -> {
                record.step = 1
                record.compressErrorCnt++
            }

            3 -> {
                record.step = 2
                record.ossErrorCnt++
            }

            4 -> {
                record.httpErrorCnt++
            }
        }
        record.exceptionCnt--
        UploadRecordDb.updatePublishRecord(record)
    }

    /**
     * Returns true when the result failed, after logging it and reporting onStepError with the
     * given step.
     */
    private fun <T> checkResult(
        step: Int,
        result: HandleResult<T>,
        callback: UploadCallback
    ): Boolean {
        if (!result.isSuccess) {
            UploadConstants.logMessage("record error: step:$step code:${result.errorCode} msg:${result.errorMsg}")
            callback.onStepError(step, result.errorCode, result.errorMsg)
        }
        return !result.isSuccess
    }

    /**
     * Returns true when the current task was cancelled; it lowers and persists exceptionCnt so the
     * pass does not stay counted.
     */
    private fun checkPaused(step: Int, record: PublishRecordDB): Boolean {
        val currentTaskCancelled = UploadTaskManager.isCurrentTaskCancelled()
        if (currentTaskCancelled) {
            UploadConstants.logMessage("pause step:$step")
            record.exceptionCnt--
            UploadRecordDb.updatePublishRecord(record)
            return true
        }
        return false
    }


    /**
     * Reads width, height and duration from metadata entries 0, 1 and 4; a null list gives zeros.
     * Duration is integer-divided by 1000, so 12500 becomes 12.
     */
    private fun createRecordDetail(path: String): UploadRecordReuqestBody.RecordDetail {
        val ls = CommonUtil2.getVideoMetadata(path)
        val width: Long = ls?.get(0) ?: 0L
        val height: Long = ls?.get(1) ?: 0L
        val duration: Long = ls?.get(4) ?: 0L
        val recordDetail = UploadRecordReuqestBody.RecordDetail()
        recordDetail.setWidth(width.toInt())
        recordDetail.setHeight(height.toInt())
        recordDetail.video_time = duration / 1000
        return recordDetail
    }
}
