/*
 * Exposes native methods to React Native JavaScript under the name in TAG; each answers through a
 * Promise or by changing the hosting screen. Screen work is posted with uiThread, and getReactView
 * or getVelmefenActivity is read again inside the posted runnable. request runs inside a network
 * task and sends through the shared VelmefenReactManager's protocol and getHttpHelper.
 * executeHttpRequest instead builds its own MountainClient and runs on the calling thread.
 * runAction registers a ResultCallback under mHashCode and then navigates, so its promise is
 * settled only through that callback.
 */
package com.quavolix.android.react.module;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.json.JsonConverter;
import com.quavolix.android.react.manager.VelmefenReactManager;
import com.quavolix.android.react.util.CacheKeyUtils;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.http.HttpParamsEncoder;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

@ReactModule(name = VelmefenReactModule.TAG)
public class VelmefenReactModule extends BaseVelmefenReactModule {
    /**
     * Serves as the log tag, as the name in the ReactModule annotation and as the value getName
     * returns, so JavaScript finds the module under this string.
     */
    public static final String TAG = "OblatiaRNBridge";
    /**
     * Key in the JS params map whose value executeHttpRequest sends as the raw request body when
     * the content type is not a form.
     */
    private static final String REQUEST_BODY_KEY_STRING = "string";
    /**
     * Set once in the constructor and shared by request and runAction; supplies the protocol
     * template, result conversion and the reject codes defaultPrimary and defaultSecondary.
     */
    private VelmefenReactManager mVelmefenReactManager;

    /**
     * Together with REQUEST_BODY_KEY_CODE, names the two entries of the map that
     * executeHttpRequest resolves: code holds the int status and result holds the body string.
     */
    private static final String REQUEST_BODY_KEY_RESULT = "result";
    private static final String REQUEST_BODY_KEY_CODE = "code";

    public VelmefenReactModule(int hashCode, ReactApplicationContext reactContext) {
        super(hashCode, reactContext);
        // Built from the application held by the ReactManager singleton rather than from
        // reactContext.
        mVelmefenReactManager = new VelmefenReactManager(ReactManager.getInstance().getApplication());
    }

