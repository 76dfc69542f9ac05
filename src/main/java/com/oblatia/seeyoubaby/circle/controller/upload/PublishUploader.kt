/*
 * Runs a picture-publish job as a chain of steps: copy the source into a local file, compress it,
 * upload it to OSS, then submit the resulting URLs to the server. uploadRecord handles stored
 * tasks: processRecords moves each PublishRecordDB through steps 0 to 3 and saves it with
 * UploadRecordDb after each step, so a later pass continues from the saved step. finishRecords
 * then fills the task's request body and calls UploadApi.upload. uploadPhotos runs the same three
 * steps on plain URIs with nothing stored. Each resource gets an equal 1/n slice of the overall
 * progress.
 */
package com.oblatia.seeyoubaby.circle.controller.upload

import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.text.TextUtils
import com.google.gson.JsonObject
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.circle.activity.BabyFutureMessageActivity
import com.oblatia.seeyoubaby.circle.bean.BabyOnlineRecordAddMedia
import com.oblatia.seeyoubaby.circle.bean.PublishRecordDB
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBody
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb
import com.oblatia.seeyoubaby.circle.compress.ImageCompressUtils
import com.oblatia.seeyoubaby.circle.compress.MediaCompressor
import com.oblatia.seeyoubaby.circle.controller.compress.HandleResult
import com.oblatia.seeyoubaby.circle.controller.compress.ImageCompressor
import com.oblatia.seeyoubaby.circle.controller.compress.UploadApi
import com.oblatia.seeyoubaby.circle.controller.compress.UriFileCopier
import com.oblatia.seeyoubaby.circle.controller.compress.VideoCompressor
import com.oblatia.sdk.core.StringUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object PublishUploader {

    /**
     * 外部监听器
     */
    interface UploadCallback {
        /**
         * 整体的进度监听
         */
        fun onPublishProgress(progress: Float)

        /**
         * 每一步对应的进度监听
         */
        fun onStep(step: Int)

        /**
         * 每一步对应的错误监听
         */
        fun onPublishStepError(step: Int, errorCode: String, errorMsg: String)

        /**
         * 成功后的最终结果
         */
        fun onPublishComplete(result: String, type: String)

        /**
         * 失败后最后的结果
         */
        fun onFail(step: Int, errorCode: String, errorMsg: String)
    }

    /**
     * 上传任务
     */
    @JvmStatic
    fun uploadRecord(task: UploadRecordReuqestBodyDb, callback: UploadCallback) = runBlocking {
        // 判断任务是否没有权限或关系
        if (task.isNotPermission || task.isNotRelation) {
            // Both checks run before any step. When both flags are set, the permission code 400201
            // wins over 400202; finishRecords also treats these two codes as terminal.
            UploadConstants.logMessage("task not permission or relation. generateTime:${task.generateTime} permission:${task.isNotPermission} relation:${task.isNotRelation}")
            // 更新错误码
            val errorCode = if (task.isNotPermission) "400201" else "400202"
            callback.onFail(4, errorCode, errorCode)
            return@runBlocking
        }

        // The whole pass runs again while finishRecords returns false, each time with a fresh
        // records list and a new startExecuteTime. It stops only when isCanUse turns false, when
        // processRecords reports a pause or cancel (finishRecords is then skipped), or when
        // finishRecords returns true.
        do {
            if (!task.isCanUse) break
            // 设置执行时间
            task.startExecuteTime = System.currentTimeMillis()
            // 需要上传的本地数据(路径、图片宽高、视频信息等)
            val publishRecords = task.publishRecords
            // 可以上传的
            val records = ArrayList<PublishRecordDB>()
            // 判断是否被暂停或者被取消，是否要终结本次任务的执行
            if (processRecords(task, publishRecords, records, callback)) return@runBlocking
        } while (!finishRecords(task, publishRecords, records, callback))
    }

    /**
     * 上传圈子多个图片的列表
     */
    @JvmStatic
    fun uploadPhotos(photoListUri: List<String>, cancel: BabyFutureMessageActivity.CancelToken, callback: UploadCallback) {
        // The method returns at once and the work runs on the IO dispatcher. A failed step skips
        // that resource. A cancel exits without calling onPublishComplete or onFail.
        GlobalScope.launch(Dispatchers.IO) {
            // 可以上传的
            val records = ArrayList<PublishRecordDB>()
            // 循环处理每个资源
            for (i in photoListUri.indices) {
                val uri = photoListUri[i]
                // Created fresh for each URI; copyPath, compressPath and ossPath are filled in
                // only as each step succeeds.
                val recordDB = PublishRecordDB(0, uri)
                // 是否被取消任务
                if (cancel.isCancelled) return@launch
                // 第一步：复制文件
                callback.onStep(1)
                val copyedResult = UriFileCopier.copyFile(recordDB.sourcePath) { progress ->
                    // 占0~10%的进度
                    val p = 0.1f * progress
                    // Example: with 4 photos, at i = 1 and copy progress 0.5, p = 0.05, so overall
                    // progress = 0.25 + 0.05 × 0.25 = 0.2625.
                    callback.onPublishProgress(i.toFloat() / photoListUri.size + p * (1.0f / photoListUri.size))
                }
                // 复制失败处理逻辑
                if (checkStepResult(1, copyedResult, callback)) {
                    // checkStepResult has already sent onPublishStepError, so this resource is
                    // simply dropped from the final list.
                    continue
                }
                recordDB.copyPath = copyedResult.result

                // 是否被取消
                if (cancel.isCancelled) return@launch
                // 第二步：压缩
                callback.onStep(2)
                // The compress step reports no progress, so this resource's part of the bar jumps
                // from 10% to 40% when the upload starts.
                val compressImage = VideoCompressor.compressImage(recordDB.copyPath)
                // 继续下一个资源
                if (checkStepResult(2, compressImage, callback)) {
                    continue
                }
                recordDB.compressPath = compressImage.result
                // 是否被取消
                if (cancel.isCancelled) return@launch
                // 第三步：上传oss
                callback.onStep(3)
                val ossResult = ImageCompressor.uploadImage(recordDB.compressPath, System.currentTimeMillis()) {
                    // 占40~100%的进度
                    val p = 0.6f * it + 0.4f
                    // Example: i = 1 of 4 and upload progress 0.5 give p = 0.7, so overall
                    // progress = 0.25 + 0.7 × 0.25 = 0.425.
                    callback.onPublishProgress(i.toFloat() / photoListUri.size + p * (1.0f / photoListUri.size))
                    // In processRecords this Boolean carries the task-cancelled flag. Here it is
                    // always false, so the cancel token is checked only between steps, not during
                    // a transfer.
                    false
                }
                // 上传oss失败，继续下一个资源
                if (checkStepResult(3, ossResult, callback)) {
                    continue
                }
                recordDB.ossPath = ossResult.result
                // 添加到待请求参数列表中
                records.add(recordDB)
            }
            val resultList = ArrayList<PublishRecordDB>()
            // A list in which every resource failed still ends in onPublishComplete, with a JSON
            // array that has no entries.
            for (recordDB in records) {
                // 没有上传成功或没有本地资源的不提交到服务端
                if (StringUtils.isNotEmpty(recordDB.ossPath) && StringUtils.isNotEmpty(recordDB.sourcePath)) {
                    resultList.add(recordDB)
                }
            }
            // 成功后的最终结果
            val resultJson = UploadConstants.gson.toJson(resultList)
            callback.onPublishComplete(resultJson, "图片")
        }
    }

    /**
     * 循环处理所有的PublishRecordDB
     *
     * @return true,任务被暂停或取消，不需要继续执行；false，后续继续执行
     */
    private suspend fun processRecords(task: UploadRecordReuqestBodyDb,
                                       publishRecords: List<PublishRecordDB>,
                                       records: ArrayList<PublishRecordDB>,
                                       callback: UploadCallback): Boolean {
        // 循环处理每个资源
        for (record in publishRecords) {
            // exceptionCnt is raised and saved before any work on the record. checkPaused and
            // rollbackStep lower it again, so a count that stays raised marks a record whose pass
            // never reached either of them.
            UploadConstants.logMessage("record step 1:$record")
            // 更新异常状态
            record.exceptionCnt++
            UploadRecordDb.updatePublishRecord(record)
            // 是否被取消任务,record.exceptionCnt--
            if (checkPaused(1, arrayListOf(record))) return true
            // 通知回调当前步骤更新
            callback.onStep(1)
            // 尚未拷贝，进行拷贝的操作
            if (record.step == 0) {
                // 更新状态
                record.step = 1
                // 进行拷贝操作
                val copyedResult = UriFileCopier.copyFile(record.sourcePath, task.generateTime) {
                    // 占0~10%的进度
                    val p = 0.1f * it
                    // The record's index in publishRecords picks its progress slice; copying fills
                    // the first tenth of that slice.
                    callback.onPublishProgress(publishRecords.indexOf(record).toFloat() / publishRecords.size + p * (1.0f / publishRecords.size))
                }
                // 复制失败处理逻辑
                if (checkStepResult(1, copyedResult, callback)) {
                    // Copy failure is reported as a give-up for this record, and the record is
                    // skipped for this pass without going through rollbackStep.
                    UploadStatistics.reportOssGiveUpForTask(task, record, true)
                    continue
                }
                // Saving right after each step lets the next pass or run skip steps already done.
                record.copyPath = copyedResult.result
                // 保存状态
                UploadRecordDb.updatePublishRecord(record)
            }
            // 是否被取消任务,record.exceptionCnt--
            if (checkPaused(2, arrayListOf(record))) return true
            // 通知回调当前步骤更新
            callback.onStep(2)
            // 需要压缩时，进行压缩的操作
            if (record.step == 1 || TextUtils.isEmpty(record.compressPath)) {
                // 更新状态
                record.step = 2
                // 拷贝的文件不存在或为空，回滚
                if (!File(record.copyPath).run { exists() && length() != 0L }) {
                    // A missing or empty copy sends the record back to step 0 and counts a copy
                    // error, so the next pass copies it again.
                    rollbackStep(1, task, record)
                    continue
                }
                val compressImage = VideoCompressor.compressImage(record.copyPath)
                // 压缩失败，回滚
                if (checkStepResult(2, compressImage, callback)) {
                    // record.step is 2 here, so the rollback returns it to step 1 and adds to
                    // compressErrorCnt.
                    rollbackStep(record.step, task, record)
                    continue
                }
                record.compressPath = compressImage.result
                // 保存状态
                UploadRecordDb.updatePublishRecord(record)
            }
            // 是否被取消任务,record.exceptionCnt--
            if (checkPaused(3, arrayListOf(record))) return true
            // 已经上传过，直接添加到待请求参数列表中
            if (record.step != 2 && !TextUtils.isEmpty(record.ossPath)) {
                // Only a record resumed past compression, at step 3 with an OSS path, takes this
                // shortcut. A record that was just compressed has step 2 and is always uploaded
                // again.
                records.add(record)
                UploadConstants.logMessage("record step 3:$record")
                continue
            }
            // This flag makes onStep(3) fire once, on the first progress callback, instead of
            // before the upload starts.
            var isCalledOssStatus = false
            // 进行上传oss的操作
            record.step = 3
            // 压缩的文件不存在或为空，回滚
            if (!File(record.compressPath).run { exists() && length() != 0L }) {
                // The compressed file has gone missing, so the record returns to step 1 and is
                // compressed again on the next pass.
                rollbackStep(2, task, record)
                continue
            }
            // The lambda returns the task-cancelled flag, so a pause can stop an upload that is in
            // progress. The checkPaused call right after the upload then catches it.
            val ossResult = ImageCompressor.uploadImage(record.compressPath, task.generateTime) {
                // 首次回调时通知步骤更新
                if (!isCalledOssStatus) {
                    callback.onStep(3)
                    isCalledOssStatus = true
                }
                // 占40~100%的进度
                val p = 0.6f * it + 0.4f
                callback.onPublishProgress(publishRecords.indexOf(record).toFloat() / publishRecords.size + p * (1.0f / publishRecords.size))
                // 是否取消任务
                UploadTaskManager.isCurrentTaskCancelled()
            }
            // 是否被取消
            if (checkPaused(2, arrayListOf(record))) return true
            // 上传oss失败，回滚
            if (checkStepResult(3, ossResult, callback)) {
                // The step is 3, so the record returns to step 2 and adds to ossErrorCnt. On the
                // next pass it keeps its compressed file and goes straight to uploading.
                rollbackStep(record.step, task, record)
                continue
            }
            record.ossPath = ossResult.result
            // 保存状态
            UploadRecordDb.updatePublishRecord(record)
            // 添加到待请求参数列表中
            records.add(record)
            UploadConstants.logMessage("record step 3:$record")
        }
        // This also returns false when every record failed; finishRecords decides what happens
        // next.
        return false
    }

    /**
     * 结束执行所有的PublishRecordDB
     *
     * @return true,不需要继续执行；false，后续继续执行
     */
    private fun finishRecords(task: UploadRecordReuqestBodyDb,
                              publishRecords: List<PublishRecordDB>,
                              records: ArrayList<PublishRecordDB>,
                              callback: UploadCallback): Boolean {
        // 没有可以提交的资源，也没有文本
        if (records.isEmpty() && TextUtils.isEmpty(task.content)) {
            // If any record still lacks a copy path, the task fails at step 1 with -1001 and stops
            // for good. Otherwise it reports -4003 and returns false, so uploadRecord starts
            // another pass. Example: all copies exist but every upload failed, so the result is
            // -4003 and a retry.
            var emptyPath = false
            for (i in publishRecords.indices) {
                if (TextUtils.isEmpty(publishRecords[i].copyPath)) {
                    emptyPath = true
                }
            }
            if (emptyPath) {
                // commit fail due no upload and no content
                callback.onFail(1, "-1001", "没有上传的资源和文本")
                UploadStatistics.reportTaskError(4, 1, "-1001", "没有上传的资源和文本")
                return true
            }
            // 没有上传的资源和文本
            callback.onFail(4, "-4003", "没有上传的资源和文本")
            return false
        }
        // 是否被取消任务,record.exceptionCnt--
        if (checkPaused(4, records)) return true
        // 通知回调当前步骤更新
        callback.onStep(4)
        // 提交服务端
        val requestBody = task.requestBody
        // The paths and details stay index-aligned with records.
        val matchDetails = toPathsAndDetails(records)
        when (requestBody) {
            is UploadRecordReuqestBody -> {
                // UploadRecordReuqestBody takes both the paths and the details.
                // BabyOnlineRecordAddMedia takes only the details, which replaceContentUris then
                // reads. Any other body type is sent unchanged.
                requestBody.mLocalPictures = matchDetails.first
                requestBody.record_detail = matchDetails.second.toTypedArray()
            }

            is BabyOnlineRecordAddMedia -> {
                requestBody.record_detail = matchDetails.second.toTypedArray()
                // 替换sortIdList中content:类型的uri
                replaceContentUris(requestBody)
            }
        }
        val uploadResult = UploadApi.upload(task.requestBody)
        if (checkStepResult(4, uploadResult, callback)) {
            // Each record keeps its step and gets one more httpErrorCnt. On the next pass it is at
            // step 3 with an OSS path, so only the submission is repeated. Only the two permission
            // codes end the loop.
            callback.onFail(4, uploadResult.errorCode, uploadResult.errorMsg)
            for (record in records) {
                rollbackStep(4, task, record)
            }
            // 没有权限或关系时结束任务
            return uploadResult.errorCode == "400201" || uploadResult.errorCode == "400202"
        }
        // Example: 3 of 5 records succeed. The server's data.id is stored as task.record_id, the 3
        // records and their files are removed, and the task row is kept. Returning false then
        // starts another pass.
        if (records.size != publishRecords.size) {
            // 部分资源上传成功，记录服务端返回的id
            val jsonElement = UploadConstants.gson.fromJson(uploadResult.result, JsonObject::class.java)
                .getAsJsonObject("data")
                .get("id")
            task.record_id = jsonElement.asLong
            // 有一张上传失败则不删除缓存
            UploadRecordDb.updateUploadTask(task)
            UploadConstants.logMessage("record all:$records")
            records.forEach {
                File(it.copyPath).delete()
                File(it.compressPath).delete()
                it.delete()
            }
            callback.onPublishComplete(uploadResult.result, "图片")
            return false
        }
        // 全部上传成功，删除任务和复制的文件
        UploadRecordDb.deleteUploadTask(task)
        UploadConstants.logMessage("record all:$records")
        records.forEach {
            File(it.copyPath).delete()
            File(it.compressPath).delete()
            it.delete()
        }
        // 成功后的最终结果
        callback.onPublishComplete(uploadResult.result, "图片")
        return true
    }

    /**
     * 检测步骤任务，如果失败更新UI
     *
     * @return true，失败；false，正常执行
     */
    private fun <T> checkStepResult(step: Int, result: HandleResult<T>, callback: UploadCallback): Boolean {
        // This reports a per-step error only and leaves onFail to the caller. The returned value
        // is true on failure.
        if (!result.isSuccess) {
            UploadConstants.logMessage("record error: step:$step code:${result.errorCode} msg:${result.errorMsg}")
            callback.onPublishStepError(step, result.errorCode, result.errorMsg)
        }
        return !result.isSuccess
    }

    /**
     * Each case moves the record back one step and counts the failure for that step. Step 4 keeps
     * the step, so only the submission repeats. Every call lowers exceptionCnt, which offsets the
     * increase made in processRecords.
     */
    private fun rollbackStep(step: Int, task: UploadRecordReuqestBodyDb, record: PublishRecordDB) {
        when (step) {
            1 -> {
                record.step = 0 // 复制异常，回滚到开始步骤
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
     * 在每个循环的开头前，判断当前任务是否被取消/暂停
     */
    private fun checkPaused(step: Int, list: List<PublishRecordDB>?): Boolean {
        // The step number is used only in the log. Lowering each record's exceptionCnt makes a
        // pause count as no exception.
        if (UploadTaskManager.isCurrentTaskCancelled()) {
            UploadConstants.logMessage("pause step:$step")
            if (!list.isNullOrEmpty()) {
                for (recordDB in list) {
                    recordDB.exceptionCnt--
                    UploadRecordDb.updatePublishRecord(recordDB)
                }
            }
            return true
        }
        return false
    }

    /**
     * Null results are skipped without a report. The first value of the pair is true, after onFail
     * -5001, only when no result succeeded.
     */
    @Deprecated("")
    private fun <T> filterSuccessful(step: Int, list: List<HandleResult<T>?>, callback: UploadCallback): Pair<Boolean, List<HandleResult<T>>> {
        val successfulList = ArrayList<HandleResult<T>>()
        for (result in list) {
            if (result == null) {
                continue
            }
            if (result.isSuccess) {
                successfulList.add(result)
                continue
            }
            // record上传失败
            callback.onPublishStepError(step, result.errorCode, result.errorMsg)
        }
        // 所有的结果都失败，终止整个流程
        if (successfulList.isEmpty()) {
            // 图片上传失败
            callback.onFail(step, "-5001", "图片上传失败")
            return Pair(true, successfulList)
        }
        return Pair(false, successfulList)
    }

    /**
     * 按临时路径匹配两组结果，生成路径列表和RecordDetail列表
     */
    @Deprecated("")
    private fun matchDetails(list1: List<HandleResult<String>>, list2: List<HandleResult<String>>): Pair<List<String>, List<UploadRecordReuqestBody.RecordDetail>> {
        // A detail is added for each pair of entries that share a tempPath, and the URL comes from
        // the list2 entry. Example: list1 has paths a and b and list2 has b and c, so only b is
        // kept.
        val list = ArrayList<String>()
        val details = ArrayList<UploadRecordReuqestBody.RecordDetail>()
        for (i in list2) {
            for (j in list1) {
                if (i.tempPath == j.tempPath) {
                    list.add(i.tempPath)
                    details.add(createRecordDetail(i.tempPath, i.result))
                }
            }
        }
        return Pair(list, details)
    }

    /**
     * 生成UploadRecord需要的本地路径列表和RecordDetail列表
     */
    private fun toPathsAndDetails(records: List<PublishRecordDB>): Pair<List<String>, List<UploadRecordReuqestBody.RecordDetail>> {
        // sourcePath serves both as the local path and as the detail uri; the URL is the record's
        // OSS path.
        val paths = ArrayList<String>()
        val details = ArrayList<UploadRecordReuqestBody.RecordDetail>()
        for (record in records) {
            paths.add(record.sourcePath)
            details.add(createRecordDetail(record.sourcePath, record.ossPath))
        }
        return Pair(paths, details)
    }

    /**
     * 将sortIdList中content:类型的uri替换为上传后的url
     */
    private fun replaceContentUris(requestBody: BabyOnlineRecordAddMedia) {
        if (requestBody.sortIdList == null || requestBody.sortIdList.isEmpty()) return
        for (i in requestBody.sortIdList.indices) {
            val uri = requestBody.sortIdList[i]
            if (uri.contains("content:") && requestBody.record_detail != null && requestBody.record_detail.isNotEmpty()) {
                for (j in requestBody.record_detail.indices) {
                    val recordDetail = requestBody.record_detail[j]
                    if (uri == recordDetail.uri) {
                        requestBody.sortIdList[i] = recordDetail.url
                        break
                    }
                }
            }
        }
    }

    /**
     * 生成远程接口需要的RecordDetail发布接口需要
     *
     * @param uri  原始的uri
     * @param url  oss上传后的url
     */
    private fun createRecordDetail(uri: String, url: String): UploadRecordReuqestBody.RecordDetail {
        val detail = UploadRecordReuqestBody.RecordDetail()

        // The source URI is turned back into a file path so its size and EXIF data can be read.
        // With no path, width and height stay 0.
        val context = QuavolixFramework.getContext()
        val contentUri = Uri.parse(uri)
        val imagePath = UriFileCopier.getFilePathFromUri(context, contentUri)
        var mWidth = 0
        var mHeight = 0
        if (!TextUtils.isEmpty(imagePath)) {
            // On a decode failure BitmapFactory reports -1 for both dimensions, and those values
            // are stored as they are.
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true // 仅读取图片的宽高信息，不加载到内存
            }
            BitmapFactory.decodeFile(imagePath, options)
            mWidth = options.outWidth
            mHeight = options.outHeight
        }
        detail.uri = uri
        detail.quality = ModuleManager.getAccount().getImageSavingQuality()
        detail.url = url
        detail.video_time = 0L
        // start_time is the moment this detail is built, not a time read from the file.
        detail.start_time = System.currentTimeMillis()
        detail.cover = ""
        detail.width = mWidth
        detail.height = mHeight
        try {
            // A null imagePath throws here, and the catch leaves lat, lng, taking_at and uni at
            // their defaults.
            val exif = ExifInterface(imagePath!!)
            val date = exif.getAttribute(ExifInterface.TAG_DATETIME)
            val latLon = floatArrayOf(0.0f, 0.0f)
            // getLatLong leaves the array at zero when there is no GPS data, so lat and lng become
            // 0.
            exif.getLatLong(latLon)
            detail.lat = latLon[0]
            detail.lng = latLon[1]
            // If EXIF has no date, the date taken comes from ImageCompressUtils instead.
            detail.taking_at = date ?: ImageCompressUtils.getDateFromUri(detail.uri)
            detail.uni = MediaCompressor.buildUniqueKey(imagePath, detail.uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }
}
