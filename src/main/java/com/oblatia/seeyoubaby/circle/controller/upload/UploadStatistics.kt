/*
 * Builds analytics events for the upload flow and sends them through GaController, logging each
 * one under the "upload_ga" tag first. Failure and success reports for whole tasks and for single
 * files carry fixed event names plus caller-supplied codes and messages. Album reports first
 * derive type, size, video length, photo count and duration from a record's details, then hand
 * them to one shared sender. Sizes come from reading file lengths on disk through UriFileCopier,
 * so album reports do file I/O on the calling thread. The object also holds two separate integer
 * scales, one for task status and one for queue state.
 */
package com.oblatia.seeyoubaby.circle.controller.upload

import com.oblatia.framework.app.AppContext
import com.oblatia.framework.statistics.GaController
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.circle.bean.BabyOnlineRecordAddMedia
import com.oblatia.seeyoubaby.circle.bean.PublishRecordDB
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBody
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb
import com.oblatia.seeyoubaby.circle.controller.compress.ImageCompressor
import com.oblatia.seeyoubaby.circle.controller.compress.UriFileCopier
import java.io.File
import java.text.DecimalFormat

object UploadStatistics {

    /**
     * 等待上传
     */
    const val STATUS_WAITING: Int = 0

    /**
     * 上传中
     */
    const val STATUS_UPLOADING: Int = 1

    /**
     * 上传失败
     */
    const val STATUS_FAILED: Int = 2

    /**
     * 正常等待上传状态
     */
    const val STATE_IDLE = 0

    /**
     * 上传中
     */
    const val STATE_RUNNING = 1


    /**
     * 暂停状态
     */
    const val STATE_PAUSED = 2

    /**
     * 任务全部完成
     */
    const val STATE_DONE = 3

