/*
 * Checks a server for a newer bundle for each app key, answers callers with the path of a cached
 * bundle, and downloads a new package when the server supplies a full URL. checkForUpdateWithType
 * works out the cache paths and keeps one UpdateTask per key in taskMap. It either answers from
 * that task or starts requestUpdate, which runs createUpdateTask through TaskRunner to call the
 * endpoint, parse the reply and hand off to startDownload. Every result reaches callers through
 * notifyListeners. This class never removes entries from taskMap, so later checks for a key reuse
 * its first task.
 */
package com.oblatia.framework.ui.codepush

import android.text.TextUtils
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.task.TaskRunner
import com.oblatia.framework.ui.producer.ReactPageContract
import com.oblatia.sdk.common.http.mountain.HttpRequest
import com.oblatia.sdk.common.http.mountain.MountainClient
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.StringUtils
import java.io.File
import java.util.HashMap
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

/**
 * CodePush更新管理器（支持全量更新和增量更新）
 *
 * 主要功能：
 * - 检查版本更新
 * - 下载更新包
 * - 管理更新任务状态
 *
 * @property cacheDir 缓存目录路径
 * @property taskMap 更新任务映射表（key:appKey, value:更新任务）
 */
class CodePushManager {

    /**
     * Picks the external cache directory if present, otherwise the internal one; it is read once,
     * so every key's bundles share this root for the life of the singleton.
     */
    private val cacheDir: String = if (AppContext.getContext().externalCacheDir != null) {
        AppContext.getContext().externalCacheDir!!.absolutePath
    } else {
        AppContext.getContext().cacheDir.absolutePath
    }

    // 更新任务映射表
    private val taskMap = HashMap<String, UpdateTask>()

