/*
 * Carries messages between H5 pages in a WebView and native listeners. Calls from a page enter
 * through dispatchWait or dispatchListener, which cut the method name out of the path and parse
 * the payload. doCallBack and dispatchEvent then wrap the payload as a callback or event JSON
 * object. When a WebView is given and loadJSBridgeFinish is set, they inject that object through
 * handleMessageFromNative(WebView, JSONObject), and they pass its string form to the RN recorders,
 * the flat callback list and the path-keyed callbacks, in that order. The collections and flags
 * are shared through the object getInstance returns, and doCallBack and dispatchEvent deliver on
 * the main thread.
 */
package com.oblatia.framework.ui.webview;

import android.os.Handler;
import android.os.Looper;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.common.EventRecorder;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OblaTiaJSBridgeUtil {
    private static final String TAG = "OblaTiaJSBridgeUtil";
    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static OblaTiaJSBridgeUtil instance;
    /**
     * Starts true; while false, doCallBack, dispatchEvent and
     * handleMessageFromNativeForReceiveEvent skip the JavaScript injection, though doCallBack and
     * dispatchEvent still notify native listeners.
     */
    private boolean loadJSBridgeFinish = true;
    /**
     * Flat listener list that receives every payload from doCallBack and dispatchEvent, whatever
     * the method or event name.
     */
    private List<ResultCallback> mCallback2s;
    /**
     * Keyed by event path; int paths become keys through "" + n, so 5 and "5" share one list.
     */
    private HashMap<String, List<ResultCallback>> mHashMap; // js 回调管理
    private HashMap<String, List<EventRecorder>> mHashMapRN; // RN 回调管理
    // 禁用WebView优化
    private boolean disableWebViewOpt = false;
    public OblaTiaJSBridgeUtil() {
        mCallback2s = new ArrayList<>();
        mHashMap = new HashMap<>();
        mHashMapRN = new HashMap<>();

        // Read once here, defaulting to false; when true, handleMessageFromNative(WebView,
        // JSONObject) injects through loadUrl instead of evaluateJavascript.
        disableWebViewOpt = DoorConfig.getStatus(AppContext.getContext(), "disableWebViewOpt", false);
    }

    /**
     * Creates the shared instance lazily; later calls return the same object.
     */
    public static OblaTiaJSBridgeUtil getInstance() {
        if (instance == null) {
            instance = new OblaTiaJSBridgeUtil();
        }
        return instance;
    }

    public boolean isLoadJSBridgeFinish() {
        return loadJSBridgeFinish;
    }

    public void setLoadJSBridgeFinish(boolean loadJSBridgeFinish) {
        this.loadJSBridgeFinish = loadJSBridgeFinish;
    }

    /**
     * 处理 h5 对原生的调用
     */
    @Deprecated
    public void dispatchWait(CustomWebView webView, String path, String info) {
        try {
            LogUtil.log(TAG, "dispatchWait path:  " + path + " ; info:  " + info + ";webView.hashCode:" + (webView == null ? 0 : webView.hashCode()));
            // The method name is the path without its leading slash, e.g. "/share" gives "share",
            // and " share " gives "share" after trimming.
            String methodName = path.trim();
            if (path.startsWith("/")) {
                int idx = path.indexOf("/");
                methodName = path.substring(idx + 1);
            }
            JSONObject jsonObject = null;
            // The payload becomes a JSONObject if info parses as one, else an Integer if it parses
            // as an int, else the raw string: "{"a":1}" gives an object, "42" gives 42, "abc"
            // stays "abc", and empty or null info fails both parses and is passed on as it is.
            int number = -1;
            int callback_id = 0;
            boolean isJson = false;
            boolean isNumbere = false;
            if (!StringUtils.isEmpty(info)) {
                try {
                    jsonObject = new JSONObject(info);
                    isJson = true;
                } catch (Exception e) {
                }
            }
            if (!isJson) {
                try {
                    number = Integer.parseInt(info);
                    isNumbere = true;
                } catch (Exception e) {
                }
            }
            if (webView != null) {
                // The callback id comes from the page's JSSDK helper for this method name; without
                // a WebView it stays 0.
                callback_id = webView.getJssdkHelper().getJssdkCallbackId(methodName);
            }
            // Routed through handleMessageFromNative so the reply is built and sent on the main
            // thread.
            handleMessageFromNative(webView, methodName, callback_id, isJson ? jsonObject : (isNumbere ? number : info));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void dispatchListener(WebView webView, String path, String info) {
        try {
            LogUtil.log("OblaTiaJSBridgeUtil-WebModule", "dispatchListener path:  " + path + " ; info:  " + info + ";webView.hashCode:" + (webView == null ? 0 : webView.hashCode()));
            String methodName = path.trim();
            if (path.startsWith("/")) {
                int idx = path.indexOf("/");
                methodName = path.substring(idx + 1);
            }
            // Unlike dispatchWait, info must be a JSON object: empty info sends an empty object,
            // while text that isn't JSON throws and the catch below drops the event.
            JSONObject jsonObject = new JSONObject();
            if (!StringUtils.isEmpty(info)) {
                jsonObject = new JSONObject(info);
            }
            // dispatchEvent posts to the main thread, so the event goes out after this method
            // returns.
            dispatchEvent(webView, methodName, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*方法原生回调*/
    public void handleMessageFromNative(final WebView webView, final String methodName, final int callback_id, final Object jsonData) {
        try {
            // On the main thread the callback runs before this method returns; from any other
            // thread it is posted and runs later.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                doCallBack(webView, methodName, callback_id, jsonData);
            } else {// 子线程切换为主线程
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        doCallBack(webView, methodName, callback_id, jsonData);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doCallBack(WebView webView, String methodName, int callback_id, Object jsonData) {
        try {
            // Message shape: {"type":"callback","methodName":..,"callback_id":..,"data":..}, where
            // data is left out when jsonData is null.
            JSONObject messageJSONObject = new JSONObject();
            messageJSONObject.put("type", "callback");
            messageJSONObject.put("methodName", methodName);
            messageJSONObject.put("callback_id", callback_id);
            if (jsonData != null) {
                messageJSONObject.put("data", jsonData);
            }
            if (webView != null && isLoadJSBridgeFinish()) {
                // JavaScript is switched on before every injection, since the injected script
                // cannot run without it.
                webView.getSettings().setJavaScriptEnabled(true);
                handleMessageFromNative(webView, messageJSONObject);
            }
            // A null jsonData is passed on as null, so native listeners still receive it.
            String data = jsonData == null ? null : jsonData.toString();
            // Native listeners get the string form, e.g. an Integer payload 42 arrives as "42"; RN
            // recorders come first, then the flat list, then the path-keyed lists.
            invokeCallBackRN(methodName, data);
            invokeCallBack(data);
            invokeCallBackBeta(data);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * native发来的回调
     */
    public void handleMessageFromNativeForReceiveEvent(final WebView webView, final JSONObject jsonObject) {

        try {
            // Always posted, even when already on the main thread, so the caller's jsonObject is
            // changed (type set to "callback") and sent later; no native listeners are notified on
            // this path.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (webView != null && isLoadJSBridgeFinish()) {
                            jsonObject.put("type", "callback");
                            handleMessageFromNative(webView, jsonObject);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*方法原生回调，必须保证界面加载后,回调才生效*/
    public void handleMessageFromNative(WebView webView, JSONObject jsonObject) {
        // webView must not be null here; callers in this class check it first. The script waits
        // one setTimeout turn and then calls window.OblaTiaJSBridge.handleMessageFromNative with
        // the JSON written inline as a JavaScript literal. If the bridge isn't there yet, it waits
        // for the OblaTiaJSBridgeReady event and calls it then.
        if(disableWebViewOpt) {
            // % is escaped to %25 only on this path, because a javascript: URL given to loadUrl is
            // percent-decoded, while evaluateJavascript takes the source as is.
            webView.loadUrl("javascript:setTimeout(function(){var func=function(){var result=" + jsonObject.toString().replace("%", "%25") + ";window.OblaTiaJSBridge.handleMessageFromNative(result)};if(window.OblaTiaJSBridge){func()}else{window.addEventListener(\"OblaTiaJSBridgeReady\",function(){setTimeout(func,0)},false)}},0);");
        }else {
            webView.evaluateJavascript("javascript:setTimeout(function(){var func=function(){var result=" + jsonObject.toString() + ";window.OblaTiaJSBridge.handleMessageFromNative(result)};if(window.OblaTiaJSBridge){func()}else{window.addEventListener(\"OblaTiaJSBridgeReady\",function(){setTimeout(func,0)},false)}},0);", null);
        }
    }

    /**
     * 原生发来的通知（侧向）
     */
    public void dispatchEvent(final WebView webView, final String eventName, final Object jsonObject) {
        try {
            // Always posted to the main thread, even from the main thread, so events go out after
            // the caller returns and in the order they were posted.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Message shape: {"type":"event","eventName":..,"data":..}, with data left
                        // out when jsonObject is null.
                        JSONObject messageJSONObject = new JSONObject();
                        messageJSONObject.put("type", "event");
                        messageJSONObject.put("eventName", eventName);
                        if (jsonObject != null) {
                            messageJSONObject.put("data", jsonObject);
                        }
                        if (webView != null && isLoadJSBridgeFinish()) {
                            webView.getSettings().setJavaScriptEnabled(true);
                            handleMessageFromNative(webView, messageJSONObject);
                        }
                        // A null jsonObject is passed on as null, so native listeners are still
                        // reached.
                        String data = jsonObject == null ? null : jsonObject.toString();
                        // Same fan-out as doCallBack: RN recorders with the event name, then the
                        // flat list, then every path-keyed callback.
                        invokeCallBackRN(eventName, data);
                        invokeCallBack(data);
                        invokeCallBackBeta(data);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册js事件监听
     *
     * @deprecated 使用MeiYouJSBridgeUtil.registerCallBack(eventName, ResultCallback callback)代替
     */
    @Deprecated
    public void registerCallBack(ResultCallback callback) {
        // Nulls and callbacks already in the list (by equals) are ignored, so each callback is
        // registered once.
        if (callback != null && !mCallback2s.contains(callback)) {
            mCallback2s.add(callback);
        }
    }

    /**
     * 注销js事件监听
     *
     * @deprecated 使用MeiYouJSBridgeUtil.unRegisterCallBack(eventName, ResultCallback callback)代替
     */
    @Deprecated
    public void unRegisterCallBack(ResultCallback callback) {
        if (callback != null) {
            // Removes only the first entry identical to callback. Returning right after remove
            // stops the for-each from going on over a list it just changed, which would throw
            // ConcurrentModificationException.
            for (ResultCallback tmp : mCallback2s) {
                if (tmp == callback) {
                    mCallback2s.remove(tmp);
                    return;
                }
            }
        }
    }

    /**
     * js事件执行
     */
    @Deprecated
    final void invokeCallBack(Object data) {
        try {
            // The loop runs over a copy, so a callback may add or remove callbacks from inside
            // onResult without the remaining callbacks being skipped.
            for (ResultCallback callback : new ArrayList<>(mCallback2s)) {
                // Null entries are skipped, and an exception from one callback is printed without
                // stopping the rest.
                if (callback != null) {
                    try {
                        callback.onResult(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册js事件监听
     */
    @Deprecated
    public void registerCallBack(int eventPath, ResultCallback callback) {
        // An int path becomes its decimal string, e.g. 5 becomes "5", the same key as
        // registerCallBack("5", callback).
        registerCallBack("" + eventPath, callback);
    }

    /**
     * 注销js事件监听
     */
    @Deprecated
    public void unRegisterCallBack(int eventPath) {
        unRegisterCallBack("" + eventPath);
    }

    /**
     * 注册js事件监听
     */
    @Deprecated
    public void registerCallBack(String eventPath, ResultCallback callback) {
        try {
            // Empty paths are ignored; the callback itself is added without null or duplicate
            // checks, so registering it twice makes it fire twice from invokeCallBackBeta.
            if (StringUtils.isEmpty(eventPath)) {
                return;
            }
            if (mHashMap.containsKey(eventPath)) {
                List<ResultCallback> callbacks = mHashMap.get(eventPath);
                callbacks.add(callback);
            } else {
                List<ResultCallback> callbacks = new ArrayList<ResultCallback>();
                callbacks.add(callback);
                mHashMap.put(eventPath, callbacks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销js事件监听
     */
    @Deprecated
    public void unRegisterCallBack(String eventPath) {
        try {
            if (StringUtils.isEmpty(eventPath)) {
                return;
            }
            // Drops every callback under this path at once.
            if (mHashMap.containsKey(eventPath)) {
                mHashMap.remove(eventPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销js事件监听
     */
    @Deprecated
    public void unRegisterCallBack(int eventPath, ResultCallback callback) {
        unRegisterCallBack("" + eventPath, callback);
    }

    /**
     * 注销js事件监听
     */
    @Deprecated
    public void unRegisterCallBack(String eventPath, ResultCallback callback) {
        try {
            // A callback is matched by hashCode rather than identity, and only the first match is
            // removed; the return after remove stops the for-each from going on over the changed
            // list. The key stays in the map even when its list becomes empty.
            if (StringUtils.isEmpty(eventPath) || callback == null) {
                return;
            }
            if (mHashMap.containsKey(eventPath)) {
                List<ResultCallback> callbacks = mHashMap.get(eventPath);
                for (ResultCallback tmp : callbacks) {
                    if (tmp.hashCode() == callback.hashCode()) {
                        callbacks.remove(tmp);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * js事件执行
     */
    @Deprecated
    public void invokeCallBackBeta(Object data) {
        try {
            // Iterates copies of the entry set and of each list, so callbacks may register or
            // unregister during onResult. Every callback under every path receives data; the key
            // is not compared with any name.
            for (Map.Entry<String, List<ResultCallback>> entry : new ArrayList<>(mHashMap.entrySet())) {
                List<ResultCallback> callbacks = entry.getValue();
                for (ResultCallback callback : new ArrayList<>(callbacks)) {
                    if (callback != null) {
                        try {
                            callback.onResult(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册RN 回调
     */
    public void registerRNCallBack(String eventPath, EventRecorder eventRecorder) {
        try {
            // Same rules as registerCallBack(String, ResultCallback): empty paths are ignored, and
            // recorders are appended without null or duplicate checks.
            if (StringUtils.isEmpty(eventPath)) {
                return;
            }
            if (mHashMapRN.containsKey(eventPath)) {
                List<EventRecorder> recorders = mHashMapRN.get(eventPath);
                recorders.add(eventRecorder);
            } else {
                List<EventRecorder> recorders = new ArrayList<EventRecorder>();
                recorders.add(eventRecorder);
                mHashMapRN.put(eventPath, recorders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除RN 回调
     */
    public void unRegisterCallBackRN(String eventName) {
        try {
            if (StringUtils.isEmpty(eventName)) {
                return;
            }
            // Removes every recorder registered under this name.
            if (mHashMapRN.containsKey(eventName)) {
                mHashMapRN.remove(eventName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发RN 回调
     */
    public void invokeCallBackRN(String eventName, Object data) {
        try {
            // Every recorder under every key is called with eventName and data, and keys are not
            // compared with eventName; an exception from one recorder is printed without stopping
            // the rest.
            for (Map.Entry<String, List<EventRecorder>> entry : mHashMapRN.entrySet()) {
                List<EventRecorder> recorders = entry.getValue();
                for (EventRecorder recorder : recorders) {
                    if (recorder != null) {
                        try {
                            recorder.record(eventName, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
