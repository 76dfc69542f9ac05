/*
 * Downloads files in two ways. The asynchronous way hands each URL to FileDownloader, which is set
 * up with an OkHttp3 connection creator, and relays its events to a DownloadCallback. It also
 * remembers each task id by URL so the pause methods can find it. The blocking way sends a probe
 * request, then fetches the body in 512 KB Range requests through one lazily built OkHttp client
 * with retries, appending each part to a single file. The class is a singleton, and init must run
 * before startDownload will start anything.
 */
package com.oblatia.sdk.common.download.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import cn.dreamtobe.filedownloader.OkHttp3Connection;
import com.oblatia.sdk.common.download.callback.DownloadCallback;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.HashUtils;
import com.oblatia.sdk.core.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * 文件下载管理器
 *
 */
public final class DownloadManager {
    private static final String TAG = "DLManager";
    private Context context;
    private TaskInterceptor interceptor;
    /**
     * Set only by init. Only startDownload checks it; the blocking downloadFile path runs without
     * it.
     */
    private boolean initialized = false;
    // 阻塞下载使用的 OkHttp 客户端
    private OkHttpClient client;
    /**
     * Maps a URL to the id of the latest task started for it. The pause methods read it, and
     * completed removes the entry only when a callback was supplied.
     */
    private HashMap<String, Integer> taskIds = new HashMap<>();

    /**
     * When shouldIntercept returns true, startDownload returns at once: no task is created, no id
     * is stored and the callback is not called, so the hook must handle the callback itself.
     */
    public interface TaskInterceptor {
        boolean shouldIntercept(String url, String savePath, String downloadPath, String filename, boolean isForceRedown, DownloadCallback callback);
    }

    /**
     * Added as an application interceptor in getClient, so every blocking request, including each
     * range request, gets up to four attempts.
     */
    private static class RetryInterceptor implements Interceptor {
        private final int maxRetries;

        public RetryInterceptor(int maxRetries) {
            this.maxRetries = maxRetries;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            int tryCount = 0;
            // Retries the same request up to maxRetries more times while response.isSuccessful() is false.
            // With 3 retries that is at most four calls, and only the last response is returned.
            // Earlier responses are closed before being replaced.
            while (!response.isSuccessful() && tryCount < maxRetries) {
                //重试
                tryCount++;
                response.close();
                response = chain.proceed(request);
            }
            return response;
        }
    }

    private DownloadManager(Context context) {
        this.context = context;
    }

    private static volatile DownloadManager instance;

