/*
 * Builds the upload service's base url and host name from a fixed default host, the current
 * environment and an optional OSS host read from remote config. When the OSS host is set, requests
 * go to it directly, and the prefixed default host name is returned for the Host header. Otherwise
 * the base url is built from the default host and getHostName returns null, so OblatiaManager adds
 * none of its extra headers.
 */
package com.oblatia.framework.imageuploader.oblatia;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.summer.IConfig;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class UploadUrls {
    private static String host = "files.example";
    private static String startPath = "/multipart/start";
    private static String uploadPath = "/multipart/upload";
    private static String mergePath = "/multipart/merge";
    /**
     * Test is checked before yf, so it wins if both are true. A failure reading the config gives
     * an empty prefix, the same as when neither env is active.
     */
    private static String getEnvPrefix() {
        try {
            if (ConfigManager.getInstance(AppContext.getContext()).isTestEnv()) {
                return "test-";
            } else if (ConfigManager.getInstance(AppContext.getContext()).isYfEnv()) {
                return "yf-";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }
    public static String getStartPath() {
        return startPath;
    }

    public static String getUploadPath() {
        return uploadPath;
    }

    public static String getMergePath() {
        return mergePath;
    }


    /**
     * The configured OSS host, when set, replaces the whole base url. It is then used as given, so
     * it must already include the scheme. The default host goes through the host setting, as the
     * app's other hosts do.
     */
    public static String getBaseUrl() {
        String OssHost = getOssHost();
        if (!StringUtils.isEmpty(OssHost)) {
            return OssHost;
        }
        return HostConfig.applyHostSetting("https://" + getEnvPrefix() + host);
    }

    /**
     * For example, in the test env with an OSS host configured, the base url is that host and this
     * returns "test-files.example"; with no OSS host it returns null.
     */
    public static String getHostName() {
        String OssHost = getOssHost();
        if (!StringUtils.isEmpty(OssHost)) {
            return getEnvPrefix() + host;
        }
        return null;
    }

    /**
     * Reads "host" from the "list" object of this config entry. A missing entry or list, or any
     * exception, gives null, and a list without "host" gives an empty string, which callers treat
     * as unset through isEmpty.
     */
    public static String getOssHost() {
        String confKey = "my_oss_ip";
        try {
            IConfig config = ProtocolInterpreter.getDefault().create(IConfig.class);
            JSONObject ossConf = config.getValue(AppContext.getContext(),confKey);
            if (ossConf != null) {
                JSONObject list = ossConf.optJSONObject("list");
                if (list != null) {
                    return list.optString("host");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
