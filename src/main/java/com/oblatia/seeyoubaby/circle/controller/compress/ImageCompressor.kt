/*
 * Uploads images, videos and video covers through the shared ImageUploader singleton and turns its
 * callback results into suspend-function results. Each upload method wraps the callback API in
 * suspendCoroutine, builds a remote key with buildImagePath or buildVideoPath, and uses a done
 * flag so only the first terminal event resumes the continuation. Progress is converted from a
 * 0–100 integer to a 0–1 float and delivered on the main dispatcher. For single image and video
 * uploads, a progress lambda returning true ends the wait early with a failed result. Keys come
 * from hashing a string built from the file name, user id and other inputs, with a timestamp-based
 * fallback when the hash is empty.
 */
package com.oblatia.seeyoubaby.circle.controller.compress

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import com.oblatia.app.common.util.StringUtil
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.imageuploader.BatchCallback
import com.oblatia.framework.imageuploader.ImageUploader
import com.oblatia.framework.imageuploader.ImageupLoaderType
import com.oblatia.framework.imageuploader.UploadListener
import com.oblatia.framework.imageuploader.UploadParams
import com.oblatia.framework.imageuploader.model.UploadOptions
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel
import com.oblatia.sdk.core.HashUtils
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.circle.controller.upload.UploadConstants
import com.oblatia.seeyoubaby.circle.controller.upload.UploadStatistics
import com.oblatia.seeyoubaby.circle.compress.MediaCompressor
import com.tencent.ugc.TXVideoInfoReader
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object ImageCompressor {

    /**
     * 上传多张图片并返回上传结果列表
     *
     * @param filePaths 文件路径列表
     * @param progress 上传进度回调
     * @return 上传结果列表
     */
    suspend fun uploadImages(
        filePaths: List<String>,
        createTime: Long,
        progress: (Float) -> Unit
    ): List<HandleResult<String>> {
        // Suspends until the batch callback reports overall success or failure. Per-file results
        // are appended to result in the order their callbacks arrive.
        return suspendCoroutine { continuation ->
            UploadConstants.logMessage("上传照片列表 开始:")
            val result = ArrayList<HandleResult<String>>()
            val filePathList = ArrayList<UnUploadPicModel>()
            // The index only appears in the fallback key used when hashing returns an empty
            // string; the hashed key itself does not include it.
            filePaths.forEachIndexed { index, s ->
                val file = UnUploadPicModel()
                file.strFilePathName = s
                file.strFileName = buildImagePath(s, index, createTime)
                filePathList.add(file)
            }

            // Resuming a suspendCoroutine continuation twice throws IllegalStateException, so this
            // flag lets only the first batch-level onSuccess or onFail resume.
            var done = true
            val params = UploadParams.newBuilder().setForceUpload(true).setRetryCount(ImageupLoaderType.OSS.value())
                .setUploaderType(7).build()
            // The per-file listener only collects entries into result; the batch callback alone
            // ends the suspension.
            ImageUploader.getInstance().uploadFilesForResultWithListener(
                filePathList,
                params,
                object : UploadListener {
                    override fun onProcess(localPath: String, percent: Int) {

                    }

                    // Builds a failure entry positionally: fileName fills the code slot, fileMd5
                    // fills the error slot, and both remaining slots are empty strings.
                    override fun onFail(options: UploadOptions) {
                        UploadConstants.logMessage("ImageUploaderResultListener onFail:" + options.contentType)
                        val code = options.fileName
                        val error = options.fileMd5
                        result.add(HandleResult(false, code, error, "", ""))
                    }

                    // A success entry carries legacyToken as tempPath and contentType as the
                    // result.
                    override fun onSuccess(options: UploadOptions) {
                        UploadConstants.logMessage("ImageUploaderResultListener onSuccess:" + options.contentType)
                        val filePath = options.legacyToken
                        val uploadPath = options.contentType
                        result.add(HandleResult(true, tempPath = filePath, result = uploadPath))
                    }
                },
                object : BatchCallback {
                    override fun onSuccess() {
                        UploadConstants.logMessage("ImageUploaderTotalListener onSuccess")
                        if (done) {
                            done = false
                            continuation.resume(result)
                        }
                    }

                    override fun onProcess(percent: Int) {
                        // Maps the percentage to a fraction, for example 45 becomes 0.45, and
                        // invokes the caller's lambda on the main thread.
                        GlobalScope.launch(Dispatchers.Main) {
                            progress.invoke(percent / (1f * 100))
                        }
                    }

                    // Even on batch failure, the caller gets whatever entries were collected so
                    // far; failedPaths, code and error are only logged.
                    override fun onFail(failedPaths: List<String>?, code: String?, error: String?) {
                        UploadConstants.logMessage("ImageUploaderTotalListener onFail p0:$failedPaths code:$code error:$error")
                        if (done) {
                            done = false
                            continuation.resume(result)
                        }
                    }
                })
        }
    }

    /**
     * 上传视频文件
     * @param filePath 文件路径
     * @param progress 上传进度回调，返回 true 时不再等待上传并返回失败结果
     * @return 上传结果（成功时返回上传地址，失败时返回错误信息）
     */
    suspend fun uploadVideo(
        filePath: String,
        createTime: Long,
        startTime: Long,
        endTime: Long,
        progress: (Float) -> Boolean
    ): HandleResult<String> {
        // Resumes once with the first of three outcomes: the caller stops waiting through
        // progress, the upload fails, or it succeeds.
        return suspendCoroutine { continuation ->
            val startTimestamp = System.currentTimeMillis()
            UploadConstants.logMessage("上传视频 开始:$filePath")
            // An AtomicBoolean is used because progress checks run in main-thread coroutines while
            // onFail and onSuccess come from the uploader's callbacks, which may be on other
            // threads. compareAndSet lets exactly one of these paths resume.
            val done = AtomicBoolean(true)
            // Building the key also reads the video's duration from the file before the upload
            // starts.
            val ossPath = buildVideoPath(filePath, createTime, startTime, endTime)
            // The same ossPath is passed as the tag and later used in the success and failure
            // statistics reports.
            val params = UploadParams.newBuilder().setForceUpload(true).setTag(ossPath).setRetryCount(ImageupLoaderType.OSS.value()).setUploaderType(5)
                .build()

            ImageUploader.getInstance().uploadFileForResult(
                filePath,
                params,
                object : UploadListener {
                    override fun onProcess(localPath: String?, percent: Int) {
                        UploadConstants.logMessage("uploadVideoToOSS onProcess progress:$percent")
                        GlobalScope.launch(Dispatchers.Main) {
                            val process = progress.invoke(percent / (1f * 100))
                            // A true return ends the wait with a failed result holding the local
                            // path in tempPath and an empty result. Nothing here stops the upload
                            // itself, so success or failure statistics may still be reported
                            // afterwards.
                            if (process && done.compareAndSet(true, false)) {
                                continuation.resume(HandleResult(false, tempPath = filePath, result = ""))
                            }
                        }
                    }

                    override fun onFail(options: UploadOptions?) {
                        // Statistics are reported before the done check, so they are recorded even
                        // after the caller has stopped waiting.
                        UploadStatistics.reportOssFailed(ossPath)
                        if (done.compareAndSet(true, false)) {
                            // When options is null, the code falls back to "-1" and the error
                            // falls back to a fixed upload-failed message.
                            val code = options?.fileName?.toString() ?: "-1"
                            val error = options?.fileMd5 ?: "上传失败"
                            continuation.resume(HandleResult(false, code, error, result = ""))
                        }
                    }

                    override fun onSuccess(options: UploadOptions?) {
                        UploadStatistics.reportOssSuccess(ossPath)
                        // Logs the elapsed milliseconds since this call started.
                        UploadConstants.logMessage("上传 结束:" + (System.currentTimeMillis() - startTimestamp))
                        if (done.compareAndSet(true, false)) {
                            // The success result carries only contentType as the uploaded path,
                            // with no tempPath.
                            continuation.resume(HandleResult(true, result = options!!.contentType))
                        }
                    }
                })
        }
    }

    /**
     * 上传视频封面
     */
    suspend fun uploadVideoCover(filePath: String): HandleResult<String> {
        // Extracts the video's cover bitmap, compresses it to a JPEG file, and uploads that file.
        // It resumes with an error result immediately if no file could be produced.
        return suspendCoroutine { continuation ->
            UploadConstants.logMessage("上传封面 开始:$filePath")
            var done = true
            // Keeps the exception from reading or compressing, so its message can be returned as
            // the error text.
            var error :Exception? = null

            var imageFilePath: String? = null
            try {
                val tencentInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(filePath)
                // With the default arguments, startTime and endTime are 0. For a 15000 ms video,
                // 0/100 differs from 150, so both crop markers stay 0 instead of -1.
                val videoPath = ImageCompressor.buildVideoPath(filePath)
                // The JPEG is named after the hash of the video key, so it is tied to the video
                // rather than to the cover's own content.
                val imageFile = MediaCompressor.createImageCompressor()
                    .compressBitmap(
                        tencentInfo.coverImage,
                        HashUtils.hash(videoPath) + ".jpg"
                    )
                imageFilePath = imageFile.absolutePath
            } catch (e: Exception) {
                error = e
            }

            // An empty or null path covers both a thrown exception and an empty absolutePath. The
            // result uses code "-3001" and the exception message, or a fixed message when there is
            // none.
            if (TextUtils.isEmpty(imageFilePath)) {
                if (done) {
                    done = false
                    continuation.resume(
                        HandleResult(
                            false, "-3001", error?.message ?: "读取视频封面失败", result = ""
                        )
                    )
                }
            } else {
                // Position 0 and createTime 0 are used here. The suffix comes from the generated
                // ".jpg" name, so the key ends in ".jpg".
                val ossPath = buildImagePath(imageFilePath, 0, 0L)

                val params = UploadParams.newBuilder().setForceUpload(true).setRetryCount(ImageupLoaderType.OSS.value())
                    .setUploaderType(7).setTag(ossPath).build()

                ImageUploader.getInstance().uploadFileForResult(imageFilePath,
                                                                params, object : UploadListener {
                        override fun onProcess(localPath: String, percent: Int) {

                        }

                        // A failure result uses fileName as the code and fileMd5 as the error,
                        // with an empty result.
                        override fun onFail(options: UploadOptions) {
                            UploadStatistics.reportOssFailed(ossPath)
                            if (done) {
                                done = false
                                val code = options.fileName
                                val error = options.fileMd5
                                continuation.resume(HandleResult(false, code, error, result = ""))
                            }
                        }

                        override fun onSuccess(options: UploadOptions) {
                            UploadStatistics.reportOssSuccess(ossPath)
                            if (done) {
                                done = false
                                continuation.resume(
                                    HandleResult(
                                        true, result = options.contentType
                                    )
                                )
                            }
                        }
                    })

            }

        }
    }

    /**
     * 上传单张图片
     * @param filePath 文件路径
     * @param progress 上传进度回调，返回 true 时不再等待上传并返回失败结果
     * @return 上传结果
     */
    suspend fun uploadImage(
        filePath: String,
        createTime: Long,
        progress: (Float) -> Boolean
    ): HandleResult<String> {
        // Follows the same single-resume pattern as uploadVideo: early stop through progress,
        // failure, or success, whichever comes first.
        return suspendCoroutine { continuation ->
            val done = AtomicBoolean(true)
            // Position 0 only affects the fallback key used when hashing returns an empty string.
            val ossPath = buildImagePath(filePath, 0, createTime)
            UploadConstants.logMessage("上传照片列表 开始: filePath:$filePath ossPath:$ossPath ")
            val params = UploadParams.newBuilder().setForceUpload(true).setTag(ossPath).setRetryCount(ImageupLoaderType.OSS.value()).setUploaderType(7)
                .build()
            ImageUploader.getInstance().uploadFileForResult(filePath,
                                                            params, object : UploadListener {
                    override fun onProcess(uploadingPath: String?, uploadProgress: Int) {
                        UploadConstants.logMessage("uploadPhotoToOSS onProcess progress:$uploadProgress")
                        GlobalScope.launch(Dispatchers.Main) {
                            val process = progress.invoke(uploadProgress / (1f * 100))
                            // A true return from progress resumes with a failed result but leaves
                            // the upload running.
                            if (process && done.compareAndSet(true, false)) {
                                continuation.resume(HandleResult(false, tempPath = filePath, result = ""))
                            }
                        }
                    }

                    // Builds the failure result positionally in the same way as the batch upload's
                    // per-file entries.
                    override fun onFail(result: UploadOptions) {
                        UploadStatistics.reportOssFailed(ossPath)
                        UploadConstants.logMessage("ImageUploaderResultListener onFail:" + result.contentType)
                        if (done.compareAndSet(true, false)) {
                            val code = result.fileName
                            val error = result.fileMd5
                            continuation.resume(
                                HandleResult(
                                    false, code, error, "", ""
                                )
                            )
                        }
                    }

                    override fun onSuccess(result: UploadOptions) {
                        UploadStatistics.reportOssSuccess(ossPath)
                        UploadConstants.logMessage("ImageUploaderResultListener onSuccess:" + result.contentType)
                        if (done.compareAndSet(true, false)) {
                            // This local filePath shadows the parameter and holds the legacyToken
                            // value, not the path that was passed in.
                            val filePath = result.legacyToken
                            val uploadPath = result.contentType
                            continuation.resume(
                                HandleResult(
                                    true, tempPath = filePath, result = uploadPath
                                )
                            )
                        }
                    }
                })
        }
    }

    @JvmStatic
    fun buildVideoPath(
        filePath: String?, createTime: Long = 0, startTime: Long = 0, endTime: Long = 0
    ): String {
        val fileName = StringUtil.extractFileName(filePath)
        // The suffix is the text from the last dot onward, keeping its case; for example
        // "clip.MOV" gives ".MOV". An empty name or a name with no dot gives ".mp4".
        val suffix = if (StringUtils.isNotEmpty(fileName)) {
            val index = fileName.lastIndexOf(".")
            if (index != -1) {
                fileName.substring(index)
            } else {
                ".mp4"
            }
        } else {
            ".mp4"
        }

        // The duration is in milliseconds and is 0 when it cannot be read.
        val duration = getVideoDuration(filePath)
        // Start 0 combined with an end equal to the duration at 100 ms granularity counts as
        // untrimmed and becomes -1. For example, end 15049 with duration 15012 gives 150 == 150,
        // so -1 is used. End 14900 gives 149, so the real start and end values go into the hash.
        val crop = if (startTime == 0L && endTime / 100 == duration / 100) {
            -1
        } else {
            startTime
        }
        val last = if (startTime == 0L && endTime / 100 == duration / 100) {
            -1
        } else {
            endTime
        }

        val userId = ModuleManager.getAccount().getRealUserId(AppContext.getContext())
        // For example, "clip.mp4_42_0_-1_-1" for an untrimmed clip with createTime 0.
        val toHash = "${fileName}_${userId}_${createTime}_${crop}_${last}"
        UploadConstants.logMessage("toHash:$toHash fileName:$fileName userID:$userId generateTime:$createTime cropStartTime:$crop cropEndTime:$last")

        val path = HashUtils.hash(toHash)
        // The fallback includes the current time, so repeated calls with the same inputs produce
        // different keys.
        return if (TextUtils.isEmpty(path)) {
            "bbj/vd/a_${System.currentTimeMillis()}_$userId$suffix"
        } else {
            "bbj/vd/a_$path$suffix"
        }
    }


    @JvmStatic
    fun buildImagePath(filePath: String?, position: Int, createTime: Long): String {
        val fileName = StringUtil.extractFileName(filePath)
        // Same suffix rule as buildVideoPath, but the default is ".jpeg".
        val suffix = if (StringUtils.isNotEmpty(fileName)) {
            val index = fileName.lastIndexOf(".")
            if (index != -1) {
                fileName.substring(index)
            } else {
                ".jpeg"
            }
        } else {
            ".jpeg"
        }

        val userId = ModuleManager.getAccount().getRealUserId(AppContext.getContext())
        // The image saving quality is part of the hashed string, so the same file uploaded under a
        // different quality setting gets a different key. The position is not part of it.
        val hash = fileName +"_" + userId +"_" + ModuleManager.getAccount().getImageSavingQuality()+"_" + createTime
        val path = HashUtils.hash(hash)
        // Only this fallback key includes the position and the current time.
        return if (StringUtils.isEmpty(path)) {
            "bbj/img/a_${position}_${System.currentTimeMillis()}_$userId${suffix.replaceHeicExtension()}"
        } else {
            "bbj/img/a_$path${suffix.replaceHeicExtension()}"

        }
    }

    /**
     * Rewrites every case-insensitive ".heic" in the suffix, so ".HEIC" becomes ".jpeg". Only the
     * key's extension changes; the file contents are not converted here.
     */
    private fun String.replaceHeicExtension(): String =
        if (contains(".heic", ignoreCase = true)) {
            replace(".heic", ".jpeg", ignoreCase = true)
        } else {
            this
        }

    /**
     * Reads the container's duration metadata in milliseconds. It returns 0 when the source cannot
     * be opened or the key is absent, and the retriever is always released.
     */
    fun getVideoDuration(videoPath: String?): Long {
        val retriever = MediaMetadataRetriever()
        var duration = 0L
        try {
            retriever.setDataSource(videoPath)
            duration =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
            UploadConstants.logMessage("getVideoDuration: filePath:$videoPath duration:$duration")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return duration
    }
}
