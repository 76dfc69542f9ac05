/*
 * Collects shared settings for the upload pipeline: log tags, content labels, task status values,
 * error codes, retry limits, media size and JPEG quality settings, remote path prefixes and
 * progress weights. It also holds one main-looper Handler and one Gson instance, shared by all
 * users. `logMessage` prefixes every message with the current thread name and writes it under
 * LOG_TAG_RECORD.
 */
package com.oblatia.seeyoubaby.circle.controller.upload

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.oblatia.sdk.core.LogUtil

object UploadConstants {

    const val LOG_TAG_RECORD = "upload_record"
    const val LOG_TAG_GA = "upload_ga"

    const val TYPE_IMAGE = 1 // 发布类型-图片

    const val TYPE_VIDEO_LABEL = "视频"
    const val TYPE_IMAGE_LABEL = "图片"
    const val TYPE_TEXT_LABEL = "文字"


    const val STATUS_IDLE = 0
    const val STATUS_RUNNING = 1
    const val STATUS_SUCCESS = 2
    const val STATUS_FAILED = 3
    const val STATUS_CANCELED = 4

    /**
     * Codes are kept as strings so they fit `HandleResult.errorCode`. UploadApi uses 4001 for a
     * failed response and 4002 for an exception, and UploadRunner reports 4003 when a text upload
     * is given up.
     */
    const val ERR_CODE_1000 = "-1000"
    const val ERR_CODE_1001 = "-1001"
    const val ERR_CODE_1002 = "-1002"
    const val ERR_CODE_1003 = "-1003"
    const val ERR_CODE_1004 = "-1004"
    const val ERR_CODE_1005 = "-1005"
    const val ERR_CODE_1006 = "-1006"
    const val ERR_CODE_2001 = "-2001"
    const val ERR_CODE_2002 = "-2002"
    const val ERR_CODE_3001 = "-3001"
    const val ERR_CODE_3002 = "-3002"
    const val ERR_CODE_3003 = "-3003"
    const val ERR_CODE_4001 = "-4001"
    const val ERR_CODE_4002 = "-4002"
    const val ERR_CODE_4003 = "-4003"
    const val ERR_CODE_5001 = "-5001"
    /**
     * UploadRunner passes either of these two codes to onFailure as both the code and the message.
     */
    const val CODE_NOT_PERMISSION = "400201"// 由于权限原因，没有生成任务，也无需记录失败
    const val CODE_NOT_RELATION = "400202" // 无宝宝情况下，没有生成任务，也无需记录失败

    const val MAX_RETRY_TEXT = 3 // 文字最大重试次数
    const val MAX_RETRY_COUNT = 3 // 最大重试次数
    const val MAX_RETRY_IMAGE = 3 // 图片最大重试次数
    const val MAX_RETRY_VIDEO = 3 // 视频最大重试次数

    /**
     * Multiplying by 1f leaves the value unchanged, so both size limits are 2582 as a Float.
     */
    const val MAX_IMAGE_SIZE = 2582f * 1f // 最大宽度
    const val MAX_VIDEO_SIZE = 2582f * 1f // 最大宽度
    const val COMPRESS_QUALITY = 90

    const val VIDEO_PATH_PREFIX =
        "bbj/vd/"
    const val IMAGE_PATH_PREFIX =
        "bbj/img/"
    val compressFormat = Bitmap.CompressFormat.JPEG
    /**
     * Work posted to this handler runs on the main thread, whichever thread posts it.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val gson = Gson()

    /**
     * 打印任务日志
     */
    fun logMessage(message: String) {
        val threadName = Thread.currentThread().name
        // The message is written at debug level under the record tag, so LOG_TAG_GA is not used
        // here.
        LogUtil.d(LOG_TAG_RECORD, "thread:$threadName | $message")
    }

    // 定义处理步骤权重
    const val WEIGHT_INIT = 0.1f    // 初始化占10%
    /**
     * Together with WEIGHT_INIT and WEIGHT_SAVE, the three shares add up to 1.0 (0.1 + 0.8 + 0.1).
     */
    const val WEIGHT_MAIN = 0.8f    // 主要功能占80%
    const val WEIGHT_SAVE = 0.1f    // 保存占10%

    const val WEIGHT_PACK =
        0.1f    // 打包占10%
    const val WEIGHT_ENCODE = 0.3f  // 编码占30%

    // 预计算百分比值
    const val WEIGHT_HALF = 0.6f    // 60%进度

}