    companion object {
        const val bundlePath = "/index.android.bundle"
        private const val logTag = "CodePushManager"

        const val typeFull = 0
        const val typeDiff = 1

        // 线程安全的单例
        val instance: CodePushManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CodePushManager() }
    }

    /**
     * 更新类型（全量/增量）
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PushType

    /**
     * 检查全量更新（默认全量更新）
     *
     * @param appKey 应用唯一标识
     * @param listener 检查结果回调
     */
    fun checkForUpdate(appKey: String, listener: CheckListener) {
        checkForUpdateWithType(typeFull, appKey, listener)
    }

    /**
     * 检查指定类型的更新
     *
     * @param type 更新类型（全量/增量）
     * @param appKey 应用唯一标识
     * @param listener 检查结果回调
     */
    fun checkForUpdateWithType(
        @PushType type: Int,
        appKey: String, listener: CheckListener) {
        // 参数校验
        if (TextUtils.isEmpty(appKey)) {
            // An empty key is rejected before any path or task is created.
            listener.onError("appkey不能为空")
            return
        }

        // 生成文件路径
        val oldMd5 = CodePushFiles.md5(appKey)
        // All old paths are keyed by the md5 that CodePushFiles returns for this key; an empty md5
        // makes isBundleReady report false.
        val oldZipPath = CodePushFiles.zipPath(cacheDir, appKey, oldMd5)
        val oldCachePath = CodePushFiles.cachePath(cacheDir, appKey, oldMd5)
        val appCacheDir = CodePushFiles.cacheDir(cacheDir, appKey)

        // 检查文件是否存在
        val isExist = isBundleReady(appKey, oldMd5, oldZipPath, oldCachePath)

        // A repeat check for the same key sends no new request and is answered from the existing
        // task.
        if (taskMap.containsKey(appKey)) {
            // 已有更新任务在进行中
            val updateTask = taskMap[appKey]
            if (null != updateTask) {
                handleCachedResult(updateTask, isExist, listener, oldCachePath)
            }
        } else {
            // 新建更新任务
            CodePushFiles.prepare(appKey)
            // The task must be stored before requestUpdate runs, because requestUpdate reads it
            // back from taskMap with a non-null assertion.
            taskMap[appKey] = UpdateTask(type, appKey, appCacheDir, isExist, oldZipPath, oldCachePath, listener)
            requestUpdate(appKey, oldMd5, isExist)
        }
    }

    /**
     * 处理已缓存的检查结果
     */
    private fun handleCachedResult(
        task: UpdateTask,
        isExist: Boolean,
        listener: CheckListener,
        oldCachePath: String
    ) {
        when {
            // A bundle on disk plus a task that has already answered (silent update or finished)
            // gives an immediate success. A missing bundle is an error even while a download runs.
            // Otherwise the listener waits for notifyListeners.
            isExist && (task.isSilentUpdate || task.isFinished) -> {
                // 文件存在且满足条件，直接回调成功
                invokeCallback(task, listener, oldCachePath)
            }
            !isExist -> {
                // 文件不存在
                listener.onError("没有找到zip文件")
            }
            else -> {
                // 加入回调列表等待结果
                task.listeners.add(listener)
            }
        }
    }

    /**
     * 执行回调（根据更新类型处理）
     */
    private fun invokeCallback(task: UpdateTask, listener: CheckListener, cachePath: String) {
        // Both types produce the same path. For example, cache path ".../abc" gives
        // ".../abc/index.android.bundle". Any other type value gets no callback at all.
        when (task.type) {
            typeFull -> {
                listener.onSuccess(cachePath + bundlePath)
            }

            typeDiff -> {
                listener.onSuccess(cachePath + bundlePath)
            }
        }
    }

    /**
     * 检查bundle文件是否就绪
     * 校验缓存文件是否有效
     */
    private fun isBundleReady(appKey: String, md5: String, oldZipPath: String, oldCachePath: String): Boolean {
        // An empty md5 returns false without clearing; a missing zip or cache path triggers
        // CodePushFiles.clear for the key.
        if (TextUtils.isEmpty(md5)) return false

        val zipFile = File(oldZipPath)
        val cacheFile = File(oldCachePath)
        val result = zipFile.exists() && cacheFile.exists()
        if (!result) CodePushFiles.clear(appKey, "")
        return result
    }

    /**
     * 通知所有监听者更新结果
     */
    private fun notifyListeners(task: UpdateTask?, cachePath: String, state: String?, success: Boolean) {
        // The task is marked finished even on failure, so a later check that finds a bundle on
        // disk succeeds at once.
        TaskRunner.post {
            task?.let {
                it.isFinished = true
                val listeners = it.listeners
                listeners.forEach { listener ->
                    if (success) {
                        invokeCallback(it, listener, cachePath)
                    } else {
                        listener.onError(state)
                    }
                }
                // Empties the task's list, so each queued listener is notified at most once.
                it.listeners.removeAll(listeners)
            }
        }
    }

    /**
     * 发起更新请求
     *
     * @param appKey 应用标识
     * @param md5 客户端本地md5
     * @param isMd5 是否存在本地文件
     */
    private fun requestUpdate(appKey: String, md5: String, isMd5: Boolean) {
        val updateTask = taskMap[appKey]
        TaskRunner.postWithScope {
            setTag("request_rn_zip_diff")
            setTask(createUpdateTask(appKey, isMd5, md5, updateTask!!))
        }
    }

    /**
     * 创建更新检查任务
     */
    private fun createUpdateTask(
        appKey: String,
        isMd5: Boolean, md5: String, updateTask: UpdateTask
    ): () -> Unit {
        return task@{
            try {
                // 网络请求
                val response = buildRequest(appKey, isMd5, md5).build().execute()
                // With no usable response, success equals isMd5. Callers with a local bundle get
                // the old path; the others get the error text.
                if (null == response || TextUtils.isEmpty(response.getBody())) {
                    // 网络请求失败，返回旧版本
                    notifyListeners(updateTask, updateTask.oldCachePath, "网络请求失败", isMd5)
                    return@task
                }

                // 解析响应数据
                val data = JSONObject(response.getBody()).optJSONObject("data")
                val fullUrl = data.optString("full_url")
                val diffUrl = data.optString("diff_url")
                val newMd5 = data.optString("md5")
                val isUpgrade = data.optInt("upgrade")

                // 设置任务信息
                updateTask.md5 = newMd5
                updateTask.newZipFilePath = CodePushFiles.zipPath(cacheDir, appKey, newMd5)
                updateTask.newCacheDir = CodePushFiles.cachePath(cacheDir, appKey, newMd5)

                // 处理静默更新
                if (isMd5 && (isUpgrade == 1 || StringUtils.isEqual(md5, newMd5))) {
                    updateTask.isSilentUpdate = true
                    LogUtil.log(logTag, "静默更新，返回旧版本:" + updateTask.oldCachePath)
                    notifyListeners(updateTask, updateTask.oldCachePath, "", isMd5)
                    if (StringUtils.isEqual(md5, newMd5)) {
                        LogUtil.log(logTag, "已经是最新版本:" + updateTask.newCacheDir)
                        return@task
                    }
                }

                // 保存下载链接
                updateTask.fullUrl = fullUrl
                updateTask.diffUrl = diffUrl

                // 检查下载链接有效性
                if (TextUtils.isEmpty(updateTask.fullUrl)) {
                    LogUtil.log(logTag, "full_url为空，下载失败")
                    notifyListeners(updateTask, "", "full_url为空，下载失败", false)
                    return@task
                }

                // 开始下载
                startDownload(updateTask, appKey, newMd5)

            } catch (e: Exception) {
                e.printStackTrace()
                // Exceptions are reported like a network failure, falling back to the old path
                // when a local bundle exists.
                notifyListeners(updateTask, updateTask.oldCachePath, "发生异常:" + e.message, isMd5)
            }
        }
    }

    /**
     * 开始文件下载
     */
    private fun startDownload(updateTask: UpdateTask, appKey: String, newMd5: String) {
        // The downloader reports through this callback.
        val downloader = CodePushDownloader(updateTask, object : ReactPageContract.ReactPageCallback {
            override fun onException(cacheDir: String, e: Exception) {
                notifyListeners(updateTask, "", e.message, false)
            }

            override fun onFinish(cache: String) {
                // Success is re-checked on disk with the new md5 paths, so a download that ends
                // without the zip or the cache directory is reported as an error.
                val isReady = isBundleReady(appKey, newMd5, updateTask.newZipFilePath, updateTask.newCacheDir)
                notifyListeners(updateTask, updateTask.newCacheDir, "流程结束但文件不存在", isReady)
            }
        })
        downloader.produce(null)
    }

    /**
     * 构建更新请求
     */
    private fun buildRequest(appKey: String, isMd5: Boolean, md5: String): HttpRequest {
        LogUtil.log(logTag, "请求codepush更新，appkey=$appKey")

        // 构建基础请求
        val request = MountainClient
            .getInstance("https://data.example", null)
            .newRequest()
            .path("/v2/codepush/update_check")
            .param("appKey", appKey)
            .method("GET")

        // 条件参数
        if (isMd5) request.param("md5", md5)

        return request
    }
}
