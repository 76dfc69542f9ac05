/*
 * Prepares picked photos and videos for upload: each input is copied into the app's video
 * directory, the copy is compressed, and the caller gets a list holding either the compressed file
 * or, when compression failed, the copy. Images are compressed one after another on the calling
 * thread, so their callback fires before the call returns. Videos share the single TXVideoEditer
 * in videoEditor. compressVideoAt starts each item from the previous item's completion, and
 * releaseEditor runs after the final callback. Insertion-ordered maps from copy path to output
 * path feed resolveVideoPaths and resolveImagePaths, which build the final list.
 */
package com.oblatia.seeyoubaby.circle.compress

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.support.annotation.Nullable
import android.webkit.MimeTypeMap
import com.oblatia.framework.app.AppContext
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.sdk.core.FileUtils
import com.oblatia.sdk.core.HashUtils
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.circle.MediaListCallback
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBody
import com.oblatia.seeyoubaby.circle.controller.PublishParams
import com.oblatia.seeyoubaby.circle.info.AnalyticsEvents
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import com.oblatia.seeyoubaby.common.helper.computeFileCacheKey
import com.oblatia.seeyoubaby.common.widget.ninegrid.NineGridItem
import com.tencent.ugc.TXVideoEditConstants
import com.tencent.ugc.TXVideoEditer
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import java.util.HashMap

object MediaCompressor {

    val TAG = "CompressorHelper"

    /**
     * Editor shared by every video step. compressVideos and compressVideosWithCallback set it
     * before a batch, compressSingleVideo configures and runs it for each item, and releaseEditor
     * clears it. Each item installs its own listener over the previous one, so the editor serves
     * one generate at a time.
     */
    private var videoEditor: TXVideoEditer? = null

    /**
     * Returns the paths of selected videos longer than 3 * 60 * 1000 = 180000, three minutes in
     * milliseconds. The test is strict, so a video of exactly 180000 is not listed. A null list
     * gives null and an empty list gives an empty list. The duration is never read for non-video
     * items.
     */
    @JvmStatic
    fun filterLongVideos(localMedia: List<SelectedItem>?): List<String>? {
        if (localMedia == null) {
            return null
        }
        val length = localMedia.size
        val longVideos = mutableListOf<String>()
        for (i in 0 until length) {
            val item = localMedia[i]
            if (item.isVideo && CommonUtil2.getVideoDuration(item.path) > (3 * 60 * 1000L)) {
                longVideos.add(item.path)
            }
        }
        return longVideos
    }

    /**
     * Applies the same three-minute test as filterLongVideos to grid items of type 3, reading
     * videoPath instead of path.
     */
    @JvmStatic
    fun filterLongVideoItems(items: List<NineGridItem>?): List<String>? {
        if (items == null) {
            return null
        }
        val length = items.size
        val longVideos = mutableListOf<String>()
        for (i in 0 until length) {
            val item = items[i]
            // 类型 3 为视频
            if (item.type == 3 && CommonUtil2.getVideoDuration(item.videoPath) > (3 * 60 * 1000L)) {
                longVideos.add(item.videoPath)
            }
        }
        return longVideos
    }

    /**
     * 压缩视频或图片，并回调最终的文件路径列表
     */
    @JvmStatic
    fun compressVideos(isVideo: Boolean, list: List<String>, callback: (List<String>) -> Unit) {
        // For videos the result arrives later, from the editor's completion of the last item, and
        // the editor is released only after callback has run. For images the work and the callback
        // both happen synchronously on the calling thread.
        if (isVideo) {
            val context = AppContext.getContext()
            videoEditor = TXVideoEditer(context)
            compressVideoBatch(list) { compressedVideoMap, _ ->
                val resultList = resolveVideoPaths(list, compressedVideoMap)
                callback.invoke(resultList)
                releaseEditor()
            }
        } else {
            val compressedMap = compressImages(list)
            val resultList = resolveImagePaths(list, compressedMap)
            callback.invoke(resultList)
        }
    }

