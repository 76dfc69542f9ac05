/*
 * Hosts React Native views inside an activity and keeps the instance managers and views they use.
 * startReactApplication takes one of two paths. One downloads the bundle through a DiskProducer
 * and hands the result to ReactManager.startApp. The other calls startReactWithoutDownload, which
 * picks a bundle key, reuses or creates a ReactInstanceManager cached in ReactManager, builds the
 * initial props and loads the view. Lifecycle, back and permission calls are forwarded to a
 * ReactActivityLifecycle delegate, which reads the shared instance and view lists through the
 * ReactHost getters. After onDestroy those lists, the task list and the delegate are all null.
 */
package com.quavolix.android.react.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.airbnb.android.react.lottie.LottiePackage;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.github.alinz.reactnativewebviewbridge.WebViewBridgePackage;
import com.github.yamill.orientation.OrientationPackage;
import com.horcrux.svg.SvgPackage;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.config.ReactBundleConfig;
import com.quavolix.android.react.exception.ExceptionEvent;
import com.quavolix.android.react.host.ReactHost;
import com.quavolix.android.react.launcher.ReactLauncher;
import com.quavolix.android.react.delegate.ReactActivityLifecycle;
import com.quavolix.android.react.packages.BaseReactPackage;
import com.quavolix.android.react.packages.DeviceReactPackage;
import com.quavolix.android.react.packages.UtilityReactPackage;
import com.quavolix.android.react.packages.ViewReactPackage;
import com.quavolix.android.react.supportlibs.LinearGradient.LinearGradientPackage;
import com.quavolix.android.react.util.ReactBundleUtils;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.producer.DiskProducer;
import com.oblatia.framework.ui.producer.ReactPageContract;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.cjump.jni.DeviceUtils;

public abstract class VelmefenReactActivity extends VelmefenActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity, ReactLauncher, ReactHost {
    protected static final String TAG = VelmefenReactActivity.class.getSimpleName();
    /**
     * Instance managers used by this activity's views; an instance is added only if it is not
     * already in the list, so a shared instance appears once.
     */
    private List<ReactInstanceManager> reactInstanceManagers;
    /**
     * Copy-on-write, so the event handlers that loop over the views iterate a snapshot even if a
     * view is added during the loop.
     */
    private List<ReactView> reactViews;
    // 控制协议原生返回按键
    protected boolean backPressEnabled = true;
    /**
     * 异步下载任务
     */
    private ArrayList<ReactPageContract> diskCacheTasks;
    /**
     * Receives this activity both as its host and as its launcher, and drives pause, resume,
     * destroy, back and skin events for the registered views.
     */
    private ReactActivityLifecycle reactLifecycleDelegate;
    // 宿主回调
    private ReactLauncher hostCallback;

    public VelmefenReactActivity() {
        reactInstanceManagers = new ArrayList<>();
        reactViews = new CopyOnWriteArrayList<>();
        diskCacheTasks = new ArrayList<>();
        reactLifecycleDelegate = new ReactActivityLifecycle(this, this);
        // Passed to ReactManager.startApp once a downloaded bundle is ready, so the download path
        // starts through this activity again.
        hostCallback = this;
    }

    @Override
    public List<ReactInstanceManager> getReactInstanceManagers() {
        return reactInstanceManagers;
    }

    @Override
    public List<ReactView> getReactViews() {
        return reactViews;
    }

