/*
 * Exposes native Android capabilities to React Native JavaScript as promise-based or
 * fire-and-forget bridge methods, each taking a viewId that locates the calling ReactView or its
 * hosting VelmefenReactActivity. Title-bar, loading-state, action and layout calls are posted to
 * the UI thread, while HTTP requests run as network tasks and settle their promise from there. A
 * per-business key/value file cache, file-system and zip helpers, analytics dispatch, APK install,
 * file download with progress events and vibration are handled directly on the calling thread.
 * Sensor calls are delegated to three sensor helper objects that are created lazily on first use
 * and then kept in fields for the module's lifetime. A single VelmefenReactManager built in the
 * constructor supplies the HTTP protocol, result conversion and error codes that request() needs.
 */
package com.quavolix.android.react.module;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.MeetyouReactBridge;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.quavolix.android.react.R;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.json.JsonConverter;
import com.quavolix.android.react.manager.VelmefenReactManager;
import com.quavolix.android.react.sensors.AccelerometerSensorModule;
import com.quavolix.android.react.sensors.AccelerometerSensorSharkModule;
import com.quavolix.android.react.sensors.GyroSensorModule;
import com.quavolix.android.react.ui.VelmefenReactActivity;
import com.quavolix.android.react.util.CacheKeyUtils;
import com.quavolix.android.react.util.SoundPoolUtils;
import com.quavolix.android.react.view.ReactView;
import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.cache.QuavolixFileCache;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.http.HttpParamsEncoder;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.util.FileIntentUtils;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.volley.toolbox.UrlEncoder;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.FileCacheManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.zeroturnaround.zip.ZipUtil;

/**
 * ReactNativeJs对像在android native侧的映射对像 VelmefenReactNativeModule
 *
 */
@ReactModule(name = "VelmefenReactNativeModule")
public class VelmefenReactNativeModule extends BaseVelmefenReactNativeModule {

    /**
     * Created once in the constructor from the application object; request() relies on it for the
     * shared HTTP protocol, request building, result conversion and the default error codes used
     * when a request fails.
     */
    private VelmefenReactManager mVelmefenReactManager;

    private static final String REQUEST_BODY_KEY_CODE = "code";
    private static final String REQUEST_BODY_KEY_STRING = "string";
    private static final String REQUEST_BODY_KEY_RESULT = "result";
	/**
	 * Each sensor helper stays null until the first bridge call that needs it, then the same
	 * instance serves every later call, so a start, stop or interval call made afterwards reaches
	 * the same object.
	 */
	private GyroSensorModule mGyroSensorModule;
	private AccelerometerSensorModule mAccelerometerSensorModule;
	private AccelerometerSensorSharkModule mAccelerometerSensorSharkModule;

    @Override
    public String getName() {
        // Must match the @ReactModule name above, since JavaScript looks up the module by this
        // string.
        return "VelmefenReactNativeModule";
    }

    private static final String TAG = "VelmefenReactNativeModule";


    /**
     * ReactNativeJs对像在android native侧的映射对像 VelmefenReactNativeModule
     * @param reactContext
     */
    public VelmefenReactNativeModule(ReactApplicationContext reactContext) {
        // Builds the manager from the application rather than the React context, so it does not
        // depend on any single activity staying alive.
        super(reactContext);
        this.mVelmefenReactManager = new VelmefenReactManager(ReactManager.getInstance().getApplication());
        // A static setting on ReadableNativeMap, so it changes how every native map is read in the
        // process, not only the maps passed to this module.
        ReadableNativeMap.setUseNativeAccessor(true);
    }

    /**
     * 一个页面的所有组件(velmefen component)都已渲染结束
     * @param viewId
     */
    @ReactMethod
    public void onRenderFinish(final String viewId) {
        LogUtil.debug(TAG, "onRenderFinish");
        // The render callbacks touch views, so they are posted to the UI thread; the view is
        // looked up again inside the runnable because it may be gone by the time the runnable
        // runs.
        uiThread(new Runnable() {
            @Override
            public void run() {
                if(getReactView(viewId) != null) {
                    // The hosting activity's class name is passed along so the view can tell which
                    // screen finished rendering.
                    getReactView(viewId).onRenderFinish(getVelmefenActivity(viewId).getClass().getName());
                }
            }
        });
    }

    /**
     * 一个页面的所有组件(velmefen component)开始渲染
     * @param viewId
     */
    @ReactMethod
    public void onRenderStart(final String viewId) {
        LogUtil.debug(TAG, "onRenderStart");
        uiThread(new Runnable() {
            @Override
            public void run() {
                if(getReactView(viewId) != null) {
                    getReactView(viewId).onRenderStart(getVelmefenActivity(viewId).getClass().getName());
                }
            }
        });
    }

    /**
     * 允许jaavscript侧设置当前Android页面的标题
     * @param viewId
     * @param title
     */
    @ReactMethod
    public void setTitle(final String viewId, final String title) {
        LogUtil.debug(TAG, "setTitle");
        uiThread(new Runnable() {
            @Override
            public void run() {
                // Lookups happen inside the runnable, so a title set after the page has been
                // closed is silently dropped.
                if(getVelmefenActivity(viewId) != null) {
                    getVelmefenActivity(viewId).setTitleBarTitle(title);
                }
            }
        });
    }