    fun compressVideosWithCallback(isVideo: Boolean, list: List<String>, callback: MediaListCallback) {
        if (isVideo) {
            val context = AppContext.getContext()
            videoEditor = TXVideoEditer(context)
            compressVideoBatch(list) { compressedVideoMap, _ ->
                val resultList = resolveVideoPaths(list, compressedVideoMap)
                callback.mediaBack(resultList)
                releaseEditor()
            }
        } else {
            val compressedMap = compressImages(list)
            val resultList = resolveImagePaths(list, compressedMap)
            callback.mediaBack(resultList)
        }
    }

    /**
     * Cancels any running generate, releases the editor and clears the field, so the next batch
     * must create a new one. It does nothing when no editor is set.
     */
    @JvmStatic
    fun releaseEditor() {
        videoEditor?.cancel()
        videoEditor?.release()
        videoEditor = null
    }

    /**
     * 处理需要的最终视频地址
     *
     */
    private fun resolveVideoPaths(source: List<String>, compressedVideoMap: Map<String, String>): MutableList<String> {
        val size = source.size
        val retList = mutableListOf<String>()
        val videoDir = BabyConstants.getVideoDir()
        // Results follow the map's insertion order, which is the order of the source list. Inputs
        // that failed carry an empty value and fall back to their source copy.
        for (entry in compressedVideoMap) {
            var oldFilePath = entry.key
            // An empty value, left when generate failed, becomes null so that pickVideoPath falls
            // back to the copy.
            val compressedVideoPath = entry.value.takeIf { it.isNotEmpty() }
            // Keys from compressVideoAt are already copies inside the video directory, so a second
            // copy is made only for keys outside it. A failed copy drops that input from the
            // result.
            if (!oldFilePath.contains(videoDir)) {
                oldFilePath = copyPathToFile(oldFilePath, true) ?: continue
            }
            // When a compressed file exists, pickVideoPath deletes the copy, so only one of the
            // two files survives for each input. Inputs with neither file on disk are left out.
            val needVideoPath = pickVideoPath(oldFilePath, compressedVideoPath)
            LogUtil.log(TAG, "oldFilePath: $oldFilePath, compressedVideoPath:$compressedVideoPath, needVideoPath:$needVideoPath")
            if (needVideoPath != null) {
                retList.add(needVideoPath)
            }
        }
        return retList
    }

    /**
     * 处理需要的最终图片地址
     *
     * @param compressedMap key: srcPath, value: dstPath
     */
    private fun resolveImagePaths(source: List<String>, compressedMap: Map<String, String>): MutableList<String> {
        val size = source.size
        val retList = mutableListOf<String>()
        val videoDir = BabyConstants.getVideoDir()
        // Walks the insertion-ordered map from compressImages the same way resolveVideoPaths does.
        // An empty value means the compressor returned no file, and the copy is used instead.
        for (entry in compressedMap) {
            var oldFilePath = entry.key
            val compressedImagePath = entry.value.takeIf { it.isNotEmpty() }
            if (!oldFilePath.contains(videoDir)) {
                oldFilePath = copyPathToFile(oldFilePath) ?: continue
            }
            val needImagePath = pickImagePath(oldFilePath, compressedImagePath)
            LogUtil.log(TAG, "oldFilePath: $oldFilePath, compressedImagePath:$compressedImagePath, needImagePath:$needImagePath")
            if (needImagePath != null) {
                retList.add(needImagePath)
            }
        }
        return retList
    }

    /**
     * 挑选一个切割好的视频路径，如果压缩后的文件存在，使用压缩后的文件，否则使用原来的文件
     *
     * @param srcFilePath 原始文件所在的路径
     * @param compressedVideoPath 压缩后的视频所在的路径
     */
    private fun pickVideoPath(srcFilePath: String, compressedVideoPath: String?): String? {
        // Without a compressed path, the source is returned if it is still on disk, otherwise
        // null. A compressed path that does not exist takes the same fallback through the
        // recursive call. Otherwise the source is deleted and the compressed path is returned. For
        // example, source .../a.mp4 with compressed .../0-15000-a.mp4 yields the latter and
        // removes a.mp4.
        if (compressedVideoPath == null) {
            return if (FileUtils.exists(srcFilePath)) srcFilePath else null
        }

        if (!FileUtils.exists(compressedVideoPath)) {
            return pickVideoPath(srcFilePath, null)
        }

        FileUtils.delete(srcFilePath)
        return compressedVideoPath
    }

