package com.oblatia.framework.http;

import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.http.host.HostConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Which requests are the app's own: a url is "in domain" when its host is one of the app's hosts
 * (HostConfig) or a sub-domain of one. Such requests get the app's common parameters, and pages of
 * such urls get the web bridge. Separately it keeps the list of urls whose responses may be
 * cached.
 */
public class FitParamsConfig {

    private static final FitParamsConfig INSTANCE = new FitParamsConfig();

    private final List<String> cacheUrls = new CopyOnWriteArrayList<>();
    private volatile boolean enabled = true;

    public static FitParamsConfig getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addUrl(String url) {
        if (!TextUtils.isEmpty(url) && !cacheUrls.contains(url)) {
            cacheUrls.add(url);
        }
    }

    /**
     * Whether the url (its query left aside) is one of the listed ones.
     */
    public boolean contains(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int q = url.indexOf('?');
        return cacheUrls.contains(q < 0 ? url : url.substring(0, q)) || cacheUrls.contains(url);
    }

    public boolean isInDomain(String url) {
        String host = hostOf(url);
        if (host == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : HostConfig.hosts.entrySet()) {
            String own = hostOf(entry.getValue());
            if (own != null && (host.equals(own) || host.endsWith("." + own))) {
                return true;
            }
        }
        return false;
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        return host == null ? null : host.toLowerCase();
    }

    public boolean isInnerUrl(String url) {
        return isInDomain(url);
    }

    public boolean isQuavolixDomain(String url) {
        return isInDomain(url);
    }

    public boolean containsDomain(String url) {
        return isInDomain(url);
    }

    public boolean isWhiteListUrl(String url) {
        return isInDomain(url);
    }

    public boolean isFitUrl(String url) {
        return isInDomain(url);
    }

    public boolean isNewDomain(String url) {
        return isInDomain(url);
    }

    /**
     * Whether the app's parameters go with a request to this url.
     */
    public boolean shouldFit(String url) {
        return enabled && isInDomain(url);
    }

    /** Whether a page at this url is handed the app's info (androidGetInfo) when it shows again. */
    public boolean shouldAttachInfo(String url) {
        return shouldFit(url);
    }

    public boolean isAllowed(String url) {
        return shouldFit(url);
    }
}
