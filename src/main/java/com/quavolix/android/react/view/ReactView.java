/*
 * Hosts a React Native root view (AMYReactView) under a LoadingView overlay, and records how long
 * each load and render phase takes. initViews must run first: until it does, the loading, emit,
 * reload and launch methods all do nothing because their views are still null. onRenderStart and
 * onRenderFinish time the phases, send the times to EventTracker and GaController, then call the
 * RenderListener. View-state changes are sent to JavaScript as "onViewStateDidChanged" events only
 * after the first render finishes. Retry clicks on the loading view are counted, and past a limit
 * the hosting Activity is closed.
 */
package com.quavolix.android.react.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.WritableNativeMap;
import com.quavolix.android.react.R;
import com.quavolix.android.react.config.ReactBundleConfig;
import com.quavolix.android.react.ui.VelmefenReactActivity;
import com.quavolix.android.react.util.ReactBundleUtils;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class ReactView extends RelativeLayout {

    private static final String TAG = "ReactView";
    public static final int VIEW_STATE_IDLE = 0;
    public static final int VIEW_STATE_RENDERED = 1;
    private AMYReactView reactView;
    LoadingView loadingView;
    private RenderListener renderListener;
    private String bizId;
    private ReactEventListener eventListener;
    RetryListener retryListener;
    private String originUrl; // 原始url
    private String bundleName; // bundle名
    private String moduleName; // module名
    private String pageName; // 页面name
    private boolean ready;
    private ErrorListener errorListener;
    private String viewId;//instance的Id
    private int loadingVisibility = View.GONE;//loading页的隐藏与显示
    private long loadStartTime = 0;
    private long renderStartTime = 0;
    /**
     * The last state requested through markRendered or markIdle. It is kept even before rendering
     * so that onRenderFinish can send it later.
     */
    private int viewState = VIEW_STATE_IDLE;
    private boolean rendered = false;
    /**
     * -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so by default both child views fill this
     * layout's height; -2 would mean WRAP_CONTENT.
     */
    private int rnHeight = -1;
    /**
     * Only counted while isReady() is true and the context is an Activity; it goes back to 0 when
     * the Activity is closed.
     */
    protected int failClickCount = 0;//统计加载失败点击次数
    private static final int MAX_RETRY_COUNT = 2;//加载失败最多弹框提示次数

    public ReactView(Context context) {
        this(context, null);
    }

    public ReactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the XML attributes are read here; the child views are not created until initViews
        // is called.
        parseAttributes(context, attrs);
    }

    public void setEventListener(ReactEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public ReactEventListener getEventListener() {
        return eventListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void reportError(Exception e) {
        if (errorListener != null) {
            errorListener.onError(e);
        }
    }

    public void setRnHeight(int height) {
        rnHeight = height;
    }

    /**
     * Calling this again adds no duplicate children. It does re-apply loadingVisibility and rebind
     * the retry handler, which replaces any listener set through setRetryClickListener. rnHeight
     * is read only when the views are first created, so setRnHeight must be called before this.
     */
    public void initViews(Context context) { // 注意顺序，后面的会覆盖前面
        if (reactView == null) {
            reactView = new AMYReactView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rnHeight);
            reactView.setLayoutParams(params);
            // Index 0 puts the React view below the loading view, which is added last and
            // therefore draws on top.
            addView(reactView, 0);
        }
        if (loadingView == null) {
            loadingView = new LoadingView(context, null);
            loadingView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.black_i, null));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rnHeight);
            loadingView.setLayoutParams(params);
            addView(loadingView);
        }

        loadingView.setVisibility(loadingVisibility);
        bindRetryClick();

    }

    public void setRenderListener(RenderListener listener) {
        renderListener = listener;
    }


    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean prepared) {
        ready = prepared;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * RN组件渲染完成回调
     *
     * @param pageName
     */
    public void onRenderFinish(String pageName) {
        // Both durations end at this moment. With renderStartTime 1000 and now 1450, "rnxrsc" gets
        // "450"; "rnload" measures from loadStartTime instead.
        LogUtil.log(TAG, "onRenderFinish:" + pageName);
        long renderTime = System.currentTimeMillis();
        String spendTime = String.valueOf(renderTime - renderStartTime);
        LogUtil.log(TAG, "rn渲染时间:" + spendTime);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", spendTime);
        map.put("pageName", pageName);
        map.put("moduleName", getModuleName());
        EventTracker.trackEventMap(getContext(), "rnxrsc", (Map) map);
        GaController.getInstance(getContext()).sendEvent("rnxrsc", map);

        String loadSpendTime = String.valueOf(renderTime - loadStartTime);
        LogUtil.log(TAG, "rn渲染时间:" + loadSpendTime);
        HashMap<String, String> maps = new HashMap<>();
        maps.put("time", loadSpendTime);
        maps.put("pageName", pageName);
        maps.put("moduleName", getModuleName());
        EventTracker.trackEventMap(getContext(), "rnload", (Map) maps);
        GaController.getInstance(getContext()).sendEvent("rnload", maps);

        // The listener runs before rendered is set, so any view-state change it triggers is not
        // sent to JavaScript.
        if (renderListener != null) {
            renderListener.onRenderFinish(this);
        }

        // Once rendered is true, the state stored in viewState is sent again. A markRendered call
        // made before the render finished is therefore delivered now instead of being lost.
        rendered = true;
        if (viewState == VIEW_STATE_RENDERED) {
            markRendered();
        } else {
            markIdle();
        }
    }

    public void onRenderStart(String pageName) {
        LogUtil.log(TAG, "onRenderStart:" + pageName);
        // onRenderFinish measures render time from this timestamp.
        renderStartTime = System.currentTimeMillis();
        String spendTime = String.valueOf(renderStartTime - loadStartTime);
        LogUtil.log(TAG, "rn加载时间:" + spendTime);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", spendTime);
        map.put("pageName", pageName);
        map.put("moduleName", getModuleName());
        EventTracker.trackEventMap(getContext(), "rnjsjxsc", (Map) map);
        GaController.getInstance(getContext()).sendEvent("rnjsjxsc", map);
        if (renderListener != null) {
            renderListener.onRenderStart(this);
        }
    }

    private void notifyViewState(int state) {
        // No event is sent before the first render completes, because JavaScript listeners may not
        // be mounted yet.
        if (!rendered) {
            return;
        }
        try {
            WritableNativeMap params = new WritableNativeMap();
            params.putInt("reactViewState", state);
            emitEvent("onViewStateDidChanged", params);
        } catch (Error ignored) {
        }
    }

    public void markRendered() {
        viewState = VIEW_STATE_RENDERED;
        notifyViewState(VIEW_STATE_RENDERED);
    }

    public void markIdle() {
        viewState = VIEW_STATE_IDLE;
        notifyViewState(VIEW_STATE_IDLE);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AMYReactView, 0, 0);
        try {
            // loading_visible is read as a raw integer and passed straight to setVisibility, so it
            // must hold a View visibility constant (0 visible, 4 invisible, 8 gone).
            loadingVisibility = ta.getInteger(R.styleable.AMYReactView_loading_visible, loadingVisibility);
            rnHeight = ta.getInteger(R.styleable.AMYReactView_rn_height, rnHeight);//获取rn_height rn设置缺省高度
        } finally {
            // The TypedArray is recycled in finally so that it is returned to the pool even if
            // reading an attribute throws.
            ta.recycle();
        }
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    private void bindRetryClick() {
        setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are handled only in the retry, no-network and no-data states. Clicks
                // while loading or after success fall through and do nothing.
                if (loadingView != null && (loadingView.getStatus() == LoadingView.STATUS_RETRY ||
                        loadingView.getStatus() == LoadingView.STATUS_NONETWORK || loadingView.getStatus() == LoadingView.STATUS_NODATA)) {
                    if (isReady() && getContext() != null && getContext() instanceof Activity) {
                        // Trace with a limit of 2: the first failed click moves the count from 0
                        // to 1 and retries, the second moves it to 2 and retries, and the third
                        // shows a toast, resets the count and finishes the Activity without
                        // retrying.
                        if (failClickCount == getMaxRetryCount()) {
                            ToastUtils.showToast(getContext(), "页面异常，请重新进入");
                            failClickCount = 0;
                            ((Activity) getContext()).finish();
                            return;
                        } else {
                            failClickCount++;
                        }
                    }
                    // The status switches to loading before the listener is told, so further
                    // clicks are ignored while the retry runs.
                    loadingView.setStatus(LoadingView.STATUS_LOADING);
                    if (retryListener != null) {
                        retryListener.onRetry(ReactView.this);
                    }
                }
            }
        });
    }

    //加载失败后允许重试的最多次数
    protected int getMaxRetryCount() {
        // Subclasses can override getMaxRetryCount to change how many retries come before the
        // Activity is closed.
        return MAX_RETRY_COUNT;
    }

    /**
     * Emit a event to react bundle listeners.
     *
     * @param eventName The event name.
     * @param params    Event params.
     */
    @Deprecated
    public final void emitEvent(String eventName, Object params) {
        // Unlike the WritableNativeMap overload, this one does not add viewId, so JavaScript
        // cannot tell which view sent the event.
        if (reactView != null) {
            reactView.emitEvent(eventName, params);
        }
    }

    /**
     * Emit a event in WritableMap to react bundle listeners.
     *
     * @param eventName The event name.
     * @param params    Event params.
     */
    public final void emitEvent(String eventName, WritableNativeMap params) {
        if (reactView != null) {
            // A null params is replaced by an empty map so that viewId can always be attached. A
            // non-null map passed in by the caller is changed in place.
            if (params == null) {
                params = new WritableNativeMap();
            }
            //添加唯一标识reactNative通过这个来区分事件
            params.putString("viewId", getViewId());
            reactView.emitEvent(eventName, params);
        }
    }

    public final void reloadReactContext() {
        if (reactView != null) {
            // Restarts the React context in the background through the view's instance manager; it
            // does nothing if that manager is null.
            reactView.reloadReactContext();
        }
    }

    public void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    public void setLoadingStatus(int status) {
        if (loadingView != null) {
            loadingView.setStatus(status);
        }
    }

    public int setBgColorName(String bgColorName)
    {
        // A parse result of -1 leaves the loading view's colours unchanged; the parsed value is
        // returned to the caller either way.
        int color = ReactBundleUtils.parseColor(bgColorName);
        if(loadingView != null && color!=-1)
        {
            loadingView.setBgColor(color);
            loadingView.setBackgroundColor(color);
        }
        return color;
    }

    public AMYReactView getReactView() {
        return reactView;
    }

    public int getLoadingStatus() {
        if (loadingView != null) {
            return loadingView.getStatus();
        }
        // 0 is returned when initViews has not yet created the loading view.
        return 0;
    }

    public void setRetryClickListener(OnClickListener listener) {
        if (loadingView != null) {
            // This replaces the built-in retry handler, so retry counting and RetryListener stop
            // working until initViews binds it again.
            loadingView.setOnClickListener(listener);
        }
    }


    public void attachActivity(VelmefenReactActivity reactActivity) {
        if (reactView != null) {
            // AMYReactView.attachActivity only reads its instance manager, so the Activity is not
            // kept.
            reactView.attachActivity(reactActivity);
        }
    }

    public void detachActivity(VelmefenReactActivity reactActivity) {
        if (reactView != null) {
            reactView.detachActivity(reactActivity);
        }
    }

    public void loadReactApplication(ReactInstanceManager mReactInstanceManager,
                                     String moduleName, @Nullable Bundle launchOptions) {
        if (reactView != null) {
            // The module starts only if initViews already created the React view; otherwise the
            // call is silently dropped.
            reactView.startReactApplication(mReactInstanceManager, moduleName, launchOptions);
        }
    }

    /**
     * Stored and returned through setEventListener and getEventListener; this class never calls
     * onEvent itself.
     */
    public interface ReactEventListener {
        /**
         * react端event
         */
        void onEvent(ReactView reactView, ReactBundleConfig bundle);
    }

    public interface ErrorListener {
        /**
         * 错误回调
         */
        void onError(Exception e);
    }

    /**
     * Both callbacks run on the same thread as onRenderStart and onRenderFinish, after the timing
     * events are sent.
     */
    public interface RenderListener {
        /**
         * 渲染Start
         *
         * @param ReactView
         */
        void onRenderStart(ReactView ReactView);

        /**
         * 渲染完成
         *
         * @param ReactView
         */
        void onRenderFinish(ReactView ReactView);
    }

    /**
     * Called from the loading view's click handler after the status changes to loading; it is not
     * called when the retry limit closes the Activity.
     */
    public interface RetryListener {
        /**
         * 加载失败重试监听
         *
         * @param ReactView
         */
        void onRetry(ReactView ReactView);
    }

}
