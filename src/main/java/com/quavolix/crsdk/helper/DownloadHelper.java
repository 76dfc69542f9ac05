package com.quavolix.crsdk.helper;

import com.quavolix.crsdk.listener.GameCenterDownloadListener;
import com.quavolix.crsdk.manager.DownLoadAppManager;
import com.quavolix.crsdk.model.CRLoadInfo;
import com.oblatia.framework.permission.PermissionCallback;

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
     * Starts (or resumes) the download of an app; the listener hears of its progress and end, and
     * of the app's install. versionCode is the version the page offers; notifyValue goes with the
     * download as its notification interval.
     */
    public void upLoadApk(String downloadUrl, String packageName, int versionCode, int notifyValue, GameCenterDownloadListener listener) {
        DownLoadAppManager manager = DownLoadAppManager.getInstance();
        manager.addListener(downloadUrl, listener);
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
}
