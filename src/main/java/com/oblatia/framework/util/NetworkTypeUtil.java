package com.oblatia.framework.util;

import android.net.Uri;

import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which of the app's server groups a url goes to: the app-logic servers (the hosts HostConfig
 * loaded) or the payment ("netbank") server among them. Their answers carry the code/message that
 * the interceptors check; other urls (third parties, files) are neither.
 */
public class NetworkTypeUtil {

    private static List<String> parsedValues;
    private static Set<String> appHosts;

    /** An app-logic server other than the payment one. */
    public static boolean isWifi(String url) {
        return isAppLogicUrl(url);
    }

    /** The payment server. */
    public static boolean isMobile(String url) {
        return isNetBankUrl(url);
    }

    /** The payment server, whose pages get none of the app's common params. */
    public static boolean isSpecialUrl(String url) {
        return isNetBankUrl(url);
    }

    public static boolean isAppLogicUrl(String url) {
        String host = hostOf(url);
        return host != null && appHosts().contains(host) && !isPayHost(host);
    }

    public static boolean isNetBankUrl(String url) {
        String host = hostOf(url);
        return host != null && appHosts().contains(host) && isPayHost(host);
    }

    private static boolean isPayHost(String host) {
        return host.startsWith("pay.") || host.contains("-pay.");
    }

    private static String hostOf(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /** The hosts of HostConfig.hosts' addresses, parsed again only when those addresses change. */
    private static synchronized Set<String> appHosts() {
        List<String> values = new ArrayList<>(HostConfig.hosts.values());
        if (!values.equals(parsedValues)) {
            Set<String> set = new HashSet<>();
            for (String value : values) {
                String host = hostOf(value);
                if (host != null) {
                    set.add(host);
                }
            }
            parsedValues = values;
            appHosts = set;
        }
        return appHosts;
    }
}
