/*
 * Hosts a React Native page inside a fragment. initView creates a ReactView and posts a task that
 * runs after layout. That task fixes the view height and lets processSource overwrite the fragment
 * arguments from the ReactLinkRegistry entry for the convertKey. It then wires the loading, retry
 * and render listeners in initReatView and calls setupActivityData, which builds a
 * ReactBundleConfig and starts the app through ReactManager. An empty module, a thrown exception
 * or the bundle-source exception callback all lead to processException, which retries with the
 * local asset bundle, else opens the url in WebViewActivity, else shows the retry state.
 */
package com.quavolix.android.react.ui;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.WritableNativeMap;
import com.quavolix.android.react.R;
import com.quavolix.android.react.ReactLinkRegistry;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.config.ReactBundleConfig;
import com.quavolix.android.react.model.ReactPageInfo;
import com.quavolix.android.react.exception.ExceptionEventHandler;
import com.quavolix.android.react.util.NavigationBarHelper;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.dilutions.annotations.FragmentArg;
import com.oblatia.framework.ui.producer.ReactPageContract.ReactPageCallback;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.Iterator;
import java.util.Set;

public class ReactFragment extends VelmefenReactFragment implements
        ReactPageCallback {
    /**
     * The config from the last successful setupReactAdapter call. It stays null until then, and
     * processException treats null as "nothing was built yet".
     */
    protected ReactBundleConfig mReactAdapter;
    protected ViewGroup mViewGroup;
    /**
     * The view is replaced on retry and set to null in onDestroy, so most public methods check it
     * before use.
     */
    protected ReactView mReactView;

    @Override
    protected int getLayout() {
        return R.layout.activity_normal_react;
    }

    @FragmentArg("moduleName")
    public String mModule;

    private VelmefenReactActivity getReactActivity() {
        return (VelmefenReactActivity) getActivity();
    }

    /**
     * Switches the loading view to its retry status and makes it visible. The method does nothing
     * once the view is gone.
     */
    private void onRenderFail(ReactBundleConfig reactAdapter) {
        if (mReactView != null) {
            mReactView.setLoadingStatus(LoadingView.STATUS_RETRY);
            mReactView.setLoadingVisibility(View.VISIBLE);
        }
    }

    public ReactView getReactView() {
        return mReactView;
    }

    /**
     * Blank names are ignored. A result of -1 from setBgColorName leaves the container background
     * unchanged. mReactView is not null-checked here, so this must run after initView has created
     * the view.
     */
    public void setBgColor(String bgColor) {
        if (StringUtils.isBlank(bgColor)) {
            return;
        }
        int color = mReactView.setBgColorName(bgColor);
        if (color != -1) {
            mViewGroup.setBackgroundColor(color);
        }
    }

    @FragmentArg("params")
    public String mExtra;

    @FragmentArg("source")
    public String mSource;

    /**
     * Defaults to true when the argument is absent. processSource may overwrite it with the
     * registry value.
     */
    @FragmentArg("showLoadingView")
    public boolean mShowLoadingView = true;

    @FragmentArg("localBundle")
    public String mLocalAssets;

    @FragmentArg("bgcolor")
    public String mBgColor;

    /**
     * When true, the view height is MATCH_PARENT instead of measured, setReady receives true, and
     * the H5 fallback opens without a title bar.
     */
    @FragmentArg("cool")
    public boolean mCool;

    /**
     * The key processSource uses to look up a ReactLinkRegistry entry.
     */
    @FragmentArg("convertKey")
    public String mFullSource;

    @FragmentArg("url")
    public String mH5Source;

    /**
     * Only the exact string "1" gives the view a time-based id; any other value, including null,
     * sets the id to null.
     */
    @FragmentArg("isShareBridge")
    public String mIsShareBridge;

    @Override
    protected void initView(View parent) {
        LogUtil.log(TAG, "initView()");
        // Start of the whole-page timing that onRenderFinish logs and then resets to 0.
        mStartRenderTime = System.currentTimeMillis();
        mViewGroup = (ViewGroup) parent.findViewById(R.id.flayout);
        mReactView = new ReactView(getContext());
        // A subclass hook that runs after the ReactView exists but before it is added to the
        // container.
        onDataBinding();
        mViewGroup.addView(mReactView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Posted so it runs after layout; before layout getHeight would still return 0.
        mReactView.post(new Runnable() {

            @Override
            public void run() {
                // With mCool the height is MATCH_PARENT (-1), which is never 0, so the getRNHeight
                // fallback is skipped.
                int viewHeight = mCool ? ViewGroup.LayoutParams.MATCH_PARENT
                        : mReactView.getHeight();
                Log.i(TAG, "测量后高度为：" + viewHeight);
                if (viewHeight == 0) {// 测量不到高度时使用计算出的高度
                    viewHeight = getRNHeight();
                }
                mReactView.setRnHeight(viewHeight);
                // processSource must run before initReatView and setupActivityData, because both
                // read the fields it may overwrite (mCool, mBgColor, mIsShareBridge,
                // mShowLoadingView, mModule, mSource).
                mReactView.initViews(getContext());
                //设置参数
                processSource();
                //初始化View
                initReatView();
                // 加载数据
                setupActivityData(true);
            }
        });


    }

    // 初始化View
    private void initReatView() {
        mReactView.setReady(mCool);
        if (StringUtils.isEqual(mIsShareBridge, "1")) {
            mReactView.setViewId(String.valueOf(System.currentTimeMillis()));
        } else {
            mReactView.setViewId(null);
        }
        setBgColor(mBgColor);
        // Status 0 is passed when no loading view is wanted.
        if (needShowLoadingView())
            mReactView.setLoadingStatus(LoadingView.STATUS_LOADING);
        else {
            mReactView.setLoadingStatus(0);
        }
        // Retry passes false to setupActivityData, which discards this ReactView and builds a
        // fresh one before starting the app again.
        mReactView.setRetryListener(new ReactView.RetryListener() {
            @Override
            public void onRetry(ReactView view) {
                // 加载数据
                setupActivityData(false);
            }
        });

        // Records when the app-start event arrives; onRenderStart logs the time elapsed since
        // then.
        mReactView.setEventListener(new ReactView.ReactEventListener() {
            @Override
            public void onEvent(ReactView view, ReactBundleConfig config) {
                mAppStartRenderTime = System.currentTimeMillis();
            }
        });

        // Render callbacks go to the host activity first, if attached, and then to the single
        // listener set through setRenderListener.
        mReactView.setRenderListener(new ReactView.RenderListener() {

            @Override
            public void onRenderStart(ReactView view) {
                if (getReactActivity() != null) {
                    getReactActivity().onRenderStart(view);
                }
                if (mOnRenderListener != null) {
                    mOnRenderListener.onRenderStart(view);
                }
                LogUtil.log("reactFragment", "启动耗时:"
                        +(System.currentTimeMillis()-mAppStartRenderTime));
                mAppStartRenderTime = 0;
            }

            @Override
            public void onRenderFinish(ReactView view) {
                if (getReactActivity() != null)
                    getReactActivity().onRenderFinish(view);
                if (mOnRenderListener != null) {
                    mOnRenderListener.onRenderFinish(view);
                }
                // From here on, sendEvent is allowed to emit.
                isRender = true;
                LogUtil.log("reactFragment", "耗时:"
                        +(System.currentTimeMillis()-mStartRenderTime));
                mStartRenderTime = 0;
            }
        });
    }

    private long mStartRenderTime = 0;
    private long mAppStartRenderTime = 0;

    /**
     * Holds only one listener; each setRenderListener call replaces the previous one.
     */
    private ReactView.RenderListener mOnRenderListener;

    public void setRenderListener(ReactView.RenderListener onRenderListener) {
        mOnRenderListener = onRenderListener;
    }

    public String getParams() {
        return mExtra;
    }

    public String getFullSource() {
        return mFullSource;
    }

    /**
     * Subclasses can override this to force or suppress the loading view regardless of the
     * argument.
     */
    protected boolean needShowLoadingView() {
        return mShowLoadingView;
    }

    // 显示dev菜单
    public void showDev() {
        if (mReactView != null) {
            mReactView.getReactView().getReactInstanceManager()
                    .showDevOptionsDialog();
        }
    }

    public String getAssetsName() {
        return mLocalAssets;
    }

    public String getH5Source() {
        return mH5Source;
    }

    // 右上角在react触发动作
    public void onRightButtonClick(View view, String convertKey) {
        // The view argument is not used. The convertKey becomes the event name, sent with a null
        // payload.
        if (mReactView != null) {
            // 触发一个click
            mReactView.emitEvent(convertKey, null);
        }
    }

    /**
     * Resume marks the view rendered and attaches the activity, while pause and stop detach it.
     */
    public void viewOnResume(VelmefenReactActivity activity) {
        if (mReactView != null) {
            mReactView.markRendered();
            mReactView.attachActivity(activity);
        }
    }

    public void viewOnStop(VelmefenReactActivity activity) {
        if (mReactView != null) {
            mReactView.markIdle();
            mReactView.detachActivity(activity);
        }
    }

    /**
     * Unlike viewOnStop, this only detaches and does not call markIdle.
     */
    public void viewOnPause(VelmefenReactActivity activity) {
        if (mReactView != null) {
            mReactView.detachActivity(activity);
        }
    }

    // 发送map类型参数
    public void sendMapEvent(String convertKey, WritableNativeMap map) {
        if (mReactView != null) {
            mReactView.emitEvent(convertKey, map);
        }
    }

    /**
     * Set the first time a render finishes and not cleared anywhere in this class. It gates
     * sendEvent only.
     */
    private boolean isRender = false;
    public boolean isReactActivity = false;

    @Deprecated
    public void sendEvent(String convertKey, Object data) {
        // Events sent before the first render finishes are dropped, whereas sendMapEvent emits as
        // soon as a view exists.
        if (mReactView != null && isRender) {
            mReactView.emitEvent(convertKey, data);
        }
    }

    /**
     * Intentionally a no-op; only onException reacts to the bundle-source callbacks.
     */
    @Override
    public void onFinish(String url) {
    }

    /**
     * When the convertKey matches a registry entry, every field listed below is overwritten from
     * that entry, except mLocalAssets, which is filled only when blank, so an explicit localBundle
     * argument wins. With no match, all fragment arguments stay as passed.
     */
    protected void processSource() {
        LogUtil.log(TAG, "processSource() start");
        ReactPageInfo reactPageInfo = ReactLinkRegistry.getInstance()
                .findLink(getFullSource());
        if (reactPageInfo != null) {
            mModule = reactPageInfo.getPageName();
            mExtra = reactPageInfo.getTitle();
            mSource = reactPageInfo.getBundleName();
            mShowLoadingView = reactPageInfo.isShowLoadingView();
            if (StringUtils.isBlank(mLocalAssets))
                mLocalAssets = reactPageInfo.getShareUrl();
            mBgColor = reactPageInfo.getModuleName();
            mCool = reactPageInfo.isCool();
            mIsShareBridge = reactPageInfo.getInitialProps();
        }
        LogUtil.log(TAG, "processSource() end : module =" + mModule
                + ";extra=" + mExtra + ";source:" + mSource + ";showLoading:"
                + mShowLoadingView + ";local:" + mLocalAssets + ";bgcolor:"
                + mBgColor + ";cool:" + mCool);
    }

    /**
     * Builds the config from the current fields. A non-empty source takes precedence: when both
     * source and localBundle are set, only the source is used and the asset name is left for
     * processException's fallback. This fragment is registered as the source listener, so source
     * failures come back through onException.
     */
    protected ReactBundleConfig setupReactAdapter() throws Exception {
        ReactBundleConfig reactAdapter = new ReactBundleConfig();
        reactAdapter.setBundleModuleName(getModule());
        reactAdapter.setBundlePropsJson(getParams());
        reactAdapter.bundleDirPath = getH5Source();
        // Throws if the fragment is not attached to a VelmefenReactActivity; setupActivityData
        // catches this and falls back through processException.
        reactAdapter.debugMode = getReactActivity().isDebugMode();
        if (!StringUtils.isEmpty(getSource())) {
            reactAdapter.setBundleSourceAndListener(getSource(), this);
        } else if (!StringUtils.isEmpty(getAssetsName())) {
            reactAdapter.setBundleAssetName(getAssetsName());
        }
        // 获取h5页面参数
        if (!StringUtils.isEmpty(getH5Source())) {
            // Each query parameter of the url becomes a bundle prop; for example, a url ending in
            // ?a=1&b=2 adds props a="1" and b="2".
            Uri uri = Uri.parse(getH5Source());
            Set<String> keys = uri.getQueryParameterNames();
            if (keys != null) {
                for (Iterator<String> iterator = keys.iterator(); iterator
                        .hasNext(); ) {
                    String key = iterator.next();
                    reactAdapter.putBundleProp(key, uri.getQueryParameter(key));
                }
            }
        }
        // The exception handler is keyed by the hashCode of the ReactView current at build time.
        reactAdapter.setExceptionHandler(new ExceptionEventHandler(mReactView
                .hashCode()));
        return reactAdapter;
    }

    /**
     * 获取RN显示高度
     */
    public int getRNHeight() {
        // Stays MATCH_PARENT if anything below throws.
        int viewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        try {
            int screenHeight;
            // Unless the disableRNHeightOpt switch is on, the height comes from getScreenHeight,
            // which may remove the navigation bar, and otherwise from the raw screen height.
            // Either way the status bar and 44dp are subtracted; for example, a 1920px screen with
            // a 60px status bar and 44dp equal to 132px gives 1728.
            if (!DoorConfig.getStatus(getContext(), "disableRNHeightOpt",
                    false)) {
                screenHeight = getScreenHeight()
                        - DensityUtil.getStatusBarHeight(getReactActivity())
                        - (int) getResources().getDimension(R.dimen.dp_value_44);// 虚拟按键高度已在getScreenHeight中减掉，这里再减掉44dp
            } else {
                screenHeight = (int) (DensityUtil
                        .getScreenHeight(getContext())
                        - DensityUtil
                        .getStatusBarHeight(getReactActivity())
                        - getResources().getDimension(R.dimen.dp_value_44));
            }
            viewHeight = screenHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The mCool flag always wins over the computed value.
        if (mCool) {
            viewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return viewHeight;
    }

    @Cost
    public int getScreenHeight() {
        int navBarHeight = 0;
        // The navigation bar height is removed only when the helper reports a soft bar that is
        // hidden; otherwise the full screen height is returned.
        if (NavigationBarHelper.getInstance().hasSoftNavigationBar()
                && NavigationBarHelper.getInstance().isNavigationBarHidden()) {
            navBarHeight = NavigationBarHelper.getInstance()
                    .getNavigationBarHeight();
        }
        return DensityUtil.getScreenHeight(getContext()) - navBarHeight;
    }

    public String getSource() {
        return mSource;
    }

    public String getModule() {
        return mModule;
    }

    /**
     * isFirstLoad is true from initView, which starts the app on the existing view, and false from
     * retry. The config is built before any teardown, so if building it throws, the old view is
     * left in place and processException runs instead.
     */
    private void setupActivityData(boolean isFirstLoad) {
        LogUtil.log(TAG, "setupActivityData()");
        try {
            if (!StringUtils.isEmpty(getModule())) {
                mReactAdapter = setupReactAdapter();
                if (!isFirstLoad) {// 重新创建ReactView后再加载
                    // Retry tears down the old view (detaching it and unmounting its React app)
                    // and posts a task to measure the replacement once it is laid out.
                    mViewGroup.removeAllViews();
                    mReactView.getReactView().unmountReactApplication();
                    mReactView = new ReactView(getReactActivity());
                    mViewGroup.addView(mReactView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    mReactView.post(new Runnable() {
                        @Override
                        public void run() {
                            int viewHeight = mReactView.getHeight();
                            Log.i(TAG, "2测量后高度为：" + viewHeight);
                            if (viewHeight == 0) {// 测量不到高度时使用计算出的高度
                                viewHeight = getRNHeight();
                            }
                            mReactView.initViews(getContext());
                            mReactView.setRnHeight(viewHeight);
                            initReatView();
                            ReactManager.getInstance().startApp(
                                    getReactActivity(), mReactView,
                                    mReactAdapter);
                        }
                    });

                } else {
                    ReactManager.getInstance().startApp(getReactActivity(),
                            mReactView, mReactAdapter);
                }
            } else {
                LogUtil.log(TAG, "React Native module 为空");
                processException();
            }
        } catch (Exception e) {
            e.printStackTrace();
            processException();
        }
    }

    /**
     * A null config first shows the retry state and then still goes on to the H5 check below. The
     * local-asset retry applies only when a config exists, an asset name and module are set, and
     * the config is not already using an asset; that last condition means a second failure after
     * the asset retry falls through to the H5 or fail path.
     */
    public void processException() {
        if (mReactAdapter == null) {
            onRenderFail(mReactAdapter);
        }
        // 如果本地文件存在，先读取本地文件
        if (mReactAdapter != null
                && !StringUtils.isEmpty(getAssetsName())
                && !StringUtils.isEmpty(mReactAdapter.getBundleModuleName())
                && StringUtils.isEmpty(mReactAdapter.getBundleAssetName())) {
            // The source is cleared so ReactManager loads the asset instead of the source that
            // just failed.
            mReactAdapter.setBundleSource(null);
            mReactAdapter.setBundleAssetName(getAssetsName());
            ReactManager.getInstance().startApp(getReactActivity(), mReactView,
                    mReactAdapter);
        } else {
            if (StringUtils.isEmpty(getH5Source())) {
                onRenderFail(mReactAdapter);
            } else {
                // The H5 page gets a title bar only when mCool is false, and its title is empty if
                // no activity is attached.
                WebViewActivity.enterActivityWithoutRNCheck(getReactActivity(), WebViewParams.newBuilder()
                        .withUrl(getH5Source())
                        .withShowTitleBar(!mCool)
                        .withTitle(getReactActivity() == null ? "" : getReactActivity().getUITitle())
                        .build());
                // Skipped if the fragment has no activity by this point.
                if (getReactActivity() != null) {
                    getReactActivity().onEnterWebView();
                }
            }
        }
    }

    /**
     * Source failures reported by the bundle config land here because setupReactAdapter registered
     * this fragment as the listener.
     */
    @Override
    public void onException(String url, Exception e) {
        processException();
    }

    @Override
    public void onDestroy() {
        try {
            // Dropping the reference turns later null-checked calls on this fragment into no-ops.
            mReactView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Empty by default. It is called from initView before the view is added and before the
     * post-layout task, so fields set here are seen by processSource.
     */
    protected void onDataBinding() {
    }

}
