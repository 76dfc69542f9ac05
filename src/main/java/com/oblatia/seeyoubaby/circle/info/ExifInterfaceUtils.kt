/*
 * Copies a photo's capture timestamp from one image file to another through EXIF tags. Reading
 * tries DateTime, then DateTimeOriginal, then DateTimeDigitized, and gives null on any failure.
 * Writing stores the value only under DateTime and saves the file in place. copyCaptureTime reads
 * both files and logs them, writes, then re-reads the destination to log what was saved.
 */
package com.oblatia.seeyoubaby.circle.info

import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.support.annotation.RequiresApi
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.sdk.core.LogUtil
import java.io.File
import java.io.InputStream

object ExifInterfaceUtils {
    private val TAG = "ExifInterfaceUtils"
    /**
     * 记录照片拍摄时间
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.N)
    fun copyCaptureTime(srcFile: String, destFile: String) {
        val srcTime = readCaptureTime(srcFile)
        val destTime = readCaptureTime(destFile)

        LogUtil.log(TAG, "原始图片的拍摄时间:" + srcTime + ", 目标图片的拍摄时间:" + destTime)
        // A null srcTime is handed to writeCaptureTime unchanged. Exceptions from the write are
        // not caught here.
        writeCaptureTime(destFile, srcTime)

        val saveTime = readCaptureTime(destFile)
        LogUtil.log(TAG, "保存后的图片的拍摄时间:$saveTime")
    }

    /**
     * 读取图片拍摄时间
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.N)
    fun readCaptureTime(srcFile: String): String? {
        var result: String? = null
        try {
            val context = QuavolixFramework.getContext()
            val uri = Uri.fromFile(File(srcFile))
            // The file is opened as a file Uri through the ContentResolver, and use closes the
            // stream once ExifInterface has parsed it. The InputStream constructor needs API 24,
            // hence the RequiresApi annotation. A null stream or an unreadable file ends in the
            // catch.
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
            val exif = inputStream!!.use { ExifInterface(it) }
            result = exif.getAttribute(ExifInterface.TAG_DATETIME)
                ?: exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)
                ?: exif.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED)
        } catch (e: Exception) {
            result = null
        }
        // Null is returned when no time tag is present or the file cannot be read.
        return result
    }


    /**
     * 写入图片拍摄时间
     * @param destFile        目标文件
     * @param dateTime     时间信息
     */
    @JvmStatic
    fun writeCaptureTime(destFile: String?, dateTime:String?) {
        // destFile must be non-null, because !! throws otherwise. saveAttributes rewrites the
        // file, and unlike in readCaptureTime, IO failures propagate to the caller.
        val exif = ExifInterface(destFile!!)
        exif.setAttribute(ExifInterface.TAG_DATETIME, dateTime)
        exif.saveAttributes()
    }
}
