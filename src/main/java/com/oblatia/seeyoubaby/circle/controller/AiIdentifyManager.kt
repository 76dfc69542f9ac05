/*
 * Downloads an AI model archive, skipping a version already saved, and unpacks it into the app's
 * files directory. Download progress is tracked in process-wide state. startDownload marks the
 * state as loading, starts a download whose callback moves the state to downloaded or failed, and
 * posts a five-minute timeout on the main handler; the callbacks and cancelDownload remove that
 * timeout. Network-change events pause a non-forced download when the device is off Wi-Fi.
 * getIdentifyModeStatus combines an A/B switch, a record lookup and the download state into a
 * status code, and the post*Bi methods send analytics events.
 */
package com.oblatia.seeyoubaby.circle.controller

import android.text.TextUtils
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.framework.statistics.GaController
import com.oblatia.app.common.event.CodeEvent
import com.oblatia.sdk.common.download.callback.DownloadCallback
import com.oblatia.sdk.common.download.manager.DownloadManager
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.circle.controller.upload.UploadConstants
import com.oblatia.seeyoubaby.circle.remote.AiGuidePrefs
import de.greenrobot.event.EventBus
import org.zeroturnaround.zip.ZipUtil
import java.io.File

/**
 * AI识别模式的管理类
 */
object AiIdentifyManager {
    const val LOG_TAG = "AiIdentifyDownload"

    const val EVENT_DOWNLOAD_SUCCESS = "znsbcx_xzcg" // ai模型文件成功
    const val EVENT_DOWNLOAD_FAIL = "znsbcx_xzsb"// ai模型文件下载失败
    const val EVENT_IDENTIFY_SUCCESS = "zpznsb_cg" // ai识别成功
    const val EVENT_IDENTIFY_FAIL = "zpznsb_sb" // ai识别失败
    const val EVENT_IDENTIFY_CANCEL = "zpznsb_qx" // ai识别取消
    const val EVENT_IDENTIFY_NULL = "zpznsb_null" // 识别异常
    /**
     * Error code sent with download failures reported from onError, as opposed to ERROR_TIMEOUT
     * from the timeout task.
     */
    const val NETWORK_ERROR_CODE = 1002
    /**
     * Status code 2 from getIdentifyModeStatus; the other codes it returns, 1 and 3, are written
     * as literals there.
     */
    const val RESULT_SUCCESS = 2
    const val ERROR_CODE_SECONDARY = 2001

    /**
     * Only STATE_LOADING blocks a new startDownload; idle and failed both allow another attempt.
     */
    private const val STATE_IDLE = 0
    private const val STATE_LOADING = 1
    private const val STATE_DOWNLOADED = 2
    private const val STATE_FAILED = 3

    /**
     * The archive lands at downloadDir/DOWNLOAD_FILE_NAME, the same path unzipModel reads from.
     */
    private const val DOWNLOAD_FILE_NAME = "human1_download"

    /**
     * 5 * 60 * 1000 = 300,000 ms, so a download still loading after five minutes is failed by
     * timeoutTask.
     */
    private const val DOWNLOAD_TIMEOUT_MS: Long = 5 * 60 * 1000L
    private const val STEP_DOWNLOAD = 1
    private const val ERROR_TIMEOUT = 1001

    /**
     * Set by startDownload and cleared by cancelDownload; while true, network-change events do not
     * pause the download.
     */
    private var forceMode: Boolean = false
    private var downloadState = STATE_IDLE

    /**
     * Kept so cancelDownload, timeoutTask and onEventMainThread can pause the task by its URL.
     */
    private var downloadUrl: String? = null
    var downloadListener: DownloadCallback? = null
    private val downloadDir: String

    /**
     * Runs on first access to the object and registers it with EventBus, so onEventMainThread
     * receives CodeEvent posts from then on.
     */
    init {
        downloadDir = QuavolixFramework.getContext().filesDir.absolutePath
        EventBus.getDefault().register(this)
    }

