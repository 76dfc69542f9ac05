/*
 * Runs the app's startup through two @AppApplication entry points. init sets up accounts,
 * statistics, storage, web view, media, sharing, status bar, skin, hosts, libraries and crash
 * tools in a fixed order, with most optional steps gated by a NanoConfig flag and marked by a
 * LauncherLog call. initThread, marked to run on a thread, switches logging, loads emojis, fetches
 * the A/B, door and plan configs, starts crash reporting and reads the push-remind config. Three
 * boolean flags keep init, the Umeng start and the user-agent setup to one run per instance, and
 * lifecycle callbacks retry the two consent-gated setups. Many steps catch and print their own
 * exceptions, so one failing SDK does not stop the rest.
 */
package com.oblatia.seeyoubaby.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.kingja.loadsir.core.LoadSir
import com.velmefen.securitysdk.SecuritySDK
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection
import com.liulishuo.filedownloader.util.FileDownloadLog
import com.quavolix.media.player.client.QuavolixPlayerEngine
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.app.common.config.UserManager
import com.oblatia.app.common.controller.ModuleController
import com.oblatia.app.common.door.DoorCommonController
import com.oblatia.app.common.door.DoorConfig
import com.oblatia.app.common.door.DoorPreference
import com.oblatia.app.common.door.controller.DoorManager
import com.oblatia.app.common.image.ImageInterceptorBuilder
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.bean.DoorEvent
import com.oblatia.period.base.plans.PlanLoader
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.crash.CrashHandler
import com.oblatia.framework.image.ImageInterceptorRegistry
import com.oblatia.framework.http.ContextHttpConfig
import com.oblatia.framework.http.HttpConfigUtil
import com.oblatia.framework.http.host.HostConfig
import com.oblatia.framework.imageuploader.ImageUploadConfigBuilder
import com.oblatia.framework.imageuploader.ImageUploader
import com.oblatia.framework.lifecycle.ActivityWatcherHub
import com.oblatia.framework.share.ShareType
import com.oblatia.framework.share.SocialService
import com.oblatia.framework.skin.SkinManager
import com.oblatia.framework.statistics.EventTracker
import com.oblatia.framework.storage.ConfigStore
import com.oblatia.framework.ui.SwipeBackController
import com.oblatia.framework.ui.gaswitch.GaSwitchManager
import com.oblatia.framework.ui.photo.controller.PhotoController
import com.oblatia.framework.ui.statusbar.StatusBarConfigBuilder
import com.oblatia.framework.ui.statusbar.StatusBarManager
import com.oblatia.framework.ui.webview.WebViewActivity
import com.oblatia.framework.ui.webview.WebViewConfig
import com.oblatia.framework.ui.webview.WebViewController
import com.oblatia.framework.ui.widgets.expression.ExpressionManager
import com.oblatia.framework.util.AppVersionUtil
import com.oblatia.framework.util.ChannelUtil
import com.oblatia.meetyoucost.CostHelper
import com.oblatia.meetyoucostplugin.Cost
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.R
import com.oblatia.seeyoubaby.baseservice.BabyListLiveData
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem
import com.oblatia.seeyoubaby.baseservice.account.IAccountService
import com.oblatia.seeyoubaby.common.widget.BabyCircleEmptyCallback
import com.oblatia.seeyoubaby.common.widget.BabyCircleEmptyNoPermissionCallback
import com.oblatia.seeyoubaby.common.widget.BabyCircleOfflineCallback
import com.oblatia.seeyoubaby.common.widget.BabyEmptyCallback
import com.oblatia.seeyoubaby.common.widget.BabyListEmptyCallback
import com.oblatia.seeyoubaby.common.widget.BabyLoadingCallback
import com.oblatia.seeyoubaby.prefs.AccountChecker
import com.oblatia.seeyoubaby.prefs.AppPrefs
import com.oblatia.seeyoubaby.entity.AppConfig
import com.oblatia.seeyoubaby.entity.GlobalConfig
import com.oblatia.seeyoubaby.entity.NanoConfig
import com.oblatia.seeyoubaby.http.main.MainController
import com.oblatia.seeyoubaby.launch.DoorController
import com.oblatia.seeyoubaby.launcher.CrashReporter
import com.oblatia.seeyoubaby.launcher.LauncherLog
import com.oblatia.seeyoubaby.launcher.ServiceLocator
import com.oblatia.seeyoubaby.launcher.StartupOptimizer
import com.oblatia.usopp.annotations.AppApplication
import com.oblatia.usopp.annotations.Usopp
import com.quavolix.android.react.ReactManager
import com.quavolix.crsdk.CRController
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView
import com.tool.crashtool.CrashToolController2
import com.umeng.commonsdk.UMConfigure
import com.oblatia.app.aspectj.AspectjUtil
import de.greenrobot.event.EventBus
import java.nio.charset.Charset
import java.util.TreeMap
import org.json.JSONArray
import org.litepal.LitePal
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory

