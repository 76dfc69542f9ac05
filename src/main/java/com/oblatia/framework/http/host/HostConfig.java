/*
 * Keeps the process-wide map from host key to base URL that ApiBase.getUrl reads, and the settings
 * that change those URLs. loadHosts clears the map and lets the registered callback fill it in a
 * fixed order: common hosts, then those of the current environment, then a final all-loaded call.
 * With no callback set, the map stays empty. addHosts merges more entries and may upgrade them to
 * https, so it must follow loadHosts, which would erase them. The host-switch flag is stored in an
 * MMKVStore, and applyHostSetting rewrites any URL's authority from a system property.
 */
package com.oblatia.framework.http.host;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.storage.SerializableStore;
import com.oblatia.sdk.common.http.volley.toolbox.NetworkConfig;
import com.oblatia.sdk.core.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostConfig {

    private final Context          context;
    private static final String    TAG = "HostConfig";
    /**
     * Shared static map: loadHosts clears it and addHosts adds to it, so every HostConfig instance
     * sees the same hosts. Start threads fill it while others read it, so each call holds its lock.
     */
    public static Map<String, String> hosts = Collections.synchronizedMap(new HashMap<String, String>());

    private static HostConfig         instance;
    /**
     * Static, so setCallback must run before loadHosts for any hosts to be loaded.
     */
    private static HostConfigCallback callback;

    public static final String HOST_SWITCH_KEY =
            "FILE_host_switch";

    public static final String HTTPS_USE_KEY =
            "FILE_https_use";

    private MMKVStore preferences;

    public HostConfig(Context context) {
        this.context = context;
        preferences = new MMKVStore(context, "host_status_sp", false);
    }

    public static HostConfig getInstance(Context context) {
        // Only the first call builds the instance; the context given then is kept and later
        // contexts are ignored.
        if (instance == null) {
            instance = new HostConfig(context);
        }
        return instance;
    }

    public static void setCallback(HostConfigCallback callback) {
        HostConfig.callback = callback;
    }

    public static Map<String, String> loadHosts(Context context) {
        hosts.clear();

        ConfigManager.Environment environment = ConfigManager.getInstance(context).getEnvironment();

        if (callback != null) {
            // The callback receives the live shared map and adds to it directly.
            callback.onCommonHosts(hosts);
        }

        if (environment == ConfigManager.Environment.PRE_PRODUCT) {
            if (callback != null) callback.onPreProductHosts(hosts);
        } else if (environment == ConfigManager.Environment.TEST) {
            if (callback != null) callback.onTestHosts(hosts);
        } else {
            // Any environment other than pre-product and test loads the release hosts.
            if (callback != null) callback.onReleaseHosts(hosts);
        }

        if (callback != null) {
            callback.onAllHostsLoaded(hosts);
        }
        LogUtil.log(TAG, "initHost Finish; size: " + hosts.size());
        return hosts;
    }

    /**
     * 添加新的host
     * @param newHosts
     */
    public void addHosts(Map<String, String> newHosts) {
        newHosts = applyHttps(newHosts);
        // Keys already present are replaced by the new values.
        hosts.putAll(newHosts);
    }

    public Map<String, String> applyHttps(Map<String, String> newHosts) {
        // The https upgrade runs only when the stored https_use_status flag is true and a host
        // list is stored under HTTPS_USE_KEY.
        boolean isHttps =
                ConfigStore.getBoolean(context, "https_use_status", false);
        if(isHttps) {
            List<String> httpsList =
                    SerializableStore.getList(context, HTTPS_USE_KEY, String.class);
            if(httpsList == null) {
                return newHosts;
            }
            for (Map.Entry<String, String> entry : newHosts.entrySet()) {
                String value = entry.getValue();
                boolean isContains = false;
                for (String host : httpsList) {
                    if (value.contains(host)) {
                        isContains = true;
                        break;
                    }
                }
                if (isContains) {
                    entry.setValue(value.replace("http://", "https://"));
                }
            }
        }
        return newHosts;
    }

    /**
     * The url with its scheme://authority replaced by the host setting (system property
     * NetworkConfig.HOST_PROPERTY) when that is set, path and query kept; else the url unchanged.
     */
    public static String applyHostSetting(String url) {
        String host = System.getProperty(NetworkConfig.HOST_PROPERTY);
        int end = url == null ? -1 : url.indexOf("://");
        if (TextUtils.isEmpty(host) || end < 0) {
            return url;
        }
        end += 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + url.substring(end);
    }

    public void setSwitchEnabled(boolean enabled) {
        if(preferences != null) {
            // Saved under host_switch_status and read back by isSwitchEnabled, which
            // ApiBase.switchHost checks before any host swap.
            preferences.putBooleanAndCommit("host_switch_status", enabled);
        }
    }

    public boolean isSwitchEnabled() {
        if(preferences != null) {
            return preferences.getBoolean("host_switch_status", false);
        }
        return false;
    }
}
