package com.oblatia.framework.download;

import java.io.File;
import java.io.Serializable;

/**
 * One download of ApkDownloadManager: what to fetch (url), where (dirPath; the app's download
 * folder when empty), how to report it (progress broadcasts, a notification) and what to do after
 * (open the apk installer). The manager fills file and progress as it goes; object travels with it
 * for the caller (e.g. a DownloadExtra).
 */
public class DownloadConfig implements Serializable {
    public String url;
    /** The address the url's host resolves to, when the caller fixed one. */
    public String ip;
    public Object object;
    public String dirPath;
    public File file;
    public int progress;
    public boolean isBrocastProgress;
    public boolean isShowNotificationProgress;
    /** The title of the download's notification. */
    public String notify_title;
    /** The id of the download's notification. */
    public int notify_id;
    public boolean isForceReDownload;
    public boolean installApkAfterDownload;
    /** When the last progress broadcast was sent (milliseconds). */
    public long brocastSendTime;
}
