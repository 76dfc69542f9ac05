/*
 * First producer of the chain: it derives a cache directory and bundle path from the URL and
 * finishes at once if the bundle file already exists on disk. Otherwise it hands off to a
 * NetworkProducer built in the constructor. That NetworkProducer builds the ZipProducer in turn,
 * so this constructor wires the whole chain and produce only needs to be called on this object.
 */
package com.quavolix.android.react.producer;

import android.content.Context;

import com.quavolix.android.react.util.CacheKeyUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class DiskProducer extends BaseProducer {
    private static final String TAG = "DiskProducer";
    private boolean cancelled = false;

    public DiskProducer(Context context, String sourceUrl, Callback2 callback2) {
        try {
            if (StringUtils.contains(sourceUrl, "?")) {
                String[] fileurlStr = sourceUrl.split("\\?");
                this.url = fileurlStr[0];
            } else {
                this.url = sourceUrl;
            }
            this.callback = callback2;
            File cacheDir;
            // The external cache directory is preferred; the internal cache is used only when the
            // external one is reported as null.
            if (context.getExternalCacheDir() != null)

                cacheDir = context.getExternalCacheDir();
            else cacheDir = context.getCacheDir();
            this.cachePath = CacheKeyUtils.getCachePath(cacheDir.getAbsolutePath(), this.url);
            //rn 本地路径为 cachePath/index.android.bundle
            this.bundlePath = getBundlePath(cachePath);
            nextProducer = new NetworkProducer(this.cachePath, this.url, bundlePath, callback2);
        } catch (Exception e) {
            fail(e);
        }
    }

    @Override
    public void produce(Object file) {
        LogUtil.log(TAG, "判断本地缓存是否存在RN:" + this.url + "," + this.bundlePath);
        File rnZip = new File(bundlePath);
        if (!rnZip.exists()) {
            LogUtil.log(TAG, "执行RN下载Producer");
            nextProducer.produce(file);
        } else {
            LogUtil.log(TAG, "本地存在" + this.url);
            if (cancelled) return;
            finish(bundlePath);
        }
    }

    @Override
    public void cancel() {
        nextProducer.cancel();
        this.callback = null;
    }

    /**
     * 拼接bundle文件路径
     */
    private String getBundlePath(String bundlePathTift) {
        return StringUtils.concat(bundlePathTift, File.separator, bundleFileName);
    }
}