/**
 * The once-only flags are instance fields, so they guard only this instance's calls; a second
 * instance would run every step again.
 */
@Usopp("BabyInit")
class BabyApplicationInit {

    /**
     * Public so the nested UmengInitTask can log under the same tag through its owner reference.
     */
    val LOG_TAG = "BabyApplicationInit"
    /**
     * Set before any work in init, so a second call returns at once, even if the first stopped at
     * isCloasAllInit or threw partway.
     */
    private var initialized = false
    /**
     * Set by initUmengIfNeeded before initUmeng runs, so a failed start is not retried.
     */
    private var umengInitialized = false
    /**
     * Set before the user-agent task is posted, so it is posted at most once.
     */
    private var userAgentInitialized = false

    @AppApplication
    fun init() {
        // The flag is set before the NanoConfig.isCloasAllInit check, so when that switch stops
        // startup, later calls do not try again.
        if (initialized) return
        initialized = true
        LauncherLog.log("FrameworkInit")
        if (NanoConfig.isCloasAllInit) return

        val context = AppContext.getContext()
        // This runs before the statistics modules start. It does work only for a logged-in user,
        // and handleGetDoor calls it again once the door config is saved.
        initAccountPrefs()
        // The statistics modules (GA config from the door, Umeng events, GA batching); it registers
        // on EventBus, so it starts once, from this guarded init.
        ModuleController.getInstance().start()
        LauncherLog.log("handleGaConfig")
        LitePal.initialize(context)
        LauncherLog.log("LitePalInit")
        // Gives UserManager's util saver its context before the later steps run.
        initUtilSaver()
        LauncherLog.log("initBeanFactoryContext")
        ModuleManager.getMessage().socketManagerInit()
        StartupOptimizer.getInstance().runDeferredInit()
        LauncherLog.log("optInitImageLoader")
        // Posts the user-agent task only when a stored agree_version is above 0; otherwise
        // onActivityResumed tries again later.
        initUserAgentIfAgreed()
        LauncherLog.log("setUserAgent")

        // With an empty app id, neither the client id nor the manifest channel is set here.
        if (!TextUtils.isEmpty(NanoConfig.appId)) {
            // Sets the config channel to the built client id first; initMyClient then sets it
            // again, to the manifest channel when one exists.
            ChannelUtil.setConfigChannel(buildClientId(context, NanoConfig.appId))
            initMyClient()
        }
        LauncherLog.log("setDefaultMyClient")

        if (NanoConfig.isInitImageUploader) {
            // The uploader takes its http config from a ContextHttpConfig built on the application
            // context.
            val contextHttpConfig = ContextHttpConfig(context)
            ImageUploader.getInstance().init(AppContext.getContext(),
                ImageUploadConfigBuilder.newBuilder().setHttpConfig(contextHttpConfig.config).build())
        }
        LauncherLog.log("isInitImageUploader")

        if (NanoConfig.isInitPhoto) {
            PhotoController.getInstance().init(context)
        }
        LauncherLog.log("PhotoControllerInit")

        // Always runs; inside, the controller is only initialised once the user has agreed.
        initWebView(context)

        if (NanoConfig.isInitMediaPlayer) {
            QuavolixPlayerEngine.Instance().init(AppContext.getApplication(), false, getVideoCachePath(context))
        }
        LauncherLog.log("QuavolixPlayerEngine")

        if (NanoConfig.isInitNotifycaiton) {
            ModuleManager.getMessage().initNotification()
        }
        LauncherLog.log("NotifycationControllerInit")

        if (NanoConfig.isInitSocial) {
            initSocialConfig()
        }
        LauncherLog.log("initSocialService")

        if (NanoConfig.isInitStatusBar) {
            initStatusBar(context)
        }
        LauncherLog.log("initStatusBar")

        if (NanoConfig.isInitSkin) {
            SkinManager.getInstance().init(context, context.getResources(), context.getAssets())
        }
        LauncherLog.log("SkinManagerInit")

        // Hosts are loaded before the library setup, http prefetches and token refresh that
        // follow.
        if (NanoConfig.isInitHostConfig) {
            HostConfig.loadHosts(context)
        }
        LauncherLog.log("HostConfigInit")

        // Besides the libraries, this registers the lifecycle watcher and the crash tools.
        initLibraries()
        scheduleOptTask()

        SwipeBackController.getInstance().init(AppContext.getContext())
        SwipeBackController.getInstance().setSwipeEnabled(AppContext.getContext(), true)

        HttpConfigUtil.prefetch(10000111)
        HttpConfigUtil.prefetch(10000110)
        HttpConfigUtil.prefetch(11000111)

        // The token refresh is the last step of init.
        ModuleManager.getAccount().refreshToken(context)
    }

