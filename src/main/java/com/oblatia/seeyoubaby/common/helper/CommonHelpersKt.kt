@file:JvmName("CommonHelpersKt")

package com.oblatia.seeyoubaby.common.helper

import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.view.Gravity
import android.view.LayoutInflater
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.dilutions.uri.UriParams
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.views.toast.SystemToast
import com.oblatia.sdk.core.MD5Utils
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.common.R
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import java.io.File
import java.io.FileInputStream
import java.util.Date
import java.util.HashMap

/**
 * Null input returns null at once; otherwise DateUtils2 parses the text with the day format from
 * BabyConstants.createDayFormat().
 */
fun parseDate(data: String?): Date? {
    return if (data == null) {
        null
    } else {
        DateUtils2.parseDate(data, BabyConstants.createDayFormat())
    }
}

/**
 * Splits at the last dot and keeps the dot with the extension, so "a.b.jpg" gives ["a.b", ".jpg"].
 * With no dot both entries stay empty, so the base name is then not the whole input.
 */
fun splitFileName(fileName: String): Array<String> {
    var baseName = ""
    var extension = ""

    val dotIndex = fileName.lastIndexOf(".")
    if (dotIndex != -1) {
        baseName = fileName.substring(0, dotIndex)
        extension = fileName.substring(dotIndex)
    }

    return arrayOf(baseName, extension)
}

/**
 * Returns -1 for null or empty input and for any exception thrown while parsing with the date-time
 * format.
 */
fun String?.parseTimeMillis(): Long {
    if (isNullOrEmpty()) {
        return -1L
    }
    var result = -1L
    try {
        result = DateUtils2.parseMillis(this, BabyConstants.createDateTimeFormat())
    } catch (e: Exception) {
        // ignore
    }
    return result
}

/**
 * Builds a unique JPEG path in the external cache directory, named by the current millis. When
 * that directory is unavailable it shows a toast and returns null, so callers must handle null.
 */
fun getCroppedImagePath(): String? {
    val context = AppContext.getContext()
    val dir = context.externalCacheDir?.absolutePath ?: ""
    if (StringUtils.isEmpty(dir)) {
        ToastUtils.showToast(context, "请插入SD卡")
        return null
    }
    return "$dir/${System.currentTimeMillis()}_cropped.jpeg"
}

