/*
 * Uploads local files to OSS object storage in two steps: requestToken fetches temporary STS
 * credentials through TaskRunner, then an OSS upload starts with an OSSFederationToken built from
 * them. requestToken retries a failed token request up to three more times unless the
 * disable_oss_opt door status is on, and it stores the number of retries in the HttpResult error
 * code, which later becomes each result's partSize. If the token response lists the file name as
 * already existing, success is reported at once and no upload starts. OSS progress and completion
 * reach the caller's listener through UploadProgressCallback and UploadCompletedCallback, by way
 * of an UploadCallbackWrapper. The wrapper passes successes straight on. When a failure keeps
 * autoResume set and the disableOblatiaUpload config is off, it first retries the file through
 * OblatiaFileUploader and posts that outcome on the main thread.
 */
package com.oblatia.framework.imageuploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.imageuploader.oblatia.OblatiaFileUploader;
import com.oblatia.framework.imageuploader.model.TaskHandle;
import com.oblatia.framework.imageuploader.model.UploadOptions;
import com.oblatia.framework.imageuploader.oss.OSSClientConfig;
import com.oblatia.framework.imageuploader.oss.OSSManager;
import com.oblatia.framework.imageuploader.oss.OSSTokenResult;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.summer.IConfig;
import com.oblatia.framework.summer.IDoor;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * oss图床图片上传
 */

public class OSSImageUploader extends BaseImageUploader {
    /**
     * log TAG
     */
    private static final String LOG_TAG = "OSSImageUploader";

    /**
     * Holds the application context, not the caller's context; OSSManager and the
     * disableOblatiaUpload config lookup both read it.
     */
    private Context context;

    /**
     * http配置解析器
     */
    private ProtocolParams httpConfig;
    /**
     * Built lazily by getOssManager and used only by requestToken to fetch tokens; every upload
     * builds its own OSSManager instead.
     */
    private OSSManager ossManager;

    private OSSManager getOssManager() {
        if (ossManager == null) {
            ossManager = new OSSManager(context, httpConfig);
        }
        return ossManager;
    }


    /**
     * Both arguments must be non-null, otherwise a RuntimeException is thrown before any field is
     * set; only the http config is kept from the builder.
     */
    public OSSImageUploader(Context context, ImageUploadConfigBuilder config) {
        if (context == null) {
            throw new RuntimeException("context can not be null");
        }
        if (config == null) {
            throw new RuntimeException("ImageUploaderConfig can not be null");
        }
        this.context = context.getApplicationContext();
        httpConfig = config.getHttpConfig();
    }

    /**
     * Takes the same path as uploadFileSingle but drops the returned TaskHandle.
     */
    @Override
    public void uploadFileOnce(UnUploadPicModel picModel, UploadParams params,
                               UploadListener callback) {
        this.uploadFileSingle(picModel, params, callback);
    }