    /**
     * 挑选一个切割好的图片路径，如果压缩后的文件存在，使用压缩后的文件，否则使用原始文件
     */
    private fun pickImagePath(srcPath: String, dstPath: String?): String? {
        // Falls back to the source when dstPath is null or missing on disk. The second case reuses
        // pickVideoPath's null branch.
        if (dstPath == null) {
            return if (FileUtils.exists(srcPath)) srcPath else null
        }

        if (!FileUtils.exists(dstPath)) {
            return pickVideoPath(srcPath, null)
        }

        // 把原来的文件删了
        if (dstPath != srcPath) {
            // Skipped when the compressor wrote its output at the input path, since deleting it
            // would remove the very file being returned.
            FileUtils.delete(srcPath)
        }

        return dstPath
    }

    /**
     * 判断第二个视频是否比第一个要大
     */
    private fun isLargerThan(videoPath1: String, videoPath2: String): Boolean {
        // Compares the bitrates CommonUtil2 reads from each file, not their sizes. The result is
        // true only when the second bitrate is strictly higher.
        val bitrate1 = CommonUtil2.getVideoBitrate(videoPath1)
        val bitrate2 = CommonUtil2.getVideoBitrate(videoPath2)
        return bitrate2 > bitrate1
    }

    /**
     * 异步筛选有效图片，防止卡UI
     *
     * @param pictureList
     */
    @JvmStatic
    fun copyToDataFolderAsync(@Nullable pictureList: List<SelectedItem>, callback: () -> Unit) {
        // callback runs inside the same task, right after filterValidPictures, on the thread
        // TaskManager assigns to that task.
        TaskManager.getInstance().execute("copy2DataFolderAsync", Runnable {
            filterValidPictures(pictureList)

            callback()
        })
    }

    @JvmStatic
    fun filterValidPictures(@Nullable pictureList: List<SelectedItem?>?): List<SelectedItem>? {
        // An empty list gives null, not an empty list. Otherwise only missing items and items with
        // an empty path are dropped.
        if (pictureList == null || CommonUtil2.getListSize(pictureList) == 0) {
            return null
        }

        val validPictures = mutableListOf<SelectedItem>()
        val startTime = System.currentTimeMillis()
        for (file in pictureList) {
            if (file == null || StringUtils.isEmpty(file.path)) {
                continue
            }
            validPictures.add(file)
        }
        val spanTime = System.currentTimeMillis() - startTime
        LogUtil.log(TAG, "拷贝花费的时间：$spanTime")

        return validPictures
    }

    /**
     * copy 并返回得到的新文件的路径
     */
    @JvmStatic
    private fun copyUriToFile(uri: Uri, isVideo: Boolean = false): String? {
        // The copy is named from the hash of the URI string and the current time, plus the
        // extension MimeTypeMap gives for the resolver's MIME type. For example, image/jpeg yields
        // <hash>-<millis>.jpg, and an unknown type yields a name with no extension.
        val context = AppContext.getContext()
        val mimeType = context.contentResolver.getType(uri)
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        val uriString = uri.toString()
        val fileHash = HashUtils.hash(uriString)
        val millis = System.currentTimeMillis()
        val fileName = if (extension != null) ("$fileHash-$millis" + ".$extension") else "$fileHash-$millis"
        val localDir = BabyConstants.getVideoDir()
        var localFile: File? = File(localDir, fileName)

        var fd: ParcelFileDescriptor? = null
        var inChannel: FileChannel? = null
        var outChannel: FileChannel? = null
        try {
            if (!localFile!!.exists()) {
                localFile.createNewFile()
            }
            // A null descriptor or FileDescriptor returns null without a report. The finally block
            // still closes whatever was opened.
            fd = context.contentResolver.openFileDescriptor(uri, "r") ?: return null
            val fdo = fd.fileDescriptor ?: return null
            inChannel = FileInputStream(fdo).channel
            outChannel = FileOutputStream(localFile).channel
            inChannel!!.transferTo(0, inChannel.size(), outChannel)
            return localFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception is reported with code -10101, and the method then falls through to
            // return null.
            AnalyticsEvents.reportErrorStatistics(1, (-10101).toString(), e.message
                    ?: "", false)
        } finally {
            fd?.close()
            inChannel?.close()
            outChannel?.close()
        }

        return null
    }

