/*
 * Binds ad models to bottom download buttons (DownLoadScheduleView) and keeps each button in step
 * with its APK download. A model's scheme URI is decoded into a url and a package name, and its
 * type picks the binding path. Clicks then start, pause, resume, install or launch the app through
 * ApkDownloadManager. Progress broadcasts are sorted by status: type 0 writes SQLite records keyed
 * by the package url, and type 1 is read back from the download manager by landing url. Both are
 * posted to a main-looper handler that redraws every button recorded under that url. initialize()
 * must run first, because it creates that handler and the receivers.
 */
package com.quavolix.crsdk.business.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.broadcast.AppInstallDownReceiver;
import com.quavolix.crsdk.db.DownLoadSqliteMananger;
import com.quavolix.crsdk.listener.CRDownLoadListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRAppData;
import com.quavolix.crsdk.model.CRAppInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ApkUtil;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.FileUtil;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadApkInfo;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadExtra;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.download.DownloadTaskInfo;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.NetworkUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 底部下载按钮相关操作管理者，包括下载状态与UI绑定的处理
 */
public class CRBottomDownLoadMananger {
    private String TAG = "CRBottomDownLoadMananger";
    /**
     * File name of the key-value store opened in the constructor; it holds one JSON map of
     * completed-download models under Downlad_Complete_Flag.
     */
    private final String DOWNLAD_FILE_NAME = "cr_download_comple";
    private static CRBottomDownLoadMananger instance;
    public static final String DOWNLOAD_ERROR_MSG = "下载异常";
    /**
     * Status codes stored in CRAppData.status and returned by CRAppInfo.getStatus();
     * handleDownLoad and handleUpataUIShow switch on them: 0 not downloaded, 1 downloading, 2
     * paused, 3 complete, 4 error.
     */
    public static final int DOWNLOAD_NOT = 0;
    public static final int DOWNLOAD_STARTING = 1;
    public static final int DOWNLOAD_PAUSE = 2;
    public static final int DOWNLOAD_COMPLE = 3;
    public static final int DOWNLOAD_ERROR = 4;
    /**
     * Error code written into the SQLite record, together with DOWNLOAD_ERROR_MSG, when
     * dispatchError handles a type 0 failure.
     */
    public static final int DOWNLOAD_ERROR_ARG = 1;

    private Context mContext;
    private DownLoadSqliteMananger sqlMananger = null;
    private String dirPath = null;
    /**
     * 广告模型缓存，key=url
     */
    Map<String, CRModel> mCRModleList = new HashMap<>();
    /**
     * 对于持有多个同一下载地址的button相关操作：保存进度及下载状态
     */
    private WeakHashMap<DownLoadScheduleView, Deque<String>> recordMap;

    /**
     * Last DownloadConfig seen per url, filled by dispatchReceiver and pauseApkDownLoad; upLoadApk
     * and pauseApkDownLoad reuse the cached object so the download manager gets back the same
     * config it broadcast.
     */
    private Map<String, DownloadConfig> mconfigMap = new HashMap<>();
    /**
     * Last DownloadStatus seen per url; dispatchReceiver uses it to drop a downloading broadcast
     * that arrives while the url is still recorded as paused.
     */
    private Map<String, DownloadStatus> mstatusMap = new HashMap<>();
    private DownloadReceiver mDownloadReceiver;
    /**
     * Main-looper handler created in initialize(). Every button redraw goes through it, so
     * worker-thread and broadcast paths only post messages and never touch views themselves.
     */
    private Handler mHandler;
    /**
     * Guards registerInstallReceiver and unregisterInstallReceiver so the install receiver is
     * registered at most once at a time.
     */
    public boolean isRegisterReceiver = false;
    private AppInstallDownReceiver mReceiver = null;
    /**
     * Key-value store holding completed-download models until an install broadcast reports them or
     * they age past one day.
     */
    private MMKVStore downloadCompleSpEx = null;
    private String Downlad_Complete_Flag = "downlad_complete_flag";
    /**
     * 已发起下载的url
     */
    private Map<String, String> mDownLoadStatusList = new HashMap<>();

    /**
     * Private so that only getInstance builds it; binds to the application context, the download
     * directory and the SQLite manager. mHandler stays null here until initialize() runs.
     */
    private CRBottomDownLoadMananger() {
        mContext = AppContext.getContext();
        recordMap = new WeakHashMap<>();
        dirPath = FileUtil.getGameCenterZipDir(mContext);
        sqlMananger = new DownLoadSqliteMananger();
        downloadCompleSpEx = new MMKVStore(mContext, DOWNLAD_FILE_NAME);
    }

    /**
     * Lazily creates the shared instance; the class lock plus the second null check make
     * concurrent first callers end up with one object.
     */
    public static CRBottomDownLoadMananger getInstance() {
        if (instance == null) {
            synchronized (CRBottomDownLoadMananger.class) {
                if (instance == null) {
                    instance = new CRBottomDownLoadMananger();
                }
            }
        }
        return instance;
    }


