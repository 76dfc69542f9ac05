/*
 * Uploads local photo files through the shared ImageUploader and hands back a map from each local
 * path to its uploaded result. uploadPhotosWithMode drops duplicate, empty and already-uploaded
 * paths, names each remaining file by mode, then starts one batch upload. That batch's per-file
 * callbacks fill the shared uploadedUrls map, and its batch callbacks forward progress, failure or
 * the finished map. The dedupe check and the per-file writes touch uploadedUrls inside
 * synchronized(lock), and entries from earlier calls stay in the map, so later calls skip those
 * paths.
 */
package com.oblatia.seeyoubaby.circle.controller

import com.oblatia.app.common.util.StringUtil
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.imageuploader.BatchCallback
import com.oblatia.framework.imageuploader.ImageUploader
import com.oblatia.framework.imageuploader.ImageupLoaderType
import com.oblatia.framework.imageuploader.UploadParams
import com.oblatia.framework.imageuploader.model.UploadOptions
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel
import com.oblatia.sdk.core.HashUtils
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.circle.info.AnalyticsEvents
import com.oblatia.seeyoubaby.circle.info.HmacMd5Utils
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.UUID

object PhotoUploadHelper {

    private const val logTag = "CircleModuleLog"

    /**
     * 上传圈子图片
     */
    private var imageDirectory = "bbj/img/"

    /**
     * 上传视频文件
     */
    private const val videoDirectory = "bbj/vd/"

    /**
     * Prepended to avatar file names from buildAvatarFileName; ordinary images use imageDirectory
     * instead.
     */
    private var pathPrefix = ""

    @JvmStatic
    private var progressBase = 20

    @JvmStatic
    private var progressWeight = 70 // 进度权重

    /**
     * 已上传图片map
     */
    @JvmStatic
    private val uploadedUrls = LinkedHashMap<String, String>()

    /**
     * 图片上传锁对象
     */
    @JvmStatic
    val lock = Any()

    /**
     * Read on every call, so file names follow whichever account is current at upload time.
     */
    private fun getCurrentUserId(): Long = ModuleManager.getAccount()
        .getRealUserId(AppContext.getContext())

    private fun getCurrentBabyId(): Int = ModuleManager.getCircle()
        .getLastVisitedBabyId()

    /**
     * Ordinary image upload, the same as uploadPhotosWithMode with mode 0.
     */
    @JvmStatic
    fun <T> uploadPhotos(
        photoList: List<String>,
        callback: com.oblatia.seeyoubaby.circle.callback.UploadListener,
        listener: PublishUploadController.PublishCallback<T>
    ) {
        uploadPhotosWithMode(photoList, callback, listener, 0)
    }

