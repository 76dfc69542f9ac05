/*
 * Prepares React Native instances and their launch arguments. loadReactApplication resolves a
 * local bundle through a DiskProducer and builds a ReactBundleConfig from the page info with
 * buildRequest. It then creates a ReactInstanceManager with createInstanceManager, starts its
 * context in the background and caches it in ReactManager's instanceCache under a key chosen from
 * the config. buildNativeBundle assembles the initial props for a view: fixed environment and user
 * fields under nativeProps, and page parameters under nativeParams. The single shared instance
 * comes from the holder class.
 */
package com.quavolix.android.react.util;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.airbnb.android.react.lottie.LottiePackage;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.github.alinz.reactnativewebviewbridge.WebViewBridgePackage;
import com.github.yamill.orientation.OrientationPackage;
import com.horcrux.svg.SvgPackage;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.config.ReactBundleConfig;
import com.quavolix.android.react.model.ReactPageInfo;
import com.quavolix.android.react.packages.BaseReactPackage;
import com.quavolix.android.react.packages.DeviceReactPackage;
import com.quavolix.android.react.packages.UtilityReactPackage;
import com.quavolix.android.react.supportlibs.LinearGradient.LinearGradientPackage;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.producer.DiskProducer;
import com.oblatia.framework.ui.producer.ReactPageContract;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能描述:RN初始化帮助类
 */
public class ReactLoadUtils {
    private static final String TAG = "ReactLoadUtils";

    public static ReactLoadUtils getInstance() {
        return ReactLoaderHolder.INSTANCE;
    }

    public static class ReactLoaderHolder {
        public static final ReactLoadUtils INSTANCE = new ReactLoadUtils();
    }


    public final Bundle createViewBundle(ReactView rnView, ReactBundleConfig bundleConfig) {
        String viewId = rnView.getViewId();
        return buildNativeBundle(viewId, bundleConfig);
    }

    public void loadReactApplication(String key, ReactPageInfo reactPageInfo) {
        // Without a callback the load still runs and caches the instance, but its outcome is not
        // reported.
        loadReactApplication(key, reactPageInfo, null);
    }

    /**
     * Keys of loads still in flight. A key is added before the producer starts and removed on both
     * the finish and the exception path, so a second request for the same key is dropped until the
     * first ends.
     */
    public CopyOnWriteArrayList<String> pendingLoads = new CopyOnWriteArrayList<>();

