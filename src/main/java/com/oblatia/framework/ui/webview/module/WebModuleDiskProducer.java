/*
 * First stage of the module chain: checks for the module's config.json under its WebModuleUtils
 * directory. If it is present, the producer finishes with that path; otherwise it passes the
 * request to a NetworkProducer built on the same directory, source and listener.
 */
package com.oblatia.framework.ui.webview.module;

import android.content.Context;

import com.oblatia.framework.ui.producer.ReactPageContract;
import com.oblatia.framework.ui.producer.NetworkProducer;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

/**
 * First stage of the module chain: completes from config.json on disk when present, otherwise
 * hands off to NetworkProducer (download, then unzip).
 */
public class WebModuleDiskProducer extends ReactPageContract {

    private static final String TAG = "DiskProducer";
    protected static final String mConfigFile="config.json";
    private boolean mCancel = false;

    public WebModuleDiskProducer(Context context, String moduleName,String source, ReactPageContract.ReactPageCallback mProducerListener) {
        try {
            if (StringUtils.contains(source, "?")) {
                mSource = source.split("\\?")[0];
            } else {
                mSource = source;
            }
            this.mProducerListener = mProducerListener;
            mCacheRootdir=WebModuleUtils.getInstance().getWebModuleDir(context,moduleName);
            mCache = getCache(mCacheRootdir);
            //创建下一个生产者
            mNextProducer = new NetworkProducer(mCacheRootdir, mSource, mCache, mProducerListener);
        } catch (Exception e) {
            onProduceException(e);
        }
    }

    @Override
    public void produce(Object args) {
        // The existence of config.json alone decides between the local result and the download
        // stage.
        File file_cache = new File(mCache);
        if (!file_cache.exists()) {
            LogUtil.log(TAG, "执行WebModule下载Producer");
            mNextProducer.produce(args);
        } else {
            LogUtil.log(TAG, "本地存在"+mSource);
            if (mCancel) {
                return;
            }
            onProduceFinish(mCache);
        }
    }

    @Override
    public void cancel() {
        mNextProducer.cancel();
        mProducerListener = null;
    }

    private String getCache(String cachePath) {
        return StringUtils.join(cachePath,File.separator,mConfigFile);
    }
}
