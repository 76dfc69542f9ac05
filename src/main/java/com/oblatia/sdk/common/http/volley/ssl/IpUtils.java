package com.oblatia.sdk.common.http.volley.ssl;

import java.util.regex.Pattern;

/**
 * IP address checks.
 */
public class IpUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /** A dotted IPv4 address, or a bracket-free IPv6 address. */
    public static boolean isIpAddress(String host) {
        if (host == null || host.length() == 0) {
            return false;
        }
        if (IPV4.matcher(host).matches()) {
            return true;
        }
        return host.indexOf(':') >= 0 && host.matches("^[0-9a-fA-F:.]+$");
    }
}
