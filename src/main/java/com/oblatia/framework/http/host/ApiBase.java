/*
 * Describes one server endpoint as a host key, a path and a method code, and builds its full URL.
 * getUrl resolves the key through the shared HostConfig.hosts map. It passes that base through
 * switchHost, which swaps a scheme and host found in a stored replacement map while HostConfig's
 * switch flag is on. It then appends the path and lets HostConfig.applyHostSetting override the
 * authority last.
 */
package com.oblatia.framework.http.host;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.storage.SerializableStore;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 申请 Servers 类；
 *
 */
public class ApiBase {
    private static final String TAG = "APIBase";
    private String hostKey;
    private String path;

    private int method;

    /**
     * 需要替换 HostKey；
     * @param mHostKey
     */
    public ApiBase(String mHostKey, String mPath, int mMethod) {
        this.hostKey = mHostKey;
        this.path = mPath;
        this.method = mMethod;
    }

    /***
     * 原有API URL
     */
    @Deprecated
    public ApiBase(String path, int method) {
        // An empty hostKey makes getUrl return path untouched, so here path is the whole URL.
        this.hostKey = "";
        this.path = path;
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    /**
     * Old-style instances have an empty hostKey and return path unchanged; otherwise the host is
     * looked up in HostConfig.hosts (a key with no entry stands for itself), prefixed to path and
     * pointed at the host setting.
     */
    public String getUrl() {
        // 老API
        if (TextUtils.isEmpty(hostKey))
            return path;

        // 新API：
        String host = HostConfig.hosts.get(hostKey);
        // A missing key is logged and stands for itself (the keys are the default addresses).
        if(TextUtils.isEmpty(host)){
            LogUtil.d(TAG,"Host URL 为空; hostKey: " + hostKey);
            LogUtil.d(TAG,"Host Map : "+ HostConfig.hosts.toString());
        }
        return HostConfig.applyHostSetting(switchHost(host != null ? host : hostKey) + path);
    }

    public String switchHost(String url) {
        try {
            Context context = AppContext.getContext();
            if(context != null && url != null) {
                HostConfig config = HostConfig.getInstance(AppContext.getContext());
                if(config.isSwitchEnabled()) {
                    // The replacement map is keyed by bare host name, and its values carry scheme
                    // and host; it is read from storage again on every call.
                    Map<String, String> hostSwitchMap =
                            (HashMap)SerializableStore.getObject(context, HostConfig.HOST_SWITCH_KEY, HashMap.class);
                    if(hostSwitchMap == null) {
                        return url;
                    }
                    Set<String> oldHosts = hostSwitchMap.keySet();
                    Uri uri = Uri.parse(url);
                    String oldHost = uri.getHost();
                    if(oldHost == null) {
                        return url;
                    }
                    String urlHead = uri.getScheme() + "://" + oldHost;
                    for (String host : oldHosts) {
                        if (oldHost.equals(host)) {
                            String newHost = hostSwitchMap.get(host);
                            String newUrl = url.replace(urlHead, newHost);
                            // Each rewritten URL is recorded with FitParamsConfig before it is
                            // returned.
                            FitParamsConfig.getInstance().addUrl(newUrl);
                            LogUtil.log(TAG, String.format("replace Host==> oldHost: %s, newHost: %s", urlHead, newHost));
                            return newUrl;
                        }
                    }
                }
            }
        } catch(Exception e) {
            // Any exception while reading storage or rewriting falls through to returning url
            // unchanged.
            e.printStackTrace();
        }
        return url;
    }
}