    fun startDownload(version: Long, url: String, force: Boolean) {
        // A zero version or empty URL is logged and ignored, leaving the state unchanged.
        if (version == 0L || TextUtils.isEmpty(url)) {
            LogUtil.log(LOG_TAG, "ai mode download error: version:$version url:$url")
            return
        }
        val aiVersion = AiGuidePrefs.getInstance().downloadAiIdentifyVer
        // Returns early when this version was already saved as downloaded or another download is
        // in progress, so repeated calls do not start duplicate downloads.
        if (version.toString() == aiVersion || downloadState == STATE_LOADING) {
            LogUtil.log(LOG_TAG, "ai mode is download.")
            return
        }
        downloadUrl = url
        forceMode = force
        // Clears the saved version before starting, so an interrupted download is not mistaken for
        // a finished one by getIdentifyModeStatus or by the version check above.
        AiGuidePrefs.getInstance().saveDownloadAiIdentifyVer("")
        downloadState = STATE_LOADING
        DownloadManager.getInstance(QuavolixFramework.getContext()).startDownload(url, null, downloadDir, DOWNLOAD_FILE_NAME, false, object : DownloadCallback() {
            override fun onProgress(progress: Int) {
                LogUtil.log(LOG_TAG, "downLoadMode onProgress:$progress")
                if (downloadListener != null) {
                    downloadListener?.onProgress(progress)
                }
            }

            override fun onStart(fileName: String?, url: String?) {
                LogUtil.log(LOG_TAG, "downLoadMode onStart: fileName:$fileName url:$url")
                if (downloadListener != null) {
                    downloadListener?.onStart(fileName, url)
                }
            }

            override fun onFinish(file: File?) {
                LogUtil.log(LOG_TAG, "downLoadMode onFinish: file:" + file?.path)
                downloadState = STATE_DOWNLOADED
                // Removes the pending timeout so it cannot mark a finished download as failed.
                UploadConstants.mainHandler.removeCallbacks(timeoutTask)
                // The version is saved only on success; a later call with the same version then
                // returns early.
                AiGuidePrefs.getInstance().saveDownloadAiIdentifyVer(version.toString())
                if (downloadListener != null) {
                    downloadListener?.onFinish(file)
                }
                postDownloadBi(EVENT_DOWNLOAD_SUCCESS)
            }

            override fun onError(error: String?) {
                LogUtil.log(LOG_TAG, "downLoadMode onError: error:$error")
                downloadState = STATE_FAILED
                UploadConstants.mainHandler.removeCallbacks(timeoutTask)
                downloadListener?.onError(error)
                // Failures are reported to analytics only when the network is up and the message
                // is not a DNS lookup or connect failure.
                if (NetworkUtils.isNetworkAvailable(QuavolixFramework.getContext())) {
                    if (error != null && !error.contains("No address associated with hostname") && !error.contains("Failed to connect to")) {
                        LogUtil.log(LOG_TAG, "downLoadMode onError hasNetWork...")
                        postDownloadBi(EVENT_DOWNLOAD_FAIL)
                        postErrorBi(STEP_DOWNLOAD, NETWORK_ERROR_CODE, error)
                    }
                }
            }

        })
        // Timeout is armed after the download is handed off; every terminal path removes it.
        UploadConstants.mainHandler.postDelayed(timeoutTask, DOWNLOAD_TIMEOUT_MS)
    }

    /**
     * True only while a download started with force is still loading; once finished the state is
     * downloaded, so this returns false.
     */
    fun isModelReady(): Boolean {
        return forceMode && downloadState == STATE_LOADING
    }

    fun cancelDownload() {
        LogUtil.log(LOG_TAG, "cancelDownload cleanForce")
        // Force and the timeout are cleared on every call, but the task is paused and the state
        // reset to idle only while loading.
        forceMode = false
        UploadConstants.mainHandler.removeCallbacks(timeoutTask)
        if (downloadState == STATE_LOADING && !TextUtils.isEmpty(downloadUrl)) {
            DownloadManager.getInstance(QuavolixFramework.getContext()).pauseTask(downloadUrl)
            downloadState = STATE_IDLE
        }
    }

    private val timeoutTask: Runnable = Runnable {
        // Acts only if still loading; a download that finished or was cancelled meanwhile is left
        // alone.
        if (downloadState == STATE_LOADING && !TextUtils.isEmpty(downloadUrl)) {
            LogUtil.log(LOG_TAG, "ai mode is download timeout")
            downloadState = STATE_FAILED
            DownloadManager.getInstance(QuavolixFramework.getContext()).pauseDownload(downloadUrl)
            downloadListener?.onError("下载超时")
            postDownloadBi(EVENT_DOWNLOAD_FAIL)
            postErrorBi(STEP_DOWNLOAD, ERROR_TIMEOUT, "下载超时")
        }
    }

