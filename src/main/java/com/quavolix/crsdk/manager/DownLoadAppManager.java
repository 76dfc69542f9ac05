/*
 * Manages APK downloads and installs for the SDK: it starts, pauses and cancels downloads through
 * ApkDownloadManager, keeps each app's status and progress in a SQLite table keyed by URL, and
 * passes download broadcasts on to registered GameCenterDownloadListener instances. A download
 * runs from checkPermiossLoadApk to upLoadApk and ApkDownloadManager; progress broadcasts then
 * come back through the DownloadReceiver built in registerDownLoadReceiver, dispatchReceiver and
 * one dispatch method per status. Those methods update the stored record and notify listeners.
 * Three in-memory maps hold shared state: download configs per URL, URLs started in this process,
 * and listeners per key. The fetch, launch and install methods answer with JSON strings.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.broadcast.AppInstallReceiver;
import com.quavolix.crsdk.db.DownLoadSqliteMananger;
import com.quavolix.crsdk.listener.GameCenterDownloadListener;
import com.quavolix.crsdk.model.CRAppData;
import com.quavolix.crsdk.model.CRAppInfo;
import com.quavolix.crsdk.model.CRLoadInfo;
import com.quavolix.crsdk.util.ApkUtil;
import com.quavolix.crsdk.util.FileUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadExtra;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.AppVersionUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 封装download，进行回调处理等
 */
public class DownLoadAppManager {
    private static final String TAG = "DownLoadAppManager";

    /**
     * Optional reporter; when set it is told about start, completion and failure of type-0
     * downloads only.
     */
    private ReportDown mReportDown;


    /**
     * Callback for reporting download milestones by URL; the dispatch methods call it after the
     * stored record has been updated.
     */
    public interface ReportDown {
        /**
         * 文件开始下载
         */
        void start(String url);

        /**
         * 文件下载完成
         */
        void compele(String url);

        /**
         * 文件下载失败
         */
        void error(String url);

    }

    /**
     * Replaces any earlier reporter; passing null turns reporting off, because each call site
     * checks for null.
     */
    public void setmReportDown(ReportDown mReportDown) {
        this.mReportDown = mReportDown;
    }

    // 没有下载的
    public static final int DOWNLOAD_NOT = 0;
    // 准备开始下
    public static final int DOWNLOAD_STARTING = 1;

    /**
     * Status stored when a download is paused; also reported for unfinished downloads that were
     * not started in this process.
     */
    public static final int DOWNLOAD_PAUSE = 2;

    /**
     * Status stored once the file has fully arrived; pause handling never overwrites it, so a
     * finished record stays finished.
     */
    public static final int DOWNLOAD_COMPLE = 3;

    //下载异常
    public static final int DOWNLOAD_ERROR = 4;

    /**
     * Error code written to the record and passed to listeners when a download fails.
     */
    public static final int DOWNLOAD_ERROR_ARG = 1;

    public static final String  DOWNLOAD_ERROR_MSG= "下载异常" ;

    /**
     * Download directory resolved once in the constructor; every file path is built as dirPath +
     * "/" + FileUtil.getFileName(url).
     */
    private String dirPath = null;


    private Context mContext;

    /**
     * Shared instance returned by getInstance.
     */
    private static DownLoadAppManager instance;

    private DownLoadSqliteMananger sqlMananger = null;


    private DownloadReceiver mDownloadReceiver;

    /**
     * Not read or written by any method here.
     */
    private Map<String, Integer> recordSchedule = new HashMap<String, Integer>();
    /**
     * 下载过のapk
     */
    private Map<String, String> mDownLoadStatusList = new HashMap<String, String>();
    /**
     * 安装广播是否已注册
     */
    public boolean isRegisterReceiver = false;
    /**
     * Created on the first registration and reused afterwards; it receives the listener set
     * through setListener during init.
     */
    private AppInstallReceiver mReceiver = null;

    /**
     * Last DownloadConfig seen per URL, either from pauseApkDownLoad or from progress broadcasts,
     * so a later start or pause reuses its settings instead of building a fresh config.
     */
    private Map<String,DownloadConfig> mconfigMap = new HashMap<>();

    /**
     * Listeners keyed by caller-chosen names; every dispatch method loops over all of them, so one
     * broadcast reaches each registered page.
     */
    private Map<String, GameCenterDownloadListener> mMapListener = new HashMap<>();


    /**
     * Listener handed to the install receiver in init; it must be set before init for the receiver
     * to get it.
     */
    private GameCenterDownloadListener listener;

    // 上次处理的广播发送时间
    private long lastUpdateTime = 0;

