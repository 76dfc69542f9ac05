/*
 * Boots the app framework in two passes: init() does the main setup and initThread() does the
 * rest, which carries the framework's Thread(true) marker. init() builds the HTTP stack first
 * (cache rules, network interceptors, request signing and encryption hooks, host lists, HttpDNS
 * and the URL resolver), then storage, routing, player, downloader, analytics and UI hooks. Remote
 * switches read from DoorConfig or ConfigHelper.reader decide which interceptors and optimizations
 * get installed. Lifecycle watchers registered here run some work on the first activity creation,
 * and a debug-only interceptor records requests sent before that point so they can be logged then.
 */
package com.oblatia.framework.ui.init;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.danikula.videocache.VideoCacheLog;
import com.danikula.videocache.VideoCacheConfig;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.util.Utils;
import com.oblatia.meetyoucostplugin.Cost;
import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.navigation.RouteInfo;
import com.oblatia.dilutions.navigation.RouteMatcher;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.devicedns.DeviceDnsController;
import com.oblatia.framework.http.DefaultHttpInterceptor;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.http.FrameworkHttpInterceptor;
import com.oblatia.framework.http.HttpConfigUtil;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.httpdns.HttpDnsScheduler;
import com.oblatia.framework.imageuploader.ImageUploadConfigBuilder;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.statistics.GaConfig;
import com.oblatia.framework.statistics.GaConstant;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.GlobalSwitch;
import com.oblatia.framework.ui.resume.ResumeHandler;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.configlist.ConfigListController;
import com.oblatia.framework.ui.helper.GrayModeManager;
import com.oblatia.framework.ui.helper.PlatformInfo;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.interceptor.ErrorCodeInterceptor;
import com.oblatia.framework.ui.interceptor.InterceptorManager;
import com.oblatia.framework.ui.interceptor.LegacyHostList;
import com.oblatia.framework.ui.interceptor.SignedParamsInterceptor;
import com.oblatia.framework.ui.interceptor.V2Interceptor;
import com.oblatia.framework.ui.interceptor.V2RequestInterceptor;
import com.oblatia.framework.ui.interceptor2.AesRequestInterceptor;
import com.oblatia.framework.ui.interceptor2.EncryptManager;
import com.oblatia.framework.ui.interceptor2.HttpBackupManager;
import com.oblatia.framework.ui.interceptor2.NetworkSafeConfig;
import com.oblatia.framework.ui.interceptor2.SafeController;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.protocol.RnProtocol;
import com.oblatia.framework.ui.video2.VideoPlayerManager;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.oblatia.framework.util.RuntimeInfoHelper;
import com.oblatia.sdk.common.download.manager.DownloadManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.sdk.common.http.ssl.SslConfig;
import com.oblatia.sdk.common.http.mountain.HttpInterceptorManager;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.http.volley.toolbox.HeaderInterceptor;
import com.oblatia.sdk.common.http.volley.interceptor.VolleyRequestInterceptor;
import com.oblatia.sdk.common.log.LogManager;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.FileCacheManager;
import com.oblatia.usopp.annotations.FrameworkApplication;
import com.oblatia.usopp.annotations.Usopp;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.cjump.jni.DeviceUtils;

/**
 * Holds the small amount of state shared between init(), the lifecycle watchers and the
 * request-recording interceptor.
 */
@Usopp("")
public class FrameworkInit {

    private static final String TAG = "FrameworkInit";

    private NetworkSafeConfig networkSafeConfig;

    /**
     * Set at the start of init() so a second call returns at once instead of adding every
     * interceptor and watcher again.
     */
    private boolean initialized = false;

    /**
     * Stays 0 until the first activity is created in the HttpDNS watcher, then becomes 1, which
     * stops that one-time block from running again.
     */
    private int activityCreatedCount = 0;

    /**
     * True until the HttpDNS watcher sees the first activity; while true,
     * RequestRecordingInterceptor adds each outgoing URL to earlyRequestUrls.
     */
    private boolean inApplicationStage = true;