    @Override
    public boolean hasInstance() {
        // True once startReactWithoutDownload has added at least one instance; false after
        // onDestroy nulls the list.
        return reactInstanceManagers != null && reactInstanceManagers.size() > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactLifecycleDelegate.scheduleReport(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reactLifecycleDelegate.pauseViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactLifecycleDelegate.resumeViews();
    }

    @Override
    protected void onDestroy() {
        // Pending bundle downloads are cancelled before the activity is torn down; null entries
        // are skipped.
        for (ReactPageContract task : diskCacheTasks) {
            if (task != null)
                task.cancel();
        }
        diskCacheTasks.clear();
        diskCacheTasks = null;

        super.onDestroy();
        // Views are destroyed through the delegate after the framework's own onDestroy has run.
        reactLifecycleDelegate.destroyViews();

        // clean up

        reactLifecycleDelegate = null;
        // With the lists nulled, hasInstance returns false and the login event handler skips its
        // loop through its null check.
        reactInstanceManagers = null;
        reactViews = null;
    }

    /**
     * Back事件透传到RN业务侧
     */
    @Override
    public void onBackPressed() {
        // The back event always reaches the RN side; the native default back runs only while
        // backPressEnabled is true.
        if (backPressEnabled) {
            reactLifecycleDelegate.sendBackPressEvent();
            super.onBackPressed();
        } else {
            reactLifecycleDelegate.sendBackPressEvent();
        }
    }

    @Override
    protected void onSkinUpdate() {
        super.onSkinUpdate();
        // A skin change is passed on to the RN views through the delegate.
        requestRNView();
    }

    public void requestRNView() {
        reactLifecycleDelegate.notifySkinChanged();
    }

    /**
     * 是否拦截默认返回事件
     * 默认不拦截
     *
     * @param interceptable
     */
    public void interceptNativeBack(boolean interceptable) {
        // The flag is inverted, so interceptNativeBack(true) stops both onBackPressed and
        // invokeDefaultOnBackPressed from calling the default back.
        this.backPressEnabled = !interceptable;
    }

    /**
     * 供RN侧native方法调用
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        // Called from the RN side, and it obeys the same flag as onBackPressed.
        if (backPressEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        reactLifecycleDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The delegate gets the result first; an exception from the framework's handler is printed
        // and goes no further.
        reactLifecycleDelegate.setPermissionResultCallback(requestCode, permissions, grantResults);

        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Empty hooks for subclasses; onRenderFail is called for a config with no bundle source, on a
     * real x86 device in production, and when starting throws.
     */
    public void onRenderStart(ReactView reactView) {

    }

    public void onRenderFinish(ReactView reactView) {

    }

    public void onRenderFail(ReactBundleConfig config) {

    }

    /**
     * @param reactRootView
     * @param config
     * @see #startReactApplication(ReactView, ReactBundleConfig)
     */
    private void bindAdapter(final ReactView reactRootView, ReactBundleConfig config) {
        // Hands the config to the view's event listener before the application is loaded; it does
        // nothing without a view or listener.
        if (reactRootView != null && reactRootView.getEventListener() != null) {
            reactRootView.getEventListener().onEvent(reactRootView, config);
        }
    }

    /**
     * 将登录事件转发给所有RN页面
     *
     * @param genericEventData
     */
    public void onEventMainThread(GenericEventData genericEventData) {
        if (genericEventData == null) return;

        // Only successful events are forwarded. Each view receives its own map, because a
        // WritableNativeMap cannot be emitted twice.
        if (genericEventData.isSuccess()) {
            if (reactViews != null) {
                for (ReactView reactView : reactViews) {
                    WritableNativeMap writableNativeMap = new WritableNativeMap();
                    // The value sent under "isLogin" is the real user id as a double, read again
                    // for each view.
                    double loginId = FrameworkProxy.getInstance().getRealUserId();
                    writableNativeMap.putDouble("isLogin", loginId);
                    reactView.emitEvent("loginEvent", writableNativeMap);
                }
            }
        }
    }

    /**
     * 不经下载, 直接用assets、本地js文件或调试服务器启动RN组件并配置instance
     *
     * @param reactView 存放RN view
     * @param config    js bundle 配置
     */
    private void startReactWithoutDownload(final ReactView reactView, final ReactBundleConfig config) {
        LogUtil.log(TAG, "startReactApplicationWithoutDownload() start");

        // The view is registered even if the config check below fails.
        if (!reactViews.contains(reactView))
            reactViews.add(reactView);

        // A start needs an asset name, a file name or debug mode; otherwise only onRenderFail
        // runs.
        if (StringUtils.isEmpty(config.bundleAssetName) && StringUtils.isEmpty(config.bundleFileName) && !config.debugMode) {
            onRenderFail(config);
            return;
        }

        String bundleKey = null;
        ReactInstanceManager instance = null;
        ReactManager reactManager = ReactManager.getInstance();
        // Key priority: the bundle URL in debug mode, else the asset name when set, else the file
        // name; with asset "a.bundle" and file "/x/b.js" the key is "a.bundle".
        if (config.debugMode) {
            bundleKey = config.getBundleUrl();
        } else if (StringUtils.isEmpty(config.bundleAssetName)) {
            bundleKey = config.bundleFileName;
        } else {
            bundleKey = config.bundleAssetName;
        }

        reactView.setPageName(bundleKey);
        // A view with a view id looks up a named instance and is registered with ReactManager
        // under that id; other views fall through to instanceCache.
        if (reactView.getViewId() != null) {
            instance = reactManager.getInstanceByName(bundleKey);
            reactManager.putView(reactView.getViewId(), reactView);
        }

        if (instance == null) {
            instance = reactManager.instanceCache.get(bundleKey);
        }

        // A new instance is cached under the key, so later views with the same key share it.
        if (instance == null) {
            instance = createInstanceManager(reactView, config);
            reactManager.putInstance(bundleKey, instance);
        }
        // The reference count rises on every start, whether the instance is new or reused.
        reactManager.incrementRef(instance);

        if (!reactInstanceManagers.contains(instance)) {
            reactInstanceManagers.add(instance);
        }
        try {
            // In debug mode the dev support's downloaded bundle file is deleted before loading;
            // any failure is only printed.
            if (config.debugMode && instance != null) {
                File file = new File(instance.getDevSupportManager().getDownloadedJSBundleFile());
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Order: initial props, the listener callback, the load, then host resume and the
        // "rnViewActive" lifecycle event.
        final Bundle initData = buildInitialBundle(reactView, config);
        bindAdapter(reactView, config);
        reactView.loadReactApplication(instance, config.bundleModuleName, initData);

        // Passing this activity as the back handler lets RN call invokeDefaultOnBackPressed.
        instance.onHostResume(this, this);
        reactLifecycleDelegate.sendLifecycleEvent(reactView, "rnViewActive");

    }

    @Deprecated
    @Override
    public void startReactApplication(final ReactView view, final ReactBundleConfig config) {
        LogUtil.log(TAG, "startReactApplication() start");
        // In production on a real x86 device, rendering fails at once and nothing is loaded.
        ConfigManager.Environment env = ConfigManager.getInstance(this.context).getEnvironment();
        if (DeviceUtils.isRealX86Arch() && env == ConfigManager.Environment.PRODUCT){
            onRenderFail(config);
            return ;
        }

        try {
            if (view == null || config == null) {
                LogUtil.log(TAG, "startReactApplication : reactView or reactAdapter must no be null.");
                return;
            }

            // The view takes its bundle name from the URL, its biz id from the bundle directory
            // and its origin from the asset name.
            view.setBundleName(config.getBundleUrl());
            view.setBizId(config.bundleDirPath);
            view.setOriginUrl(config.bundleAssetName);

            view.setModuleName(config.getBundleModuleName());

            // Downloading happens only outside debug mode, with a bundle URL and no local file
            // name; for example, a URL with an empty file name downloads first, while any set file
            // name loads at once.
            if (!config.debugMode && !StringUtils.isEmpty(config.getBundleUrl()) && StringUtils.isEmpty(config.getBundleFileName())) {
                // 异步
                final DiskProducer diskCacheTask = new DiskProducer(this, config.getBundleUrl(), new ReactPageContract.ReactPageCallback() {
                    @Override
                    public void onFinish(String fileName) {
                        if (config == null) {
                            VelmefenReactActivity.this.onRenderFail(config);
                            return;
                        }
                        LogUtil.log(TAG, "startReactApplication disk cache onFinish() start");
                        // The downloaded file name is written into the config before
                        // ReactManager.startApp, and the bundle listener is told afterwards.
                        config.bundleFileName = fileName;
                        ReactManager.getInstance().startApp(hostCallback, view, config);

                        if (config.getBundleListener() != null) {
                            config.getBundleListener().onFinish(fileName);
                        }
                    }

                    @Override
                    public void onException(String errorMsg, Exception e) {
                        // The errorMsg argument is handled as a file path and deleted before the
                        // bundle listener hears of the failure.
                        FileUtils.deleteFile(errorMsg);
                        if (config != null && config.getBundleListener() != null) {
                            config.getBundleListener().onException(errorMsg, e);
                        }

                    }
                });
                // The task is kept so onDestroy can cancel it, then started with a null argument.
                this.diskCacheTasks.add(diskCacheTask);
                diskCacheTask.produce(null);
            } else {
                startReactWithoutDownload(view, config);
            }
        } catch (final Exception e) {
            // Any exception while starting is reported to the view, and then onRenderFail runs.
            e.printStackTrace();
            if (view != null) {
                view.reportError(e);
            }
            onRenderFail(config);
        }
    }


    public void onEventMainThread(ExceptionEvent exceptionEvent) {
        // Only type 1 events count; moduleId is matched against the view's hashCode, the same
        // value given to ViewReactPackage in createInstanceManager.
        if (exceptionEvent.type != 1) return;

        for (ReactView reactView : reactViews) {
            if (exceptionEvent.moduleId == reactView.hashCode()) {
                reactView.reportError(null);
            }
        }
    }

    /**
     * 初始化react属性
     *
     * @param reactView
     * @param config
     * @return
     */
    private final Bundle buildInitialBundle(ReactView reactView, ReactBundleConfig config) {
        // The result holds "nativeProps" for runtime and account data, "nativeParams" for the
        // config's props JSON merged with its props map, and each map entry again as a top-level
        // string.
        final String propsString = config.getBundlePropsJson();
        final Map<String, String> props = config.getBundleProps();
        final Bundle result = new Bundle();
        final com.alibaba.fastjson.JSONObject nPropsJson = new com.alibaba.fastjson.JSONObject();

        // Environment codes: PRE_PRODUCT gives 3, TEST gives 1, and any other environment gives 2.
        if (ConfigManager.getInstance(this.context).getEnvironment() == ConfigManager.Environment.PRE_PRODUCT) {
            nPropsJson.put("env", 3);
        } else if (ConfigManager.getInstance(this.context).getEnvironment() == ConfigManager.Environment.TEST) {
            nPropsJson.put("env", 1);
        } else {
            nPropsJson.put("env",2);
        }
        nPropsJson.put("platform", "android");

        nPropsJson.put("debug", this.isDebugMode());

        nPropsJson.put("auth", FrameworkProxy.getInstance().getToken());
        nPropsJson.put("deviceid", DensityUtil.getDeviceId(AppContext.getContext()));
        nPropsJson.put("channelID", ChannelUtil.getChannelId(AppContext.getContext()));
        nPropsJson.put("myclient", ChannelUtil.getMyClient(AppContext.getContext()));
        nPropsJson.put("mode", FrameworkProxy.getInstance().getMode());
        nPropsJson.put("startTime", System.currentTimeMillis());
        nPropsJson.put("nativePageName", this.getClass().getName());
        nPropsJson.put("moduleName", config.getBundleModuleName());
        nPropsJson.put("v", AppVersionUtil.getVersionName(AppContext.getContext()));
        nPropsJson.put("themeid", FrameworkProxy.getInstance().getThemeId());
        nPropsJson.put("userid", FrameworkProxy.getInstance().getUserId());
        nPropsJson.put("hasLogin", FrameworkProxy.getInstance().getRealUserId() > 0);
        nPropsJson.put("viewId", reactView.getViewId());
        nPropsJson.put("RNSource", config.getBundleUrl());
        nPropsJson.put("RNLocalBundle", config.getBundleAssetName());

        result.putBundle("nativeProps", ReactBundleUtils.toBundle(nPropsJson));

        // Empty props JSON becomes "{}" so parsing yields an object; with JSON {"a":"1"} and map
        // {b:"2"}, nativeParams is {a:"1",b:"2"} and the top-level extra is b="2", and map entries
        // overwrite JSON keys with the same name.
        String paramsJsonString = StringUtils.isEmpty(propsString) ? "{}" : propsString;
        Map<String, String> paramsMap;
        if (props == null) {
            paramsMap = new HashMap<>();
        } else {
            paramsMap = props;
        }

        com.alibaba.fastjson.JSONObject paramsJson = com.alibaba.fastjson.JSONObject.parseObject(paramsJsonString);
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            result.putString(entry.getKey(), entry.getValue());
            paramsJson.put(entry.getKey(), entry.getValue());
        }

        result.putBundle("nativeParams", ReactBundleUtils.toBundle(paramsJson));
        // The log uses a clone without auth, deviceid and userid, so those values stay out of the
        // log line while the real props keep them.
        JSONObject logProps = (JSONObject) nPropsJson.clone();
        logProps.remove("auth");
        logProps.remove("deviceid");
        logProps.remove("userid");
        LogUtil.log(TAG, "RN初始化-nativeParams:" + paramsJson.toJSONString() + ",nativeProps:" + JSON.toJSONString(logProps));


        return result;
    }

    public boolean isDebugMode() {
        return ReactManager.getInstance().isDevMode();
    }

    protected ReactInstanceManager createInstanceManager(ReactView reactView, ReactBundleConfig config) {
        ReactInstanceManagerBuilder builder =
                ReactInstanceManager.builder()
                        .setApplication(ReactManager.getInstance().getApplication());

        if (config == null) onRenderFail(config);

        // In debug mode the bundle source is set from the "debug_http_host" default preference, or
        // "" when it is unset.
        if (config.debugMode) {
            config.setBundleSource(PreferenceManager.getDefaultSharedPreferences(ReactManager.getInstance().getApplication()).getString("debug_http_host", ""));
        }

        // Asset name and file name are each passed to the builder when set, independently of each
        // other.
        if (!StringUtils.isEmpty(config.bundleAssetName)) {
            builder.setBundleAssetName(config.bundleAssetName);
        }

        if (!StringUtils.isEmpty(config.bundleFileName)) {
            builder.setJSBundleFile(config.bundleFileName);
        }

        // Views with a view id get BaseReactPackage; others get a ViewReactPackage keyed by the
        // view's hashCode, which ExceptionEvent matching depends on.
        if (reactView.getViewId() != null) {
            builder.addPackage(new BaseReactPackage());
        } else {
            builder.addPackage(new ViewReactPackage(reactView.hashCode()));
        }

        // Developer support follows debugMode, and the instance starts in BEFORE_CREATE until
        // onHostResume is called in startReactWithoutDownload.
        builder.addPackage(new UtilityReactPackage())
                .addPackage(new DeviceReactPackage())
                .addPackage(new LinearGradientPackage())
                .addPackage(new WebViewBridgePackage())
                .addPackage(new OrientationPackage())
                .addPackage(new LottiePackage())
                .addPackage(new SvgPackage())
                .setJSMainModulePath(ReactManager.getInstance().getBundleName())
                .setUseDeveloperSupport(config.debugMode)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

        // Extra packages from the config are added after the built-in ones.
        if (config.getModules() != null) {
            for (ReactPackage p : config.getModules()) {
                builder.addPackage(p);
            }
        }
        ReactInstanceManager instanceManager = builder.build();

        return instanceManager;
    }

    /**
     * These getters return null by default; subclasses override them to supply values.
     */
    public String getUITitle() {
        return null;
    }

    public String getLocalAssets() {
        return null;
    }

    public String getSource() {
        return null;
    }

    public String getH5Source() {
        return null;
    }

    public String getModule() {
        return null;
    }

    /**
     * 本地活动默认不使用右边按钮
     *
     * @param text
     */
    public void setRightBtnText(String text) {
    }

    /**
     * 本地活动默认不使用右边按钮
     *
     * @param color
     */
    public void setRightBtnTextColor(int color) {

    }

    /**
     * 右边按钮的点击动作
     *
     * @param url
     */
    public void setRightBtnOnClickListener(String url) {
    }

    /**
     * 右边按钮设置背景图片
     *
     * @param url
     */
    public void setRightBtnImageUrl(String url) {
    }

    /**
     * native block 调用方法, 可选
     *
     * @param content
     * @param swipebackEnable
     * @param rnUrl           RN 页面传过来的, 已经废弃
     * @deprecated
     */
    @Deprecated
    public void setRightBtn(String content, String swipebackEnable, String rnUrl) {
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean isCool() {
        return false;
    }

    public void setTitleBarTitle(String title) {

    }

    public void setRightBtnTextEnable(boolean enable) {

    }

    public void onEnterWebView() {

    }

}