    @Override
    public TaskHandle uploadFileWithRetry(final UnUploadPicModel picModel,
                                          final UploadParams params, final UploadListener callback) {
        // Returned at once with no task; setTask happens only later, once the token has arrived
        // and OSS has returned an upload task, so early holders see an empty handle.
        TaskHandle taskHandle = new TaskHandle();
        // Every later success, failure and progress from the token step or OSS goes through this
        // wrapper, which can send a failure on to the fallback uploader.
        final UploadListener wrapper = createCallback(picModel, params, callback);
        // A null model, a blank file name or path, or null params fails at once: the error text
        // goes in fileMd5 and "0" in fileName, the same slots the other failure paths use.
        if (picModel == null || StringUtils.isEmpty(picModel.getStrFileName())
                || StringUtils.isEmpty(picModel.getStrFilePathName()) || params == null) {
            LogUtil.debug(LOG_TAG, "uploadFile params can not be null");
            if (callback != null) {
                UploadOptions options = new UploadOptions();
                options.setEnabled(false);
                options.setFileMd5("uploadFile params can not be null");
                options.setFileName("0");
                // Calls the raw callback rather than the wrapper, so this validation failure never
                // reaches the fallback upload.
                callback.onFail(options);
            }
            return taskHandle;
        }
        // Sets IMAGE only when neither mediaType nor the numeric retryCount type is given; this
        // changes the caller's params object, which later uploads with the same params also see.
        if (params.getMediaType() == null && params.getRetryCount() == 0) {
            params.setMediaType(ImageUploaderMediaType.IMAGE);
        }
        // onFinish below runs only after requestToken has accepted a successful response with
        // business code 0 and non-null data; token failures go from requestToken straight to
        // wrapper.
        requestToken(params, picModel, new TaskRunner.TaskCallback() {
            @Override
            public void onFinish(Object result) {
                try {
                    HttpResult mHttpResult = (HttpResult) result;
                    // If retries happened, requestToken has overwritten the error code with their
                    // count, e.g. 1 when the first request failed and the first retry succeeded;
                    // the count is passed on as partSize.
                    int retryCount = mHttpResult.getErrorCode();
                    LogUtil.info(LOG_TAG, "tokenRetry Count: " + retryCount);
                    LingganDataWrapper<OSSTokenResult> dataWrapper = (LingganDataWrapper<OSSTokenResult>) mHttpResult.getResult();
                    OSSTokenResult tokenResult = dataWrapper.data;
                    String mAccessKeyId = tokenResult.getAccessKeyId();
                    String mAccessKeySecret = tokenResult.getAccessKeySecret();
                    String mSecurityToken = tokenResult.getSecurityToken();
                    String mExpiration = tokenResult.getExpiration();
                    // When this returns true, handleExistingFile has already sent progress 100 and
                    // onSuccess, so no OSS client is built and the handle stays empty.
                    if (handleExistingFile(tokenResult, picModel, wrapper, retryCount)) {
                        // 文件已存在，直接回调成功
                        return;
                    }
                    // Bucket and endpoint from the token replace the client config defaults only
                    // when they are non-empty.
                    OSSClientConfig clientConfig = new OSSClientConfig(context);
                    if (!TextUtils.isEmpty(tokenResult.getBucketName()))
                        clientConfig.setBucket(tokenResult.getBucketName());//设置bucket
                    if (!TextUtils.isEmpty(tokenResult.getEndpoint()))
                        clientConfig.setEndpoint(tokenResult.getEndpoint());//设置endpoint

                    // A new manager for this upload, bound to this token's client config, separate
                    // from the lazily built token manager.
                    OSSManager sManager = new OSSManager(context, httpConfig, clientConfig);
                    sManager.initOssClient(tokenResult.getEndpoint());

                    OSSFederationToken token = new OSSFederationToken(
                            mAccessKeyId,
                            mAccessKeySecret,
                            mSecurityToken,
                            mExpiration);
                    // Avatar uploads pass the whole params to uploadFileAvatar; other uploads pass
                    // the numeric media type and the token's ossCallback to
                    // uploadFileWithCustomToken.
                    if (params.isAvatarUpload()) {
                        OSSAsyncTask task = sManager.uploadFileAvatar(picModel.getStrFileName(), picModel.getStrFilePathName(),
                                params,
                                tokenResult.getBucketName(),
                                token, new UploadProgressCallback(picModel, wrapper),
                                new UploadCompletedCallback(sManager, picModel, wrapper, tokenResult, retryCount));
                        // taskHandle is an effectively final local and is never null here; the
                        // check matters only when the manager returns no task.
                        if (task != null && taskHandle != null) {
                            taskHandle.setTask(task);
                        }
                    } else {
                        int mediaTypeValue = getMediaTypeValue(params);
                        OSSAsyncTask task = sManager.uploadFileWithCustomToken(picModel.getStrFileName(), picModel.getStrFilePathName(),
                                mediaTypeValue, tokenResult.getBucketName(),
                                token,
                                tokenResult.getOssCallback(),
                                new UploadProgressCallback(picModel, wrapper),
                                new UploadCompletedCallback(sManager, picModel, wrapper, tokenResult, retryCount));
                        if (task != null && taskHandle != null) {
                            taskHandle.setTask(task);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (wrapper != null) {
                        UploadOptions uploadOptions = new UploadOptions();
                        uploadOptions.setEnabled(false);
                        uploadOptions.setLegacyToken(picModel.getStrFilePathName());
                        // The prefix lets these failures be told apart from "getTokenFail" and
                        // from OSS exception messages in fileMd5.
                        uploadOptions.setFileMd5("oss_ssts部分异常:" + (e != null ? e.getMessage() : ""));
                        uploadOptions.setFileName("0");
                        wrapper.onFail(uploadOptions);
                    }
                }
            }

            @Override
            public Object onExcute() {
                return null;
            }
        }, wrapper);
        return taskHandle;
    }

    /**
     * Starts one independent upload per entry with the same params and callback, so the callback
     * gets one result per file in no set order. A null list returns an empty list and fires no
     * callback.
     */
    @Override
    public List<TaskHandle> uploadFilesWithResults(
            List<UnUploadPicModel> fileList, UploadParams params,
            UploadListener callback) {
        List<TaskHandle> handles = new ArrayList<>();
        if (fileList == null) {
            LogUtil.debug(LOG_TAG, "uploadFileList params can not be null");
            return handles;
        }
        for (UnUploadPicModel picModel : fileList) {
            // uploadFileWithRetry always returns a handle, so entries that fail validation still
            // get one and the list matches the input size.
            TaskHandle handle = uploadFileWithRetry(picModel, params, callback);
            if (null != handle) {
                handles.add(handle);
            }
        }
        return handles;
    }

    /**
     * Unlike uploadFileWithRetry, params may be null (getMediaTypeValue then gives IMAGE) and
     * avatar mode is ignored. It always uses the resumable upload on a manager without the token's
     * client config, and on exceptions it reports the token retry count in partSize.
     */
    @Override
    public TaskHandle uploadFileSingle(final UnUploadPicModel picModel,
                                       final UploadParams params, final UploadListener callback) {
        TaskHandle taskHandle = new TaskHandle();
        final UploadListener wrapper = createCallback(picModel, params, callback);
        if (picModel == null || StringUtils.isEmpty(picModel.getStrFileName())
                || StringUtils.isEmpty(picModel.getStrFilePathName())) {
            LogUtil.debug(LOG_TAG, "uploadFile params can not be null");
            if (callback != null) {
                UploadOptions options = new UploadOptions();
                options.setEnabled(false);
                options.setFileMd5("uploadFile params can not be null");
                options.setFileName("0");
                callback.onFail(options);
            }
            return taskHandle;
        }
        if (params != null && params.getMediaType() == null && params.getRetryCount() == 0) {
            params.setMediaType(ImageUploaderMediaType.IMAGE);
        }

        this.requestToken(params, picModel, new TaskRunner.TaskCallback() {
            @Override
            public void onFinish(Object result) {
                // Declared before the try so the catch can report how many token retries happened;
                // it stays 0 if the cast fails first.
                int retryCount = 0;
                try {
                    HttpResult mHttpResult = (HttpResult) result;
                    retryCount = mHttpResult.getErrorCode();
                    LingganDataWrapper<OSSTokenResult> dataWrapper = (LingganDataWrapper<OSSTokenResult>) mHttpResult.getResult();
                    OSSTokenResult tokenResult = dataWrapper.data;
                    String mAccessKeyId = tokenResult.getAccessKeyId();
                    String mAccessKeySecret = tokenResult.getAccessKeySecret();
                    String mSecurityToken = tokenResult.getSecurityToken();
                    String mExpiration = tokenResult.getExpiration();
                    if (handleExistingFile(tokenResult, picModel, wrapper, retryCount)) {
                        // 文件已存在，直接回调成功
                        return;
                    }
                    // A local manager for this upload; it shadows the field, which is kept for
                    // token requests.
                    OSSManager ossManager = new OSSManager(context, httpConfig);
                    ossManager.initOssClient(tokenResult.getEndpoint());
                    OSSFederationToken token = new OSSFederationToken(
                            mAccessKeyId,
                            mAccessKeySecret,
                            mSecurityToken,
                            mExpiration);
                    OSSProgressCallback mProgressCallback = new UploadProgressCallback(picModel, wrapper);
                    int mediaTypeValue = getMediaTypeValue(params);
                    // The bucket comes from the token, the endpoint was given to initOssClient
                    // above, and the completed callback keeps this manager so its retry count can
                    // be read later.
                    OSSAsyncTask task = ossManager.uploadFileResumable(picModel.getStrFileName(), picModel.getStrFilePathName(), mediaTypeValue,
                            tokenResult.getBucketName(),
                            token, mProgressCallback,
                            new UploadCompletedCallback(ossManager, picModel, wrapper, tokenResult, retryCount));
                    if (task != null && taskHandle != null) {
                        taskHandle.setTask(task);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (wrapper != null) {
                        UploadOptions uploadOptions = new UploadOptions();
                        uploadOptions.setEnabled(false);
                        uploadOptions.setLegacyToken(picModel.getStrFilePathName());
                        uploadOptions.setPartSize(retryCount);
                        uploadOptions.setFileMd5("oss_ssts部分异常：" + (e != null ? e.getMessage() : ""));
                        uploadOptions.setFileName("0");
                        wrapper.onFail(uploadOptions);
                    }
                }

            }

            @Override
            public Object onExcute() {
                return null;
            }
        }, wrapper);
        return taskHandle;
    }

    /**
     * Each upload gets its own wrapper, which holds the model and params that a fallback upload of
     * the same file needs.
     */
    private UploadListener createCallback(UnUploadPicModel picModel, UploadParams params, UploadListener callback) {
        return new UploadCallbackWrapper(picModel, params, callback);
    }

    /**
     * Same as uploadFileWithRetry but drops the returned handle.
     */
    @Override
    public void uploadFile(UnUploadPicModel picModel, UploadParams params, UploadListener callback) {
        uploadFileWithRetry(picModel, params, callback);
    }


    /**
     * Turns OSS byte counts into a whole percentage reported against the local file path.
     */
    private class UploadProgressCallback implements OSSProgressCallback {

        private UnUploadPicModel picModel;
        private UploadListener listener;

        public UploadProgressCallback(UnUploadPicModel picModel, UploadListener listener) {
            this.listener = listener;
            this.picModel = picModel;
        }

        @Override
        public void onProgress(Object request, long currentSize, long totalSize) {
            if (listener != null) {
                // Float division keeps the fraction: 512 of 2048 bytes gives 0.25 × 100 = 25. A
                // totalSize of 0 gives NaN, cast to 0, or Infinity, cast to Integer.MAX_VALUE.
                listener.onProcess(picModel.getStrFilePathName(), (int) ((currentSize / (totalSize * 1.0f)) * 100));
            }
        }
    }

    /**
     * Turns the OSS outcome into an UploadOptions result. errorCode holds the token retry count,
     * reported as partSize, and the upload manager's own retry count is reported as partCount.
     */
    private class UploadCompletedCallback implements OSSCompletedCallback {
        private UploadListener listener;
        private UnUploadPicModel picModel;
        private OSSTokenResult tokenResult;
        private OSSManager manager;
        private int errorCode = 0;

        public UploadCompletedCallback(OSSManager manager, UnUploadPicModel picModel, UploadListener listener, OSSTokenResult tokenResult, int retryCount) {
            this.listener = listener;
            this.picModel = picModel;
            this.tokenResult = tokenResult;
            this.errorCode = retryCount;
            this.manager = manager;
        }

        @Override
        public void onSuccess(OSSRequest request, OSSResult result) {
            // 上传成功 回调
            if (listener != null) {
                // The token's domain, bucket, endpoint and both callbacks are copied into the
                // legacy fields so the listener can see which target received the file.
                UploadOptions options = new UploadOptions();
                options.setEnabled(true);
                options.setLegacyHost(tokenResult.getDomain());
                options.setLegacyRegion(tokenResult.getBucketName());
                options.setLegacyPath(tokenResult.getEndpoint());
                options.setLegacyKey(tokenResult.getAvatarCallback());
                options.setLegacyBucket(tokenResult.getOssCallback());
                options.setPartSize(errorCode);
                options.setPartCount(manager.getRetryCount());
                options.setLegacyToken(picModel.getStrFilePathName());
                // The public URL is the domain (or the endpoint if the domain is null), plus "/"
                // when missing, plus the object name: domain "host" and file "a.jpg" give
                // "host/a.jpg", returned in contentType.
                String domain = tokenResult.getDomain() != null ? tokenResult.getDomain() : tokenResult.getEndpoint();
                if (!domain.endsWith("/"))
                    domain += "/";
                domain += picModel.getStrFileName();
                options.setContentType(domain);
                listener.onSuccess(options);
            }
        }

        @Override
        public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
            // Forwards to notifyFailure together with both retry counts; cancellation is handled
            // there.
            notifyFailure(listener, picModel, request, clientException, serviceException, errorCode, manager.getRetryCount());
        }
    }

    /**
     * 文件已存在于oss时直接回调成功
     */
    private boolean handleExistingFile(OSSTokenResult tokenResult, UnUploadPicModel picModel, UploadListener listener, int retryCount) {
        try {
            // false here means the upload goes ahead as usual: there is no list or no name to
            // match.
            if (tokenResult == null || tokenResult.getExistedFiles() == null || picModel == null || picModel.getStrFileName() == null)
                return false;
            String[] existedFiles = tokenResult.getExistedFiles();
            for (String token : existedFiles) {
                // Exact, case-sensitive match on the object name. A null entry throws, which is
                // caught below, and the method then returns false so the upload proceeds.
                if (token.equals(picModel.getStrFileName())) {
                    if (listener != null) {
                        // Progress 100 is sent before success so the listener sees a finished
                        // upload, although no bytes were sent.
                        listener.onProcess(picModel.getStrFilePathName(), 100);
                        UploadOptions options = new UploadOptions();
                        options.setEnabled(true);
                        options.setLegacyHost(tokenResult.getDomain());
                        options.setLegacyRegion(tokenResult.getBucketName());
                        options.setLegacyPath(tokenResult.getEndpoint());
                        options.setLegacyKey(tokenResult.getAvatarCallback());
                        options.setLegacyBucket(tokenResult.getOssCallback());
                        options.setPartSize(retryCount);
                        options.setLegacyToken(picModel.getStrFilePathName());
                        String domain = tokenResult.getDomain() != null ? tokenResult.getDomain() : tokenResult.getEndpoint();
                        if (!domain.endsWith("/"))
                            domain += "/";
                        domain += picModel.getStrFileName();
                        options.setContentType(domain);
                        listener.onSuccess(options);
                    }
                    // Returns true even with no listener, so the caller still skips the upload.
                    return true;
                }
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        return false;
    }

    /**
     * 获取文件类型值
     */
    public static int getMediaTypeValue(UploadParams object) {
        // Order of choice: an explicit mediaType first, then a non-zero retryCount used as the raw
        // type value, then IMAGE. E.g. mediaType null with retryCount 3 returns 3, and null params
        // return IMAGE's value.
        if (null == object) {
            return ImageUploaderMediaType.IMAGE.value();
        }

        int mediaTypeValue = ImageUploaderMediaType.IMAGE.value();
        if (null != object.getMediaType()) {
            mediaTypeValue = object.getMediaType().value();
        } else if (object.getRetryCount() != 0) {
            mediaTypeValue = object.getRetryCount();
        }
        return mediaTypeValue;
    }

    /**
     * 请求上传token，失败时重试
     *
     * @param object   上传参数
     * @param model    上传model
     * @param callback 成功回调
     * @param listener 失败回调
     */
    private void requestToken(final UploadParams object, final UnUploadPicModel model,
                              final TaskRunner.TaskCallback callback, final UploadListener listener) {
        // TaskRunner gets onExcute, which performs the token requests and returns an HttpResult,
        // and onFinish, which checks that result before handing it to callback.
        TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result;
                // With the disable_oss_opt status on, only one request is made. Otherwise a failed
                // first request is followed by up to three retries 100 ms apart, so at most four
                // requests in all.
                boolean optVersion = ProtocolInterpreter.getDefault().create(IDoor.class).getStatus(AppContext.getContext(), "disable_oss_opt");
                int retryCount = 0;
                if (optVersion) {
                    result = getOssManager().requestUploadToken(new HttpHelper(), model.getStrFileName(), getMediaTypeValue(object), model.getExtraQueryParams());
                } else {
                    result = getOssManager().requestUploadToken(new HttpHelper(), model.getStrFileName(), getMediaTypeValue(object), model.getExtraQueryParams());
                    if (result == null || !result.isSuccess()) {
                        for (int i = 0; i < 3; i++) {
                            retryCount++;
                            LogUtil.info(LOG_TAG, "oss_sts重试次数：" + retryCount);
                            try {
                                Thread.sleep(100);
                            } catch (Exception pE) {
                                pE.printStackTrace();
                            }
                            result = getOssManager().requestUploadToken(new HttpHelper(), model.getStrFileName(), getMediaTypeValue(object), model.getExtraQueryParams());
                            // Stops at the first success; retryCount then holds the number of
                            // retries made, 1 to 3.
                            if (result != null && result.isSuccess()) {
                                break;
                            }
                        }
                    }
                }
                // A null result is replaced by an empty HttpResult so the retry count can still be
                // attached and reported by onFinish.
                if (result == null) {
                    result = new HttpResult();
                }
                // The HTTP error code is overwritten only when retries happened; the upload paths
                // read it as the retry count.
                if (retryCount > 0) {
                    result.setErrorCode(retryCount);
                }
                return result;
            }

            @Override
            public void onFinish(Object object) {
                HttpResult fileResult = (HttpResult) object;
                // First failure path: no result, not successful, or no data. It is reported as
                // "getTokenFail" with fileName "0" and the retry count in partSize; autoResume is
                // not changed, so the wrapper may try the fallback.
                if (fileResult == null || !fileResult.isSuccess() || fileResult.getResult() == null || ((LingganDataWrapper) fileResult.getResult()).data == null) {
                    if (listener != null) {
                        UploadOptions options = new UploadOptions();
                        options.setEnabled(false);
                        options.setFileMd5("getTokenFail");
                        options.setFileName("0");
                        options.setPartSize(fileResult != null ? fileResult.getErrorCode() : 0);
                        options.setLegacyToken(model != null ? model.getStrFilePathName() : "");
                        listener.onFail(options);
                    }
                    LogUtil.error(LOG_TAG, "请求token失败");
                    return;
                }
                // Second failure path: the server answered but with a non-zero business code. Its
                // message and code go to fileMd5 and fileName, and autoResume is turned off so the
                // wrapper skips the fallback.
                if (fileResult != null && fileResult.getResult() != null && fileResult.isSuccess() && ((LingganDataWrapper) fileResult.getResult()).code != 0) {
                    if (listener != null) {
                        String msg = ((LingganDataWrapper) fileResult.getResult()).getMessage();
                        UploadOptions options = new UploadOptions();
                        options.setEnabled(false);
                        options.setFileMd5(msg);
                        options.setPartSize(fileResult != null ? fileResult.getErrorCode() : 0);
                        options.setFileName("" + ((LingganDataWrapper) fileResult.getResult()).code);
                        options.setLegacyToken(model != null ? model.getStrFilePathName() : "");
                        options.setAutoResume(false);
                        listener.onFail(options);
                    }
                    LogUtil.error(LOG_TAG, "请求token失败");
                    return;
                }
                // Only a token response that passed both checks reaches the caller's onFinish.
                if (callback != null) {
                    callback.onFinish(fileResult);
                }
            }
        });
    }

    /**
     * Same as uploadFilesWithResults but drops the handles.
     */
    @Override
    public void uploadFiles(List<UnUploadPicModel> fileList, UploadParams params, UploadListener callback) {
        uploadFilesWithResults(fileList, params, callback);
    }

    private boolean isCancelled(ClientException clientException) {
        return clientException != null && clientException.isCanceledException();
    }

    /**
     * Builds one failure result from whichever OSS exceptions are present. With a null listener
     * nothing happens, and an exception while building is only printed, so the listener then gets
     * no callback.
     */
    private void notifyFailure(UploadListener listener, UnUploadPicModel picModel, OSSRequest request, ClientException clientException, ServiceException serviceException, int retryCount, int partCount) {
        if (listener != null) {
            try {
                UploadOptions options = new UploadOptions();
                options.setEnabled(false);
                options.setPartSize(retryCount);
                options.setPartCount(partCount);
                options.setLegacyToken(picModel.getStrFilePathName());
                // Gathers message text: the client message, then ":" plus the service message; a
                // service exception alone with message "Denied" gives ":Denied".
                String errorCode = "";
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等 ,oss返回的异常
                    errorCode += clientException.getMessage();
                }
                if (serviceException != null) {
                    // 服务异常
                    options.setFileName(serviceException.getErrorCode() + ":" + serviceException.getRequestId());
                    errorCode += ":" + serviceException.getMessage();
                    LogUtil.debug(LOG_TAG, "ErrorCode:" + serviceException.getErrorCode());
                    LogUtil.debug(LOG_TAG, "RequestId:" + serviceException.getRequestId());
                    LogUtil.debug(LOG_TAG, "HostId:" + serviceException.getHostId());
                    LogUtil.debug(LOG_TAG, "RawMessage:" + serviceException.getRawMessage());
                    serviceException.printStackTrace();
                } else {
                    options.setFileName("0");
                }
                // When both exceptions are null the text is empty and becomes "unknown error".
                if (StringUtils.isEmpty(errorCode)) {
                    errorCode = "unknown error";
                }
                options.setFileMd5(errorCode);
                // A cancelled upload replaces the text with 取消上传 and turns off autoResume, so the
                // wrapper passes it on rather than uploading to the fallback.
                if (this.isCancelled(clientException)) {
                    options.setAutoResume(false);
                    options.setFileMd5("取消上传");
                }
                listener.onFail(options);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sits between every upload result and the caller's listener: success and progress pass
     * through unchanged, while failures may first be retried once through OblatiaFileUploader.
     */
    private class UploadCallbackWrapper implements UploadListener {
        private UnUploadPicModel picModel;
        private UploadListener delegate;
        private UploadParams params;

        public UploadCallbackWrapper(UnUploadPicModel picModel, UploadParams object, UploadListener callback) {
            this.picModel = picModel;
            this.params = object;
            this.delegate = callback;
        }

        @Override
        public void onSuccess(UploadOptions options) {
            if (delegate != null) {
                delegate.onSuccess(options);
            }
        }

        @Override
        public void onFail(final UploadOptions options) {
            boolean disableFallbackUpload = false;
            try {
                disableFallbackUpload = ProtocolInterpreter.getDefault().create(IConfig.class).getStatus(context, "disableOblatiaUpload");
            } catch (Exception pE) {
                pE.printStackTrace();
            }
            // The fallback runs only when the "disableOblatiaUpload" config is off and the failure
            // left autoResume set. Any error reading the config counts as not disabled.
            if (!disableFallbackUpload && options != null && options.isAutoResume()) {
                // uploadToFallback blocks until OblatiaFileUploader returns a URL, so on the main
                // thread it is sent to TaskManager; on any other thread it runs in place.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    TaskManager.getInstance().submit("uploadFileToOblaTiaDomain", new Runnable() {
                        @Override
                        public void run() {
                            uploadToFallback(options);
                        }
                    });
                } else {
                    uploadToFallback(options);
                }
            } else {
                // With the fallback disabled, autoResume off or null options, the failure goes to
                // the caller unchanged.
                if (delegate != null) {
                    delegate.onFail(options);
                }
            }
        }

        @Override
        public void onProcess(String pLocationPath, int pPercent) {
            if (delegate != null) {
                delegate.onProcess(pLocationPath, pPercent);
            }
        }

        /**
         * Treats an empty returned URL as failure and posts the outcome to the main thread through
         * a Handler, whichever thread the fallback ran on.
         */
        private void uploadToFallback(final UploadOptions options) {
            OblatiaFileUploader fallbackUploader = new OblatiaFileUploader(httpConfig);
            final String url = fallbackUploader.uploadFile(picModel.getStrFileName(), picModel.getStrFilePathName(), getMediaTypeValue(params));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNotEmpty(url)) {
                        // Success reuses the OSS failure options: the error fields are cleared,
                        // the URL goes into contentType as with an OSS success, timeoutSeconds is
                        // set to 1 and maxRetries records the fallback uploader's retry count.
                        options.setEnabled(true);
                        options.setFileMd5(null);
                        options.setFileName(null);
                        options.setLegacyToken(picModel.getStrFilePathName());
                        options.setContentType(url);
                        options.setTimeoutSeconds(1);
                        options.setPartSize(options.getPartSize());
                        options.setPartCount(options.getPartCount());
                        options.setMaxRetries(fallbackUploader.getRetryCount());
                        if (delegate != null) {
                            delegate.onSuccess(options);
                        }
                    } else {
                        // The fallback's last message replaces the OSS error text only when it is
                        // non-empty; the other OSS failure details, including partSize and
                        // partCount, are kept.
                        if (fallbackUploader != null && !StringUtils.isEmpty(fallbackUploader.getLastMessage())) {
                            options.setFileMd5(fallbackUploader.getLastMessage());
                        }
                        options.setTimeoutSeconds(1);
                        options.setPartSize(options.getPartSize());
                        options.setPartCount(options.getPartCount());
                        options.setMaxRetries(fallbackUploader.getRetryCount());
                        if (delegate != null) {
                            delegate.onFail(options);
                        }
                    }
                }
            });

        }
    }
}
