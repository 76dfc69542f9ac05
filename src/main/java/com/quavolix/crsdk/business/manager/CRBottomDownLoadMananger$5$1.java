/*
 * Debounced action for the download button that picks one of three outcomes from the APK download
 * record for url. If there is no record, or the record's file is gone, it opens
 * download_scheme_uri and posts CLICK, then CLICK_DOWNLOAD. If the app is installed, it launches
 * the app. If the file exists but is not installed, it installs that file.
 */
package com.quavolix.crsdk.business.manager;

import android.text.TextUtils;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadApkInfo;

class CRBottomDownLoadMananger$5$1 implements CRBottomDownLoadMananger.PreventShake {

    final CRBottomDownLoadMananger$5 outer;

    CRBottomDownLoadMananger$5$1(CRBottomDownLoadMananger$5 outerC) {
        outer = outerC;
    }

    @Override
    public void shake() {
        DownloadApkInfo downloadApkInfo = ApkDownloadManager.getInstance().getDownloadApkInfo(outer.url);
        if (downloadApkInfo == null) {
            // 当前没有下载任务
            UiInterpreter.getInstance().open(outer.mCRModel.download_scheme_uri);
            // 上报一次广告点击
            CRController.getInstance().postStatics(outer.mCRModel, ACTION.CLICK);
            CRController.getInstance().postStatics(outer.mCRModel, ACTION.CLICK_DOWNLOAD);
        } else {
            // Installed state is checked before the file. An installed app therefore launches even
            // when its downloaded APK has been deleted.
            if (downloadApkInfo.isInstalled(AppContext.getContext())) {
                // 安装了apk
                if (TextUtils.isEmpty(downloadApkInfo.getPackageName())) {
                    // The record's package name wins; the listener's packageName is used only when
                    // the record's name is null or empty.
                    outer.manager.launchApk(outer.packageName);
                } else {
                    outer.manager.launchApk(downloadApkInfo.getPackageName());
                }
            } else {
                if (downloadApkInfo.isFileExists()) {
                    // Install errors are only printed; this path posts no statistics and does not
                    // reopen the download route.
                    try {
                        if (TextUtils.isEmpty(downloadApkInfo.getPackageName())) {
                            outer.manager.install(downloadApkInfo.getDownloadFilePath(), outer.packageName);
                        } else {
                            outer.manager.install(downloadApkInfo.getDownloadFilePath(), downloadApkInfo.getPackageName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //下载文件不存在
                    UiInterpreter.getInstance().open(outer.mCRModel.download_scheme_uri);
                    // 上报一次广告点击
                    CRController.getInstance().postStatics(outer.mCRModel, ACTION.CLICK);
                    CRController.getInstance().postStatics(outer.mCRModel, ACTION.CLICK_DOWNLOAD);
                }
            }
        }
    }
}
