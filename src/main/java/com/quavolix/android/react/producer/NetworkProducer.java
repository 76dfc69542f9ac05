/*
 * Downloads the bundle archive for url into cachePath through ApkDownloadManager and listens for
 * download broadcasts with a DownloadReceiver. When a download for this url completes, it passes
 * the downloaded file to its ZipProducer. When one fails, it unregisters that ZipProducer from the
 * EventBus and reports through fail. cancel destroys the receiver, sets cancelled so that late
 * events are ignored, and cascades to the ZipProducer.
 */
package com.quavolix.android.react.producer;

import com.quavolix.android.react.ReactManager;
import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class NetworkProducer extends BaseProducer {
    private static final String TAG = "NetworkProducer";
    private boolean cancelled= false;

    public NetworkProducer(String path, String sourceUrl, String bundlePath, Callback2 callback2) {
        this.nextProducer = new ZipProducer(path, sourceUrl,bundlePath, callback2);
        this.url = sourceUrl;
        this.cachePath = path;
        this.callback = callback2;
        this.bundlePath= bundlePath;
    }

    private DownloadReceiver downloadReceiver = new DownloadReceiver(FrameworkApplication.getContext()) {
        @Override
        public void onReceive(DownloadStatus status, DownloadConfig config) {
            // Broadcasts for any download arrive here, so only those whose config url equals this
            // producer's url are handled. url is read when the event fires, after the constructor
            // has set it.
            if(StringUtils.isEqual(config.url, url)) {
                if (status.value() == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
                    if(cancelled) return;
                    downloadReceiver.destory();
                    nextProducer.produce(config.file);
                }else if (status.value() == DownloadStatus.DOWNLOAD_FAIL.value()) {
                    if(cancelled) return;
                    downloadReceiver.destory();
                    // No unzip starts after a failed download, so without this the ZipProducer
                    // would stay registered, waiting for a result that never comes.
                    nextProducer.unregister();
                    fail(new Exception("React 下载失败"));
                }
            }
        }
    };

    @Override
    public void produce(Object filePath) {
        LogUtil.log(TAG, "开始下载Zip文件" + this.url+",to"+this.cachePath);
        DownloadConfig config = new DownloadConfig();
        config.isBrocastProgress = true;
        config.dirPath = cachePath;
        File tempFile = new File(config.dirPath);
        // The target directory is created before the download starts; if creating it throws, the
        // error is swallowed and left for the download to hit.
        if (!tempFile.exists()) {
            try {
                tempFile.mkdirs();
            } catch (Exception ignored) {
            }
        }
        config.url = url;
        ApkDownloadManager.getInstance().download(ReactManager.getInstance().getApplication(),config);
    }

    @Override
    public void cancel() {
        downloadReceiver.destory();
        cancelled = true;
        nextProducer.cancel();
        this.callback = null;
    }


}