    /**
     * URLs requested before the first activity, filled by RequestRecordingInterceptor (debug mode
     * only) and written to the warning log once the first activity is created.
     */
    private List<String> earlyRequestUrls = new ArrayList<>();

    /**
     * Last known OAID, first read from ConfigStore and then replaced by a non-empty value from the
     * Umeng callback.
     */
    private String oaid;

    /**
     * Runs the main-thread startup once. The order matters: initSummerReflection() sets the
     * protocol interpreter's reflection mode before anything builds protocols, and initHttp()
     * installs interceptors and hosts before the player, downloader and analytics, which may issue
     * requests.
     */
    @FrameworkApplication
    public void init() throws Throwable {
        if (initialized) {
            return;
        }

        initialized = true;

        Context context = AppContext.getContext();

        // 0.框架相关
        initSummerReflection();       //oblatia summer 反射调用
        WebViewController.isFirstTimeUseX5 = true;    // 首次
        initHttp();                   // 网络初始化
        FileStoreProxy.init(context); // 存储初始化
        // 初始化 FileCacheManager 的 Context
        FileCacheManager.setContext(context);
        // 初始化 ProtocolManager
        ProtocolUIManager.getInstance();

        initDilutions(AppContext.getContext());   // 初始化路由
        initPlayerEngine();           // 初始化播放器
        initNetworkCheck();
        initDownloader();

        // 1.UI相关
        registerActivityCallbacks(); // 注册页面可见回调
        initWukongAnalytics();    // 初始化新埋点
        initVideoCacheConfig();   // 视频缓存参数
        initFontOptimization();   // 字体优化
        initUiTasks();
        // 初始化视频播放器管理类
        VideoPlayerManager.getInstance().registerActivityCallbacks();
        createNotificationChannel();
        initUiLoader();
        deleteWebCacheOnFirstStart();
        fetchOaid();
    }