    public void initialize() {
        // The handler is created only once, but each call to initialize() still builds a fresh
        // DownloadReceiver; the install receiver is skipped while it is already registered.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    Object o = msg.obj;
                    // Message codes come from CRLoadInfo: 4 redraws a type 0 button from its
                    // CRAppInfo, 8 redraws a landing-page button from the download task, and 16
                    // handles a package broadcast whose obj is a package name, not a CRLoadInfo.
                    switch (msg.what) {
                        case CRLoadInfo.CR_DOWNLOAD_LOCAL_UPDATA_UI:
                            if (o != null && o instanceof CRLoadInfo) {
                                CRLoadInfo info = (CRLoadInfo) o;
                                handleUpataUIShow(info);
                            }
                            break;
                        case CRLoadInfo.CR_DOWNLOAD_LAND_UPDATA_UI:
                            if (o != null && o instanceof CRLoadInfo) {
                                CRLoadInfo loadInfo = (CRLoadInfo) o;
                                handleUpateUiByLand(loadInfo);
                            }
                            break;
                        case CRLoadInfo.CR_DOWNLOAD_INSTALL:
                            String pName = (String) msg.obj;
                            // The install message refreshes in two steps: first every button found
                            // through the SQLite records for the package, then every recorded
                            // button whose tag carries a landing url.
                            findViewInstallUpdateUI(pName);
                            handleUpatePackageUI();
                            break;
                    }
                    // Returning false tells the Handler the callback did not consume the message,
                    // so Handler.handleMessage also runs; here it is the default no-op.
                    return false;
                }
            });
        }
        registerDownLoadReceiver();
        registerInstallReceiver();
    }

    /**
     * 注册下载进度广播接收
     */
    public void registerDownLoadReceiver() {
        // The receiver is built on the application; any exception thrown while dispatching a
        // broadcast is caught and printed, so one malformed broadcast does not stop the ones that
        // follow.
        mDownloadReceiver = new DownloadReceiver(AppContext.getApplication()) {
            @Override
            public void onReceive(DownloadStatus downloadStatus, DownloadConfig downloadConfig) {
                try {
                    dispatchReceiver(downloadStatus, downloadConfig); // 分发下载状态并刷新UI
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 注册广播
     */
    private void registerInstallReceiver() {
        // Registration is skipped while the flag is set, so repeated initialize() calls do not
        // register the same receiver twice.
        if (isRegisterReceiver) {
            return;
        }
        if (mReceiver == null) {
            mReceiver = new AppInstallDownReceiver();
            // Only the install callback matters here; progress broadcasts reach this class through
            // mDownloadReceiver instead.
            mReceiver.setListener(new CRDownLoadListener() {
                @Override
                public void onReceive(DownloadStatus status, DownloadConfig config) {
                }

                @Override
                public void install(String pName) {
                    // Runs on the receiver's thread, so the UI work is posted as a
                    // CR_DOWNLOAD_INSTALL message. mHandler exists by now because initialize()
                    // creates it before registering this receiver.
                    Message msg = mHandler.obtainMessage();
                    msg.obj = pName;
                    msg.what = CRLoadInfo.CR_DOWNLOAD_INSTALL;
                    msg.sendToTarget();

                    // Reports install success for stored completed models of this package and
                    // prunes stale entries from the key-value store.
                    removeDownloadCompleteModleSpAndReport(pName);
                }
            });
        }
        // Package broadcasts carry a package: data URI, so the filter needs the "package" scheme
        // or none of these actions would match.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        AppContext.getApplication().registerReceiver(mReceiver, filter);
        isRegisterReceiver = true;
    }


    /**
     * 广播取消
     */
    private void unregisterInstallReceiver() {
        // Mirrors registerInstallReceiver: unregistering happens only while the flag is set, and
        // the flag is cleared even when mReceiver is null.
        if (!isRegisterReceiver) {
            return;
        }
        if (mReceiver != null) {
            AppContext.getApplication().unregisterReceiver(mReceiver);
        }
        isRegisterReceiver = false;
    }

    /**
     * 初始化下载按钮
     *
     * @param model
     * @param btn
     */
    public void initBtn(CRModel model, DownLoadScheduleView btn) {
        if (model == null || btn == null) {
            return;
        }
        // Resets progress, text, tag and the recordMap entry before binding, so a reused view
        // keeps no url or state from a model bound earlier.
        btn.setProgress(0.0F);
        btn.setText("");
        btn.setTag(R.id.downLoadTag, null);
        recordMap.remove(btn);
        // With no call_down_title there is nothing to show, and getSchemeType would return -1
        // anyway, so the button is hidden.
        if (TextUtils.isEmpty(model.call_down_title)) {
            btn.setVisibility(View.GONE);
            return;
        }
        try {
            // The landing-page path is tried first. When a landing download task with progress
            // above 0 exists, that task owns the button and the scheme-based binding is skipped.
            boolean isWeb = isWebDownLoad(model, btn); // 如果为网页下载（downurl, url)
            if (isWeb) {
                return;
            }
            initDownLoadBtn(model, btn);
        } catch (Exception e) {
            e.printStackTrace();
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化底部下载的按钮显示
     *
     * @param model
     * @param btnDownLoad
     * @throws Exception
     */
    private void initDownLoadBtn(CRModel model, DownLoadScheduleView btnDownLoad) throws Exception {
        if (model == null || btnDownLoad == null) {
            return;
        }

        // The type comes from getSchemeType; -1, for an unmatched scheme, leaves the button as
        // initBtn reset it, with empty text and its visibility unchanged.
        int type = getSchemeType(model);
        switch (type) {
            case 0:
                initCallBtn(model, btnDownLoad);
                break;
            case 1:
                initInnerLink(model, btnDownLoad);
                break;
            case 2:
                initDownLoad(model, btnDownLoad);
                break;
            case 3:
                initOtherLinkStyle(model, btnDownLoad);
                break;
            case -1:
                break;
        }
    }

    /**
     * 初始化拨打电话方式
     *
     * @param model
     * @param btnDownLoad
     */
    private void initCallBtn(CRModel model, DownLoadScheduleView btnDownLoad) {
        if (model == null || btnDownLoad == null || TextUtils.isEmpty(model.call_down_title)) {
            return;
        }
        // Shows the title; the click only runs through the shared debounce with an empty action.
        String showText = model.call_down_title;
        btnDownLoad.setText(showText);
        btnDownLoad.setVisibility(View.VISIBLE);
        //button的点击触发
        btnDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shakePrevent(new PreventShake() {
                    @Override
                    public void shake() {
                    }
                });
            }
        });
    }

    /**
     * 普通内链
     *
     * @param model
     * @param btnDownLoad
     * @throws Exception
     */
    private void initInnerLink(CRModel model, DownLoadScheduleView btnDownLoad) throws Exception {
        // Needs both a title and download_scheme_uri, because the url bound to the button is
        // decoded from the latter.
        if (model == null || btnDownLoad == null || TextUtils.isEmpty(model.call_down_title) || TextUtils.isEmpty(model.download_scheme_uri)) {
            return;
        }
        String showText = model.call_down_title;
        showText = showText.trim();
        btnDownLoad.setText(showText);
        btnDownLoad.setVisibility(View.VISIBLE);
        // getSchemeUri returns a two-slot array; either slot is null when its JSON key is absent.
        String[] urls = getSchemeUri(model.download_scheme_uri); //对urls数组处理（url, packageName）
        if (urls == null) {
            return;
        }

        String url = urls[0];
        String packageName = urls[1];
        // The url is stored as the tag's jupUrl and as a recordMap key, so landing-page broadcasts
        // and install refreshes for it can find this button.
        saveActionTag(btnDownLoad, null, url);
        saveWightToMap(btnDownLoad, url);
        mCRModleList.put(url, model);

        // Clicks go to onClickByLand with isClick true, which starts, pauses, installs or launches
        // according to the task status.
        btnDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shakePrevent(new PreventShake() {
                    @Override
                    public void shake() {
                        onClickByLand(btnDownLoad, url, model, true);
                    }
                });
            }
        });

        DownloadTaskInfo downloadTaskInfo = ApkDownloadManager.getInstance().getTaskInfo(url);

        // With no task or config, only what is on disk decides the label: installed shows the open
        // label at 100, an existing APK file shows the install label, and otherwise the title
        // stays.
        if (downloadTaskInfo == null || downloadTaskInfo.config == null) {
            DownloadApkInfo downloadApkInfo = ApkDownloadManager.getInstance().getApkInfo(url);
            if (downloadApkInfo == null) {
                return;
            }
            if (downloadApkInfo.isInstalled(AppContext.getContext())) {
                btnDownLoad.setProgress(100.0F);
                btnDownLoad.setText("打开应用");
                btnDownLoad.setVisibility(View.VISIBLE);
            } else {
                if (downloadApkInfo.isFileExists()) { //文件存在的
                    btnDownLoad.setText("点击安装");
                    btnDownLoad.setProgress(100.0F);
                    btnDownLoad.setVisibility(View.VISIBLE);
                }
            }
            return;
        }

        // A task with progress above 0 is redrawn at once from the download manager; a task at 0
        // keeps the title until a broadcast arrives.
        if (downloadTaskInfo.config.progress > 0) {
            CRLoadInfo mDownLoadInfo = new CRLoadInfo();
            mDownLoadInfo.action = btnDownLoad;
            mDownLoadInfo.originUrl = url;
            handleUpateUiByLand(mDownLoadInfo);
        }
    }

    /**
     * 其它拉起（一个新的web页面）
     *
     * @param model
     * @param btnDownLoad
     */
    private void initOtherLinkStyle(CRModel model, DownLoadScheduleView btnDownLoad) {
        if (model == null || btnDownLoad == null || TextUtils.isEmpty(model.call_down_title)) {
            return;
        }
        // Same shape as initCallBtn: the title is shown and the click only passes through the
        // debounce with an empty action.
        String showText = model.call_down_title;
        btnDownLoad.setText(showText);
        btnDownLoad.setVisibility(View.VISIBLE);
        btnDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shakePrevent(new PreventShake() {
                    @Override
                    public void shake() {
                    }
                });
            }
        });
    }

    /**
     * 根据schemem判断类型
     * 0:call类型
     * 1：内链web类型
     * 2：下载类型
     * 3：其它拉起类型
     * -1:异常类型
     *
     * @param model
     * @return
     */
    private int getSchemeType(CRModel model) {
        // Checks run in order, and a non-empty telephone wins before the scheme is read. Scheme
        // matching is by substring, so ".../download/invokeStyle?p=..." gives 2 and
        // ".../web/cool?p=..." gives 1. A scheme containing both "web?" and "open?" gives 1.
        if (model == null || TextUtils.isEmpty(model.call_down_title)) {
            return -1;
        }

        if (!TextUtils.isEmpty(model.telephone)) {
            return 0;
        } else {
            String scheme = model.download_scheme_uri;
            if (!TextUtils.isEmpty(scheme)) {
                if (scheme.contains("web?")) {
                    return 1;
                } else if (scheme.contains("web/cool?")) {
                    return 1;
                } else if (scheme.contains("download/invokeStyle?")) {
                    return 2;
                } else if (scheme.contains("open?")) {
                    return 3;
                }
            }
        }
        return -1;
    }

    /**
     * 用于处理网页中的下载链接
     *
     * @param model
     * @param btnDownLoad
     * @return
     * @throws Exception
     */
    private boolean isWebDownLoad(CRModel model, DownLoadScheduleView btnDownLoad) throws Exception {
        // Works on scheme_uri, the landing page, not on download_scheme_uri. The tag and recordMap
        // entry for the landing url are written before the later checks, so they stay even when
        // this returns false and the normal path then binds the button.
        if (model == null) {
            return false;
        }
        String scheme_Uri = model.scheme_uri;
        String[] urls = null;
        // Decode failures are swallowed here, so a bad landing URI just means the normal path is
        // tried.
        try {
            urls = getSchemeUri(scheme_Uri);
        } catch (Exception e) {
        }
        if (urls == null || urls.length != 2) {
            return false;
        }

        String url = urls[0];
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        mCRModleList.put(url, model); // mCRModleList存的是落地页的Url
        saveActionTag(btnDownLoad, null, url);
        saveWightToMap(btnDownLoad, url);

        // A stored long under the landing url marks a landing download; the default -1 means no
        // record, and then the button is not treated as a web download.
        long callId = ConfigStore.getLong(url, AppContext.getApplication(), -1);
        if (callId == -1) {
            return false;
        }

        DownloadTaskInfo downloadTaskInfo = ApkDownloadManager.getInstance().getTaskInfo(url);
        if (downloadTaskInfo == null) {
            return false;
        }
        DownloadConfig config = downloadTaskInfo.config;
        if (config == null) {
            return false;
        }

        // Returns true only when the task has progress, so a task still at 0 lets the scheme type
        // decide the button.
        if (config.progress > 0) {
            CRLoadInfo mLoadInfo = new CRLoadInfo();
            mLoadInfo.action = btnDownLoad;
            mLoadInfo.originUrl = url;
            handleUpateUiByLand(mLoadInfo);
            return true;
        }
        return false;
    }

    /**
     * 获得底部下载的url
     *
     * @param uri
     * @return 数组下标为0是url，下标为1是packageName
     * @throws Exception
     */
    private String[] getSchemeUri(String uri) throws Exception {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String[] urls = new String[2];
        if (!UriParams.isBlank(uri)) {
            String baseStr = uri.substring(uri.indexOf("=") + 1, uri.length());
            baseStr = URLDecoder.decode(baseStr, "UTF-8");
            String paramsStr = UriParams.base64Decode(baseStr);
            JSONObject json = new JSONObject(paramsStr);
            if (json.has("url")) {
                String url = json.getString("url");
                urls[0] = url == null ? null : url.trim();
            }

            if (json.has("packageName")) {
                String packageName = json.getString("packageName");
                urls[1] = packageName == null ? null : packageName.trim();
            }
        } else {
            // A URI that UriParams treats as blank throws; callers either catch it or let initBtn
            // hide the button.
            throw new Exception("dilutions protocol query is null");
        }

        return urls;
    }

    private Activity getTopActivity() {
        // The last entry of the activity stack is taken as the top one; the result is null when
        // the stack is empty or the soft reference has been cleared.
        List<SoftReference<Activity>> mList = ActivityWatcherHub.getInstance().getSessionWatcher().getActivityStack();
        if (mList == null) return null;
        if (mList != null && mList.size() == 0) {
            return null;
        }
        return mList.get(mList.size() - 1).get();
    }

    /**
     * 初始化下载显示
     *
     * @param model
     * @param btnDownLoad
     * @throws Exception
     */
    private void initDownLoad(CRModel model, DownLoadScheduleView btnDownLoad) throws Exception {
        if (model == null || btnDownLoad == null || TextUtils.isEmpty(model.call_down_title)) {
            return;
        }
        // Unlike initInnerLink, both url and packageName are required here, because SQLite records
        // and installed-version lookups are keyed on them.
        String[] urls = getSchemeUri(model.download_scheme_uri); //对urls数组处理（url, packageName）
        if (urls == null || urls.length != 2) {
            CRLogUtils.e(TAG, "down_scheme_uri is bad");
            return;
        }
        String url = urls[0];
        if (TextUtils.isEmpty(url)) {
            CRLogUtils.e(TAG, "down_scheme_uri  url is bad");
            return;
        }

        String packageName = urls[1];
        if (TextUtils.isEmpty(packageName)) {
            CRLogUtils.e(TAG, "down_scheme_uri  packageName is bad");
            return;
        }
        // The model is cached under the download url, so the start, success and failure broadcasts
        // for that url can report statistics against it.
        mCRModleList.put(url, model);
        saveActionTag(btnDownLoad, null, url);
        saveWightToMap(btnDownLoad, url);

        btnDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shakePrevent(new PreventShake() {
                    @Override
                    public void shake() {
                        try {
                            // The click time is passed as the update time and later copied into
                            // the CRLoadInfo that drives the redraw.
                            handleDownLoad(model, btnDownLoad.getContext(), System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        long updateTime = System.currentTimeMillis();
        // The first draw comes from the SQLite record combined with installed-version data; see
        // fetchAppInfoByUrl for how a stale status is adjusted.
        CRAppInfo downLoadInfor = getAppInfoByPackaageAndUrl(packageName, url);
        CRLoadInfo mDownLoadInfo = new CRLoadInfo();
        mDownLoadInfo.action = btnDownLoad;
        mDownLoadInfo.crAppInfo = downLoadInfor;
        mDownLoadInfo.lastUpdateTime = updateTime;

        handleUpataUIShow(mDownLoadInfo);
    }

    /**
     * 底部按钮的开启下载
     *
     * @param mModel
     * @param mContext
     * @param updateTime
     * @throws Exception
     */
    final void handleDownLoad(CRModel mModel, Context mContext, long updateTime) throws Exception {
        if (mModel == null || mContext == null) {
            return;
        }

        // getDownLoadInfoByCRmodel returns an info even on failure, with url and packageName left
        // null; getAppInfoByPackaageAndUrl then returns a blank CRAppInfo for the empty url.
        CRLoadInfo mLoadInfo = getDownLoadInfoByCRmodel(mModel);
        if (mLoadInfo == null) {
            return;
        }

        String pName = mLoadInfo.packageName;
        String url = mLoadInfo.url;
        // The landing url from scheme_uri is carried into DownloadExtra.originUrl when the
        // download starts.
        mLoadInfo.originUrl = getWebUrl(mModel);

        //获得这个应用的属性
        CRAppInfo mCRAppInfo = getAppInfoByPackaageAndUrl(pName, url);
        if (mCRAppInfo == null) {
            return;
        }
        int status = mCRAppInfo.getStatus(); // 数据库的状态
        int versionCode = mCRAppInfo.getVersionCode();
        String versionName = mCRAppInfo.getVersionName();
        boolean isInstall = false;
        // An app counts as installed when ApkUtil returns a non-empty version name and
        // fetchAppInfoByUrl did not fall back to versionCode -1; an installed app is launched
        // instead of being downloaded.
        if (TextUtils.isEmpty(versionName) || versionCode == -1) {
            isInstall = false;
        } else {
            isInstall = true;
        }

        if (isInstall) {
            launchApk(mLoadInfo.packageName);
            return;
        }

        mLoadInfo.lastUpdateTime = updateTime;

        // Not downloaded, paused and error all resume through the network checks; complete
        // installs the stored file; downloading pauses. For example, a record with status 2 and
        // progress 40 goes to handlerDownLoadContinue.
        switch (status) {
            case DOWNLOAD_NOT:
                handlerDownLoadContinue(mLoadInfo, mContext); // 启动下载部分
                break;
            case DOWNLOAD_COMPLE: // 安装
                handlerInstallLoadApk(mCRAppInfo);
                break;
            case DOWNLOAD_PAUSE:
                handlerDownLoadContinue(mLoadInfo, mContext);
                break;
            case DOWNLOAD_STARTING:
                handlerPauseLoadApk(mLoadInfo); // 暂停下载
                break;
            case DOWNLOAD_ERROR:
                handlerDownLoadContinue(mLoadInfo, mContext);
                break;
        }
    }

    /**
     * 继续下载
     *
     * @param mLoadInfo
     * @param mContext
     */
    @SuppressLint("NewApi")
    private void handlerDownLoadContinue(CRLoadInfo mLoadInfo, Context mContext) {
        if (mLoadInfo == null) {
            return;
        }
        // With no network, the Wi-Fi picker is opened from the entry at index 0 of the activity
        // stack, the bottom one, unlike getTopActivity, and nothing is downloaded.
        if (!NetworkUtils.isNetworkConnected(AppContext.getApplication())) {
            Intent mIntent = new Intent();
            mIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            List<SoftReference<Activity>> mList = ActivityWatcherHub.getInstance().getSessionWatcher().getActivityStack();
            if (mList != null && mList.size() > 0) {
                SoftReference<Activity> reference = mList.get(0);
                if (reference != null) {
                    Activity activity = reference.get();
                    if (activity != null) {
                        activity.startActivityForResult(mIntent, 1);
                    }
                }
            }
            return;
        }

        // Wi-Fi starts at once; on other networks, types 0 to 3 ask for confirmation first, and
        // any other type returns without downloading.
        if (NetworkUtils.isWifiConnected(AppContext.getApplication())) {
            startDownLoad(mLoadInfo);
        } else {
            int type = NetworkUtils.getNetworkType(AppContext.getApplication());
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 0://其他
                    showWifiDialog(mLoadInfo, mContext);
                    break;
            }
        }
    }

    /**
     * 显示非WIFI网络下载确认的Dialog
     */
    @SuppressLint("RtlHardcoded")
    private void showWifiDialog(final CRLoadInfo mLoadInfo, Context mContext) {
        // An Activity context is used directly, otherwise the current session activity; with
        // neither, the dialog is skipped and no download starts.
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        } else {
            activity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
        }
        if (activity == null) {
            return;
        }
        final ConfirmDialog confirmPop = new ConfirmDialog(activity, "应用下载", "当前处于非WIFI网络环境，是否继续下载？");
        confirmPop.setContentPadding(40, 0, 20, 20);
        confirmPop.setContentGravity(Gravity.LEFT);
        confirmPop.setButtonOkText(com.quavolix.crsdk.R.string.confirm);
        confirmPop.setButtonCancleText(com.quavolix.crsdk.R.string.cancel);
        confirmPop.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // Confirming starts the download; cancelling does nothing, so the record and
                // button keep their state.
                startDownLoad(mLoadInfo);
            }

            @Override
            public void onCancle() {
            }
        });
        confirmPop.show();
    }

    /**
     * The lookup and DB writes run on the "ad_sdk" task thread; a null or empty url returns before
     * any work is queued.
     */
    private void startDownLoad(final CRLoadInfo mLoadInfo) {
        if (mLoadInfo == null) {
            return;
        }
        final String url = mLoadInfo.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TaskManager.getInstance().execute("ad_sdk", new Runnable() {

            @Override
            public void run() {
                final CRAppInfo mCRAppInfo = getAppInfoByPackaageAndUrl(mLoadInfo.packageName, url);
                if (mCRAppInfo == null) {
                    return;
                }

                // A fresh record reports progress -1, which is stored as 0 so the DB does not keep
                // a negative progress.
                if (mCRAppInfo.getProgress() == -1) {
                    mCRAppInfo.setProgress(0);
                }

                mCRAppInfo.setStatus(DOWNLOAD_STARTING); //修改CRAppInfo
                mLoadInfo.type = 0;
                // The SQLite record is marked downloading before the permission check, so the next
                // redraw from the DB already reflects the start.
                defaultStart(url, mLoadInfo.packageName, mCRAppInfo.getProgress()); // 先保存下载中的状态
                // On grant, checkPermiossLoadApk runs upLoadApk first and then this callback,
                // which redraws every button recorded under the url.
                checkPermiossLoadApk(mLoadInfo, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        mCRAppInfo.setStatus(DOWNLOAD_STARTING);
                        mLoadInfo.crAppInfo = mCRAppInfo;
                        findViewAndUpdateUI(mLoadInfo);
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
            }
        });
    }

    /**
     * 检查权限
     */
    public void checkPermiossLoadApk(final CRLoadInfo info, final PermissionCallback permissionsResultAction) {
        // Both branches post to mHandler, so upLoadApk and the callback run on the main thread.
        // The permission request uses the application context. When the callback is null,
        // upLoadApk is not called in either branch.
        PermissionManager permissionManager = PermissionManager.getInstance();
        if (!permissionManager.hasPermissions(AppContext.getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                    PermissionManager.getInstance().requestPermissions(mContext, permissions, new PermissionCallback() {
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
                }
            });
        } else {
            if (permissionsResultAction != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        upLoadApk(info);
                        permissionsResultAction.onGranted();
                    }
                });
            }
        }
    }

    /**
     * 开始下载APK
     */
    private void upLoadApk(CRLoadInfo info) {
        if (info == null || TextUtils.isEmpty(info.url)) {
            return;
        }
        // Reusing the cached config lets the download manager recognise the task it broadcast for
        // this url; a new config is made only when none was seen.
        DownloadConfig d = mconfigMap.get(info.url);
        if (d == null) {
            d = new DownloadConfig();
        }
        d.isShowNotificationProgress = true; // 进度条通知栏
        d.dirPath = dirPath; //默认地址
        d.url = info.url;
        d.isBrocastProgress = true;
        d.isForceReDownload = false;
        d.notify_title = "正在下载";
        String url = info.url;
        CRAppData downLoadInfo = getAppInfoByUrl(url);
        if (downLoadInfo != null) {
            String name = FileUtil.getFileName(url);
            String path = dirPath + "/" + name;
            File mFile = new File(path);
            // Forces a fresh download when the record says complete but no file exists at dirPath
            // plus the url's file name.
            if (downLoadInfo.status == DOWNLOAD_COMPLE
                    && !mFile.exists()) { // 下载完成状态,但是文件不存在
                d.isForceReDownload = true;
            }
        }

        // The extra travels with the config and comes back in every broadcast; type selects the
        // dispatch branch and arg0 holds the package name.
        DownloadExtra object = new DownloadExtra();
        object.type = info.type;
        object.originUrl = info.originUrl;
        object.arg0 = info.packageName;
        d.object = object;
        // 记录已发起下载的url
        mDownLoadStatusList.put(info.url, info.url);
        ApkDownloadManager.getInstance().startDownload(AppContext.getContext(), d);

        // For an in-app download the record is set to downloading and saved before the buttons are
        // refreshed, so the redraw reads the new status.
        if (info.type == 0) {
            String pName = (String) info.packageName;
            String downUrl = info.url;
            CRAppData dInfo = getAppInfoByUrl(downUrl);
            if (dInfo == null) {
                return;
            }
            info.packageName = pName;
            dInfo.status = DOWNLOAD_STARTING;
            info.url = downUrl;
            saveRequestInfo(dInfo);
            info.extra = object;
            refreshReceiveUI(info);
        }
    }

    /**
     * 暂停下载
     *
     * @param mLoadInfo
     */
    private void handlerPauseLoadApk(CRLoadInfo mLoadInfo) {
        if (mLoadInfo == null) {
            return;
        }
        // Pauses with a notification, then rereads the record, which pauseApkDownLoad has just set
        // to paused, so the redraw shows the paused state.
        pauseApkDownLoad(mLoadInfo, true);
        mLoadInfo.crAppInfo = getAppInfoByPackaageAndUrl(mLoadInfo.packageName, mLoadInfo.url);
        findViewAndUpdateUI(mLoadInfo);
    }

    public void pauseApkDownLoad(CRLoadInfo info, boolean isShowNotify) {
        if (info == null || TextUtils.isEmpty(info.url)) {
            return;
        }
        // getAppInfoByUrl is non-null for a non-empty url; a url with no row gives a fresh record,
        // whose null url finds no cached config.
        CRAppData pauseInforEx = getAppInfoByUrl(info.url);
        DownloadConfig dConfig = mconfigMap.get(pauseInforEx.url);
        if (dConfig == null) {
            dConfig = new DownloadConfig();
        }
        dConfig.url = info.url;
        dConfig.isForceReDownload = false;
        // Without a notification, the pause is silent: no notification title, progress
        // notification or broadcast.
        if (isShowNotify) {
            dConfig.notify_title = "下载暂停";
            dConfig.isShowNotificationProgress = true;
            dConfig.isBrocastProgress = true;
        } else {
            dConfig.isShowNotificationProgress = false;
            dConfig.notify_title = null;
            dConfig.isBrocastProgress = false;
        }

        DownloadExtra object = new DownloadExtra();
        object.originUrl = info.originUrl;
        object.arg0 = info.packageName;
        object.type = info.type;
        dConfig.object = object;

        mconfigMap.put(info.url, dConfig);
        ApkDownloadManager.getInstance().pauseDownload(mContext, dConfig);
        CRAppData data = pauseInforEx;
        // A completed record keeps its status, so pausing an already finished url does not turn it
        // back into a paused download.
        if (data.status != DOWNLOAD_COMPLE) { // 如果不等完成状态
            data.status = DOWNLOAD_PAUSE;
        }
        data.url = info.url;
        data.packageName = info.packageName;
        saveRequestInfo(data);
    }

    /**
     * 安装APK部分
     *
     * @param mCRAppInfo
     */
    private void handlerInstallLoadApk(CRAppInfo mCRAppInfo) {
        // The JSON result of install is dropped; failures reach the user only through the button
        // state.
        if (mCRAppInfo == null || TextUtils.isEmpty(mCRAppInfo.getPackageName())) {
            return;
        }

        try {
            install(mCRAppInfo.getFilepath(), mCRAppInfo.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback run by shakePrevent only when the click passes the debounce.
     */
    public interface PreventShake {
        void shake();
    }

    /**
     * 按钮快速点击拦截
     */
    private long lastClickTime;

    /**
     * lastClickTime is one field on the singleton, so a click on any button within 200 ms of the
     * last accepted click is dropped. For example, accepted at 1000 ms: a click at 1150 is dropped
     * and one at 1200 runs. The time is stamped after the action finishes.
     */
    public void shakePrevent(PreventShake shake) {
        if (shake == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) >= 200) {
            shake.shake();
            lastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * 从CRModel中得到CRLoadInfo
     *
     * @throws Exception
     */
    private CRLoadInfo getDownLoadInfoByCRmodel(CRModel model) throws Exception {
        // Never returns null. When the scheme has no url or package, or no app info is found, an
        // empty info with type -1 is returned, and callers must check url and packageName
        // themselves.
        CRLoadInfo mLoadInfo = new CRLoadInfo();
        String[] urls = getSchemeUri(model.download_scheme_uri);
        if (urls == null || urls.length != 2) { // 说明没有办法进行下载
            return mLoadInfo;
        }
        String packageName = urls[1];
        String url = urls[0];
        if (TextUtils.isEmpty(packageName)) {
            return mLoadInfo;
        }
        if (TextUtils.isEmpty(url)) {
            return mLoadInfo;
        }
        CRAppInfo mCRAppInfo = getAppInfoByPackaageAndUrl(packageName, url);
        if (mCRAppInfo == null) {
            return mLoadInfo;
        }

        int versionCode = mCRAppInfo.getVersionCode();
        String versionName = mCRAppInfo.getVersionName();
        mLoadInfo.url = url;
        mLoadInfo.packageName = packageName;
        mLoadInfo.versionCode = versionCode;
        mLoadInfo.versionName = versionName;
        mLoadInfo.type = 0;
        if (TextUtils.isEmpty(packageName)) {
            CRLogUtils.e("pacakgeName is exception");
        }
        if (TextUtils.isEmpty(url)) {
            CRLogUtils.e("url is exception");
        }
        return mLoadInfo;
    }

    /**
     * 相关自定义View保存进度下载状态
     *
     * @param btnDownLoad
     * @param url
     */
    public void saveWightToMap(DownLoadScheduleView btnDownLoad, String url) {
        // Buttons are weak keys, so a view dropped by the UI leaves the map without an explicit
        // remove. A button can hold more than one url: isWebDownLoad stores the landing url, and
        // the later init path may add the download url for the same button.
        if (btnDownLoad == null || TextUtils.isEmpty(url)) {
            return;
        }
        Deque<String> mDeques = recordMap.get(btnDownLoad);
        if (mDeques == null) {
            Deque<String> list = new ArrayDeque<String>();
            list.add(url);
            recordMap.put(btnDownLoad, list);
        } else { // mDeque不为空
            for (String url1 : mDeques) {
                if (!TextUtils.isEmpty(url1)) {
                    if (!url1.equals(url)) {
                        mDeques.add(url);
                    }
                }
            }
            recordMap.put(btnDownLoad, mDeques);
        }
    }

    public List<DownLoadScheduleView> findWightFormMap(String url) {
        // Returns an empty list for an empty url; otherwise scans every button's deque, adding the
        // button once for each entry equal to the url.
        List<DownLoadScheduleView> mWeiget = new ArrayList<DownLoadScheduleView>();
        if (TextUtils.isEmpty(url)) {
            return mWeiget;
        }
        for (Map.Entry<DownLoadScheduleView, Deque<String>> entry : recordMap.entrySet()) {
            Deque<String> mDeque = entry.getValue();
            if (mDeque != null && mDeque.size() != 0) {
                for (String strTemp : mDeque) {
                    if (strTemp.equals(url)) {
                        mWeiget.add(entry.getKey());
                    }
                }
            }
        }
        return mWeiget;
    }

    /**
     * 记录downurl, 跳转地址jupurl
     *
     * @param button
     * @param downurl
     * @param jupurl
     */
    private void saveActionTag(DownLoadScheduleView button, String downurl, String jupurl) {
        // Merges into an existing CRLoadInfo tag instead of replacing it; empty arguments leave
        // the matching field as it was. Every caller here passes a null downurl, so only jupUrl is
        // set.
        if (button == null) {
            return;
        }
        CRLoadInfo mInfor;
        Object tag = button.getTag(R.id.downLoadTag);
        if (tag != null && tag instanceof CRLoadInfo) {
            mInfor = (CRLoadInfo) tag;
        } else {
            mInfor = new CRLoadInfo();
        }
        if (!TextUtils.isEmpty(downurl)) {
            mInfor.downUrl = downurl;
        }

        if (!TextUtils.isEmpty(jupurl)) {
            mInfor.jupUrl = jupurl;
        }
        button.setTag(R.id.downLoadTag, mInfor);
    }

    /**
     * 根据落地页url对应的下载任务刷新按钮
     *
     * @param mActionInfo
     */
    private void handleUpateUiByLand(CRLoadInfo mActionInfo) {
        if (mActionInfo == null) {
            return;
        }
        DownLoadScheduleView btnDownLoad = mActionInfo.action;
        if (btnDownLoad == null) {
            return;
        }

        String downurl = mActionInfo.originUrl;
        if (TextUtils.isEmpty(downurl)) {
            return;
        }
        // The task is looked up by originUrl, while the button tag must still carry a jupUrl; the
        // callers set both to the same landing url.
        DownloadTaskInfo dTaskInfo = ApkDownloadManager.getInstance().getTaskInfo(downurl);
        if (dTaskInfo == null) {
            return;
        }
        DownloadConfig dConfig = dTaskInfo.config;
        if (dConfig == null) {
            return;
        }
        Object obj = btnDownLoad.getTag(R.id.downLoadTag);
        String jupUrl = "";
        int progress = 0;
        int status = 0;
        CRLoadInfo mloadInfor = null;
        if (obj != null && obj instanceof CRLoadInfo) {
            mloadInfor = (CRLoadInfo) obj;
            jupUrl = mloadInfor.jupUrl;
            if (TextUtils.isEmpty(jupUrl)) {
                return;
            }

            progress = dConfig.progress;
            status = dTaskInfo.status.value();

            final String downUrl = jupUrl;
            // Rebinds the click so that it posts a landing redraw message for this button.
            btnDownLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shakePrevent(new PreventShake() {
                        @Override
                        public void shake() {
                            CRLoadInfo mDownLoadInfo = new CRLoadInfo();
                            mDownLoadInfo.action = btnDownLoad;
                            mDownLoadInfo.originUrl = downUrl;
                            CRBottomDownLoadMananger.getInstance().sendUpateLandUIMsg(mDownLoadInfo);
                        }
                    });
                }
            });

            // Failed shows the retry label at 0, and paused shows the resume label at the task's
            // progress. Complete shows the install label at 100, or the open label when the app is
            // installed. Any other status shows the open label if installed, else the percent:
            // progress 37 while downloading gives "37%".
            if (status == DownloadStatus.DOWNLOAD_FAIL.value()) { // 下载错误
                btnDownLoad.setText("重新下载");
                btnDownLoad.setProgress(0.0F);
                btnDownLoad.setVisibility(View.VISIBLE);
            } else if (status == DownloadStatus.DOWNLOAD_PAUSE.value()) { // 下载暂停
                btnDownLoad.setText("继续下载");
                btnDownLoad.setProgress((float) progress);
                btnDownLoad.setVisibility(View.VISIBLE);
            } else { // 下载中
                btnDownLoad.setProgress((float) progress);

                if (status == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
                    btnDownLoad.setText("点击安装");
                    btnDownLoad.setProgress(100.0F);
                    btnDownLoad.setVisibility(View.VISIBLE);

                    DownloadApkInfo downloadApkInfo = ApkDownloadManager.getInstance().getApkInfo(jupUrl);
                    if (downloadApkInfo != null && downloadApkInfo.isInstalled(AppContext.getContext())) {
                        btnDownLoad.setProgress(100.0F);
                        btnDownLoad.setText("打开应用");
                        btnDownLoad.setVisibility(View.VISIBLE);
                    }
                } else {
                    DownloadApkInfo downloadApkInfo = ApkDownloadManager.getInstance().getApkInfo(jupUrl);
                    if (downloadApkInfo != null && downloadApkInfo.isInstalled(AppContext.getContext())) {
                        btnDownLoad.setProgress(100.0F);
                        btnDownLoad.setText("打开应用");
                        btnDownLoad.setVisibility(View.VISIBLE);
                    } else {
                        btnDownLoad.setText(progress + "%");
                        btnDownLoad.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 着陆页下载按钮点击，根据下载任务状态继续、暂停、安装或打开
     *
     * @param v
     * @param downurl
     * @param model
     * @param isClick
     */
    final void onClickByLand(DownLoadScheduleView v, String downurl, CRModel model, boolean isClick) {
        // With no task for the url, the button is rebound from the model through initBtn and
        // nothing is started.
        DownloadTaskInfo downloadTaskInfo = ApkDownloadManager.getInstance().getTaskInfo(downurl);
        if (downloadTaskInfo == null) {
            initBtn(model, v);
            return;
        }

        DownloadConfig dConfig = downloadTaskInfo.config;
        if (dConfig == null) {
            return;
        }

        int status = downloadTaskInfo.status.value();
        int progress = downloadTaskInfo.config.progress;
        // Resuming a paused task reports CLICK and CLICK_DOWNLOAD for the model, then restarts the
        // same config with the downloading notification title.
        if (status == DownloadStatus.DOWNLOAD_PAUSE.value()) { // 下载暂停
            v.setProgress((float) progress);
            v.setText(progress + "%");
            if (isClick) {
                v.setText(progress + "%");
                v.setProgress((float) progress);
            }
            dConfig.notify_title = "正在下载";
            CRController.getInstance().postStatics(model, ACTION.CLICK);
            CRController.getInstance().postStatics(model, ACTION.CLICK_DOWNLOAD);
            ApkDownloadManager.getInstance().startDownload(AppContext.getApplication(), dConfig);
        } else if (status == DownloadStatus.DOWNLOAD_FAIL.value()) { // 下载失败
            v.setProgress((float) progress);
            v.setText(progress + "%");
            dConfig.notify_title = "正在下载";

            // A failed task restarts from progress 0 in the config, while the button keeps showing
            // the old progress until a broadcast redraws it.
            dConfig.progress = 0;
            if (isClick) {
                v.setText(progress + "%");
                v.setProgress((float) progress);
            }
            CRController.getInstance().postStatics(model, ACTION.CLICK);
            CRController.getInstance().postStatics(model, ACTION.CLICK_DOWNLOAD);
            ApkDownloadManager.getInstance().startDownload(AppContext.getApplication(), dConfig);
        } else if (status == DownloadStatus.DOWNLOAD_ING.value() || status == DownloadStatus.DOWNLOAD_START.value()) {
            int currentProgress = (int) v.getProgress();
            // When the manager still reports START at 5 but the button already shows more, the
            // button's value is copied into the config before pausing. For example, button at 42
            // and task START at 5 gives config progress 42.
            if (currentProgress > 5 && status == DownloadStatus.DOWNLOAD_START.value() && progress == 5) {
                dConfig.progress = currentProgress;
            }
            v.setText("继续下载");
            dConfig.notify_title = "下载暂停";
            if (isClick) {
                v.setText("继续下载");
                v.setProgress((float) progress);
            }
            ApkDownloadManager.getInstance().pauseDownload(AppContext.getApplication(), dConfig);
        } else {
            // Complete or any other status: launch if installed, install if the APK file exists,
            // otherwise restart from 0 with click statistics.
            DownloadApkInfo downloadApkInfo = ApkDownloadManager.getInstance().getApkInfo(downurl);
            if (downloadApkInfo != null && downloadApkInfo.isInstalled(AppContext.getContext())) {
                launchApk(downloadApkInfo.getPackageName());
            } else {
                if (downloadApkInfo != null && downloadApkInfo.isFileExists()) {
                    if (isClick) {
                        v.setText("点击安装");
                        v.setProgress(100.0F);
                    }
                    try {
                        install(downloadApkInfo.getDownloadFilePath(), downloadApkInfo.getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    v.setText("0%");
                    v.setProgress(0.0F);
                    dConfig.notify_title = "正在下载";
                    CRController.getInstance().postStatics(model, ACTION.CLICK);
                    CRController.getInstance().postStatics(model, ACTION.CLICK_DOWNLOAD);
                    ApkDownloadManager.getInstance().startDownload(AppContext.getApplication(), dConfig);
                }
            }
        }
    }

    /**
     * 根据应用信息刷新按钮显示
     *
     * @param mActionInfo
     */
    private void handleUpataUIShow(CRLoadInfo mActionInfo) {
        if (mActionInfo == null) {
            return;
        }
        CRAppInfo appInfo = mActionInfo.crAppInfo;
        if (appInfo == null) {
            return;
        }
        DownLoadScheduleView btnDownLoad = mActionInfo.action;
        if (btnDownLoad == null) {
            return;
        }
        // The button first shows the raw progress as "N%"; the later branches override it, so only
        // a downloading record keeps the percent.
        btnDownLoad.setVisibility(View.VISIBLE);
        int status = appInfo.getStatus();
        int versionCode = appInfo.getVersionCode();
        String versionName = appInfo.getVersionName();
        int progress = appInfo.getProgress();
        btnDownLoad.setText(progress + "%");
        btnDownLoad.setProgress((float) progress);
        boolean isInstall = false;
        // Same installed rule as handleDownLoad; an installed app shows the open label at 100
        // regardless of the download status.
        if (TextUtils.isEmpty(versionName) || versionCode == -1) {
            isInstall = false;
        } else {
            isInstall = true;
        }

        if (isInstall) {
            btnDownLoad.setProgress(100.0F);
            btnDownLoad.setText("打开应用");
            return;
        }

        // A fresh record reads progress -1 and status 0, so the text "-1%" is replaced by the
        // download-now label; status 3 forces 100 with the install label.
        switch (status) {
            case DOWNLOAD_NOT:
                btnDownLoad.setText("立即下载");
                break;
            case DOWNLOAD_COMPLE:
                btnDownLoad.setText("点击安装");
                btnDownLoad.setProgress(100.0F);
                break;
            case DOWNLOAD_PAUSE:
                btnDownLoad.setText("继续下载");
                break;
            case DOWNLOAD_STARTING:
                break;
            case DOWNLOAD_ERROR:
                btnDownLoad.setText(DOWNLOAD_ERROR_MSG);
                break;
        }
    }

    private void refreshReceiveUI(CRLoadInfo info) {
        // info.extra is dereferenced without a check, so every caller must set it; the package
        // name comes from extra.arg0 and must be a non-empty String.
        DownloadExtra object = info.extra;
        String downUrl = info.url;
        if (object.arg0 == null || !(object.arg0 instanceof String)) {
            return;
        }
        String pName = (String) object.arg0;
        if (TextUtils.isEmpty(pName) || TextUtils.isEmpty(downUrl)) {
            return;
        }
        CRAppInfo mCRAppInfo = getAppInfoByPackaageAndUrl(pName, downUrl);
        info.crAppInfo = mCRAppInfo;
        findViewAndUpdateUI(info);
    }

    private void findViewAndUpdateUI(CRLoadInfo mLoadInfo) {
        // Safe to call from the worker thread because it only posts messages. Each button gets its
        // own CRLoadInfo, so posted messages do not share a mutable action field. The buttons are
        // found by the record's url, not by the caller's url.
        if (mLoadInfo == null) {
            return;
        }
        CRAppInfo mCRAppInfo = mLoadInfo.crAppInfo;
        if (mCRAppInfo == null || TextUtils.isEmpty(mCRAppInfo.getUrl())) {
            return;
        }
        List<DownLoadScheduleView> mWeight = findWightFormMap(mCRAppInfo.getUrl());
        if (mWeight == null || mWeight.size() <= 0) {
            return;
        }

        for (int i = 0; i < mWeight.size(); i++) {
            CRLoadInfo mLoadInforAction = new CRLoadInfo();
            mLoadInforAction.action = mWeight.get(i);
            mLoadInforAction.crAppInfo = mCRAppInfo;
            mLoadInforAction.lastUpdateTime = mLoadInfo.lastUpdateTime;
            final Message msg = mHandler.obtainMessage();
            msg.what = CRLoadInfo.CR_DOWNLOAD_LOCAL_UPDATA_UI;
            msg.obj = mLoadInforAction;
            msg.sendToTarget();
        }
    }

    /**
     * 安卓广播的安装界面只要缓存了Wight就可以进行UI刷新
     */
    private void findViewInstallUpdateUI(String pName) {
        // Runs the local redraw for every SQLite url recorded under the package, since one package
        // can be downloaded from several urls.
        if (TextUtils.isEmpty(pName)) {
            return;
        }
        List<String> mUrlInforEx = getUrlInfoByName(pName);
        if (mUrlInforEx == null || mUrlInforEx.size() <= 0) {
            return;
        }

        for (int i = 0; i < mUrlInforEx.size(); i++) {
            CRAppInfo mCRAppInfo = getAppInfoByPackaageAndUrl(pName, mUrlInforEx.get(i));

            CRLoadInfo mLoadInforAction = new CRLoadInfo();
            mLoadInforAction.crAppInfo = mCRAppInfo;
            findViewAndUpdateUI(mLoadInforAction);
        }
    }

    /**
     * 根据包名得到对应集合
     */
    public List<String> getUrlInfoByName(String packageName) {
        // Returns the url of each SQLite row for the package, or an empty list for an empty name
        // or no rows.
        List<String> mUrlInfor = new ArrayList<String>();
        if (TextUtils.isEmpty(packageName)) {
            return mUrlInfor;
        }
        List<CRAppData> mLoadInfor = sqlMananger.fetchLoadInorByPackageName(packageName);
        if (mLoadInfor != null && mLoadInfor.size() > 0) {
            for (int i = 0; i < mLoadInfor.size(); i++) {
                CRAppData mData = mLoadInfor.get(i);
                mUrlInfor.add(mData.url);
            }
        }

        return mUrlInfor;
    }

    private void findLandViewAndUpdateUI(CRLoadInfo info) {
        // Fans a landing-page update out to every button recorded under originUrl, one
        // CR_DOWNLOAD_LAND_UPDATA_UI message each.
        if (info == null) {
            return;
        }
        String downUrl = info.originUrl;
        if (TextUtils.isEmpty(downUrl)) {
            return;
        }
        List<DownLoadScheduleView> mWeight = findWightFormMap(downUrl);
        if (mWeight == null || mWeight.size() <= 0) {
            return;
        }

        for (int i = 0; i < mWeight.size(); i++) {
            CRLoadInfo mLoadInforAction = new CRLoadInfo();
            mLoadInforAction.action = mWeight.get(i);
            mLoadInforAction.originUrl = downUrl;
            mLoadInforAction.lastUpdateTime = info.lastUpdateTime;
            sendUpateLandUIMsg(mLoadInforAction);
        }
    }

    /**
     * 根据包名更新UI
     */
    private void handleUpatePackageUI() {
        // Walks every recorded button with a landing jupUrl. Installed shows the open label, an
        // existing APK file shows the install label, and no file shows the download-now label.
        // With no apk info the button is left untouched. Each relabelled button's click is rebound
        // to post a landing redraw.
        for (Map.Entry<DownLoadScheduleView, Deque<String>> entry : recordMap.entrySet()) {
            DownLoadScheduleView btnDownLoad = entry.getKey();
            if (btnDownLoad == null) {
                continue;
            }

            Object obj = btnDownLoad.getTag(R.id.downLoadTag);
            String jupUrl = "";
            CRLoadInfo mloadInfor = null;
            if (obj != null && obj instanceof CRLoadInfo) {
                mloadInfor = (CRLoadInfo) obj;
                jupUrl = mloadInfor.jupUrl;

                final String downUrl = jupUrl;
                View.OnClickListener mClickListerner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shakePrevent(new PreventShake() {
                            @Override
                            public void shake() {
                                CRLoadInfo mDownLoadInfo = new CRLoadInfo();
                                mDownLoadInfo.action = btnDownLoad;
                                mDownLoadInfo.originUrl = downUrl;
                                CRBottomDownLoadMananger.getInstance().sendUpateLandUIMsg(mDownLoadInfo);
                            }
                        });
                    }
                };

                if (TextUtils.isEmpty(jupUrl)) {
                    continue;
                }

                DownloadApkInfo downloadApkInfo = ApkDownloadManager.getInstance().getApkInfo(jupUrl);
                if (downloadApkInfo != null && downloadApkInfo.isInstalled(AppContext.getContext())) {
                    btnDownLoad.setProgress(100.0F);
                    btnDownLoad.setText("打开应用");
                    btnDownLoad.setOnClickListener(mClickListerner);
                } else {
                    if (downloadApkInfo != null && !downloadApkInfo.isInstalled(AppContext.getContext())
                            && downloadApkInfo.isFileExists()) {
                        btnDownLoad.setText("点击安装");
                        btnDownLoad.setProgress(100.0F);
                        btnDownLoad.setOnClickListener(mClickListerner);
                        continue;
                    } else if (downloadApkInfo != null && !downloadApkInfo.isInstalled(AppContext.getContext())
                            && !downloadApkInfo.isFileExists()) {
                        btnDownLoad.setText("立即下载");
                        btnDownLoad.setProgress(0.0F);
                        btnDownLoad.setOnClickListener(mClickListerner);
                        continue;
                    }
                }
            }
        }
    }

    private void sendUpateLandUIMsg(CRLoadInfo info) {
        // Requires initialize() to have created mHandler; the redraw then runs handleUpateUiByLand
        // on the main thread.
        Message mMessage = mHandler.obtainMessage();
        mMessage.obj = info;
        mMessage.what = CRLoadInfo.CR_DOWNLOAD_LAND_UPDATA_UI;
        mMessage.sendToTarget();
    }


    /*****************************************************
     * 广播分发Receive
     *
     *****************************************************/
    private void dispatchReceiver(DownloadStatus downloadStatus, DownloadConfig downloadConfig) {
        // 广播状态是否有效
        if (downloadConfig == null || downloadConfig.object == null ||
                !(downloadConfig.object instanceof DownloadExtra)) {
            return;
        }

        // Broadcasts with a null config, a missing or non-DownloadExtra object, or negative
        // progress are dropped before any cache or DB write.
        if (downloadConfig.progress < 0) {
            return;
        }
        // 当前状态为下载中，且mstatusMap取出的值为暂停，
        if (downloadStatus.value() == DownloadStatus.DOWNLOAD_ING.value() && !TextUtils.isEmpty(downloadConfig.url)) {
            // After a local pause, stale downloading broadcasts are ignored. Because this return
            // happens before mstatusMap is updated, the paused entry stays until a broadcast with
            // another status replaces it.
            DownloadStatus status = mstatusMap.get(downloadConfig.url);
            if (status != null && status.value() == DownloadStatus.DOWNLOAD_PAUSE.value()) {//如果本地做了暂停操作，广播还没来得及改变状态
                return;
            }
        }
        // Config and status are cached before dispatch, so the pause path can reuse the latest
        // config object for the url.
        if (!TextUtils.isEmpty(downloadConfig.url)) { //保存配置表
            mconfigMap.put(downloadConfig.url, downloadConfig);
        }

        if (!TextUtils.isEmpty(downloadConfig.url)) {//保存状态
            mstatusMap.put(downloadConfig.url, downloadStatus);
        }
        //开始下载
        if (downloadStatus.value() == DownloadStatus.DOWNLOAD_START.value()) {
            // The status values are distinct, so exactly one of these dispatch calls runs for any
            // recognised status.
            dispatchStart(downloadConfig);
        }
        //正在下载
        if (downloadStatus.value() == DownloadStatus.DOWNLOAD_ING.value()) {
            dispatchDoing(downloadConfig);
        }
        //下载暂停
        if (downloadStatus.value() == DownloadStatus.DOWNLOAD_PAUSE.value()) {
            dispatchPause(downloadConfig);
        }
        //下载完成
        if (downloadStatus.value() == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
            dispatchComplete(downloadConfig);
        }
        //下载异常
        if (downloadStatus.value() == DownloadStatus.DOWNLOAD_FAIL.value()) {
            dispatchError(downloadConfig);
        }
    }

    /**
     * 下载开始
     */
    private void dispatchStart(DownloadConfig downloadConfig) {
        // Only type 0 is handled; a landing-page start changes nothing. A null arg0 is allowed and
        // stores a null package name, while a non-String arg0 stops here.
        if (downloadConfig == null) {
            return;
        }

        DownloadExtra object = (DownloadExtra) downloadConfig.object;
        if (object == null) {
            return;
        }
        int type = object.type;
        if (type == 0) { //应用内
            Object arg0 = object.arg0;
            if (arg0 != null && !(arg0 instanceof String)) {
                return;
            }
            String pName = (String) arg0;
            String downurl = downloadConfig.url;
            CRAppData dInfo = getAppInfoByUrl(downurl);
            if (dInfo == null) {
                return;
            }
            dInfo.packageName = pName;
            dInfo.status = DOWNLOAD_STARTING;
            dInfo.url = downurl;
            saveRequestInfo(dInfo);
            CRLoadInfo mLoadInfor = new CRLoadInfo();
            mLoadInfor.extra = object;
            mLoadInfor.url = downurl;
            mLoadInfor.lastUpdateTime = downloadConfig.brocastSendTime;
            refreshReceiveUI(mLoadInfor);

            // DOWNLOAD_START is reported only when a model was cached under this url by
            // initDownLoad or initInnerLink.
            CRModel crModel = mCRModleList.get(downurl);
            if (crModel != null) {
                CRController.getInstance().postStatics(crModel, ACTION.DOWNLOAD_START);
            }
        }
    }

    /**
     * 下载完成
     */
    private void dispatchComplete(DownloadConfig downloadConfig) {
        // For type 0 nothing is written unless the downloaded file exists; version data is read
        // for the package and left unchanged when ApkUtil throws.
        if (downloadConfig == null) {
            return;
        }

        DownloadExtra object = (DownloadExtra) downloadConfig.object;
        if (object == null) {
            return;
        }

        int type = object.type;
        if (type == 0) {
            Object arg0 = object.arg0;
            if (arg0 != null && !(arg0 instanceof String)) {
                return;
            }
            String pName = (String) arg0;
            String downurl = downloadConfig.url;
            CRAppData dInfo = getAppInfoByUrl(downurl);
            File mFile = downloadConfig.file;
            if (mFile != null && mFile.exists()) {
                dInfo.extend1 = mFile.getAbsolutePath();
                try {
                    String verName = ApkUtil.getVersionName(AppContext.getApplication(), pName);
                    dInfo.versionName = verName;
                } catch (Exception e) {
                }
                try {
                    int versionCode = ApkUtil.getVersionCode(AppContext.getApplication(), pName);
                    dInfo.versionCode = versionCode;
                } catch (Exception e) {
                }

                // The record is finalised as complete at 100 with the file path in extend1 before
                // the redraw, so buttons read the install state.
                dInfo.progress = 100;
                dInfo.status = DOWNLOAD_COMPLE;
                dInfo.packageName = pName;
                dInfo.url = downloadConfig.url;
                // 保存一下文件local存储位置
                File file = downloadConfig.file;
                if (file != null) {
                    dInfo.extend1 = file.getAbsolutePath();
                }
                saveRequestInfo(dInfo);
                CRLoadInfo mLoadInfor = new CRLoadInfo();
                mLoadInfor.extra = object;
                mLoadInfor.url = dInfo.url;
                mLoadInfor.lastUpdateTime = downloadConfig.brocastSendTime;
                refreshReceiveUI(mLoadInfor); // 刷新页面

                CRModel crModel = mCRModleList.get(dInfo.url); //拿到cRModel
                if (crModel != null) {
                    CRController.getInstance().postStatics(crModel, ACTION.DOWNLOAD_SUCCESS);
                }
                //保存ModleDownloadComplete
                saveDownLoadComplete(pName, dInfo.url, false);
            }
        } else if (type == 1) {
            // For a landing download the cached config object's progress is set to 100, so later
            // reads from mconfigMap see it as finished.
            downloadConfig.progress = 100;
            CRLoadInfo mLoadInfor = new CRLoadInfo();
            mLoadInfor.originUrl = object.originUrl;
            mLoadInfor.lastUpdateTime = downloadConfig.brocastSendTime;
            //保存下来下载完成
            saveDownLoadComplete(null, object.originUrl, true);
            findLandViewAndUpdateUI(mLoadInfor);
        }
    }

    /**
     * 存储下载完成数据
     *
     * @param isWeb
     */
    public void saveDownLoadComplete(String pName, String downUrl, boolean isWeb) {
        // In web mode the model and key come from each button under the landing url, and a button
        // needs a cached model and an existing APK file to be stored. In the other mode a null
        // pName still yields a key, because Java string concatenation gives "null_" plus the url.
        if (isWeb) {
            List<DownLoadScheduleView> mWeight = findWightFormMap(downUrl);
            if (mWeight == null || mWeight.size() <= 0) {
                return;
            }

            for (DownLoadScheduleView v : mWeight) {
                if (v != null && v.getTag(R.id.downLoadTag) != null
                        && (v.getTag(R.id.downLoadTag) instanceof CRLoadInfo)) {
                    CRLoadInfo mActionInfo = (CRLoadInfo) v.getTag(R.id.downLoadTag);
                    if (!TextUtils.isEmpty(mActionInfo.jupUrl)) {
                        CRModel crModel = mCRModleList.get(mActionInfo.jupUrl);
                        DownloadApkInfo downloadApkInfo = ApkDownloadManager.getInstance().getApkInfo(mActionInfo.jupUrl);
                        if (crModel != null && downloadApkInfo != null && downloadApkInfo.isFileExists()) { //如果crModel和文件都存在的情况
                            // expires holds the save time, the start of the one-day window used by
                            // removeDownloadCompleteModleSpAndReport.
                            crModel.expires = System.currentTimeMillis(); // 记录保存时间
                            pName = downloadApkInfo.getPackageName();
                            String key = pName + "_" + mActionInfo.jupUrl; // packageName_url
                            crModel.download_url = mActionInfo.jupUrl;
                            saveDownloadCompleteModleSp(key, crModel); // 保存下来这个
                        }
                    }
                }
            }
        } else {
            CRModel crModel = mCRModleList.get(downUrl);
            if (crModel != null) {
                crModel.expires = System.currentTimeMillis(); // 记录保存时间
                String key = pName + "_" + downUrl; // packageName_url
                crModel.download_url = downUrl;
                saveDownloadCompleteModleSp(key, crModel); // 保存下来这个
            }
        }
    }

    /**
     * key= packageName_Url
     *
     * @param key
     * @param model
     */
    private void saveDownloadCompleteModleSp(String key, CRModel model) {
        // Rewrites the whole stored JSON map each time: read, put under the key, serialise back. A
        // key saved again replaces its model, and on a parse or write error the store keeps its
        // previous value.
        CRLogUtils.i(TAG, "save-------" + key + "," + model.toString());
        String savedJson = downloadCompleSpEx.getString(Downlad_Complete_Flag, "");
        try {
            HashMap<String, CRModel> mMap = null;
            if (TextUtils.isEmpty(savedJson)) { // 如果为空
                mMap = new HashMap<String, CRModel>();
            } else {
                mMap = JSON.parseObject(savedJson, HashMap.class);
            }
            mMap.put(key, model);
            //更新下
            String json = JSON.toJSONString(mMap);
            downloadCompleSpEx.putString(Downlad_Complete_Flag, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据并上报SP的数据
     */
    private void removeDownloadCompleteModleSpAndReport(String mPackage) {
        // Every entry whose key starts with the package plus "_" is removed. It is reported as
        // installed only if saved within 86400000 ms, one day. Saved at T and installed at T+2h is
        // reported; at T+25h it is dropped silently. "com.a" matches "com.a_x" but not "com.ab_x".
        // Other entries older than a day are also pruned.
        String savedJson = downloadCompleSpEx.getString(Downlad_Complete_Flag, "");
        if (TextUtils.isEmpty(savedJson)) {
            return;
        }
        try {
            HashMap<String, Object> mMap = null;
            if (TextUtils.isEmpty(savedJson)) { // 如果为空
                mMap = new HashMap<String, Object>();
            } else {
                mMap = JSON.parseObject(savedJson, HashMap.class);
            }
            // Iteration runs over the parsed map while removals go to a copy, so the loop never
            // changes the map it walks.
            Map<String, Object> statics = new HashMap<>(mMap);
            for (Map.Entry<String, Object> item : mMap.entrySet()) {
                String key = item.getKey();
                if (key != null && key.startsWith(mPackage + "_")) {
                    CRLogUtils.i(TAG, "fetch key ===" + key);
                    Object v = item.getValue();
                    if (v instanceof com.alibaba.fastjson.JSONObject) {
                        CRModel model = JSON.parseObject(((com.alibaba.fastjson.JSONObject) v).toJSONString(), CRModel.class);
                        if (model != null && System.currentTimeMillis() - model.expires <= 86400000L) {//一天时间内进行上报
                            Map<String, Object> params = new HashMap<>();
                            params.put("download_url", model.download_url);
                            CRController.getInstance().postStatics(model, ACTION.DOWNLOAD_INSTALL_SUCCESS, params);
                        }
                    }
                    //上报后移除
                    statics.remove(key);
                } else {
                    Object v = item.getValue();
                    if (v instanceof com.alibaba.fastjson.JSONObject) {
                        CRModel model = JSON.parseObject(((com.alibaba.fastjson.JSONObject) v).toJSONString(), CRModel.class);
                        long mTime = System.currentTimeMillis() - model.expires;
                        if (mTime > 86400000L) {//大于一天时间需要清除
                            statics.remove(key);
                        }
                    }
                }
            }

            String json = JSON.toJSONString(statics);
            downloadCompleSpEx.putString(Downlad_Complete_Flag, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载错误
     */
    private void dispatchError(DownloadConfig downloadConfig) {
        if (downloadConfig == null) {
            return;
        }

        DownloadExtra object = (DownloadExtra) downloadConfig.object;
        if (object == null) {
            return;
        }

        // A type 0 failure marks the record with status 4, error code 1 and the error text,
        // redraws, and reports DOWNLOAD_FAILURE; a landing failure only redraws from the task.
        int type = object.type;
        if (type == 0) {
            String downurl = downloadConfig.url;
            CRAppData dInfo = getAppInfoByUrl(downurl);
            dInfo.status = DOWNLOAD_ERROR;
            dInfo.errorCode = DOWNLOAD_ERROR_ARG;
            dInfo.errorMsg = DOWNLOAD_ERROR_MSG;
            saveRequestInfo(dInfo);
            CRLoadInfo mLoadInfor = new CRLoadInfo();
            mLoadInfor.extra = object;
            mLoadInfor.url = dInfo.url;
            mLoadInfor.lastUpdateTime = downloadConfig.brocastSendTime;
            refreshReceiveUI(mLoadInfor);

            CRModel crModel = mCRModleList.get(dInfo.url); //拿到cRModel
            if (crModel != null) {
                CRController.getInstance().postStatics(crModel, ACTION.DOWNLOAD_FAILURE);
            }
        } else if (type == 1) {
            CRLoadInfo mLoadInfor = new CRLoadInfo();
            mLoadInfor.originUrl = object.originUrl;
            mLoadInfor.lastUpdateTime = downloadConfig.brocastSendTime;
            findLandViewAndUpdateUI(mLoadInfor);
        }
    }

    /**
     * 暂停下载
     */
    private void dispatchPause(DownloadConfig downloadConfig) {
        if (downloadConfig == null) {
            return;
        }

        DownloadExtra object = (DownloadExtra) downloadConfig.object;
        if (object == null) {
            return;
        }

        int type = object.type;
        // savePauseInfo leaves a completed record complete; the package name is null when arg0 is
        // not a String.
        if (type == 0) {
            String downurl = downloadConfig.url;
            String pName = (object.arg0 != null && object.arg0 instanceof String) ? ((String) object.arg0) : null;
            savePauseInfo(downurl, pName);
            CRLoadInfo mLoadInfor = new CRLoadInfo();
            mLoadInfor.extra = object;
            mLoadInfor.url = downurl;
            mLoadInfor.lastUpdateTime = downloadConfig.brocastSendTime;
            refreshReceiveUI(mLoadInfor); // 刷新UI
        } else if (type == 1) {
            CRLoadInfo mLoadInfor = new CRLoadInfo();
            mLoadInfor.originUrl = object.originUrl;
            mLoadInfor.lastUpdateTime = downloadConfig.brocastSendTime;
            findLandViewAndUpdateUI(mLoadInfor);
        }
    }

    /**
     * 正在下载
     */
    private void dispatchDoing(DownloadConfig downloadConfig) {
        if (downloadConfig == null) {
            return;
        }

        DownloadExtra object = (DownloadExtra) downloadConfig.object;
        if (object == null) {
            return;
        }

        int type = object.type;
        // Every progress broadcast rewrites the record as downloading with the new progress. A
        // non-String arg0 makes the cast throw, which is caught, and the package name then stays
        // "".
        if (type == 0) { //应用内下载
            String pName = "";
            try {
                pName = (String) object.arg0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String downurl = downloadConfig.url;
            int progress = downloadConfig.progress;
            CRAppData dInfo = getAppInfoByUrl(downurl);
            dInfo.status = DOWNLOAD_STARTING;
            dInfo.progress = progress;
            dInfo.packageName = pName;
            dInfo.url = downloadConfig.url;
            saveRequestInfo(dInfo);
            CRLoadInfo mLoadInforAction = new CRLoadInfo();
            mLoadInforAction.extra = object;
            mLoadInforAction.url = dInfo.url;
            mLoadInforAction.lastUpdateTime = downloadConfig.brocastSendTime;
            refreshReceiveUI(mLoadInforAction);
        } else if (type == 1) { //着陆页
            // Landing progress is kept in ConfigStore under the landing url, separate from the
            // SQLite records.
            ConfigStore.saveProgress(object.originUrl, downloadConfig.progress, AppContext.getApplication());
            //初始化着陆页的进度条、下载状态
            CRLoadInfo mLoadInfor = new CRLoadInfo();
            mLoadInfor.originUrl = object.originUrl;
            mLoadInfor.lastUpdateTime = downloadConfig.brocastSendTime;
            findLandViewAndUpdateUI(mLoadInfor);
        }
    }

    /**
     * 根据url从数据库查询下载记录，查不到时返回空记录
     */
    public CRAppData getAppInfoByUrl(String url) {
        // Returns null only for an empty url. When there is no row, it returns a new CRAppData
        // whose url is null, so callers set url before saveRequestInfo or the save is skipped;
        // when there are several rows, the first is used.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        CRAppData mCRAppData = new CRAppData();
        // 查询sql
        List<CRAppData> mAppData = sqlMananger.getDownLoadInforByUrl(url);
        if (mAppData != null) {
            if (mAppData.size() > 0) {
                mCRAppData = mAppData.get(0);
            }
        }
        return mCRAppData;
    }

    /**
     * 保存Model到sql中
     *
     * @param mData
     */
    public void saveRequestInfo(CRAppData mData) {
        // Records without a url are not written; otherwise DownLoadSqliteMananger inserts or
        // updates the row.
        if (mData == null || mData.url == null) {
            return;
        }
        // 保存数据
        sqlMananger.insertOrUpdate(mData);
    }

    /**
     * 保存暂停状态
     *
     * @param downurl
     * @param pName
     */
    private void savePauseInfo(String downurl, String pName) {
        // A completed record stays complete; any other status becomes paused, with the url and
        // package name refreshed.
        if (TextUtils.isEmpty(downurl)) {
            return;
        }
        CRAppData dInfo = getAppInfoByUrl(downurl);
        if (dInfo.status != DOWNLOAD_COMPLE) { // 如果不等完成状态
            dInfo.status = DOWNLOAD_PAUSE;
        }
        dInfo.url = downurl;
        dInfo.packageName = pName;
        saveRequestInfo(dInfo);
    }

    /**
     * 通过PackgetName以及Url来获得存的本地app属性大部分映射
     *
     * @param packageName
     * @param urlstring
     * @return
     */
    private CRAppInfo getAppInfoByPackaageAndUrl(String packageName, String urlstring) {
        // Parses the map built by fetchAppInfoByUrl, then overwrites the package name and version
        // fields with values read for the given package, leaving the parsed ones when ApkUtil
        // throws.
        if (TextUtils.isEmpty(urlstring)) {
            return new CRAppInfo();
        }
        String appInfoJson = fetchAppInfoByUrl(urlstring);
        CRAppInfo mCRAppInfo = JSON.parseObject(appInfoJson, CRAppInfo.class);

        if (TextUtils.isEmpty(packageName) || mCRAppInfo == null) {
            return mCRAppInfo;
        }

        mCRAppInfo.setPackageName(packageName);
        try {
            String versionName = ApkUtil.getVersionName(AppContext.getApplication(), packageName);
            mCRAppInfo.setVersionName(versionName);
        } catch (Exception e) {
        }

        try {
            int versionCode = ApkUtil.getVersionCode(AppContext.getApplication(), packageName);
            mCRAppInfo.setVersionCode(versionCode);
        } catch (Exception e) {
        }

        return mCRAppInfo;
    }

    /**
     * 从sql中获取下载记录信息，转换成json
     *
     * @param urlstring
     * @return
     */
    public String fetchAppInfoByUrl(String urlstring) {
        // Builds a JSON map whose keys match CRAppInfo fields; without a row it reports progress
        // -1 and status 0. A url not started in this process with progress 0 to 99 reads as
        // paused, so status 1 at 40 after a restart gives paused at 40. Status 3 with no file
        // gives status 0 and progress -1.
        Map<String, Object> map = new HashMap<String, Object>();
        String packageName = "";
        String url = urlstring;
        int progress = -1;
        int status = 0;
        String downFilePath = null;
        CRAppData downLoadInfo = getAppInfoByUrl(urlstring);
        if (downLoadInfo != null && !TextUtils.isEmpty(downLoadInfo.url)) {
            packageName = downLoadInfo.packageName;
            url = downLoadInfo.url;
            progress = downLoadInfo.progress;
            status = downLoadInfo.status;
            downFilePath = downLoadInfo.extend1;
        }
        map.put("packageName", packageName);
        map.put("url", url);
        map.put("progress", progress);
        map.put("status", status);
        if (TextUtils.isEmpty(mDownLoadStatusList.get(url))) {
            int pro = (Integer) map.get("progress");
            if (pro >= 0 && pro < 100) { // 如果小于100，覆盖为暂停
                map.put("status", DOWNLOAD_PAUSE);
            }
        }
        if (!fileExists(url) && status == DOWNLOAD_COMPLE) {
            map.put("status", DOWNLOAD_NOT);
            map.put("progress", -1);
        }

        try {
            String versionName = ApkUtil.getVersionName(AppContext.getApplication(), packageName);
            versionName = versionName == null ? "" : versionName;
            map.put("versionName", versionName); // 拿到getVersionName
        } catch (Exception e) {
        }

        // versionName is forced to "", never left absent; versionCode becomes -1 when the lookup
        // throws, which the callers read as not installed.
        if (TextUtils.isEmpty((String) map.get("versionName"))) {
            map.put("versionName", "");
        }

        try {
            int versionCode = ApkUtil.getVersionCode(AppContext.getApplication(), packageName);
            map.put("versionCode", versionCode);
        } catch (Exception e) {
            map.put("versionCode", -1);
        }
        map.put("filepath", downFilePath);
        return JSON.toJSONString(map);
    }

    /**
     * 文件检查的同步锁
     */
    private final Object mFileObject = new Object();

    /**
     * The file is expected at dirPath + "/" + the url's file name. The directory is created when
     * missing, and true needs mounted external storage. The lock makes concurrent callers create
     * the directory one at a time.
     */
    private boolean fileExists(String mUrl) {
        synchronized (mFileObject) {
            if (TextUtils.isEmpty(mUrl)) {
                return false;
            }
            if (TextUtils.isEmpty(dirPath)) {
                return false;
            }
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            String name = FileUtil.getFileName(mUrl);
            String path = dirPath + "/" + name;
            File mfile = new File(path);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && mfile.exists()) {
                return true;
            }
            return false;
        }
    }

    /**
     * 获取落地页链接
     *
     * @param model
     * @return
     * @throws Exception
     */
    public String getWebUrl(CRModel model) throws Exception {
        // Returns the landing url decoded from scheme_uri, or "" when the URI is empty; a URI that
        // getSchemeUri treats as blank throws.
        String mDown_uri = model.scheme_uri;
        if (TextUtils.isEmpty(mDown_uri)) {
            return "";
        }
        String[] urls = getSchemeUri(mDown_uri);
        if (urls == null || urls.length != 2) {
            return "";
        }
        return urls[0];
    }

    public String launchApk(String mPackageName) {
        // Returns JSON with code "0" only when the app was started fresh; an app already running
        // is brought to the front with code "1", as are not installed and an exception.
        Map<String, String> map = new HashMap<String, String>();
        try {
            if (AppVersionUtil.isAppInstalled(AppContext.getApplication(), mPackageName)) {
                if (ApkUtil.isAppRunning(AppContext.getApplication(), mPackageName)) {
                    ApkUtil.moveTaskToFront(mPackageName);
                    map.put("code", "1");
                    map.put("msg", "应用已经启动");
                } else {
                    ApkUtil.startApp(AppContext.getApplication(), mPackageName);
                    map.put("code", "0");
                    map.put("msg", "启动成功");
                }
            } else {
                map.put("code", "1");
                map.put("msg", "应用未安装，启动失败");
            }
        } catch (Exception e) {
            map.put("code", "1");
            map.put("msg", "应用启动失败");
        }

        return JSON.toJSONString(map);
    }

    /**
     * 安装APK，返回安装结果的json
     */
    public String install(String filepath, String packageName) throws Exception {
        // Checks run in order: already installed, then missing or empty file path, then the
        // install call; only a true result from ApkUtil.installApk gives code "0".
        Map<String, String> map = new HashMap<String, String>();
        boolean isInstall = AppVersionUtil.isAppInstalled(AppContext.getApplication(), packageName);
        if (isInstall) { // 如果应用已经安装
            map.put("code", "1");
            map.put("msg", "应用已安装");
            map.put("packageName", packageName);
            return JSON.toJSONString(map);
        }

        // 如果安装文件不存在
        if (TextUtils.isEmpty(filepath) || !new File(filepath).exists()) {
            map.put("code", "1");
            map.put("msg", "安装包未存在");
            map.put("packageName", packageName);
            return JSON.toJSONString(map);
        }

        boolean installed = ApkUtil.installApk(AppContext.getApplication(), filepath);
        if (!installed) {
            map.put("code", "1");
            map.put("msg", "安装失败");
            map.put("packageName", packageName);
        } else {
            map.put("code", "0");
            map.put("msg", "安装成功");
            map.put("packageName", packageName);
        }

        return JSON.toJSONString(map);
    }

    /**
     * 第一次点下载时保存下载中状态
     *
     * @param downurl
     * @param packageName
     * @param dprogress
     */
    public void defaultStart(final String downurl, String packageName, int dprogress) {
        // Both branches write the same fields: url, package name, the given progress and status 1.
        // getAppInfoByUrl returns null only for an empty url.
        CRAppData dInfo = getAppInfoByUrl(downurl);
        if (dInfo == null) {
            dInfo = new CRAppData();
            dInfo.url = downurl;
            dInfo.packageName = packageName;
            dInfo.progress = dprogress;
            dInfo.status = DOWNLOAD_STARTING;
        } else {
            dInfo.url = downurl;
            dInfo.packageName = packageName;
            dInfo.progress = dprogress;
            dInfo.status = DOWNLOAD_STARTING;
        }

        saveRequestInfo(dInfo);
    }

    /**
     * Carrier for one button update and the obj of handler messages. The constants 4, 8 and 16 are
     * Message.what codes, and 0 and 1 name the type values handled by the dispatch methods.
     */
    public class CRLoadInfo {
        public static final int CR_DOWNLOAD_LOCAL = 0;//安装包位于本地
        public static final int CR_DOWNLOAD_LAND = 1;//着陆页
        public static final int CR_DOWNLOAD_LOCAL_UPDATA_UI = 4; // 本地更新UI
        public static final int CR_DOWNLOAD_LAND_UPDATA_UI = 8; // 着落页更新UI
        public static final int CR_DOWNLOAD_INSTALL = 16; // 安装更新UI

        /**
         * -1 until set; getDownLoadInfoByCRmodel and startDownLoad set 0, and it is copied into
         * DownloadExtra.type when a download starts.
         */
        public int type = -1;
        public String downUrl;//底部的下载地址
        public String jupUrl;//底部的跳转地址
        public String packageName; // 包名
        public String url;//包的下载地址
        public String originUrl; // 着陆页url
        public int versionCode = -1;
        public String versionName = null;
        public DownloadExtra extra;
        public DownLoadScheduleView action;
        public CRAppInfo crAppInfo; //app的信息
        public long lastUpdateTime;
    }


}
