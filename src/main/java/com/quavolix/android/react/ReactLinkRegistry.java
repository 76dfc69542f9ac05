package com.quavolix.android.react;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.android.react.config2.LaunchConfig;
import com.quavolix.android.react.config2.ReactLauncher;
import com.quavolix.android.react.model.ReactLinkList;
import com.quavolix.android.react.model.ReactPageInfo;
import com.quavolix.android.react.model.ReactStatusData;
import com.quavolix.android.react.util.CacheKeyUtils;
import com.oblatia.app.common.door.DoorPreference;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.log.AppLogger;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactLinkRegistry {

    /**
     * 缓存的链接
     */
    private CopyOnWriteArrayList<ReactPageInfo> links = new CopyOnWriteArrayList<>();

    /**
     * Starts true, so lookups work before any payload is parsed; each successful parseLinks call
     * replaces it with the payload status.
     */
    private boolean enabled = true;

    private ReactLinkRegistry() {

    }

    /**
     * Returns the live list, not a copy; callers iterate it without the class lock, which the
     * copy-on-write list allows because iteration walks a snapshot.
     */
    CopyOnWriteArrayList<ReactPageInfo> getLinks() {
        return links;
    }

    public static ReactLinkRegistry getInstance() {
        return RegistryHolder.INSTANCE;
    }

    public String getLocalCachePath(String source) throws Exception {

        ReactPageInfo pageInfo = findLink(source);

        if (pageInfo == null) {
            return null;
        }

        String bundleName = pageInfo.getBundleName();

        // Drops any query string so page options do not end up in the file path;
        // "app/main.bundle?title=Home" becomes "app/main.bundle".
        if (StringUtils.contains(bundleName, "?")) {
            bundleName = bundleName.split("\\?")[0];
        }

        // Prefers external cache storage and falls back to the internal cache directory when no
        // external one is available.
        String rootDir = ReactManager.getInstance().getApplication().getExternalCacheDir() != null ?
                ReactManager.getInstance().getApplication().getExternalCacheDir().getAbsolutePath() :
                ReactManager.getInstance().getApplication().getCacheDir().getAbsolutePath();

        return CacheKeyUtils.buildCachePath(rootDir, bundleName);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ReactPageInfo findLink(String url) {
        synchronized (ReactLinkRegistry.class) {
            /*
             * 如果为空则重新赋值
             * */

            if (links == null || links.size() == 0) {
                // 恢复状态
                this.parseLinks(DoorPreference.getString("rn_links", AppContext.getContext()));

            }

            // The restore above still runs for an empty URL; only after it is null returned.
            if (StringUtils.isEmpty(url)) {
                return null;
            }

            if (StringUtils.startsWith(url, "RN://")) {

                String moduleName = url.replaceFirst("RN://", "");

                if (StringUtils.equals(moduleName, "0")) {
                    return null;
                }

                //构建成ReactPageInfo对象并提供支持

                ReactPageInfo pageInfo = new ReactPageInfo();
                pageInfo.setBundleName(moduleName);

                Uri uri = Uri.parse(moduleName);
                String title = uri.getQueryParameter("title");
                String pageName = uri.getQueryParameter("moduleName");
                String params = uri.getQueryParameter("params");
                // A missing showLoadingView defaults to true and a missing cool to false; Uri
                // treats "false" or "0" as false and any other value as true.
                boolean showLoadingView = uri.getBooleanQueryParameter("showLoadingView", true);
                String shareUrl = uri.getQueryParameter("localBundle");
                boolean cool = uri.getBooleanQueryParameter("cool", false);

                pageInfo.setDebugMode(uri.getBooleanQueryParameter("immersive", false));

                String statusBarStyle = "";
                try {
                    statusBarStyle = uri.getQueryParameter("statusBarStyle");
                    // A blank value stores null, while a non-numeric one throws inside the try and
                    // leaves the field unset.
                    pageInfo.setHideBottomLine(StringUtils.isBlank(statusBarStyle) ? null : Integer.parseInt(statusBarStyle));
                } catch (Exception e) {
                }

                String pageVersion = uri.getQueryParameter("navBarStyle");
                String bgcolor = uri.getQueryParameter("bgcolor");
                String hideNavBarBottomLine = uri.getQueryParameter("hideNavBarBottomLine");
                String isShareBridge = uri.getQueryParameter("isShareBridge");


                // Query values go to setters whose names differ from the keys (title via setUrl,
                // params via setTitle, bgcolor via setModuleName, navBarStyle via setBundleSource,
                // isShareBridge via setInitialProps, immersive via setDebugMode). navigateToLink
                // reads them back through the matching getters and parseLinks uses the same
                // mapping, so all three places must change together.
                pageInfo.setUrl(title);
                pageInfo.setPageName(pageName);
                pageInfo.setTitle(params);
                pageInfo.setShowLoadingView(showLoadingView);
                pageInfo.setShareUrl(shareUrl);
                pageInfo.setCool(cool);
                pageInfo.setBundleSource(pageVersion);
                pageInfo.setModuleName(bgcolor);
                pageInfo.setInitialProps(isShareBridge);


                // A non-numeric value is ignored and the field keeps its default.
                if (!StringUtils.isEmpty(hideNavBarBottomLine)) {
                    try {
                        pageInfo.setVersion(Integer.valueOf(hideNavBarBottomLine));
                    } catch (NumberFormatException e) {
                    }
                }

                return pageInfo;
            }

            // Only list lookups are gated here; after a payload with status false, every non-RN
            // URL returns null.
            if (!getInstance().isEnabled()) {
                return null;
            }
            url = StringUtils.split(url, "?")[0];

            // Linear scan in list order, so when two entries share an app key the earlier one
            // wins.
            for (ReactPageInfo pageInfo : links) {
                if (StringUtils.equals(url, pageInfo.getAppKey())) {
                    return pageInfo;
                }
            }
            return null;
        }
    }


    /**
     * Blank input returns early and keeps the current list and flag. A parse error throws before
     * the clear below, so the old list also survives in that case.
     */
    public void parseLinks(String appData) {
        synchronized (ReactLinkRegistry.class) {
            if (StringUtils.isBlank(appData)) {
                return;
            }

            AppLogger.debug("Rn_links_door", appData);
            ReactStatusData reactStatusData = new ReactStatusData();

            JSONObject obj = JSON.parseObject(appData);
            reactStatusData.setType(obj.getString("type"));
            reactStatusData.setStatus(obj.getBoolean("status"));
            JSONObject objData = obj.getJSONObject("data");
            // Without data or data.list no entries are built, so after the clear the list stays
            // empty, but enabled still takes the payload status.
            if (objData != null) {
                JSONArray objList = objData.getJSONArray("list");
                if (objList != null) {
                    reactStatusData.data = new ReactLinkList();
                    reactStatusData.data.links = new ArrayList<>();

                    for (int i = 0; i < objList.size(); i++) {
                        JSONObject jsonObject = objList.getJSONObject(i);
                        ReactPageInfo pageInfo = new ReactPageInfo();
                        String rnUrl = jsonObject.getString("rn_url");
                        if (StringUtils.startsWith(rnUrl, "RN://")) {
                            rnUrl = rnUrl.replaceFirst("RN://", "");
                        }

                        String h5Url = jsonObject.getString("h5_url");

                        pageInfo.setBundleName(rnUrl);
                        // h5_url becomes the app key that findLink and openRnPageByKey match
                        // against.
                        pageInfo.setAppKey(h5Url);

                        reactStatusData.data.links.add(pageInfo);
                    }
                }
            }

            // 先清空
            links.clear();

            if (reactStatusData.getData() != null) {
                for (ReactPageInfo pageInfo : reactStatusData.getData().links) {
                    String bundleName = pageInfo.getBundleName();
                    // Entries whose bundle name is "0" skip option parsing but are still added
                    // below, with only bundle name and app key set.
                    if (!StringUtils.equals(bundleName, "0")) {
                        //构建成ReactPageInfo对象并提供支持

                        Uri uri = Uri.parse(bundleName);
                        String title = uri.getQueryParameter("title");
                        String moduleName = uri.getQueryParameter("moduleName");
                        String params = uri.getQueryParameter("params");
                        boolean showLoadingView = uri.getBooleanQueryParameter("showLoadingView", true);
                        String shareUrl = uri.getQueryParameter("localBundle");
                        boolean cool = uri.getBooleanQueryParameter("cool", false);
                        String pageVersion = uri.getQueryParameter("navBarStyle");
                        String bgcolor = uri.getQueryParameter("bgcolor");
                        String hideNavBarBottomLine = uri.getQueryParameter("hideNavBarBottomLine");
                        String isShareBridge = uri.getQueryParameter("isShareBridge");
                        String prePage = uri.getQueryParameter("prePage");

                        pageInfo.setDebugMode(uri.getBooleanQueryParameter("immersive", false));

                        String statusBarStyle = "";
                        try {
                            statusBarStyle = uri.getQueryParameter("statusBarStyle");
                            pageInfo.setHideBottomLine(StringUtils.isBlank(statusBarStyle) ? null : Integer.parseInt(statusBarStyle));
                        } catch (Exception e) {
                        }

                        pageInfo.setUrl(title);
                        pageInfo.setInitialProps(isShareBridge);
                        pageInfo.setPageName(moduleName);
                        pageInfo.setTitle(params);
                        pageInfo.setShowLoadingView(showLoadingView);
                        pageInfo.setShareUrl(shareUrl);
                        pageInfo.setCool(cool);
                        pageInfo.setBundleSource(pageVersion);
                        pageInfo.setModuleName(bgcolor);

                        if (!StringUtils.isEmpty(hideNavBarBottomLine)) {
                            try {
                                pageInfo.setVersion(Integer.valueOf(hideNavBarBottomLine));
                            } catch (NumberFormatException e) {
                            }
                        }

                        try {
                            if (!StringUtils.isEmpty(prePage)) {
                                // Each comma-separated path maps to this entry in the shared
                                // prefetch cache, so "a,b" registers "a" and "b". Keys are only
                                // added or overwritten here, never cleared, so paths from earlier
                                // payloads stay mapped.
                                String[] page2s = prePage.split(",");
                                for (int i = 0; i < page2s.length; i++) {
                                    ReactPrefetchCache.getInstance().links.put(page2s[i], pageInfo);

                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Every parsed entry is added, "0" ones included, in payload order, which
                    // decides the first-match search in findLink.
                    links.add(pageInfo);
                }
            }

            // The payload status becomes the enabled flag that gates the list search in findLink
            // and all of navigateToLink.
            enabled = reactStatusData.getStatus();

        }
    }

    /**
     * Delegates unchanged to findLink.
     */
    @Deprecated
    public ReactPageInfo findLinkLegacy(String url) {
        return findLink(url);
    }

    /**
     * 是否需要被预渲染
     *
     * @param url
     * @return 如果为1的话启动的时候会预渲染
     */
    public boolean isPrefetch(String url) {
        // Only the exact value "1" counts; "true" or a missing parameter gives false. preloadAll
        // passes stored bundle names, where this option lives.
        return StringUtils.equals(Uri.parse(url).getQueryParameter("prefetch"), "1");
    }

    @Deprecated
    public ReactPageInfo findLinkCompat(String url) {
        return findLink(url);
    }

    /**
     * Shorthand that passes no share bridge value.
     */
    public boolean navigateToUrl(String url) {
        return navigateToLink(url, null);
    }

    public boolean navigateToLink(String url, String shareBridge) {
        ReactPageInfo sl = null;
        if (getInstance().isEnabled()) {
            sl = getInstance().findLink(url);


        }
        if (sl != null) {

            LaunchConfig launchConfig = new LaunchConfig();
            launchConfig.setShareBridge(sl.getInitialProps());
            launchConfig.setImmersive(sl.isDebugMode());
            // The launch gets the full URL with its query, not the stripped key used for matching.
            launchConfig.setUrl(url);
            launchConfig.setBgColor(sl.getModuleName());
            launchConfig.setLocalBundle(sl.getShareUrl());
            launchConfig.setNavBarStyle(sl.getBundleSource());
            launchConfig.setHideNavBarBottomLine(sl.getVersion());
            launchConfig.setParams(sl.getTitle());
            launchConfig.setSource(sl.getBundleName());
            launchConfig.setShowLoadingView(sl.isShowLoadingView());
            launchConfig.setTitle(sl.getUrl());
            launchConfig.setModuleName(sl.getPageName());

            launchConfig.setCool(sl.isCool());

            launchConfig.setStatusBarStyle(sl.getHideBottomLine());


            ReactLauncher.launch(launchConfig);

            // True means a page was found and the launch was called, whatever the launcher then
            // does.
            return true;

        }
        return false;
    }

    //============================ Singleton ============================//

    private static class RegistryHolder {
        /**
         * The class loader initialises this holder on first use, so the single instance is created
         * lazily and once.
         */
        public static ReactLinkRegistry INSTANCE = new ReactLinkRegistry();
    }
}
