package com.oblatia.framework.httpdns;

import android.net.Uri;

import com.oblatia.sdk.common.http.volley.toolbox.NetworkConfig;

import java.util.HashMap;
import java.util.Map;

/***
 * http dns服务api
 */
public enum HttpDnsAPI {


    /**
     * http dns服务地址
     */
    HTTP_DNS_FILE(HttpDnsConstants.SERVER_HTTP_DNS, "/d/d.swf", 0),
    HTTP_DNS_FILE_IP(HttpDnsConstants.SERVER_HTTP_DNS_IP, "", 0);


    private String hostKey;
    private String path;
    private int method;

    private static Map<String, String> hostMap = new HashMap<>();

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return hostMap.get(hostKey) + path;
    }

    HttpDnsAPI(String k, String v, int method) {
        this.hostKey = k;
        this.path = v;
        this.method = method;
    }


    public static Map<String, String> getHostMap(boolean isDebug) {

        if (isDebug) {
            hostMap.put(HttpDnsConstants.SERVER_HTTP_DNS, "http://t.alicdn.com");
            hostMap.put(HttpDnsConstants.SERVER_HTTP_DNS_IP, "203.0.113.10");

        } else {
            hostMap.put(HttpDnsConstants.SERVER_HTTP_DNS, "http://g.alicdn.com");
            hostMap.put(HttpDnsConstants.SERVER_HTTP_DNS_IP, "203.0.113.10");
        }

        // A run points the app at a server on this machine through the host setting; the
        // http-dns file is then fetched from it instead of the fixed address.
        String host = System.getProperty(NetworkConfig.HOST_PROPERTY);
        if (host != null && host.length() > 0) {
            hostMap.put(HttpDnsConstants.SERVER_HTTP_DNS_IP, Uri.parse(host).getAuthority());
        }
        return hostMap;

    }
}