    @JvmStatic
    private fun copyPathToFile(uriPath: String, isVideo: Boolean = false): String? {
        val uri = Uri.parse(uriPath)
        if (uri.scheme != null) {
            return copyUriToFile(uri, isVideo)
        }

        val srcFile = File(uriPath)
        if (!srcFile.exists()) {
            return null
        }
        val srcFileName = FileUtils.getFileName(uriPath)
        val dstPath = BabyConstants.getVideoDir()
        val dstFile = File(dstPath, srcFileName)
        FileUtils.copyFile(srcFile, dstFile)
        return dstFile.absolutePath
    }

    /**
     * 图片压缩
     */
    @JvmStatic
    @SuppressLint("NewApi")
    private fun compressImages(@Nullable inputList: List<String>): Map<String, String> {
        // One compressor serves the whole list. Inputs whose copy fails are left out of the map. A
        // null result from the compressor still records the copy with an empty value, which
        // resolveImagePaths reads as "use the copy".
        val compressor = createImageCompressor()

        val outputMap = LinkedHashMap<String, String>()
        for (inputPath in inputList) {
            val startTime = System.currentTimeMillis()
            val copyInputPath = copyPathToFile(inputPath)
            if (copyInputPath != null) {
                val output = compressor.compress(File(copyInputPath), null)
                val spendTime = System.currentTimeMillis() - startTime
                LogUtil.log(TAG, "压缩:$copyInputPath" + "花费了:" + spendTime + "毫秒")
                if (output != null) {
                    val outputPath = output.absolutePath
                    outputMap[copyInputPath] = outputPath
                } else {
                    outputMap[copyInputPath] = ""
                }
            }
        }
        return outputMap
    }

    /**
     * 图片压缩
     */
    @JvmStatic
    @SuppressLint("NewApi")
    private fun compressImagesWithReport(@Nullable inputList: List<String>, publishParams: PublishParams): Pair<Map<String, String>, Map<String, UploadRecordReuqestBody.RecordDetail>> {
        // The cancel flag is checked before each input, so a cancelled publish returns what was
        // done so far. Unlike compressImages, compression exceptions are caught and reported with
        // -10053, and failed inputs are left out of outputMap.
        val compressor = createImageCompressor()

        val outputMap = mutableMapOf<String, String>()
        // 详情
        val nameDetailMap = HashMap<String, UploadRecordReuqestBody.RecordDetail>()

        // 用来测试是否出错的
        val notNullCopyList = mutableListOf<String>()
        val notNullFileList = mutableListOf<String>()

        for (inputPath in inputList) {
            if (publishParams.isCanceled) {
                break
            }
            val startTime = System.currentTimeMillis()
            val copyInputPath = copyPathToFile(inputPath)
            if (copyInputPath != null) {
                notNullCopyList.add(copyInputPath)
                val detail = UploadRecordReuqestBody.RecordDetail()
                detail.uri = inputPath
                // Each detail carries the source URI and the account's current image quality, and
                // is handed to compress together with the copied file.
                val quality = ModuleManager.getAccount().imageSavingQuality
                detail.setQuality(quality)
                var output = null as File?
                try {
                    output = compressor.compress(File(copyInputPath), detail)

                } catch (e: Exception) {
                    val preMsg = "部分图片压缩失败，源文件"
                    val postMsg = ",存在？" + File(copyInputPath).exists()
                    AnalyticsEvents.reportErrorStatistics(2, (-10053).toString(), "$preMsg$copyInputPath$postMsg", false)
                }
                val spendTime = System.currentTimeMillis() - startTime
                LogUtil.log(TAG, "压缩:$copyInputPath" + "花费了:" + spendTime + "毫秒")
                if (output != null) {
                    notNullFileList.add(output.absolutePath)
                    val outputPath = output.absolutePath
                    // Details are keyed by the compressed output path, while outputMap is keyed by
                    // the copy path.
                    nameDetailMap[outputPath] = detail
                    outputMap[copyInputPath] = outputPath
                }
            }
        }
        // Sends one summary report: -10050 when no input could be copied, which includes a cancel
        // before the first input. Otherwise it sends -10051 when nothing compressed. Partial
        // success reports nothing here.
        if (notNullCopyList.isEmpty()) {
            AnalyticsEvents.reportErrorStatistics(1, (-10050).toString(), "图片复制失败", false)
        } else if (notNullFileList.isEmpty()) {
            AnalyticsEvents.reportErrorStatistics(2, (-10051).toString(), "图片压缩失败", false)
        }
        return outputMap to nameDetailMap
    }