    /**
     * Sends to the "/bbj_scsb" path directly, whereas reportTaskError sends the same event name as
     * a field of a generic "/event" call. hasNetwork is sampled when the report is made, as 1 or
     * 0.
     */
    fun reportRecordFailed(errorStep: Int, code: String, msg: String,
                           type: Int, createTime: Long) {
        LogUtil.i("upload_ga", "onRecordFailed step:$errorStep code:$code msg:$msg type:$type createTime:$createTime")
        val isOnline = if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) 1 else 0
        GaController.getInstance(AppContext.getContext()).sendEvent(
            "/bbj_scsb",
            hashMapOf(
                "errorStep" to errorStep,
                "errorCode" to code,
                "errorMsg" to msg,
                "hasNetwork" to isOnline,
                "type" to type,
                "createTimestamp" to createTime
            )
        )

    }

    /**
     * Network state is read at report time, not when the error happened, so a failure reported
     * after reconnecting shows hasNetwork 1.
     */
    fun reportTaskError(errorStep: Int, failedType: Int, code: String, msg: String) {
        LogUtil.i("upload_ga", "onTaskError type:$failedType code:$code msg:$msg")
        val isOnline = if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) 1 else 0
        val params = hashMapOf<String, Any>(
            "event" to "bbj_scsb",
            "action" to 2,
            "errorCode" to code,
            "errorMsg" to msg,
            "hasNetwork" to isOnline,
            "errorStep" to errorStep,
            "failedType" to failedType,
        )
        GaController.getInstance(AppContext.getContext()).sendEvent("/event", params)
    }

    fun reportTaskSuccess() {
        LogUtil.i("upload_ga", "onTaskSuccess")
        // Carries no task details, only the event name and action.
        val params = hashMapOf<String, Any>("event" to "bbj_sccg", "action" to 2)
        GaController.getInstance(AppContext.getContext()).sendEvent("/event", params)
    }

    /**
     * Rebuilds the local file name the compressor would have produced for this task. For any type
     * other than 1 or 2 the name stays null and is sent as null, which the Any? map allows.
     */
    fun reportOssGiveUpForTask(task: UploadRecordReuqestBodyDb, record: PublishRecordDB, miss: Boolean) {
        var filename: String? = null
        if (task.type == 1) {
            // Type 1 names the file from position 0 and the generate time; type 2 from the generate
            // time and the crop range.
            filename = ImageCompressor.buildImagePath(record.sourcePath, 0, task.generateTime)
        } else if (task.type == 2) {
            filename = ImageCompressor.buildVideoPath(record.sourcePath, task.generateTime, task.cropStartTime, task.cropEndTime)
        }
        reportOssGiveUp(filename, miss)
    }

    private fun reportOssGiveUp(filename: String?, miss: Boolean) {
        LogUtil.i("upload_ga", "onOssGiveUp: $filename miss:$miss")
        // file_miss is the caller's flag; the success and failure reports below always send false.
        val params = hashMapOf<String, Any?>(
            "event" to "bbj_oss_fqsc",
            "action" to 2,
            "filename" to filename,
            "file_miss" to miss
        )
        GaController.getInstance(AppContext.getContext()).sendEvent("/event", params)
    }

    fun reportOssSuccess(filename: String) {
        LogUtil.i("upload_ga", "onOssSuccess: $filename")
        val params = hashMapOf<String, Any>(
            "event" to "bbj_oss_sccg",
            "action" to 2,
            "filename" to filename,
            "file_miss" to false
        )
        GaController.getInstance(AppContext.getContext()).sendEvent("/event", params)
    }

    fun reportOssFailed(filename: String) {
        LogUtil.i("upload_ga", "onOssFailed: $filename")
        val params = hashMapOf<String, Any>(
            "event" to "bbj_oss_scsb",
            "action" to 2,
            "filename" to filename,
            "file_miss" to false
        )
        GaController.getInstance(AppContext.getContext()).sendEvent("/event", params)
    }

    /**
     * Types other than 2 take the photo branch. For a video, video_time comes from the first
     * detail only, while size sums every detail; a null or empty array, or a null first entry,
     * gives size "0" and duration 0. For photos only a null array zeroes them: an empty array
     * keeps the caller's duration with photo_number 0. photo_number counts every entry, e.g. three
     * details give 3.
     */
    fun reportAlbumUpload(model: UploadRecordReuqestBody, duration: Long, id: String) {
        val isVideo = model.type == 2
        val type = model.type
        var videoTime: Long = 0
        var photoNumber = 0
        // duration is reported as 0 when there is no media to measure
        var reportDuration = duration
        val size: String
        val details = model.record_detail
        if (isVideo) {
            if (details != null && details.isNotEmpty() && details[0] != null) {
                videoTime = details[0].video_time
                size = formatDetailsSize(details)
            } else {
                size = "0"
                reportDuration = 0
            }
        } else {
            if (details != null) {
                photoNumber = details.size
                size = formatDetailsSize(details)
            } else {
                size = "0"
                reportDuration = 0
            }
        }
        reportBiBabyAlbum(id, type, size, videoTime, photoNumber, reportDuration, model.position)
    }

    /**
     * Same derivation as reportAlbumUpload, but type comes from isVideo (2 or 1), the id is the
     * record id as text, and position is always 0.
     */
    fun reportBabyAlbumRecord(model: BabyOnlineRecordAddMedia, duration: Long) {
        val isVideo = model.isVideo
        val record_id = model.record_id.toString()
        val type = if (isVideo) 2 else 1
        var videoTime: Long = 0
        var photoNumber = 0
        // duration is reported as 0 when there is no media to measure
        var reportDuration = duration
        val size: String
        val details = model.record_detail
        if (isVideo && details != null && details.isNotEmpty() && details[0] != null) {
            videoTime = details[0].video_time
            size = formatDetailsSize(details)
        } else if (isVideo) {
            size = "0"
            reportDuration = 0
        } else {
            if (details != null) {
                photoNumber = details.size
                size = formatDetailsSize(details)
            } else {
                size = "0"
                reportDuration = 0
            }
        }
        reportBiBabyAlbum(record_id, type, size, videoTime, photoNumber, reportDuration, 0)
    }

    /**
     * Sums file lengths in bytes and formats the total in KB with up to two decimals, e.g. 1536
     * bytes gives "1.5" and 2048 gives "2". DecimalFormat uses the default locale, so the
     * separator may be a comma.
     */
    private fun formatDetailsSize(details: Array<UploadRecordReuqestBody.RecordDetail>?): String {
        val df = DecimalFormat("#.##")
        var totalSize: Long = 0
        if (details == null || details.isEmpty()) {
            return df.format(0L)
        }
        try {
            // A detail whose path lookup returns null makes the assertion throw, which stops the
            // loop and skips later details.
            details.forEach { detail ->
                val filepath = UriFileCopier.getFilePath(AppContext.getContext(), detail.uri)
                totalSize += File(filepath!!).length()
            }
            return df.format(totalSize / 1024.0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when a path lookup or the non-null assertion throws; the partial byte total
        // is formatted in KB, the same unit as the normal return.
        return df.format(totalSize / 1024.0)
    }

    /**
     * Public counterpart for a list of URI strings, formatted in MB: 1,572,864 bytes gives "1.5",
     * and a null or empty list gives "0".
     */
    fun formatFilesSize(details: List<String>?): String {
        val df = DecimalFormat("#.##")
        var totalSize: Long = 0
        if (details == null || details.isEmpty()) {
            return df.format(0L)
        }
        try {
            details.forEach { uri ->
                val filepath = UriFileCopier.getFilePath(AppContext.getContext(), uri)
                totalSize += File(filepath!!).length()
            }
            return df.format(totalSize / 1024.0 / 1024)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // On failure the partial total is still returned in MB.
        return df.format(totalSize / 1024.0 / 1024)
    }

    /**
     * Only type 1 carries photo_number; every other type carries video_time instead. category is
     * always 1, and size arrives already formatted as text.
     */
    private fun reportBiBabyAlbum(
        record_id: String,
        type: Int,
        size: String,
        videoTime: Long,
        photoNumber: Int,
        duration: Long,
        position: Int,
    ) {
        val params = HashMap<String, Any>()
        params["record_id"] = record_id
        params["type"] = type
        params["size"] = size

        params["position"] = position
        params["category"] = 1

        if (type == 1) {
            params["photo_number"] = photoNumber
        } else {
            params["video_time"] = videoTime
        }
        params["duration"] = duration
        LogUtil.i("upload_ga", "record_id:$record_id type:$type size:$size position:$position duration:$duration")
        GaController.getInstance(AppContext.getContext()).sendEvent("/bi_baby_album", params)
    }
}
