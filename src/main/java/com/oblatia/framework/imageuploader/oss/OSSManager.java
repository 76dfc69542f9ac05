package com.oblatia.framework.imageuploader.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.oblatia.framework.http.DataParser;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads files to Aliyun OSS (the served SDK) with the STS token the app's server hands out:
 * requestUploadToken asks the server for it, initOssClient opens the OSS client for the token's
 * endpoint, and the upload calls start an asynchronous put (or resumable upload) whose task can be
 * cancelled.
 */
public class OSSManager {
    private static final int MAX_RETRIES = 2;

    private final Context context;
    private final ProtocolParams httpConfig;
    private final OSSClientConfig clientConfig;
    private String endpoint;

    public OSSManager(Context context, ProtocolParams httpConfig) {
        this(context, httpConfig, new OSSClientConfig(context));
    }

    public OSSManager(Context context, ProtocolParams httpConfig, OSSClientConfig clientConfig) {
        this.context = context;
        this.httpConfig = httpConfig;
        this.clientConfig = clientConfig;
    }

    /** The endpoint the next uploads go to; the client config's when empty. */
    public void initOssClient(String endpoint) {
        this.endpoint = StringUtils.isEmpty(endpoint) ? clientConfig.getEndpoint() : endpoint;
    }

    public int getRetryCount() {
        return MAX_RETRIES;
    }

    /**
     * Asks the app's server for an upload token for fileName; the result holds the reply envelope
     * with an OSSTokenResult as data.
     */
    public HttpResult requestUploadToken(HttpHelper httpHelper, String fileName, int mediaType, HashMap<String, Object> extra) {
        try {
            Map<String, String> query = new HashMap<>();
            query.put("file_name", fileName);
            query.put("type", String.valueOf(mediaType));
            if (extra != null) {
                for (Map.Entry<String, Object> e : extra.entrySet()) {
                    query.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            HttpResult result = httpHelper.execute(OssApi.UPLOAD.getUrl(), HttpParams.TYPE_GET, httpConfig, new HttpParams(query));
            if (result != null && result.isSuccess() && result.getResult() != null) {
                result.setResult(new DataParser<>(OSSTokenResult.class).parseData(result.getResult().toString()));
            } else if (result != null) {
                result.setSuccess(false);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private OSSClient client(OSSFederationToken token) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setMaxErrorRetry(MAX_RETRIES);
        return new OSSClient(context.getApplicationContext(), endpoint == null ? clientConfig.getEndpoint() : endpoint,
                new OSSStsTokenCredentialProvider(token), conf);
    }

    private static String bucketOr(String bucket, String fallback) {
        return StringUtils.isEmpty(bucket) ? fallback : bucket;
    }

    /** An avatar: put with the avatar callback of the client config. */
    public OSSAsyncTask uploadFileAvatar(String fileName, String filePath, UploadParams params, String bucket,
                                         OSSFederationToken token, OSSProgressCallback progress, OSSCompletedCallback completed) {
        return put(fileName, filePath, bucket, token, clientConfig.getAvatarCallbackUrl(), progress, completed);
    }

    /** A file of mediaType: put with the token's OSS callback (the client config's when empty). */
    public OSSAsyncTask uploadFileWithCustomToken(String fileName, String filePath, int mediaType, String bucket,
                                                  OSSFederationToken token, String ossCallback,
                                                  OSSProgressCallback progress, OSSCompletedCallback completed) {
        return put(fileName, filePath, bucket, token,
                StringUtils.isEmpty(ossCallback) ? clientConfig.getCallbackUrl() : ossCallback, progress, completed);
    }

    /** A large file: a resumable upload that keeps its progress records in the cache folder. */
    public OSSAsyncTask uploadFileResumable(String fileName, String filePath, int mediaType, String bucket,
                                           OSSFederationToken token, OSSProgressCallback progress, OSSCompletedCallback completed) {
        File records = new File(context.getCacheDir(), "oss_record");
        records.mkdirs();
        ResumableUploadRequest request = new ResumableUploadRequest(bucketOr(bucket, clientConfig.getBucket()),
                clientConfig.getDirPrefix() + fileName, filePath, records.getAbsolutePath());
        request.setProgressCallback(progress);
        return client(token).asyncResumableUpload(request, completed);
    }

    private OSSAsyncTask put(String fileName, String filePath, String bucket, OSSFederationToken token, String callbackUrl,
                             OSSProgressCallback progress, OSSCompletedCallback completed) {
        PutObjectRequest request = new PutObjectRequest(bucketOr(bucket, clientConfig.getBucket()),
                clientConfig.getDirPrefix() + fileName, filePath);
        if (!StringUtils.isEmpty(callbackUrl)) {
            Map<String, String> callback = new HashMap<>();
            callback.put("callbackUrl", callbackUrl);
            callback.put("callbackBody", "filename=${object}&size=${size}");
            request.setCallbackParam(callback);
        }
        request.setProgressCallback(progress);
        return client(token).asyncPutObject(request, completed);
    }
}
