/*
 * Exercises the HTTP-DNS cache. One test initialises HttpDnsScheduler and checks that its
 * host-list endpoint points at the rule's server. It then schedules a fetch and polls the cache
 * until a domain resolves to that server. Two further tests call HttpDnsCacheManager's reverse
 * lookup and host replacement directly.
 */
package com.oblatia.framework.httpdns;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.Collections;

import server.AppServer;
import server.AppServerRule;

/** The HTTP-DNS job (HttpDnsScheduler) against the backend stand-in at the host setting. */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsServerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Test
    public void scheduledFetchLoadsTheServedHostListIntoTheDnsCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // What the start screen writes when the user agrees: requests to the app's own hosts wait for it.
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putInt("agree_version", 1).commit();
        AppServer server = backend.server();
        String served = URI.create(server.baseUrl()).getAuthority();
        HttpDnsScheduler.getInstance().init(context, false);
        // Reads the host map with false before the endpoint is compared with the served authority.
        HttpDnsAPI.getHostMap(false);
        assertEquals(served, HttpDnsAPI.HTTP_DNS_FILE_IP.getUrl());

        HttpDnsScheduler.getInstance().scheduleFetch();

        HttpDnsCacheManager cache = HttpDnsController.getInstance().getCacheManager();
        // Polls up to 15 seconds in 100 ms steps, since nothing here signals when the scheduled
        // fetch is done.
        long end = System.currentTimeMillis() + 15000;
        while (!served.equals(cache.getIp("news.apihub.example")) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(served, cache.getIp("news.apihub.example"));
    }

    @Test
    public void anAddressIsNotMatchedToTheDomainOfALongerAddress() {
        HttpDnsCacheManager cache = new HttpDnsCacheManager(RuntimeEnvironment.getApplication());
        HttpDnsModel model = new HttpDnsModel();
        model.setDomain("news.apihub.example");
        model.setIp("10.0.0.12");
        cache.saveList(Collections.singletonList(model));
        assertEquals("news.apihub.example", cache.getDomain("10.0.0.12"));
        assertEquals("10.0.0.1", cache.getDomain("10.0.0.1"));
    }

    @Test
    public void onlyTheHostOfAUrlIsReplaced() {
        HttpDnsCacheManager cache = new HttpDnsCacheManager(RuntimeEnvironment.getApplication());
        // Only the authority is swapped; the same name in the path stays as it is.
        assertEquals("https://10.0.0.1/news.apihub.example/list",
                cache.replaceHost("https://news.apihub.example/news.apihub.example/list", "news.apihub.example", "10.0.0.1"));
    }
}
