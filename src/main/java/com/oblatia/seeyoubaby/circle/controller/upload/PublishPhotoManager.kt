/*
 * Publishes photos by taking each record through four steps: copy to cache, compress, upload to
 * OSS, and finally one request that carries the uploaded URLs. uploadPhoto works on a persisted
 * task and saves each record after every step, so a later run resumes from the step stored on the
 * record. recordStepFailure moves that step back when something fails, and handlePause checks a
 * shared pause flag between steps. simpleUploadPhoto runs the first three steps on a background
 * coroutine for plain URIs, saves nothing, and returns the successful records as JSON.
 * buildRecordPair and createRecordDetail turn successful records into request details that carry
 * image size and EXIF data.
 */
package com.oblatia.seeyoubaby.circle.controller.upload

import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.text.TextUtils
import com.google.gson.JsonObject
import com.oblatia.framework.common.QuavolixFramework
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.circle.activity.BabyFutureMessageActivity
import com.oblatia.seeyoubaby.circle.bean.BabyOnlineRecordAddMedia
import com.oblatia.seeyoubaby.circle.bean.PublishRecordDB
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBody
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb
import com.oblatia.seeyoubaby.circle.controller.BabyCircleUploadInterface
import com.oblatia.seeyoubaby.circle.controller.step.ImageCompressor
import com.oblatia.seeyoubaby.circle.controller.step.ImageCopier
import com.oblatia.seeyoubaby.circle.controller.step.OssUploader
import com.oblatia.seeyoubaby.circle.controller.step.StepFactory
import com.oblatia.seeyoubaby.circle.controller.step.StepResult
import com.oblatia.seeyoubaby.circle.utils.compressor.TakingTimeFormatter
import com.oblatia.seeyoubaby.circle.utils.compressor.UniqueIdGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File

object PublishPhotoManager {
    /**
     * Step numbers passed to these callbacks are 1 for copy, 2 for compress, 3 for OSS upload and
     * 4 for the final request.
     */
    interface PhotoUploadCallback {
        fun onProgress(progress: Float)
        fun onStepStarted(step: Int)
        fun onStepFinished(step: Int, code: String, message: String)
        fun onUploadSuccess(data: String, type: String)
        fun onStepError(step: Int, code: String, message: String)
    }

