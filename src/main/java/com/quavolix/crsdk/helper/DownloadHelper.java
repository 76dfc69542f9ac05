package com.quavolix.crsdk.helper;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.listener.GameCenterDownloadListener;
import com.quavolix.crsdk.manager.DownLoadAppManager;
import com.quavolix.crsdk.model.CRLoadInfo;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadExtra;
import com.oblatia.framework.permission.PermissionCallback;

import java.util.HashMap;

/**
 * The game center page's downloads, as its web page asks for them (by url and package name):
 * each goes to DownLoadAppManager as a download of type 0, whose listeners hear of it.
 */
public class DownloadHelper {
    private static final DownloadHelper INSTANCE = new DownloadHelper();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    private static CRLoadInfo loadInfo(String downloadUrl, String packageName) {
        CRLoadInfo info = new CRLoadInfo();
        info.url = downloadUrl;
        info.packageName = packageName;
        return info;
    }

    /**
     * Starts (or resumes) the download of an app; the listener hears of its progress, end and
     * failure in its short forms (the page's), and of the app's install. versionCode is the version the page offers; notifyValue goes with the
     * download as its notification interval.
     */
    public void upLoadApk(String downloadUrl, String packageName, int versionCode, int notifyValue, GameCenterDownloadListener listener) {
        DownLoadAppManager manager = DownLoadAppManager.getInstance();
        manager.addListener(downloadUrl, new PageListener(listener));
        manager.setListener(listener);
        manager.init();
        CRLoadInfo info = loadInfo(downloadUrl, packageName);
        info.type = 0;
        info.interval = notifyValue;
        manager.checkPermiossLoadApk(info, new PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    public void pauseApkDownLoad(String downloadUrl) {
        DownLoadAppManager.getInstance().pauseApkDownLoad(loadInfo(downloadUrl, null), true);
    }

    public void stopApkDownLoad(String downloadUrl) {
        DownLoadAppManager.getInstance().stopApkDownLoad(loadInfo(downloadUrl, null));
    }

    public String getAppInfo(String[] packageNames) {
        return DownLoadAppManager.getInstance().getAppInfo(packageNames);
    }

    public String install(String filePath, String packageName) {
        return DownLoadAppManager.getInstance().install(filePath, packageName);
    }

    public String launchApk(String packageName) {
        return DownLoadAppManager.getInstance().launchApk(packageName);
    }

    /**
     * Hands the manager's events of a download (the DownloadExtra forms, which name the package
     * before the url on completion) to the page's short forms; the others go on as they are.
     */
    private static final class PageListener implements GameCenterDownloadListener {
        private final GameCenterDownloadListener page;

        PageListener(GameCenterDownloadListener page) {
            this.page = page;
        }

        @Override
        public void progress(DownloadExtra extra, String downloadUrl, String packageName, int progress) {
            page.progress(downloadUrl, packageName, progress);
        }

        @Override
        public void complete(DownloadExtra extra, String packageName, String downloadUrl, String filePath) {
            page.complete(packageName, downloadUrl, filePath);
        }

        @Override
        public void error(DownloadExtra extra, String downloadUrl, int errorCode, String msg) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("url", downloadUrl);
            result.put("code", errorCode);
            result.put("msg", msg);
            page.error(JSON.toJSONString(result));
        }

        @Override
        public void error(String result) {
            page.error(result);
        }

        @Override
        public void progress(String downloadUrl, String packageName, int progress) {
            page.progress(downloadUrl, packageName, progress);
        }

        @Override
        public void complete(String packageName, String downloadUrl, String filePath) {
            page.complete(packageName, downloadUrl, filePath);
        }

        @Override
        public void start(DownloadExtra extra, String downUrl, int state) {
            page.start(extra, downUrl, state);
        }

        @Override
        public void pause(DownloadExtra extra, DownloadConfig config) {
            page.pause(extra, config);
        }

        @Override
        public void landProgress(DownloadExtra extra, DownloadConfig config) {
            page.landProgress(extra, config);
        }

        @Override
        public void landError(DownloadExtra extra, DownloadConfig config) {
            page.landError(extra, config);
        }

        @Override
        public void landPause(DownloadExtra extra, DownloadConfig config) {
            page.landPause(extra, config);
        }

        @Override
        public void install(String packageName) {
            page.install(packageName);
        }
    }
}
