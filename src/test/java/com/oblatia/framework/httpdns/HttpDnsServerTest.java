package com.oblatia.framework.httpdns;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.URI;

import server.AppServer;

/** The HTTP-DNS job (HttpDnsScheduler) against the backend stand-in at the host setting. */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsServerTest {

    private String setting;
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        setting = System.getProperty(AppServer.HOST_PROPERTY);
        if (setting == null) {
            System.setProperty(AppServer.HOST_PROPERTY,
                    "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":0");
        }
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        AppServer.stop();
        if (setting == null) {
            System.clearProperty(AppServer.HOST_PROPERTY);
        } else {
            System.setProperty(AppServer.HOST_PROPERTY, setting);
        }
    }

    @Test
    public void scheduledFetchLoadsTheServedHostListIntoTheDnsCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String served = URI.create(server.baseUrl()).getAuthority();
        HttpDnsScheduler.getInstance().init(context, false);
        HttpDnsAPI.getHostMap(false);
        assertEquals(served, HttpDnsAPI.HTTP_DNS_FILE_IP.getUrl());

        HttpDnsScheduler.getInstance().scheduleFetch();

        HttpDnsCacheManager cache = HttpDnsController.getInstance().getCacheManager();
        long end = System.currentTimeMillis() + 15000;
        while (!served.equals(cache.getIp("news.apihub.example")) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(served, cache.getIp("news.apihub.example"));
    }
}
