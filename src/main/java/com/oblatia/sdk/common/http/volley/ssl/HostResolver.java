package com.oblatia.sdk.common.http.volley.ssl;

import javax.net.ssl.SSLSession;

/**
 * Maps an IP the request was sent to back to the host name its certificate is checked against.
 */
public interface HostResolver {
    String resolveHost(String ip, SSLSession sslSession);
}