    /**
     * 预加载RN并缓存ReactInstanceManager
     */
    public void loadReactApplication(final String key, final ReactPageInfo reactPageInfo, final ReactPageContract.ReactPageCallback callback) {
        // A duplicate key returns at once without calling its callback, so only the first caller
        // hears the result.
        if (pendingLoads.contains(key)) return;
        String rnPath = reactPageInfo.getBundleName();
        pendingLoads.add(key);
        // The page's bundle name is the producer's source URL, and the producer is started by
        // produce(null) at the end of this statement.
        new DiskProducer(ReactManager.getInstance().getApplication(), rnPath, new ReactPageContract.ReactPageCallback() {
            @Override
            public void onException(String downloadPath, Exception e) {
                if (callback != null) {
                    callback.onException(downloadPath, e);
                }
                pendingLoads.remove(key);
            }

            @Override
            public void onFinish(String localPath) {
                LogUtil.log(TAG, "prefetch startReactApplication disk cache onFinish() start");
                try {
                    //预加载RN
                    ReactBundleConfig bundleConfig = buildRequest(reactPageInfo);
                    // The local path reported by the producer becomes the JS bundle file that
                    // createInstanceManager hands to the builder.
                    bundleConfig.bundleFileName = localPath;
                    String storeKey;
                    // The key is the first of these: the bundle url in debug mode, the asset name
                    // when set, or the local file path. For example, in release mode with no asset
                    // name, the key is localPath itself.
                    if (bundleConfig.debugMode) {//debug模式下url作为key
                        storeKey = bundleConfig.getBundleUrl();
                    } else {
                        if (StringUtils.isEmpty(bundleConfig.bundleAssetName)) {
                            storeKey = bundleConfig.bundleFileName;
                        } else {
                            storeKey = bundleConfig.bundleAssetName;
                        }
                    }
                    // An instance already cached under this key is reused, so pages resolving to
                    // the same key share one ReactInstanceManager and only the first load creates
                    // it.
                    if (ReactManager.getInstance().instanceCache.get(storeKey) == null) {
                        ReactInstanceManager mReactInstanceManager = createInstanceManager(bundleConfig);
                        boolean hasStartCreatingContext = mReactInstanceManager.hasStartedCreatingInitialContext();
                        if (!hasStartCreatingContext) {
                            mReactInstanceManager.createReactContextInBackground();
                        }
                        ReactManager.getInstance().instanceCache.put(storeKey, mReactInstanceManager);
                    }
                    if (callback != null) {
                        // The caller receives the cache key rather than the file path, which lets
                        // it look the instance up in instanceCache.
                        callback.onFinish(storeKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // Failures while building the config or instance are reported with an
                        // empty path, unlike producer failures, which pass the producer's path.
                        callback.onException("", e);
                    }
                }

                // Reached after either branch above, so the key is freed even when building the
                // instance failed.
                pendingLoads.remove(key);
            }
        }).produce(null);
    }


    /**
     * 创建InstanceManager
     */
    protected ReactInstanceManager createInstanceManager(ReactBundleConfig bundleConfig) {
        ReactInstanceManagerBuilder mReactInstanceManagerBuilder = ReactInstanceManager.builder()
                .setApplication(ReactManager.getInstance().getApplication());

        // In debug mode, the bundle source is replaced with the debug_http_host value from default
        // shared preferences, or with an empty string when it is unset.
        if (bundleConfig.debugMode) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReactManager.getInstance().getApplication());
            bundleConfig.setBundleSource(prefs.getString("debug_http_host", ""));
        }
        if (!StringUtils.isEmpty(bundleConfig.bundleAssetName)) {
            mReactInstanceManagerBuilder.setBundleAssetName(bundleConfig.bundleAssetName);
        }
        if (!StringUtils.isEmpty(bundleConfig.bundleFileName)) {
            mReactInstanceManagerBuilder.setJSBundleFile(bundleConfig.bundleFileName);
        }

        BaseReactPackage baseReactPackage = new BaseReactPackage();
        mReactInstanceManagerBuilder
                .addPackage(baseReactPackage);
        mReactInstanceManagerBuilder.addPackage(new UtilityReactPackage())
                .addPackage(new DeviceReactPackage())
                .addPackage(new LinearGradientPackage())
                .addPackage(new WebViewBridgePackage())
                .addPackage(new OrientationPackage())
                .addPackage(new LottiePackage()).addPackage(new SvgPackage());

        // The main module path comes from ReactManager's bundle name rather than from the config,
        // and developer support follows debugMode.
        mReactInstanceManagerBuilder.setJSMainModulePath(ReactManager.getInstance().getBundleName())
                .setUseDeveloperSupport(bundleConfig.debugMode)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
        //添加自定义package包

