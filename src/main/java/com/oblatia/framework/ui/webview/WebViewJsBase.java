/*
 * Gives JS-bridge handlers two helpers over a JSON message string. One pulls out the message's
 * "payload" object; the other answers the page by calling its recv_native function with the
 * message id and a result object.
 */
package com.oblatia.framework.ui.webview;

import com.oblatia.sdk.core.LogUtil;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class WebViewJsBase {
    private static final String TAG = "WebViewJsBase";

    /**
     * The url argument is parsed as JSON text, not as a URL. Returns its "payload" object, or a
     * new empty object when that key is absent or parsing fails, so callers never get null.
     */
    protected JSONObject getPayload(String url) {
        JSONObject result = null;
        try {
            JSONObject object = new JSONObject(url);
            result = object.optJSONObject("payload");
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    protected void handleJsBack(WebView webView, String url, String data, int code, String message) {
        try {
            JSONObject object = new JSONObject(url);
            String id = object.optString("id");
            // Example: data "x", code 0 and message "ok" give
            // {"data":"x","code":0,"message":"ok"}. A missing id becomes "" through optString, and
            // any exception is printed with no JS call made.
            JSONObject object1 = new JSONObject();
            object1.put("data", data);
            object1.put("code", code);
            object1.put("message", message);
            String result = object1.toString();
            LogUtil.i(TAG, "==》result:" + result);
            // id is quoted as a JS string literal so it cannot break out of the call
            webView.loadUrl("javascript:recv_native(" + JSONObject.quote(id) + "," + result.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