    /**
     * 依次压缩视频
     *
     * @param inputList 输入文件列表
     */
    @JvmStatic
    private fun compressVideoBatch(@Nullable inputList: List<String>, publishParams: PublishParams? = null, onDone: (Map<String, String>, Map<String, UploadRecordReuqestBody.RecordDetail>) -> Unit) {
        // The LinkedHashMap keeps copy paths in input order for resolveVideoPaths. onDone receives
        // the same map objects that compressVideoAt fills, after the last item completes.
        val map = LinkedHashMap<String, String>()
        val requestMap = HashMap<String, UploadRecordReuqestBody.RecordDetail>(inputList.size)

        compressVideoAt(inputList, 0, map, publishParams, requestMap) {
            onDone(map, requestMap)
        }
    }

    private fun compressVideoAt(inputList: List<String>, index: Int, map: HashMap<String, String>, publishParams: PublishParams? = null, requestMap: HashMap<String, UploadRecordReuqestBody.RecordDetail>? = null, function: () -> Unit) {
        // Recursion stops once index passes the end, so an empty list finishes at once. Each
        // further call is made from compressSingleVideo's completion, so the batch advances one
        // item per generate.
        if (index >= inputList.size) {
            function.invoke()
            return
        }
        val inputPath = inputList[index]
        val copyInputPath = copyPathToFile(inputPath, true)
        val detail = UploadRecordReuqestBody.RecordDetail()
        detail.uri = inputPath
        // The next item is processed whether this one succeeded or failed. Each copied item gets
        // an empty entry first, in input order, which a successful generate then overwrites.
        if (copyInputPath != null) map[copyInputPath] = ""
        compressSingleVideo(copyInputPath, map, publishParams, requestMap, detail) {
            compressVideoAt(inputList, index + 1, map, publishParams, requestMap, function)
        }
    }

    @JvmStatic
    fun buildUniqueKey(inputPath: String?, uri: String): String {
        // Delegates to computeFileCacheKey with the local copy path and the original URI string.
        return computeFileCacheKey(inputPath, uri)
    }