    /**
     * RN 界面渲染完成通知
     */
    @ReactMethod
    public void onRenderFinish() {
        LogUtil.log(TAG, "onRenderFinish");
        uiThread(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread, so the view is checked again at that point;
                // getVelmefenActivity is not null-checked here.
                if (getReactView() != null) {
                    // Passes the fully qualified class name of the hosting activity to the view.
                    getReactView().onRenderFinish(getVelmefenActivity().getClass().getName());
                }
            }
        });
    }

    /**
     * RN 界面开始渲染通知
     */
    @ReactMethod
    public void onRenderStart() {
        LogUtil.log(TAG, "onRenderStart");
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getReactView() != null) {
                    getReactView().onRenderStart(getVelmefenActivity().getClass().getName());
                }
            }
        });
    }

    /**
     * 修改所在Activity标题
     */
    @ReactMethod
    @Deprecated
    public void setTitle(final String title) {
        LogUtil.log(TAG, "setTitle");
        // Unlike setRightBtn, the activity is checked only inside the posted runnable.
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getVelmefenActivity() == null) {
                    return;
                }
                getVelmefenActivity().setTitleBarTitle(title);
            }
        });
    }

    /**
     * 设置所在Activity右边按钮
     */
    @ReactMethod
    @Deprecated
    public void setRightBtn(final String text, final String action, final String icon) {
        LogUtil.log(TAG, "setRightBtn");
        // Skips posting when there is no activity; the check is repeated inside the runnable
        // because the activity may be gone by the time it runs.
        if (getVelmefenActivity() == null) {
            return;
        }
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getVelmefenActivity() == null) {
                    return;
                }
                getVelmefenActivity().setRightBtn(text, action, icon);
            }
        });
    }

    /**
     * 调用网络请求
     */
    @ReactMethod
    public void request(final String url, final String mode, final ReadableMap headers, final ReadableMap params, final Promise promise) {
        LogUtil.log(TAG, "request");
        // The task name is "rn_request_" followed by the current time in milliseconds, for example
        // rn_request_123456.
        submitNetworkTask(StringUtils.buildString("rn_request_", System.currentTimeMillis()), new HttpTaskBase() {
            @Override
            public void run() {
                LogUtil.log(TAG, "request is in run()");
                // Host mapping is applied first and the override second, whereas
                // executeHttpRequest applies only the mapping.
                String requestUrl = HostConfig.applyHostOverride(HostConfig.applyHostMapping(url));
                // The int method is used both to build the protocol provider and to send the
                // request.
                int requestMode = CacheKeyUtils.getRequestMethod(mode);

                Map<String, String> headersMap = VelmefenReactManager.toStringMap(headers);
                Map<String, Object> paramsMap = CacheKeyUtils.toObjectMap(params);
                LogUtil.log(TAG, "request is in convertend()");

                String contentType = null;
                if (headersMap != null && headersMap.size() > 0) {
                    // Null header values become "" so later putAll never carries nulls. The loop
                    // stops at "content-type", so headers after it keep their null values. The
                    // match ignores case, so "Content-Type" is seen as well.
                    for (String key : headersMap.keySet()) {
                        if (headersMap.get(key) == null) {
                            headersMap.put(key, "");
                        }
                        if (StringUtils.equalsIgnoreCase(key, "content-type")) {
                            contentType = headersMap.get(key);
                            break;
                        }
                    }
                }
                // Form content types send params as MapParams; anything else, including no
                // content-type header, sends them as TextBodyParams. Null or empty params leave
                // httpParams null.
                HttpParams httpParams = null;
                if (StringUtils.contains(contentType, "form")) {
                    if (paramsMap != null && paramsMap.size() > 0) {
                        httpParams = new MapParams(paramsMap);
                    }
                } else {
                    if (paramsMap != null && paramsMap.size() > 0) {
                        httpParams = new TextBodyParams(paramsMap);
                    }
                }
                // From here on headersMap is never null, and it always holds rn_request=true,
                // which replaces any value JS sent under that key.
                if (headersMap == null) {
                    headersMap = new HashMap<>();
                }
                headersMap.put("rn_request", "true");
                LogUtil.log(TAG, "put map is in end()");
                // Headers are merged into generate() of the cloned protocol, not into the
                // manager's own protocol object.
                ProtocolParams protocolParams = ((ProtocolParams) mVelmefenReactManager.getHttpBizProtocol()).clone();
                if (headersMap != null && headersMap.size() > 0) {
                    protocolParams.generate().putAll(headersMap);
                }
                // buildParams gets null as its first argument and combines the business params
                // with the merged protocol.
                HttpParams requestParams = HttpParamsEncoder.buildParams(null, httpParams, protocolParams);
                HttpParamsProvider httpParamsProvider = mVelmefenReactManager.buildProtocol(requestParams, protocolParams, requestMode);

                try {
                    LogUtil.log(TAG, "request is in requestwithoutparse()");
                    // Runs synchronously inside the task's run; the promise is settled on that
                    // same thread.
                    HttpResult httpResult = VelmefenReactManager.requestWithoutParse(getHttpHelper(), requestUrl, requestMode, httpParamsProvider, requestParams);
                    LogUtil.log(TAG, "request is in end requestwithoutparse()");
                    if (httpResult != null && httpResult.isSuccess()) {
                        LogUtil.log(TAG, "domain start");
                        // Only a URL whose domain FitParamsConfig lists and whose text contains
                        // "/v2/" goes through convertResult. For example, a listed domain with
                        // path /v2/user is converted, while the same domain with /v1/user goes to
                        // toWritableMap.
                        boolean hasdomain = FitParamsConfig.getInstance().containsDomain(requestUrl);
                        LogUtil.log(TAG, "domain end");
                        if (hasdomain && requestUrl.contains("/v2/")) {

                            LogUtil.log(TAG, "request is in end isQuavolixDomain");
                            promise.resolve(mVelmefenReactManager.convertResult(httpResult));

                            LogUtil.log(TAG, "request is in end formatV2Result()");
                        } else {
                            LogUtil.log(TAG, "WritableNativeMap transform is start");
                            WritableNativeMap writableNativeMap = VelmefenReactManager.toWritableMap(httpResult);
                            LogUtil.log(TAG, "WritableNativeMap transform is end");
                            promise.resolve(writableNativeMap);
                        }
                    } else if (httpResult != null) {
                        // A non-success result rejects with its status code as the code string,
                        // for example "500".
                        promise.reject(String.valueOf(httpResult.getStatusCode()), "网络请求错误", (Throwable) null);
                    } else {
                        // A null result rejects with the manager's defaultPrimary code.
                        promise.reject(mVelmefenReactManager.defaultPrimary, "网络请求错误", (Throwable) null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject(mVelmefenReactManager.defaultSecondary, e.getMessage(), e);
                }
                LogUtil.log(TAG, "request is in end()");
            }
        });
    }

    /**
     * 弹出Toast提示
     */
    @ReactMethod
    @Deprecated
    public void showToast(String message) {
        LogUtil.log(TAG, "showToast");
        // Called directly on the bridge thread and not posted through uiThread, using
        // getCurrentActivity rather than getVelmefenActivity.
        ToastUtils.show(getCurrentActivity(), message);
    }

    /**
     * 判断用户是否登陆
     */
    @ReactMethod
    public void hasLogin(Promise promise) {
        LogUtil.log(TAG, "showToast");
        // A real user id above zero counts as logged in; zero or a negative id resolves false.
        boolean isLogin = FrameworkProxy.getInstance().getRealUserId() > 0 ? true : false;
        promiseSuccess(promise, isLogin);
    }

    /**
     * 代理转发http请求
     *
     * @param url     请求的url
     * @param method  Http请求类型:GET/POST
     * @param headers HTTP头部参数
     * @param params  HTTP请求参数
     * @param promise {code:"",result:""}
     */
    @SuppressWarnings("unchecked")
    @ReactMethod
    public void executeHttpRequest(final String url, final String method,
                                   final ReadableMap headers, final ReadableMap params, final Promise promise) {
        try {
            // URI.create throws on a malformed URL, and that exception lands in the catch below,
            // which rejects the promise.
            URI requestUri = URI.create(HostConfig.applyHostMapping(url));
            String scheme = requestUri.getScheme();
            String host = requestUri.getHost();
            // The base is scheme, host and any explicit port; user info in the URL is dropped here.
            String basePath = scheme + "://" + host + (requestUri.getPort() != -1 ? ":" + requestUri.getPort() : "");
            String extPath = null;

            if (!StringUtils.isEmpty(requestUri.getPath())) {
                extPath = requestUri.getPath();
            }
            if (!StringUtils.isEmpty(requestUri.getQuery())) {
                // If the path is empty but there is a query, extPath is only the query part.
                extPath = (extPath == null ? "" : extPath) + "?" + requestUri.getQuery();
            }
            // The leading slash is dropped because the path is passed relative to basePath. With
            // neither a path nor a query, extPath stays null.
            if (StringUtils.startsWith(extPath, "/")) {
                extPath = extPath.substring(1, extPath.length());
            }
            // A new client is created on every call, with basePath as its base.
            MountainClient client = MountainClient.createInstance(basePath, null);
            HttpRequest httpRequest = client.newRequest().method(method).path(extPath);

            // Header values are cast to String below, so a non-string value throws
            // ClassCastException and the promise is rejected by the outer catch.
            Map<String, Object> headersMap = CacheKeyUtils.toObjectMap(headers);
            Map<String, Object> paramsMap = CacheKeyUtils.toObjectMap(params);

            String contentType = null;
            if (headersMap != null && headersMap.size() > 0) {
                for (Map.Entry<String, Object> entry : headersMap.entrySet()) {
                    if (entry.getValue() == null) {
                        httpRequest.addHeader(entry.getKey(), "");
                    } else {
                        httpRequest.addHeader(entry.getKey(), (String) entry.getValue());
                    }
                    if (StringUtils.equalsIgnoreCase(entry.getKey(), "content-type")) {
                        contentType = (String) entry.getValue();
                        // The header loop continues past "content-type", so headers after it are
                        // also added to the request.
                    }
                }
            }
            // In the form branch, each param is added with a typed addFormParam chosen by its
            // exact class; a null value is added as null.
            if (StringUtils.contains(contentType, "form")) {
                if (paramsMap != null && paramsMap.size() > 0) {
                    for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                        Object value = entry.getValue();
                        if (value == null) {
                            httpRequest.addFormParam(entry.getKey(), null);
                        } else if (value.getClass() == Integer.class) {
                            httpRequest.addFormParam(entry.getKey(), (int) value);
                        } else if (value.getClass() == Long.class) {
                            httpRequest.addFormParam(entry.getKey(), (long) value);
                        } else if (value.getClass() == Float.class) {
                            httpRequest.addFormParam(entry.getKey(), (float) value);
                        } else if (value.getClass() == Boolean.class) {
                            httpRequest.addFormParam(entry.getKey(), (boolean) value);
                        } else if (value.getClass() == String.class) {
                            httpRequest.addFormParam(entry.getKey(), (String) value);
                        } else if (value.getClass() == Double.class) {
                            httpRequest.addFormParam(entry.getKey(), (double) value);
                        } else {
                            LogUtil.log(TAG, "不识别的参数");
                            // An unrecognized parameter type rejects the JS promise and returns.
                            promiseFail(promise);
                            return;
                        }

                    }
                }
            } else {
                if (paramsMap != null && paramsMap.size() > 0) {
                    // Only the value under the "string" key becomes the body, and all other params
                    // are ignored. A missing key passes null, and a non-String value throws and
                    // rejects the promise.
                    httpRequest.body((String) paramsMap.get(REQUEST_BODY_KEY_STRING));
                }
            }
            // Executes on the thread that invoked this bridge method; no network task is used
            // here.
            ApiResponse apiResponse = httpRequest
                    .newCall()
                    .execute();

            // Once execute returns, the promise resolves with the status in code, so JS must check
            // it. For example, a 404 with body "x" resolves {code: 404, result: "x"}.
            WritableNativeMap result = new WritableNativeMap();
            result.putInt(REQUEST_BODY_KEY_CODE, apiResponse.getCode());
            result.putString(REQUEST_BODY_KEY_RESULT, apiResponse.getBody());
            promiseSuccess(promise, result);
        } catch (final Exception e) {
            e.printStackTrace();
            promiseFail(promise);
        }
    }

    @ReactMethod
    @Deprecated
    public void runAction(final String action, final ReadableMap data, final ReadableMap options, final Promise promise) {
        LogUtil.log(TAG, "runAction");

        // Both the activity and the view are required; otherwise the promise is rejected with
        // defaultSecondary and an empty message.
        if (getVelmefenActivity() == null || getReactView() == null) {
            promise.reject(mVelmefenReactManager.defaultSecondary, "", (Throwable) null);
            return;
        }

        // A leading "/" is stripped from the action so it forms the path part of the oblatia: URI.
        final String urlTail = StringUtils.startsWith(action, "/") ? action.substring(1, action.length()) : action;
        LogUtil.log(TAG, "tomap start");
        // data is cast to ReadableNativeMap; null data is serialized as an empty JSON object.
        final Map<String, Object> mapData = data != null ? ((ReadableNativeMap) data).toHashMap() : null;
        LogUtil.log(TAG, "tomap end");
        final String jsonData = JSON.toJSONString(mapData == null ? new HashMap<>() : mapData);
        LogUtil.log(TAG, "end data");
        // A result string starting with "[" is parsed as a JSON array and anything else as a JSON
        // object. A null result leaves the promise unsettled. A non-String result or bad JSON
        // throws and rejects the promise.
        final ResultCallback mResultCallback = new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    try {
                        if (((String) result).startsWith("[")) {
                            promiseSuccess(promise, JsonConverter.toWritableArray(JSON.parseArray((String) result)));
                        } else {
                            promiseSuccess(promise, JsonConverter.toWritableMap(JSON.parseObject((String) result)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        promiseFail(promise, e);
                    }
                }
            }
        };
        uiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The callback is registered under mHashCode before navigating, so it is in
                    // place before the action can report a result.
                    OblaTiaJSBridgeUtil.getInstance().registerCallBack(mHashCode, mResultCallback);
                    LogUtil.log(TAG, "start data");
                    HashMap<String, Object> others = new HashMap<>();
                    others.put("activity", getVelmefenActivity());

                    // Builds an oblatia-scheme URI from the trimmed action and the JSON data;
                    // others passes the activity along to navigate.
                    String uri = UriBuilder.buildUri("oblatia", urlTail, jsonData);
                    UiInterpreter.getInstance().navigate(Uri.parse(uri).toString(), (HashMap) null, (Map) others);
                } catch (Exception e) {
                    e.printStackTrace();
                    promiseFail(promise, e);
                }
            }
        });
    }

    @ReactMethod
    @Deprecated
    public void setLoadingState(final int state) {
        LogUtil.log(TAG, "setLoadingState");
        uiThread(new Runnable() {
            @Override
            public void run() {
                ReactView view = getReactView();
                if (view == null) {
                    return;
                }
                // JS codes 0 to 5 map to hidden, no network, loading, retry, no data and tip; any
                // other value shows no data, the same as 4.
                switch (state) {
                    case 0:
                        view.setLoadingStatus(LoadingView.STATUS_HIDDEN);
                        break;
                    case 1:
                        view.setLoadingStatus(LoadingView.STATUS_NONETWORK);
                        break;
                    case 2:
                        view.setLoadingStatus(LoadingView.STATUS_LOADING);
                        break;
                    case 3:
                        view.setLoadingStatus(LoadingView.STATUS_RETRY);
                        break;
                    case 4:
                        view.setLoadingStatus(LoadingView.STATUS_NODATA);
                        break;
                    case 5:
                        view.setLoadingStatus(LoadingView.STATUS_TIP);
                        break;
                    default:
                        view.setLoadingStatus(LoadingView.STATUS_NODATA);
                        break;
                }
            }
        });
    }

    @ReactMethod
    @Deprecated
    public void getLoadingState(Promise promise) {
        LogUtil.log(TAG, "getLoadingState");
        ReactView view = getReactView();
        if (view == null) {
            // With no view the promise is rejected.
            promiseFail(promise);
            return;
        }
        int state = -1;
        // The reverse of setLoadingState's mapping; a status not listed leaves state at -1, which
        // is still resolved.
        switch (view.getLoadingStatus()) {
            case LoadingView.STATUS_HIDDEN:
                state = 0;
                break;
            case LoadingView.STATUS_NONETWORK:
                state = 1;
                break;
            case LoadingView.STATUS_LOADING:
                state = 2;
                break;
            case LoadingView.STATUS_RETRY:
                state = 3;
                break;
            case LoadingView.STATUS_NODATA:
                state = 4;
                break;
            case LoadingView.STATUS_TIP:
                state = 5;
                break;
        }

        // Resolves through buildIntResult with code 200, an empty message and the mapped state.
        promise.resolve(VelmefenReactManager.buildIntResult(200, "", state));
    }

    @Override
    public String getName() {
        // Returns TAG, matching the name in the ReactModule annotation.
        return TAG;
    }
}
