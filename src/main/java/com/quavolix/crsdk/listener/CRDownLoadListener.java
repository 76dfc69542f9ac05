package com.quavolix.crsdk.listener;

import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadStatus;

/**
 * Follows the download of an app that an ad offers, and its install. Each does nothing unless
 * overridden.
 */
public abstract class CRDownLoadListener {
    public void onReceive(DownloadStatus status, DownloadConfig config) {
    }

    public void install(String packageName) {
    }
}
