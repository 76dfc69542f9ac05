/*
 * Embeds a React Native page in a view and decides where its bundle comes from, falling back to a
 * built-in bundle or a web page when loading fails. bindRetryClick is the entry point: on its
 * first call it sets the initial loading state and registers retry, error and render listeners,
 * and every call then runs startLoading. startLoading lets a ReactLinkRegistry entry found by
 * sourceKey override the setter-supplied fields, builds a ReactBundleConfig from them and passes
 * it to ReactManager.startApp. The config is kept in reactParams, which retries reuse and
 * showFallback edits. A thrown exception, the error listener and the page callback all end in
 * showFallback, and the hosting context must be a VelmefenReactActivity, which supplies debug mode
 * and title and receives render events.
 */
package com.quavolix.android.react.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.android.react.ReactLinkRegistry;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.config.ReactBundleConfig;
import com.quavolix.android.react.exception.ExceptionEventHandler;
import com.quavolix.android.react.model.ReactPageInfo;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.framework.ui.producer.ReactPageContract;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.Iterator;
import java.util.Set;

public class QuavolixReactView extends ReactView implements ReactPageContract.ReactPageCallback {

    public static final String TAG = "QuavolixReactView";
    /**
     * Also decides whether the fallback web page shows a title bar: the bar is shown when this is
     * false.
     */
    private boolean titleBarHidden;
    private String timestampFlag = "0";// 为"1"时用当前时间作为viewId
    private String sourceKey;
    /**
     * Holds the last config that startLoading stored, and stays null until a build succeeds.
     * showFallback treats null as the case where only the retry state can be shown.
     */
    protected ReactBundleConfig reactParams;

    public String sourceUrl;
    public String url;
    public String bundleModuleName;
    public String extra;
    public String localSource;
    public boolean showLoading = true;

    /**
     * +----------------------------------------------------------------
     * | 查询原生页面的link，如果查到则用link对象来设置当前view
     * +----------------------------------------------------------------
     */
    private void loadSourceConfig() {
        // When a link is found, its values replace the module name, extra, remote source, loading
        // flag, title bar flag and timestamp flag. localSource is filled from the link only while
        // it is still null, so a caller-set local bundle wins. With no link, every field keeps its
        // setter value.
        LogUtil.log(TAG, "processSource() start");
        ReactPageInfo reactPageInfo = ReactLinkRegistry.getInstance().findLink(getSourceKey());
        if (reactPageInfo != null){
            bundleModuleName = reactPageInfo.getPageName();
            extra = reactPageInfo.getTitle();
            sourceUrl = reactPageInfo.getBundleName();
            showLoading = reactPageInfo.isShowLoadingView();
            if (StringUtils.isNull(localSource)) {
                localSource = reactPageInfo.getShareUrl();
            }
            titleBarHidden = reactPageInfo.isCool();
            timestampFlag = reactPageInfo.getInitialProps();// 搭用此属性传递时间戳标志
        }
        LogUtil.log(TAG, "processSource() end : module =" + bundleModuleName + ";extra=" + extra + ";source:"
                + sourceUrl + ";showLoading:" + showLoading + ";local:" + localSource + ";cool:" + titleBarHidden);
    }

    /**
     * +----------------------------------------------------------------
     * | 构建bundle加载配置信息
     * +----------------------------------------------------------------
     */
    protected ReactBundleConfig buildReactParams() throws Exception {
        // This local shadows the field, and the caller stores the returned object, so a build that
        // throws leaves the field reactParams unchanged.
        ReactBundleConfig reactParams = new ReactBundleConfig();
        // 设置模块名称
        reactParams.setBundleModuleName(bundleModuleName);
        // 设置模块初始化所需的参数
        reactParams.setBundlePropsJson(extra);
        // 设置页面的url
        reactParams.bundleDirPath = getUrl();
        // 设置是否为调试模式
        reactParams.debugMode = getHostActivity().isDebugMode();
        // Only the exact string "1" produces a view id; any other flag clears it. The retry
        // listener uses that id to choose between restarting the mounted app and reloading the
        // whole context.
        if (StringUtils.isEqual(timestampFlag, "1")) {
            String viewId = String.valueOf(System.currentTimeMillis());
            setViewId(viewId);// 设置viewid，reloadReactContext和unmount的时候可以根据id判断操作
        } else {
            setViewId(null);
        }
        //如果远程BundleUrl不为空，则 【远程module】
        if (!StringUtils.isEmpty(getSourceUrl())) {
            reactParams.setBundleSourceAndListener(getSourceUrl(), this);
        } else if (!StringUtils.isEmpty(getLocalSource())) {
            // 否则使用本地内置bundle
            reactParams.setBundleAssetName(getLocalSource());
        }
        // 把url的query参数传入bundle props
        if (!StringUtils.isEmpty(getUrl())) {
            // Each query parameter becomes a string bundle prop. For example, a url ending in
            // ?id=7&tab=a gives the props id "7" and tab "a".
            Uri uri = Uri.parse(getUrl());
            Set<String> propSet = uri.getQueryParameterNames();
            if (propSet != null) {
                Iterator iterator = propSet.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    reactParams.putBundleProp(key, uri.getQueryParameter(key));
                }
            }
        }
        // The exception handler is tied to this view through its hashCode.
        reactParams.setExceptionHandler(new ExceptionEventHandler(this.hashCode()));

