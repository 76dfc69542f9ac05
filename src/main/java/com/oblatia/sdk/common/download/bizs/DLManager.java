/*
 * Downloads files from URLs in two ways. The first runs asynchronously through the FileDownloader
 * library and reports lifecycle events to a DownloadCallback. The second is synchronous over
 * OkHttp: it probes the URL with HEAD (or GET after a 405), then fetches the body in byte-range
 * requests appended to one file. One lazily created shared instance holds the OkHttp client, a map
 * from URL to FileDownloader task id used by the pause methods, and an optional interceptor that
 * can take over a request. init must run before startDownload, which otherwise reports an error;
 * the synchronous path does not check it.
 */
package com.oblatia.sdk.common.download.bizs;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import cn.dreamtobe.filedownloader.OkHttp3Connection;
import com.oblatia.sdk.common.download.callback.DownloadCallback;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.HashUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * Download Manager
 */
public final class DLManager {

    private static final String TAG = "DLManager";

    private Context context;
    /**
     * Built lazily by getClient and used only by the synchronous path; FileDownloader gets its own
     * builder in init.
     */
    private OkHttpClient client;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile DLManager instance;
    /**
     * Keys are URLs and values are FileDownloader task ids. startDownload stores the newest id for
     * a URL and completed removes the entry. pauseTask looks up the same map, so it finds a task
     * only when the tag it gets equals a stored URL.
     */
    private HashMap<String, Integer> taskIds = new HashMap<>();

    /**
     * Set only at the end of init; startDownload returns early while it is false.
     */
    private boolean initialized = false;
    private onDownloadInterceptor interceptor;

