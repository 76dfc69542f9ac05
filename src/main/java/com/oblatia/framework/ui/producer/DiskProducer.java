/*
 * First step of a chain that loads a React Native bundle: it looks for index.android.bundle in a
 * cache folder made for this source and, when it is there, reports that path at once. Otherwise it
 * hands over to a NetworkProducer, which downloads the file and passes it to a ZipProducer. The
 * constructor builds the whole chain, and cancel runs down it.
 */
package com.oblatia.framework.ui.producer;

import android.content.Context;

import com.oblatia.sdk.core.LogUtil;
import com.quavolix.android.react.util.CacheKeyUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class DiskProducer extends ReactPageContract {
    private static final String TAG = "DiskProducer";
    private boolean cancelled = false;

    public DiskProducer(Context context, String sourcePath, ReactPageCallback listener) {
        try {
            // Drops the query string, so "a/b.zip?t=1" becomes "a/b.zip" for both the cache folder
            // and the download.
            if (StringUtils.contains(sourcePath, "?")) {
                mSource = sourcePath.split("\\?")[0];
            } else {
                mSource = sourcePath;
            }
            this.mProducerListener = listener;
            File rootFile;
            // Prefers the external cache and falls back to internal cache when external storage is
            // not available.
            if (context.getExternalCacheDir() != null) {
                rootFile = context.getExternalCacheDir();
            } else {
                rootFile = context.getCacheDir();
            }
            mCacheRootdir = CacheKeyUtils.getCachePath(rootFile.getAbsolutePath(), mSource);
            mCache = buildCachePath(mCacheRootdir);
            mNextProducer = new NetworkProducer(mCacheRootdir, mSource, mCache, mProducerListener);
        } catch (Exception e) {
            onProduceException(e);
        }
    }

    @Override
    public void produce(Object input) {
        LogUtil.info(TAG, "判断本地缓存是否存在RN:"+mSource + ","+ mCache);
        if (!new File(mCache).exists()) {
            LogUtil.info(TAG, "执行RN下载Producer");
            mNextProducer.produce(input);
        } else {
            LogUtil.info(TAG, "本地存在" + mSource);
            // cancelled is checked only on a cache hit; the download path relies on cancel
            // reaching the next steps.
            if (cancelled) {
                return;
            }
            onProduceFinish(mCache);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        mNextProducer.cancel();
        mProducerListener = null;
    }

    private String buildCachePath(String dir) {
        return StringUtils.concat(dir, File.separator, mIndexFile);
    }
}