        if (bundleConfig.getModules() != null) {
            for (ReactPackage rp : bundleConfig.getModules()) {
                mReactInstanceManagerBuilder.addPackage(rp);
            }
        }
        //构建InstanceManager
        return mReactInstanceManagerBuilder.build();
    }


    //==============创建参数======================================================================//

    /**
     * 创建参数
     */
    protected ReactBundleConfig buildRequest(ReactPageInfo pageInfo) throws Exception {
        // The page's bundle name, when present, becomes the bundle source. Otherwise the share url
        // is used as an asset name, and when both are empty neither is set.
        String bundleJsUrl = pageInfo.getBundleName();
        ReactBundleConfig bundleConfig = new ReactBundleConfig(); //构建bundle 包

        bundleConfig.setBundleModuleName(pageInfo.getPageName());//设置bundle名称=pageName
        // The title is stored as the props JSON that buildNativeBundle later parses as the base of
        // nativeParams, so a non-JSON title makes JSON.parseObject throw there.
        bundleConfig.setBundlePropsJson(pageInfo.getTitle());
        bundleConfig.bundleDirPath = pageInfo.getAppKey();
        bundleConfig.debugMode = ReactManager.getInstance().isDevMode();

        if (!StringUtils.isEmpty(bundleJsUrl)) {
            bundleConfig.setBundleSourceAndListener(bundleJsUrl, null);//设置bundle 包路径
        } else if (!StringUtils.isEmpty(pageInfo.getShareUrl())) {//如果直接在assert中寻找
            bundleConfig.setBundleAssetName(pageInfo.getShareUrl());
        }

        if (!StringUtils.isEmpty(pageInfo.getAppKey())) {
            // Each query parameter of the app key becomes a bundle prop; for example, an app key
            // ending in ?a=1&b=2 adds props a=1 and b=2. For a repeated name only the first value
            // is kept, since getQueryParameter returns the first.
            Uri uri = Uri.parse(pageInfo.getAppKey());
            Set<String> keys = uri.getQueryParameterNames();
            if (keys != null) {
                for (String key : keys) {
                    bundleConfig.putBundleProp(key, uri.getQueryParameter(key));
                }
            }

        }

        return bundleConfig;

    }

    /**
     * 创建NativeBundle
     */
    public final Bundle buildNativeBundle(final String viewId, ReactBundleConfig bundleConfig) {
        String json = bundleConfig.getBundlePropsJson();
        Map<String, String> props = bundleConfig.getBundleProps();
        Bundle nativeBundle = new Bundle();
        JSONObject jsonProps = new JSONObject();
        ConfigManager.Environment environment = ConfigManager.getInstance(AppContext.getContext()).getEnvironment();
        // env is 3 for PRE_PRODUCT, 1 for TEST and 2 for any other environment.
        if (environment == ConfigManager.Environment.PRE_PRODUCT) {
            jsonProps.put("env", 3);
        } else if (environment == ConfigManager.Environment.TEST) {
            jsonProps.put("env", 1);
        } else {
            jsonProps.put("env", 2);
        }
        jsonProps.put("platform", "android");
        jsonProps.put("debug", ReactManager.getInstance().isDevMode());
        jsonProps.put("startTime", System.currentTimeMillis());
        jsonProps.put("nativePageName", this.getClass().getName());
        jsonProps.put("moduleName", bundleConfig.getBundleModuleName());
        jsonProps.put("auth", FrameworkProxy.getInstance().getToken());
        jsonProps.put("deviceid", DensityUtil.getDeviceId(AppContext.getContext()));
        jsonProps.put("channelID", ChannelUtil.getChannelCode(AppContext.getContext()));
        jsonProps.put("myclient", ChannelUtil.getChannel(AppContext.getContext()));
        jsonProps.put("mode", FrameworkProxy.getInstance().getMode());
        jsonProps.put("v", AppVersionUtil.getVersionName(AppContext.getContext()));
        jsonProps.put("themeid", FrameworkProxy.getInstance().getThemeId());
        jsonProps.put("userid", FrameworkProxy.getInstance().getUserId());
        jsonProps.put("hasLogin", FrameworkProxy.getInstance().getRealUserId() > 0); //是否登录
        jsonProps.put("viewId", viewId);
        jsonProps.put("RNSource", bundleConfig.getBundleUrl());
        jsonProps.put("RNLocalBundle", bundleConfig.getBundleAssetName());
        nativeBundle.putBundle("nativeProps", ReactBundleUtils.toBundle(jsonProps));
        // An empty props JSON is treated as {} and a null prop map as empty, so the parse and the
        // loop below have input to work on.
        if (StringUtils.isEmpty(json))
            json = "{}";
        if (props == null)
            props = new HashMap<>();

        JSONObject jsonObject = JSON.parseObject(json);//获取属性参数
        // Each prop is written both as a top-level string in the bundle and into the JSON,
        // overriding a same-named key from the props JSON. For example, props JSON {"a":1} with
        // prop a=x gives nativeParams a="x". Because props go in after nativeProps, a prop named
        // nativeProps would replace it, while nativeParams is written last and wins.
        for (Map.Entry<String, String> entry : props.entrySet()) {
            nativeBundle.putString(entry.getKey(), entry.getValue());//放入bundle
            jsonObject.put(entry.getKey(), entry.getValue());//设置属性参数
        }

        nativeBundle.putBundle("nativeParams", ReactBundleUtils.toBundle(jsonObject));//放入属性json
        // 日志中不输出登录凭证
        JSONObject logProps = new JSONObject(jsonProps);
        // auth is removed only after jsonProps has been turned into the nativeProps bundle, so
        // that bundle still carries it.
        logProps.remove("auth");
        LogUtil.log(TAG, "RN初始化-nativeParams:" + jsonObject.toJSONString() + ",nativeProps:" + JSON.toJSONString(logProps));
        return nativeBundle;
    }
}
