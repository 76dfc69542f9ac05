/*
 * Takes image files (single paths, models or lists), checks each one, optionally records it in an
 * UploadCache, and hands it to a lazily built OSSImageUploader as either a single upload or an
 * upload with retry. Results come back through listener wrappers (BatchUploadListener,
 * TaskUploadListener). These send analytics events, remove or reset cache rows, notify the
 * caller's SimpleUploadCallback and UploadListener, and update ProgressTracker and StatusTracker
 * entries keyed by the options' hashCode to report batch progress and completion. init must run
 * before any upload, because it supplies the context, config and cache; with a null context every
 * upload fails with the parameter error. Other entry points reset, retry or re-send cached rows,
 * and uploadCachedFiles first fetches per-file tokens over HTTP inside an AsyncTask.
 */
package com.oblatia.framework.imageuploader;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.oblatia.framework.imageuploader.model.TaskHandle;
import com.oblatia.framework.imageuploader.model.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.API;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.summer.IStat;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.StorageUtils2;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 图片上传
 */
public class ImageUploader {
    private static final String TAG = "ImageUploader";
    private Context context;
    /**
     * Set by setup, which rejects a null config or null headers; fetchTokens sends these headers
     * with its token request.
     */
    private ImageUploadConfigBuilder config;//初始化参数
    /**
     * Created by setup; holds queued models whose status field this class sets to 0 for waiting
     * and 1 for uploading.
     */
    private UploadCache cache; //缓存数据
    /**
     * Null until getUploader first builds it; setup nulls it so the next upload builds a new one
     * from the new context and config.
     */
    private BaseImageUploader uploader; //上传器

    /**
     * Assigned lazily by getInstance; because the field is public, reading it directly gives null
     * until getInstance has run once.
     */
    public static ImageUploader instance;//实例化对象

