package com.oblatia.framework.ui.webview.jssdk;

import org.json.JSONObject;

/**
 * Native handler of a js method that a page calls by name (registered with
 * JsSdkHelper.registerMethodHandler); gets the call's json data.
 */
public interface IJsMethodCallBack {
    JSONObject onResult(JSONObject params);
}