    /**
     * Calls back with (2, date) when the model is loading, downloaded or saved. It calls back with
     * (3, date) when not yet available and on mobile data, and otherwise with (1, ""). Example:
     * the switch is "2", records show a face change, no model and Wi-Fi is on, so the result is
     * (1, "").
     */
    fun getIdentifyModeStatus(babyId: Int, callback: Callback<Pair<Int, String?>>) {
        val alias = ABTestManager2.getAlias(QuavolixFramework.getContext(), "mother_bbj_photoreader")
        if (alias != null && alias.getString("photoreader_switch") == "2") {
            BabyCircleController.getInstance().loadLastRecordDate(babyId, Callback<Pair<Boolean, String>> {
                val anyChangeFace = it.first
                val dateTime = it.second
                if (anyChangeFace) {
                    if (downloadState == STATE_LOADING || downloadState == STATE_DOWNLOADED
                            || !TextUtils.isEmpty(AiGuidePrefs.getInstance().downloadAiIdentifyVer)) {
                        LogUtil.log(LOG_TAG, "getAiIdentifyModeStatus success call 2")
                        callback.onCall(Pair(RESULT_SUCCESS, dateTime))
                        return@Callback
                    }
                    // Code 3 only on a live non-Wi-Fi connection; with no network at all, the flow
                    // falls through to 1.
                    if (NetworkUtils.isNetworkAvailable(QuavolixFramework.getContext()) && !NetworkUtils.isWifi(QuavolixFramework.getContext())) {
                        LogUtil.log(LOG_TAG, "getAiIdentifyModeStatus need download call 3")
                        callback.onCall(Pair(3, dateTime))
                        return@Callback
                    }
                    LogUtil.log(LOG_TAG, "getAiIdentifyModeStatus any call 1")
                    callback.onCall(Pair(1, ""))
                } else {
                    LogUtil.log(LOG_TAG, "getAiIdentifyModeStatus recognition false call 1")
                    callback.onCall(Pair(1, ""))
                }
            })
        } else {
            LogUtil.log(LOG_TAG, "getAiIdentifyModeStatus abTest false call 1")
            callback.onCall(Pair(1, ""))
        }
    }

    /**
     * Returns true at once if the unpacked model file already exists. Otherwise it unpacks the
     * downloaded archive into filesDir and deletes it. It returns false when the archive is
     * missing or unpacking throws.
     */
    fun unzipModel(): Boolean {
        val start = System.currentTimeMillis()
        try {
            val targetFileDir = QuavolixFramework.getContext().filesDir
            val modelfile = File(targetFileDir, "human1_2.lite")
            if (modelfile.exists()) {
                return true
            }
            LogUtil.log(LOG_TAG, "unzipAiModel......")
            val file = File(downloadDir, DOWNLOAD_FILE_NAME)
            if (file.exists()) {
                ZipUtil.unpack(file, QuavolixFramework.getContext().filesDir)
                // Deleting the archive after unpacking is safe because the next call finds the
                // unpacked model file and returns before reaching here.
                file.delete()
                LogUtil.log(LOG_TAG, "unzipAiModel finish time:" + (System.currentTimeMillis() - start))
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun isLoading(): Boolean {
        LogUtil.log(LOG_TAG, "isLoading = ${downloadState == STATE_LOADING}")
        return downloadState == STATE_LOADING
    }

    /**
     * Sends the event name with action "2" to the "/event" path; postIdentifyBi below sends the
     * same shape.
     */
    fun postDownloadBi(event: String) {
        //埋点
        val params = HashMap<String, Any>()
        params["event"] = event
        params["action"] = "2"
        LogUtil.log(LOG_TAG, "postDownloadBi event:$event")
        GaController.getInstance(QuavolixFramework.getContext()).sendEvent("/event", params)

    }

    fun postIdentifyBi(event: String) {
        val params = HashMap<String, Any>()
        params["event"] = event
        params["action"] = "2"
        LogUtil.log(LOG_TAG, "postIdentifyBi event:$event")
        GaController.getInstance(QuavolixFramework.getContext()).sendEvent("/event", params)
    }

    fun postErrorBi(step: Int, errorCode: Int, errorMsg: String) {
        // hasNetwork is sent as 1 or 0 from the connectivity state at the time of reporting.
        val has = if (NetworkUtils.isNetworkAvailable(QuavolixFramework.getContext())) 1 else 0
        val params = HashMap<String, Any>()
        params["errorStep"] = step
        params["hasNetwork"] = has
        params["errorCode"] = errorCode
        params["errorMsg"] = errorMsg
        LogUtil.log(LOG_TAG, "postBi step:$step hasNetwork:$has errorCode:$errorCode errorMsg:$errorMsg")
        GaController.getInstance(QuavolixFramework.getContext()).sendEvent("/bbj_znsb_sb", params)
    }

    /**
     * 网络改变监听事件
     */
    fun onEventMainThread(event: CodeEvent) {
        // Reacts to every CodeEvent regardless of its code. On Wi-Fi it does nothing; otherwise a
        // loading, non-forced download is paused and set back to idle, so a later startDownload
        // can begin again.
        LogUtil.log(LOG_TAG, "NetChangeEvent event = ${event.code}")
        if (NetworkUtils.isNetworkAvailable(QuavolixFramework.getContext()) && NetworkUtils.isWifi(QuavolixFramework.getContext())) {
            return
        }
        if (downloadState == STATE_LOADING && !TextUtils.isEmpty(downloadUrl) && !forceMode) {
            LogUtil.log(LOG_TAG, "net change stop download task")
            DownloadManager.getInstance(QuavolixFramework.getContext()).pauseTask(downloadUrl)
            downloadState = STATE_IDLE
        }
    }


}
