/*
 * Loads an HTML template from a module directory into a CustomWebView, then fetches the page's
 * data over HTTP on a background task and injects it as a JavaScript URL. loadWebModule reads the
 * mywtb_name parameter, looks up the module config, and picks the template file, preferring a
 * saved "-cache.html" copy. It posts loadDataWithBaseURL to the view's thread, then calls
 * loadWebModuleApi. loadWebModuleApi stores the last API, key and query in public fields so
 * reloadApi can repeat the request, and writes successful bodies to ConfigStore under the key.
 * saveHtml registers a WebModuleJS bridge that writes the live DOM to that "-cache.html" path,
 * which later loads then prefer.
 */
package com.oblatia.framework.ui.webview.module;

import android.content.Context;
import android.net.Uri;

import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.framework.ui.webview.util.WebViewJSUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

/**
 * WebModule 定义逻辑，保证尽量的只回调一次webview进行数据填充
 *
 */
@Deprecated
public class WebModule {
    /**
     * Set by loadWebModuleApi and read back by reloadApi; mCurrentHtmlDataPath is set on
     * loadWebModule's background task and read by saveHtml.
     */
    public String mCurrentAPI;
    public String mCurrentHtmlDataPath;
    public String mQuery;
    public String mApiKey;
    public WebModuleJS mWebModuleJS=new WebModuleJS();

    /**
     * Repeats the last request from the stored fields with isByUrl true, so cached data is not
     * read first and a "{}" payload is still injected when the fetch fails.
     */
    public void reloadApi(Context context,CustomWebView webview){
        if (mCurrentAPI == null) return;
        loadWebModuleApi(context,webview,mApiKey,mCurrentAPI,mQuery,true);
    }

    public void saveHtml(CustomWebView webview){
        // The target path comes from the last loadWebModule, so the saved copy sits next to the
        // template it replaces.
        mWebModuleJS.setFile(mCurrentHtmlDataPath+"-cache.html");
        // Removing before adding keeps a single HTMLOUT bridge however many times this runs; the
        // javascript URL then hands the full outerHTML to processHTML.
        webview.removeJavascriptInterface("HTMLOUT");
        webview.addJavascriptInterface(mWebModuleJS, "HTMLOUT");
        webview.loadUrl("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);");
    }