    /**
     * 获取单例
     */
    public static synchronized ImageUploader getInstance() {
        // The check runs inside a synchronized method, so concurrent first calls still create only
        // one instance.
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    /**
     * 初始化图片上传对象
     *
     * @param config 参数
     */
    public void init(Context context, ImageUploadConfigBuilder config) {
        // Calling init again replaces the context, config and cache, and discards any uploader
        // already built.
        setup(context, config);
    }

    private void setup(Context context, ImageUploadConfigBuilder config) {
        this.context = context;
        this.config = config;
        // The exception comes after context and config are already overwritten, so a failed
        // re-init keeps the old cache and uploader but holds the rejected config.
        if(this.config == null || this.config.getHeaders() == null){
            throw new RuntimeException("imageUploaderConfig params error");
        }
        cache = new UploadCache(this.context);
        // Without this reset, a later getUploader would keep using an uploader built from the
        // previous context and config.
        uploader = null; //每次初始化都重置上传器
    }

    @Deprecated
    public void initNoOp(Context context, ImageUploadConfigBuilder config) {
    }

    @Deprecated
    public void releaseNoOp(Context context, ImageUploadConfigBuilder config) {
    }

    /**
     * 构建上传器
     *
     * @return 上传器
     */
    private BaseImageUploader getUploader() {
        if (uploader == null) {
            uploader = new OSSImageUploader(context, config);
        }
        return uploader;
    }

    /**
     * 区分选择uploader
     *
     * @return 上传器
     */
    private BaseImageUploader selectUploader(UploadParams option) {
        //如果当前传参不是七牛模式，直接走oss模式；
        if (option != null && option.getUploaderType() == ImageupLoaderType.QINIU.value()) {
            // Every branch returns the same getUploader() result, so the uploader type in the
            // options does not change which uploader runs.
            return getUploader();
        } else if (option != null && option.getUploaderType() == ImageupLoaderType.OSS.value()) {
            return getUploader();
        } else {
            return getUploader();
        }
    }

    /**
     * 开始上传
     *
     * @param files    文件列表
     * @param options  上传配置信息
     * @param callback 回调接口
     */
    @Deprecated
    public void uploadFiles(final List<UnUploadPicModel> files, final UploadParams options, final SimpleUploadCallback callback) {
        uploadFilesForResult(files, options, callback, null);
    }

    /**
     * 开始上传
     *
     * @param files    文件列表
     * @param options  上传配置信息
     * @param callback 回调接口
     */
    @Deprecated
    public List<TaskHandle> uploadFilesForResult(final List<UnUploadPicModel> files, final UploadParams options, final SimpleUploadCallback callback) {
        // Passing a null BatchCallback means no progress or status tracking is registered for
        // these files.
        return uploadFilesForResult(files, options, callback, null);
    }


    @Deprecated
    public void uploadFiles(final List<UnUploadPicModel> files, final UploadParams options, final SimpleUploadCallback callback, BatchCallback batchCallback) {
        uploadFilesForResult(files, options, callback, batchCallback);
    }

    /**
     * 开始上传
     *
     * @param files    文件列表
     * @param options  上传配置信息
     * @param callback 回调接口
     */
    @Deprecated
    public List<TaskHandle> uploadFilesForResult(final List<UnUploadPicModel> files, UploadParams options, final SimpleUploadCallback callback, BatchCallback batchCallback) {
        // Collects one handle per file passed to uploadModelInternal; an empty list is returned
        // when there is nothing to upload.
        final List<TaskHandle> handles = new ArrayList<>();
        if (files == null || files.size() == 0) {  //获取不到文件列表
            if (callback != null) {
                // Empty or null input gives exactly one failure, with an empty path, code "0" and
                // an empty message, and no tracker entries.
                callback.onFail("", "0", "");
            }
            return handles;
        }
        if (options == null) {
            // The trackers are keyed by options.hashCode(), so all files in this call share one
            // key, and so do calls that pass the same options object.
            options = UploadParams.newBuilder().build();
        }
        if (null != batchCallback) {
            // Registers every file path under the batch key. Completion is later detected when
            // StatusTracker has a result for all of them, and listeners update it with
            // result.getLegacyToken() as the path, so those values must match these paths.
            List<String> filenames = new ArrayList<>();
            for (UnUploadPicModel item : files) {
                filenames.add(item.getStrFilePathName());
            }
            ProgressTracker.getInstance().register(options.hashCode(), filenames);
            StatusTracker.getInstance().register(options.hashCode(), filenames);
        }

        for (UnUploadPicModel item : files) {
            // Each file is validated and started independently; a null handle from the uploader is
            // dropped rather than added.
            TaskHandle handle = uploadModelInternal(item, options, callback, batchCallback, null);
            if (handle != null) {
                handles.add(handle);
            }

        }
        return handles;
    }

    /**
     * 开始上传
     *
     * @param files    文件列表
     * @param options  上传配置信息
     * @param listener 上传监听
     */
    @Deprecated
    public void uploadFilesWithListener(final List<UnUploadPicModel> files, final UploadParams options, final UploadListener listener) {
        uploadFilesForResultWithListener(files, options, listener, null);
    }

    @Deprecated
    public void uploadFilesWithListener(final List<UnUploadPicModel> files, final UploadParams options, final UploadListener listener, BatchCallback batchCallback) {
        uploadFilesForResultWithListener(files, options, listener, batchCallback);
    }

    /**
     * Same flow as uploadFilesForResult, except results go to the UploadListener and the
     * SimpleUploadCallback passed on is always null.
     */
    public List<TaskHandle> uploadFilesForResultWithListener(final List<UnUploadPicModel> files, final UploadParams options, final UploadListener listener, BatchCallback batchCallback) {
        final List<TaskHandle> handles = new ArrayList<>();
        if (files == null || files.size() == 0) {  //获取不到文件列表
            if (listener != null) {
                // The empty-list failure reuses UploadOptions fields the same way reportFailure
                // does: the MD5 field carries the message and the file-name field carries the code
                // "0".
                UploadOptions uploadOptions = new UploadOptions();
                uploadOptions.setEnabled(false);
                uploadOptions.setFileMd5("uploadFile list can not be null");
                uploadOptions.setFileName("0");
                listener.onFail(uploadOptions);
            }
            return handles;
        }
        // The parameter is final, so a local copy takes the default options when none are given.
        UploadParams tmpOptions = options;
        if (tmpOptions == null) {
            tmpOptions = UploadParams.newBuilder().build();
        }
        if (null != batchCallback) {
            List<String> filenames = new ArrayList<>();
            for (UnUploadPicModel item : files) {
                filenames.add(item.getStrFilePathName());
            }
            ProgressTracker.getInstance().register(tmpOptions.hashCode(), filenames);
            StatusTracker.getInstance().register(tmpOptions.hashCode(), filenames);
        }

        for (UnUploadPicModel item : files) {
            TaskHandle handle = uploadModelInternal(item, tmpOptions, null, batchCallback, listener);
            if (handle != null) {
                handles.add(handle);
            }
        }
        return handles;
    }

    /**
     * 上传文件
     *
     * @param filePath 文件路径
     * @param options  上传配置信息
     * @param listener 上传回调借口
     */
    @Deprecated
    public void uploadFile(final String filePath, UploadParams options, final UploadListener listener) {
        UnUploadPicModel item = new UnUploadPicModel();
        item.setStrFilePathName(filePath);
        // Takes the last path segment as the name, e.g. "/sdcard/a/b.jpg" gives "b.jpg".
        String tmp = extractFileName(filePath);
        item.setStrFileName(tmp);
        if (options == null) {
            options = UploadParams.newBuilder().build();
        }
        // No batch callback is passed, so nothing is registered in the trackers, and the returned
        // handle is discarded.
        uploadModelInternal(item, options, null, null, listener);
    }

    /**
     * 上传文件
     *
     * @param filePath 文件路径
     * @param options  上传配置信息
     * @param listener 上传回调借口
     */
    public TaskHandle uploadFileForResult(final String filePath, UploadParams options, final UploadListener listener) {
        UnUploadPicModel item = new UnUploadPicModel();
        item.setStrFilePathName(filePath);
        String tmp = extractFileName(filePath);
        item.setStrFileName(tmp);
        if (options == null) {
            options = UploadParams.newBuilder().build();
        }
        // Same as uploadFile but returns the handle, which is a fresh TaskHandle when validation
        // fails.
        return uploadModelInternal(item, options, null, null, listener);
    }

    /**
     * 上传文件
     *
     * @param item     文件相关参数
     * @param options  上传配置信息
     * @param callback 回调接口
     */
    @Deprecated
    public void uploadModel(final UnUploadPicModel item, UploadParams options, final SimpleUploadCallback callback) {
        if (options == null) {
            options = UploadParams.newBuilder().build();
        }
        // A null options argument is replaced by builder defaults before it is used as a tracker
        // key.
        uploadModelInternal(item, options, callback, null, null);
    }

    /**
     * 上传文件
     *
     * @param item     文件相关参数
     * @param options  上传配置信息
     * @param callback 回调接口
     */
    @Deprecated
    public TaskHandle uploadModelForResult(final UnUploadPicModel item, UploadParams options, final SimpleUploadCallback callback) {
        if (options == null) {
            options = UploadParams.newBuilder().build();
        }
        return uploadModelInternal(item, options, callback, null, null);
    }

    /**
     * 上传文件
     *
     * @param item     文件相关参数
     * @param options  上传配置信息
     * @param callback 回调接口
     * @param listener 上传监听
     */
    @Deprecated
    public void uploadModelWithListener(final UnUploadPicModel item, UploadParams options, final SimpleUploadCallback callback, final UploadListener listener) {
        if (options == null) {
            options = UploadParams.newBuilder().build();
        }
        uploadModelInternal(item, options, callback, null, listener);
    }

    /**
     * 上传文件
     *
     * @param item     文件相关参数
     * @param options  上传配置信息
     * @param callback 回调接口
     * @param listener 上传监听
     */
    @Deprecated
    public TaskHandle uploadModelForResultWithListener(final UnUploadPicModel item, UploadParams options, final SimpleUploadCallback callback, final UploadListener listener) {
        if (options == null) {
            options = UploadParams.newBuilder().build();
        }
        return uploadModelInternal(item, options, callback, null, listener);
    }

    /**
     * 统一处理上传
     *
     * @param item     文件相关参数
     * @param options  上传配置信息
     * @param callback 回调接口
     * @param listener 上传监听
     */
    private TaskHandle uploadModelInternal(final UnUploadPicModel item, UploadParams options, final SimpleUploadCallback callback, BatchCallback batchCallback, final UploadListener listener) {
        // This default handle is returned whenever the upload is rejected or no uploader call
        // replaces it.
        TaskHandle handle = new TaskHandle();
        // Calling selectUploader here also builds the uploader as a side effect. A null item or
        // context fails with the parameter message, and the analytics event is sent.
        if (item == null || context == null || selectUploader(options) == null) {
            reportFailure(options.hashCode(), callback, listener, batchCallback,
                    item != null ? item.getStrFileName() : "",
                    item != null ? item.getStrFilePathName() : "",
                    "0", "参数为空",
                    OSSImageUploader.getMediaTypeValue(options), true);
            return handle;
        }
        // A non-empty tag overwrites the caller's item name; that name is then used in analytics
        // and, through fetchTokens, in the token scope.
        if (null != options && !StringUtils.isEmpty(options.getTag())) {
            item.setStrFileName(options.getTag());
        }

        //判断文件是否存在
        if (!StringUtils.isEmpty(item.getStrFilePathName())) {
            File imageFile = new File(item.getStrFilePathName());
            if (!imageFile.exists()) {
                reportFailure(options.hashCode(), callback, listener, batchCallback,
                        item != null ? item.getStrFileName() : "",
                        item != null ? item.getStrFilePathName() : "",
                        "0", "文件不存在",
                        OSSImageUploader.getMediaTypeValue(options), true);
                return handle;
            }
        }

        //先缓存文件
        if (options != null && options.isCompressEnabled()) {
            if (options.isCompressEnabled() && cache != null) {
                List<UnUploadPicModel> files = new ArrayList<>();
                files.add(item);
                item.status = 0;
                cache.save(files);
            }

            //开启缓存，或者未开启缓存但有网络且为wifi的情况
            if ((options.isCacheEnabled() && cache != null) || (!options.isCacheEnabled() && NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isWifi(context) && selectUploader(options) != null)) {
                // loadPending returns every pending row, not just this item, so one call can also
                // send files queued earlier. All rows are marked 1 and saved before any upload
                // starts.
                List<UnUploadPicModel> files = cache.loadPending();
                if (files != null) {
                    for (UnUploadPicModel picModel : files) {
                        picModel.status = 1; //标记为正在上传中
                    }
                    cache.save(files); //缓存上传中图片信息
                    for (UnUploadPicModel picModel : files) {
                        // In this branch, keep-original uploads use TaskUploadListener, which
                        // updates the cache and, through a BatchUploadListener, the batch
                        // trackers. The other path uses BatchUploadListener itself.
                        if (options.isKeepOriginal()) {//单张上传
                            // The returned handle is overwritten on each pass, so the caller gets
                            // the handle of the last model in the pending list.
                            handle = selectUploader(options).uploadFileSingle(picModel, options, new TaskUploadListener(picModel, options, callback, batchCallback, listener));
                        } else {
                            handle = selectUploader(options).uploadFileWithRetry(picModel, options, new BatchUploadListener(picModel, options, callback, batchCallback, listener));
                        }
                    }
                } else {
                    // No pending data means a failure without analytics. reportFailure already
                    // clears the trackers, so the finishTask that follows repeats the removal.
                    reportFailure(options.hashCode(), callback, listener, batchCallback,
                            item != null ? item.getStrFileName() : "",
                            item != null ? item.getStrFilePathName() : "",
                            "0", "无数据可以上传",
                            OSSImageUploader.getMediaTypeValue(options), false);
                    finishTask(options.hashCode());
                }
            } else {
                // When the conditions are not met the item stays cached with status 0, where
                // retryUnuploaded or uploadCachedFiles can pick it up.
                reportFailure(options.hashCode(), callback, listener, batchCallback,
                        item != null ? item.getStrFileName() : "",
                        item != null ? item.getStrFilePathName() : "",
                        "0", "不符合上传条件",
                        OSSImageUploader.getMediaTypeValue(options), false);
            }
        } else {
            // Without caching, any available network is enough; Wi-Fi is not required on this
            // path.
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (options != null && options.isKeepOriginal()) {//单张上传
                    handle = selectUploader(options).uploadFileSingle(item, options, new BatchUploadListener(item, options, callback, batchCallback, listener));
                } else {
                    handle = selectUploader(options).uploadFileWithRetry(item, options, new BatchUploadListener(item, options, callback, batchCallback, listener));
                }
            } else {
                // Offline uncached uploads fail right away and send the analytics event; nothing
                // is queued.
                reportFailure(options.hashCode(), callback, listener, batchCallback,
                        item != null ? item.getStrFileName() : "",
                        item != null ? item.getStrFilePathName() : "",
                        "0", "当前无网络",
                        OSSImageUploader.getMediaTypeValue(options), true);
            }
        }
        return handle;
    }

