/*
 * Last step of the bundle chain: unzips the downloaded file into the cache root folder through
 * ZipManager, then waits for a ZipEvent for its source on the EventBus and reports success with
 * the bundle path, or failure. It registers before unzipping and unregisters after the first
 * matching event, on cancel, or when unZip returns false.
 */
package com.oblatia.framework.ui.producer;

import android.os.Looper;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.zip.ZipEvent;
import com.oblatia.framework.ui.zip.ZipManager;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

/**
 * @Description 解压缩RN zip包Producer
 */
public class ZipProducer extends ReactPageContract {

    protected boolean cancelled = false;
    private boolean zipOptDisabled = false;// 关闭zip优化

    public ZipProducer(String cacheRootDir, String sourcePath,
                       String cachePath, ReactPageCallback listener) {
        this.mSource = sourcePath;
        this.mCacheRootdir = cacheRootDir;
        this.mProducerListener = listener;
        this.mCache = cachePath;
        // When this switch is on, unzipping runs on whatever thread calls produce, the main thread
        // included.
        zipOptDisabled = DoorConfig.getStatus(AppContext.getContext(), "disableZipOpt", false); // zip优化开关
    }

    @Override
    public void produce(Object input) {
        // Registered before unZip starts, so a ZipEvent sent during or right after the unzip still
        // reaches this object.
        this.registerEventBus();
        LogUtil.info("Zip", "正在解压:" + mSource + ",to" + mCacheRootdir);
        final File file = (File) input;
        if (zipOptDisabled) { // 不使用优化
            if (!ZipManager.getInstance().unZip(mSource, file, mCacheRootdir)) {
                unregisterEventBus();
            }
        } else {
            // From the main thread the unzip moves to a background task; on any other thread it
            // runs inline.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                TaskManager.getInstance().execute("opt_zip", new Runnable() {
                    public void run() {
                        if (!ZipManager.getInstance().unZip(mSource, file, mCacheRootdir)) {
                            unregisterEventBus();
                        }
                    }
                });
            } else {
                if (!ZipManager.getInstance().unZip(mSource, file, mCacheRootdir)) {
                    unregisterEventBus();
                }
            }
        }
    }

    /**
     * EventBus delivers this on the main thread; events for other sources are ignored and leave
     * the subscription in place.
     */
    public void onEventMainThread(ZipEvent event) {
        if (!StringUtils.isEqual(mSource, event.source)) {
            return;
        }
        try {
            if (StringUtils.isEqual(mSource, event.source)) {
                if (event.success) {
                    onProduceFinish(mCache);
                    LogUtil.info("Zip", "Zip解压成功" + mSource + ",to" + mCacheRootdir);
                } else {
                    onProduceException(new Exception("Zip解压失败:" + mSource + ",to:" + mCache));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unregisters after one matching event, so a later produce registers again for its own
            // unzip.
            this.unregisterEventBus();
        }
    }

    @Override
    public void cancel() {
        this.unregisterEventBus();
        cancelled = true;
        this.mProducerListener = null;
    }
}