        return reactParams;
    }

    /**
     * +----------------------------------------------------------------
     * | 启动RN加载【需确保 bundleModuleName有值】
     * +----------------------------------------------------------------
     */
    private void startLoading() {
        // The empty check runs before loadSourceConfig, so a module name that only the registry
        // link would supply does not count. The field must be set through setBundleModuleName
        // first.
        try {
            // 模块名为空时直接走fallback
            if (StringUtils.isEmpty(getBundleModuleName())) {
                LogUtil.log(TAG, "React Native module \u4e3a\u7a7a");
                showFallback();
                return;
            }
            // 根据sourceKey加载配置信息
            loadSourceConfig();
            // 构建react色配置信息
            reactParams = buildReactParams();
            // 调用框架方法开启加载
            ReactManager.getInstance().startApp(this.getHostActivity(), QuavolixReactView.this, reactParams);
        } catch (
                Exception e
                ) {
            // If buildReactParams threw, reactParams keeps its earlier value, which is null on a
            // first load. If startApp threw, reactParams already holds the new config, and
            // showFallback works from it.
            e.printStackTrace();
            showFallback();
        }
    }

    /**
     * +----------------------------------------------------------------
     * | 加载失败时的降级处理：fallback bundle 或 h5页面
     * +----------------------------------------------------------------
     */
    public void showFallback() {
        // 如果还没有构建加载参数
        if (reactParams == null) {
            // With no config, the retry state is shown here. The chain below still runs, so if a
            // url is set the web page is opened as well.
            setEventListener(reactParams);
        }
        // The bundle retry happens at most once per config. It sets an asset name, so a second
        // failure fails the last check and moves on to the url branch. It applies only when
        // buildReactParams chose the remote source and a local bundle is known.
        if (reactParams != null // 加载参数不为空
                && !StringUtils.isEmpty(localSource) // 外部设置了本地内置bundle
                && !StringUtils.isEmpty(reactParams.getBundleUrl()) // 远程bundle存在
                && StringUtils.isEmpty(reactParams.getBundleAssetName()) // 没有指定内置bundle，则去fallback bundle
                ) {
            // 【优先】使用fallback bundle重新加载一下
            reactParams.setBundleSource(null);
            // 可以使用业务自定义的localBundle
            reactParams.setBundleAssetName(localSource);
            // 重新加载fallback--尝试加载端上模块
            ReactManager.getInstance().startApp(getHostActivity(), QuavolixReactView.this, reactParams);
        } else if (StringUtils.isEmpty(getUrl())) {
            // 如果URL为空
            setEventListener(reactParams);
        } else {
            // 如果没有fallbackbundle或异常，则加载h5页面
            WebViewActivity.enterActivityWithoutRNCheck(getHostActivity(), WebViewParams.newBuilder().withUrl(getUrl())
                    .withShowTitleBar(!titleBarHidden).withTitle(getHostActivity().getUITitle()).build());
            // The host activity is told after the web page activity has been started.
            getHostActivity().onEnterWebView();
        }
    }

    public boolean isTitleBarHidden() {
        return titleBarHidden;
    }

    public void setTitleBarHidden(boolean titleBarHidden) {
        this.titleBarHidden = titleBarHidden;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLocalSource(String localSource) {
        this.localSource = localSource;
    }

    public void setBundleModuleName(String bundleModuleName) {
        this.bundleModuleName = bundleModuleName;
    }

    /**
     * A non-empty value makes buildReactParams load a remote bundle. A registry link found by
     * sourceKey overwrites it.
     */
    public void setSourceUrl(String key) {
        sourceUrl = key;
    }

    protected boolean isShowLoading() {
        return this.showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void bindRetryClick() {
        // The listeners and the initial loading status are set only on the first call, while the
        // startLoading call below runs on every call.
        if (!initialized) {
            initialized = true;
            // 根据是否显示loading设置初始加载状态
            if (isShowLoading()) {
                // The loading-status codes are passed unchanged to ReactView; STATUS_HIDDEN means no loading
                // animation is shown.
                setLoadingStatus(LoadingView.STATUS_LOADING);
            } else {
                setLoadingStatus(LoadingView.STATUS_HIDDEN);// UI上不显示loading动画
            }
            setRetryListener(new RetryListener() {

                @Override
                public void onRetry(ReactView reactView) {
                    // 重新打开reactView【自定义loading】
                    if (isShowLoading()) {
                        setLoadingStatus(LoadingView.STATUS_LOADING);
                    } else {
                        setLoadingStatus(LoadingView.STATUS_HIDDEN);// UI上不显示loading动画
                    }
                    try {
                        // The view id is non-null only when the timestamp flag was "1". In that
                        // case the mounted app is unmounted and started again with the stored
                        // config; otherwise the whole context is reloaded.
                        if (StringUtils.isNull(getViewId())) {
                            reactView.reloadReactContext();
                        } else {
                            reactView.getReactView().unmountReactApplication();
                            ReactManager.getInstance().startApp(getHostActivity(), reactView, reactParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed retry takes the same fallback path as a failed first load.
                        showFallback();
                    }
                }
            });

            setErrorListener(new ErrorListener() {

                @Override
                public void onError(Exception e) {
                    // Errors reported by ReactView also lead to showFallback.
                    showFallback();
                }
            });

            /**
             * +----------------------------------------------------------------
             * | 注册加载过程监听事件
             * +----------------------------------------------------------------
             */
            setRenderListener(new RenderListener() {

                @Override
                public void onRenderStart(ReactView reactView) {
                    // Render start and finish are passed on to the host activity unchanged.
                    getHostActivity().onRenderStart(reactView);
                }

                @Override
                public void onRenderFinish(ReactView reactView) {
                    getHostActivity().onRenderFinish(reactView);
                }

            });
        }
        startLoading();
    }

    @Override
    public void onException(String key, Exception exception) {
        // This view passes itself as the callback when buildReactParams sets a remote source, and
        // any exception reported through that callback leads to showFallback.
        showFallback();
    }

    @Override
    public void onFinish(String screen) {

    }

    public QuavolixReactView(Context context) {
        super(context);

    }

    public QuavolixReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuavolixReactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private VelmefenReactActivity getHostActivity() {
        // The context must be a VelmefenReactActivity, or this cast throws ClassCastException.
        return (VelmefenReactActivity) getContext();
    }

    /**
     * Set by the first bindRetryClick, so later calls neither add listeners again nor reset the
     * initial loading status.
     */
    private boolean initialized = false;


    /**
     * The argument is ignored. The method only switches the loading view to the retry status and
     * makes it visible.
     */
    private void setEventListener(ReactBundleConfig result) {
        setLoadingStatus(LoadingView.STATUS_RETRY);
        setLoadingVisibility(View.VISIBLE);
    }

    public String getSourceKey() {
        return sourceKey;
    }

    /**
     * The key is looked up in ReactLinkRegistry on every startLoading.
     */
    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public String getTimestampFlag() {
        return timestampFlag;
    }

    /**
     * A link found for sourceKey overwrites this with its initial props.
     */
    public void setTimestampFlag(String timestampFlag) {
        this.timestampFlag = timestampFlag;
    }

    public String getLocalSource() {
        return localSource;
    }

    /**
     * This url serves as the bundle directory path, as the source of query props and as the
     * fallback web page.
     */
    public String getUrl() {
        return url;
    }


    public String getSourceUrl() {
        return sourceUrl;
    }


    public String getBundleModuleName() {
        return bundleModuleName;
    }

}