    /**
     * Publishes the cached OAID to FrameworkProxy right away, so callers have a value before the
     * asynchronous Umeng lookup finishes. The callback then overwrites the field, FrameworkProxy
     * and the stored copy, but only with a non-empty result, so an empty answer keeps the cached
     * one. Failures in either step are printed and ignored.
     */
    private void fetchOaid() {
        try {
            oaid = ConfigStore.getString("oaid", AppContext.getContext());
            FrameworkProxy.getInstance().setOaid(oaid);
            UMConfigure.getOaid(AppContext.getContext(), new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    try {
                        LogUtil.debug(TAG, "Mob umeng oaid:" + oaid);
                        if (!StringUtils.isEmpty(oaid)) {
                            // The lambda parameter hides the field, so the outer instance is named
                            // explicitly here.
                            FrameworkInit.this.oaid = oaid;
                            FrameworkProxy.getInstance().setOaid(FrameworkInit.this.oaid);
                            ConfigStore.putString("oaid", FrameworkInit.this.oaid, AppContext.getContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the gray-mode lifecycle hook with GrayModeManager.
     */
    private void initUiLoader() {
        GrayModeManager.getInstance().registerLifecycle();
    }

    /**
     * Notification channels exist only from API 26 (O), so older devices skip this step entirely.
     * Any exception from the system service is printed and swallowed so startup continues.
     */
    private void createNotificationChannel() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = "";
                String description = "";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("00001", name, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = (NotificationManager) AppContext.getContext().
                        getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks SafeController to schedule its signature check.
     */
    private void initUiTasks() {
        SafeController.getInstance().scheduleSignatureCheck();
    }

    /**
     * Video network optimization is on unless the remote flag disable_video_net_opt is true, and
     * the cache library logs only in debug or test mode.
     */
    private void initVideoCacheConfig() {
        boolean disable_video_net_opt = ConfigHelper.reader.getBoolean(AppContext.getContext(), "disable_video_net_opt");
        //视频网络优化
        VideoCacheConfig.setEnabled(!disable_video_net_opt);

        if (ConfigManager.getInstance(AppContext.getContext()).isDebugMode() || ConfigManager.getInstance(AppContext.getContext()).isTestMode()) {
            	VideoCacheLog.setDebug(true);
        } else {
            	VideoCacheLog.setDebug(false);
        }
    }

    //优化字体
    private void initFontOptimization() {
        // The global switch is enabled unless the DoorConfig flag disable_font_opt is set.
        GlobalSwitch.setEnabled(!DoorConfig.getStatus(AppContext.getContext(), "disable_font_opt"));
    }

    // summer反射开关
    private void initSummerReflection() {
        // The flag goes straight into isUseReflect, so turning the optimization off (flag true)
        // makes the interpreter use reflection.
        boolean disableSummerOpt = DoorConfig.getStatus(AppContext.getContext(), "disable_summer_opt");
        ProtocolInterpreter.getDefault().isUseReflect(disableSummerOpt);
    }

    private void initWukongAnalytics() throws Throwable {
        QuavolixBiAgent.init();
    }

    /**
     * Initializes the download manager with the application object.
     */
    private void initDownloader() {
        DownloadManager.getInstance(AppContext.getContext()).init(AppContext.getApplication());
    }

    /**
     * HttpDNS for the player is turned off in debuggable builds or test mode. This rule is
     * separate from the DisableHttpDNS DoorConfig flag that initHttp() uses for the rest of
     * networking.
     */
    private void initPlayerEngine() {
        try {
            boolean disableHttpDns = ConfigManager.isDebuggable(AppContext.getContext()) || ConfigManager.getInstance(AppContext.getContext()).isTestMode();
            QuavolixPlayerEngine.Instance().init(AppContext.getApplication(), disableHttpDns);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads DisableHttpDNS (default false) once and passes it to every later step, so one flag
     * controls HttpDNS startup, the encoding init and the Mountain debug setting. Interceptors and
     * the encryption delegate are set up in initHttpStack() before HttpDNS is initialized.
     */
    @Cost
    private void initHttp() {
        // 参数增强开关
        FitParamsConfig.getInstance().setEnabled(
                DoorConfig.getStatus(AppContext.getContext(), "enable_domain_add", true)
        );

        HttpConfigUtil.setMode(101);
        Context context = AppContext.getContext();
        boolean disableHttpDns = DoorConfig.getStatus(context, "DisableHttpDNS", false);

        initHttpStack(context, disableHttpDns);
        initHttpFramework();
        initHttpDns(context, disableHttpDns);
        initMountain(disableHttpDns);
        PhotoController.getInstance((Context) null).init(AppContext.getContext());
    }

    /**
     * Sets the Mountain client's debug mode to the inverse of the HttpDNS-disabled flag, then
     * installs ServerUrlResolver as its URL maker.
     */
    @Cost
    private void initMountain(boolean disableHttpDns) {
        MountainClient.setDebug(!disableHttpDns);
        MountainClient.setMountainMaker(new ServerUrlResolver());
    }

    /**
     * Registers HostAddressConfig as the host callback before loading hosts, so loaded hosts go
     * through that callback, then fills the legacy host list.
     */
    @Cost
    private void initHttpFramework() {
        // 初始化base http接口支持
        HostConfig.setCallback(new HostAddressConfig());
        HostConfig.loadHosts(AppContext.getContext());

        LegacyHostList.populateHosts();
    }

    /**
     * Order of setup: cache rules and OkHttp network interceptors, HttpHelper encoding init, the
     * signing delegate, HttpHelper request interceptors, Volley-side interceptors, Mountain client
     * interceptors, hosts, and finally the URL resolver. The signing delegate is set before the
     * interceptors that call InterceptorManager are added.
     */
    @Cost
    private void initHttpStack(Context context, boolean disableHttpDns) {
        // 开启okhttp的缓存
        initHttpCache(context);
        initHttpPrimaryClients();
        // 编码相关
        initHttpEncoding(disableHttpDns);
        // 初始化加密拦截
        initEncryptIntercept(context);
        // 初始化http拦截
        initHttpInterceptors();
        // 初始化V2RequestInterceptor
        initVolleyInterceptors();
        initVolleyClients();
        // 初始化host配置
        initHttpClient();
        // 添加url解析
        MountainClient.setMountainMaker(new ServerUrlResolver());
    }

    /**
     * Reads http_cache_opt, shaped as {"list":{"list":[...],"http_cache_all":1}}. Each array entry
     * may be a string, added as a cache URL, or an object whose values are all added. For example,
     * ["a",{"k":"b"}] adds "a" and "b", and http_cache_all of 1 then turns on caching of
     * everything. Caching everything starts off.
     */
    private void initHttpCache(Context context) {
        try {
            SslConfig.init(context);
            if (!ConfigHelper.reader.getBoolean(AppContext.getContext(), "disable_okhttp_cache_opt")) {
                SslConfig.addCacheUrl("");
            }
            SslConfig.setCacheAll(false);
            JSONObject config = ConfigHelper.reader.getJson(context, "http_cache_opt");
            if (config != null) {
                LogUtil.debug(TAG, "" + config.toString());
                JSONObject list = config.optJSONObject("list");
                // With no inner "list" object the method returns early, so http_cache_all is not
                // checked and cache-all stays false.
                if (list == null) {
                    return;
                }
                JSONArray array = list.optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        Object obj = array.get(i);
                        if (obj instanceof JSONObject) {
                            JSONObject map = (JSONObject) obj;
                            Iterator<String> iterator = map.keys();
                            while (iterator.hasNext()) {
                                SslConfig.addCacheUrl(map.optString(iterator.next()));
                            }
                        } else if (obj instanceof String) {
                            SslConfig.addCacheUrl((String) obj);
                        }
                    }
                }
                if (list.optInt("http_cache_all") == 1) {
                    SslConfig.setCacheAll(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the host setup from initHttpFramework(): callback first, then host loading, then the
     * legacy list.
     */
    private void initHttpClient() {
        // 初始化base http接口支持
        HostConfig.setCallback(new HostAddressConfig());
        HostConfig.loadHosts(AppContext.getContext());

        LegacyHostList.populateHosts();
    }

    @Cost
    private void initHttpEncoding(boolean disableHttpDns) {
        // 初始化http编码相关
        HttpHelper.init(AppContext.getContext(), !disableHttpDns, "utf-8");
    }

    /**
     * Adds four HttpHelper interceptors in order. The V2Interceptor subclass runs its own
     * beforeExecute first and then hands the result to InterceptorManager, which applies the
     * delegate set in initEncryptIntercept().
     */
    @Cost
    private void initHttpInterceptors() {
        HttpHelper.addInterceptor(new FrameworkHttpInterceptor(AppContext.getContext()));
        HttpHelper.addInterceptor(new DefaultHttpInterceptor());
        // The append_user_agent switch defaults to true and is passed to V2Interceptor.
        boolean option_notify_setting = DoorConfig.getStatus(AppContext.getContext(), "append_user_agent", true);

        HttpHelper.addInterceptor(new V2Interceptor(AppContext.getContext(), option_notify_setting) {
            @Override
            public BaseInterceptor.InterceptorRequest beforeExecute(BaseInterceptor.InterceptorRequest request) {
                BaseInterceptor.InterceptorRequest req = super.beforeExecute(request);
                // 平台加密
                return InterceptorManager.getInstance().interceptVolleyRequest(req);
            }
        });

        // Turns the raw call arguments into an InterceptorRequest. Protocol params come from
        // ProtocolParams.getMap() when the provider is that type, or from provider.generate()
        // otherwise. A null provider leaves protocolParams unset.
        HttpHelper.addInterceptor(new HttpHelper.Interceptor() {
            @Override
            public BaseInterceptor.InterceptorRequest intercept(String url, int method, HttpParamsProvider provider, HttpParams httpParams) {
                BaseInterceptor.InterceptorRequest request = new BaseInterceptor.InterceptorRequest(null, 0, null, null);
                request.url = url;
                request.method = method;
                request.httpProtocol = provider;
                request.params = httpParams;

                if (provider != null) {
                    if (provider instanceof ProtocolParams) {
                        request.protocolParams = ((ProtocolParams) provider).getMap();
                    } else {
                        request.protocolParams = provider.generate();
                    }
                }

                return request;
            }
        });

    }

    @Cost
    private void initVolleyInterceptors() {
        HttpInterceptorManager.getInstance().addInterceptor(new V2RequestInterceptor() {
            @Override
            public HttpRequest interceptRequest(HttpRequest request) {
                HttpRequest req = super.interceptRequest(request);
                // 平台加密
                return InterceptorManager.getInstance().interceptRequest(req);
            }
        });
        HttpInterceptorManager.getInstance().addInterceptor(new ErrorCodeInterceptor());
    }

    @Cost
    private void initHttpPrimaryClients() {
        if (ConfigManager.getInstance(AppContext.getContext()).isDebugMode()) {
            HttpHelper.addNetworkInterceptor(new RequestRecordingInterceptor());
        }
        // AES加密
        if (EncryptManager.getInstance().isEncryptEnabled()) {
            HttpHelper.addNetworkInterceptor(new AesRequestInterceptor());
        }
        // HTTP降级
        HttpHelper.addNetworkInterceptor(HttpBackupManager.getInstance().getInterceptor());
    }

    @Cost
    private void initVolleyClients() {
        MountainClient.addInterceptor(new HeaderInterceptor());

        // AES加密
        if (EncryptManager.getInstance().isEncryptEnabled()) {
            MountainClient.addInterceptor(new AesRequestInterceptor());
        }
        if (ConfigManager.getInstance(AppContext.getContext()).isDebugMode()) {
            MountainClient.addInterceptor(new RequestRecordingInterceptor());
        }
        MountainClient.addInterceptor(new VolleyRequestInterceptor());
        MountainClient.addInterceptor(HttpBackupManager.getInstance().getInterceptor());
    }

    /**
     * Installs SignedParamsInterceptor as the InterceptorManager delegate unless the remote flag
     * disable_v2_encrypt_http_intercept is true; in that case no delegate is set here.
     */
    private void initEncryptIntercept(Context context) {
        boolean safe_enabled = !ConfigHelper.reader.getBoolean(context, "disable_v2_encrypt_http_intercept");
        if (!safe_enabled) {
            return;
        }
        InterceptorManager.getInstance().setDelegate(new SignedParamsInterceptor());
    }

    /**
     * Toasts are allowed only when the foreground watcher reports the app is not in the
     * foreground. If that check throws, the condition falls back to true and shows the toast.
     */
    private void initNetworkCheck() {
        ToastUtils.setCondition(new ToastUtils.Condition() {
            @Override
            public boolean shouldShow() {
                try {
                    return !ActivityWatcherHub.getInstance().getForegroundWatcher().isForeground();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    @Cost
    private void initHttpDns(Context context, boolean disableHttpDns) {
        if (!disableHttpDns) {
            HttpDnsScheduler.getInstance().init(context, ConfigManager.getInstance(context).isDebugMode());
            ActivityWatcherHub.getInstance().addWatcher(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    try {
                        if (activityCreatedCount == 0) {
                            HttpDnsScheduler.getInstance().refresh();
                            activityCreatedCount += 1;
                            inApplicationStage = false;

                            if (earlyRequestUrls.size() > 0) {
                                // 首页之前就产生了 http请求
                                StringBuilder sb = new StringBuilder();
                                // The message warns that interfaces requested during the
                                // application stage may cause a surge in request volume, followed
                                // by one "==>" line per recorded URL.
                                sb.append("application阶段请求的接口可能导致接口请求量暴增：\n");
                                for (String s : earlyRequestUrls) {
                                    sb.append("==>").append(s).append("\n");
                                }
                                LogUtil.warn(sb.toString());
                            }
                            com.oblatia.framework.ui.interceptor2.EncryptManager.getInstance().initialize();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    /**
     * Pre-production and test environments both call LogManager.init with the first flag true
     * except on real x86 devices and the second flag true. Every other environment passes false
     * for both.
     */
    private void initLogger(Context context) {
        ConfigManager.Environment environment = ConfigManager.getInstance(context).getEnvironment();
        boolean realX86Arch = DeviceUtils.isRealX86Arch();
        if (environment == ConfigManager.Environment.PRE_PRODUCT) {
            // 预发环境
            LogManager.init(context, !realX86Arch, true);
        } else if (environment == ConfigManager.Environment.TEST) {
            LogManager.init(context, !realX86Arch, true);
        } else {
            LogManager.init(context, false, false);
        }

    }

    /**
     * Returns the text after the last dot, e.g. "java.lang.String" gives "String". A name with no
     * dot comes back unchanged.
     */
    public String getSimpleName(String name) {
        String[] simpleNames = name.split("\\.");
        if (simpleNames.length > 0) {
            name = simpleNames[simpleNames.length - 1];
        }
        return name;
    }


    /**
     * Builds one warning line from shortened names. With prefix "P", className2 "a.b.Foo",
     * className1 "x.Bar", methodName "run" and typeStr "java.lang.String,int;rest", it logs "PFoo
     * Bar.run(String,int)". Only the part of typeStr before the first ";" is used.
     */
    public void log(String TAG, String prefix, String suffix, String className1, String className2, String methodName, String typeStr) {
        String[] simpleClassName2 = className2.split("\\.");

        if (simpleClassName2.length > 0) {
            className2 = simpleClassName2[simpleClassName2.length - 1];
        }

        String[] simpleClassName1 = className1.split("\\.");
        if (simpleClassName1.length > 0) {
            className1 = simpleClassName1[simpleClassName1.length - 1];
        }

        String[] types = typeStr.split(";");
        String mainType = types[0];
        String[] typeList = mainType.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < typeList.length; i++) {
            String type = typeList[i];
            sb.append(getSimpleName(type));
            if (i + 1 < typeList.length) {
                sb.append(",");
            }
        }

        String title = prefix + className2 + " " + "   " + className1 + "." + methodName + "(" + sb.toString() + ")";
        android.util.Log.w(TAG, title);
    }

    /**
     * Only added in debug mode. It records request URLs while inApplicationStage is true and
     * always passes the request on unchanged.
     */
    private class RequestRecordingInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            if (inApplicationStage) {
                String url = request.url().toString();
                earlyRequestUrls.add(url);
            }
            return chain.proceed(request);
        }
    }

    /**
     * Second startup pass. ConfigStore is initialized first, and the logger, emoji loading and
     * video-cache cleanup run last. The device DNA update runs only in the test, pre-product, dev,
     * release and stable environments.
     */
    @FrameworkApplication
    @com.oblatia.usopp.annotations.Thread(true)
    public void initThread() {

        // 初始化框架配置存储
        initFrameworkStorage();

        // 图片上传相关
        initImageUploader();

        initGaStatistics();

        // 更新DNA标识
        if (CommonConfig.isTestEnvironment() || CommonConfig.isPreProductEnvironment() || CommonConfig.isDevEnvironment()
                || CommonConfig.isReleaseEnvironment() || CommonConfig.isStableEnvironment()) {
            DeviceDnsController.getInstance().updateDna();
        }

        initSkin();

        // 以下放到初始化最后执行
        initLogger(AppContext.getContext());

        // 加载表情库
        ExpressionManager.getInstance().loadEmojis(AppContext.getContext());
        // 播放器引擎则清除设置的时间点以前的缓存
        clearExpiredVideoCache();

    }

    @Cost
    private void initFrameworkStorage() {
        ConfigStore.init(AppContext.getContext());
    }

    /**
     * Runs only when a network is available. The cutoff is today with HOUR, MINUTE and SECOND set
     * to 1 and milliseconds kept. Because HOUR is the 12-hour field, 09:10:00 becomes 01:01:01 and
     * 15:30:20 becomes 13:01:01 the same day. Player cache older than that is cleared.
     */
    private void clearExpiredVideoCache() {
        try {
            if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                Calendar calendar = (Calendar) Calendar.getInstance().clone();
                calendar.set(Calendar.HOUR, 1);
                calendar.set(Calendar.MINUTE, 1);
                calendar.set(Calendar.SECOND, 1);
                long timeBegin = calendar.getTimeInMillis();
                Utils.clearCacheBeforeTime(timeBegin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds protocol params through BizProtocolFactory and passes them to ImageUploader in its
     * config. Any failure is printed, and the uploader is then left uninitialized by this method.
     */
    private void initImageUploader() {
        try {
            ProtocolParams protocolParams = BizProtocolFactory.create(AppContext.getContext(),
                    new BizProtocolFactory(AppContext.getContext()).build());
            ImageUploadConfigBuilder config = ImageUploadConfigBuilder.newBuilder()
                    .setProtocolParams(protocolParams)
                    .build();
            ImageUploader.getInstance().init(AppContext.getContext(), config);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Batch statistics are enabled unless GABatch is false (default true). The method also marks
     * the BI activation as already uploaded.
     */
    private void initGaStatistics() {
        Context context = AppContext.getContext();
        GaConfig gaConfig = new GaConfig();
        gaConfig.enabled = DoorConfig.getStatus(context, "GABatch", true);
        GaController.getInstance(context).setStatConfig(gaConfig);
        GaConstant.biActiveUploaded.set(true);
    }

    @Cost
    private void initDilutions(Context context) {
        List<String> pathList = new ArrayList<>();
        pathList.add("uiInterpreter.conf");
        UiInterpreter.init(context, pathList);

        UiInterpreter.getInstance().addConfigFile("wukong");
        UiInterpreter.getInstance().addInterceptor(new RouteMatcher() {
            @Override
            public boolean canEnter(RouteInfo routeInfo) {
                return false;
            }

            @Override
            public boolean canEnterPath(String path) {
                if (StringUtils.isBlank(path)) {
                    return true;
                }
                if (path.contains("//web/")) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean canExit(RouteInfo routeInfo) {
                return false;
            }

            @Override
            public boolean canExitPath(String path) {
                if (StringUtils.isBlank(path)) {
                    return false;
                }

                if (path.contains("//web/")) {
                    Uri uri = Uri.parse(path);
                    String param = uri.getQueryParameter("params");
                    if (StringUtils.isEmpty(param)) {
                        UiInterpreter.getInstance().open("");
                    } else {
                        UiInterpreter.getInstance().open("oblatia:///web?params=" + param);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Creates an RnProtocol implementation through the protocol interpreter and asks it to
     * initialize the skin.
     */
    private void initSkin() {
        RnProtocol protocol = ProtocolInterpreter.getDefault().create(RnProtocol.class);
        protocol.skinInit();
    }

    /**
     * Each activity creation starts ConfigListController again, and each resume calls
     * ResumeHandler, with no first-time-only guard here unlike the HttpDNS watcher.
     */
    private void registerActivityCallbacks() {
        ActivityWatcherHub.getInstance().addWatcher(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                //初始化配置
                ConfigListController.instance.start();
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                ResumeHandler.getInstance().handleResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * On the first start recorded in APP_RUNTIME_INFO, schedules the webview-cache deletion as a
     * background task and clears FIRST_START right after scheduling. Later starts skip it even if
     * the task did not finish, and the deletion happens only for platform id "32".
     */
    private void deleteWebCacheOnFirstStart() {
        MMKVStore mmkvStore = RuntimeInfoHelper.getInstance().getStore("APP_RUNTIME_INFO");
        if (mmkvStore.getBoolean("FIRST_START", true)) {
            TaskManager.getInstance().execute("DELETE_WEB_CACHE", new Runnable() {
                @Override
                public void run() {
                    if ("32".equals(PlatformInfo.instance.getPlatformId())) {
                        FileUtils.deleteFile("/data/data/com.velmefen.seeyou/app_webview");
                    }
                }
            });
            mmkvStore.putBoolean("FIRST_START", false);
        }
    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    public void initAtom() {

    }

}
