package com.oblatia.sdk.common.download.callback;

import java.io.File;

/**
 * Hears one download: start (file name, url), connect, progress in percent, the finished file or
 * the error. Each step does nothing unless overridden.
 */
public abstract class DownloadCallback {

    public void onStart(String fileName, String url) {
    }

    public void onConnect(int status, String url) {
    }

    public void onProgress(int percent) {
    }

    public void onFinish(File file) {
    }

    public void onError(String errorMsg) {
    }
}