    private fun initWebView(context: Context) {
        try {
            // On this one device model the X5 SDK is forced onto the system WebView before the
            // controller is set up.
            if ("SCH-I959" == Build.MODEL) {
                QbSdk.forceSysWebView()
            }
            val webViewController = WebViewController.getInstance()
            val config = context.applicationContext
            val webViewConfig = WebViewConfig.newBuilder().build()
            val list = DoorCommonController.getInstance().getWebviewSchemes(config)
            // The controller's init, with the welcome listener, runs only after agreement, while
            // the door's scheme list is set on every call; any exception, including one from the
            // door lookup, is printed.
            if (AppPrefs.prefs.isAgreed) {
                webViewController!!.init(context, webViewConfig, WelcomeWebListener(context))
            }
            webViewController.setWebIntercepterSchemaList(list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun applyLogSwitch() {
        val configManager = ConfigManager.from(AppContext.getContext())
        val isDebug = configManager.isDebug
        // Logging is on only for a debug build that is not production; every other combination
        // leaves it off.
        val enableDebug = isDebug && !configManager.isProduction
        LogUtil.setEnabled(enableDebug)
    }

    @AppApplication
    @com.oblatia.usopp.annotations.Thread(true)
    fun initThread() {
        // Logging is switched first, so the later steps in this thread log under the right
        // setting.
        applyLogSwitch()

        if (NanoConfig.isInitEmoji) {
            ExpressionManager.getInstance().loadEmojis(AppContext.getContext())
        }

        // The user's A/B experiments, which the A/B screens read through ABTestManager2 (before the door, so that the
        // door's answer, DoorEvent, comes after them).
        ABTestManager2.fetchServerConfig(AppContext.getContext())
        // fetchDoorConfig returns its result directly, so the door entries are saved and DoorEvent
        // is posted before PlanLoader runs.
        if (NanoConfig.isInitDoor) {
            handleGetDoor()
        }
        // The period library's plans, once the door (whose "isNotRequestPlan" turns the fetch off) is known.
        PlanLoader.getInstance().loadPlans()

        val context = AppContext.getContext()

        initCrashReport(context)

        ServiceLocator.getInstance().circleService.unzipAiModel()

        // The stored timestamp (0 the first time) is sent to fetchAppConfig. A returned timestamp
        // above 0 replaces it, while open_push_remind_period is written whenever a config comes
        // back, so a null result leaves both keys unchanged.
        var timestamp = AccountChecker.getInstance().getLong("open_push_remind_timestamp", 0)
        var config: AppConfig? = MainController.getInstance().fetchAppConfig(timestamp)
        if (config != null) {
            if (config.timestamp > 0) {
                AccountChecker.getInstance().putLong("open_push_remind_timestamp", config.timestamp)
            }
            AccountChecker.getInstance().putInt("open_push_remind_period", config.openPushRemind)
        }

        // The cached list reaches BabyListLiveData through BabyListPoster.
        ServiceLocator.getInstance().circleService.getBabyListAsyncFromCache(BabyListPoster)
    }

    private fun initUserAgentIfAgreed() {
        // Consent here means an agree_version above 0, read from AppPrefs.
        val isAgreed = AppPrefs.prefs.getInt("agree_version", 0) > 0
        if (!userAgentInitialized && isAgreed) {
            userAgentInitialized = true
            // Handler() with no argument uses the calling thread's Looper, so the task runs later
            // on that same thread, and a caller without a Looper would throw.
            Handler().post(UserAgentInitTask)
        }
    }

    /**
     * Times the loader setup and the interceptor build separately and logs each difference. The
     * interceptor takes thumb mode, network type and picture quality as they are at this call; any
     * exception is printed.
     */
    private fun initImageLoader(context: Context) {
        try {
            val time1 = System.currentTimeMillis()
            ImageLoader.initialize(context, false)
            val time2 = System.currentTimeMillis()
            LogUtil.log(LOG_TAG, "==> ImageLoader.initialize  耗时：" + (time2 - time1))

            val time3 = System.currentTimeMillis()
            val utilSaver = UserManager.getUtilSaver()
            ImageInterceptorRegistry.getInstance().setInterceptor(
                ImageInterceptorBuilder.getInstance()
                    .setContext(context)
                    .setThumbMode(utilSaver.isThumbMode(context))
                    .setNetworkType(NetworkUtils.getNetworkType(context))
                    .setQuality(utilSaver.getPictureQuality(context))
                    .build()
            )
            val time4 = System.currentTimeMillis()
            LogUtil.log(LOG_TAG, "==> ImageLoader.setInterceptor  耗时：" + (time4 - time3))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the crash callback on a Bugly user strategy, then starts CrashReport through the
     * SDK-init aspect with the debug or release app id. isDebug is passed as false in both
     * branches. The user id is set after the init call, and any exception, including one from
     * getRealUserId, skips the remaining steps.
     */
    @Cost
    private fun initCrashReport(context: Context) {
        try {
            val userStrategy = CrashReport.UserStrategy(context)
            userStrategy.setCrashHandleCallback(CrashExtraDataCallback(context))
            val configManager = ConfigManager.from(AppContext.getContext())
            // Each CrashReport.initCrashReport call runs through the SDK-init aspect
            // (InitCrashReportAroundBody0Closure, InitCrashReportAroundBody2Closure).
            if (configManager.isDebug) {
                // The closure's array holds the target, the four call arguments and the join
                // point, and makeJP gets the same four arguments, so the aspect and the call see
                // the same values.
                AspectjUtil.aspectOf().handleSDKInit(InitCrashReportAroundBody0Closure(arrayOf(this, context,
                        "YOUR_BUGLY_DEBUG_APP_ID", Conversions.booleanObject(false), userStrategy,
                        Factory.makeJP(INIT_CRASH_REPORT, this, null, arrayOf(context, "YOUR_BUGLY_DEBUG_APP_ID",
                                Conversions.booleanObject(false), userStrategy)))).linkClosureAndJoinPoint(4096))
            } else {
                AspectjUtil.aspectOf().handleSDKInit(InitCrashReportAroundBody2Closure(arrayOf(this, context,
                        "YOUR_BUGLY_APP_ID", Conversions.booleanObject(false), userStrategy,
                        Factory.makeJP(INIT_CRASH_REPORT, this, null, arrayOf(context, "YOUR_BUGLY_APP_ID",
                                Conversions.booleanObject(false), userStrategy)))).linkClosureAndJoinPoint(4096))
            }
            val realUserId = ServiceLocator.getInstance().accountService.getRealUserId(context)
            LogUtil.log(LOG_TAG, "realUserid:" + realUserId)
            CrashReport.setUserId(realUserId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Bugly calls these while it handles a crash; both methods are synchronized on this callback,
     * so crashes reported at the same time run them one after another.
     */
    class CrashExtraDataCallback(private val context: Context) : CrashReport.CrashHandleCallback() {

        @Synchronized
        override fun onCrashHandleStart(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): Map<String, String> {
            val map = HashMap<String, String>()
            // Attaches the X5 WebView crash message under the key x5crashInfo.
            map["x5crashInfo"] = WebView.getCrashExtraMessage(context)
            return map
        }

        @Synchronized
        override fun onCrashHandleStart2GetExtraDatas(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): ByteArray? {
            try {
                // The extra data is a fixed UTF-8 string; null is returned only if encoding
                // throws.
                return "Extra data.".toByteArray(Charset.forName("UTF-8"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Hands the raw door JSON to DoorController, then stores each entry that has a type under that
     * type. A failed fetch still dispatches an empty array, so DoorController's handlers run
     * either way. A JSON error partway stops saving at that entry and skips DoorEvent.
     * initAccountPrefs runs at the end in every case.
     */
    fun handleGetDoor() {
        try {
            val context = AppContext.getContext()
            val result = DoorManager.getInstance(context).fetchDoorConfig()
            if (result != null && result.isSuccess) {
                DoorController.getInstance().dispatchAll(context, result.result.toString())
                val jsonArray = JSONArray(result.result.toString())
                val len = jsonArray.length()
                for (i in 0 until len) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val type = jsonObject.optString("type")
                    if (!StringUtils.isEmpty(type)) {
                        DoorPreference.saveString(type, jsonObject.toString(), context)
                        // For feeds_type the just-saved entry is read back through
                        // DoorConfig.getData. A null result stores 2; otherwise img_type is
                        // stored, or 2 when that key is missing. Example: img_type 1 stores 1
                        // under home_feeds_image_type.
                        if ("feeds_type" == type) {
                            val jsonObject1 = DoorConfig.getData(context, type)
                            val feedsImageType = if (jsonObject1 != null)
                                jsonObject1.optInt("img_type", 2)
                            else
                                2
                            ConfigStore.putInt("home_feeds_image_type", feedsImageType, context)
                        }
                    }
                }
                // The saved entries are the door's new state: its readers (the statistics module)
                // re-read it on this event.
                EventBus.getDefault().post(DoorEvent())
            } else {
                DoorController.getInstance().dispatchAll(context, JSONArray().toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initAccountPrefs()
    }

    /**
     * Works only for a logged-in user: it loads the account prefs and reports the GA switch as the
     * opposite of isRecommendOn, so recommendations on report false.
     */
    private fun initAccountPrefs() {
        val accountService: IAccountService = ModuleManager.getAccount()
        if (accountService.isLogin(AppContext.getContext())) {
            accountService.initPrefs()
            GaSwitchManager.getInstance().report(!accountService.isRecommendOn)
        }
    }

    /**
     * Each platform's keys are read from SecuritySDK by name. Both WeChat targets share one id and
     * secret, and Sina also gets a redirect address and a true flag. An exception stops at that
     * platform, leaving the later ones unset.
     */
    private fun initSocialConfig() {
        try {
            val config = SocialService.getInstance().getConfig()
            config.setPlatformConfig(ShareType.SINA,
                SecuritySDK.getInstance().getString("KEY_BBJ_SINA_APPKEY"),
                SecuritySDK.getInstance().getString("KEY_BBJ_SINA_SECRET"),
                "https://users.example/h5/login/third", true)
            config.setPlatformConfig(ShareType.QQ_ZONE,
                SecuritySDK.getInstance().getString("KEY_BBJ_QZONE_CLIENT_ID"),
                SecuritySDK.getInstance().getString("KEY_BBJ_QZONE_CLIENT_SECRET"))
            config.setPlatformConfig(ShareType.WX_CIRCLES,
                SecuritySDK.getInstance().getString("KEY_BBJ_WX_APP_ID"),
                SecuritySDK.getInstance().getString("KEY_BBJ_WX_APP_SECRET"))
            config.setPlatformConfig(ShareType.WX_FRIENDS,
                SecuritySDK.getInstance().getString("KEY_BBJ_WX_APP_ID"),
                SecuritySDK.getInstance().getString("KEY_BBJ_WX_APP_SECRET"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getVideoCachePath(context: Context): String {
        // The directory is created on demand under the app's data
        // folder.
        val dir = context.getDir("video", Context.MODE_PRIVATE)
        return dir.absolutePath
    }

    /**
     * Builds one status bar config. The key and text colors come from resources, while
     * WebViewActivity, keyed by class name, gets a color read through SkinManager. The ignore list
     * and extra map are empty. An exception is printed, and StatusBarManager then gets no new
     * config.
     */
    fun initStatusBar(context: Context) {
        try {
            val list = ArrayList<String>()
            val keyColor = ContextCompat.getColor(context, R.color.bbj_status_bar)
            val textColor = ContextCompat.getColor(context, R.color.black_at)
            val tranColor = SkinManager.getInstance().getColor(R.color.white_an)
            val treeMap = TreeMap<String, Int>()
            treeMap[WebViewActivity::class.java.name] = tranColor

            val titleMap = HashMap<String, Boolean>()

            val config = StatusBarConfigBuilder.builder()
                .setEnabled(true)
                .setExtraMap(titleMap)
                .setStatusColor(keyColor)
                .setTextColor(textColor)
                .setIgnoreList(list)
                .setTitleMap(treeMap)
                .build()
            StatusBarManager.getInstance().setConfig(config)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the QUAVOLIX_CHANNEL meta-data value: null if the key is absent, or an empty string
     * when the lookup throws, as it does when the app has no meta-data bundle.
     */
    private fun getChannelFromManifest(): String? {
        return try {
            val context = AppContext.getContext()
            val ai = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA)
            ai.metaData.getString("QUAVOLIX_CHANNEL")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * When StringUtils.isEmpty reports no manifest channel, the built client id becomes the config
     * channel and ChannelUtil.setChannel is not called. Otherwise the manifest channel is stored
     * through setChannel and used as the config channel. Errors are printed.
     */
    private fun initMyClient() {
        try {
            val context = AppContext.getContext()
            var channel = getChannelFromManifest()
            if (StringUtils.isEmpty(channel)) {
                channel = buildClientId(context, NanoConfig.appId)
            } else {
                ChannelUtil.setChannel(context, channel)
            }
            LogUtil.log(LOG_TAG, "myClient=$channel")
            ChannelUtil.setConfigChannel(channel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Client id: app id prefix, the version digits without dots, then a fixed suffix.
    private fun buildClientId(context: Context, appId: String): String {
        return try {
            var versionName = AppVersionUtil.getVersionName(context)
            // A short version such as 7.2 becomes 7.2.0, giving the digits 720, and with appId 8
            // the result is 0830720111100000; a version such as 7.2.1 is left as it is and gives
            // 721.
            if (versionName.length <= 3) versionName = "$versionName.0"
            val parts = versionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val version = StringBuilder().apply {
                for (d in parts) append(d)
            }

            // Only the listed app ids produce a client id. Any other id, or an exception while
            // reading the version, gives an empty string.
            when (appId) {
                "25" -> "2530${version}111100000"
                "1" -> "0130${version}111100000"
                "2" -> "0230${version}111100000"
                "8" -> "0830${version}111100000"
                "5" -> "0530${version}111100000"
                "7" -> "0730${version}111100000"
                else -> ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun initLibraries() {
        // The downloader is set up first among the libraries.
        initFileDownloader()
        LauncherLog.log("initDownloader")

        // The React pages' manager keeps the application that their bundles and modules use.
        ReactManager.init(AppContext.getApplication())
        // The ad SDK keeps the application context and loads its config, rules and ad list from the ad server.
        CRController.getInstance().init(AppContext.getApplication()).initConfigByServer()

        // Registers the load-state callbacks that LoadSir pages can show; commit makes this set
        // the default.
        LoadSir.beginBuilder()
            .addCallback(BabyCircleEmptyCallback())
            .addCallback(BabyCircleEmptyNoPermissionCallback())
            .addCallback(BabyCircleOfflineCallback())
            .addCallback(BabyLoadingCallback())
            .addCallback(BabyEmptyCallback())
            .addCallback(BabyLoadingCallback())
            .addCallback(BabyListEmptyCallback())
            .commit()
        LauncherLog.log("LoadSirInit")

        initCostLogListener()
        LauncherLog.log("initCostLog")

        // Starts Umeng only if the user has agreed; otherwise the lifecycle watcher registered
        // next retries on each activity creation.
        initUmengIfNeeded()

        registerActivityLifecycle()

        initCrashToolIfEnabled()
        LauncherLog.log("initCrashDDRobot")

        // The launcher log is flushed after the last logged step; initCrashTool runs after the
        // flush.
        LauncherLog.flush()

        initCrashTool()
    }

    /**
     * Runs with no condition and adds CrashHandler as an uncaught exception handler;
     * initCrashToolIfEnabled, which runs just before, may already have added CrashReporter.
     */
    private fun initCrashTool() {
        CrashToolController2.getInstance().init()
        CrashToolController2.getInstance().addUncaughtExceptionHandler(CrashHandler())
    }

    /**
     * The watcher only retries the two consent-gated setups: Umeng on every activity creation and
     * the user agent on every resume. Each returns at once after its flag is set.
     */
    @Cost
    private fun registerActivityLifecycle() {
        ActivityWatcherHub.getInstance().addWatcher(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {
                initUmengIfNeeded()
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                initUserAgentIfAgreed()
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun initUmengIfNeeded() {
        // The flag is set before initUmeng, so a failed start, such as a call off the main thread
        // that initUmeng catches, is never retried. The first agreed call also starts Baichuan
        // through EcoInit.
        if (!umengInitialized && AppPrefs.prefs.isAgreed) {
            umengInitialized = true
            initUmeng()
            LauncherLog.log("initUmeng")
            LauncherLog.log("initUmengAccount")
            EcoInit.initBaichuan()
            LauncherLog.log("initBaichuan")
        }
    }

    /**
     * Downloader logging is off, and connections use HttpURLConnection with 15000 ms connect and
     * read timeouts.
     */
    private fun initFileDownloader() {
        FileDownloadLog.NEED_LOG = false
        FileDownloader.setupOnApplicationOnCreate(AppContext.getApplication())
            .connectionCreator(FileDownloadUrlConnection.Creator(
                FileDownloadUrlConnection.Configuration()
                    .connectTimeout(15000)
                    .readTimeout(15000)
            ))
            .commit()
    }

    /**
     * Logs only CostHelper events raised on the main thread, and logs only their tag. A cost above
     * 30 (for example 45) goes to debug; 30 or less goes to info.
     */
    private fun initCostLogListener() {
        CostHelper.setEventListener(object : CostHelper.EventListener2 {
            override fun onEvent(tag: String, name: String, t: Long) {
                if (Thread.currentThread() == Looper.getMainLooper().thread) {
                    if (t > 30) {
                        LogUtil.debug(LOG_TAG, tag)
                    } else {
                        LogUtil.info(LOG_TAG, tag)
                    }
                }
            }
        })
    }

    /**
     * Must be called on the main thread; otherwise it throws, and the catch prints the error and
     * skips Umeng. It resolves the store name and turns on Umeng logging when the build is
     * production or, outside production, when test mode is on. It then starts UmengInitTask on a
     * new thread. The logged times cover only the channel lookup and this main-thread part.
     */
    @Cost
    private fun initUmeng() {
        try {
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                throw RuntimeException("友盟初始化必须在主线程中调用")
            }
            val time1 = System.currentTimeMillis()
            val channel = getChannelName()
            val time2 = System.currentTimeMillis()
            LogUtil.info(LOG_TAG, "友盟getChannel" + (time2 - time1))
            LogUtil.info(LOG_TAG, "init umeng channel$channel")
            val manager = ConfigManager.from(AppContext.getContext())
            val isTestMode = if (manager.isProduction) true else ConfigManager.from(AppContext.getContext()).isTestMode
            UMConfigure.setLogEnabled(isTestMode)

            Thread(UmengInitTask(this@BabyApplicationInit, channel)).start()

            val time3 = System.currentTimeMillis()
            LogUtil.info(LOG_TAG, "-preInit友盟完成" + (time3 - time1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal class UmengInitTask(private val owner: BabyApplicationInit, private val channel: String) : Runnable {

        /**
         * On the new thread it calls UMConfigure.init through the aspect with the GlobalConfig
         * key, the channel, the phone device type and a null push secret, then enables process
         * events and tracks umeng_data. An exception is printed.
         */
        override fun run() {
            try {
                // UMConfigure.init runs through the SDK-init aspect (UmengInitTaskClosure).
                val context = AppContext.getContext()
                // One args array feeds both the closure and the join point, so both see the same
                // five values.
                val args = arrayOf<Any?>(context, GlobalConfig.UMENG_KEY, channel,
                        Conversions.intObject(UMConfigure.DEVICE_TYPE_PHONE), null)
                AspectjUtil.aspectOf().handleSDKInit(UmengInitTaskClosure(arrayOf(this, *args,
                        Factory.makeJP(UMENG_INIT, this, null, args))).linkClosureAndJoinPoint(4096))
                UMConfigure.setProcessEvent(true)
                EventTracker.trackEvent(AppContext.getContext(), "umeng_data")
                LogUtil.info(owner.LOG_TAG, "-线程中初始化友盟完成")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        companion object {
            /**
             * Built once, with the companion: a static join point for the UMConfigure.init method
             * call that names its parameter types and names.
             */
            private val UMENG_INIT = Factory("BabyApplicationInit.kt", UmengInitTask::class.java).let {
                it.makeSJP("method-call", it.makeMethodSig("9", "init", "com.umeng.commonsdk.UMConfigure",
                        "android.content.Context:java.lang.String:java.lang.String:int:java.lang.String",
                        "context:appkey:channel:deviceType:pushSecret", "", "void"), 0)
            }

            /** The advised call's body, run by UmengInitTaskClosure. */
            @JvmStatic
            fun init_aroundBody0(task: UmengInitTask, context: Context, appkey: String, channel: String, deviceType: Int,
                                 pushSecret: String?, joinPoint: JoinPoint) =
                    UMConfigure.init(context, appkey, channel, deviceType, pushSecret)
        }
    }

    // Maps the channel code to the store name passed to Umeng.
    private fun getChannelName(): String {
        // Any code not listed maps to example.
        return when (ChannelUtil.getChannelCode(AppContext.getContext())) {
            "3" -> "应用汇"
            "1" -> "91市场"
            "2" -> "安卓市场"
            "8" -> "安智"
            "14" -> "百度"
            "30" -> "360"
            "11" -> "小米"
            "102" -> "示例C"
            "391" -> "三星"
            "22" -> "智汇云"
            "186" -> "UC-PP助手"
            "244" -> "vivo"
            "12" -> "oppo"
            "27" -> "魅族"
            "261" -> "易用汇"
            "100" -> "示例A"
            "101" -> "示例B"
            "126" -> "阿里云"
            "178" -> "搜狗"
            "16" -> "MM商城"
            "96" -> "锤子"
            "78" -> "联想"
            "17" -> "沃商店"
            "9" -> "应用宝"
            else -> "example"
        }
    }

    /**
     * Adds CrashReporter only in test mode or when the crash tool switch is on; exceptions are
     * printed.
     */
    @Cost
    private fun initCrashToolIfEnabled() {
        val configManager = ConfigManager.from(AppContext.getContext())
        if (configManager.isTestMode || configManager.isCrashToolEnabled) {
            try {
                CrashToolController2.getInstance().init()
                CrashToolController2.getInstance().addUncaughtExceptionHandler(CrashReporter())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * AppInitHelper.init runs first, then the util saver gets the application context.
     */
    @Cost
    private fun initUtilSaver() {
        AppInitHelper.init()
        val utilSaver = UserManager.getUtilSaver()
        utilSaver.setContext(AppContext.getContext())
    }

    /**
     * Receives the cached baby list and posts it to BabyListLiveData. The cast is unchecked: a
     * non-list argument throws here, while wrong element types only show up when the list is read.
     */
    private object BabyListPoster : Callback<Any> {
        override fun onCall(obj: Any) {
            postBabyList(obj as List<BabyListItem>)
        }

        fun postBabyList(babyListItems: List<BabyListItem>) {
            BabyListLiveData.postData(babyListItems)
        }
    }

    // Suppresses the hidden API warning on Android P and later.
    @Cost
    private fun scheduleOptTask() {
        val sdkVersion = Build.VERSION.SDK_INT
        // Below API 28 nothing is submitted; otherwise the disabler runs through TaskManager under
        // the name opt.
        if (sdkVersion < Build.VERSION_CODES.P) return

        TaskManager.getInstance().submit("opt", HiddenApiWarningDisabler)
    }

    /**
     * Runs two reflection steps, each catching its own exception so a failure in the first does
     * not skip the second. The first looks up PackageParser$Package's String constructor and makes
     * it accessible. The second gets the current ActivityThread and sets its
     * mHiddenApiWarningShown field to true, so the platform treats the hidden API warning as
     * already shown.
     */
    private object HiddenApiWarningDisabler : Runnable {
        override fun run() {
            try {
                val aClass = Class.forName("android.content.pm.PackageParser\$Package")
                val constructor = aClass.getDeclaredConstructor(String::class.java)
                constructor.isAccessible = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                val aClass = Class.forName("android.app.ActivityThread")
                val currentActivityThread = aClass.getDeclaredMethod("currentActivityThread")
                currentActivityThread.isAccessible = true
                val activityThread = currentActivityThread.invoke(null)
                val warningShown = aClass.getDeclaredField("mHiddenApiWarningShown")
                warningShown.isAccessible = true
                warningShown.setBoolean(activityThread, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * A static join point for the CrashReport.initCrashReport call, shared by the debug and
         * release branches.
         */
        private val INIT_CRASH_REPORT = Factory("BabyApplicationInit.kt", BabyApplicationInit::class.java).let {
            it.makeSJP("method-call", it.makeMethodSig("9", "initCrashReport", "com.tencent.bugly.crashreport.CrashReport",
                    "android.content.Context:java.lang.String:boolean:com.tencent.bugly.crashreport.CrashReport\$UserStrategy",
                    "context:appId:isDebug:strategy", "", "void"), 0)
        }

        /** The advised calls' bodies, run by InitCrashReportAroundBody0Closure and InitCrashReportAroundBody2Closure. */
        @JvmStatic
        fun initCrashReport_aroundBody0(init: BabyApplicationInit, context: Context, appId: String, isDebug: Boolean,
                                        strategy: CrashReport.UserStrategy, joinPoint: JoinPoint) =
                CrashReport.initCrashReport(context, appId, isDebug, strategy)

        /**
         * Same body as initCrashReport_aroundBody0; the release-id branch's closure runs this one.
         */
        @JvmStatic
        fun initCrashReport_aroundBody2(init: BabyApplicationInit, context: Context, appId: String, isDebug: Boolean,
                                        strategy: CrashReport.UserStrategy, joinPoint: JoinPoint) =
                CrashReport.initCrashReport(context, appId, isDebug, strategy)
    }

    /**
     * Posted by initUserAgentIfAgreed. It sets DensityUtil's user agent to the value
     * DensityUtil.getUserAgent returns for the app context, and only when
     * NanoConfig.isUseWebViewUserAgent is on.
     */
    private object UserAgentInitTask : Runnable {
        override fun run() {
            if (NanoConfig.isUseWebViewUserAgent) {
                DensityUtil.setUserAgent(DensityUtil.getUserAgent(AppContext.getContext()))
            }
        }
    }
}
