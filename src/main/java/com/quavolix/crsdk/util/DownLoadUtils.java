/*
 * Downloads a resource once per URL and remembers where it ended up. downLoadResource first checks
 * a key-value store keyed by URL; if a stored path still exists on disk, the listener gets it at
 * once. Otherwise a completion callback is registered with the download receiver, and a download
 * is started and tagged with a hash of the URL. When a completion event carries that same tag, the
 * file path (or the directory the file was unzipped into) is stored under the URL and passed to
 * the listener.
 */
package com.quavolix.crsdk.util;

import android.text.TextUtils;

import com.quavolix.crsdk.listener.CRDownLoadListener;
import com.quavolix.crsdk.manager.CRDownLoadReceiver;
import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.ui.zip.ZipManager;
import com.oblatia.sdk.core.HashUtils;

import java.io.File;

public class DownLoadUtils {
    /**
     * Name of the store that maps each URL to its last resolved local path.
     */
    public static String SPTAG = "downLoadsp";
    public static String TAG = "DownLoadUtils";
    /**
     * Evaluated when the class loads, so the application must already be available from AppContext
     * at that point.
     */
    public static String DEFAULT_PATH = AppContext.getApplication().getFilesDir().getPath();

    public interface DownLoadListener {
        void complete(String absPath);

        void onDenied(String url);
    }

    public boolean allowDownLoad = false;

    /**
     * 下载部分资源 资源存放在本地固定目录
     *
     * @param url        网络地址
     * @param downLoadFilePath 下载到本地的目录
     * @param needUnzipFile    是否需要解压
     * @param listener         结果回调
     */
    public static void downLoadResource(String url, String downLoadFilePath, boolean needUnzipFile, DownLoadListener listener) {
        // A null or empty URL returns without calling the listener.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(downLoadFilePath)) {
            // 使用默认路径存放下载的文件
            downLoadFilePath = DEFAULT_PATH;
        }
        MMKVStore sp = new MMKVStore(AppContext.getApplication(), SPTAG);
        // Holds the downloaded file path, or the unzip directory when unzipping was requested.
        String localPath = sp.getString(url, "");
        if (TextUtils.isEmpty(localPath)) {
            downLoadBefCheckPermiss(url, downLoadFilePath, needUnzipFile, listener);
        } else {
            File f = new File(localPath);
            // A stored path whose file has been deleted counts as missing; it is downloaded again
            // and the entry is overwritten on completion.
            if (!f.exists()) {
                downLoadBefCheckPermiss(url, downLoadFilePath, needUnzipFile, listener);
            } else {
                // 如果本地路径没有被删除，直接返回给回调
                if (listener != null) {
                    listener.complete(localPath);
                }
            }
        }
    }

    /**
     * 注册下载完成的监听后开始下载
     */

    private static void downLoadBefCheckPermiss(final String url, final String downLoadFilePath, final boolean needUnzipFile, final DownLoadListener listener) {
        // The callback is registered under url.hashCode() before downLoad starts, so a completion
        // event has a listener waiting for it.
        CRDownLoadReceiver.getInstance().putMap(url.hashCode(), new CRDownLoadListener() {
            @Override
            public void onReceive(DownloadStatus status, DownloadConfig config) {
                // Skips events that are not DOWNLOAD_COMPLETE and downloads whose tag differs from
                // hash(url), set at config.object in downLoad.
                if (status == null || config == null || status.value() != DownloadStatus.DOWNLOAD_COMPLETE.value()
                        || config.object == null || !config.object.equals(HashUtils.hash(url))) {
                    return;
                }
                File f = config.file;
                // If the downloaded file is missing, nothing is stored and the listener is not
                // called.
                if (f != null && f.exists()) {
                    MMKVStore sp = new MMKVStore(AppContext.getApplication(), SPTAG);
                    String resultUrl = f.getAbsolutePath();
                    if (needUnzipFile) {
                        // 解压
                        String md5 = HashUtils.hash(url);
                        // For a directory D and URL hash H, the target is "D/H/", so each URL
                        // unzips into its own folder.
                        String targetFilePath = downLoadFilePath + "/" + md5 + "/";
                        ZipManager.getInstance().unZip(url, f, targetFilePath);
                        // With unzipping, the listener and the store get the directory path
                        // (ending in "/") instead of the archive path.
                        resultUrl = targetFilePath;
                    }
                    // Storing the path lets later calls for the same URL skip the download while
                    // the file still exists.
                    sp.putString(url, resultUrl);
                    if (listener != null) {
                        listener.complete(resultUrl);
                    }
                }
            }

            @Override
            public void install(String path) {
            }
        });
        downLoad(url, downLoadFilePath);
    }

    /**
     * 下载资源
     */
    private static void downLoad(final String url, final String downLoadFilePath) {
        //创建DownloadConfig 实例
        DownloadConfig config = new DownloadConfig();
        // 不显示通知栏进度
        config.isShowNotificationProgress = false;
        // 下载进度广播
        config.isBrocastProgress = true;
        // 下载地址
        config.url = url;
        // 设置用户自定义的参数，这里是url的哈希，用于识别本次下载。
        config.object = HashUtils.hash(url);
        // 设置文件下载路径
        config.dirPath = downLoadFilePath;
        //下载
        ApkDownloadManager.getInstance().download(AppContext.getApplication(), config);
    }


}