    /**
     * Sends one failure to every observer in this order: analytics, callback, listener, batch
     * callback. It then removes both tracker entries for the whole key, so a single early failure
     * ends tracking for every file in that batch. Exceptions from any observer are caught and
     * printed.
     */
    private void reportFailure(int hashcode,
                               SimpleUploadCallback callback,
                               UploadListener listener,
                               BatchCallback batchCallback,
                               String fileName,
                               String fileUri,
                               String fileMD5,
                               final String message,
                               int uploadType,
                               boolean reportGa) {
        try {
            if (reportGa) {
                reportUploadFailGa(
                        fileName,
                        fileUri,
                        fileMD5,
                        message,
                        "",
                        uploadType,
                        0,
                        0,
                        0,
                        0);
            }
            if (callback != null) {
                callback.onFail(fileUri, fileMD5, message);
            }
            if (listener != null) {
                // Field reuse follows the callback's argument order (path, code, message): the MD5
                // field holds the message, the file-name field holds the code, and the legacy
                // token holds the path.
                UploadOptions uploadOptions = new UploadOptions();
                uploadOptions.setEnabled(false);
                uploadOptions.setFileMd5(message);
                uploadOptions.setFileName(fileMD5);
                uploadOptions.setLegacyToken(fileUri);
                listener.onFail(uploadOptions);
            }
            if (null != batchCallback) {
                List<String> list = new ArrayList<>();
                // The batch callback receives a single-element list with just this file's path.
                list.add(fileUri);
                batchCallback.onComplete(list, fileMD5, message);
            }
            finishTask(hashcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the batch's progress and status entries; errors are caught so cleanup never throws
     * into the caller.
     */
    private void finishTask(int hashcode) {
        try {
            ProgressTracker.getInstance().remove(hashcode);
            StatusTracker.getInstance().remove(hashcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter names do not match the map keys they fill: httpsOrHttp goes to "ossChannel",
     * connctTimeOut to "tokenRetry", socketTimeOut to "ossRetry" and produceCount to "ecsRetry".
     * reportFailure passes 0 for all four and an empty host.
     */
    private void reportUploadFailGa(final String fileName,
                                    final String fileUri,
                                    final String fileMD5,
                                    final String errorMsg,
                                    final String hostName,
                                    final int uploadType,
                                    final int httpsOrHttp,
                                    final int connctTimeOut,
                                    final int socketTimeOut,
                                    final int produceCount) {
        // Runs on TaskManager, so the free-space and file-size lookups happen off the caller's
        // thread.
        TaskManager.getInstance().execute("handleGaUploadFail", new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("name", fileName == null ? "" : fileName);
                    map.put("uploadType", uploadType);
                    map.put("code", fileMD5 == null ? "" : fileMD5);
                    map.put("message", errorMsg == null ? "" : errorMsg);
                    map.put("domain", hostName == null ? "" : hostName);
                    // Adds the device's available storage at the time the task runs.
                    map.put("freeSpace", StorageUtils2.getAvailableStorageSize(context));
                    map.put("filePath", fileUri == null ? "" : fileUri);

                    if (!StringUtils.isEmpty(fileUri)) {
                        File tempFile = new File(fileUri);
                        // File size is added only when the path exists, so a missing file produces
                        // an event without "fileSize".
                        if (tempFile.exists()) {
                            map.put("fileSize", tempFile.length());
                        }
                    }

                    map.put("ossChannel", httpsOrHttp);
                    map.put("tokenRetry", connctTimeOut);
                    map.put("ossRetry", socketTimeOut);
                    map.put("ecsRetry", produceCount);

                    ProtocolInterpreter.getDefault().create(IStat.class).onEventGa("/oss_upload_fail", map);
                    LogUtil.info(TAG, "handleGaUploadFail :" + map.entrySet().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the failure report, this builds and sends the event on the calling thread.
     */
    private void reportUploadSuccessGa(UploadOptions result, String fileName, int mediaType) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", fileName == null ? "" : fileName);
            map.put("uploadType", mediaType);
            // The legacy token is treated as a local file path to look up the upload's size.
            String path = result.getLegacyToken() == null ? "" : result.getLegacyToken();
            if (!StringUtils.isEmpty(path)) {
                File tempFile = new File(path);
                if (tempFile.exists()) {
                    map.put("fileSize", tempFile.length());
                }
            }
            // UploadOptions getters are mapped to differently named keys: part size becomes
            // "tokenRetry", part count "ossRetry", max retries "ecsRetry" and timeout seconds
            // "ossChannel".
            map.put("tokenRetry", result.getPartSize());
            map.put("ossRetry", result.getPartCount());
            map.put("ecsRetry", result.getMaxRetries());
            map.put("ossChannel", result.getTimeoutSeconds());

            ProtocolInterpreter.getDefault().create(IStat.class).onEventGa("/oss_upload_success", map);
            LogUtil.info(TAG, "handleGaUploadSuccess :" + map.entrySet().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重试未上传的文件
     */
    public void retryUnuploaded() {
        // Cleans the cache in the background through TaskRunner, then re-uploads the surviving
        // rows in onFinish.
        try {
            TaskRunner.execute(context, "", new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    if (cache == null) {
                        return null;
                    }
                    // load returns every cached row whatever its status, unlike loadPending in
                    // uploadModelInternal.
                    List<UnUploadPicModel> files = cache.load();
                    if (files != null) {
                        //移除本地已不存在的文件
                        Iterator<UnUploadPicModel> iterator = files.iterator();
                        // Drops rows whose file is gone; rows with an empty path are kept.
                        while (iterator.hasNext()) {
                            UnUploadPicModel mode = iterator.next();
                            if (!StringUtils.isEmpty(mode.getStrFilePathName())) {
                                File imageFile = new File(mode.getStrFilePathName());
                                if (!imageFile.exists()) {
                                    iterator.remove();
                                }
                            }
                        }

                        // Resets status to waiting and clears the token, so TokenFetchTask treats
                        // every row as missing a token.
                        for (UnUploadPicModel mode : files) {
                            mode.status = 0;
                            mode.setStrToken("");
                        }
                    }

                    // Clearing and then replacing rewrites the cache so it holds exactly the
                    // surviving, reset rows.
                    cache.clear();
                    cache.replaceAll(files);
                    return files;
                }

                @Override
                public void onFinish(Object o) {
                    if (o != null) {
                        List<UnUploadPicModel> files = (List<UnUploadPicModel>) o;
                        // Re-sends through the deprecated callback path with a null callback, so
                        // results reach only the cache and analytics.
                        uploadFiles(files, UploadParams.newBuilder().setForceUpload(false).setShowProgress(true).build(), null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置上传中的文件为未上传
     */
    public void resetUnuploaded() {
        // Runs synchronously on the caller's thread; rows left as uploading (1) go back to waiting
        // (0) and keep their tokens.
        try {
            List<UnUploadPicModel> files = cache.load();
            if (files != null) {
                for (UnUploadPicModel mode : files) {
                    if (mode != null) {
                        mode.status = 0;
                    }
                }
                cache.clear();
                cache.replaceAll(files);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传缓存文件
     *
     * @param isForce  为true时不要求wifi
     * @param callback 回调接口
     */
    public void uploadCachedFiles(boolean isForce, SimpleUploadCallback callback) {
        // Does nothing offline, or off Wi-Fi unless isForce is true; a null cache throws and is
        // caught here.
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (isForce || NetworkUtils.isWifi(context)) {
                    List<UnUploadPicModel> list = cache.load();
                    if (list != null) {
                        if (list != null && list.size() > 0) {
                            // TokenFetchTask fetches any missing tokens in the background, then
                            // uploads from onPostExecute.
                            new TokenFetchTask(list, true, true, callback).execute();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written only through the private setCancelled; TokenFetchTask.handleResult checks it before
     * starting each file.
     */
    private boolean cancelled = false;

    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * 取消上传
     *
     * @param cancelled 是否取消
     */
    private void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 获取token
     */
    public boolean fetchTokens(List<UnUploadPicModel> files) {
        // Builds a comma-separated scope of non-empty file names with a trailing comma; e.g. names
        // "a.jpg", "" and "b.jpg" give "a.jpg,b.jpg,".
        try {
            StringBuilder scope = new StringBuilder();
            for (int i = 0; i < files.size(); i++) {
                if (!TextUtils.isEmpty(files.get(i).strFileName)) {
                    scope.append(files.get(i).strFileName);
                    scope.append(",");
                }
            }
            if (config.getHeaders() != null) {
                try {
                    // The scope is URL-encoded as UTF-8 and sent as a query parameter with the
                    // configured headers.
                    String url = API.QINIU_TOKEN_GET.getUrl() + "?scope=" + URLEncoder.encode(scope.toString(), "UTF-8");
                    HttpResult result = new HttpHelper().execute(url, 0, config.getHeaders(), null);
                    // Any successful response saves the files and returns true, even one with a
                    // null body that assigns no tokens. HTTP errors, I/O errors and other
                    // exceptions, including a null list, return false.
                    if (result.isSuccess()) {
                        if (result.getResult() != null) {
                            JSONArray array = new JSONArray(result.getResult().toString());
                            if (array.length() > 0) {
                                int j = 0;
                                // j walks the returned token array; e.g. names "a", "" and "b"
                                // with tokens ["t1","t2"] give a=t1 and b=t2, and files past the
                                // end of the array keep their old token.
                                for (int i = 0; i < files.size() && j < array.length(); i++) {
                                    // Tokens are assigned in order to the files with a non-empty
                                    // name, matching the order of the scope.
                                    if (!TextUtils.isEmpty(files.get(i).strFileName)) {
                                        files.get(i).strToken = array.getString(j++);
                                    }
                                }
                            }
                        }
                        // Persists the newly assigned tokens so later retries can reuse them.
                        cache.save(files);
                        return true;
                    }
                } catch (HttpException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 截取文件名称
     */
    private String extractFileName(String imagePath) {
        // An empty or null path returns "".
        try {
            if (TextUtils.isEmpty(imagePath)) {
                return "";
            }
            // split drops trailing empty strings, so "a/b/" gives "b". A path of only "/" gives an
            // empty array, whose index -1 throws, and the catch returns "".
            String[] imageUrls = imagePath.split("/");
            if (imageUrls != null) {
                imagePath = imageUrls[imageUrls.length - 1];
                LogUtil.debug("获取文件名为：" + imagePath);
                return imagePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //获取token
    private class TokenFetchTask extends AsyncTask<Void, Void, Integer> {
        /**
         * The list shared with fetchTokens, which writes tokens into these same model objects.
         */
        List<UnUploadPicModel> files;
        SimpleUploadCallback callback;
        private boolean forceCheck = true;

        public TokenFetchTask(List<UnUploadPicModel> files, boolean forceCheck, boolean isShowProgress, SimpleUploadCallback callback) {
            this.files = files;
            this.callback = callback;
            this.forceCheck = forceCheck;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return fetchTokensInBackground(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleResult(result);
        }

        //返回2可以上传，3获取token失败，0出现异常
        protected Integer fetchTokensInBackground(Void... params) {
            try {
                boolean tokenMissing = false;
                //检测是否有token
                if (files.size() > 0) {
                    for (UnUploadPicModel model : files) {
                        if (TextUtils.isEmpty(model.strToken)) {
                            tokenMissing = true;
                            break;
                        }
                    }
                }

                if (tokenMissing) {
                    //获取后返回状态
                    boolean isSuccess = fetchTokens(files);
                    if (isSuccess) {
                        return 2;  //正常返回
                    } else {
                        return 3;
                    }
                }
                // All tokens present, or an empty list, means uploading can start right away.
                return 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        //回调结果
        protected void handleResult(Integer state) {
            try {
                super.onPostExecute(state);
                switch (state) {
                    // On token failure, every file with a path gets onFail with empty code and
                    // message; nothing is uploaded.
                    case 3:
                        for (int i = 0; i < files.size(); i++) {
                            if (!TextUtils.isEmpty(files.get(i).strFilePathName)) {
                                if (callback != null) {
                                    callback.onFail(files.get(i).strFilePathName, "", "");
                                }
                            }
                        }
                        break;
                    case 2:
                        // Uploads each named file with default options plus progress shown;
                        // setting cancelled stops the loop before the remaining files. State 0
                        // reaches default and does nothing.
                        for (int i = 0; i < files.size(); i++) {  //循环判断是否中断上传
                            if (cancelled) {
                                break;
                            }
                            if (!TextUtils.isEmpty(files.get(i).strFileName)) {
                                uploadModel(files.get(i), UploadParams.newBuilder().setShowProgress(true).build(), callback);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used for keep-original uploads on the cache path. On top of the shared analytics and
     * callbacks, it removes or resets the file's cache row, and it delegates batch tracking to an
     * internal BatchUploadListener built with no callback or listener, so that helper only updates
     * the trackers.
     */
    private class TaskUploadListener implements UploadListener {
        private UnUploadPicModel model;
        private UploadParams options;
        private SimpleUploadCallback callback;
        private UploadListener listener;
        private BatchUploadListener tracker;

        public TaskUploadListener(UnUploadPicModel model, UploadParams options, final SimpleUploadCallback callback, final BatchCallback batchCallback, final UploadListener listener) {
            this.model = model;
            this.options = options;
            this.callback = callback;
            this.listener = listener;
            this.tracker = new BatchUploadListener(model, options, null, batchCallback, null);
        }

        @Override
        public void onSuccess(UploadOptions result) {
            // The null check guards only the analytics call; the lines after it read result
            // directly.
            if (result != null) {
                reportUploadSuccessGa(result,
                        model != null ? model.getStrFileName() : "",
                        OSSImageUploader.getMediaTypeValue(options));
            }
            //上传成功后删除缓存数据
            if (options.isCompressEnabled() && model != null && cache != null) {
                cache.remove(model);
            }
            if (callback != null) {
                // Always gives the callback the legacy token, while BatchUploadListener switches
                // to the content type when forceUpload is set.
                callback.onSuccess(result.getLegacyToken());
            }
            if (listener != null) {
                listener.onSuccess(result);
            }
            // Updates the batch status through the helper, which may fire onAllSuccess or
            // onComplete and clear the trackers.
            tracker.updateStatus(result.getLegacyToken(), true);
        }

        @Override
        public void onFail(UploadOptions result) {
            if (result != null) {
                reportUploadFailGa(
                        model != null ? model.getStrFileName() : "",
                        result.getLegacyToken(),
                        result.getFileName(),
                        result.getFileMd5(),
                        result.getLegacyHost(),
                        OSSImageUploader.getMediaTypeValue(options),
                        result.getTimeoutSeconds(),
                        result.getPartSize(),
                        result.getPartCount(),
                        result.getMaxRetries());
            }
            //失败时文件已不存在则删除缓存，否则重置为未上传
            if (options.isCompressEnabled() && model != null && cache != null) {
                // A row whose file is gone is deleted; otherwise, including rows with an empty
                // path, it goes back to waiting with no token, and only those two columns are
                // written.
                if (!StringUtils.isEmpty(model.getStrFilePathName()) && !new File(model.getStrFilePathName()).exists()) {
                    cache.remove(model);
                } else {
                    model.status = 0;
                    model.strToken = "";
                    cache.update(model, "status", "strToken");
                }
            }
            if (callback != null) {
                callback.onFail(result.getLegacyToken(), result.getFileName(), result.getFileMd5());
            }
            if (listener != null) {
                listener.onFail(result);
            }
            // A failure still counts toward batch completion, so the batch callback gets
            // onComplete once every file has a result.
            tracker.updateStatus(result.getLegacyToken(), false);
        }

        @Override
        public void onProcess(String token, int percent) {
            if (callback != null) {
                callback.onProgress(token, percent);
            }
            // Progress goes to the callback and the tracker only; the caller's UploadListener gets
            // no onProcess here. The tracker updates batch progress only when a BatchCallback was
            // given.
            tracker.onProcess(token, percent);
        }
    }

    /**
     * Ties one file's upload result to the caller's callback and listener and to the batch
     * trackers keyed by options.hashCode(). It removes the cache row on success but leaves it
     * unchanged on failure.
     */
    public class BatchUploadListener implements com.oblatia.framework.imageuploader.UploadListener {
        private UnUploadPicModel model;
        private SimpleUploadCallback callback;
        private BatchCallback progressListener;
        private com.oblatia.framework.imageuploader.UploadListener listener;
        private UploadParams options;

        public BatchUploadListener(UnUploadPicModel model, UploadParams options, final SimpleUploadCallback callback, final BatchCallback progressListener, final com.oblatia.framework.imageuploader.UploadListener listener) {
            this.model = model;
            this.callback = callback;
            this.progressListener = progressListener;
            this.options = options;
            this.listener = listener;
        }

        @Override
        public void onSuccess(UploadOptions result) {
            if (result != null) {
                reportUploadSuccessGa(result,
                        model != null ? model.getStrFileName() : "",
                        OSSImageUploader.getMediaTypeValue(options));
            }
            //上传成功后删除缓存数据
            if (options.isCompressEnabled() && model != null && cache != null) {
                cache.remove(model);
            }
            if (callback != null) {
                // With forceUpload set, the callback receives the result's content type instead of
                // its legacy token.
                if (options.isForceUpload()) {
                    callback.onSuccess(result.getContentType());
                } else {
                    callback.onSuccess(result.getLegacyToken());
                }
            }
            if (listener != null) {
                listener.onSuccess(result);
            }
            // Batch status is updated after the caller's callback and listener have run.
            updateStatus(result.getLegacyToken(), true);
        }

        @Override
        public void onFail(UploadOptions result) {
            // The analytics event uses the file name from the model, not from the result.
            if (result != null) {
                reportUploadFailGa(
                        model != null ? model.getStrFileName() : "",
                        result.getLegacyToken(),
                        result.getFileName(),
                        result.getFileMd5(),
                        result.getLegacyHost(),
                        OSSImageUploader.getMediaTypeValue(options),
                        result.getTimeoutSeconds(),
                        result.getPartSize(),
                        result.getPartCount(),
                        result.getMaxRetries());
            }
            if (callback != null) {
                callback.onFail(result.getLegacyToken(), result.getFileName(), result.getFileMd5());
            }
            if (listener != null) {
                listener.onFail(result);
            }
            // Failures feed the same status tracker, so the batch ends with onComplete rather than
            // onAllSuccess.
            updateStatus(result.getLegacyToken(), false);
        }

        /**
         * Forwards progress to all three observers; batch progress is updated only when a
         * BatchCallback was given.
         */
        @Override
        public void onProcess(String token, int percent) {
            if (callback != null) {
                callback.onProgress(token, percent);
            }
            if (progressListener != null) {
                updateProgress(token, percent);
            }
            if (listener != null) {
                listener.onProcess(token, percent);
            }
        }

        /**
         * Logic: on success, if every file succeeded it fires onAllSuccess; otherwise, if every
         * file has a result, it fires onComplete with the results and code "0". A failure fires
         * onComplete only once all files have finished. Each of these outcomes then clears the
         * trackers for the key.
         */
        private void updateStatus(String filePath, boolean isSuccess) {
            try {
                synchronized (this) {
                    LogUtil.debug(TAG, "===>updateStatus isSuccess:" + isSuccess + "====》filePath:" + filePath);
                    int key = options.hashCode();
                    StatusTracker.getInstance().updateStatus(key, filePath, isSuccess);
                    if (isSuccess) {
                        if (StatusTracker.getInstance().isAllSuccess(options.hashCode())) {
                            LogUtil.debug(TAG, "===>updateStatus 全部成功");
                            if (null != progressListener) {
                                progressListener.onAllSuccess();
                            }
                            finishTask(key);
                        } else if (StatusTracker.getInstance().isAllFinished(options.hashCode())) {
                            LogUtil.debug(TAG, "===>updateStatus 全部完成");
                            if (null != progressListener) {
                                progressListener.onComplete(StatusTracker.getInstance().getResults(options.hashCode()), "0", "");
                            }
                            finishTask(key);
                        }
                    } else if (StatusTracker.getInstance().isAllFinished(options.hashCode())) {
                        LogUtil.debug(TAG, "===>updateStatus 没有全部成功");
                        if (null != progressListener) {
                            progressListener.onComplete(StatusTracker.getInstance().getResults(options.hashCode()), "0", "");
                        }
                        finishTask(key);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void updateProgress(String filePath, int percent) {
            synchronized (this) {
                int key = options.hashCode();
                ProgressTracker.getInstance().updateProgress(key, filePath, percent);
                int currentCount = ProgressTracker.getInstance().getCurrentProgress(key);
                int totalCount = ProgressTracker.getInstance().getTotal(key);
                if (currentCount == totalCount) {
                    ProgressTracker.getInstance().remove(key);
                }
                // Overall percent of files done; e.g. 3 of 4 gives (int)(0.75 × 100) = 75. The
                // tracker entry is removed just before this once the counts are equal, but the
                // values read before removal still give 100.
                int process = (int) (currentCount / (totalCount * 1.0f) * 100);
                // Reached only from onProcess after its null check, so progressListener is
                // non-null here.
                progressListener.onProgress(process);
                LogUtil.debug(TAG, "===>currentProgress:" + currentCount + "===>totalProgress:" + totalCount + "==》hashCode：" + key + "==>process:" + process);
            }
        }
    }
}
