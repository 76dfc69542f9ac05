/*
 * Connects a web page's JavaScript to the native app and pushes scripts into web views. Methods
 * marked @JavascriptInterface are the ones page script can call: they route to a screen, log,
 * toast, hand "next order" to a listener, or fire an HTTP request through EcoHttpManager. Each
 * inject method first looks for cached script text; only when that is empty and the URL starts
 * with "http" does it download the script with a shared, lazily created OkHttpClient. It then
 * caches the text and runs it through loadUrl("javascript:…") on the view's thread. The primary,
 * secondary and tertiary caches are static and shared by every instance, while the other two
 * caches belong to one instance.
 */
package com.oblatia.ecobase.base;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.oblatia.ecobase.http.ApiConstants;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.framework.FrameworkHelper;
import com.oblatia.framework.share.sdk.utils.FileUtils;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JSInterFace {


    /**
     * Public constant holding the bridge name; nothing in this class uses it.
     */
    public static final String JS_BRIDGE_NAME = "ecoJs";
    /**
     * Created on first use by getHttpClient and reused for every script download from this
     * instance.
     */
    private OkHttpClient httpClient;
    /**
     * Per-instance cache used only by injectSecondaryScript, separate from the static
     * cachedScriptSecondary.
     */
    private String webScriptCache;
    /**
     * Per-instance cache used only by injectTencentScript.
     */
    private String webViewScriptCache;
    /**
     * Static, so a script downloaded through one instance is reused by all instances; written by
     * injectScript when isPrimary is false.
     */
    public static String cachedScriptSecondary;
    /**
     * Shared by injectScript (isPrimary true) and injectPrimaryScript, so a script fetched by
     * either is injected by the other without a new download, even across the two web view types.
     */
    public static String cachedScriptPrimary;
    private static String cachedScriptTertiary;

    /**
     * When null, nextOrderDetail only logs.
     */
    private EcoJsListener listener;

    private String logTag = JSInterFace.class.getSimpleName();

    /**
     * Lazy creation so instances that never download a script build no client.
     */
    private OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    /**
     * Every bridge call uses this framework-wide context rather than one passed in by a caller.
     */
    public Context getContext() {
        return FrameworkHelper.getContext();
    }

    /**
     * 跳转界面
     *
     * @param jsonParams
     */
    @JavascriptInterface
    @Keep
    public void gotoNative(final String jsonParams) {
        if (TextUtils.isEmpty(jsonParams)) {
            return;
        }
        // The raw JSON string goes to the router unparsed; null or empty input is dropped above.
        UrlRouter.open(getContext(), jsonParams);
    }

    @JavascriptInterface
    @Keep
    public void print(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        LogUtils.info(logTag, "printInfo: text = " + text);
    }

    @JavascriptInterface
    @Keep
    public void toast(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastUtils.showToast(getContext(), text);
    }

    /**
     * 跳转下一张单，交给监听器处理
     */
    @JavascriptInterface
    @Keep
    public void nextOrderDetail() {
        LogUtils.info(logTag, "nextOrderDetail:JavascriptInterface ");
        if (getListener() != null) {
            // The boolean returned by the listener is ignored.
            getListener().handleNextOrder();
        }
    }

    /**
     * 调用请求接口
     */
    @JavascriptInterface
    @Keep
    public void fetchUrl(String json) {
        LogUtils.info(logTag, "printInfo:===== json = " + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString yields "" for a missing key, so a missing url ends up as BASE_URL alone,
            // and a nested params object comes back as its JSON text.
            String url = jsonObject.optString("url");
            String method = jsonObject.optString("method");
            String params = jsonObject.optString("params");
            if (TextUtils.isEmpty(method)) {
                method = "get";
            }
            // Lowercasing lets "POST" or "Post" select the POST branch; any other method, such as
            // "put", is sent as GET.
            method = method.toLowerCase();
            boolean isPost = "post".equals(method);
            JSONObject jsonObject1 = null;
            try {
                // Unparseable or empty params leave jsonObject1 null, which sends an empty POST
                // body or a GET with no parameters instead of failing the whole request.
                jsonObject1 = new JSONObject(params);
            } catch (JSONException e) {
                LogUtils.error(logTag, e);
            }
            if (!url.startsWith("http")) {
                url = ApiConstants.BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
            }
            // Called before every getInstance use, so a request made before anything else touched
            // the manager still has it set up.
            EcoHttpManager.init();
            if (isPost) {
                String unicode = "";
                if (jsonObject1 == null) {
                    unicode = "";
                } else {
                    unicode = jsonObject1.toString();
                }
                EcoHttpManager.getInstance().requestPost(getContext(), url, null, unicode);
            } else {
                Map<String, String> paramsMap = null;
                if (jsonObject1 != null) {
                    // The map is built from the original params string, and only once it has
                    // parsed as a JSON object.
                    paramsMap = FileUtils.parseMap(params);
                }
                EcoHttpManager.getInstance().requestGet(getContext(), url, paramsMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * js消息回调
     * 非主线程
     *
     * @param jsonString
     */
    @JavascriptInterface
    public void postMessage(String jsonString) {
        try {
            // Only logs the message together with the calling thread's name.
            LogUtils.debug(logTag, "postMessage:" + jsonString + "==>currentThread:" + Thread.currentThread());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有缓存的脚本直接注入，否则下载脚本，缓存后再注入
     */
    public void injectScript(final WebView webView, final boolean isPrimary, String url) {
        if (webView == null) {
            return;
        }
        // isPrimary picks which static cache to check; a cache hit runs loadUrl on the caller's
        // thread, so callers should already be on the view's UI thread.
        if (!TextUtils.isEmpty(cachedScriptPrimary) && isPrimary) {
            webView.loadUrl(String.format("javascript:%s", cachedScriptPrimary));
        } else if (!TextUtils.isEmpty(cachedScriptSecondary) && !isPrimary) {
            webView.loadUrl(String.format("javascript:%s", cachedScriptSecondary));
        } else if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
            Request request = new Request.Builder().url(url).build();
            getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // A non-success response leaves the cache empty, so the next call downloads
                    // again; a network failure in onFailure has the same effect.
                    if (!response.isSuccessful()) { response.close(); return; }
                    final String result = response.body().string();
                    // The text is cached even when empty; an empty cache still counts as a miss on
                    // the next call.
                    if (isPrimary) {
                        cachedScriptPrimary = result;
                    } else {
                        cachedScriptSecondary = result;
                    }
                    if (webView == null || TextUtils.isEmpty(result)) {
                        return;
                    }
                    // OkHttp delivers this callback on a background thread, and WebView calls must
                    // run on the view's thread, so injection is posted to it.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(String.format("javascript:%s", result));
                        }
                    });
                }
            });
        }
    }

    public void injectSecondaryScript(final WebView webView, String url) {

        if (webView == null) {
            return;
        }
        // Only this method's own cache counts, so a script cached by injectScript is not reused
        // here.
        if (!TextUtils.isEmpty(webScriptCache)) {
            webView.loadUrl(String.format("javascript:%s", webScriptCache));
        } else if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
            Request request = new Request.Builder().url(url).build();
            getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (!response.isSuccessful()) { response.close(); return; }
                    final String result = response.body().string();
                    // Stored per instance, so a new JSInterFace instance downloads this script
                    // again.
                    webScriptCache = result;
                    if (webView == null || TextUtils.isEmpty(result)) {
                        return;
                    }
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(String.format("javascript:%s", result));
                        }
                    });
                }
            });
        }
    }

    public void injectTencentScript(final com.tencent.smtt.sdk.WebView webView, String url) {
        if (webView == null) {
            return;
        }
        // Works like injectSecondaryScript but for the alternate WebView class, with its own
        // per-instance cache.
        if (!TextUtils.isEmpty(webViewScriptCache)) {
            webView.loadUrl(String.format("javascript:%s", webViewScriptCache));
        } else if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
            Request request = new Request.Builder().url(url).build();
            getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (!response.isSuccessful()) { response.close(); return; }
                    final String result = response.body().string();
                    webViewScriptCache = result;
                    if (webView == null || TextUtils.isEmpty(result)) {
                        return;
                    }
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(String.format("javascript:%s", result));
                        }
                    });
                }
            });
        }
    }

    public void injectPrimaryScript(final com.tencent.smtt.sdk.WebView webView, String url) {
        if (webView == null) {
            return;
        }
        // Same flow as injectScript with isPrimary true, against the same static cache.
        if (!TextUtils.isEmpty(cachedScriptPrimary)) {
            webView.loadUrl(String.format("javascript:%s", cachedScriptPrimary));
        } else if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
            Request request = new Request.Builder().url(url).build();
            getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (!response.isSuccessful()) { response.close(); return; }
                    final String result = response.body().string();
                    cachedScriptPrimary = result;
                    if (webView == null || TextUtils.isEmpty(result)) {
                        return;
                    }
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(String.format("javascript:%s", result));
                        }
                    });
                }
            });
        }
    }

    public void injectTertiaryScript(final com.tencent.smtt.sdk.WebView webView, String url) {
        if (webView == null) {
            return;
        }
        // The static cache keeps this script across instances; it is private, so only this method
        // reads or writes it.
        if (!TextUtils.isEmpty(cachedScriptTertiary)) {
            webView.loadUrl(String.format("javascript:%s", cachedScriptTertiary));
        } else if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
            Request request = new Request.Builder().url(url).build();
            getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (!response.isSuccessful()) { response.close(); return; }
                    final String result = response.body().string();
                    cachedScriptTertiary = result;
                    if (webView == null || TextUtils.isEmpty(result)) {
                        return;
                    }
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(String.format("javascript:%s", result));
                        }
                    });
                }
            });
        }
    }

    public EcoJsListener getListener() {
        return listener;
    }

    public void setListener(EcoJsListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the page's "next order" request from nextOrderDetail.
     */
    public interface EcoJsListener {
        boolean handleNextOrder();
    }

    /** Runs the page script (none: nothing) in the page the web view shows. */
    public void injectJs(com.tencent.smtt.sdk.WebView webView, String js) {
        // No cache or download here: the given text runs as is, right away on the calling thread.
        if (webView != null && !TextUtils.isEmpty(js)) {
            webView.loadUrl("javascript:" + js);
        }
    }
}