    /**
     * Ignores a null listener or an empty key; a second add with the same key replaces the earlier
     * listener.
     */
    public void addListener(String key,GameCenterDownloadListener listener){
        if (listener != null){
            if (TextUtils.isEmpty(key)){
                return;
            }
            mMapListener.put(key,listener);
        }
    }
    /**
     * Empty keys are ignored; removing an unknown key does nothing.
     */
    public void removeListener(String key){
        if (TextUtils.isEmpty(key)){
            return;
        }
        mMapListener.remove(key);
    }

    /**
     * Reads the application context and download directory once, so later changes to either are
     * not picked up by this object.
     */
    public DownLoadAppManager() {
        mContext = AppContext.getContext();
        dirPath = FileUtil.getGameCenterZipDir(mContext);
        sqlMananger = new DownLoadSqliteMananger();
    }

    /**
     * Creates the instance lazily, with a second null check inside the class lock so that two
     * threads racing here build only one manager.
     */
    public static DownLoadAppManager getInstance() {
        if (instance == null) {
            synchronized (DownLoadAppManager.class) {
                if (instance == null) {
                    instance = new DownLoadAppManager();
                }
            }
        }
        return instance;
    }

    public void setListener(GameCenterDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters: the install receiver has to exist before it can receive the listener, so
     * registration comes first.
     */
    public void init() {
        registerDownLoadReceiver();
        registerInstallReceiver();
        if (mReceiver != null) {
            mReceiver.setListener(listener);
        }
    }

    /**
     * Tears down the download receiver and unregisters the install receiver; init must run again
     * before broadcasts are handled.
     */
    public void onDestory() {
        if (mDownloadReceiver != null) {
            mDownloadReceiver.destory();
        }
        unregisterInstallReceiver();
    }



    /**
     * Only calls init, which registers both receivers.
     */
    public void checkPermions() {
        init();

    }

    /**
     * Starts the download only when a callback is passed, both after a runtime grant and when
     * WRITE_EXTERNAL_STORAGE is already held; the download is queued before onGranted runs. A
     * denial is passed on, and nothing is downloaded.
     */
    public void checkPermiossLoadApk(final CRLoadInfo info, final PermissionCallback permissionsResultAction) {
        boolean checkFile = PermissionManager.getInstance().hasPermissions(AppContext.getContext(),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        if (!checkFile) {
            String[] permiss = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            PermissionManager.getInstance().requestPermissions(mContext, permiss, new PermissionCallback() {

                @Override
                public void onGranted() {
                    if (permissionsResultAction != null) {
                        upLoadApk(info);
                        permissionsResultAction.onGranted();
                    }
                }

                @Override
                public void onDenied(String permission) {
                    if (permissionsResultAction != null) {
                        permissionsResultAction.onDenied(permission);
                    }
                }
            });
        } else {
            if (permissionsResultAction != null) {
                upLoadApk(info);
                permissionsResultAction.onGranted();
            }
        }

    }

    /**
     * 下载apk，包名放入 DownloadExtra.arg0，type 取 0 或 1
     * @param info
     */
    private void upLoadApk(CRLoadInfo info) {
        // A null info or an empty URL ends the call without starting anything or notifying
        // listeners.
        boolean noUrl = (info == null || TextUtils.isEmpty(info.url));
        if (noUrl) {
            return;
        }
        String url = info.url;
        // Reuses the config stored for this URL by an earlier pause or broadcast, so its other
        // fields carry over; the flags below are then reset for a visible, broadcasting start.
        DownloadConfig config = mconfigMap.get(url);
        if (config == null){
            config = new DownloadConfig();
        }
        config.isShowNotificationProgress = true;
        config.dirPath = dirPath;
        config.url = info.url;
        config.isBrocastProgress = true;

        config.isForceReDownload = false;
        config.notify_title = "正在下载";

        CRAppData info2 = getAppInfoByUrl(url);
        if (info2 != null) {
            String filename = FileUtil.getFileName(url);
            String path = dirPath + "/" + filename;
            File file = new File(path);
            // A record marked complete whose file has since been removed forces a new download;
            // for example, a status of 3 with no file in dirPath sets isForceReDownload to true.
            if (info2.status == DOWNLOAD_COMPLE && !file.exists()) {
                config.isForceReDownload = true;
            }
        }
        // The package name goes into arg0 and the interval into arg1; dispatchReceiver later reads
        // them back from config.object to route and filter broadcasts.
        DownloadExtra extra = new DownloadExtra();
        extra.type = info.type;
        extra.originUrl = info.originUrl;
        extra.arg0 = info.packageName;
        extra.arg1 = info.interval;
        config.object = extra;
        // Marks the URL as started in this process; the fetch methods report unfinished downloads
        // missing from this map as paused.
        mDownLoadStatusList.put(info.url, info.url);
        ApkDownloadManager.getInstance().start(AppContext.getContext(),config);

        //进行回调落地页
        Collection<GameCenterDownloadListener> collection = mMapListener.values();
        for (GameCenterDownloadListener listener : collection) {
            // For type-0 downloads each listener is told about the start right away, and the
            // record is saved as starting before the first progress broadcast arrives.
            if (info.type == 0) {
                String packageName = (String) info.packageName;
                String url2 = info.url;
                CRAppData data = getAppInfoByUrl(url2);
                if (data == null) {
                    return;
                }
                info.packageName = packageName;
                data.status = DOWNLOAD_STARTING;
                info.url = url2;
                saveRequestInfo(data);
                listener.start(extra,info.url, data.progress);
            }
        }
    }

    /**
     * Built on the application context, not an activity; OK opens the overlay-permission settings
     * and Cancel does nothing.
     */
    private void showSDCardDialog() {
        ConfirmDialog mOperateTipsDialog = new ConfirmDialog(AppContext.getApplication(), "", "您的sdcard权限未开启，导致无法进行正常下载！");
        mOperateTipsDialog.setTitleVisible(false);
        mOperateTipsDialog.setContentPadding(80, 90, 70, 40);
        mOperateTipsDialog.setContentGravity(Gravity.CENTER);
        mOperateTipsDialog.setButtonOkText(R.string.sdkcard_ok);
        mOperateTipsDialog.setButtonCancleText(R.string.sdkcard_cancle);
        mOperateTipsDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                callOverLaysPerssion();

            }

            @Override
            public void onCancle() {

            }
        });
        mOperateTipsDialog.show();
    }

    /**
     * Launches from the first activity reference the session watcher holds, with request code 1;
     * nothing happens if there are no tracked activities or the first one has been collected.
     */
    private void callOverLaysPerssion() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<SoftReference<Activity>> activitys = ActivityWatcherHub
                .getInstance().getSessionWatcher()
                .getActivityRefs();
        if (activitys != null && activitys.size() > 0) {
            SoftReference<Activity> softActivity = activitys.get(0);
            if (softActivity != null) {
                Activity activity = softActivity.get();
                if (activity != null) {
                    activity.startActivityForResult(intent, 1);
                }
            }
        }

    }

    /**
     * With isShowNotify false the pause is silent: there is no notification and no progress
     * broadcast, which is how pauseAll stops every download quietly.
     */
    public void pauseApkDownLoad(CRLoadInfo info,boolean isShowNotify) {
        boolean noUrl = info == null || TextUtils.isEmpty(info.url);
        if (noUrl) {
            return;
        }

        // For a non-empty URL this is never null; it is either the stored record or a fresh
        // CRAppData, so appInfo.url may still be unset here.
        CRAppData appInfo = getAppInfoByUrl(info.url);
        DownloadConfig config = mconfigMap.get(appInfo.url);
        if (config == null){
            config = new DownloadConfig();
        }
        config.url = info.url;
        config.isForceReDownload = false;
        if(isShowNotify) {
            config.notify_title = "下载暂停";
            config.isShowNotificationProgress = true;
            config.isBrocastProgress = true;
        }else{
            config.isShowNotificationProgress = false;
            config.notify_title = null;
            config.isBrocastProgress = false;
        }
        DownloadExtra extra = new DownloadExtra();
        extra.originUrl = info.originUrl;
        extra.arg0 = info.packageName;
        extra.arg1 = info.interval;
        extra.type = info.type;
        config.object = extra;
        // Stores the pause config so that a later upLoadApk for the same URL starts from it.
        mconfigMap.put(info.url,config);
        ApkDownloadManager.getInstance().pause(mContext, config);
        // Keeps a completed record as complete, so pausing a finished download does not turn it
        // back into a paused one.
        if (appInfo.status != DOWNLOAD_COMPLE) {
            appInfo.status = DOWNLOAD_PAUSE;
        }
        appInfo.url = info.url;
        appInfo.packageName = info.packageName;
        saveRequestInfo(appInfo);

    }
    /**
     * 暂停之后如果直接删除任务会直接将已下载文件删除
     *
     * @param info
     */
    public void stopApkDownLoad(CRLoadInfo info) {
        boolean noUrl = info == null || TextUtils.isEmpty(info.url);
        if (noUrl) {
            return;
        }
        DownloadConfig config = new DownloadConfig();
        config.url = info.url;
        config.isShowNotificationProgress = true;
        config.isBrocastProgress = true;
        config.isForceReDownload = false;
        DownloadExtra extra = new DownloadExtra();
        extra.originUrl = info.originUrl;
        extra.arg0 = info.packageName;
        extra.arg1 = info.interval;
        extra.type = info.type;
        config.object = extra;
        ApkDownloadManager.getInstance().cancel(mContext,config);
        CRAppData appInfo = getAppInfoByUrl(info.url);
        sqlMananger.delete(appInfo);
        String filename = FileUtil.getFileName(config.url);
        String path = dirPath + "/" + filename;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }



    /**
     * Keys and values of mDownLoadStatusList are both the URL put there by upLoadApk, so each
     * rebuilt CRLoadInfo carries the URL in both fields before the silent pause.
     */
    public void pauseAll() {
        if (mDownLoadStatusList != null && mDownLoadStatusList.size() > 0) {
            Set<Map.Entry<String, String>> set = mDownLoadStatusList.entrySet();
            for (Map.Entry<String, String> entry: set
                 ) {
                String url = entry.getValue();
                String key = entry.getKey();
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                CRLoadInfo info = new CRLoadInfo();
                info.url = url;
                info.packageName = key;
                pauseApkDownLoad(info,false);
            }
        }

    }

    /**
     * Each element of "apps" is itself a JSON string from fetchAppInfoByPackageName, so it is
     * serialised again as a quoted string; a null or empty array gives "apps" as an empty string.
     */
    public String getAppInfo(String[] qs) {
        Map<String, Object> mapList = new HashMap<String, Object>();
        if (qs != null && qs.length != 0) {
            List<String> list = new ArrayList<>();
            for (String str : qs) {
                String appInfo = fetchAppInfoByPackageName(str);
                list.add(appInfo);

            }
            mapList.put("apps",list);
        } else {
            mapList.put("apps", "");
        }
        return JSON.toJSONString(mapList);
    }


    /**
     * 根据包名称获取最新app下载状态信息
     *
     * @param packageName 包名
     * @return json字符串
     */
    public String fetchAppInfoByPackageName(String packageName) {
        Map<String, Object> m = new HashMap<String, Object>();
        List<CRAppData> list = sqlMananger.fetchLoadInorByPackageName(packageName);
        CRAppData appData = null;
        String packageNameValue = packageName;
        String url = "";
        int progress = -1;
        int status = 0;
        String versionName = null;
        int versionCode = -1;
        String filePath = null;
        if (list != null && list.size() > 0) {
            appData = list.get(0);
        }
        if (appData != null && !TextUtils.isEmpty(appData.url)) {
            url = appData.url;
            progress = appData.progress;
            status = appData.status;
            packageNameValue = appData.packageName;
            filePath = appData.extend1;
        }

        if (appData != null && !TextUtils.isEmpty(appData.url)) {
            url = appData.url;
            progress = appData.progress;
            status = appData.status;
            packageNameValue = appData.packageName;
            filePath = appData.extend1;
        }
        m.put("packageName", packageNameValue);
        m.put("url", url);
        m.put("progress", progress);
        m.put("status", status);

        // A download missing from this process's started set, with progress from 0 to 99, is
        // reported as paused; for example a stored status of 1 with progress 40 after a restart
        // becomes status 2.
        if (TextUtils.isEmpty(mDownLoadStatusList.get(url))){
            int processInt = (int) m.get("progress");
            if (processInt >= 0 && processInt < 100){
                m.put("status",DOWNLOAD_PAUSE);
            }
        }

        // Checks the stored status, not the value just put in the map: a record marked complete
        // whose file is gone is reported as not downloaded, with progress -1.
        if (!fileExists(url) && status == DOWNLOAD_COMPLE){
            m.put("status",DOWNLOAD_NOT);
            m.put("progress",-1);
        }
        // Version data comes from the installed package, not from the downloaded file; if it is
        // not installed the lookup fails and the defaults "" and -1 are reported.
        try {
            versionName = ApkUtil.getVersionName(AppContext.getApplication(), packageNameValue);
        } catch (Exception e) {
            versionName = null;
        }
        if (TextUtils.isEmpty(versionName)) {
            m.put("versionName", "");
        } else {
            m.put("versionName", versionName);
        }
        try {
            versionCode = ApkUtil.getVersionCode(AppContext.getApplication(), packageNameValue);
        } catch (Exception e) {
            versionCode = -1;
        }
        m.put("versionCode", versionCode);
        m.put("filepath", filePath);
        return JSON.toJSONString(m);
    }

    /**
     * 根据链接获取最新app下载状态信息
     *
     * @param url
     */
    public String fetchAppInfoByUrl(String url) {
        Map<String, Object> m = new HashMap<String, Object>();
        CRAppData appData = null;
        String packageName = "";
        String url2 = url;
        int progress = -1;
        int status = 0;
        String versionName = null;
        int versionCode = -1;
        String filePath = null;
        appData = getAppInfoByUrl(url);
        if (appData != null && !TextUtils.isEmpty(appData.url)) {
            url2 = appData.url;
            progress = appData.progress;
            status = appData.status;
            packageName = appData.packageName;
            filePath = appData.extend1;
        }
        m.put("packageName", packageName);
        m.put("url", url2);
        m.put("progress", progress);
        m.put("status", status);

        if (TextUtils.isEmpty(mDownLoadStatusList.get(url2))){
            int processInt = (int) m.get("progress");
            if (processInt >= 0 && processInt < 100){
                m.put("status",DOWNLOAD_PAUSE);
            }
        }

        if (!fileExists(url2) && status == DOWNLOAD_COMPLE){
            m.put("status",DOWNLOAD_NOT);
            m.put("progress",-1);
        }

        try {
            versionName = ApkUtil.getVersionName(AppContext.getApplication(), packageName);
        } catch (Exception e) {
            versionName = null;
        }
        if (TextUtils.isEmpty(versionName)) {
            m.put("versionName", "");
        } else {
            m.put("versionName", versionName);
        }
        try {
            versionCode = ApkUtil.getVersionCode(AppContext.getApplication(), packageName);
        } catch (Exception e) {
            versionCode = -1;
        }
        m.put("versionCode", versionCode);
        m.put("filepath", filePath);
        return JSON.toJSONString(m);
    }


    /**
     * 启动应用
     *
     * @param packageName
     */
    public String launchApk(String packageName) {
        Map<String, String> mapList = new HashMap<String, String>();
        try {
            boolean success = AppVersionUtil.isAppInstalled(AppContext.getApplication(), packageName);
            if (success) {
                boolean isAppRunning = ApkUtil.isAppRunning(AppContext.getApplication(), packageName);
                if (isAppRunning) {
                    ApkUtil.moveTaskToFront(packageName);
                    mapList.put("code", "1");
                    mapList.put("msg", "应用已经启动");
                    return JSON.toJSONString(mapList);
                }
                AppVersionUtil.launchApp(AppContext.getApplication(), packageName);
                mapList.put("code", "0");
                mapList.put("msg", "启动成功");
                return JSON.toJSONString(mapList);
            }
            mapList.put("code", "1");
            mapList.put("msg", "应用未安装，启动失败");
            return JSON.toJSONString(mapList);
        } catch (Exception e) {
            mapList.put("code", "1");
            mapList.put("msg", "应用启动失败");
            return JSON.toJSONString(mapList);
        }

    }

    /**
     * Returns code "1" without installing if the package is already present or the path is empty,
     * otherwise passes the result of ApkUtil.installApk on as code "0" or "1"; an exception leaves
     * the keys written so far, possibly none, giving "{}".
     */
    public String install(String path, String packageName) {

        Map<String, String> mapList = new HashMap<String, String>();
        try {
            boolean success = AppVersionUtil.isAppInstalled(AppContext.getApplication(), packageName);
            if (success) {
                mapList.put("code", "1");
                mapList.put("msg", "应用已安装");
                mapList.put("packageName", packageName);
                return JSON.toJSONString(mapList);
            }
            if (TextUtils.isEmpty(path) && !fileExists(path)) {
                mapList.put("code", "1");
                mapList.put("msg", "安装包未存在");
                mapList.put("packageName", packageName);
                return JSON.toJSONString(mapList);
            }
            success = ApkUtil.installApk(AppContext.getApplication(), path);
            if (!success) {
                mapList.put("code", "1");
                mapList.put("msg", "安装失败");
                mapList.put("packageName", packageName);
            } else {
                mapList.put("code", "0");
                mapList.put("msg", "安装成功");
                mapList.put("packageName", packageName);
            }
        } catch (Exception e) {

        }
        return JSON.toJSONString(mapList);
    }

    private void dispatchReceiver(DownloadStatus status, DownloadConfig config) {
        // Broadcasts whose config has no DownloadExtra are dropped, because every dispatch method
        // casts config.object to DownloadExtra.
        boolean invalidate = config == null || config.object == null || !(config.object instanceof DownloadExtra);
        if (invalidate) {
            return;
        }
        // Start and failure broadcasts are not cached, so mconfigMap keeps the last config from
        // progress, completion or pause for each URL.
        if (status.value() != DownloadStatus.DOWNLOAD_START.value() && status.value() != DownloadStatus.DOWNLOAD_FAIL.value()){
            mconfigMap.put(config.url,config);
        }
        try {
            // 丢弃比上次处理的广播更早发送的广播
            long lastTime =0 ;
            // One timestamp is shared by all URLs: if the last handled broadcast was sent at 1000,
            // one sent at 990 for any download is ignored. The first broadcast only seeds the
            // value.
            long sendTime = config.brocastSendTime;
            if (lastUpdateTime == 0){
                lastUpdateTime = sendTime;
            }
            lastTime = lastUpdateTime;
            if (sendTime < lastTime){
                return;
            }
            lastUpdateTime = sendTime;
        }catch (Exception e){

        }
        // Start and progress go through isAllowDown, which returns true here, so they are only
        // filtered when an override says so; completion, failure and pause are always dispatched.
        if (status.value() == DownloadStatus.DOWNLOAD_START.value()) {
            DownloadExtra extra = (DownloadExtra) config.object;
            if (isAllowDown(config.url,extra.arg1,config.progress)){
                dispatchStart(config);
            }

        }
        if (status.value() == DownloadStatus.DOWNLOAD_ING.value()) {
            DownloadExtra extra = (DownloadExtra) config.object;
            if (isAllowDown(config.url,extra.arg1,config.progress)) {
                dispatchDoing(config);
            }
        }
        if (status.value() == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
            dispatchComplete(config);
        }
        if (status.value() == DownloadStatus.DOWNLOAD_FAIL.value()) {
            dispatchError(config);
        }
        if (status.value() == DownloadStatus.DOWNLOAD_PAUSE.value()) {
            dispatchPause(config);
        }
    }

    /**
     * Type-0 starts require arg0 to be a String or null; the record is marked as starting and
     * saved before listeners and the reporter are told.
     */
    private void dispatchStart(DownloadConfig config) {
        DownloadExtra extra = (DownloadExtra) config.object;
        int type = extra.type;
        if (type == 0) {
            Object object = extra.arg0;
            boolean notPackageName = object != null && !(object instanceof String);
            if (notPackageName) {
                return;
            }
            String packageName = (String) object;
            String url2 = config.url;
            CRAppData data = getAppInfoByUrl(url2);
            if (data == null) {
                return;
            }
            data.packageName = packageName;
            data.status = DOWNLOAD_STARTING;
            data.url = url2;
            saveRequestInfo(data);
            //进行回调落地页
            Collection<GameCenterDownloadListener> listenerSet = mMapListener.values();
            for (GameCenterDownloadListener listener : listenerSet) {
                listener.progress(extra,data.url, data.packageName, data.progress);
            }
            if (mReportDown!=null)
                mReportDown.start(config.url);
        }
        if (type == 1) {
            Collection<GameCenterDownloadListener> listenerSet = mMapListener.values();
            for (GameCenterDownloadListener listener : listenerSet) {
            }
        }
    }

    /**
     * If arg0 is not a String the cast failure is caught and the package name stays "", and that
     * value is then written over the stored package name.
     */
    private void dispatchDoing(DownloadConfig config) {
        DownloadExtra extra = (DownloadExtra) config.object;
        int type = extra.type;
        if (type == 0) {
            String packageName = "";
            try {
                packageName = (String) extra.arg0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The broadcast's progress is written on every update, so the stored progress follows
            // the last progress broadcast handled.
            CRAppData data = getAppInfoByUrl(config.url);
            data.status = DOWNLOAD_STARTING;
            data.progress = config.progress;
            data.packageName = packageName;
            data.url = config.url;
            saveRequestInfo(data);

            Collection<GameCenterDownloadListener> listenerSet = mMapListener.values();
            for (GameCenterDownloadListener listener : listenerSet) {
                listener.progress(extra,data.url, data.packageName, data.progress);
            }
        }
        if (type == 1) {
            Collection<GameCenterDownloadListener> listenerSet = mMapListener.values();
            for (GameCenterDownloadListener listener : listenerSet) {
                listener.landProgress(extra, config);
            }

        }
    }

    /**
     * Type-0 completion is only recorded when the downloaded file exists; otherwise the record
     * keeps its earlier status and no listener is called.
     */
    private void dispatchComplete(DownloadConfig config) {
        DownloadExtra extra = (DownloadExtra) config.object;
        int type = extra.type;

        if (type == 0) {
            Object object = extra.arg0;
            boolean notPackageName = object != null && !(object instanceof String);
            if (notPackageName) {
                return;
            }
            String packageName = (String) object;
            CRAppData data = getAppInfoByUrl(config.url);
            if (config.file == null || !config.file.exists()) {
                return;
            }

            data.extend1 = config.file.getAbsolutePath();
            // Version lookups read the installed package; failures are ignored, so the record
            // keeps whatever version values it already had.
            try {
                data.versionName = ApkUtil.getVersionName(AppContext.getApplication(), packageName);
            } catch (Exception e) {
            }
            try {
                data.versionCode = ApkUtil.getVersionCode(AppContext.getApplication(), packageName);
            } catch (Exception e) {
            }
            data.progress = 100;
            data.status = DOWNLOAD_COMPLE;
            data.packageName = packageName;
            data.url = config.url;
            if (config.file != null) {
                data.extend1 = config.file.getAbsolutePath();
            }

            saveRequestInfo(data);

            Collection<GameCenterDownloadListener> listenerSet = mMapListener.values();
            // Each listener first gets a final progress of 100 and then the completion call with
            // the absolute file path.
            for (GameCenterDownloadListener listener : listenerSet) {
                listener.progress(extra,data.url, data.packageName, data.progress);
                listener.complete(extra,data.packageName, data.url, config.file.getAbsolutePath());
            }

            if (mReportDown!=null)
                mReportDown.compele(config.url);
        }

        if (type == 1) {
            Collection<GameCenterDownloadListener> listenerSet = mMapListener.values();
            for (GameCenterDownloadListener listener : listenerSet) {
                // Landing-page downloads get progress forced to 100 on the shared config before
                // each listener sees it.
                config.progress = 100;
                listener.landProgress(extra, config);
            }
        }
    }

    private void dispatchError(DownloadConfig config) {
        DownloadExtra extra = (DownloadExtra) config.object;
        int type = extra.type;

        // Marks the stored record as failed with DOWNLOAD_ERROR_ARG and DOWNLOAD_ERROR_MSG, then
        // passes the same code and message to every listener.
        if (type == 0) {
            CRAppData data = getAppInfoByUrl(config.url);
            data.status = DOWNLOAD_ERROR;
            data.errorCode = DOWNLOAD_ERROR_ARG;
            data.errorMsg = DOWNLOAD_ERROR_MSG;
            saveRequestInfo(data);

            Collection<GameCenterDownloadListener> listenerSet = mMapListener.values();
            for (GameCenterDownloadListener listener : listenerSet) {
                listener.error(extra,data.url, data.errorCode, data.errorMsg);
            }
            if (mReportDown!=null)
                mReportDown.error(config.url);
        }

        if (type == 1) {
            Collection<GameCenterDownloadListener> listenerSet = mMapListener.values();
            for (GameCenterDownloadListener listener : listenerSet) {
                listener.landError(extra, config);
            }
        }
    }

    private void dispatchPause(DownloadConfig config) {
        DownloadExtra extra = (DownloadExtra) config.object;
        int type = extra.type;


        // The pause is saved inside the listener loop, so the record is only written when at least
        // one listener is registered, and is written again for each one.
        if (type == 0) {
            Collection<GameCenterDownloadListener> listenerSet = mMapListener.values();
            for (GameCenterDownloadListener listener : listenerSet) {
                String packageName = null;
                if (extra.arg0 != null && extra.arg0 instanceof String){
                    packageName = (String) extra.arg0;
                }
                savePauseInfo(config.url,packageName);
                listener.pause(extra, config);
            }
        }

        if (type == 1) {
            Collection<GameCenterDownloadListener> listenerSet = mMapListener.values();
            for (GameCenterDownloadListener listener : listenerSet) {
                listener.landPause(extra,config);
            }
        }
    }

    /**
     * Keeps a completed status; any other status becomes paused. The package name is overwritten
     * even when null.
     */
    private void savePauseInfo(String url, String packageName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CRAppData info = getAppInfoByUrl(url);
        if (info.status != DOWNLOAD_COMPLE) {
            info.status = DOWNLOAD_PAUSE;
        }
        info.url = url;
        info.packageName = packageName;
        saveRequestInfo(info);
    }

    /**
     * Each call builds a new receiver and keeps only the newest for onDestory; any exception
     * thrown while dispatching is printed rather than passed back to the broadcast code.
     */
    public void registerDownLoadReceiver() {
        mDownloadReceiver = new DownloadReceiver(AppContext.getApplication()) {

            @Override
            public void onReceive(DownloadStatus downloadVersion, DownloadConfig data) {
                try {
                    dispatchReceiver(downloadVersion, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 注册应用安装广播
     */
    private void registerInstallReceiver() {
        // The flag stops the same receiver from being registered twice when init runs more than
        // once.
        if (isRegisterReceiver) {
            return;
        }
        if (mReceiver == null) {
            mReceiver = new AppInstallReceiver();
        }
        IntentFilter inf = new IntentFilter();
        inf.addAction("android.intent.action.PACKAGE_ADDED");
        inf.addAction("android.intent.action.PACKAGE_INSTALL");
        // Package broadcasts carry a package: data URI, so the filter has to name that scheme to
        // match them.
        inf.addDataScheme("package");
        AppContext.getApplication().registerReceiver(mReceiver, inf);
        isRegisterReceiver = true;
    }

    /**
     * Resets the flag even if no receiver existed, so a later init registers again.
     */
    private void unregisterInstallReceiver() {
        if (!isRegisterReceiver) {
            return;
        }
        if (mReceiver != null) {
            AppContext.getApplication().unregisterReceiver(mReceiver);
        }
        isRegisterReceiver = false;
    }

    /**
     * Returns null only for an empty URL; otherwise it returns the first stored row, or a new
     * empty CRAppData that callers fill in and save as a new record.
     */
    public CRAppData getAppInfoByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        CRAppData ret = new CRAppData();
        List<CRAppData> list = sqlMananger.getDownLoadInforByUrl(url);
        if (list != null && list.size() > 0) {
            ret = list.get(0);
        }
        return ret;
    }

    /**
     * Records without a URL are skipped; otherwise the row is inserted or updated through the
     * database manager.
     */
    public void saveRequestInfo(CRAppData data) {
        if (data == null || data.url == null) {
            return;
        }
        sqlMananger.insertOrUpdate(data);
    }


    // 保护文件删减问题
    private final Object mFileObject = new Object();


    /**
     * 检查下载文件是否存在
     *
     * @param url
     * @return true --存在 false--不存在
     */
    private boolean fileExists(String url) {
        // As a side effect this creates the download directory when it is missing; the file counts
        // as present only while external storage is mounted and dirPath + "/" + file name exists.
        synchronized (mFileObject) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String dirPath = this.dirPath;
            if (TextUtils.isEmpty(dirPath)) {
                return false;
            }

            File dir = new File(dirPath);

            if (!dir.exists()) {
                dir.mkdirs();
            }
            String zipPath = dirPath + "/" + FileUtil.getFileName(url);
            File zipFile = new File(zipPath);
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                if (zipFile.exists()) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * 保存落地页下载配置
     *
     * @param key
     * @param config
     */
    public void saveDowLoadConfigLand(String key, DownloadConfig config) {
        // Saves a chosen set of config fields as one JSON string under the given key in
        // ConfigStore; the file and extra object are not included.
        if (config == null) {
            return;
        }
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("url", config.url);
        m.put("ip", config.ip);
        m.put("dirPath", config.dirPath);
        m.put("isShowNotificationProgress", config.isShowNotificationProgress);
        m.put("isBrocastProgress", config.isBrocastProgress);
        m.put("isForceReDownload", config.isForceReDownload);
        m.put("notify_title", config.notify_title);
        m.put("notify_id", config.notify_id);
        m.put("progress", config.progress);
        m.put("installApkAfterDownload", config.installApkAfterDownload);

        ConfigStore.putString(key, JSON.toJSONString(m), AppContext.getApplication());
    }

    /**
     * Collects the URLs of every stored record for the package, in the order the database returns
     * them; an empty name gives an empty list.
     */
    public List<String> getUrlInfoByName(String packageName) {
        List<String> ret = new ArrayList<String>();
        if (TextUtils.isEmpty(packageName)) {
            return ret;
        }
        List<CRAppData> list = sqlMananger.fetchLoadInorByPackageName(packageName);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ret.add(list.get(i).url);
            }
        }
        return ret;
    }

    /**
     * 根据链接获取数据
     *
     * @param url
     * @return
     */
    public CRAppInfo getDataByLand(String url) {
        CRAppInfo info = new CRAppInfo();
        if (TextUtils.isEmpty(url)) {
            return info;
        }
        CRAppData data = getAppInfoByUrl(url);
        if (data == null) {
            return info;
        }
        info.setUrl(url);
        if (data == null) {
            info.setProgress(0);
        } else {
            info.setProgress(data.progress);
        }
        return info;
    }

    /**
     * 默认开始，将本地记录更新为下载中
     * @param url
     */
    public void defaultStart(String url, String packageName,int progress) {

        CRAppData data = getAppInfoByUrl(url);
        if (data == null) {
            data = new CRAppData();
            data.url = url;
            data.packageName = packageName;
            data.progress = progress;
            data.status = DOWNLOAD_STARTING;
        }else{
            data.url = url;
            data.packageName = packageName;
            data.progress = progress;
            data.status = DOWNLOAD_STARTING;
        }
        saveRequestInfo(data);
    }

    /**
     * 每个sdk定制过滤,默认不过滤
     * @return
     */
    public  boolean isAllowDown(String url, Object extra,int progress){
        return true;
    }

}
