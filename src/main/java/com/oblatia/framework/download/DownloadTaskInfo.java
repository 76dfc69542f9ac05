package com.oblatia.framework.download;

/**
 * Where a download of ApkDownloadManager stands: its last status and its config.
 */
public class DownloadTaskInfo {
    public DownloadStatus status;
    public DownloadConfig config;

    public DownloadTaskInfo(DownloadStatus status, DownloadConfig config) {
        this.status = status;
        this.config = config;
    }
}
