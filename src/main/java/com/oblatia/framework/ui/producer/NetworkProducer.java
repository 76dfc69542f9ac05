/*
 * Second step of the bundle chain: downloads the source into the cache root folder and, on
 * success, passes the downloaded file to a ZipProducer that shares its paths and listener.
 * Download errors and missing or empty files reach the listener as exceptions.
 */
package com.oblatia.framework.ui.producer;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.download.callback.DownloadCallback;
import com.oblatia.sdk.common.download.manager.DownloadManager;
import com.oblatia.sdk.core.LogUtil;

import java.io.File;

/**
 * @Description 下载RN Bundle Producer
 */
public class NetworkProducer extends ReactPageContract {
    private static final String TAG = "NetworkProducer";
    private boolean cancelled = false;

    public NetworkProducer(String cacheRootDir, String sourcePath,
                           String cachePath, ReactPageCallback listener) {
        // The next step is built up front with the same paths and listener, so cancel can reach it
        // even before any download starts.
        mNextProducer = new ZipProducer(cacheRootDir, sourcePath,
                cachePath, listener);
        this.mSource = sourcePath;
        this.mCacheRootdir = cacheRootDir;
        this.mProducerListener = listener;
        this.mCache = cachePath;
    }

    @Override
    public void produce(Object input) {
        DownloadManager.getInstance(AppContext.getContext()).startDownloadAuto(mSource, "", mCacheRootdir, true
                , new DownloadCallback() {
            @Override
            public void onFinish(File file) {
                super.onFinish(file);
                // After cancel, late download callbacks are dropped, so neither the listener nor
                // the next step is called.
                if (cancelled) {
                    return;
                }
                // A null file or one of length 0 counts as a failed download.
                if (file == null || file.length() <= 0) {
                    LogUtil.error(TAG, "下载失败");
                    onProduceException(new Exception(" 下载失败"));
                } else {
                    LogUtil.debug(TAG, "下载成功：" + file.length());
                    mNextProducer.produce(file);
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (cancelled) {
                    return;
                }
                LogUtil.error(TAG, "下载失败:" + errMsg);
                onProduceException(new Exception(" 下载失败"));
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
        this.mNextProducer.cancel();
        this.mProducerListener = null;
    }
}
