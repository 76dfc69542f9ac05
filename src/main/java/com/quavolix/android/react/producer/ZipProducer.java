/*
 * Last producer of the chain: it unzips the downloaded archive into cachePath through UnzipManager
 * and waits for an UnzipResult on the EventBus. The result is matched by tag against url, which is
 * the tag passed to unzip. The producer unregisters before reporting, and it reports success only
 * when the result says so and the bundle file then exists.
 */
package com.quavolix.android.react.producer;

import com.quavolix.android.react.unzip.UnzipManager;
import com.quavolix.android.react.unzip.UnzipResult;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class ZipProducer extends BaseProducer {
    protected boolean cancelled;

    public ZipProducer(String cachePath, String sourceUrl, String bundlePath, Callback2 callback2) {
        this.cancelled = false;
        // Registers in the constructor so the unzip result event is not missed; it unregisters
        // on cancel or once its unzip result arrives.
        this.register();
        this.url = sourceUrl;
        this.cachePath = cachePath;
        this.callback = callback2;
        this.bundlePath = bundlePath;
    }

    @Override
    public void produce(Object file) {

        LogUtil.log("React Zip:", "正在解压:" + this.url+",to"+this.cachePath);
        // The input must be a File, which NetworkProducer supplies as the download's config.file;
        // any other type throws ClassCastException here.
        File tempFile = (File) file;
        UnzipManager.getInstance().unzip(url, tempFile, cachePath);
    }

    /**
     * 解压完成回调
     */
    public void onEventMainThread(UnzipResult unzipResult) {
        if (StringUtils.isEqual(this.url, unzipResult.tag)) {
            unregister();
            File file = new File(bundlePath);
            if (unzipResult.success && file.exists()) {
                finish(bundlePath);
            } else {
                fail(new Exception("React 解压失败:" + url + ",to:" + this.bundlePath));
            }
        }
    }

    @Override
    public void cancel() {
        unregister();
        cancelled = true;
        this.callback = null;
    }
}