fun isAndroidQOrLater(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

fun isAndroidLollipopOrLater(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}

fun isAndroidMarshmallowOrLater(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}

/**
 * Shows a centred toast whose icon and text come from the bbj_view_common_toast_result layout,
 * inflated with the application context. A null context makes the call a no-op.
 */
fun showToast(context: Context?,
              message: String,
              @DrawableRes icon: Int = R.drawable.bbj_vedio_icon_download_failure,
              duration: Int = Toast.LENGTH_SHORT) {
    if (context == null) return
    val view = LayoutInflater.from(context.applicationContext).inflate(R.layout.bbj_view_common_toast_result, null)
    val iconView = view.findViewById<ImageView>(R.id.icon)
    val messageView = view.findViewById<TextView>(R.id.message)
    iconView?.setImageResource(icon)
    messageView?.text = message
    val successToast = SystemToast(context.applicationContext)
    successToast.setView(view)
    successToast.setGravity(Gravity.CENTER, 0, 0)
    successToast.duration = duration
    successToast.show()
}

/**
 * Resolves the string resource and delegates to showToast; returns null without showing anything
 * when the context is null.
 */
fun showToastByResource(context: Context?, @StringRes messageRes: Int, @DrawableRes icon: Int = R.drawable.bbj_vedio_icon_download_failure, duration: Int = Toast.LENGTH_SHORT): Unit? {
    return context?.let { it.getString(messageRes)?.let { message -> showToast(it, message, icon, duration) } }
}

/**
 * Integer division drops sub-second parts, and hours appear only when non-zero. 3,725,000 ms is
 * 3725 s, which gives 1 h, 2 min and 5 s, shown as "01:02:05". 65,000 ms gives "01:05".
 */
fun formatDuration(durationMillis: Long): String {
    val allSeconds = durationMillis / 1000
    val hours = allSeconds / 3600
    val minutes = ((allSeconds - hours * 3600) / 60)
    val seconds = (allSeconds - (hours * 3600 + minutes * 60))
    if (hours == 0L) {
        return "${minutes.pad()}:${seconds.pad()}"
    } else {
        return "${hours.pad()}:${minutes.pad()}:${seconds.pad()}"
    }
}

/**
 * Left-pads single digits with one zero; values of 10 or more, such as 100 hours, are printed
 * unchanged.
 */
private fun Long.pad(): String {
    return (if (this < 10) "0" else "") + this.toString()
}

/**
 * Opens the "web" page on the oblatia scheme, using the bbj_background_color string for both the
 * status bar and the title bar colour.
 */
@Suppress("SameParameterValue")
private fun openWebPageDefault(url: String) {
    val args = HashMap<String, Any>()
    val context = AppContext.getContext()
    val backgroundColor = context.getString(R.string.bbj_background_color)
    args["url"] = url
    args["statusBarColor"] = backgroundColor
    args["titleBarColor"] = backgroundColor
    args["statusBarInfo"] = mapOf("style" to 2)
    UiInterpreter.getInstance().open("oblatia", "web", args)
}

/**
 * 加载 Web 网页
 */
fun openUrl(url: String?) {
    if (url.isNullOrEmpty()) return
    if (URLUtil.isNetworkUrl(url)) {
        openWebPageDefault(url)
    } else if (url.startsWith("oblatia://")) {
        UiInterpreter.getInstance().open(url)
    } else {
        UiInterpreter.getInstance().open("oblatia://$url")
    }
}

/**
 * Opens the "web/pure" page with the simple flag set, unlike openWebPageDefault, which sets bar
 * colours instead.
 */
@Suppress("SameParameterValue")
fun openWebPage(url: String) {
    val args = HashMap<String, Any>()
    args["url"] = url
    args["simple"] = 1
    args["statusBarInfo"] = mapOf("style" to 1)
    UiInterpreter.getInstance().open("oblatia", "web/pure", args)
}

/**
 * Any exception inside is caught and printed, so callers never see one.
 */
fun openUrlWithParams(url: String?, vararg extraParams: Pair<String, String>) {
    try {
        if (url.isNullOrEmpty()) return
        if (URLUtil.isNetworkUrl(url)) {
            openWebPageDefault(url)
        } else if (url.startsWith("oblatia:///web") || url.startsWith("/web")) {
            val params = UriParams.parseParams(url) ?: return
            val rawInnerURL = params["url"] ?: ""
            if (rawInnerURL is String) {
                val innerURL = Uri.parse(params["url"].toString())
                val existsInnerParams = innerURL.queryParameterNames
                val extraParamsStr = extraParams
                        .filter { !existsInnerParams.contains(it.first) }
                        .let { if (url.isEmpty()) "" else it.joinToString("&") { "${it.first}=${it.second}" } }
                val paramsQuerySegment = if (extraParamsStr.isEmpty()) "" else "?$extraParamsStr"
                val paramsAttachSegment = if (extraParamsStr.isEmpty()) "" else "&$extraParamsStr"
                params["url"] = rawInnerURL + (if (rawInnerURL.contains("?")) paramsAttachSegment else paramsQuerySegment)
            }
            val uri = url.let { if (it.startsWith("oblatia://")) Uri.parse(it) else Uri.parse("oblatia://$it") }
            val path = uri.path ?: "web"
            UiInterpreter.getInstance().open("oblatia", path, params)
        } else {
            val uri = url.let { if (it.startsWith("oblatia://")) Uri.parse(it) else Uri.parse("oblatia://$it") }

            // Without extras the link is opened as a single string and no parameter map is built.
            if (extraParams.isEmpty()) {
                UiInterpreter.getInstance().open(uri.toString())
                return
            }

            // Otherwise each pair is written into the parsed parameters, or into an empty
            // JSONObject sized for the extras. Extras overwrite parsed values with the same key.
            val params = UriParams.parseParams(url) ?: JSONObject(extraParams.size)

            extraParams.forEach {
                params[it.first] = it.second
            }

            val path = uri.path ?: ""

            UiInterpreter.getInstance().open("oblatia", path, params)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The key is the MD5 of the FileHasher result for the file contents joined with uri, so the same
 * file under a different uri gets a different key. A null path, a missing file or a read error
 * yields an empty string.
 */
fun computeFileCacheKey(path: String?, uri: String): String {
    return try {
        val file = File(path);
        FileInputStream(file).use {
            val hash = FileHasher.hashStream(it, file.length());
            return@use MD5Utils.convertMd5(hash + uri);
        }
    } catch (e: Exception) {
        return ""
    }
}
