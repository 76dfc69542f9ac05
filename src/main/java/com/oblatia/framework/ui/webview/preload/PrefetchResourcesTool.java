/*
 * Prefetches web and RN page resources into the WebView cache so later page loads can be served
 * from it. HTML pages are fetched with Jsoup and their script and stylesheet URLs collected, or a
 * remote endpoint returns resource lists per target URL; both paths end in downloadAllResources,
 * which checks mDownloadedSet and the cache manager before downloading each URL. prefetchUri
 * routes an app URI either to RN page prefetch, matched against a fixed list of path tags, or back
 * to HTML parsing or web module preload. The static mEverPrefetchList holds both HTML URLs and RN
 * paths, so each is attempted once per process; only RN paths are removed again on failure.
 */
package com.oblatia.framework.ui.webview.preload;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.oblatia.app.common.door.DoorHttpClient;
import com.oblatia.app.common.door.DoorPreference;
import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.HttpParamsEncoder;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.framework.ui.producer.ReactPageContract;
import com.oblatia.framework.ui.protocol.RnProtocol;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.framework.ui.webview.cache.WebViewCacheManager;
import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Singleton that warms the WebView resource cache ahead of navigation: it parses HTML pages for
 * their scripts and stylesheets, asks the prefetch endpoint for resource lists, and starts RN page
 * prefetch. The dedup sets are plain HashSets shared across threads; the prefetch and download
 * sets are accessed while holding the set's own lock.
 */
public class PrefetchResourcesTool extends FrameworkManager {
    /**
     * Created lazily by the synchronized getInstance, so only one instance and one cache manager
     * reference exist per process.
     */
    private static PrefetchResourcesTool mInstance;

    private BizProtocolFactory httpProtocolHelper;
    /**
     * Endpoint descriptor whose getUrl and getMethod feed both the parameter encoding and the
     * request in downloadPrefetchDataByUrl.
     */
    public static DoorHttpClient GET_METHOD_GET_PREFETCH = new DoorHttpClient("https://prefetch.example", "/api/turbo/prefetch", 0);

    /**
     * Static, so the once-only rule survives across callers; an HTML URL stays here even if its
     * fetch or parse throws, so it is not fetched again.
     */
    private static HashSet<String> mEverPrefetchList = new HashSet<>();
    /**
     * RN paths whose onAppletDataPrefetchStart event has already been scheduled, so each path
     * sends that event at most once.
     */
    private static HashSet<String> mEverSendPrefetchList = new HashSet<>();
    /**
     * Order matters: getRnProtocolPath returns the first tag the URI contains, using a substring
     * test rather than an exact path match.
     */
    private static String[] mRnTags = new String[]{
            "/tools/applet/hieron/yima",
            "/tools/applet/astro",
            "/tools/applet/calorie",
            "/tools/applet/life",
            "/tools/applet/task",
            "/novel/index",
            "/novel/chapter",
            "/novel/introduce"
    };

