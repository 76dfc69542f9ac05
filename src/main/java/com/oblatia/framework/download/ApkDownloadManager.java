/*
 * download() picks a folder and a single file name, then starts the sdk transfer with a callback
 * that updates the caller's own DownloadConfig (progress, file) and passes each event to send().
 * send() records the latest status per url in tasks before any throttling, so getTaskInfo sees
 * every recorded step even when its broadcast is skipped. getApkInfo needs both that map and the
 * application context kept by download(), so it returns null until a download has started in this
 * process and its file has been set.
 */
package com.oblatia.framework.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.common.download.callback.DownloadCallback;
import com.oblatia.sdk.common.download.manager.DownloadManager;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads files (mostly apks offered by web pages) through the sdk's DownloadManager and
 * broadcasts each download's status (start, progress at most every 500 ms, complete, fail) to the
 * DownloadReceivers; a finished apk opens the installer when the config asks for it.
 */
public class ApkDownloadManager {
    static final String EXTRA_STATUS = "download_status";
    static final String EXTRA_CONFIG = "download_config";
    private static final long BROADCAST_INTERVAL_MS = 500;

    private static final ApkDownloadManager instance = new ApkDownloadManager();

    /** The downloads of this process by url. */
    private final Map<String, DownloadTaskInfo> tasks = new ConcurrentHashMap<>();
    /**
     * Set by download(); it stays null while download() has never been called with a context,
     * config and url.
     */
    private Context appContext;

    public static ApkDownloadManager getInstance() {
        return instance;
    }

    /**
     * DownloadReceiver filters on this same string, so both sides must build it from the same
     * package name.
     */
    static String action(Context context) {
        return context.getPackageName() + ".framework.DOWNLOAD_STATUS";
    }

    public void download(final Context context, final DownloadConfig config) {
        if (context == null || config == null || StringUtils.isEmpty(config.url)) {
            return;
        }
        // The callback holds this context for the whole download, so the application context is
        // preferred over a possibly short-lived activity.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext = app;
        // With no dirPath the folder is "download" under the external files dir, or under the
        // internal files dir when external storage is unavailable.
        String dir = StringUtils.isEmpty(config.dirPath)
                ? new File(app.getExternalFilesDir(null) != null ? app.getExternalFilesDir(null) : app.getFilesDir(), "download").getAbsolutePath()
                : config.dirPath;
        new File(dir).mkdirs();
        String name = Uri.parse(config.url).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        if (StringUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = String.valueOf(config.url.hashCode());
        }
        DownloadManager manager = DownloadManager.getInstance(app);
        manager.startDownload(config.url, dir, dir, name, config.isForceReDownload, new DownloadCallback() {
            @Override
            public void onStart(String fileName, String url) {
                send(app, DownloadStatus.DOWNLOAD_START, config, true);
            }

            @Override
            public void onProgress(int percent) {
                // This is the caller's config object, so the caller and tasks see the new percent
                // too.
                config.progress = percent;
                // Without isBrocastProgress send() is not called here, so tasks keeps
                // DOWNLOAD_START until the download finishes or fails.
                if (config.isBrocastProgress) {
                    send(app, DownloadStatus.DOWNLOAD_ING, config, false);
                }
            }

            @Override
            public void onFinish(File file) {
                config.file = file;
                config.progress = 100;
                send(app, DownloadStatus.DOWNLOAD_COMPLETE, config, true);
                // Only files whose name ends in ".apk" open the installer.
                if (config.installApkAfterDownload && file != null && file.getName().endsWith(".apk")) {
                    AppVersionUtil.installApk(app, file.getAbsolutePath());
                }
            }

            @Override
            public void onError(String errorMsg) {
                send(app, DownloadStatus.DOWNLOAD_FAIL, config, true);
            }
        });
    }

    public void start(Context context, DownloadConfig config) {
        download(context, config);
    }

    public void startDownload(Context context, DownloadConfig config) {
        download(context, config);
    }

    /** Pauses the download of config.url; start() resumes it. */
    public void pause(Context context, DownloadConfig config) {
        if (context == null || config == null || StringUtils.isEmpty(config.url)) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DownloadManager.getInstance(app).pauseDownload(config.url);
        send(app, DownloadStatus.DOWNLOAD_PAUSE, config, true);
    }

    public void pauseDownload(Context context, DownloadConfig config) {
        pause(context, config);
    }

    /** Stops the download of config.url and forgets it. */
    public void cancel(Context context, DownloadConfig config) {
        // pause() records DOWNLOAD_PAUSE and broadcasts it first; the entry is then removed, so
        // getTaskInfo returns null afterwards.
        pause(context, config);
        if (config != null && config.url != null) {
            tasks.remove(config.url);
        }
    }

    /** The download of url in this process, or null. */
    public DownloadTaskInfo getTaskInfo(String url) {
        return url == null ? null : tasks.get(url);
    }

    public DownloadTaskInfo getDownloadTaskInfo(String url) {
        return getTaskInfo(url);
    }

    /** The apk downloaded from url, or null when it has not been downloaded in this process. */
    public DownloadApkInfo getApkInfo(String url) {
        DownloadTaskInfo task = getTaskInfo(url);
        // Null until the download finished (config.file set in onFinish) or while no download has
        // run in this process.
        if (task == null || task.config.file == null || appContext == null) {
            return null;
        }
        return new DownloadApkInfo(appContext, url, task.config.file);
    }

    public DownloadApkInfo getDownloadApkInfo(String url) {
        return getApkInfo(url);
    }

    private void send(Context context, DownloadStatus status, DownloadConfig config, boolean always) {
        // Recorded before the throttle check, so a skipped broadcast still updates tasks.
        tasks.put(config.url, new DownloadTaskInfo(status, config));
        long now = System.currentTimeMillis();
        // Only progress calls pass always=false; e.g. last sent at 1000 and now 1300 gives 300 <
        // 500, so it is skipped, while at 1600 it is sent. The first progress event always goes,
        // since brocastSendTime starts at 0.
        if (!always && now - config.brocastSendTime < BROADCAST_INTERVAL_MS) {
            return;
        }
        config.brocastSendTime = now;
        Intent intent = new Intent(action(context));
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_STATUS, status.value());
        // The config is written as a Serializable extra, so every field of it, including object,
        // must be serializable.
        intent.putExtra(EXTRA_CONFIG, config);
        context.sendBroadcast(intent);
    }
}
