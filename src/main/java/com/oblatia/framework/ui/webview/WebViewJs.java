package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.UploadListener;
import com.oblatia.framework.imageuploader.model.UploadOptions;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoOptions;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.jssdk.IJsMethodCallBack;
import com.oblatia.framework.ui.webview.jssdk.JssdkModel;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewJs extends WebViewJsBase {
    /**
     * Script for the page that defines runURIAction(path, params); it stringifies {path, params}
     * and calls tlsj.callURIBridge, so it reaches callURIBridge only when this object is bound to
     * the page as tlsj.
     */
    public static final String JSCODE = "function runURIAction(path, params) { var data = new Object(); data['path'] = path; data['params'] = params; tlsj.callURIBridge(JSON.stringify(data)); };";
    private static final String TAG = "WebViewJs";
    private boolean isFinishActivity = false;
    /**
     * -1 until the page reports a value; getInfo(boolean) resets it to 0, and getBackCount(int)
     * and setBackCount store the page's own count.
     */
    private int mBackCount = -1;
    /**
     * Written by getInfo(String), getUri and setUrl alike; the two JS setters do the same thing.
     */
    private String mUrl;
    private Activity mActivity;
    /**
     * 是否取消了上传图片,默认为false
     */
    private boolean mIsCancle = false;
    private CustomWebView mWebView;
    public WebViewJs(Activity mActivity, CustomWebView webView) {
        this.mActivity = mActivity;
        this.mWebView = webView;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @JavascriptInterface
    public void getInfo(boolean isFinishActivity) {
        LogUtil.d(TAG, "--isFinishActivity:" + isFinishActivity);
        this.isFinishActivity = isFinishActivity;
        mBackCount = 0;
    }

    @JavascriptInterface
    public void getBackCount(int mBackCount) {
        LogUtil.d(TAG, "--getBackCount:" + mBackCount);
        this.mBackCount = mBackCount;
    }

    @JavascriptInterface
    public void getInfo(String url) {
        this.mUrl = url;
    }

    @JavascriptInterface
    public void getUri(String url) {
        this.mUrl = url;
    }

    @JavascriptInterface
    public void getChooseImage() {
        handleChooseImage();
    }

    public boolean isFinishActivity() {
        return isFinishActivity;
    }

    public void setIsFinishActivity(boolean isFinishActivity) {
        this.isFinishActivity = isFinishActivity;
    }

    public int getBackCount() {
        return mBackCount;
    }

    @JavascriptInterface
    public void setBackCount(int mBackCount) {
        this.mBackCount = mBackCount;
    }

    @JavascriptInterface
    public void getResult(String result) {

    }

    private void handleChooseImage() {
        // Only the compressed-path callback acts: its first path is uploaded, any further paths
        // are ignored, and an empty or null list does nothing.
        PhotoActivity.enterActivity(mActivity.getApplicationContext(), new ArrayList<>(), new PhotoOptions(1, false, 0L), new PhotoSelectCallback() {
            @Override
            public void onResultSelect(List<PhotoModel> models) {
            }

            @Override
            public void onResultSelectCompressPath(List<String> models) {
                if (models != null && models.size() > 0) {
                    String path = models.get(0);
                    handleUploadImage(path);
                }
            }

            @Override
            public void onCancel() {
                LogUtil.d(TAG, "openFileChooser cancle or fail,the cancle flag is:" + "isCancle");
            }
        });
    }

    // 上传文件
    private void handleUploadImage(final String path) {
        // The flag is cleared for each upload so that an earlier cancel does not hide this result;
        // cancelling the loading dialog sets it again.
        mIsCancle = false;
        ProgressDialogManager.showLoading2(mActivity, "正在上传", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mIsCancle = true;
            }
        });
        ImageUploader.getInstance().uploadFile(path, null, new UploadListener() {

            @Override
            public void onSuccess(UploadOptions options) {
                // After a cancel the page is not told and no toast is shown, but the dialog is
                // still dismissed below.
                if (!mIsCancle) {
                    String picture = options.getContentType();
                    // The page's showChooseImage receives options.getContentType(), quoted in
                    // single quotes inside a javascript: URL.
                    mWebView.loadUrl("javascript: showChooseImage('" + picture + "')");

                    ToastUtils.show(mActivity.getApplicationContext(), "上传成功");
                    LogUtil.d(TAG, "图片上传成功，文件名：" + path + "->地址：" + picture);
                }
                ProgressDialogManager.dismiss2(mActivity);
            }

            @Override
            public void onProcess(String fileMd5, int percent) {

            }

            @Override
            public void onFail(UploadOptions options) {
                // Failure dismisses the dialog and toasts the file MD5 and local path whether or
                // not the user cancelled.
                ProgressDialogManager.dismiss2(mActivity);
                ToastUtils.show(mActivity.getApplicationContext(), "上传失败：" + options.getFileMd5() + "-" + path);
            }
        });
    }

    /**
     * path 对应已注册的 jssdk 方法时直接调用，否则拼成 oblatia:/// 协议交给路由打开
     *
     * @param str JSON，含 path 与 params
     */
    @JavascriptInterface
    public void callURIBridge(final String str) {
        // JavascriptInterface calls arrive on a WebView background thread, so the work is posted
        // to the main looper, where WebView methods must be called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "callURIBridge:" + str);
                    if (str != null) {
                        JSONObject json = new JSONObject(str);
                        String path = json.optString("path");
                        // The path "request" and an empty path skip the host check; any other path
                        // is dropped silently when the page's host is not allowed.
                        if (mWebView != null && !TextUtils.isEmpty(path) && !TextUtils.equals(path, "request")
                                && !isAllowCallNative(path)) {
                            LogUtil.d(TAG, "不允许该第三方:" + mWebView.getUrl() + " 调用该方法:" + path);
                            return;
                        }
                        if (mWebView != null && mWebView.getJssdkManager().getJssdkModelByMethodName(path) != null) {
                            handleProtocol(path, 0, json);
                        } else {
                            String params = json.optString("params");
                            String u = "oblatia:///" + path + "?params=" + WebViewUrlUitl.base64UrlEncode(params);
                            UiInterpreter.getInstance().open(u);
                        }
                    }

                } catch (Exception ex) {
                    // Bad JSON or a failing route is only printed; the page gets no reply.
                    ex.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    @Deprecated
    public void checkJsApi(final String json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject payload = getPayload(json);
                    LogUtil.d(TAG, "checkJsApi:" + json + "==>payload:" + payload);
                    handleJsBack(mWebView, json, "nativeData", 200, "sucess");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理 postMessage 传来的 JSON（methodName、eventName、callback_id、data）。
     * <p>
     * 路径为 /request 或 data 中 Concurrent 为 true 时，通过路由处理并在回调中把结果返回给 JS，返回 true；
     * 其余情况返回 false，由调用方继续处理
     */
    private boolean handlePostMessage(String ott) {
        // Returning false means the request was not handled here, so postMessage carries on with
        // its own handling.
        if (ott == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(ott);
            String methodName = json.optString("methodName");
            String eventName = json.optString("eventName");
            int callbackId = json.optInt("callback_id");
            JSONObject data = json.optJSONObject("data");
            // A missing data object becomes an empty one, so optBoolean and toString below never
            // see null.
            if (data == null)
                data = new JSONObject();
            if (StringUtils.isEmpty(methodName) && StringUtils.isEmpty(eventName))
                return false;

            boolean hasMethod = false;
            boolean hasEvent = false;

            if (!StringUtils.isEmpty(methodName)) {
                // Names are normalized to a leading slash, e.g. "request" becomes "/request", so
                // the equality check and the route path below match.
                if (!methodName.startsWith("/")) {
                    methodName = "/" + methodName;
                }
                hasMethod = true;
            }

            /**
             * 事件注册里面的事件名，可以跟methodName共用
             */
            if (!StringUtils.isEmpty(eventName)) {
                if (!eventName.startsWith("/")) {
                    eventName = "/" + eventName;
                }
                // The event name replaces methodName for routing; both flags can be true, and then
                // the result is sent both to callback_id and as an event.
                methodName = eventName;
                hasEvent = true;
                //传递注册事件对应的webview
                ProtocolUIManager.getInstance().setSendProtocolWebView(mWebView);
                OblaTiaJSBridgeUtil.getInstance().handleMessageFromNativeForReceiveEvent(mWebView, json);

            }
            // 路径为 /request 或 Concurrent 为 true 时走路由处理
            if (methodName.equals("/request") || data.optBoolean("Concurrent")) {
                String path = "oblatia://" + methodName + "?params=" + new String(Base64Util.encode(data.toString().getBytes()));
                HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                SoftReference<Activity> mActivitySoft = new SoftReference<Activity>(mActivity);
                // The activity and web view go into the route extras only when the activity
                // reference is non-null; the callback is always added.
                if (mActivitySoft.get() != null) {
                    mHashMap.put("activity", mActivity);
                    mHashMap.put("webview", mWebView);
                }
                final String path2 = methodName;
                final boolean isMethodImp = hasMethod;
                final boolean isEventImp = hasEvent;
                mHashMap.put("callback", new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        try {
                            // Strings are used as they are, and either JSONObject type is used
                            // through toString; any other result leaves resultStr empty, so the
                            // page receives an empty object.
                            String resultStr = "";
                            if (result != null && result instanceof String) {
                                resultStr = (String) result;
                            }
                            if (result != null && result instanceof JSONObject) {
                                resultStr = result.toString();
                            }
                            if (result != null && result instanceof com.alibaba.fastjson.JSONObject) {
                                resultStr = result.toString();
                            }
                            // 回调路径去掉开头的 /
                            String path3 = path2;
                            // The leading slash is dropped for the JS side: "/request" becomes
                            // "request".
                            if (path2.startsWith("/"))
                                path3 = path2.substring(path2.indexOf("/") + 1);

                            Object dataResult = new JSONObject();

                            // The result is parsed as an object first, then as an array (e.g.
                            // "[1,2]"); if both fail, the empty object stays.
                            if (!StringUtils.isEmpty(resultStr)) {
                                try {
                                    dataResult = new JSONObject(resultStr);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    // 如果是返回的是JSONArray数组
                                    try {
                                        dataResult = new JSONArray(resultStr);
                                    } catch (Exception ex2) {
                                        ex2.printStackTrace();
                                    }
                                }
                            }

                            // A method call replies to its callback_id, and an event is dispatched
                            // by name; each uses the web view captured here.
                            if (isMethodImp) {
                                LogUtil.d("OblaTiaJSBridgeUtil", "handleMessageFromNative path:  " + path2 + " ; dataResult:  " + dataResult + ";webView.hashCode:" + (mWebView != null ? mWebView.hashCode() : 0));
                                OblaTiaJSBridgeUtil.getInstance().handleMessageFromNative(mWebView, path3, callbackId, dataResult);
                            }
                            if (isEventImp) {
                                OblaTiaJSBridgeUtil.getInstance().dispatchEvent(mWebView, path3, dataResult);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                //传递注册事件对应的webview
                ProtocolUIManager.getInstance().setSendProtocolWebView(mWebView);
                UiInterpreter.getInstance().open(path, (HashMap<String, Object>) null, mHashMap);
                // Returns as soon as the route is opened; the page gets the result later, when the
                // route calls the callback.
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any parse failure returns false, so postMessage still tries its own dispatch.
            return false;
        }
    }

    /**
     * JS 调用 native 方法与注册事件的统一入口
     *
     * @param json 含 methodName、eventName、callback_id、data 的 JSON
     */
    @JavascriptInterface
    public void postMessage(final String json) {
        try {
            LogUtil.d(TAG, "postMessage:" + json + "==>currentThread:" + Thread.currentThread());

            // Like callURIBridge, the work is posted to the main thread; the outer try only covers
            // posting the task.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json2 = new JSONObject(json);
                        json2.optString("token");
                        String methodName = json2.optString("methodName");
                        String eventName = json2.optString("eventName");
                        int callbackId = json2.optInt("callback_id");
                        JSONObject data = json2.optJSONObject("data");
                        if (data == null)
                            data = new JSONObject();

						// A denied method gets {"code":401} back on its callback_id; a denied
						// event below is dropped with no reply.
						if (!TextUtils.isEmpty(methodName) && !TextUtils.equals(methodName, "request")) {
							if (!isAllowCallNative(methodName)) {
								LogUtil.d(TAG, "不允许该第三方:" + mWebView.getUrl() + " 调用该方法:" + methodName);
								JSONObject response = new JSONObject();
								response.put("code", 401);
								OblaTiaJSBridgeUtil.getInstance().handleMessageFromNative(mWebView, methodName, callbackId, response);
								return;
							}
                        }
                        if (!TextUtils.isEmpty(eventName) && !TextUtils.equals(eventName, "request")
                                && !isAllowCallNative(eventName)) {
                            LogUtil.d(TAG, "不允许该第三方:" + mWebView.getUrl() + " 调用该方法:" + eventName);
                            return;
                        }
                        // handlePostMessage parses the raw string again; when it returns true,
                        // nothing below runs.
                        boolean isProcess = handlePostMessage(json);
                        if (isProcess) return;
                        String u = "oblatia://" + (methodName.startsWith("/") ? methodName : "/" + methodName);

                        // 未注册该方法且路由存在时，注册为路由跳转
                        if (mWebView == null || mWebView.getJssdkManager().getJssdkModelByMethodName(methodName) == null) {
                            if (UiInterpreter.getInstance().hasRoute(u)) {
                                registerUriIfNoRegister(methodName);
                            }
                        }
                        // Unlike methodName, eventName is registered without a route check, and
                        // also when it is empty.
                        registerUriIfNoRegister(eventName);
                        if (!StringUtils.isEmpty(methodName)) {
                            // Method and event are dispatched separately with the same callbackId
                            // and data; the event is then also recorded for receiving and
                            // registered with the jssdk manager.
                            handleProtocol(methodName, callbackId, data);
                        }
                        if (!StringUtils.isEmpty(eventName)) {
                            handleProtocol(eventName, callbackId, data);
                            OblaTiaJSBridgeUtil.getInstance().handleMessageFromNativeForReceiveEvent(mWebView, json2);
                            LogUtil.d(TAG, "H5注册事件名：" + eventName);
                            if (mWebView != null) {
                                // 注册jssdk接口回调
                                mWebView.getJssdkManager().registerEvent(eventName, json2);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 调用 protocol 对应的已注册 JS 方法回调，并记录本次 callbackId
     */
    private void handleProtocol(String protocol, int callbackId, JSONObject data) {
        // With no web view nothing runs; an unregistered protocol is only logged and the page gets
        // no reply.
        if (mWebView == null)
            return;
        IJsMethodCallBack mCallBack = mWebView.getJssdkManager().getJsMethodCallBack(protocol);
        if (mCallBack != null) {
            JssdkModel mJssdkModel = mWebView.getJssdkManager().getJssdkModelByMethodName(protocol);
            if (mJssdkModel != null) {
                // The callback id is stored on the matching model before onResult runs, so it
                // holds this call's id while the handler works.
                mJssdkModel.setCallbackId(callbackId);
            }
            ProtocolUIManager.getInstance().setSendProtocolWebView(mWebView);
            mCallBack.onResult(data);

        } else {
            LogUtil.d(TAG, "客户端没有注册：" + protocol);
        }
    }

    /**
     * 把 schemePath 注册为走路由协议的 JS 方法
     *
     * @param schemePath
     */
    private void registerUriIfNoRegister(String schemePath) {
        // Any failure, including a null web view, is printed and the method is left unregistered.
        try {

            // Always registers the route-opening type, keeping the activity through a
            // SoftReference.
            mWebView.getJssdkManager().registerMethodHandler(schemePath, new WebViewJsMethodCallBack(
                            new SoftReference<Activity>(mActivity), WebViewJsMethodCallBack.TYPE_DILUTION, schemePath));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 开关打开时，只允许白名单之外、配置中匹配到的域名调用其 scope 中列出的方法
     */
    private boolean isAllowCallNative(String methodName) {
        // When the h5_native_token switch is off (it defaults to on), every method is allowed.
        if (!DoorConfig.getStatus(AppContext.getContext(), "h5_native_token", true)) {
            return true;
        }
        String url = mWebView.getUrl();
        // For a non-http URL, such as a data or custom-scheme page, the client's origin URL is
        // checked instead when the client is a QuavolixWebViewClient.
        if (url != null && !url.startsWith("http") && !url.startsWith("https")
                && mWebView.getWebViewClient() instanceof QuavolixWebViewClient) {
            url = ((QuavolixWebViewClient) mWebView.getWebViewClient()).getOriginUrl();
        }
        if (!TextUtils.isEmpty(url) && !FitParamsConfig.getInstance().isWhiteListUrl(url)
                && !"about:blank".equalsIgnoreCase(url) && !url.startsWith("file://")) {
            if (url != null) {
                try {
                    Uri uri = Uri.parse(url);
                    JSONObject config = DoorConfig.getData(AppContext.getContext(), "h5_native_token");
                    if (config != null) {
                        JSONArray hostList = config.optJSONArray("list");
                        String matchedHost = "";
                        boolean isMatched = false;
                        if (hostList != null) {
                            for (int i = 0; i < hostList.length(); i++) {
                                // A host matches an entry exactly or as a dot-prefixed suffix:
                                // entry "x.y" admits "x.y" and "m.x.y" but not "zx.y"; entry
                                // ".x.y" does not admit "x.y" itself.
                                if (uri.getHost() != null && !TextUtils.isEmpty(hostList.optString(i))
                                        && (uri.getHost().equals(hostList.optString(i))
                                        || uri.getHost().endsWith(hostList.optString(i).startsWith(".")
                                        ? hostList.optString(i) : "." + hostList.optString(i)))) {
                                    matchedHost = hostList.optString(i);
                                    isMatched = true;
                                    break;
                                }
                            }
                        }
                        if (isMatched) {
                            JSONObject scope = config.optJSONObject("scope");
                            // A matched host with no scope object, or with an empty scope string,
                            // may call every method; otherwise the method must appear in its scope
                            // string.
                            if (scope == null) {
                                return true;
                            }
                            if (TextUtils.isEmpty(scope.optString(matchedHost))) {
                                return true;
                            }
                            return containsName(scope.optString(matchedHost), methodName);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A malformed URL or bad config denies the call.
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    private static boolean containsName(String list, String name) {
        // Looks for name as a whole token, where letters, digits and '_' form tokens. Example: in
        // "share,pay_v2", "share" matches at 0, but "pay" is followed by '_' and so does not
        // match. An empty name always passes.
        if (name.isEmpty()) return true;
        int from = 0;
        int idx;
        while ((idx = list.indexOf(name, from)) >= 0) {
            int end = idx + name.length();
            boolean startOk = idx == 0 || !isNameChar(list.charAt(idx - 1));
            boolean endOk = end == list.length() || !isNameChar(list.charAt(end));
            if (startOk && endOk) return true;
            // The search restarts one character past the failed hit, so a later whole-token
            // occurrence is still found.
            from = idx + 1;
        }
        return false;
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /**
     * 把 JS 调用参数编码后拼成 oblatia:// 协议交给路由打开
     */
    private class WebViewJsMethodCallBack implements IJsMethodCallBack {
        private int jumpType; // 1原来版本跳转, 2dilution版本跳转
        private String path; // h5需要跳转的path
        public static final int TYPE_JUMP = 0X01; // 框架原有版本协议跳转
        public static final int TYPE_DILUTION = 0X02; // 框架新版本协议跳转
        /**
         * Null when the two-argument constructor is used, in which case no activity or web view is
         * passed to the route.
         */
        private SoftReference<Activity> mActivitySoft;

        public WebViewJsMethodCallBack(int type, String path) {
            this.jumpType = type;
            this.path = path;
        }

        public WebViewJsMethodCallBack(SoftReference<Activity> activitySoft, int type, String path) {
            this.jumpType = type;
            this.path = path;
            this.mActivitySoft = activitySoft;
        }

        @Override
        public JSONObject onResult(JSONObject params) {
            try {
                // The caller's params object is changed in place, with the marker added.
                params.put("isFromWebView", 1);
                if (jumpType == TYPE_JUMP) {
                    LogUtil.d(TAG, "执行方法跳转：" + path + "==>:" + params.toString());

                    String paramsStr = new String(Base64Util.encode(params.toString().getBytes()));
                    // The path field is normalized in place, so later calls already see "/share".
                    path = path.startsWith("/") ? path : "/" + path;
                    String p = "oblatia://" + path + "?params=" + paramsStr;

                    HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                    if (mActivitySoft != null && mActivitySoft.get() != null) {
                        // The soft reference only decides whether to add extras; the values added
                        // are the outer mActivity and mWebView fields.
                        mHashMap.put("activity", mActivity);
                        mHashMap.put("webview", mWebView);
                    }
                    UiInterpreter.getInstance().open(p, (HashMap<String, Object>) null, mHashMap);
                } else {
                    LogUtil.d(TAG, "执行Dilution跳转：" + path + "==>:" + params.toString());
                    String paramsStr = new String(Base64Util.encode(params.toString().getBytes()));
                    path = path.startsWith("/") ? path : "/" + path;
                    String p = "oblatia://" + path + "?params=" + paramsStr;
                    HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                    if (mActivitySoft != null && mActivitySoft.get() != null) {
                        mHashMap.put("activity", mActivity);
                        mHashMap.put("webview", mWebView);
                    }
                    UiInterpreter.getInstance().open(p, (HashMap<String, Object>) null, mHashMap);

                }

            } catch (Exception ex) {
                // Failures, such as null params, are only printed; onResult returns null in every
                // case.
                ex.printStackTrace();
            }
            return null;
        }
    }
}