    /**
     * Builds the request protocol from the helper's current data on each call;
     * downloadPrefetchDataByUrl calls it once per request.
     */
    @Override
    public ProtocolParams getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(mContext, httpProtocolHelper.getProtocolData());
    }

    private final String SP_PREFETCH_RESOURCE = "sp_prefetch_resource";
    private WebViewCacheManager mCacheManager = null;
    private Context mContext = null;

    /**
     * Uses the application context, so the singleton does not keep a reference to the context that
     * first asked for it.
     */
    private PrefetchResourcesTool() {
        mContext = AppContext.getContext().getApplicationContext();
        mCacheManager = WebViewCacheManager.getInstance(mContext);
        httpProtocolHelper = new BizProtocolFactory(mContext);
    }

    public static synchronized PrefetchResourcesTool getInstance() {
        if (mInstance == null) {
            mInstance = new PrefetchResourcesTool();
        }
        return mInstance;
    }

    /**
     * A null or empty list is ignored; otherwise it is copied into an array and handled by the
     * array overload.
     */
    public void downloadPrefetchDataByParseHtml(ArrayList<String> urls, boolean withAsynThread) {
        if (null != urls && urls.size() > 0) {
            downloadPrefetchDataByParseHtml(urls.toArray(new String[urls.size()]), withAsynThread);
        }
    }

    /**
     * With withAsynThread false, preloadUrls runs on the calling thread, and Jsoup's
     * connect().get() blocks there on the network.
     */
    public void downloadPrefetchDataByParseHtml(String[] urls, boolean withAsynThread) {
        if (null == urls || urls.length <= 0) {
            return;
        }
        if (withAsynThread) {
            TaskManager.getInstance().submit("parse-preload-html", new Runnable() {
                @Override
                public void run() {
                    preloadUrls(urls);
                }
            });
        } else {
            preloadUrls(urls);
        }
    }

    private final String TAG = "PrefetchResourcesTool";

    /**
     * For each URL the set add under lock both tests and claims it, so two threads cannot parse
     * the same page twice. The src, data-src and link href attributes are read in their abs: form,
     * which Jsoup resolves against the page URL; an attribute it cannot resolve comes back empty
     * and is then dropped by isPreloadResourceType. The items set removes duplicates within one
     * page before downloading.
     */
    private void preloadUrls(String[] urls) {
        for (String url : urls) {
            boolean added;
            synchronized (mEverPrefetchList) {
                added = mEverPrefetchList.add(url);
            }
            if (added) {
                AppContext.getContext();
                try {
                    Document doc = Jsoup.connect(url).get();
                    HashSet<String> items = new HashSet<>();
                    Elements medias = doc.select("[src]");
                    Elements imports = doc.select("[data-src]");
                    Elements links = doc.select("link[href]");
                    for (Element src : medias) {
                        String srcUrl = src.attr("abs:src");
                        if (isPreloadResourceType(srcUrl)) {
                            items.add(srcUrl);
                        }
                    }

                    for (Element src : imports) {
                        String srcUrl = src.attr("abs:data-src");
                        if (isPreloadResourceType(srcUrl)) {
                            items.add(srcUrl);
                        }
                    }

                    for (Element src : links) {
                        String srcUrl = src.attr("abs:href");
                        if (isPreloadResourceType(srcUrl)) {
                            items.add(srcUrl);
                        }
                    }
                    LogUtil.log(TAG, "url : " + url + " , preload res size : " + items.size());
                    downloadAllResources(items);
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }
        }
    }

    /**
     * 是否支持预加载的资源类型
     */
    private boolean isPreloadResourceType(String url) {
        if (StringUtil.isEmptyOrNull(url)) {
            return false;
        }
        url = url.toLowerCase();
        if (url.contains("imycache_off=1")) {
            return false;
        }
        if (url.endsWith(".css") || url.endsWith(".js") || url.contains(".css?") || url.contains(".js?")) {
            return true;
        }
        return false;
    }

    /**
     * The request is built and sent in onExcute, and its return value reaches onFinish as
     * pResponse; any exception during the request yields null.
     */
    public void downloadPrefetchDataByUrl(final String[] prefetchUrls) {
        TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {

            @Override
            public Object onExcute() {
                try {
                    ProtocolParams protocolParams = getHttpBizProtocol();
                    HashMap requestParams = new HashMap();
                    // The target URLs go into the request body under "targetUrls" as a String
                    // array; the query parameters carry only the protocol data.
                    requestParams.put("targetUrls", prefetchUrls);

                    HttpParamsProvider httpParamsProvider = HttpParamsEncoder.buildProtocol(
                            HttpParamsEncoder.buildParams(GET_METHOD_GET_PREFETCH.getUrl(), new HttpParams(null),
                                    protocolParams), protocolParams, GET_METHOD_GET_PREFETCH.getMethod());
                    return VelmefenManager.requestWithoutParse(new HttpHelper(), GET_METHOD_GET_PREFETCH.getUrl(), GET_METHOD_GET_PREFETCH.getMethod()
                            , httpParamsProvider, new TextBodyParams(requestParams));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object pResponse) {
                try {
                    // The response map is keyed by target URL, but only its resource sets are
                    // used: each set is downloaded in turn and the keys are ignored.
                    HttpResult result = (HttpResult) pResponse;
                    HashMap<String, HashSet<String>> preLoadData = null;
                    if (HttpResult.isSuccess(result)) {
                        preLoadData = updatePrefetchData(result.getResult().toString());
                    }
                    if (null != preLoadData && preLoadData.size() > 0) {
                        for (String key : preLoadData.keySet()) {
                            HashSet<String> preLoads = preLoadData.get(key);
                            downloadAllResources(preLoads);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * URLs that are downloading or done; a URL leaves it again only when its download returns
     * null.
     */
    private HashSet<String> mDownloadedSet = new HashSet<>();

    /**
     * 逐个下载资源到缓存
     */
    public void downloadAllResources(HashSet<String> prefetchUrls) {
        if (null != prefetchUrls && prefetchUrls.size() > 0) {
            for (String url : prefetchUrls) {
                downloadCacheResource(url);
            }
        }
    }

    /**
     * Checks the set first, then the cache manager, then claims the URL with add under lock; the
     * second check of add's result covers another thread claiming it between the first check and
     * the add.
     */
    private void downloadCacheResource(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        boolean downloading;
        synchronized (mDownloadedSet) {
            downloading = mDownloadedSet.contains(url);
        }
        if (downloading) {
            return;
        } else {
            String key = WebViewCacheManager.getKeyFromUrl(url);
            if (mCacheManager.hasDownload(key, url)) {//已经缓存不再解析
                LogUtil.log(TAG, "已经缓存了，不再解析资源=> %s ", url);
                return;
            }
            synchronized (mDownloadedSet) {
                if (!mDownloadedSet.add(url)) {
                    return;
                }
            }

            // A URL rejected here has already been added to mDownloadedSet and stays there, so it
            // is not checked again.
            if (QuavolixWebViewClient.isRejectUrl(url, null)) {
                LogUtil.log(TAG, "不需要下载这个资源=> %s ", url);
                return;
            }

            LogUtil.log(TAG, "Preload下载资源=> %s ", url);
            // A null result from downloadForWebview counts as failure, and removing the URL lets a
            // later call try again.
            if (mCacheManager.downloadForWebview(url) == null) {
                LogUtil.log(TAG, "未下载成功，资源=> %s ", url);
                synchronized (mDownloadedSet) {
                    mDownloadedSet.remove(url);
                }
            } else {
                LogUtil.log(TAG, "下载成功，资源=> %s ", url);
            }

        }
    }

    /**
     * The result depends only on whether WebCacheHelper holds a cache entry for url; cacheKey does
     * not affect it.
     */
    public boolean canInterceptRequest(String cacheKey, String url) {
        if (StringUtil.isEmptyOrNull(url)) { //跳过无效url
            return false;
        }
        return WebCacheHelper.getInstance().hasCache(url);
    }


    /**
     * 更新预取数据
     */
    private HashMap<String, HashSet<String>> updatePrefetchData(String response) {
        HashMap<String, HashSet<String>> newData = new HashMap<>();
        try {
            JSONObject object = new JSONObject(response);
            JSONArray prefectArray = object.getJSONArray("data");
            if (null != prefectArray) {
                int length = prefectArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject node = prefectArray.optJSONObject(i);
                    if (null != node) {
                        String targetUrl = node.getString("targetUrl");
                        HashSet<String> urls = new HashSet<>();
                        JSONArray arrays = node.getJSONArray("resources");
                        if (null != arrays) {
                            int innerCount = arrays.length();
                            for (int j = 0; j < innerCount; j++) {
                                urls.add(arrays.getString(j));
                            }
                        }
                        if (!StringUtils.isEmpty(targetUrl)) {
                            newData.put(targetUrl, urls);
                        }
                    }
                }
            }
            return newData;
        } catch (Exception e) {
            return newData;
        }
    }

    /**
     * The "params" query value is base64-decoded into JSON; if it is missing or does not parse,
     * paramsJsonObj stays null and only the RN branch can still run.
     */
    public void prefetchUri(String uri) {
        if (StringUtils.isEmpty(uri)) {
            return;
        }
        Uri uriEntity = Uri.parse(uri);
        String params = uriEntity.getQueryParameter("params");
        JSONObject paramsJsonObj = null;
        try {
            String paramsString = UriParams.base64Decode(params);
            paramsJsonObj = new JSONObject(paramsString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String rnPath = getRnProtocolPath(uri);
        boolean everPrefetched;
        synchronized (mEverPrefetchList) {
            everPrefetched = mEverPrefetchList.contains(rnPath);
        }
        // With no matching RN tag, or one already prefetched, the URI is treated as a web target:
        // a "url" in params carrying mywtb_name is preloaded as a web module, otherwise its HTML
        // is parsed on a background task.
        if (StringUtils.isEmpty(rnPath) || everPrefetched) {
            //如果包含即跳转为模板或者网页
            if (paramsJsonObj != null) {
                try {
                    String url = paramsJsonObj.getString("url");
                    if (!StringUtils.isEmpty(url)) {
                        Uri webUri = Uri.parse(url);
                        String mywtb_name = webUri.getQueryParameter("mywtb_name");
                        if (StringUtils.isEmpty(mywtb_name)) { //是网页
                            LogUtil.log(TAG, "预加载网页 : [webUrl : " + url + "]");
                            downloadPrefetchDataByParseHtml(new String[]{url}, true);
                        } else {//是模板
                            LogUtil.log(TAG, "预加载模板 : [mywtb_name : " + mywtb_name + "]");
                            WebModuleUtils.getInstance().preloadWebModule(mywtb_name);
                        }
                    }
                } catch (Exception e) {
                }
            }
            return;
        }
        // RN prefetch is skipped on API 21 or later whenever the device reports any 64-bit ABI,
        // unless the allowPrefetchCpuArm64 preference is true.
        if (!DoorPreference.getInstance(mContext).getBoolean("allowPrefetchCpuArm64", false) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            LogUtil.log(TAG, "CPU架构是ARM64,避免闪退,不允许预加载RN : [rnPath : " + rnPath + "]");
            return;
        }
        LogUtil.log(TAG, "预加载RN : [rnPath : " + rnPath + "]");
        // The path is marked before prefetch starts, so repeated calls while it runs take the web
        // branch instead; onException removes the mark so a later call can retry.
        synchronized (mEverPrefetchList) {
            mEverPrefetchList.add(rnPath);
        }
        final JSONObject finalParamsJsonObj = paramsJsonObj;
        ProtocolInterpreter.getDefault().create(RnProtocol.class).prefetch(rnPath,
                new ReactPageContract.ReactPageCallback() {
                    @Override
                    public void onFinish(final String shareBridgeKey) {
                        // The event is sent only when params were decoded, and it goes to the
                        // bridge key from onFinish after a 2000 ms delay. new Handler() binds to
                        // the current thread's Looper, so this callback must run on a thread that
                        // has one.
                        if (!mEverSendPrefetchList.contains(rnPath) && null != finalParamsJsonObj) {
                            if (!mEverSendPrefetchList.contains(rnPath)) {
                                mEverSendPrefetchList.add(rnPath);
                                LogUtil.log(TAG, "延迟2秒，发送:onAppletDataPrefetchStart , 预加载RN数据 : [rnPath : " + rnPath + "]");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProtocolInterpreter.getDefault().create(RnProtocol.class).sendEvent(
                                                shareBridgeKey, "onAppletDataPrefetchStart", finalParamsJsonObj);
                                    }
                                }, 2000);
                            }
                        }
                    }

                    @Override
                    public void onException(String type, Exception ex) {
                        synchronized (mEverPrefetchList) {
                            mEverPrefetchList.remove(rnPath);
                        }
                        LogUtil.log(TAG, "预加载RN失败 : [rnPath : " + rnPath + "]");
                    }
                });
    }

    /**
     * Returns null when no tag matches, and prefetchUri treats that as a non-RN URI.
     */
    private static String getRnProtocolPath(String uri) {
        for (String tag : mRnTags) {
            if (uri.contains(tag)) {
                return tag;
            }
        }
        return null;
    }

}