    /**
     * javascript侧请求android侧原生http能力
     * @param viewId
     * @param url
     * @param methodName
     * @param headerMap
     * @param paramMap
     * @param promise Promise.resolve(object)或者Promise.reject("错误码","错误信息",error)
     */
    @ReactMethod
    public void request(final String viewId, final String url, final String methodName, ReadableMap headerMap, ReadableMap paramMap, final Promise promise) {
        LogUtil.debug(TAG, "request");
        final ReadableMap headers = headerMap;
        final ReadableMap params = paramMap;
        // The task name combines a fixed prefix with the current time in milliseconds; the body
        // below runs off the UI thread and settles the promise there.
        submitNetworkTask(StringUtils.concat("rn_request_",System.currentTimeMillis()),new HttpTaskBase() {
            @Override
            public void run() {
                LogUtil.debug(TAG, "request is in run()");
                // Host mapping is applied first and the host override second, so an override sees
                // the already-mapped URL.
                String fullUrl = HostConfig.applyHostOverride(HostConfig.applyHostMapping(url));
                // The method name is turned into a numeric method code; code 0 is handled below by
                // moving the params into the query string.
                int requestMethod = CacheKeyUtils.getRequestMethod(methodName);
                Map<String, String> headerMap = VelmefenReactManager.toStringMap(headers);
                Map<String, Object> bodyParmaMap = CacheKeyUtils.toObjectMap(params);
                HttpParams bodyParams = null;
                LogUtil.debug(TAG, "request is in convertend()");
                String contentType = null;
                // Scans headers in iteration order, replacing each null value with an empty
                // string, and stops at the first key equal to content-type ignoring case; keys
                // visited after that point are left as they are.
                if (headerMap != null && headerMap.size() > 0) {
                    Iterator<String> iterator = headerMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (headerMap.get(key) == null) {
                            headerMap.put(key, "");
                        }
                        if (StringUtils.equalsIgnoreCase(key, "content-type")) {
                            contentType = headerMap.get(key);
                            break;
                        }
                    }
                }
                // Only the exact value "form" selects form-encoded MapParams; any other or missing
                // content type sends the params as a TextBodyParams body, and an empty or null
                // param map sends no body at all.
                if (StringUtils.equals(contentType, "form")) {//表单
                    if (bodyParmaMap != null && bodyParmaMap.size() > 0) {
                        bodyParams = new MapParams(bodyParmaMap);
                    }
                } else {
                    if (bodyParmaMap != null && bodyParmaMap.size() > 0) {
                        bodyParams = new TextBodyParams(bodyParmaMap);
                    }
                }
                if (headerMap == null) {
                    headerMap = new HashMap();
                }
                // Every request from this bridge carries the rn_request header so the receiving
                // side can tell it came from a JavaScript page.
                headerMap.put("rn_request", "true");
                LogUtil.debug(TAG, "put map is in end()");
                // The shared protocol is cloned so the per-request headers added next do not leak
                // into other requests that use the manager's protocol.
                ProtocolParams protocol = ((ProtocolParams) mVelmefenReactManager.getHttpBizProtocol()).clone();
                if (headerMap != null && headerMap.size() > 0) {
                    // Headers from JavaScript are merged into the generated protocol map,
                    // overwriting any protocol entry with the same name.
                    protocol.generate().putAll(headerMap);
                }
                // Combines the body params with the protocol into the final encoded params, which
                // are then used both for building the provider and for sending the request.
                bodyParams = HttpParamsEncoder.buildParams(null, bodyParams, protocol);
                HttpParamsProvider httpParamsProvider = mVelmefenReactManager.buildProtocol(bodyParams, protocol, requestMethod);

                try {
                    if (CacheKeyUtils.getRequestMethod(methodName) == 0) {// method 0: the params go into the url query
                        // The original param map is encoded into the URL query in UTF-8, even when
                        // the same params were also placed in the body above.
                        fullUrl = UrlEncoder.encode(fullUrl, VelmefenReactManager.toStringMap(params), "utf-8");
                        Uri parsedUri = Uri.parse(fullUrl);
                        Set<String> queryParaNames = parsedUri.getQueryParameterNames();
                        if (queryParaNames != null && queryParaNames.size() > 0) {
                            Iterator<String> iterator = queryParaNames.iterator();
                            HashMap parseMap = new HashMap();
                            String encodeQueryUrl = "";
                            while (iterator.hasNext()) {
                                String queryParaName = iterator.next();
                                String queryParaValue = parsedUri.getQueryParameter(queryParaName);
                                // Repeated query names keep only the first value, since
                                // getQueryParameter returns the first one; for example x=1&x=2&y=b
                                // c is rebuilt as x=1&y=b%20c.
                                if (!parseMap.containsKey(queryParaName)) {
                                    parseMap.put(queryParaName, queryParaValue);
                                    if (!TextUtils.isEmpty(encodeQueryUrl)) {
                                        encodeQueryUrl += "&";
                                    }
                                    encodeQueryUrl += Uri.encode(queryParaName) + "=" + Uri.encode(queryParaValue);
                                }
                            }
                            // Everything after the first question mark is replaced by the rebuilt
                            // query; a failure here is only logged and the URL built so far is
                            // still used.
                            fullUrl = fullUrl.split("\\?")[0] + "?" + encodeQueryUrl;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    LogUtil.debug(TAG, "request is in requestwithoutparse()");
                    // Sends the request without parsing the body, so the conversion below decides
                    // the shape JavaScript receives.
                    HttpResult result = VelmefenReactManager.requestWithoutParse(getHttpHelper(),fullUrl, requestMethod, httpParamsProvider, bodyParams);
                    LogUtil.debug(TAG, "request is in end requestwithoutparse()");
                    if (result != null && result.isSuccess()) {
                        LogUtil.debug(TAG, "domain start");
                        boolean isQuavolixDomain = FitParamsConfig.getInstance().isQuavolixDomain(fullUrl);
                        LogUtil.debug(TAG, "domain end");
                        // Only hosts recognised by FitParamsConfig whose URL contains /v2/ get the
                        // manager's converted result; every other successful response is turned
                        // into a plain writable map.
                        if (isQuavolixDomain && fullUrl.contains("/v2/")) {
                            LogUtil.debug(TAG, "request is in end isQuavolixDomain");
                            promise.resolve(mVelmefenReactManager.convertResult(result));
                            LogUtil.debug(TAG, "request is in end formatV2Result()");
                        } else {
                            LogUtil.debug(TAG, "WritableNativeMap transform is start");
                            WritableNativeMap writableNativeMap = VelmefenReactManager.toWritableMap(result);
                            LogUtil.debug(TAG, "WritableNativeMap transform is end");
                            promise.resolve(writableNativeMap);
                        }
                    } else {
                        // A response that is not a success rejects with its status code as the
                        // error code; a null result falls back to the manager's primary default
                        // code.
                        if (result != null) {
                            promise.reject(String.valueOf(result.getStatusCode()), "网络请求错误", (Throwable) null);
                        } else {
                            promise.reject(mVelmefenReactManager.defaultPrimary, "网络请求错误", (Throwable) null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during sending or conversion rejects with the manager's
                    // secondary default code and the exception message.
                    promise.reject(mVelmefenReactManager.defaultSecondary, e.getMessage(), e);
                }
                LogUtil.debug(TAG, "request is in end()");
            }
        });

    }

    /**
     * 显示一个toast
     * @param viewId
     * @param msg
     */
    @ReactMethod
    public void showToast(String viewId, String msg) {
        LogUtil.debug(TAG, "showToast");
        // Runs on the calling thread and uses whichever activity is current, not the one matching
        // viewId.
        ToastUtils.show(getCurrentActivity(),msg);
    }


    /**
     * 判断当前用户是否登录
     * @param viewId
     * @param promise Promise.resolve(object)
     */
    @ReactMethod
    public void hasLogin(String viewId, Promise promise) {
        LogUtil.debug(TAG, "hasLogin");
        // Resolves true only when the real user id is greater than zero.
        promiseSuccess(promise, FrameworkProxy.getInstance().getRealUserId() > 0);
    }

    /**
     * 运行一个action
     * @param viewId
     * @param path
     * @param param
     * @param options
     * @param promise Promise.resolve(object)或者Promise.reject("错误码","错误信息",error)
     */
    @ReactMethod
    public void runAction(String viewId, String path, ReadableMap param, ReadableMap options, Promise promise) {
        LogUtil.debug(TAG, "runAction");
        String actionPath = path;
        // A leading slash is dropped so the path can be joined into the action URI; for example
        // /userInfo/get becomes userInfo/get.
        if(StringUtils.startsWith(actionPath,"/")) {
            actionPath = actionPath.substring(1, actionPath.length());
        }
        HashMap<String, Object> map = null;
        LogUtil.debug(TAG, "tomap start");
        // A null param becomes an empty map, so the serialised JSON is {} rather than null and the
        // isSync check below reads false.
        if(param != null) {
            map = ((ReadableNativeMap)param).toHashMap();
        }
        LogUtil.debug(TAG, "tomap end");
        if(map == null) {
            map = new HashMap<>();
        }
        String jsonString = JSON.toJSONString(map);
        // the mere presence of "isSync" selects the synchronous path
        boolean sync = map.containsKey("isSync");
        LogUtil.debug(TAG, "end data");
        final String finalActionPath = actionPath;
        final boolean finalSync = sync;
        uiThread(new Runnable() {
            @Override
            public void run() {
                // Paths containing userInfo/get or appInfo/get take the synchronous path even
                // without isSync; that path hands the callback to the interpreter inside the call
                // map instead of registering it by viewId.
                if(finalActionPath != null && (finalActionPath.contains("userInfo/get") || finalActionPath.contains("appInfo/get") || finalSync)) {
                    try {
                        LogUtil.debug(TAG, "start data");
                        ReactView rv = getReactView(viewId);
                        HashMap<String, Object> callMap = new HashMap<>();
                        callMap.put("view", rv);
                        // A result starting with [ is parsed as a JSON array, anything else as a
                        // JSON object; a null result leaves the promise unsettled, and a parse
                        // failure rejects it.
                        callMap.put("callback", new com.oblatia.app.common.callback.ResultCallback() {
                            @Override
                            public void onResult(Object path) {
                                try {
                                    if (path != null) {
                                        if (((String) path).startsWith("[")) {
                                            promiseSuccess(promise, JsonConverter.toWritableArray(JSON.parseArray((String) path)));
                                        } else {
                                            promiseSuccess(promise, JsonConverter.toWritableMap(JSON.parseObject((String) path)));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    promiseFail(promise, e);
                                }
                            }
                        });
                        // The action URI is built from the scheme oblatia, the trimmed path and
                        // the JSON params, and opened with the ReactView passed in the call map.
                        UiInterpreter.getInstance().open(Uri.parse(UriBuilder.buildUri("oblatia", finalActionPath, jsonString)).toString(), (HashMap) null, callMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        promiseFail(promise, e);
                    }
                } else {
                    // On the asynchronous path the result arrives later through a callback
                    // registered against this viewId, so it must be registered before the action
                    // is opened.
                    final com.oblatia.framework.ui.common.ResultCallback resultCallback = new com.oblatia.framework.ui.common.ResultCallback() {
                        @Override
                        public void onResult(Object path) {
                            if (path != null) {
                                try {
                                    if (((String) path).startsWith("[")) {
                                        promiseSuccess(promise, JsonConverter.toWritableArray(JSON.parseArray((String) path)));
                                    } else {
                                        promiseSuccess(promise, JsonConverter.toWritableMap(JSON.parseObject((String) path)));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    promiseFail(promise, e);
                                }
                            }
                        }
                    };
                    try {
                        // Registering by viewId ties the result to this page; a second call with
                        // the same viewId before the first result arrives goes through the bridge
                        // utility's handling of that registration.
                        OblaTiaJSBridgeUtil.getInstance().registerCallBack(viewId, resultCallback);
                        LogUtil.debug(TAG, "start data");
                        ReactView rv = getReactView(viewId);
                        HashMap<String, Object> callMap = new HashMap<>();
                        callMap.put("view", rv);
                        UiInterpreter.getInstance().open(Uri.parse(UriBuilder.buildUri("oblatia", finalActionPath, jsonString)).toString(), (HashMap) null, callMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        promiseFail(promise, e);
                    }
                }
            }
        });

    }

    /**
     * 运行一个URI链接
     * @param viewId
     * @param path
     * @param promise Promise.resolve(object)或者Promise.reject("错误码","错误信息",error)
     */
    @ReactMethod
    public void runStringURI(String viewId, String path, Promise promise) {
        LogUtil.debug(TAG, "runStringURI");
        // Same flow as the asynchronous action path, except the URI string from JavaScript is
        // opened as given without building it from a path and params.
        final String url = path;
        uiThread(new Runnable() {
            @Override
            public void run() {
                final com.oblatia.framework.ui.common.ResultCallback resultCallback =new com.oblatia.framework.ui.common.ResultCallback() {
                    @Override
                    public void onResult(Object s) {
                        if (s != null) {
                            try {
                                if (((String) s).startsWith("[")){
                                    promiseSuccess(promise, JsonConverter.toWritableArray(JSON.parseArray((String) s)));
                                }else {
                                    promiseSuccess(promise, JsonConverter.toWritableMap(JSON.parseObject((String) s)));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                promiseFail(promise,e);
                            }
                        }
                    }
                };
                try {
                    OblaTiaJSBridgeUtil.getInstance().registerCallBack(viewId, resultCallback);
                    ReactView rv = getReactView(viewId);
                    HashMap<String, Object> callMap = new HashMap<>();
                    callMap.put("view",rv);

                    // The callback was registered just above against viewId, so any result the
                    // opened URI reports back for this page settles the promise.
                    UiInterpreter.getInstance().open(url, (HashMap) null, callMap);
                }catch (Exception e){
                    e.printStackTrace();
                    promiseFail(promise,e);
                }
            }
        });
    }

    /**
     * 设置标题栏最右边文字按钮名称
     * @param viewId
     * @param text
     */
    @ReactMethod
    public void setRightButtonText(String viewId, final String text) {
        LogUtil.debug(TAG, "setRightButtonText");
        // Checked before posting so no runnable is queued for a page that has no activity; it is
        // checked again inside because the activity may close before the runnable runs.
        if(getVelmefenActivity(viewId) == null) {
            return ;
        }
        uiThread(new Runnable() {
            @Override
            public void run() {
                if(getVelmefenActivity(viewId) != null) {
                    getVelmefenActivity(viewId).setRightBtnText(text);
                }
            }
        });
    }

    /**
     * 设置标题栏最右边图片按生
     * @param viewId
     * @param url
     */
    @ReactMethod
    public void setRightButtonImageUrl(final String viewId, final String url) {
        LogUtil.debug(TAG, "setRightButtonImageUrl");
        uiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Looked up once and kept in a local, and any exception while loading the
                    // image URL is caught so it cannot crash the UI thread.
                    VelmefenReactActivity la = getVelmefenActivity(viewId);
                    if (la != null) {
                        la.setRightBtnImageUrl(url);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置标题栏最右边按钮是否可点击
     * @param viewId
     * @param enable
     */
    @ReactMethod
    public void setRightButtonEnable(final String viewId, final boolean enable) {
        LogUtil.debug(TAG, "setRightBtnEnable");
        uiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getVelmefenActivity(viewId) != null) {
                        // Errors from the activity are caught and only logged, so JavaScript gets
                        // no feedback when enabling fails.
                        getVelmefenActivity(viewId).setRightBtnTextEnable(enable);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置标题栏最右边按钮的onClick事件
     * @param viewId
     * @param clickEventName
     */
    @ReactMethod
    public void setRightButtonOnClickListener(String viewId, final String clickEventName){
        LogUtil.debug(TAG, "setRightBtn");
        if(getVelmefenActivity(viewId) == null) {
            return;
        }
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getVelmefenActivity(viewId) != null) {
                    // Stores the event name on the activity; what a tap sends back to JavaScript
                    // is handled by the activity.
                    getVelmefenActivity(viewId).setRightBtnOnClickListener(clickEventName);
                }
            }
        });
    }

    /**
     * 设置标题栏最右边按钮的字体颜色
     * @param viewId
     * @param color
     */
    @ReactMethod
    public void setRightButtonTextColor(final String viewId, final int color){
        LogUtil.debug(TAG, "setRightButtonTextColor");
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getVelmefenActivity(viewId) != null) {
                    int ncolor = color;
                    // When the bridge has a listener, its int stored under color replaces the
                    // JavaScript color, with the JavaScript value as the fallback when the
                    // listener has none.
                    if (MeetyouReactBridge.getBridge().getListener() != null) {
                        ncolor = MeetyouReactBridge.getBridge().getListener().getInt("color", color);
                    }
                    getVelmefenActivity(viewId).setRightBtnTextColor(ncolor);
                }
            }
        });
    }

    @ReactMethod
    public void requestLayout(final String viewId){
        uiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ReactView rv = getReactView(viewId);
                    // Resetting the UIManager view of this page's instance manager forces a fresh
                    // layout; a missing view or instance manager throws and is only logged.
                    Assertions.assertNotNull(rv.getReactView().getInstanceManager()).
                            getNativeModule(
                                    UIManagerModule.class)
                            .resetView();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @ReactMethod
    public void onUmengEvent(String viewId, String key, ReadableMap param) {
        // Param values are flattened to strings before dispatch.
        EventTracker.dispatchEvent(getContext(), key, VelmefenReactManager.toStringMap(param));
    }

    @ReactMethod
    public void onGaEvent(String viewId, String key, ReadableMap param) {
        // Unlike the event above, values keep their original types because the native map is
        // converted to a HashMap; a null param is passed on as null.
        GaController.getInstance(getContext()).sendEvent(key, param == null ? null : ((ReadableNativeMap) param).toHashMap());
    }


    @ReactMethod
    public void onMultiUmengEvent(String viewId, ReadableArray param) {
        try {
            // Each element must itself be an array of a key and an optional map; an element
            // without a map sends the event with no params.
            for (int i = 0; i < param.size(); i++) {
                ReadableArray p = param.getArray(i);
                String key = p.getString(0);
                ReadableMap map = null;
                if (p.size() > 1) {
                    map = p.getMap(1);
                }
                // An exception on any element stops the loop, so events after a malformed element
                // are not sent while earlier ones already were.
                EventTracker.dispatchEvent(getContext(), key, VelmefenReactManager.toStringMap(map));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void onMultiGaEvent(String viewId, ReadableArray param) {
        try {
            for (int i = 0; i < param.size(); i++) {
                ReadableArray p = param.getArray(i);
                String key = p.getString(0);
                ReadableMap map = null;
                if (p.size() > 1) {
                    map = p.getMap(1);
                }
                // Same batch format and stop-on-error behaviour as onMultiUmengEvent, but each map
                // keeps its value types.
                GaController.getInstance(getContext()).sendEvent(key, map == null ? null : ((ReadableNativeMap) map).toHashMap());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void setLoadingState(String viewId, final int state) {
        LogUtil.debug(TAG, "setLoadingState");
        uiThread(new Runnable() {
            @Override
            public void run() {
                // A missing view ignores the call, because setLoadingState returns no promise.
                ReactView view = getReactView(viewId);
                if (view == null) {
                    return;
                }
                // maps the JS loading state to the view's page status code
                switch (state) {
                    case 0: {
                        view.setLoadingStatus(0);
                        break;
                    }
                    case 1: {
                        view.setLoadingStatus(30300001);
                        break;
                    }
                    case 2: {
                        view.setLoadingStatus(111101);
                        break;
                    }
                    case 3: {
                        view.setLoadingStatus(50500001);
                        break;
                    }
                    case 4: {
                        view.setLoadingStatus(20200001);
                        break;
                    }
                    case 5: {
                        view.setLoadingStatus(40400001);
                        break;
                    }
                    default: {
                        // Any state outside 0 to 5 uses the same status code as state 4, so
                        // setting 7 and then reading back gives 4.
                        view.setLoadingStatus(20200001);
                        break;
                    }
                }
            }
        });
    }


    @ReactMethod
    public void getLoadingState(String viewId, Promise promise) {
        LogUtil.debug(TAG, "getLoadingState");
        // Runs on the calling thread, unlike setLoadingState, so a read made right after a set may
        // run before the queued set has been applied.
        ReactView view = getReactView(viewId);
        if (view == null) {
            promiseFail(promise, new Exception("view not found"));
            return;
        }
        int loadingStatus = view.getLoadingStatus();
        // Status codes not listed below leave -1, which JavaScript receives as an unknown state.
        int loadState = -1;
        // maps the view's page status code back to the JS loading state
        switch (loadingStatus) {
            case 0: {
                loadState = 0;
                break;
            }
            case 30300001: {
                loadState = 1;
                break;
            }
            case 111101: {
                loadState = 2;
                break;
            }
            case 50500001: {
                loadState = 3;
                break;
            }
            case 20200001: {
                loadState = 4;
                break;
            }
            case 40400001: {
                loadState = 5;
                break;
            }
        }
        // The state is wrapped in the manager's integer result structure with code 200 and an
        // empty message.
        promise.resolve(VelmefenReactManager.buildIntResult(200,"",loadState));
    }


    /**
     * Opens the cache whose directory is the business name under the app files directory and whose
     * name is an underscore plus the CacheKeyUtils key derived from cacheKey, so different keys
     * may live in different cache files.
     */
    private AbstractQuavolixCache getCache(String bussiness, String cacheKey) {
        return FileCacheManager.getInstance().openCache(ReactManager.getInstance().getApplication().getFilesDir().getAbsolutePath()+ File.separator+bussiness, "_"+ CacheKeyUtils.getCacheKey(cacheKey), false);
    }

    /**
     * Prefix that clearCache matches against the file cache manager's keys; for business note it
     * is <files dir>/note_.
     */
    private String getCachePre(String bussiness) {
        return ReactManager.getInstance().getApplication().getFilesDir().getAbsolutePath()+ File.separator+bussiness+"_";
    }

    /**
     * The business directory under the app files directory, removed recursively by clearCache.
     */
    private String getCache(String bussiness){
        return ReactManager.getInstance().getApplication().getFilesDir().getAbsolutePath()+ File.separator+bussiness;
    }

    @ReactMethod
    public void clearCache(String viewId, String bussiness, Promise promise) {
        try {

            // Deletes every opened cache whose key starts with the business prefix, then removes
            // the directory, so both caches held in memory and files on disk are cleared.
            HashMap<String, QuavolixFileCache> fileCaches = FileCacheManager.getInstance().getFileCaches();
            Set<String> keys = fileCaches.keySet();
            for (String key : keys){
                if(key.startsWith(getCachePre(bussiness))){
                    fileCaches.get(key).delete();
                }
            }
            // Deletes the whole business directory; caches for this business that were not held by
            // the manager are removed here.
            FileUtils.deleteRecursively(getCache(bussiness));
            promiseSuccess(promise);
        }catch (Exception e){
            promiseFail(promise,e);
        }

    }

    @ReactMethod
    public void getCacheItem(String viewId, String bussiness, String cacheKey, String defaultValue, Promise promise) {
        try {
            // Returns defaultValue when the key has no stored value; any failure opening the cache
            // rejects the promise.
            promiseSuccess(promise,getCache(bussiness, cacheKey).getString(cacheKey, defaultValue));
        }catch (Exception e){
            promiseFail(promise,e);
        }
    }

    @ReactMethod
    public void setCacheItem(String viewId, String bussiness, String cacheKey, String cacheKeyValue, Promise promise) {
        try {
            AbstractQuavolixCache cache = getCache(bussiness, cacheKey);
            cache.put(cacheKey, cacheKeyValue);
            // Saved right after each put, so the value persists even if no later call is made.
            cache.save();
            promiseSuccess(promise);
        }catch (Exception e){
            promiseFail(promise,e);
        }
    }

    @ReactMethod
    public void removeCacheItem(String viewId, String bussiness, String cacheKey, Promise promise) {
        try {
            AbstractQuavolixCache cache = getCache(bussiness, cacheKey);
            cache.remove(cacheKey);
            cache.save();
            promiseSuccess(promise);
        }catch (Exception e){
            promiseFail(promise,e);
        }
    }

    @ReactMethod
    public void multiCacheRemove(String viewId, String bussiness, ReadableArray cacheKeys, Promise promise) {
        try {
            // Each key opens its own cache and is saved one at a time, so an exception part way
            // leaves earlier keys removed and rejects the promise.
            for (int i=0;i<cacheKeys.size();i++){
                String cacheKey = cacheKeys.getString(i);
                AbstractQuavolixCache cache = getCache(bussiness, cacheKey);
                cache.remove(cacheKey);
                cache.save();
            }
            promiseSuccess(promise);
        }catch (Exception e){
            promiseFail(promise,e);
        }
    }

    @ReactMethod
    public void multiCacheSet(String viewId, String bussiness, ReadableArray cacheKeyValues, Promise promise) {
        try {
            // Each element is a pair of key and value; a failure part way leaves earlier pairs
            // already saved and rejects the promise.
            for (int i=0;i<cacheKeyValues.size();i++){
                ReadableArray readableArray = cacheKeyValues.getArray(i);
                String cacheKey = readableArray.getString(0);
                String cacheKeyValue = readableArray.getString(1);
                AbstractQuavolixCache cache = getCache(bussiness, cacheKey);
                cache.put(cacheKey, cacheKeyValue);
                cache.save();
            }
            promiseSuccess(promise);
        }catch (Exception e){
            promiseFail(promise,e);
        }
    }

    @ReactMethod
    public void multiCacheGet(String viewId, String bussiness, ReadableArray cacheKeys, Promise promise) {
        try {
            WritableNativeArray jsonArray = new WritableNativeArray();
            for (int i=0;i<cacheKeys.size();i++){
                String cacheKey = cacheKeys.getString(i);
                // A null default means a missing key comes back as null, which is pushed as a
                // JavaScript null rather than a string.
                String cacheKeyValue = getCache(bussiness, cacheKey).getString(cacheKey, null);
                WritableNativeArray writableNativeArray = new WritableNativeArray();
                writableNativeArray.pushString(cacheKey);
                if (cacheKeyValue == null){
                    writableNativeArray.pushNull();
                }else {
                    writableNativeArray.pushString(cacheKeyValue);
                }
                // The result keeps request order as an array of [key, value] pairs, for example
                // [[a, 1], [b, null]].
                jsonArray.pushArray(writableNativeArray);
            }
            promiseSuccess(promise,jsonArray);
        }catch (Exception e){
            promiseFail(promise,e);
        }
    }

    @ReactMethod
    public void interceptBackPress(String viewId, boolean intercept) {
        // Called directly on the bridge thread rather than posted to the UI thread, and ignored
        // when the page has no activity.
        if(getVelmefenActivity(viewId) == null) {
            return;
        }
        getVelmefenActivity(viewId).interceptNativeBack(intercept);
    }


    @ReactMethod
    public void setAccelerometerUpdateInterval(String viewId, int interval,Promise promise) throws Throwable {
        // Every accelerometer method creates the helper if needed, so any of them may be called
        // first, including stop before start.
        if (mAccelerometerSensorModule == null){
            mAccelerometerSensorModule = new AccelerometerSensorModule(getReactApplicationContext());

        }
        mAccelerometerSensorModule.setAccelerometerUpdateInterval(interval,promise);
    }

    @ReactMethod
    public void getAccelerometerUpdateInterval(String viewId, Promise promise) throws Throwable {
        if (mAccelerometerSensorModule == null){
            mAccelerometerSensorModule = new AccelerometerSensorModule(getReactApplicationContext());

        }
        mAccelerometerSensorModule.getAccelerometerUpdateInterval(promise);
    }

    @ReactMethod
    public void stopAccelerometerUpdates(String viewId) throws Throwable {
        if (mAccelerometerSensorModule == null){
            mAccelerometerSensorModule = new AccelerometerSensorModule(getReactApplicationContext());

        }
        mAccelerometerSensorModule.stopAccelerometerUpdates();
    }

    @ReactMethod
    public void isAccelerometerRunning(String viewId, Promise promise) throws Throwable {
        if (mAccelerometerSensorModule == null){
            mAccelerometerSensorModule = new AccelerometerSensorModule(getReactApplicationContext());

        }
        mAccelerometerSensorModule.isRunning(promise);
    }

    @ReactMethod
    public void startAccelerometerUpdates(String viewId, Promise promise) throws Throwable {
        if (mAccelerometerSensorModule == null){
            mAccelerometerSensorModule = new AccelerometerSensorModule(getReactApplicationContext());

        }
        mAccelerometerSensorModule.startAccelerometerUpdates(promise);

    }

    @ReactMethod
    public void setGyroUpdateInterval(String viewId, int interval,Promise promise) throws Throwable {
        // The gyro helper follows the same create-on-first-use rule as the accelerometer helper.
        if (mGyroSensorModule == null){
            mGyroSensorModule = new GyroSensorModule(getReactApplicationContext());

        }
        mGyroSensorModule.setGyroUpdateInterval(interval,promise);
    }

    @ReactMethod
    public void getGyroUpdateInterval(String viewId, Promise promise) throws Throwable {
        if (mGyroSensorModule == null){
            mGyroSensorModule = new GyroSensorModule(getReactApplicationContext());

        }
        mGyroSensorModule.getGyroUpdateInterval(promise);
    }

    @ReactMethod
    public void stopGyroUpdates(String viewId) throws Throwable {
        if (mGyroSensorModule == null){
            mGyroSensorModule = new GyroSensorModule(getReactApplicationContext());

        }
        mGyroSensorModule.stopGyroUpdates();
    }

    @ReactMethod
    public void isGyroRunning(String viewId, Promise promise) throws Throwable {
        if (mGyroSensorModule == null){
            mGyroSensorModule = new GyroSensorModule(getReactApplicationContext());

        }
        mGyroSensorModule.isRunning(promise);
    }

    @ReactMethod
    public void startGyroUpdates(String viewId, Promise promise) throws Throwable {
        if (mGyroSensorModule == null){
            mGyroSensorModule = new GyroSensorModule(getReactApplicationContext());

        }
        mGyroSensorModule.startGyroUpdates(promise);
    }




    @ReactMethod
    public void unpack(String viewId, String src, String dest, Promise promise) {
        // Source and destination are echoed back so JavaScript can match the reply to its request.
        WritableNativeMap jsonObject = new WritableNativeMap();
        jsonObject.putString("unpackSource", src);
        jsonObject.putString("unpackDestination", dest);
        try {
            // On failure the promise still resolves, with result false, so JavaScript must read
            // the flag rather than rely on rejection.
            ZipUtil.unpack(new File(src), new File(dest));
            jsonObject.putBoolean(REQUEST_BODY_KEY_RESULT, true);
            promiseSuccess(promise, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject.putBoolean(REQUEST_BODY_KEY_RESULT, false);
            promiseSuccess(promise, jsonObject);
        }
    }


    @ReactMethod
    public void pack(String viewId, String src, String dest, Promise promise) {
        WritableNativeMap jsonObject = new WritableNativeMap();
        jsonObject.putString("packSource", src);
        jsonObject.putString("packDestination", dest);
        try {
            // Packs the source file or directory into the zip at dest; a failure resolves with
            // result false like unpack.
            ZipUtil.pack(new File(src), new File(dest));
            jsonObject.putBoolean(REQUEST_BODY_KEY_RESULT, true);
            promiseSuccess(promise, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject.putBoolean(REQUEST_BODY_KEY_RESULT, false);
            promiseSuccess(promise, jsonObject);
        }
    }

    @ReactMethod
    public void getFile(String viewId, String path, Promise promise) {
        WritableNativeMap jsonObject = new WritableNativeMap();
        jsonObject.putString("filepath", path);
        // Defaults report a missing, empty file if anything below throws.
        boolean isExist = false;
        boolean isDirectory = false;
        long size = 0;
        long lastModify = 0;
        try {
            File f = new File(path);
            isExist = f.exists();
            isDirectory = f.isDirectory();
            size = f.length();
            lastModify = f.lastModified();
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.putBoolean("isExist", isExist);
        jsonObject.putBoolean("isDirectory", isDirectory);
        // Size and time are sent as doubles because bridge numbers are doubles; lastModify is in
        // milliseconds since the epoch.
        jsonObject.putDouble("size", size);
        jsonObject.putDouble("lastModify", lastModify);
        promiseSuccess(promise, jsonObject);
    }

    @ReactMethod
    public void getFileList(String viewId, String path, Promise promise) {
        WritableNativeMap jsonObject = new WritableNativeMap();
        jsonObject.putString("filepath", path);
        WritableNativeArray jsonArray = new WritableNativeArray();
        boolean isExist = false;
        boolean isDirectory = false;
        long size = 0;
        long lastModify = 0;
        try {
            File f = new File(path);
            isExist = f.exists();
            isDirectory = f.isDirectory();
            size = f.length();
            lastModify = f.lastModified();
            // Only directories are listed; names are relative to path, not full paths.
            if (isDirectory) {
                // If list returns null the loop throws, the exception is caught, and the reply
                // carries the flags already read with an empty file list.
                String[] list = f.list();
                for (String fname : list) {
                    jsonArray.pushString(fname);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.putBoolean("isExist", isExist);
        jsonObject.putBoolean("isDirectory", isDirectory);
        jsonObject.putDouble("size", size);
        jsonObject.putDouble("lastModify", lastModify);
        jsonObject.putArray("fileList", jsonArray);
        promiseSuccess(promise, jsonObject);
    }

    @ReactMethod
    public void deleteFile(String viewId, String path, Promise promise) {
        WritableNativeMap jsonObject = new WritableNativeMap();
        jsonObject.putString("filepath", path);
        try {
            File f = new File(path);
            // Directories are removed recursively, plain files with a single delete.
            if (f.isDirectory()) {
                FileUtils.deleteRecursively(path);
            } else {
                f.delete();
            }
            // result true means only that no exception was thrown; the boolean returned by delete
            // is not checked, so a path that did not exist also reports true.
            jsonObject.putBoolean(REQUEST_BODY_KEY_RESULT, true);
            promiseSuccess(promise, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject.putBoolean(REQUEST_BODY_KEY_RESULT, false);
            promiseSuccess(promise, jsonObject);
        }
    }

    @ReactMethod
    public void newFile(String viewId, String path, Promise promise) {
        WritableNativeMap jsonObject = new WritableNativeMap();
        jsonObject.putString("filepath", path);
        try {
            File f = new File(path);
            // Like delete, the return value is not read, so an already existing file reports
            // result true; a missing parent directory throws and reports false.
            f.createNewFile();
            jsonObject.putBoolean(REQUEST_BODY_KEY_RESULT, true);
            promiseSuccess(promise, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject.putBoolean(REQUEST_BODY_KEY_RESULT, false);
            promiseSuccess(promise, jsonObject);
        }
    }

    @ReactMethod
    public void mkdir(String viewId, String path, Promise promise) {
        WritableNativeMap jsonObject = new WritableNativeMap();
        jsonObject.putString("filepath", path);
        try {
            File f = new File(path);
            // Creates any missing parents as well; as with newFile, result reflects only whether
            // an exception was thrown.
            f.mkdirs();
            jsonObject.putBoolean(REQUEST_BODY_KEY_RESULT, true);
            promiseSuccess(promise, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject.putBoolean(REQUEST_BODY_KEY_RESULT, false);
            promiseSuccess(promise, jsonObject);
        }
    }

    @ReactMethod
    public void getCacheDir(String viewId, Promise promise) {
        WritableNativeMap jsonObject = new WritableNativeMap();
        try {
            // Uses the application's cache directory; on failure cacheDir is sent as null while
            // the promise still resolves.
            jsonObject.putString("cacheDir", AppContext.getApplication().getCacheDir().getAbsolutePath());
            promiseSuccess(promise, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject.putNull("cacheDir");
            promiseSuccess(promise, jsonObject);
        }
    }

    @ReactMethod
    public void getSkinColors(String viewId, Promise promise) {
        Map<String, String> colors = SkinManager.getInstance().getColors();
        // The colours are returned as a JSON string, not a map, so JavaScript must parse
        // skinColors; {} is sent when the skin manager has none.
        String colorsJson = "{}";
        if (colors != null) {
            colorsJson = JSON.toJSONString(colors);
        }
        WritableNativeMap map = new WritableNativeMap();
        map.putString("skinColors", colorsJson);
        map.putString("viewId", viewId);
        promiseSuccess(promise, map);
    }

    @ReactMethod
    public void installApk(String viewId, String path, Promise promise) {
        WritableNativeMap jsonObject = new WritableNativeMap();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FileIntentUtils sets the file data and APK MIME type on the intent; the last
            // argument is passed through to it unchanged.
            FileIntentUtils.setIntentData(AppContext.getContext(), intent, "application/vnd.android.package-archive", new File(path), true);
            // Required because the activity is started from the application context, which Android
            // allows only with a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
            jsonObject.putBoolean(REQUEST_BODY_KEY_RESULT, true);
            promiseSuccess(promise, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject.putBoolean(REQUEST_BODY_KEY_RESULT, false);
            promiseSuccess(promise, jsonObject);
        }
    }

    /**
     * Returns nothing to JavaScript; progress and outcome arrive only as downloadfile events
     * tagged with viewId, url and destination.
     */
    @ReactMethod
    public void downloadFile(final String viewId, String url, final String destination, final boolean reportProgress) {
        final String u = url;
        final String d = destination;
        BaseDownloadTask task = new FileDownloader().create(url);
        FileDownloadListener listener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Progress events are sent only when reportProgress is true; completion and
                // failure events are sent either way.
                if (reportProgress) {
                    WritableNativeMap map = new WritableNativeMap();
                    map.putString("type", "downloadFile");
                    map.putString("url", u);
                    map.putString("destination", d);
                    map.putInt("soFarBytes", soFarBytes);
                    map.putInt("totalBytes", totalBytes);
                    map.putString("status", "downloading");
                    map.putString("viewId", viewId);

                    // Progress events carry status downloading with soFarBytes and totalBytes,
                    // which completion and failure events do not include.
                    ReactManager.getInstance().emitEvent(getReactApplicationContext(), "downloadfile", map);
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Sends status finish once the file is saved to the destination set on the task.
                WritableNativeMap map = new WritableNativeMap();
                map.putString("type", "downloadFile");
                map.putString("url", u);
                map.putString("destination", d);
                map.putString("status", "finish");
                map.putString("viewId", viewId);
                ReactManager.getInstance().emitEvent(getReactApplicationContext(), "downloadfile", map);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {

                // Sends status fail without the error message, so JavaScript cannot tell why the
                // download failed.
                WritableNativeMap map = new WritableNativeMap();
                map.putString("type", "downloadFile");
                map.putString("url", u);
                map.putString("destination", d);
                map.putString("status", "fail");
                map.putString("viewId", viewId);
                ReactManager.getInstance().emitEvent(getReactApplicationContext(), "downloadfile", map);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        // The listener and path must be set before start so the task reports to this listener and
        // writes to destination.
        task.setListener(listener);
        task.setPath(destination);
        task.start();
    }


    @ReactMethod
    public void vibrateWithStyle(String viewId, int style, float intensity, boolean isSound) throws Throwable {
        if (isSound) {
            // Style 0 vibrates for 500 ms and any other style for 2000 ms; with isSound the
            // bundled sound also plays.
            SoundPoolUtils.getInstance(getContext()).playSoundAndVibrate(R.raw.exercisecomplete, style == 0 ? 500L : 2000L);
        } else {
            SoundPoolUtils.getInstance(getContext()).vibrate(style == 0 ? 500L : 2000L);
        }
    }


    @ReactMethod
    public void stopShakeAccelerometerUpdates(String viewId) throws Throwable {
        // The shake helper is a separate instance from mAccelerometerSensorModule, so stopping one
        // does not stop the other.
        if (mAccelerometerSensorSharkModule == null){
            mAccelerometerSensorSharkModule = new AccelerometerSensorSharkModule(getReactApplicationContext());

        }
        mAccelerometerSensorSharkModule.stopAccelerometerUpdates();

    }

    @ReactMethod
    public void isShakeAccelerometerRunning(String viewId, Promise promise) throws Throwable {
        if (mAccelerometerSensorSharkModule == null){
            mAccelerometerSensorSharkModule = new AccelerometerSensorSharkModule(getReactApplicationContext());

        }
        mAccelerometerSensorSharkModule.isRunning(promise);
    }

    @ReactMethod
    public void startShakeAccelerometerUpdates(String viewId, Promise promise) throws Throwable {
        if (mAccelerometerSensorSharkModule == null){
            mAccelerometerSensorSharkModule = new AccelerometerSensorSharkModule(getReactApplicationContext());

        }
        mAccelerometerSensorSharkModule.startAccelerometerUpdates(promise);
    }
}
