/*
 * Keys under which HttpDnsAPI stores the file host and the address host.
 */
package com.oblatia.framework.httpdns;

public class HttpDnsConstants {

    public static final String SERVER_HTTP_DNS = "SERVER_HTTP_DNS";
    public static final String SERVER_HTTP_DNS_IP = "SERVER_HTTP_DNS_IP";
}
