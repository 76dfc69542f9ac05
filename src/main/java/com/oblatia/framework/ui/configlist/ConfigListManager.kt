/*
 * requestConfig reads the stored version and submits a background task that fetches the list. The
 * task writes the response string and its version only when the server sends a new, non-empty
 * version. Whatever the outcome, the task's finally clears the in-flight flag and passes
 * getConfigData to each callback. checkVersion starts a request when a given version differs from
 * the stored one, and getConfigData prefers the in-memory copy over storage.
 */
package com.oblatia.framework.ui.configlist

import com.oblatia.framework.app.AppContext
import com.oblatia.framework.app.FrameworkProxy
import com.oblatia.framework.storage.MMKVStore
import com.oblatia.framework.ui.interceptor.HostConfig
import com.oblatia.sdk.common.http.mountain.MountainClient
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.StringUtils
import org.json.JSONObject
import java.util.Collections

/**
 * Fetches the config list over HTTP and keeps the newest response in memory and in an MMKVStore.
 * Registered callbacks are notified after every request attempt.
 */
class ConfigListManager {
    /**
     * Set on the calling thread and cleared only in the task's finally, so a second requestConfig
     * while a fetch is running returns at once.
     */
    private var requesting = false
    private var cachedData: String? = null

    private val storage by lazy { MMKVStore(AppContext.getContext(), "config_new_list") }
    private val tag = "ConfigListManager"
    private val dataKey = "config_new_list_data"
    private val versionKey = "config_new_list_version"

    private var callbacks: List<OnRequestCallBack?> =
        Collections.synchronizedList(ArrayList<OnRequestCallBack>())

    fun requestConfig() {
        if (requesting) return
        requesting = true

        val version = getStoredVersion()

        val commonHost = HostConfig.applyHostMapping(HostConfig.getCommonHost())
        // With a stored version the server receives it as a query parameter, e.g.
        // /v2/conf_list?version=7; with none the plain path is used.
        val path = version?.let {
            "/v2/conf_list?version=$it"
        } ?: "/v2/conf_list"

        TaskManager.getInstance().submit("request_config") {
            try {
                val uid = FrameworkProxy.getInstance().getUserId()
                // With no user id the request is skipped, but finally still clears the flag and
                // dispatches the current config data.
                if (uid <= 0) {
                    LogUtil.log(tag, "当前无用户ID，不进行请求")
                    return@submit
                }
                val httpResult = MountainClient.createInstance(commonHost, null)
                    .newRequest()
                    .method("GET")
                    .path(path)
                    .build()
                    .execute()

                if (httpResult == null) {
                    LogUtil.log(tag, "httpResult为空，无需更新")
                    return@submit
                }
                val code = httpResult.response.code
                // Codes 200 through 400 inclusive count as a response; anything else is logged and
                // skipped.
                if (code in 200..400) {
                    val responseStr = httpResult.body
                    if (StringUtils.isEmpty(responseStr)) {
                        LogUtil.log(tag, "请求结果为空，无需更新")
                        return@submit
                    }
                    LogUtil.log(tag, "reqeustConfig 成功：$responseStr")
                    val responseJson = JSONObject(responseStr)
                    val dataJson = responseJson.optJSONObject("data")
                    // A data object that is absent or serialises to {} leaves the stored config
                    // untouched.
                    if (dataJson == null || StringUtils.isEmpty(dataJson.toString()) || StringUtils.isEqual(
                            dataJson.toString(),
                            "{}"
                        )
                    ) {
                        LogUtil.log(tag, "data为空，无需更新")
                        return@submit
                    }

                    val newVersion = dataJson.optString("version")
                    if (StringUtils.isEmpty(newVersion)) {
                        LogUtil.log(tag, "服务端未下发版本，不更新:$responseStr")
                        return@submit
                    }
                    // A matching version writes nothing. Callbacks then receive the config data
                    // held in memory or, after a restart, in storage.
                    if (!StringUtils.isEmpty(version) && StringUtils.isEqual(version, newVersion)) {
                        LogUtil.log(tag, "版本一样，无需更新")
                        return@submit
                    }
                    // The whole response is stored, not just its data object, so readers must
                    // start from data, as ConfigHelper does.
                    storage.putString(dataKey, responseStr)
                    storeVersion(newVersion)
                    // Setting memory after storage lets getConfigData return the new string in
                    // this process without another storage read.
                    cachedData = responseStr
                    LogUtil.log(tag, if (StringUtils.isEmpty(version)) "保存configlist:$responseStr" else "版本有更新 保存configlist:$responseStr")
                } else {
                    LogUtil.log(tag, "请求失败，code非法$code，无需更新")
                    return@submit
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                requesting = false
                dispatchToCallbacks(getConfigData())
            }
        }
    }

    fun checkVersion(currentVersion: String?) {
        try {
            // An empty version does nothing; otherwise any difference starts a request, e.g.
            // current 5 against stored 4, or any value when nothing is stored yet.
            if (StringUtils.isEmpty(currentVersion)) return
            val storedVersion = getStoredVersion()
            if (!StringUtils.isEqual(currentVersion, storedVersion)) {
                requestConfig()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getConfigData(): String? {
        // Memory wins. After a restart cachedData is null until a successful fetch, so the stored
        // string is served instead, and null when nothing was ever saved.
        return cachedData ?: storage.getString(dataKey, null)
    }

    private fun storeVersion(version: String) {
        try {
            storage.putString(versionKey, version)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun getStoredVersion(): String? {
        return try {
            storage.getString(versionKey, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    // ==================== 回调管理 ====================

    fun addCallback(callback: OnRequestCallBack) {
        try {
            if (callback !in callbacks) {
                // The plus operator on this List property assigns a new list holding the old
                // entries and the callback; the membership check keeps a callback from being added
                // twice.
                callbacks += callback
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun removeCallback(callback: OnRequestCallBack) {
        try {
            if (callback in callbacks) {
                callbacks -= callback
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun dispatchToCallbacks(data: String?) {
        try {
            callbacks.forEach { cb ->
                try {
                    cb?.onResult(data)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    interface OnRequestCallBack {
        fun onResult(data: String?)
    }
}
