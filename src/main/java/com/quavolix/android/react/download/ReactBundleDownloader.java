/*
 * Downloads a bundle URL through ApkDownloadManager into a folder derived from that URL, creating
 * the folder first when it is missing. getBundleDir computes the same folder, so callers can find
 * the downloaded files later from the base path and URL alone.
 */
package com.quavolix.android.react.download;

import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.util.CacheKeyUtils;
import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

/**
 * 描述:bundle 包的下载与管理
 */
public class ReactBundleDownloader extends VelmefenController {

    private final String rootDirName;

    public ReactBundleDownloader() {
        rootDirName = "/quavolix_react/";
    }

    /**
     * Each url gets its own folder, base + "/quavolix_react/" + cache key of the url, so the same
     * url always maps to the same folder.
     */
    public File getBundleDir(String bundleDir, String url) throws Exception {
        String fileDir = StringUtils.concat(bundleDir, rootDirName, CacheKeyUtils.getCacheKey(url));
        return new File(fileDir);
    }

    public void downloadBundle(String bundleDir, String url) throws Exception {
        DownloadConfig config = new DownloadConfig();
        config.isBrocastProgress = true;
        config.dirPath = getBundleDir(bundleDir, url).getAbsolutePath();
        File cacheFileDir = new File(config.dirPath);
        // The folder is created only when missing, and the download request below is sent whether
        // or not creation succeeded.
        if (!cacheFileDir.exists()) {
            try {
                cacheFileDir.mkdirs();
            } catch (Exception e) {
            }
        }
        config.url = url;

        // The download runs with the application object held by ReactManager rather than with any
        // activity.
        ApkDownloadManager.getInstance().download(ReactManager.getInstance().getApplication(), config);

    }
}
