package com.oblatia.framework.ui.webview.webmodule;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * Template pages and their api data. A page url names its template with "mywtb_name"; the
 * template's config (WebModuleUtils) maps the url's path to its html ("index") and its api
 * ("api"). The api's answer is kept (ConfigStore cache, keyed "mywtb_name=&lt;name&gt;&lt;path&gt;") so a
 * page opens with its last data; handlePreloadApiData fetches it ahead of time.
 */
public class WebCache {

    private static final String MODULE_KEY = "mywtb_name";
    private static final WebCache INSTANCE = new WebCache();

    /** The template of one page url. */
    static class Template {
        String url;
        String fullModuleName;
        String htmlPath;
        String api;
        String query;
        String apiKey;
    }

    public static WebCache getInstance() {
        return INSTANCE;
    }

    /** The template of url when its package is on this device, else null. */
    Template resolve(Context context, String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            Uri uri = Uri.parse(url);
            String name = uri.getQueryParameter(MODULE_KEY);
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            String fullName = MODULE_KEY + "=" + name;
            String config = WebModuleUtils.getInstance().getConfigWithoutDownload(context, fullName);
            if (TextUtils.isEmpty(config)) {
                config = WebModuleUtils.getInstance().getTemplateConfigJson(context, fullName);
            }
            if (TextUtils.isEmpty(config)) {
                return null;
            }
            String path = uri.getPath() == null ? "" : uri.getPath();
            JSONObject moduleJson = new JSONObject(config).optJSONObject(path.startsWith("/") ? path.substring(1) : path);
            if (moduleJson == null) {
                return null;
            }
            File html = new File(WebModuleUtils.getInstance().getWebModuleDir(context, fullName), moduleJson.optString("index"));
            if (!html.isFile()) {
                return null;
            }
            Template t = new Template();
            t.url = url;
            t.fullModuleName = fullName;
            t.htmlPath = html.getAbsolutePath();
            t.api = moduleJson.optString("api");
            t.query = uri.getEncodedQuery();
            t.apiKey = fullName + path;
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Whether the api data of the template page url is kept. */
    public boolean hasCache(String url) {
        Context context = AppContext.getContext();
        Template t = context == null ? null : resolve(context, url);
        return t != null && !TextUtils.isEmpty(ConfigStore.readCache(t.apiKey, context));
    }

    /** The kept api data of t, or null. */
    String readData(Context context, Template t) {
        return ConfigStore.readCache(t.apiKey, context);
    }

    /** Fetches the api data of the template page url in the background and keeps it. */
    public void handlePreloadApiData(final Context context, String url) {
        final Template t = resolve(context, url);
        if (t == null || TextUtils.isEmpty(t.api)) {
            return;
        }
        TaskManager.getInstance().execute("web-module-preload", new Runnable() {
            @Override
            public void run() {
                fetch(context, t);
            }
        });
    }

    /** Calls t's api (GET, with the page's query) and keeps the answer; the answer or null. */
    String fetch(Context context, Template t) {
        try {
            Uri api = Uri.parse(HostConfig.applyHostMapping(t.api));
            String host = api.getScheme() + "://" + api.getHost() + (api.getPort() == -1 ? "" : ":" + api.getPort());
            String pathQuery = api.getPath() == null ? "" : api.getPath();
            String query = StringUtils.isEmpty(api.getEncodedQuery()) ? t.query
                    : (StringUtils.isEmpty(t.query) ? api.getEncodedQuery() : api.getEncodedQuery() + "&" + t.query);
            if (!StringUtils.isEmpty(query)) {
                pathQuery += "?" + query;
            }
            if (pathQuery.startsWith("/")) {
                pathQuery = pathQuery.substring(1);
            }
            ApiResponse response = MountainClient.createInstance(host, null).newRequest()
                    .method("GET").url(pathQuery).build().execute();
            if (response != null && response.getResponse() != null) {
                int code = response.getResponse().getCode();
                if (code >= 200 && code < 400 && response.getBody() != null) {
                    ConfigStore.writeCache(t.apiKey, response.getBody(), context);
                    return response.getBody();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
