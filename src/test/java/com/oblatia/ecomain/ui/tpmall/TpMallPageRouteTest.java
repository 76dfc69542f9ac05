/*
 * Tests the mall route as the app opens it through UiInterpreter. The route's JSON options travel
 * as URL-safe Base64 in the params query value, and each test first starts the app from the
 * launcher. The first test builds the started TpMallActivity from its own intent and waits for the
 * page's web view to load a url. It then calls the web view client directly to see whether a link
 * with a held-back scheme is overridden. The second test registers a package in the shadow package
 * manager and looks for a VIEW intent instead of the page, then repeats the route with
 * intercept_type set.
 */
package com.oblatia.ecomain.ui.tpmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecobase.http.ApiConstants;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import server.AppServerRule;

/**
 * The third-party mall page as the app opens it: a mall route ("/tpmall/pdd/home",
 * EcoMainProtocolHelper) opens its web link in TpMallActivity, whose page holds back the links to
 * the apps the route names; a route whose mall app is installed and not held back opens that app
 * instead.
 */
@RunWith(RobolectricTestRunner.class)
public class TpMallPageRouteTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Encodes UTF-8 bytes with the URL_SAFE and NO_WRAP flags, so '+' and '/' become '-' and '_'
     * and no newline is added, and the value can sit in a query string unescaped.
     */
    private static String params(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Both tests call this first, so routes are opened inside an app that has already run its
     * launcher start and 2000 ms of time.
     */
    private static void startTheApp() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    /**
     * Returns the first TpMallFragment held by the support fragment manager, or null before one is
     * attached; loadedUrl would then fail with a NullPointerException.
     */
    private static TpMallFragment mallPage(TpMallActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TpMallFragment) {
                return (TpMallFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Null until the shadow of the page's system WebView has been asked to load something.
     */
    private static String loadedUrl(TpMallActivity activity) {
        return shadowOf((android.webkit.WebView) mallPage(activity).mWebView.getView()).getLastLoadedUrl();
    }

    /** The page builds its final url (the app's parameters) on a worker, then loads it on the main thread. */
    private static String awaitLoadedUrl(TpMallActivity activity) throws InterruptedException {
        // Gives up after 10 seconds of real time; each round idles the main looper by 100 ms so
        // posted work runs, then sleeps 20 ms of real time for the worker thread.
        long end = System.currentTimeMillis() + 10000;
        while (loadedUrl(activity) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Can still be null after the timeout; the caller's assertion reports that case.
        return loadedUrl(activity);
    }

    /** The next app link the app opened (an intent that names no screen of this app); null when none. */
    private static Intent openedApp() {
        // Each call consumes started intents from the queue, dropping any whose action is not VIEW
        // (such as this app's own screens), and returns the first VIEW intent, or null once the
        // queue is empty.
        return OnMain.get(() -> {
            Intent intent;
            do {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction()));
            return intent;
        });
    }

    @Test
    public void theMallRouteOpensItsPageWhichHoldsBackTheAppsItNames() throws Exception {
        startTheApp();
        String url = ApiConstants.BASE_URL + "tpmall/pdd/index.html";
        // intercept_type lists two scheme names separated by a comma; the second is the one tested
        // below.
        String link = "oblatia:///tpmall/pdd/home?params=" + params("{\"url\":\"" + url + "\",\"title\":\"Pdd\","
                + "\"native_url\":\"pinduoduo://com.xunmeng.pinduoduo/index.html\",\"intercept_type\":\"pinduoduo,pddopen\"}");
        // The interpreter must report the link as handled.
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open(link)));
        OnMain.passTime(100);
        Intent page = OnMain.started(TpMallActivity.class);
        assertNotNull("the mall route started the mall page", page);
        assertEquals("/tpmall/pdd/home", page.getStringExtra("uri-call-path"));
        // The activity is built from the started intent itself, so the fragment sees the same
        // params.
        ActivityController<TpMallActivity> controller = OnMain.get(() -> Robolectric.buildActivity(TpMallActivity.class, page).setup());
        TpMallActivity activity = controller.get();
        String loaded = awaitLoadedUrl(activity);
        // startsWith rather than equals, because the loaded url may carry extra parameters after
        // the route's url.
        assertTrue("the page loads " + url + ", not " + loaded, loaded != null && loaded.startsWith(url));

        android.webkit.WebView system = (android.webkit.WebView) mallPage(activity).mWebView.getView();
        // A true answer from shouldOverrideUrlLoading means the client keeps the link from loading
        // in the web view; the scheme is the second entry of intercept_type.
        assertTrue("a link to the app the route names is held back",
                OnMain.get(() -> system.getWebViewClient().shouldOverrideUrlLoading(system, "pddopen://goods?id=1")));
        // The last loaded url is unchanged, so the held-back link never reached a load.
        assertEquals("and not loaded", loaded, loadedUrl(activity));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
    }

    @Test
    public void anInstalledMallAppOpensUnlessTheRouteHoldsItBack() throws Exception {
        startTheApp();
        PackageInfo pdd = new PackageInfo();
        pdd.packageName = "com.xunmeng.pinduoduo";
        // With a package of this name present, the route counts the mall app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pdd);
        String url = ApiConstants.BASE_URL + "tpmall/pdd/index.html";
        String app = "pinduoduo://com.xunmeng.pinduoduo/index.html";

        // No intercept_type, so the route is expected to open the app link instead of the page.
        OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///tpmall/pdd/home?params="
                + params("{\"url\":\"" + url + "\",\"native_url\":\"" + app + "\"}")));
        OnMain.passTime(100);
        Intent opened = openedApp();
        assertNotNull("the installed app was opened", opened);
        assertEquals(app, opened.getDataString());
        // No start of TpMallActivity was recorded for this route.
        assertNull("and no mall page", OnMain.started(TpMallActivity.class));

        // Same route, now naming the app link's own scheme in intercept_type, so the web page
        // opens even though the package is installed.
        OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///tpmall/pdd/home?params="
                + params("{\"url\":\"" + url + "\",\"native_url\":\"" + app + "\",\"intercept_type\":\"pinduoduo\"}")));
        OnMain.passTime(100);
        assertNotNull("an app the route holds back leaves the mall's web page", OnMain.started(TpMallActivity.class));
    }
}