    /**
     * Blocks the calling thread through runBlocking. Each pass of the while loop works through
     * every record of the task, then sends one request for the records that got through all three
     * steps.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun uploadPhoto(
        task: UploadRecordReuqestBodyDb,
        callback: PhotoUploadCallback
    ) {
        runBlocking {
            // Checked before any work is done; when both flags are set, missing permission wins
            // and 400201 is reported.
            if (task.isNotPermission || task.isNotRelation) {
                UploadConstants.logMessage("task not permission or relation. generateTime:${task.generateTime} permission:${task.isNotPermission} relation:${task.isNotRelation}")
                val error = if (task.isNotPermission) {
                    "400201"
                } else {
                    "400202"
                }
                callback.onStepFinished(4, error, error)
                return@runBlocking
            }
            // Only the return paths leave this loop. A failed request, or a pass with no
            // successful records and no text, starts another pass, and so does a partly successful
            // request.
            while (task.isCanUse) {
                task.startExecuteTime = System.currentTimeMillis()
                // step 1: copy image to cache
                val records = task.publishRecords
                val recordSuccessList = ArrayList<PublishRecordDB>()
                // A plain continue inside this loop skips to the next record, not to the next pass
                // of the while loop.
                loop@ for (record in records) {
                    UploadConstants.logMessage("record step 1:$record")
                    // The count goes up before any work and is taken back by recordStepFailure or
                    // handlePause, so it stays raised for a record that passes step 3 or whose run
                    // stops without either call.
                    record.exceptionCnt++
                    PublishRecordStore.save(record)
                    // Only this record is passed, so a pause undoes just its own count.
                    if (handlePause(1, arrayListOf(record))) {
                        return@runBlocking
                    }
                    callback.onStepStarted(1)
                    // 已经复制到本地或者压缩完成的文件，则不需要 copy.
                    if (record.step == 0) {
                        record.step = 1 // 用于识别执行到了哪一步
                        val result = ImageCopier.copy(
                            record.sourcePath, task.generateTime
                        ) {
                            // Copy fills the first tenth of this record's share of the bar; with 4
                            // records, index 1 and it = 0.5 this gives 0.25 × 0.05 + 0.25 =
                            // 0.2625.
                            val copyProgress = 1.toFloat() / records.size * (it * 0.1f) +
                                    records.indexOf(record).toFloat() / records.size
                            callback.onProgress(copyProgress)
                        }
                        // On a copy failure the record is reported, its step goes back to 0 and
                        // the loop moves on to the next record.
                        if (reportStepResult(1, result, callback)) {
                            UploadReporter.reportRecord(task, record, true)
                            recordStepFailure(record.step, task, record)
                            continue
                        }
                        record.copyPath = result.data()
                        PublishRecordStore.save(record)
                    }
                    // step 2: 压缩
                    if (handlePause(2, arrayListOf(record))) {
                        return@runBlocking
                    }
                    callback.onStepStarted(2)
                    // 已经压缩完成的文件，则不需要再压缩.
                    if (record.step == 1 || TextUtils.isEmpty(record.compressPath)) {
                        record.step = 2 // 用于识别执行到了哪一步
                        val recordFile = File(record.copyPath)
                        // A missing or empty copy counts as a copy failure, which resets step to
                        // 0, so the next pass copies the source again.
                        if (!recordFile.exists() || recordFile.length() == 0L) {
                            recordStepFailure(1, task, record)
                            continue
                        }
                        val pathResult = ImageCompressor.compress(
                            record.copyPath
                        )
                        if (reportStepResult(2, pathResult, callback)) {
                            recordStepFailure(record.step, task, record)
                            continue
                        }
                        record.compressPath = pathResult.data()
                        PublishRecordStore.save(record)
                    }
                    // step 3: upload oss
                    if (handlePause(3, arrayListOf(record))) {
                        return@runBlocking
                    }
                    // Upload runs when the step is 2, or when no OSS path is stored yet.
                    if (record.step == 2 || TextUtils.isEmpty(record.ossPath)) {
                        record.step = 3 // 用于识别执行到了哪一步
                        val file = File(record.compressPath)
                        // A missing compressed file is booked as a compress failure, which sets
                        // step back to 1 so that the next pass compresses again.
                        if (!file.exists() || file.length() == 0L) {
                            recordStepFailure(2, task, record)
                            continue
                        }
                        // Makes onStepStarted(3) fire once, on the first progress report, and not
                        // on every report.
                        var transStatus = false
                        val result = OssUploader.upload(record.compressPath, task.generateTime) {
                            if (!transStatus) {
                                callback.onStepStarted(3)
                                transStatus = true
                            }
                            // Upload covers 0.4 to 1.0 of this record's share; with 2 records,
                            // index 0 and it = 0.5 this gives 0.5 × (0.3 + 0.4) = 0.35.
                            val ossProgress = 1.toFloat() / records.size * (it * 0.6f + 0.4f) +
                                    records.indexOf(record).toFloat() / records.size
                            callback.onProgress(ossProgress)
                            // The lambda's value is the pause flag, which is handed back to the
                            // uploader on each progress report.
                            OnItemClickClosure.isPaused()
                        }

                        // Checked again once the upload returns, so a pause raised during the
                        // upload stops the run before the result is used.
                        if (handlePause(2, arrayListOf(record))) {
                            return@runBlocking
                        }

                        if (reportStepResult(3, result, callback)) {
                            recordStepFailure(record.step, task, record)
                            continue
                        } else {
                            record.ossPath = result.data()
                        }

                        PublishRecordStore.save(record)
                    }
                    // A record reaches this line after finishing each step, or after skipping
                    // steps it had already done in an earlier run.
                    recordSuccessList.add(record)
                    UploadConstants.logMessage("record step 3:$record")
                }
                // 所有条目都失败，或者有不带资源的消息
                if (recordSuccessList.isEmpty() && TextUtils.isEmpty(task.content)) {
                    var isError = false
                    for (i in records.indices) {
                        if (TextUtils.isEmpty(records[i].copyPath)) {
                            isError = true
                        }
                    }
                    if (isError) {
                        callback.onStepFinished(1, "-1001", "没有上传的资源和文本")
                        UploadReporter.reportError(4, 1, "-1001", "没有上传的资源和文本")
                        return@runBlocking
                    }
                    callback.onStepFinished(4, "-4003", "没有上传的资源和文本")
                    continue
                }
                // step 4: request
                if (handlePause(4, recordSuccessList)) {
                    return@runBlocking
                }
                callback.onStepStarted(4)
                // 构造请求
                val pair = buildRecordPair(recordSuccessList)
                // 更新请求 request body 的属性
                val mUploadRecordReuqest = task.requestBody
                // Both request types receive the details. UploadRecordReuqestBody also gets the
                // local source paths, while BabyOnlineRecordAddMedia has the content URIs in its
                // sort list swapped for uploaded URLs.
                if (mUploadRecordReuqest is UploadRecordReuqestBody) {
                    mUploadRecordReuqest.mLocalPictures = pair.first
                    mUploadRecordReuqest.record_detail = pair.second.toTypedArray()
                } else if (mUploadRecordReuqest is BabyOnlineRecordAddMedia) {
                    mUploadRecordReuqest.record_detail = pair.second.toTypedArray()
                    replaceContentUris(mUploadRecordReuqest)
                }
                val result = StepFactory.create(task.requestBody as BabyCircleUploadInterface)
                // A failed request adds to httpErrorCnt of every successful record but leaves its
                // step at 3, so the next pass skips straight to the request. Only the two
                // permission codes stop the run.
                if (reportStepResult(4, result, callback)) {
                    callback.onStepFinished(4, result.code(), result.message())
                    for (record in recordSuccessList) {
                        recordStepFailure(4, task, record)
                    }
                    // 用户没有权限了
                    if (result.code() == "400201" || result.code() == "400202") {
                        return@runBlocking
                    }
                    continue
                }
                // 全部结束
                if (recordSuccessList.size == records.size) {
                    PublishRecordStore.remove(task) // 全部删除成功的，可以直接整个删掉，包括缓存文件
                    UploadConstants.logMessage("record all:$recordSuccessList")
                    for (removeRecord in recordSuccessList) {
                        File(removeRecord.copyPath).delete()
                        File(removeRecord.compressPath).delete()
                        removeRecord.delete()
                    }
                    callback.onUploadSuccess(result.data(), "图片")
                    return@runBlocking
                }
                // After a partial success, the record id is read from data.id of the response and
                // stored on the task before the succeeded records' files and rows are deleted.
                val gson = UploadConstants.gson
                val returnRecord = gson.fromJson(result.data(), JsonObject::class.java)
                val record_id = returnRecord.getAsJsonObject("data").get("id")
                task.record_id = record_id.asLong
                PublishRecordStore.update(task)
                UploadConstants.logMessage("record all:$recordSuccessList")
                for (removeRecord in recordSuccessList) {
                    File(removeRecord.copyPath).delete()
                    File(removeRecord.compressPath).delete()
                    removeRecord.delete()
                }
                callback.onUploadSuccess(result.data(), "图片")
            }
        }
    }

    /**
     * Returns at once and works on the IO dispatcher. A cancel seen before a step ends the
     * coroutine without calling onUploadSuccess, and a photo whose step fails is skipped.
     */
    @JvmStatic
    fun simpleUploadPhoto(
        photoListUri: List<String>,
        cancel: BabyFutureMessageActivity.CancelToken,
        callback: PhotoUploadCallback
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val photoList = ArrayList<PublishRecordDB>()
            for (i in photoListUri.indices) {
                // Each photo gets a throwaway record that is never saved; it only holds the paths
                // between steps.
                val utilBean = PublishRecordDB(0, photoListUri[i])
                if (cancel.isCancelled()) {
                    return@launch
                }
                callback.onStepStarted(1)
                val copyPathResult = ImageCopier.copy(utilBean.sourcePath) {
                    val copyProgress = 1.toFloat() / photoListUri.size * (it * 0.1f) + i.toFloat() / photoListUri.size
                    callback.onProgress(copyProgress)
                }
                if (reportStepResult(1, copyPathResult, callback)) {
                    continue
                }
                utilBean.copyPath = copyPathResult.data()
                if (cancel.isCancelled()) {
                    return@launch
                }
                callback.onStepStarted(2)
                val compressPathResult = ImageCompressor.compress(utilBean.copyPath)
                if (reportStepResult(2, compressPathResult, callback)) {
                    continue
                }
                utilBean.compressPath = compressPathResult.data()
                if (cancel.isCancelled()) {
                    return@launch
                }
                callback.onStepStarted(3)
                // Uses the current time where uploadPhoto passes the task's generateTime.
                val currentTimeMillis = System.currentTimeMillis()
                val ossResult = OssUploader.upload(
                    utilBean.compressPath, currentTimeMillis
                ) {
                    val ossProgress = 1.toFloat() / photoListUri.size * (it * 0.6f + 0.4f) + i.toFloat() / photoListUri.size
                    callback.onProgress(ossProgress)
                    // Returning false keeps this upload from being paused by the progress
                    // callback.
                    false
                }
                if (reportStepResult(3, ossResult, callback)) {
                    continue
                }
                utilBean.ossPath = ossResult.data()
                photoList.add(utilBean)
            }
            // Keeps only records with both an OSS path and a source path. The JSON list is
            // delivered even when it is empty.
            val filerPhoto = ArrayList<PublishRecordDB>()
            for (record in photoList) {
                if (!StringUtils.isEmpty(record.ossPath) && !StringUtils.isEmpty(record.sourcePath)) {
                    filerPhoto.add(record)
                }
            }
            callback.onUploadSuccess(UploadConstants.gson.toJson(filerPhoto), "图片")
        }
    }

    /**
     * Returns true on failure so that callers can write if (reportStepResult(...)) continue; the
     * error is logged and sent to onStepError first.
     */
    private fun <T : Any> reportStepResult(step: Int, result: StepResult<T>, callback: PhotoUploadCallback): Boolean {
        if (!result.isSuccess) {
            UploadConstants.logMessage("record error: step:$step code:${result.code()} msg:${result.message()}")
            callback.onStepError(step, result.code(), result.message())
        }
        return !result.isSuccess
    }

    /**
     * 步骤错误统计次数
     */
    private fun recordStepFailure(
        step: Int,
        task: UploadRecordReuqestBodyDb,
        record: PublishRecordDB
    ) {
        // Moves the record back one step so that the failed step runs again on the next pass; for
        // example, a step 3 failure sets step to 2, which enters the upload branch again. Step 4
        // only counts the failure.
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

        // Undoes the increment made when the record was picked up in uploadPhoto.
        record.exceptionCnt--
        PublishRecordStore.save(record)
    }

    private fun handlePause(
        step: Int,
        fails: List<PublishRecordDB>?
    ): Boolean {
        // When paused, the given records get their exceptionCnt taken back and saved; a null or
        // empty list only logs. The result is true exactly when paused.
        if (OnItemClickClosure.isPaused()) {
            UploadConstants.logMessage("pause step:$step")
            // 如果暂停，排除异常并记录
            if (!fails.isNullOrEmpty()) {
                for (fail in fails) {
                    fail.exceptionCnt--
                    PublishRecordStore.save(fail)
                }
            }
            return true
        }
        return false
    }

    @Deprecated("")
    private fun <T> filterSuccessfulResults(step: Int, result: List<StepResult<T>>, listener: PhotoUploadCallback): Pair<Boolean, List<StepResult<T>>> {
        val filter = ArrayList<StepResult<T>>()
        for (data in result) {
            if (data == null) {
                continue
            }
            if (data.isSuccess) {
                filter.add(data)
            } else {
                listener.onStepError(step, data.code(), data.message())
            }
        }
        if (filter.isEmpty()) {
            listener.onStepFinished(step, "-5001", "图片上传失败")
            return true to filter
        }
        return false to filter
    }

    @Deprecated("")
    private fun matchRecordDetails(
        oss: List<StepResult<String>>,
        copy: List<StepResult<String>>
    ): Pair<List<String>, List<UploadRecordReuqestBody.RecordDetail>> {
        // Pairs copy results with OSS results that have the same uri and uses the copy result's
        // data as the url; every matching pair adds one entry.
        val uriList = ArrayList<String>()
        val recordDetailList = ArrayList<UploadRecordReuqestBody.RecordDetail>()
        for (success in copy) {
            for (file in oss) {
                if (success.uri() == file.uri()) {
                    uriList.add(success.uri())
                    recordDetailList.add(createRecordDetail(success.uri(), success.data()))
                }
            }
        }
        return uriList to recordDetailList
    }

    /**
     * Both lists follow the order of the records, so the first holds source paths and the second
     * the details for the same paths, each using the OSS path as its url.
     */
    private fun buildRecordPair(recordSuccessList: java.util.ArrayList<PublishRecordDB>): Pair<List<String>, List<UploadRecordReuqestBody.RecordDetail>> {
        val uriList = ArrayList<String>()
        val recordDetailList = ArrayList<UploadRecordReuqestBody.RecordDetail>()
        for (success in recordSuccessList) {
            uriList.add(success.sourcePath)
            recordDetailList.add(createRecordDetail(success.sourcePath, success.ossPath))
        }
        return uriList to recordDetailList
    }

    /**
     * Each sort entry that contains "content:" is replaced by the url of the first detail whose
     * uri equals it. Entries with no match stay as they are.
     */
    private fun replaceContentUris(mUploadRecordReuqest: BabyOnlineRecordAddMedia) {
        // 替换 sort_id_list 中的内容
        if (mUploadRecordReuqest.sortIdList != null && mUploadRecordReuqest.sortIdList.isNotEmpty()) {
            val size = mUploadRecordReuqest.sortIdList.size
            for (i in 0 until size) {
                val path = mUploadRecordReuqest.sortIdList[i]
                if (path.contains("content:")) {
                    if (mUploadRecordReuqest.record_detail != null && mUploadRecordReuqest.record_detail.isNotEmpty()) {
                        for (detail in mUploadRecordReuqest.record_detail) {
                            if (path == detail.uri) {
                                mUploadRecordReuqest.sortIdList[i] = detail.url
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the uri to a file path to read the image size and EXIF data. Width and height stay
     * 0 when no path is resolved.
     */
    private fun createRecordDetail(
        uri: String,
        url: String
    ): UploadRecordReuqestBody.RecordDetail {
        val recordDetail = UploadRecordReuqestBody.RecordDetail()
        val context = QuavolixFramework.getContext()
        val contentUri = Uri.parse(uri)
        val filePath = ImageCopier.resolve(context, contentUri)

        var width = 0
        var height = 0
        if (!TextUtils.isEmpty(filePath)) {
            val options = BitmapFactory.Options()
            // With only bounds decoded, no pixels are loaded; if decoding fails, Android sets
            // outWidth and outHeight to -1.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, options)
            // 获取图片宽度和高度
            width = options.outWidth
            height = options.outHeight
        }

        recordDetail.uri = uri
        recordDetail.quality = ModuleManager.getAccount().imageSavingQuality
        recordDetail.url = url
        recordDetail.video_time = 0L
        recordDetail.start_time = System.currentTimeMillis()
        recordDetail.cover = ""
        recordDetail.width = width
        recordDetail.height = height
        try {
            // An unreadable or missing file throws here and is caught below, which leaves lat,
            // lng, taking_at and uni unset while width and height are already filled.
            val exifInterface = ExifInterface(filePath)
            val dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME)
            val latLong = FloatArray(2)
            // When the file has no GPS data the array is left untouched, so lat and lng stay 0.
            exifInterface.getLatLong(latLong)
            recordDetail.lat = latLong[0]
            recordDetail.lng = latLong[1]
            // Without an EXIF date, the taking time is derived from the uri.
            recordDetail.taking_at = dateTime ?: TakingTimeFormatter.format(recordDetail.uri)
            recordDetail.uni = UniqueIdGenerator.generate(filePath, recordDetail.uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return recordDetail
    }
}
