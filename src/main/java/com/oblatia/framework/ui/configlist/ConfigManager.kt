/*
 * Fetches the /v2/conf_list configuration on a background task, stores the response body and its
 * version in key-value storage, and passes the current config to registered callbacks.
 * requestConfig sends the stored version and skips saving when the server returns that same
 * version; otherwise it saves the body, the version and an in-memory copy. getConfigList prefers
 * the in-memory copy and falls back to storage. refreshIfVersionChanged starts a request only for
 * a version that differs from the stored one, and a flag drops any request made while another is
 * still running.
 */
package com.oblatia.framework.ui.configlist

import com.oblatia.framework.docker.AppContextHolder
import com.oblatia.framework.docker.FrameworkDocker
import com.oblatia.framework.storage.KeyValueStorage
import com.oblatia.framework.ui.http.HostConfig
import com.oblatia.sdk.common.http.mountain.MountainHttpBuilder
import com.oblatia.sdk.common.task.TaskExecutor
import com.oblatia.sdk.core.LogUtils
import com.oblatia.sdk.core.StringUtils
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections

/**
 * 统一的配置表请求类
 * 主要用来管理/v2/conf_list这个接口的请求数据与保存
 */
class ConfigManager {

    private val logTag = "ConfigListManager"

    /**
     * Created lazily by openStore; every read and write in this class goes through that method.
     */
    private var store: KeyValueStorage? = null
    private val dataKey = "config_new_list_data"
    private val versionKey = "config_new_list_version"

    /**
     * addCallback and removeCallback replace this with a new list instead of changing it in place,
     * so notifyCallbacks iterates the list it read at its start.
     */
    private var callbacks: List<onRequestCallBack> =
        Collections.synchronizedList(ArrayList<onRequestCallBack>())

    /**
     * 返回这个configlist接口的返回结果
     */
    interface onRequestCallBack {
        fun onResult(result: String?)
    }

    fun requestConfig() {
        // 简单处理：用一个 requesting 标记，避免并发重复请求
        if (requesting) return
        requesting = true

        // Read once here, before the task runs; the comparison inside the task uses this captured
        // value.
        val storedVersion = getSotredVersion()
        var url = HostConfig.getApiHost()
        url = HostConfig.processUrl(url)
        var path = "/v2/conf_list"
        // With a stored version of 5 the path becomes /v2/conf_list?version=5; with none, no query
        // is sent.
        if (storedVersion != null) {
            path += "?version=$storedVersion"
        }

        TaskExecutor.getInstance().submit("request_config", Runnable {
            try {
                val docker = FrameworkDocker.getInstance()
                // Returns early when there is no positive user id; the finally block still clears
                // the flag and notifies callbacks with the current config.
                if (docker.getUserId() <= 0) {
                    LogUtils.log(logTag, "当前无用户ID，不进行请求")
                    return@Runnable
                }

                val result = MountainHttpBuilder.create(url, null)
                    .request()
                    .method("GET")
                    .path(path)
                    .build()
                    .execute()

                if (result == null) {
                    LogUtils.log(logTag, "httpResult为空，无需更新")
                    return@Runnable
                }

                val code = result.getResponse().getCode()
                // Any code from 200 through 400 inclusive continues; every other code ends the
                // task without saving.
                if (code !in 200..400) {
                    LogUtils.log(logTag, "请求失败，code非法${code}，无需更新")
                    return@Runnable
                }

                val resultData = result.getBody()
                if (StringUtils.isNull(resultData)) {
                    LogUtils.log(logTag, "请求结果为空，无需更新")
                    return@Runnable
                }

                LogUtils.log(logTag, "reqeustConfig 成功：$resultData")

                val json = JSONObject(resultData)
                val data = json.optJSONObject("data")
                // A missing data object, or one that serializes to an empty object, ends the task
                // without saving.
                if (data == null || StringUtils.isNull(data.toString()) || StringUtils.isEqual(
                        data.toString(),
                        "{}"
                    )
                ) {
                    LogUtils.log(logTag, "data为空，无需更新")
                    return@Runnable
                }

                val versionHttp = data.optString("version")
                if (StringUtils.isNull(versionHttp)) {
                    LogUtils.log(logTag, "服务端未下发版本，不更新:$resultData")
                    return@Runnable
                }

                // 版本相同直接返回
                if (!StringUtils.isNull(storedVersion)) {
                    if (StringUtils.isEqual(storedVersion, versionHttp)) {
                        LogUtils.log(logTag, "版本一样，无需更新")
                        return@Runnable
                    } else {
                        // 版本有更新，直接保存新的配置
                        openStore()?.putString(dataKey, resultData)
                        saveVersion(versionHttp)
                        cachedData = resultData
                        LogUtils.log(logTag, "版本有更新 保存configlist:$resultData")
                        return@Runnable
                    }
                } else {
                    // 本地没有版本，直接保存
                    openStore()?.putString(dataKey, resultData)
                    saveVersion(versionHttp)
                    cachedData = resultData
                    LogUtils.log(logTag, "保存configlist:$resultData")
                }
            } catch (e: Exception) {
                // Parse and network exceptions land here; the finally block then still resets
                // requesting and notifies the callbacks.
                e.printStackTrace()
            } finally {
                // cachedData is set only by a save in this session, so callbacks read through
                // getConfigList, which falls back to the stored data.
                requesting = false
                // 请求结束后回调给业务方
                notifyCallbacks(getConfigList())
            }
        })
    }

    /**
     * 用传入的version来对比，
     * 如果和本地缓存的version不一样，就刷新configlist接口，请求后会更新本地缓存内容
     */
    fun refreshIfVersionChanged(version: String?) {
        try {
            if (StringUtils.isNull(version)) {
                return
            }
            val storedVersion = getSotredVersion()
            // A null stored version counts as different, so the first non-empty version triggers
            // requestConfig, which itself returns at once while another request is running.
            if (!StringUtils.isEqual(version, storedVersion)) {
                requestConfig()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 返回configlist接口的返回数据
     */
    fun getConfigList(): String? {
        // Until something is saved in this session cachedData is null, so the stored body is
        // returned; the result is null when neither exists.
        return cachedData ?: openStore()?.getString(dataKey, null)
    }

    private fun saveVersion(version: String) {
        try {
            // Exceptions from the write are printed and swallowed, so callers never see a failed
            // save.
            openStore()?.putString(versionKey, version)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null when nothing is stored or the read throws; requestConfig then sends no version
     * and saves any versioned response.
     */
    private fun getSotredVersion(): String? {
        return try {
            openStore()?.getString(versionKey, null)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Opens the config_new_list storage on first use and returns the same instance afterwards.
     */
    private fun openStore(): KeyValueStorage? {
        if (store == null) {
            store = KeyValueStorage(AppContextHolder.getContext(), "config_new_list")
        }
        return store
    }

    private var cachedData: String? = null

    /**
     * Set at the start of requestConfig and cleared in the task's finally block.
     */
    private var requesting = false

    fun addCallback(callback: onRequestCallBack) {
        try {
            // The contains check keeps duplicates out, so each callback is notified at most once
            // per request.
            if (!callbacks.contains(callback)) {
                callbacks = callbacks.plus(callback)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun removeCallback(callback: onRequestCallBack) {
        try {
            if (callbacks.contains(callback)) {
                callbacks = callbacks.minus(callback)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs from inside the submitted task; each callback has its own try block, so one that throws
     * does not stop the others.
     */
    private fun notifyCallbacks(result: String?) {
        try {
            for (callback in callbacks) {
                if (callback != null) {
                    try {
                        callback.onResult(result)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
