package com.oblatia.framework.ui.webview;

import android.content.Context;

import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadExtra;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads that web pages start (apk links and the page's download button): hands each to the
 * app's ApkDownloadManager and passes every progress broadcast of those downloads to the open web
 * pages, with the extra data of the page that started it.
 */
public class WebViewDownloadManager {

    /** An open web page that shows download progress. */
    public interface onWebViewDownloadListener {
        void onDownload(DownloadStatus status, DownloadConfig config, WebViewParamsExtra extra);
    }

    private final Context mContext;
    private final List<onWebViewDownloadListener> mListeners = new ArrayList<>();
    private final Map<String, WebViewParamsExtra> mExtras = new HashMap<>();
    private DownloadReceiver mReceiver;

    public WebViewDownloadManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void addListener(onWebViewDownloadListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(onWebViewDownloadListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Starts downloading url (shown in the notification, progress broadcast); extra travels with the
     * download as its object, paramsExtra is handed back to the pages with its progress.
     */
    public void download(String url, DownloadExtra extra, WebViewParamsExtra paramsExtra) {
        if (url == null || url.length() == 0) {
            return;
        }
        registerReceiver();
        mExtras.put(url, paramsExtra);
        DownloadConfig config = new DownloadConfig();
        config.url = url;
        config.object = extra;
        config.isBrocastProgress = true;
        config.isShowNotificationProgress = true;
        config.installApkAfterDownload = true;
        ApkDownloadManager.getInstance().download(mContext, config);
    }

    private void registerReceiver() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new DownloadReceiver(mContext) {
            @Override
            public void onReceive(DownloadStatus status, DownloadConfig config) {
                if (config == null || !mExtras.containsKey(config.url)) {
                    return;
                }
                WebViewParamsExtra paramsExtra = mExtras.get(config.url);
                for (onWebViewDownloadListener listener : new ArrayList<>(mListeners)) {
                    listener.onDownload(status, config, paramsExtra);
                }
                if (status == DownloadStatus.DOWNLOAD_COMPLETE || status == DownloadStatus.DOWNLOAD_FAIL) {
                    mExtras.remove(config.url);
                }
            }
        };
    }
}
