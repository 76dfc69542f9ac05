/*
 * Keeps a registry of JS method names and their IJsMethodCallBack handlers, plus a separate map
 * from event names to JSON objects. Before a name is stored or looked up, one leading "/" is
 * dropped, so "/share" and "share" reach the same entry. registerMethodHandler removes matching
 * entries before adding a new one, and getJsMethodCallBack and getJssdkModelByMethodName find
 * handlers by scanning the list. Each method catches its own exceptions, prints them and returns a
 * default value instead.
 */
package com.oblatia.framework.ui.webview.jssdk;

import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * webView js Helper
 */
@Deprecated
public class JsSdkHelper {
    private final String TAG = "JsSdkHelper";

    /**
     * Scanned linearly; lookups return the first model whose name matches.
     */
    private List<JssdkModel> mRegistedList = new ArrayList<>();

    /**
     * Maps event names to JSON objects, kept apart from the method registry.
     */
    private HashMap<String, JSONObject> mEventHashMap = new HashMap<>();

    /**
     * Removes every model with the normalised name, using Iterator.remove to delete during the
     * scan; returns false on every path.
     */
    private boolean removeMethodIfRegiested(String mehtodName) {
        try {
            if (mRegistedList == null || mRegistedList.size() == 0)
                return false;
            // 去除后面的 注册的时候 除去 "/"
            if (mehtodName.startsWith("/")) {
                // Drops only the first character: "/share" becomes "share", but "//share" becomes
                // "/share".
                mehtodName = mehtodName.substring(mehtodName.indexOf("/") + 1);
            }
            Iterator<JssdkModel> it = mRegistedList.iterator();
            while (it.hasNext()) {
                JssdkModel model = it.next();
                if (model.getMethodName() != null && model.getMethodName().equals(mehtodName))
                    it.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 根据JS方法名得到 model
     */
    public JssdkModel getJssdkModelByMethodName(String mehtodName) {
        try {
            // An empty registry or a null name gives null without scanning.
            if (mRegistedList == null || mRegistedList.size() == 0 || mehtodName == null) return null;
            if (mehtodName.startsWith("/")) {
                mehtodName = mehtodName.substring(mehtodName.indexOf("/") + 1);
            }
            for (JssdkModel model : mRegistedList) {
                if (model.getMethodName() != null && model.getMethodName().equals(mehtodName))
                    return model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 注册JS method
     */
    public void registerMethodHandler(String mehtodName, IJsMethodCallBack callBack) {
        try {
            // An empty name or a null callback is ignored.
            if (StringUtils.isEmpty(mehtodName) || callBack == null) return;
            //去除双“//”
            if (mehtodName.startsWith("/")) {
                mehtodName = mehtodName.substring(mehtodName.indexOf("/") + 1);
            }
            LogUtil.log(TAG, "注册JS方法：" + mehtodName);
            // Removing first makes re-registering a name replace its handler, instead of leaving
            // the old entry to win the first-match lookup.
            removeMethodIfRegiested(mehtodName);
            JssdkModel model = new JssdkModel();
            model.setMethodName(mehtodName);
            model.setOnJsMethodCallBack(callBack);
            mRegistedList.add(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegisterMethodHandler(String mehtodName) {
        try {
            if (StringUtils.isEmpty(mehtodName)) return;
            //去除双“//”
            if (mehtodName.startsWith("/")) {
                mehtodName = mehtodName.substring(mehtodName.indexOf("/") + 1);
            }
            removeMethodIfRegiested(mehtodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IJsMethodCallBack getJsMethodCallBack(String mehtodName) {
        try {
            if (StringUtils.isEmpty(mehtodName)) return null;
            if (mehtodName.startsWith("/")) {
                mehtodName = mehtodName.substring(mehtodName.indexOf("/") + 1);
            }
            // Returns null when no model matches.
            JssdkModel model = getJssdkModelByMethodName(mehtodName);
            if (model != null) {
                return model.getOnJsMethodCallBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //已废弃
    @Deprecated
    public int getJssdkCallbackId(String methodName) {
        try {
            if (StringUtils.isEmpty(methodName)) return 0;
            // 去除双“//” 如 本地要判断有没有注册这个 method
            if (methodName.startsWith("/")) {
                methodName = methodName.substring(methodName.indexOf("/") + 1);
            }
            JssdkModel model = getJssdkModelByMethodName(methodName);
            // 0 stands for not registered, and also for an empty name or a caught exception.
            if (model != null) return model.getCallbackId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 已废弃
     */
    @Deprecated
    public void registerEvent(String method, JSONObject jsonObject) {
        try {
            // A later call with the same method replaces the stored object.
            mEventHashMap.put(method, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void unRegisterEvent(String method) {
        try {
            mEventHashMap.remove(method);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public JSONObject isEventRegistered(String method) {
        // Null returns null up front; otherwise this gives the stored object, or null when none is
        // stored.
        if (method == null) {
            return null;
        }
        try {
            return mEventHashMap.get(method);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