    private DLManager(Context context) {
        this.context = context;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever argument they pass.
     */
    public static DLManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DLManager.class) {
                if (instance == null) {
                    instance = new DLManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * initialized becomes true only after both setup calls return, so an exception from either
     * leaves the manager uninitialized.
     */
    public void init(Application application) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(new OkHttp3Connection.Creator(client));
        FileDownloader.setup(application.getApplicationContext());
        this.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInterceptor(onDownloadInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * @param url               下载地址
     * @param dirPath           文件夹
     */
    public void startDownload(String url, String taskTag, String dirPath, String fileName, boolean forceReDownload, DownloadCallback downloadCallback) {
        try {
            if (!isInitialized()) {
                String msg = "还没初始化";
                Log.e(TAG, msg);
                if (downloadCallback != null) {
                    downloadCallback.onError("download sdk not init");
                }
                return;
            }
            if (interceptor != null) {
                // A true result ends the request here: no task is created, nothing is stored, and
                // this class sends the callback nothing.
                if (interceptor.shouldIntercept(url, taskTag, dirPath, fileName, forceReDownload, downloadCallback)) {
                    return;
                }
            }
            // Joined with a single "/", so dirPath "/sdcard/dl" and fileName "a.apk" give
            // "/sdcard/dl/a.apk".
            String downloadPath = dirPath + "/" + fileName;
            // start() returns the task id, which is stored in taskIds below so pauseDownload can
            // find it.
            final int downloadTaskId = FileDownloader.getImpl().create(url)
                    // 下载保存路径
                    .setPath(downloadPath)
                    // 自动重试3次
                    .setAutoRetryTimes(3)
                    .setForceReDownload(forceReDownload)
                    //最多回调20次进度
                    .setCallbackProgressTimes(20)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            LogUtils.log(TAG, "==>pending: " + "isMainThread:");
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                            LogUtils.log(TAG, "==>connected: " + "isMainThread:");
                            // On connection the callback gets onStart and then onConnect with 0,
                            // in that order.
                            if (downloadCallback != null) {
                                downloadCallback.onStart(fileName, url);
                            }
                            if (downloadCallback != null) {
                                downloadCallback.onConnect(0, url);
                            }
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            LogUtils.log(TAG, "==>progress soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes + "isMainThread:");
                            if (downloadCallback != null) {
                                // Computed in double arithmetic: 1,048,576 of 4,194,304 bytes
                                // gives 0.25 * 100 = 25. With totalBytes 0 the division yields NaN
                                // (cast to 0) or infinity (cast to Integer.MAX_VALUE).
                                int percent = (int) (soFarBytes * 1.0 / totalBytes * 100);
                                downloadCallback.onProgress(percent);
                            }
                        }

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {
                            LogUtils.log(TAG, "==>blockComplete" + "isMainThread:");

                        }

                        @Override
                        protected void retry(
                                final BaseDownloadTask task,
                                final Throwable ex, final int retryingTimes, final int soFarBytes) {
                            LogUtils.log(TAG, "==>retry" + "isMainThread:");
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            try {
                                LogUtils.log(TAG, "==>completed" + "filename" + task.getFilename() + " path:" + task.getPath() + " targetPath:" + task.getTargetFilePath() + "isMainThread:");
                                if (downloadCallback != null) {
                                    // The callback receives a File for the target path even when
                                    // it does not exist; the existence check only adds a log line.
                                    File file = new File(task.getTargetFilePath());
                                    if (file.exists()) {
                                        LogUtils.log(TAG, "==>completed file exites:" + file.length() + " isDir:" + file.isDirectory());
                                    }
                                    downloadCallback.onFinish(file);
                                    // The map cleanup and the unbinding happen only when a
                                    // callback was given; without one, the URL entry stays in
                                    // taskIds.
                                    if (taskIds.containsKey(url)) {
                                        taskIds.remove(url);
                                    }
                                    FileDownloader.getImpl().unBindServiceIfIdle();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            LogUtils.log(TAG, "==>paused" + "filename" + task.getFilename() + " path:" + task.getPath() + " targetPath:" + task.getTargetFilePath());
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            LogUtils.log(TAG, "==>error" + "isMainThread:");
                            if (downloadCallback != null) {
                                // An error with a null throwable is not passed to the callback.
                                if (e != null) {
                                    downloadCallback.onError(e.getMessage());
                                }
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            LogUtils.log(TAG, "==>warn" + "isMainThread:");
                        }
                    }).start();
            if (taskIds.containsKey(url)) {
                taskIds.remove(url);
            }
            // The newest task id for a URL replaces any earlier one, so pausing by URL acts on the
            // most recently started download.
            taskIds.put(url, downloadTaskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startDownloadAutoName(String url, String taskTag, String dirPath, boolean forceReDownload, DownloadCallback downloadCallback) {
        String fileName = generateFileName(url);
        startDownload(url, taskTag, dirPath, fileName, forceReDownload, downloadCallback);
    }

    /**
     * 无callback下载
     */
    public File downloadToFile(String url, String filePath, String fileName) throws Throwable {
        // Returns null for an empty path or name, for any Exception, and when saveResponse fails;
        // Throwables that are not Exceptions propagate to the caller.
        try {
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }
            if (TextUtils.isEmpty(fileName)) {
                return null;
            }
            File file = new File(filePath, fileName);
            // Any existing file is removed first, so each call writes a fresh file and never
            // resumes a partial one.
            if (file.exists()) {
                file.delete();
            }
            // Failures to create the directory or file are only logged; the later write then fails
            // inside the try and the method returns null.
            File fileParent = FileUtils.createDir(filePath);
            if (fileParent == null) {
                LogUtils.log(TAG, "创建文件夹失败:" + filePath);
            }
            File f = FileUtils.createFile(filePath, fileName);
            if (f == null || !f.exists()) {
                LogUtils.log(TAG, "创建文件失败:" + filePath + fileName);
            }
            Response headResponse = null;
            Call headCall = this.createHeadCall(url);
            headResponse = this.executeHeadCall(headCall);
            // A 405 means the server refused HEAD, so the probe is repeated as a GET. saveResponse
            // uses either response only for its status and Content-Length, and the finally closes
            // it.
            if (headResponse.code() == 405) {
                headResponse.close();
                Call redirectCall = this.createRedirectCall(url);
                Response redirectResponse = this.executeRedirectCall(redirectCall);
                try {
                    return saveResponse(redirectResponse, url, file);
                } finally {
                    redirectResponse.close();
                }
            } else {
                try {
                    return saveResponse(headResponse, url, file);
                } finally {
                    headResponse.close();
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 构造 http head 请求
     */
    private Call createHeadCall(String url) {
        OkHttpClient client = this.getClient();
        Request request = new Request.Builder().url(url).head().build();
        return client.newCall(request);
    }

    /**
     * 发起 http head 请求，并获得返回
     */
    private Response executeHeadCall(Call call) throws IOException {
        return call.execute();
    }

    /**
     * 响应405时重新构造 http 请求
     */
    private Call createRedirectCall(String url) {
        OkHttpClient client = this.getClient();
        Request request = new Request.Builder().url(url).get().build();
        return client.newCall(request);
    }

    /**
     * 发起重新构造的 http 请求，并获得返回
     */
    private Response executeRedirectCall(Call call) throws IOException {
        return call.execute();
    }

    /**
     * 无callback下载，自动生成文件名
     */
    public File downloadToFileAutoName(String url, String filePath, boolean forceReDownload) throws Throwable {
        // The name comes from generateFileName, and downloadToFile deletes any existing file of
        // that name before writing.
        String fileName = generateFileName(url);
        return downloadToFile(url, filePath, fileName);
    }

    /**
     * 获取url最后文件名
     */
    public static String getPathSuffix(String path) {
        return path.substring(path.lastIndexOf("/"));
    }

    private String generateFileName(String url) {
        try {
            if (url.contains(".apk")) {
                return HashUtils.hash(url) + ".apk";
            }
            String[] urls = url.split("\\?");
            if (urls != null && urls.length >= 2) {
                url = urls[0];
            }
            return HashUtils.hash(url) + "_" + getPathSuffix(url).replace("/", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The tag is looked up in the URL-keyed map, so it must equal the URL passed to startDownload.
     */
    public void pauseTask(String taskTag) {
        if (taskIds.containsKey(taskTag)) {
            int id = taskIds.get(taskTag);
            FileDownloader.getImpl().pause(id);
        }
    }

    public void pauseDownload(String url) {
        if (taskIds.containsKey(url)) {
            int id = taskIds.get(url);
            FileDownloader.getImpl().pause(id);
        }
    }

    /**
     * This goes through FileDownloader directly; entries in taskIds are left in place.
     */
    public void pauseAll() {
        try {
            FileDownloader.getImpl().pauseAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized so concurrent synchronous downloads share one client and do not build several.
     */
    private synchronized OkHttpClient getClient() {
        if (client == null) {
            //创建OkHttpClient.Builder对象
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //失败重试3次
            builder.addInterceptor(new RetryInterceptor(3));
            // Up to 10 idle connections are kept for 5 minutes, so the successive range requests
            // of one download can reuse a connection.
            builder.connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));
            //通过builder创建OkHttpClient对象
            client = builder.build();
        }
        return client;
    }

    /**
     * 断点下载保存response
     */
    private File saveResponse(Response response, String url, File targetFile) throws Throwable {
        // Ranges are fetched in order and appended to one sink, so the file's bytes follow range
        // order. A failed range returns null and leaves a partial file on disk. With 1,200,000
        // bytes, three requests cover 0-524287, 524288-1048575 and 1048576-1199999.
        BufferedSink sink = null;
        try {
            if (response.isSuccessful()) {
                // Only the length of the probe response is used; its body is never read.
                // Content-Length missing gives -1, which splitRanges turns into one open range.
                List<ByteRange> byteRanges = splitRanges(response.body().contentLength());
                sink = Okio.buffer(Okio.sink(targetFile));
                for (ByteRange byteRange : byteRanges) {
                    Call rangeCall = this.createRangeCall(url, byteRange);
                    Response rangeResponse = this.executeRangeCall(rangeCall);
                    if (rangeResponse.isSuccessful()) {
                        // writeAll streams the whole range body through the buffered sink into the
                        // target file.
                        sink.writeAll(rangeResponse.body().source());
                        boolean partial = rangeResponse.code() == 206;
                        rangeResponse.close();
                        // A 200 answer carries the whole body, so no further range is requested.
                        if (partial) {
                            continue;
                        }
                        break;
                    }
                    // Any non-success range status ends the download with null.
                    rangeResponse.close();
                    sink.close();
                    return null;
                }
                // Closing flushes the buffered bytes, so the file is complete before it is
                // returned.
                sink.close();
                return targetFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * 构造 http range请求
     */
    private Call createRangeCall(String url, ByteRange byteRange) {
        // Both ends of the range are inclusive, so the first 524,288-byte chunk is
        // "bytes=0-524287". HTTP header names are case-insensitive, so "RANGE" works like "Range".
        Request request = new Request.Builder().url(url).get().addHeader("RANGE", String.format("bytes=%d-%d", byteRange.start, byteRange.end)).build();
        OkHttpClient client = getClient();
        return client.newCall(request);
    }

    /**
     * 发起 http range请求，并获得返回
     */
    private Response executeRangeCall(Call call) throws IOException {
        return call.execute();
    }

    // 按512KB分块，最后一块到文件末尾
    private List<ByteRange> splitRanges(long totalLength) {
        List<ByteRange> byteRanges = new ArrayList<>();
        long start = 0, end = 0, chunk = 524288L;
        long remaining = totalLength;
        // Each loop pass takes one full chunk. For 1,200,000 bytes it takes 0-524287 and
        // 524288-1048575, leaving 151,424 bytes for the tail range 1048576-1199999. For exactly
        // 1,048,576 bytes it takes two chunks, remaining becomes 0, and no tail is added.
        while (remaining >= chunk) {
            end = start + chunk - 1;
            // Offsets are stored as long.
            byteRanges.add(new ByteRange(start, end));
            start = end + 1;
            remaining -= chunk;
        }
        // The list always ends up with at least one range. A length of 0 gives the range 0 to -1,
        // because the loop never runs and the list is empty. An unknown length (-1) gives one
        // range from 0 to the end of the resource.
        if (totalLength < 0) {
            byteRanges.add(new ByteRange(0, Long.MAX_VALUE));
        } else if (remaining > 0 || byteRanges.isEmpty()) {
            byteRanges.add(new ByteRange(start, totalLength - 1));
        }
        return byteRanges;
    }

    /**
     * start and end are inclusive byte offsets, used as-is in the Range header.
     */
    private static class ByteRange {
        private long start;
        private long end;

        ByteRange(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }


    /**
     * Receives every argument of startDownload before any task is created; returning true tells
     * the manager the request is handled elsewhere.
     */
    public interface onDownloadInterceptor {

        boolean shouldIntercept(String url, String taskTag, String dirPath, String fileName, boolean forceReDownload, DownloadCallback downloadCallback);
    }

    // 请求不成功时最多重试 maxRetry 次
    private static class RetryInterceptor implements Interceptor {
        private final int maxRetry;

        public RetryInterceptor(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            // The update part closes the failed response before proceeding again, so no body of an
            // earlier attempt stays open.
            for (int retryNum = 0; !response.isSuccessful() && retryNum < maxRetry; retryNum++, response.close(), response = chain.proceed(request)) {
            }
            return response;
        }
    }
}