    /**
     * @param inputPath 源文件路径
     */
    private fun compressSingleVideo(inputPath: String?, videoDstMap: HashMap<String, String>, publishParams: PublishParams? = null, requestMap: HashMap<String, UploadRecordReuqestBody.RecordDetail>? = null, detail: UploadRecordReuqestBody.RecordDetail, complete: (success: Boolean) -> Unit) {
        // A missing copy reports -10001 and completes with false at once, so compressVideoAt moves
        // on without touching the editor.
        if (inputPath == null || !FileUtils.exists(inputPath)) {
            AnalyticsEvents.reportErrorStatistics(1, (-10001).toString(), "复制失败", true)
            complete.invoke(false)
            return
        }
        val config = VideoCompressParams.getVideoCompressParams(inputPath)
        // Without parameters from VideoCompressParams the item fails with -10002, and the report
        // notes whether the file exists.
        if (config == null) {
            val preMsg = "config为空，源文件存在？"
            val postMsg = "$inputPath:" + File(inputPath).exists()
            AnalyticsEvents.reportErrorStatistics(2, (-10002).toString(), "$preMsg$postMsg", true)
            complete.invoke(false)
            return
        }
        val dstDir = BabyConstants.getCompressVideoCacheDir(AppContext.getContext())
        val dir = File(dstDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val startTime = System.currentTimeMillis()
        // Crop bounds come from publishParams when given, else 0 to config.timestamp. For example,
        // crop -200..0 with timestamp 15000 becomes 0..15000.
        var startTimeMs = publishParams?.cropStartTime ?: 0L
        var endTimeMs = publishParams?.cropEndTime ?: config.timestamp
        // 开始时间不能小于0，结束时间不能小于0
        if (startTimeMs < 0) {
            startTimeMs = 0
        }
        if (endTimeMs <= 0) {
            endTimeMs = config.timestamp
        }
        videoEditor?.setCutFromTime(startTimeMs, endTimeMs)
        val fileName = FileUtils.getFileName(inputPath)
        // Puts the crop range before the source name, for example 0-15000-a.mp4 in the cache
        // directory, so different ranges of one file get separate outputs.
        val dstFilePath = "$dstDir${File.separator}$startTimeMs-$endTimeMs-$fileName"
        // The detail is stored under the output path before generating, so requestMap keeps an
        // entry even for items whose generate then fails.
        if (requestMap != null) {
            requestMap[dstFilePath] = detail
            val uri = detail.uri
            detail.uni = buildUniqueKey(inputPath, uri)
        }
        videoEditor?.setVideoPath(inputPath)
        // config.page is the value handed to setVideoBitrate, and config.size is passed to
        // generateVideo below.
        videoEditor?.setVideoBitrate(config.page)
        videoEditor?.setVideoGenerateListener(object : TXVideoEditer.TXVideoGenerateListener {
            override fun onGenerateProgress(progress: Float) {

            }

            override fun onGenerateComplete(txGenerateResult: TXVideoEditConstants.TXGenerateResult?) {
                // A null result is treated as code -1 and goes to the failure branch.
                val retCode: Int = txGenerateResult?.retCode ?: -1
                when (retCode) {
                    0 -> {// 转码成功
                        val spendTime = System.currentTimeMillis() - startTime
                        // Only success overwrites the empty entry that compressVideoAt placed for
                        // this copy, which is how resolveVideoPaths tells success from failure.
                        videoDstMap[inputPath] = dstFilePath
                        LogUtil.log(TAG, "转换花费时间是：" + spendTime + " 毫秒" + ", 视频路径：" + inputPath + ", 压缩后的路径：" + dstFilePath)
                        complete.invoke(true)
                    }
                    else -> {
                        val code = txGenerateResult?.retCode?.toString() ?: (-1).toString()
                        val descMsg = txGenerateResult?.descMsg ?: "无错误信息"
                        AnalyticsEvents.reportErrorStatistics(2, code, descMsg, true)
                        LogUtil.log(TAG, "转码失败！" + retCode + "，视频路径：" + inputPath)
                        complete.invoke(false)
                    }
                }
            }
        })
        // Completion arrives only through the listener above, and that listener advances the
        // batch. Every call here goes through videoEditor?, so compressVideos must have set the
        // editor beforehand.
        videoEditor?.generateVideo(config.size, dstFilePath)
    }

    /**
     * 新建一个图片压缩器
     */
    @JvmStatic
    fun createImageCompressor(): ImageCompressor {
        // Builds a fresh compressor on each call. It is limited to 2582 by 2582 and writes JPEG at
        // quality 90 into the app's compressed-image cache directory.
        return ImageCompressor(AppContext.getContext())
                .setMaxWidth(2582f)
                .setMaxHeight(2582f)
                .setFormat(Bitmap.CompressFormat.JPEG)
                .setOutputDir(BabyConstants.getCompressImageCacheDir(AppContext.getContext()))
                .setQuality(90)
    }

}