    /**
     * Uses double-checked locking on a volatile field. Only the context from the first call is
     * kept, and later contexts are ignored.
     */
    public static DownloadManager getInstance(Context context) {
        if (null == instance) {
            synchronized (DownloadManager.class) {
                if (null == instance) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * setupOnApplicationOnCreate installs the OkHttp3-based connection creator, and setup then
     * initialises FileDownloader with the application context. Only after both calls is
     * initialized set to true.
     */
    public void init(Application app) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        FileDownloader.setupOnApplicationOnCreate(app).connectionCreator(new OkHttp3Connection.Creator(builder));
        FileDownloader.setup(app.getApplicationContext());
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Replaces any earlier hook. Passing null turns interception off.
     */
    public void setInterceptor(TaskInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * 开始下载
     *
     * @param url           下载地址
     * @param savePath      保存路径，只传给拦截器
     * @param downloadPath  下载目录
     * @param filename      文件名
     * @param isForceRedown 是否重新下载
     * @param callback      回调
     */
    public void startDownload(final String url, String savePath, String downloadPath, final String filename, boolean isForceRedown, DownloadCallback callback) {
        // Any exception thrown while the task is set up is printed and swallowed, so the callback
        // gets no error in that case.
        try {

            if (!isInitialized()) {
                Log.e(TAG, "还没初始化");
                if (callback != null) {
                    callback.onError("download sdk not init");
                }
                return;
            }
            if (null != interceptor && interceptor.shouldIntercept(url, savePath, downloadPath, filename, isForceRedown, callback)) {
                //拦截到了。拦截后怎么处理都由外部处理
                return;
            }
            // The target is the directory joined with the file name by "/". For example,
            // "/data/dl" and "a.apk" give "/data/dl/a.apk".
            String path = downloadPath + "/" + filename;
            final DownloadCallback finalCallback = callback;
            // FileDownloader retries the task up to 3 times, reports progress about 20 times over
            // the download and ignores any finished file when isForceRedown is true. start returns
            // the id that is stored below.
            final int id = FileDownloader.getImpl().create(url).setPath(path).setAutoRetryTimes(3).setForceReDownload(isForceRedown).setCallbackProgressTimes(20).setListener(new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    LogUtil.log(TAG, "==>pending: isMainThread:");
                }

                @Override
                protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                    LogUtil.log(TAG, "==>connected: isMainThread:");
                    if (null != finalCallback) {
                        finalCallback.onStart(filename, url);
                    }
                    if (null != finalCallback) {
                        finalCallback.onConnect(0, url);
                    }
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    LogUtil.log(TAG, "==>progress soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes + "isMainThread:");
                    if (null != finalCallback && totalBytes > 0) {
                        // Progress is a percentage from 0 to 100. For example, 256000 of 1024000
                        // bytes gives 25. If totalBytes is 0 or unknown, no progress is reported.
                        finalCallback.onProgress((int) (soFarBytes * 1.0 / totalBytes * 100));
                    }
                }

                @Override
                protected void blockComplete(BaseDownloadTask task) {
                    LogUtil.log(TAG, "==>blockComplete isMainThread:");
                }

                @Override
                protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                    LogUtil.log(TAG, "==>retry isMainThread:");
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // Reports the target file even when it does not exist, since the existence
                    // check only logs. Removing the URL and unbinding the idle service both happen
                    // inside the callback null check.
                    try {
                        LogUtil.log(TAG, "==>completed filename" + task.getFilename() + " path:" + task.getPath() + " targetPath:" + task.getTargetFilePath() + "isMainThread:");
                        if (null != finalCallback) {
                            File file = new File(task.getTargetFilePath());
                            if (file.exists()) {
                                LogUtil.log(TAG, "==>completed file exites:" + file.length() + " isDir:" + file.isDirectory());
                            }
                            finalCallback.onFinish(file);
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
                    LogUtil.log(TAG, "==>paused filename" + task.getFilename() + " path:" + task.getPath() + " targetPath:" + task.getTargetFilePath());
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    LogUtil.log(TAG, "==>error isMainThread:");
                    // No error is reported when FileDownloader supplies a null throwable.
                    if (null != finalCallback && null != e) {
                        finalCallback.onError(e.getMessage());
                    }
                }

                @Override
                protected void warn(final BaseDownloadTask task) {
                    LogUtil.log(TAG, "==>warn isMainThread:");
                }
            }).start();
            // Starting the same URL again replaces the stored id, so pauseTask and pauseDownload
            // act only on the latest task for that URL.
            if (taskIds.containsKey(url)) {
                taskIds.remove(url);
            }
            taskIds.put(url, id);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下载
     *
     * @param url           下载地址
     * @param savePath      保存路径，只传给拦截器
     * @param downloadPath  下载目录
     * @param isForceRedown 是否重新下载
     * @param callback      回调
     */
    public void startDownloadAuto(String url, String savePath, String downloadPath, boolean isForceRedown, DownloadCallback callback) {
        // Builds the file name from the URL with deriveFileName, so repeated calls for one URL
        // target the same file.
        String fileName = deriveFileName(url);
        startDownload(url, savePath, downloadPath, fileName, isForceRedown, callback);
    }

    /**
     * 阻塞下载
     *
     * @param downloadUrl  下载地址
     * @param downloadPath 下载目录
     * @param fileName     文件名
     * @return 下载好的文件，失败返回null
     */
    public File downloadFile(String downloadUrl, String downloadPath, String fileName) throws Throwable {
        try {
            //1.创建下载目录和文件
            if (TextUtils.isEmpty(downloadPath)) return null;
            if (TextUtils.isEmpty(fileName)) return null;
            File downFile = new File(downloadPath, fileName);
            // Any existing file is deleted first, so each blocking call downloads afresh.
            if (downFile.exists()) {
                downFile.delete();
            }
            // Failure to create the directory or the file is only logged. Writing then fails
            // inside writeRangedBody, and the method returns null.
            File dir = FileUtils.createDir(downloadPath);
            if (dir == null) {
                LogUtil.log(TAG, "创建文件夹失败:" + downloadPath);
            }
            File file = FileUtils.createFile(downloadPath, fileName);
            if (file == null || !file.exists()) {
                LogUtil.log(TAG, "创建文件失败:" + downloadPath + fileName);
            }
            //2.创建请求
            OkHttpClient client = getClient();
            // This first request only probes the server. Its response decides whether to continue,
            // and its contentLength sets the split into ranges.
            Request request = new Request.Builder()
                    .url(downloadUrl)
                    .head()
                    .build();
            Response response = client.newCall(request).execute();
            // On HTTP 405 the request is sent once more with the other builder call. The first
            // response is closed first.
            if (response.code() == 405) {
                //405时换一种请求方式再发一次请求
                response.close();
                Request s_request = new Request.Builder()
                        .url(downloadUrl)
                        .get().build();
                response = getClient().newCall(s_request).execute();
            }
            // The finally closes whichever probe response is held. writeRangedBody sends and
            // closes its own range requests.
            try {
                return writeRangedBody(response, downloadUrl, downFile);
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // Exceptions become a null result. Errors still propagate through the declared
            // Throwable.
            return null;
        }

    }

    /**
     * 阻塞下载
     *
     * @param downloadUrl   下载地址
     * @param downloadPath  下载目录
     * @param isForceRedown 不做任何处理。固定重新下载
     * @return 下载好的文件，失败返回null
     */
    public File downloadFileAuto(String downloadUrl, String downloadPath, boolean isForceRedown) throws Throwable {
        // isForceRedown is ignored because downloadFile always deletes and re-fetches.
        String filename = deriveFileName(downloadUrl);
        return downloadFile(downloadUrl, downloadPath, filename);
    }

    public static String getPathSuffix(String url) {
        return url.substring(url.lastIndexOf("/"));
    }

    /**
     * 1.如果包含apk，则使用哈希值加.apk命名
     * 2.其他的：去除?后面的部分，使用哈希值 + "_" + 最后一段路径命名
     *
     * @param downloadUrl 下载地址
     * @return 文件名，出错时返回下载地址
     */
    private String deriveFileName(String downloadUrl) {
        try {
            if (downloadUrl.contains(".apk")) {
                return HashUtils.hash(downloadUrl) + ".apk";
            } else {
                String[] tmps = downloadUrl.split("\\?");
                if (tmps != null) {
                    if (tmps.length >= 2) {
                        downloadUrl = tmps[0];
                    }
                }
                return HashUtils.hash(downloadUrl) + "_" + getPathSuffix(downloadUrl).replace("/", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a URL with no "/". The result is then the URL
        // itself, with any query already removed.
        return downloadUrl;
    }

    /**
     * Does nothing for a URL with no stored task. The id is looked up by the exact URL string
     * given to startDownload.
     */
    public void pauseTask(String downUrl) {
        if (taskIds.containsKey(downUrl)) {
            int id = taskIds.get(downUrl);
            FileDownloader.getImpl().pause(id);
        }
    }

    /**
     * Behaves the same as pauseTask.
     */
    public void pauseDownload(String downUrl) {
        if (taskIds.containsKey(downUrl)) {
            int id = taskIds.get(downUrl);
            FileDownloader.getImpl().pause(id);
        }
    }

    /**
     * Pauses every FileDownloader task, not only those in taskIds, and leaves taskIds unchanged.
     */
    public void pauseAll() {
        try {
            FileDownloader.getImpl().pauseAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -----------------------------------------------------------------------

    private static class ByteRange {
        /**
         * Both bounds are inclusive byte offsets. An end below start means the range is open and
         * is requested as "bytes=start-".
         */
        ByteRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        private long start;
        private long end;
    }

    /**
     * Synchronized so concurrent blocking calls share one client. The pool keeps up to 10 idle
     * connections for 5 minutes each.
     */
    private synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new RetryInterceptor(3));
            builder.connectionPool(new ConnectionPool(10, 5L, TimeUnit.MINUTES));
            client = builder.build();
        }
        return client;
    }

    /**
     * Nothing is written when the probe response failed, and the method returns null. Each range
     * is then fetched with its own GET and appended in list order, so ranges must stay sorted and
     * contiguous.
     */
    private File writeRangedBody(Response response, String downUrl, File file) throws Throwable {
        try {
            //计算要分片的数
            if (response.isSuccessful()) {
                List<ByteRange> ranges = splitRanges(response.body().contentLength());
                // The sink is closed whether or not every range succeeds. On a failed range or an
                // exception, the method returns null with the file partly written.
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                try {
                    for (ByteRange range : ranges) {
                        String rangeValue = range.end >= range.start
                                ? String.format("bytes=%d-%d", range.start, range.end)
                                : String.format("bytes=%d-", range.start);
                        Request request = new Request.Builder()
                                .url(downUrl).get()
                                .addHeader("RANGE", rangeValue).build();
                        // This replaces the local reference only. The caller still holds and
                        // closes the probe response.
                        response = getClient().newCall(request).execute();
                        try {
                            if (response.isSuccessful()) {
                                // A 206 means the server honoured the range. A 200 means it sent
                                // the whole file.
                                boolean partial = response.code() == 206;
                                // A whole-file 200 is accepted only for the first range. For a
                                // later range it would append the file again after bytes already
                                // written, so the method returns null.
                                if (!partial && range.start != 0) {
                                    return null;
                                }
                                // writeAll drains the whole body into the buffered sink, appending
                                // after the previous ranges.
                                sink.writeAll(response.body().source());
                                if (!partial) {
                                    // 200 表示返回了完整文件
                                    break;
                                }
                            } else {
                                return null;
                            }
                        } finally {
                            response.close();
                        }
                    }
                } finally {
                    sink.close();
                }
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 524288 bytes per range.
     */
    private static final int downloadSize = 512 * 1024;

    // 按512KB分片，最后一片一直到文件末尾
    private List<ByteRange> splitRanges(long total) {
        // A total of 0 yields an empty list, so writeRangedBody writes nothing and returns the
        // newly created empty file.
        List<ByteRange> list_ranges = new ArrayList<>();
        long start = 0;
        long remaining = total;
        while (remaining >= downloadSize) {
            // For example, a total of 1300000 bytes gives 0-524287, 524288-1048575, then
            // 1048576-1299999.
            long end = downloadSize + start - 1;
            list_ranges.add(new ByteRange(start, end));
            remaining -= downloadSize;
            start = end + 1;
        }
        // The final range runs to total - 1 and is added only when bytes remain. For example,
        // with total 1048576 the ranges are 0-524287 and 524288-1048575. With total -1 (unknown
        // length) the only range is 0 to -2, which is requested as an open range from 0.
        if (start < total || total < 0) {
            list_ranges.add(new ByteRange(start, total - 1));
        }
        return list_ranges;
    }
}
