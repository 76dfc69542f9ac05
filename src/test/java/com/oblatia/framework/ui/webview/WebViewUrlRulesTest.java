/*
 * Checks the web page's url rules against the app's product hosts. Before every test, setUp runs
 * in order: record consent, install HostAddressConfig as the host callback, choose the PRODUCT
 * environment, load the hosts, and initialise WebViewController. The tests then ask
 * WebViewController for the query parameters and headers it adds, WebViewParams for its
 * third-party flag, WebViewSchemaManager whether a link leaves the page, and
 * QuavolixWebViewChromeClient how it answers a location prompt. Urls are built from the
 * interceptor HostConfig's users host, while the http HostConfig does the loading.
 */
package com.oblatia.framework.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.init.HostAddressConfig;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The rules the web page's urls rest on: which urls get the app's parameters and headers, which
 * pages count as a third party's, which links leave the page for another app, and which pages get
 * the location.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewUrlRulesTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The user has agreed at the start screen (as WelcomeHelper records it); the page builds its
        // url parameters on a worker, which waits for that consent.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        // Fully qualified because the imported HostConfig is the interceptor one. This class takes
        // the callback and, two steps later, loads the hosts.
        com.oblatia.framework.http.host.HostConfig.setCallback(new HostAddressConfig());
        ConfigManager.getInstance(context).setEnvironment(context, ConfigManager.Environment.PRODUCT);
        com.oblatia.framework.http.host.HostConfig.loadHosts(context);
        // Initialised last, so the shared controller is set up after the hosts are loaded.
        WebViewController.getInstance().init(context, WebViewConfig.newBuilder().build(), null);
    }

    @Test
    public void ownPagesGetTheAppsParametersButKeepTheirOwnValues() {
        // a page on a sub-domain of the app's hosts (its web pages), not one of its api servers
        String url = HostConfig.getUsersHost().replace("://", "://h5.") + "/page?platform=web";
        // The parameters come back as a fragment to append, beginning with "&" and carrying v=.
        String params = WebViewController.getInstance().getWebUrlParams(url, 0);
        assertTrue(params, params.startsWith("&"));
        assertTrue(params, params.contains("v="));
        // The url's own platform=web is left alone, so no second platform key is added. statinfo
        // stays out of the query.
        assertFalse("the url's own platform wins", params.contains("platform="));
        assertFalse("statinfo goes only in headers", params.contains("statinfo="));

        HashMap<String, String> headers = WebViewController.getInstance().getWebRequestHeader(url);
        // The header says android even though the query keeps platform=web; headers and parameters
        // are decided separately.
        assertEquals("android", headers.get("platform"));
    }

    @Test
    public void otherAndOptedOutPagesGetNothing() {
        // An outside host gets an empty string, not null, and an empty header map.
        assertEquals("", WebViewController.getInstance().getWebUrlParams("https://elsewhere.example/a", 0));
        assertTrue(WebViewController.getInstance().getWebRequestHeader("https://elsewhere.example/a").isEmpty());
        // noparams=1 in the query opts an own page out of both the parameters and the headers.
        String optedOut = HostConfig.getUsersHost().replace("://", "://h5.") + "/page?noparams=1";
        assertEquals("", WebViewController.getInstance().getWebUrlParams(optedOut, 0));
        assertTrue(WebViewController.getInstance().getWebRequestHeader(optedOut).isEmpty());
    }

    @Test
    public void builtParamsMarkOnlyOutsidePagesAsThirdParty() {
        // Building also sets the static WebViewController.isThirdUrl, so the static value follows
        // whichever params were built last.
        WebViewParams outside = WebViewParams.newBuilder().withUrl("https://elsewhere.example/x").build();
        assertTrue(outside.isThirdUrl());
        assertTrue(WebViewController.isThirdUrl);

        // The users host itself, without "h5.", counts as own, and the build resets the static
        // flag to false.
        WebViewParams own = WebViewParams.newBuilder().withUrl(HostConfig.getUsersHost() + "/x").build();
        assertFalse(own.isThirdUrl());
        assertFalse(WebViewController.isThirdUrl);
    }

    @Test
    public void appLinksOpenOutsideUnlessTheirSchemeIsIntercepted() {
        WebViewController.getInstance().setWebIntercepterSchemaList(Arrays.asList("blocked://"));
        WebViewSchemaManager manager = new WebViewSchemaManager();
        String page = HostConfig.getUsersHost() + "/page";

        // A plain link on the same host is no hit, so the page keeps loading it itself.
        assertFalse(manager.ifHitSchemaRule(context, page + "/next", page));

        // An intercepted scheme counts as a hit, yet no activity starts: the link is simply
        // swallowed.
        assertTrue(manager.ifHitSchemaRule(context, "blocked://open", page));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Any other non-web scheme is a hit and starts an ACTION_VIEW intent with the link as its
        // data.
        assertTrue(manager.ifHitSchemaRule(context, "market://details?id=x", page));
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=x", started.getDataString());
    }

    @Test
    public void onlyOwnPagesGetTheLocationAndNoneKeepsIt() {
        String own = HostConfig.getUsersHost().replace("://", "://h5.");
        List<String> answers = new ArrayList<>();
        // Each answer is recorded as "origin allow retain" so both prompts can be compared in one
        // list.
        GeolocationPermissionsCallback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        // A null constructor argument is enough here; only the location prompt is exercised.
        QuavolixWebViewChromeClient client = new QuavolixWebViewChromeClient(null);
        client.onGeolocationPermissionsShowPrompt(own, callback);
        client.onGeolocationPermissionsShowPrompt("https://elsewhere.example", callback);
        // The own origin is allowed and the outside one refused. retain is false in both cases, so
        // no page keeps the permission beyond this prompt.
        assertEquals(Arrays.asList(own + " true false", "https://elsewhere.example false false"), answers);
    }
}
