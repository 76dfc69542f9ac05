package com.oblatia.framework.ui.interceptor;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.host.ApiBase;

import java.util.Map;

/**
 * The app's servers under their default addresses, and the two rewrites a request URL goes through:
 * the mapping of a default address to the current environment's one (http.host.HostConfig.hosts,
 * filled by HostAddressConfig), and the override of a host that the host-switch setting names.
 */
public class HostConfig {

    static final String USERS_HOST = "https://users.seeyouyima.com";
    static final String COMMON_HOST = "https://common.seeyouyima.com";
    static final String TRY_API_HOST = "https://try-api.seeyouyima.com";
    static final String AD_GA_HOST = "https://ad-ga.seeyouyima.com";
    static final String ONLYOU_API_HOST = "https://onlyou-api.seeyouyima.com";

    /** Environment prefixes of the non-production hosts ("test-users...", "yf.s..."). */
    private static final String[] ENV_PREFIXES = {"test-", "test.", "yf-", "yf."};

    public static String getUsersHost() {
        return applyHostMapping(USERS_HOST);
    }

    public static String getCommonHost() {
        return COMMON_HOST;
    }

    public static String getTryApiHost() {
        return applyHostMapping(TRY_API_HOST);
    }

    public static String getAdGaHost() {
        return applyHostMapping(AD_GA_HOST);
    }

    public static String getOnlyouApiHost() {
        return applyHostMapping(ONLYOU_API_HOST);
    }

    /**
     * Replaces the longest default address that starts the url with its current address; a url
     * that starts with none is returned as it is.
     */
    public static String applyHostMapping(String url) {
        if (url == null) {
            return null;
        }
        String bestKey = null;
        for (Map.Entry<String, String> entry : com.oblatia.framework.http.host.HostConfig.hosts.entrySet()) {
            String key = entry.getKey();
            if (url.startsWith(key) && entry.getValue() != null
                    && (bestKey == null || key.length() > bestKey.length())) {
                bestKey = key;
            }
        }
        if (bestKey == null) {
            return url;
        }
        return com.oblatia.framework.http.host.HostConfig.hosts.get(bestKey).trim() + url.substring(bestKey.length());
    }

    /**
     * Points the url at the host that the host-switch setting gives for its host, when switching is
     * on; otherwise returns it unchanged.
     */
    public static String applyHostOverride(String url) {
        if (url == null || AppContext.getContext() == null) {
            return url;
        }
        return new ApiBase(url, 0).switchHost(url);
    }

    /**
     * The url's current address: the default address mapped, then the host-switch setting, then
     * the host setting (http.host.HostConfig.applyHostSetting).
     */
    public static String resolve(String url) {
        return com.oblatia.framework.http.host.HostConfig.applyHostSetting(applyHostOverride(applyHostMapping(url)));
    }

    /**
     * The host without its environment prefix, so that "test-users.x" and "users.x" compare equal.
     */
    public static String extractEnvSuffix(String host) {
        if (host == null) {
            return null;
        }
        int start = host.indexOf("://") + 3;
        if (start < 3) {
            start = 0;
        }
        for (String prefix : ENV_PREFIXES) {
            if (host.startsWith(prefix, start)) {
                return host.substring(0, start) + host.substring(start + prefix.length());
            }
        }
        return host;
    }
}
