/*
 * Builds the extra query parameters and request headers a WebView sends to in-domain urls, and
 * keeps three url lists loaded from remote switch data: an open-app blacklist, an open-app
 * whitelist and a WebView blacklist. The lists start empty, so handleParseBlackList must run
 * before the isIn... checks can match anything. Parameters and headers both start from
 * getUrlCommomParams plus the login tokens. Registered WebViewInterceptor objects, held in a
 * static list shared by every instance, then add or override entries. Failures in these paths are
 * caught and printed, giving empty or partial results.
 */
package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.door.DoorPreference;
import com.oblatia.framework.abtest.ABTestProxy;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.NetworkTypeUtil;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DensityUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewManager {
    private static final String TAG = "WebViewManager";

    private Context mContext;
    /**
     * Stays null with the one-argument constructor, in which case no themeid parameter is ever
     * added.
     */
    private WebViewConfig mWebViewConfig;//配置
    /**
     * Only exposed through getListSchema and setListSchema here; the setter replaces the list
     * reference rather than its contents.
     */
    private List<String> mListSchema = new ArrayList<>();
    private List<String> mOpenAppBlackList = new ArrayList<>();//外跳黑名单
    private List<String> mUrlBlackList = new ArrayList<>();//webview链接黑名单
    private List<String> mOpenAppWhiteList = new ArrayList<>();//外跳白名单


    public WebViewManager(Context context) {
        mContext = context;
    }

    public WebViewManager(Context context, WebViewConfig webviewConfig) {
        mContext = context;
        mWebViewConfig = webviewConfig;
    }

    /**
     * 外跳白名单
     */
    public List<String> getOpenAppWhiteList() {
        return this.mOpenAppWhiteList;
    }

    /**
     * 是否在外跳白名单中
     *
     * @param url
     */
    public boolean isInOpenAppWhiteList(String url) {
        if (StringUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        String head = uri.getScheme() + "://" + (uri.getHost() == null ? "" : uri.getHost());
        String headPath = head + (uri.getPath() == null ? "" : uri.getPath());
        String hostPath = headPath.substring(headPath.indexOf("://") + 3);
        for (String urlBlackWhite : mOpenAppWhiteList) {
            if (headPath.startsWith(urlBlackWhite) || hostPath.startsWith(urlBlackWhite) || head.contains(urlBlackWhite)) {
                return true;
            }
        }
        return false;
    }

    /* 是否开启了外跳白名单开关 */
    public boolean isEnableOpenAppWhiteList() {
        // Reads the remote switch directly and does not look at mOpenAppWhiteList, so callers
        // check the switch and the list separately.
        return DoorConfig.getStatus(AppContext.getContext(), "OpenAppUrlWhiteList");
    }

    /**
     * 是否在外跳黑名单中
     *
     * @param url
     */
    public boolean isInOpenAppBlackList(String url) {
        if (StringUtils.isEmpty(url)) return false;
        // Plain substring match against the whole url, so an entry also matches when it appears in
        // the path or query, not only the host.
        for (String urlBlack : mOpenAppBlackList) {
            if (url.contains(urlBlack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否在黑名单中
     *
     * @param url
     */
    public boolean isInBlackList(String url) {
        if (StringUtils.isEmpty(url)) return false;
        // Same substring rule as the open-app blacklist, applied to the WebView blacklist.
        for (String urlBlack : mUrlBlackList) {
            if (url.contains(urlBlack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 多种黑名单
     */
    public void handleParseBlackList() {
        // The three parses are independent; an error in one is caught inside it and does not stop
        // the others.
        parseOpenAppBlackList();
        parseURLBlackList();
        parseOpenWhiteList();
    }

    /*
     * 解析可以外跳的名单
     */
    private void parseOpenWhiteList() {
        try {
            // Expected shape is {"status":true,"data":{"list":["..."]}}. A missing or empty string
            // leaves the current list untouched.
            String data = DoorPreference.getString("OpenAppUrlWhiteList", mContext);
            if (StringUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(data);
            boolean has = jsonObject.optBoolean("status");
            // A false or missing status empties the list. A true status only appends, so entries
            // loaded earlier stay even if the new list drops them.
            if (!has) {
                Log.d(TAG, "mOpenAppWhiteList 关闭了状态");
                mOpenAppWhiteList.clear();
                return;
            }
            JSONObject urls = jsonObject.optJSONObject("data");
            if (urls != null) {
                JSONArray listUrls = urls.optJSONArray("list");
                if (listUrls != null) {
                    for (int i = 0; i < listUrls.length(); i++) {
                        String url = listUrls.optString(i);
                        // Empty strings and duplicates are skipped, so parsing the same data again
                        // does not grow the list.
                        if (!StringUtils.isEmpty(url) && !mOpenAppWhiteList.contains(url)) {
                            mOpenAppWhiteList.add(url);
                            Log.d(TAG, "mOpenAppWhiteList add url:" + url);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 解析外跳黑名单
     */
    private void parseOpenAppBlackList() {
        try {
            // Same JSON shape and update rules as parseOpenWhiteList, read from the
            // OpenAppUrlBlackList key.
            String data = DoorPreference.getString("OpenAppUrlBlackList", mContext);
            if (StringUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(data);
            boolean has = jsonObject.optBoolean("status");
            if (!has) {
                Log.d(TAG, "OpenAppUrlBlackList 关闭了状态");
                mOpenAppBlackList.clear();
                return;
            }
            JSONObject urls = jsonObject.optJSONObject("data");
            if (urls != null) {
                JSONArray listUrls = urls.optJSONArray("list");
                if (listUrls != null) {
                    for (int i = 0; i < listUrls.length(); i++) {
                        String url = listUrls.optString(i);
                        if (!StringUtils.isEmpty(url) && !mOpenAppBlackList.contains(url)) {
                            mOpenAppBlackList.add(url);
                            Log.d(TAG, "OpenAppUrlBlackList add url:" + url);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * URL黑名单处理
     */
    private void parseURLBlackList() {
        try {
            // Same handling again, feeding the WebView blacklist from the WebBlackList key.
            String data = DoorPreference.getString("WebBlackList", mContext);
            if (StringUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(data);
            boolean has = jsonObject.optBoolean("status");
            if (!has) {
                Log.d(TAG, "WebBlackList 关闭了状态");
                mUrlBlackList.clear();
                return;
            }
            JSONObject urls = jsonObject.optJSONObject("data");
            if (urls != null) {
                JSONArray listUrls = urls.optJSONArray("list");
                if (listUrls != null) {
                    for (int i = 0; i < listUrls.length(); i++) {
                        String url = listUrls.optString(i);
                        if (!StringUtils.isEmpty(url) && !mUrlBlackList.contains(url)) {
                            mUrlBlackList.add(url);
                            Log.d(TAG, "OpenAppUrlBlackList add url:" + url);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * webview不拼接参数
     *
     * @param url
     * @return
     */
    private static boolean isIgnoreUrl(String url) {
        // Either marker anywhere in the url opts it out of both the appended parameters and the
        // extra request headers; a null url is not ignored.
        if (url == null) {
            return false;
        }
        try {
            if (url.contains("my_normal_url=1")) {
                return true;
            } else if (url.contains("noparams=1")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @Description 获取要拼接的 url 参数集合
     */
    public String getWebUrlParams(String url, int width) {
        try {
            if (isIgnoreUrl(url)) {
                return "";
            }
            HashMap<String, String> webUrlParams = new HashMap<String, String>();
            // Common parameters go only to urls inside the configured domains for which
            // NetworkTypeUtil.isSpecialUrl is false. The interceptor parameters further down are
            // added regardless of domain.
            if (FitParamsConfig.getInstance().isInDomain(url) && !NetworkTypeUtil.isSpecialUrl(url)) {
                HashMap<String, String> hashMap = getUrlCommomParams(mContext);
                // statinfo, exp, isol and recomm still go into request headers but are removed
                // from the query string.
                if (hashMap != null && hashMap.containsKey("statinfo")) {
                    hashMap.remove("statinfo");
                }
                if (hashMap != null && hashMap.containsKey("exp")) {
                    hashMap.remove("exp");
                }
                if (hashMap != null && hashMap.containsKey("isol")) {
                    hashMap.remove("isol");
                }
                if (hashMap != null && hashMap.containsKey("recomm")) {
                    hashMap.remove("recomm");
                }
                BizHelper bizHelper = BizHelper.getInstance();
                String realToken = bizHelper.getRealToken();
                String virtualToken = bizHelper.getVirtualToken();
                // The real token is URL-encoded and added only when the url does not already carry
                // an auth parameter. The virtual token is added whenever it is present.
                if (!StringUtils.isEmpty(realToken) && !url.contains("&auth=") && !url.contains("?auth=")) {
                    hashMap.put("auth", URLEncoder.encode(realToken, "utf-8"));
                }
                if (!StringUtils.isEmpty(virtualToken)) {
                    hashMap.put("v_auth", URLEncoder.encode(virtualToken, "utf-8"));
                }
                if (mWebViewConfig != null && mWebViewConfig.getThemeId() > 0) {
                    hashMap.put("themeid", "" + mWebViewConfig.getThemeId());
                }

                /**
                 *  如果url的参数和hashMap里的参数重复,优先使用url里的参数
                 */
                HashMap<String, String> paramMapByUri = (HashMap<String, String>) WebViewUrlUitl.getParamMapByUri(Uri.parse(url));
                // A null map from the parser is treated as a url with no query parameters.
                if (paramMapByUri == null) paramMapByUri = new HashMap<>();

                // Keys already in the url win. With url ...?myuid=7, the common myuid entry is
                // dropped and the url's own value stays.
                if (paramMapByUri.size() == 0) {
                    webUrlParams.putAll(hashMap);
                } else {
                    for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                        String paramHashKey = entry.getKey();
                        String paramHashValue = entry.getValue();

                        if (!paramMapByUri.containsKey(paramHashKey)) {
                            webUrlParams.put(paramHashKey, paramHashValue);
                        }
                    }
                }
            }
            // Interceptor maps are applied in registration order with putAll. A later interceptor
            // therefore overrides earlier ones, and overrides any common parameter with the same
            // key, even one the url already carries.
            for (WebViewInterceptor webViewInterceptor : mWebViewInterceptors) {
                Map<String, String> params = webViewInterceptor.getWebUrlParams(url);
                if (params != null) {
                    webUrlParams.putAll(params);
                }
            }
            StringBuilder urlBuilder = new StringBuilder();
            if (webUrlParams.size() > 0) {
                if (!url.contains("?")) {
                    urlBuilder.append("?");
                } else {
                    urlBuilder.append("&");
                }
                for (Map.Entry<String, String> entry : webUrlParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // The first pair follows the leading separator directly; every later pair gets
                    // exactly one "&" before it.
                    if (urlBuilder.toString().endsWith("?")) {
                        urlBuilder.append(key);
                        urlBuilder.append("=");
                        urlBuilder.append(value);
                    } else {
                        if (!urlBuilder.toString().endsWith("&")) {
                            urlBuilder.append("&");
                        }
                        urlBuilder.append(key);
                        urlBuilder.append("=");
                        urlBuilder.append(value);
                    }
                }
            }
            return urlBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取公共参数
     *
     * @param context
     * @return
     */
    private static HashMap<String, String> getUrlCommomParams(Context context) {
        // Never returns null. A failure part-way through returns whatever was put into the map
        // before it.
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("platform", "android");
            map.put("v", AppVersionUtil.getPackageInfo2(context).versionName);

            String oaid = FrameworkProxy.getInstance().getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                map.put("oaid", oaid);
            }
            map.put("bundleid", ChannelUtil.getChannelCode(context));
            BizHelper bizHelper = BizHelper.getInstance();
            map.put("mode", "" + bizHelper.getMode());
            map.put("app_id", "" + bizHelper.getAppId());
            map.put("statinfo", ChannelUtil.getStatisticInfo(context));
            map.put("myclient", ChannelUtil.getChannel(context));
            map.put("myuid", "" + BizHelper.getInstance().getUserId());
            map.put("tbuid", bizHelper.getTbuid());
            map.put("sdkversion", Build.VERSION.SDK_INT + "");
            map.put("resolution", DensityUtil.getScreenWidth(context) + "," + DensityUtil.getScreenHeight(context));
            String exp = ABTestProxy.getInstance().getExp();
            String isol = ABTestProxy.getInstance().getIsol();
            if (!TextUtils.isEmpty(exp)) {
                map.put("exp", exp);
            }
            if (!TextUtils.isEmpty(isol)) {
                map.put("isol", isol);
            }
            // recomm=0 is set only when personal recommendation is off. open-person-ad is always
            // set: 2 when ad personalization is off, 1 when it is on.
            if (!FrameworkProxy.getInstance().isOpenPersonalRecommand()) {
                map.put("recomm", "0");
            }
            if (!FrameworkProxy.getInstance().isOpenAdRecommand()) {
                map.put("open-person-ad", "2");
            } else {
                map.put("open-person-ad", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取请求头
     *
     * @param context
     * @param url
     * @return
     */
    @NonNull
    public static HashMap<String, String> getWebRequestHeader(Context context, String url) {
        // Unlike the query parameters, headers carry every common entry, including statinfo, exp,
        // isol and recomm, plus the tokens with their XDS and VDS prefixes. Out-of-domain or
        // ignored urls get an empty map. Here interceptors run only for in-domain urls, and they
        // can override any entry.
        HashMap<String, String> header = new HashMap<String, String>();
        try {
            if (isIgnoreUrl(url)) {
                return header;
            }
            if (FitParamsConfig.getInstance().isInDomain(url)) {
                header.putAll(getUrlCommomParams(context));
                BizHelper bizHelper = BizHelper.getInstance();
                String realToken = bizHelper.getRealToken();
                String virtualToken = bizHelper.getVirtualToken();
                if (!StringUtils.isEmpty(realToken)) {
                    header.put("Authorization", "XDS " + realToken);
                }
                if (!StringUtils.isEmpty(virtualToken)) {
                    header.put("Authorization-Virtual", "VDS " + virtualToken);
                }
                for (WebViewInterceptor webViewInterceptor : mWebViewInterceptors) {
                    Map<String, String> requestHeader = webViewInterceptor.getWebRequestHeader(url);
                    if (requestHeader != null) {
                        header.putAll(requestHeader);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    public List<String> getListSchema() {
        return mListSchema;
    }

    public void setListSchema(List<String> listSchema) {
        this.mListSchema = listSchema;
    }

    //拦截者
    private final static List<WebViewInterceptor> mWebViewInterceptors = new ArrayList<>();//可以往里面放 很多个拦截者的实现类

    /**
     * This method allows to connect a new webview interceptor.
     *
     * @param webViewInterceptors new webview interceptor to manage.
     */
    public static void addWebViewInterceptor(WebViewInterceptor webViewInterceptors) {
        // The list is static, so one registration affects every WebViewManager. Null is rejected
        // with a warning, and an interceptor already present by equals is not added twice, so the
        // order of first registration decides override precedence.
        if (webViewInterceptors == null) {
            LogUtil.w(TAG, "Cannot add null interceptor!");
            return;
        }

        if (!mWebViewInterceptors.contains(webViewInterceptors)) {
            mWebViewInterceptors.add(webViewInterceptors);
        }
    }
}