    /**
     * 上传图片
     * @param mode 0:普通图片上传 1:用户头像上传 2：宝宝头像上传
     */
    @JvmStatic
    fun <T> uploadPhotosWithMode(
        photoList: List<String>,
        callback: com.oblatia.seeyoubaby.circle.callback.UploadListener,
        listener: PublishUploadController.PublishCallback<T>,
        mode: Int
    ) {

        // An empty list completes at once with the current map and sends no progress.
        if (photoList.isEmpty()) {
            callback.onUploadComplete(uploadedUrls)
            return
        }

        // 图片去重操作已经开始
        val photo = HashSet<String>()
        // The HashSet drops repeated paths but loses their order, so the index passed to
        // buildUniqueFileName is a position in the deduped list, not in photoList.
        photo.addAll(photoList)
        // 去重图片
        val photoAfterClean = ArrayList<String>()
        photoAfterClean.addAll(photo)

        val uploadModel = mutableListOf<UnUploadPicModel>()
        for (i in 0 until photoAfterClean.size) {
            val filepath = photoAfterClean[i]
            // 去重判断
            val skip = synchronized(lock) {
                // 文件路径为空
                // 已经上传过该文件
                filepath.isEmpty() || uploadedUrls.containsKey(filepath)
            }
            // Skipped paths upload nothing, but any URL stored for them earlier is still in the
            // map given to onUploadComplete.
            if (skip) {
                continue
            }
            val pic = UnUploadPicModel()
            pic.strFilePathName = filepath
            // Modes 1 and 2 always give the same name for the same user or baby, while mode 0
            // gives a fresh random name each time.
            val fileName = when (mode) {
                1 -> buildAvatarFileName(filepath, 1)
                2 -> buildAvatarFileName(filepath, 2)
                else -> buildUniqueFileName(filepath, i)
            }
            pic.strFileName = fileName
            LogUtil.log(
                logTag,
                "去重后需要上传的图片地址：$filepath"
            )
            // Only baby avatars carry the baby id as an extra query parameter on the upload.
            if (mode == 2) {
                val params = HashMap<String, Any>()
                params["baby_id"] = getCurrentBabyId()
                pic.extraQueryParams = params
            }
            uploadModel.add(pic)
        }

        // If every path was skipped, it completes at once with the stored results and no progress
        // is sent.
        if (uploadModel.isEmpty()) {
            callback.onUploadComplete(uploadedUrls)
            return
        }

        LogUtil.log(
            logTag,
            "onPublishProgress --- ${progressBase}"
        )
        // Progress starts at progressBase before any file is sent.
        listener.onProgress(progressBase)

        try {
            val params: UploadParams = UploadParams.newBuilder()
                .setForceUpload(true)
                .setCompressEnabled(false)
                .setRetryCount(ImageupLoaderType.OSS.value())
                .setUploaderType(7)
                .build()

            ImageUploader.getInstance().uploadFilesWithListener(
                uploadModel,
                params,
                object : com.oblatia.framework.imageuploader.UploadListener {
                    override fun onSuccess(imageUploaderResult: UploadOptions) {
                        LogUtil.log(
                            logTag,
                            "threadName -- 10: ${Thread.currentThread().name}"
                        )
                        // Each successful file is recorded under lock as legacyToken mapped to
                        // contentType; files that fail are never added, so they are missing from
                        // the final map.
                        val fileUrl = imageUploaderResult.legacyToken
                        val resultUrl = imageUploaderResult.contentType
                        LogUtil.log(
                            logTag,
                            "单个文件，onSuccess--filepath:$fileUrl, resultUrl:$resultUrl"
                        )
                        synchronized(lock) {
                            uploadedUrls[fileUrl] = resultUrl
                        }
                    }

                    override fun onFail(imageUploaderResult: UploadOptions) {
                        LogUtil.log(
                            logTag,
                            "threadName -- 11: ${Thread.currentThread().name}"
                        )
                        LogUtil.log(
                            logTag,
                            "单个文件，onFail--errorCode:" + imageUploaderResult.fileName + ",errorMsg:" + imageUploaderResult.fileMd5
                        )
                    }

                    override fun onProcess(filePath: String, progress: Int) {
                        LogUtil.log(
                            logTag,
                            "threadName -- 12: ${Thread.currentThread().name}"
                        )
                    }
                },
                object : BatchCallback {
                    // A batch failure reports category 3 to both the listener and analytics, and
                    // onUploadComplete is not called for this batch.
                    override fun onFailure(filePaths: MutableList<String>?, code: String, errorMsg: String) {
                        LogUtil.log(
                            logTag,
                            "threadName -- 14: ${Thread.currentThread().name}"
                        )
                        LogUtil.log(
                            logTag,
                            "onPublishFail -- errorCode:$code,errorMessage:$errorMsg"
                        )
                        listener.onFailure(
                            3,
                            code,
                            errorMsg,
                            false
                        )
                        AnalyticsEvents.reportErrorStatistics(
                            3,
                            code,
                            errorMsg,
                            false
                        )
                    }

                    override fun onSuccess() {
                        LogUtil.log(
                            logTag,
                            "threadName -- 13: ${Thread.currentThread().name}"
                        )
                        LogUtil.log(
                            logTag,
                            "totalListener--onSuccess"
                        )
                        // The shared map itself is passed, not a copy, so it also holds results
                        // from earlier calls.
                        callback.onUploadComplete(uploadedUrls)
                    }

                    override fun onProgress(percent: Int) {
                        LogUtil.log(
                            logTag,
                            "threadName -- 15: ${Thread.currentThread().name}"
                        )
                        // Maps batch percent 0–100 onto progressBase..progressBase+progressWeight;
                        // with 20 and 70, 50% gives 20 + 70*50/100 = 55 and 100% gives 90.
                        val totalProgress =
                            (progressBase + progressWeight * 1.0f * percent / 100).toInt()
                        LogUtil.log(
                            logTag,
                            "onPublishProgress -- totalProgress:${totalProgress}"
                        )
                        listener.onProgress(totalProgress)
                    }
                },
            )

        } catch (e: Exception) {
            // Exceptions thrown while building or starting the upload are printed and reported
            // to the listener as a failure.
            e.printStackTrace()
            listener.onFailure(
                3,
                "",
                e.message ?: e.toString(),
                false
            )
        }
    }

    /**
     * Cover path is the file path with "_cover" appended, e.g. "a.mp4" becomes "a.mp4_cover".
     */
    @JvmStatic
    fun getCoverPath(filepath: String): String = filepath + "_cover"

    /**
     * 生成文件名
     */
    private fun buildAvatarFileName(fileName: String, mode: Int): String {
        var ext = ""
        val name = StringUtil.extractFileName(fileName)
        if (StringUtils.isNotEmpty(name)) {
            val lastIndex = name.lastIndexOf(".")
            if (lastIndex != -1) {
                ext = name.substring(lastIndex)
            }
        }
        var avatarNumber: String
        // Mode 1 names the file by a digest of the user id with ".jpg"; any other mode uses an
        // HMAC of the baby id with the "avatar_bbj_baby_" prefix and no extension.
        if (mode == 1) {
            avatarNumber = "${getCurrentUserId()}"
            avatarNumber = HashUtils.digest(avatarNumber)
        } else {
            val signature = HmacMd5Utils.hmacMd5Hex(getCurrentBabyId().toString(), "hmac_key_placeholder")
            avatarNumber = "avatar_bbj_baby_$signature"
        }
        return if (mode == 1) {
            "$pathPrefix$avatarNumber.jpg"
        } else {
            "$pathPrefix$avatarNumber"
        }
    }

    /**
     * 生成上传图片文件名
     */
    private fun buildUniqueFileName(fileName: String, index: Int): String {
        // Extension defaults to ".jpeg" and is replaced by the last dot suffix of the file name,
        // e.g. "IMG_1.png" gives ".png".
        var ext = ".jpeg"
        val name = StringUtil.extractFileName(fileName)
        if (StringUtils.isNotEmpty(name)) {
            val lastIndex = name.lastIndexOf(".")
            if (lastIndex != -1) {
                ext = name.substring(lastIndex)
            }
        }
        // The digest input mixes the index, a random UUID and the user id, so two uploads never
        // reuse a name even for the same file.
        var resultNo = HashUtils.digest(
            "${index}_${UUID.randomUUID()}_${getCurrentUserId()}"
        )
        // If the digest comes back null or empty, the raw index, time and user id string is used
        // instead.
        if (resultNo.isNullOrEmpty()) {
            resultNo = "${index}_${System.currentTimeMillis()}_${getCurrentUserId()}"
        }
        // Result looks like imageDirectory + "a_" + digest + extension.
        return "${imageDirectory}a_${resultNo}$ext"
    }
}