    public void loadWebModuleApi(final Context context, final CustomWebView webView,final  String api, final String api_orgin, final String query,final boolean isByUrl){
        mCurrentAPI=api_orgin;
        mQuery=query;
        mApiKey=api;

        // The task id is just the current time in milliseconds.
        TaskManager.getInstance().submit(String.valueOf(System.currentTimeMillis()), new Runnable() {
            @Override
            public void run() {
                try {
                    String jsString=null;
                    if(!isByUrl) {
                        String data = ConfigStore.readCache(api, context);
                        if (data != null) {
                            WebViewJSUtil.getLoadDataJsString(data, WebModuleUtils.gernateWebInfoData(true,0));
                        }
                    }
                    Uri orgin_api =  Uri.parse(HostConfig.applyHostMapping(api_orgin));
                    String orgin_api_path_query=null;
                    String host = orgin_api.getScheme()+"://"+orgin_api.getHost();
                    if (!StringUtils.isEmpty(orgin_api.getPath()))
                        orgin_api_path_query=orgin_api.getPath();
                    // The API URL keeps its own query; query is appended unless the URL already
                    // ends with it.
                    String orgin_api_query = orgin_api.getEncodedQuery();
                    // If the encoded query is "a=1&b=2" and query is "b=2", nothing is appended,
                    // which stops loadWebModule's own query from being added twice.
                    if (!StringUtils.isEmpty(query) && (orgin_api_query == null || !orgin_api_query.endsWith(query)))
                        orgin_api_query = StringUtils.isEmpty(orgin_api_query) ? query : orgin_api_query + "&" + query;
                    if (!StringUtils.isEmpty(orgin_api_query)){
                        orgin_api_path_query=(orgin_api_path_query==null?"":orgin_api_path_query)+"?"+orgin_api_query;
                    }
                    // The path is passed as a relative URL to a client built on host, so the
                    // leading slash is removed.
                    if (StringUtils.startsWith(orgin_api_path_query, "/"))
                        orgin_api_path_query=orgin_api_path_query.substring(1,orgin_api_path_query.length());

                    int errorCode=0;
                    LogUtil.log("webviewmodule","loadapi start"+ System.currentTimeMillis());
                    try {

                        ApiResponse response = MountainClient.createInstance(host, null).newRequest()
                                .method("GET").url(orgin_api_path_query).build().execute();
                        if (response!=null){
                            // errorCode holds the HTTP status, so statuses outside 200 to 399
                            // reach the page unchanged, and -1 is used when the request throws.
                            errorCode = response.getResponse().getCode();
                            // Statuses 200 through 399 count as success; the body is cached under
                            // api and errorCode is reset to 0 for the page.
                            if (errorCode>=200&&errorCode<400){
                                jsString = response.getBody();
                                ConfigStore.writeCache(api, jsString, context);
                                errorCode=0;
                            }
                        }
                    } catch (Exception e) {
                        errorCode=-1;
                        e.printStackTrace();
                    }
                    LogUtil.log("webviewmodule","loadapi end"+System.currentTimeMillis());
                    LogUtil.log("webviewmodule","loadurl start"+System.currentTimeMillis());
                    // A body is wrapped with web info built from errorCode; with no body, only the
                    // isByUrl path still injects an empty "{}" object, so otherwise the page
                    // receives nothing.
                    if (jsString!=null){

                        jsString = WebViewJSUtil.getLoadDataJsString(jsString, WebModuleUtils.gernateWebInfoData(false, errorCode));
                    }else if (isByUrl){
                        jsString = WebViewJSUtil.getLoadDataJsString("{}", WebModuleUtils.gernateWebInfoData(false, errorCode));
                    }
                    if (jsString!=null){
                        final String loadJs = jsString;
                        // loadUrl is posted so it runs on the WebView's thread rather than on this
                        // background task.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(loadJs);
                            }
                        });
                    }
                    LogUtil.log("webviewmodule","loadurl end"+System.currentTimeMillis());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * 通过webmodule加载模板
     * mywtb_name 配置文件中模板的key
     * @param context
     * @param webView
     * @param url
     */
    @Deprecated
    public boolean loadWebModule(final Context context, final CustomWebView webView, final String url){
        LogUtil.log("webviewmodule","loadWebModule start"+System.currentTimeMillis());
        try {
            final Uri uri = Uri.parse(url);
            final String modulename = uri.getQueryParameter("mywtb_name");
            if (!StringUtils.isEmpty(modulename)) {
                final String fullmodulename=StringUtils.join("mywtb_name=",modulename);
                final String config = WebModuleUtils.getInstance().getConfig(context, fullmodulename);
                if (!StringUtils.isEmpty(config)) {
                    String nocode_path = uri.getPath();
                    if (StringUtils.startsWith(nocode_path, "/")) {
                        nocode_path = nocode_path.substring(1, nocode_path.length());
                    }
                    final JSONObject moduleJson = new JSONObject(config).optJSONObject(nocode_path);
                    if (moduleJson == null) return false;
                    TaskManager.getInstance().submit(String.valueOf(System.currentTimeMillis()), new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String dir = WebModuleUtils.getInstance().getWebModuleDir(context, fullmodulename);
                                String index = moduleJson.optString("index");
                                File part = new File(dir + File.separator + index);
                                // The template is the config's "index" file inside the module
                                // directory; an existing "-cache.html" written by saveHtml is
                                // loaded instead.
                                mCurrentHtmlDataPath = dir + File.separator + index;
                                File modifyPart=new File(mCurrentHtmlDataPath+"-cache.html");
                                boolean modifyExists = modifyPart.exists();
                                if (modifyExists){
                                    part=modifyPart;
                                }
                                // The source is closed in finally so the file handle is released
                                // even if reading fails.
                                BufferedSource source = Okio.buffer(Okio.source(part));
                                String content;
                                try {
                                    content = source.readUtf8();
                                } finally {
                                    source.close();
                                }
                                if (content == null) return;
                                String api = moduleJson.optString("api");
                                String query = uri.getEncodedQuery();
                                String realUrl=null;
                                String queryFileOnly = uri.getQueryParameter("mywtb_fileonly");
                                if (StringUtils.contains(queryFileOnly,"1")){
                                    realUrl = "file://" + uri.getHost() + part.getAbsolutePath();
                                    if (!StringUtils.isEmpty(uri.getQuery())) {
                                        realUrl += "?" + query;
                                    }
                                    if (StringUtils.contains(realUrl, "?")) {
                                        realUrl += "&mywtb_loading=1";
                                    } else {
                                        realUrl += "?mywtb_loading=1";
                                    }
                                }else {
                                    realUrl = url;
                                    if (StringUtils.contains(realUrl, "?")) {
                                        realUrl += "&mywtb_loading=1";
                                    } else {
                                        realUrl += "?mywtb_loading=1";
                                    }
                                }
                                if (StringUtils.contains(api, "?")) {
                                    api += "&" + query;
                                } else {
                                    api += "?" + query;
                                }
                                LogUtil.log("webviewmodule","loadDataWithBaseURL statrt"+System.currentTimeMillis());
                                final String baseUrl = realUrl;
                                final String html = content;
                                // The template is posted before the API call starts, so the page
                                // renders while its data is fetched.
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
                                    }
                                });
                                LogUtil.log("webviewmodule","loadDataWithBaseURL end"+System.currentTimeMillis());
                                // Cache key for the API data, for example
                                // "mywtb_name=shop/a/b.html".
                                String fullModuleApi = fullmodulename + uri.getPath();
                                // modifyExists becomes isByUrl: when a saved copy is shown, stored
                                // API data is not read first and the fallback "{}" is injected on
                                // failure.
                                loadWebModuleApi(context, webView, fullModuleApi, api, query,modifyExists);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                    return true;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;

    }
}
