package com.quavolix.crsdk.listener;

import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadExtra;

/**
 * Follows the game center's app downloads (DownLoadAppManager) and installs
 * (AppInstallReceiver): the short forms tell the page what happened, the DownloadExtra forms carry
 * the download's own extra, the "land" forms the downloads started from an ad's landing page.
 */
public interface GameCenterDownloadListener {
    void error(String result);

    void progress(String downloadUrl, String packageName, int progress);

    void complete(String packageName, String downloadUrl, String filePath);

    void start(DownloadExtra extra, String downUrl, int state);

    void progress(DownloadExtra extra, String downUrl, String packageName, int progress);

    void complete(DownloadExtra extra, String downloadUrl, String packageName, String filePath);

    void error(DownloadExtra extra, String downloadUrl, int errorCode, String msg);

    void pause(DownloadExtra extra, DownloadConfig config);

    void landProgress(DownloadExtra extra, DownloadConfig config);

    void landError(DownloadExtra extra, DownloadConfig config);

    void landPause(DownloadExtra extra, DownloadConfig config);

    /** An app was installed: its package name. */
    void install(String packageName);
}
