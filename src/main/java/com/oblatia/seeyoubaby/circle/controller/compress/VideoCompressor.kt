/*
 * Compresses media files before upload and reports each outcome as a HandleResult, not as an
 * exception. Images go through ImageCompressUtils on the IO dispatcher. Videos take one of two
 * routes. compressVideo bridges the TXVideoEditer listener into a suspending call.
 * compressVideoWithJob awaits a ClosureBuilder job whose listeners fill in a shared result. Both
 * video routes clamp the cut range the same way and name the output after it with buildOutputPath.
 * The progress callback returns true to ask that the work be cancelled.
 */
package com.oblatia.seeyoubaby.circle.controller.compress

import android.text.TextUtils
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.mediacodec.ClosureBuilder
import com.oblatia.sdk.core.FileUtils
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.circle.controller.upload.UploadConstants
import com.oblatia.seeyoubaby.circle.compress.ImageCompressUtils
import com.oblatia.seeyoubaby.circle.compress.VideoCompressParams.getVideoCompressParams
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.tencent.ugc.TXVideoEditConstants
import com.tencent.ugc.TXVideoEditConstants.TXGenerateResult
import com.tencent.ugc.TXVideoEditer
import com.tencent.ugc.TXVideoEditer.TXVideoGenerateListener
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object VideoCompressor {

    /**
     * Images are compressed one after another. After each one, the callback gets the fraction
     * done: with 4 paths, the second call reports 2/4 = 0.5. An empty list returns an empty list
     * and never calls the callback. Failures are added to the list like successes, so the result
     * has one entry per input path, in input order.
     */
    suspend fun compressImages(pathList: List<String>, onCompressPercent: (percent: Float) -> Unit): ArrayList<HandleResult<String>> {
        val resultList = ArrayList<HandleResult<String>>()
        for ((index, path) in pathList.withIndex()) {
            val result = VideoCompressor.compressImage(path)
            resultList.add(result)
            onCompressPercent((index + 1).toFloat() / pathList.size)
        }
        return resultList
    }

    /**
     * Compression and file-size reads run on Dispatchers.IO.
     */
    suspend fun compressImage(path: String): HandleResult<String> = withContext(Dispatchers.IO) {
        val srcFile = File(path)
        var startTime = 0L

        val compressImage = try {
            // Sizes are logged in megabytes using a divisor of 1,000,000, not 1,048,576.
            val srcFileSize = srcFile.length() / 1000000f
            UploadConstants.logMessage("压缩 开始 大小:${srcFileSize}M ${path}")
            startTime = System.currentTimeMillis()
            // The target file is the source name with its last extension swapped for .jpeg. It
            // lands in the compressed-image directory, so files with the same base name from
            // different folders share one target.
            ImageCompressUtils.compressFile(srcFile, 2582f, 2582f, UploadConstants.compressFormat, 90, srcFile.name.toImageFilePath(),
                    ModuleManager.getAccount().getImageSavingQuality())
        } catch (e: Exception) {
            // Any exception returns code -2001 with the untouched source path as tempPath.
            return@withContext HandleResult(isSuccess = false,
                    errorCode = "-2001",
                    errorMsg = e.message.toString(),
                    tempPath = path,
                    result = "")
        }
        // A null from compressFile is code -2002. It is kept apart from thrown errors (-2001) so
        // callers can tell them apart.
        if (compressImage != null) {
            val compressTime = System.currentTimeMillis() - startTime
            val compressPath = compressImage.absolutePath
            UploadConstants.logMessage("压缩 结束 ${compressTime} 大小:${File(compressPath).length() / 1000000f}M ${compressImage.absolutePath}")
            HandleResult(isSuccess = true, tempPath = path, result = compressImage.absolutePath)
        } else {
            HandleResult(isSuccess = false,
                    errorCode = "-2002",
                    errorMsg = "compress Image is null",
                    tempPath = path,
                    result = "")
        }
    }

    /**
     * Suspends until VideoGenerateCallback resumes the continuation once, on success, failure or
     * cancel. If generateVideo throws, the editer is released and the caller gets a failure.
     */
    suspend fun compressVideo(path: String, startTime: Long, duration: Long, onCompressPercent: (percent: Float) -> Boolean): HandleResult<String> {
        return suspendCoroutine { continuation ->
            val compressStartTime = System.currentTimeMillis()
            UploadConstants.logMessage("压缩 开始:${path} 大小:${File(path).length() / 1000000f}M")
            val videoEditer = TXVideoEditer(QuavolixFramework.getContext())
            val params = getVideoCompressParams(path)
            // A negative start is clamped to 0.
            var st = startTime
            if (startTime < 0) {
                st = 0
            }
            // The whole timestamp from the compress params is used unless the caller gives a
            // positive duration greater than the clamped start.
            var dur = params.timestamp
            if (duration > 0 && duration > st) {
                dur = duration
            }
            // The output name encodes the clamped start and duration, so different cuts of one
            // source get different files.
            val tag = buildOutputPath(path, st, dur)
            videoEditer.setCutFromTime(st, dur);
            videoEditer.setVideoPath(path)
            videoEditer.setVideoBitrate(params.page)
            videoEditer.setVideoGenerateListener(
                    VideoGenerateCallback(
                            editer = videoEditer,
                            continuation = continuation,
                            outputPath = tag,
                            onCompressPercent = onCompressPercent,
                            startTime = compressStartTime,
                            srcPath = path,
                            startPosition = startTime,
                            duration = duration
                    ))

            // If generateVideo throws, the listener may never fire, so this block resumes the
            // continuation itself.
            try {
                videoEditer.generateVideo(params.size, tag)
            } catch (e: Exception) {
                e.printStackTrace()
                videoEditer.release()
                continuation.resume(HandleResult(
                        isSuccess = false,
                        errorCode = "",
                        errorMsg = e.message.toString(),
                        result = ""
                ))
            }
        }
    }

    /**
     * Null is returned when ClosureBuilder.build returns null, because await is then skipped. It
     * is also returned if no listener sets result before await returns.
     */
    suspend fun compressVideoWithJob(path: String, startTime: Long, duration: Long, onCompressPercent: (percent: Float) -> Boolean): HandleResult<String>? {
        val startCompressTime = System.currentTimeMillis()
        UploadConstants.logMessage("压缩 开始:${path} 大小:${File(path).length() / 1000000f}M")

        var st = startTime
        var dur = duration
        val params = getVideoCompressParams(path)
        var result: HandleResult<String>? = null

        if (startTime < 0) {
            st = 0
        }
        // This clamp matches compressVideo: a non-positive duration, or one not past the start,
        // falls back to params.timestamp.
        if (dur <= 0 || duration <= st) {
            dur = params.timestamp
        }
        val tag = buildOutputPath(path, st, dur)

        ClosureBuilder.build(QuavolixFramework.getApplication()) {
            this.path = path
            this.tag = tag
            this.startPosition = st
            this.duration = dur
            // The user callback runs on the main dispatcher. Returning true cancels the job and
            // leaves an empty-coded failure. That failure stands unless a later listener
            // overwrites result.
            this.progressListener = { job, percent ->
                launch(Dispatchers.Main) {
                    if (onCompressPercent(percent)) {
                        UploadConstants.logMessage("myCompressVideo cancel")
                        job.cancel()
                        result = HandleResult(isSuccess = false,
                                errorCode = "",
                                errorMsg = "",
                                result = "")
                    }
                }
            }
            // On completion, the output only counts as success if the path is non-empty and
            // FileUtils says the file is valid. Otherwise the code is -3002.
            this.completeListener = {
                UploadConstants.logMessage("myCompressVideo success:$tag")
                if (!TextUtils.isEmpty(tag) && FileUtils.isFileValid(tag)) {
                    UploadConstants.logMessage("压缩 结束:${System.currentTimeMillis() - startCompressTime} 大小:${File(tag).length() / 1000000f}M")
                    result = HandleResult(isSuccess = true, result = tag)
                } else {
                    result = HandleResult(isSuccess = false,
                            errorCode = "-3002",
                            errorMsg = "生成文件空",
                            result = "")
                }
            }
            // The error result is set directly in the listener, as the complete result is.
            this.errorListener = { msg ->
                UploadConstants.logMessage("myCompressVideo error:$msg")
                result = HandleResult(isSuccess = false,
                        errorCode = "-3003",
                        errorMsg = msg,
                        result = "")
            }
        }?.await()

        // This holds whichever listener wrote result last.
        return result
    }

    /**
     * Adapts TXVideoEditer callbacks to the continuation. It owns the editer's release.
     * Cancellation, completion and a thrown generateVideo each end with cancel and/or release. The
     * done flag keeps a late callback from resuming twice, which would throw.
     */
    class VideoGenerateCallback(
            private val editer: TXVideoEditer,
            private val continuation: Continuation<HandleResult<String>>,
            private val outputPath: String,
            private val onCompressPercent: (percent: Float) -> Boolean,
            private val startTime: Long,
            private val srcPath: String,
            private val startPosition: Long,
            private val duration: Long
    ) : TXVideoGenerateListener {
        // Ensures the continuation is resumed only once
        private val done = AtomicBoolean(true)
        /**
         * Progress arrives from the editer, and the callback is hopped onto the main thread
         * through GlobalScope. A true return cancels and releases the editer and resumes with an
         * empty-coded failure. A completion that arrives after this finds done already false and
         * does not resume.
         */
        override fun onGenerateProgress(progress: Float) {
            GlobalScope.launch(Dispatchers.Main) {
                if (onCompressPercent(progress)) {
                    editer.cancel()
                    editer.release()
                    if (done.compareAndSet(true, false)) {
                        continuation.resume(HandleResult(
                                isSuccess = false,
                                errorCode = "",
                                errorMsg = "",
                                result = ""
                        ))
                    }
                }
            }
        }

        /**
         * The editer is cancelled and released before the result is checked. No later call may
         * touch it.
         */
        override fun onGenerateComplete(txGenerateResult: TXGenerateResult?) {
            editer.cancel()
            editer.release()
            // Success needs GENERATE_RESULT_OK and a valid output file.
            if (txGenerateResult != null && txGenerateResult.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
                if (FileUtils.isFileValid(outputPath)) {
                    UploadConstants.logMessage("压缩 结束:${System.currentTimeMillis() - startTime} 大小:${File(outputPath).length() / 1000000f}M")
                    if (done.compareAndSet(true, false)) {
                        continuation.resume(HandleResult(
                                isSuccess = true,
                                result = outputPath
                        ))
                    }
                } else {
                    // An OK code with an invalid file still fails, carrying the SDK's code and
                    // message.
                    if (done.compareAndSet(true, false)) {
                        continuation.resume(HandleResult(
                                isSuccess = false,
                                errorMsg = txGenerateResult.descMsg,
                                errorCode = txGenerateResult.retCode.toString(),
                                result = ""
                        ))
                    }
                }
            } else {
                // A null result gives errorCode "null", because toString on a null Int? yields
                // that text, and it gives an empty errorMsg.
                if (done.compareAndSet(true, false)) {
                    continuation.resume(HandleResult(
                            isSuccess = false,
                            errorMsg = txGenerateResult?.descMsg ?: "",
                            errorCode = txGenerateResult?.retCode.toString(),
                            result = ""
                    ))
                }
            }
        }
    }

    /**
     * This takes everything before the last dot: "a.b.png" becomes "a.b". A name with no dot gives
     * an empty base.
     */
    private fun String.toImageFilePath(): String {
        val fileName = try {
            val index = lastIndexOf(".")
            if (index != -1) {
                this.substring(0, index)
            } else ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        return "${BabyConstants.getCompressImageFilesDir()}${File.separator}$fileName.jpeg"
    }

    /**
     * For example, with s=0, d=15000, and getFileName returning clip.mp4, the result is
     * <dir>/0-15000-clip.mp4.
     */
    private fun buildOutputPath(path: String, s: Long, d: Long): String {
        val infoString = "$s-$d"
        val fileName = FileUtils.getFileName(path)
        val strDir = BabyConstants.getCompressVideoFilesDir()
        val file = File(strDir)
        // mkdir creates only the last directory level, and its return value is ignored.
        if (!file.exists()) {
            file.mkdir()
        }
        return "${strDir}${File.separator}$infoString-$fileName"
    }
}
