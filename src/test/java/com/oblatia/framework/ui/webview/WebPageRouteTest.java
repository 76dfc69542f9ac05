package com.oblatia.framework.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.ui.R;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Predicate;

/**
 * The generic web page as the app opens it: after the start (splash and consent), the router's
 * "/web" route (ProtocolWebViewImp.handleWeb) starts WebViewActivity, which loads the url with the
 * app's parameters; once loaded, the page gets the app's bridge (the assets' bridge.js), and a call
 * it makes through it ("native".postMessage) reaches the app's handler ("/topbar/title" sets the
 * page's title bar) — for a page of the app's own servers, not for another site's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class WebPageRouteTest {

    private static final String TITLE_CALL =
            "{\"methodName\":\"topbar/title\",\"callback_id\":0,\"data\":{\"title\":\"From the page\"}}";

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    private static String params(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /** Starts the app as a launcher does and accepts the consent the splash asks for. */
    private static void startTheApp() {
        // The app's frame monitor re-posts a frame on every frame: frames run as the clock moves.
        ShadowChoreographer.setPaused(true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        OnMain.run(() -> Robolectric.buildActivity(WelcomeActivity.class, launcher).setup());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            OnMain.run(() -> consent.findViewById(com.oblatia.seeyoubaby.R.id.confirm).performClick());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Opens url as the app does (the "/web" route) and returns the page's screen once it loads. */
    private static WebViewActivity openThroughTheRouter(String url) {
        assertNotNull("the app's init made the router", UiInterpreter.getInstance());
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///web?params=" + params("{\"url\":\"" + url + "\"}"))));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !WebViewActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the /web route started the web page", started);
        Intent page = started;
        WebViewActivity activity = OnMain.get(() -> Robolectric.buildActivity(WebViewActivity.class, page).setup().get());
        // The page builds its final url (the app's parameters) on a worker, then loads it on the
        // main thread.
        awaitLoadedUrl(activity, loaded -> loaded != null);
        return activity;
    }

    private static android.webkit.WebView systemView(WebViewActivity activity) {
        return (android.webkit.WebView) activity.webViewFragment.mWebView.getView();
    }

    private static String loadedUrl(WebViewActivity activity) {
        return shadowOf(systemView(activity)).getLastLoadedUrl();
    }

    /** Runs the main looper until the page's last loaded url matches, for at most 10 seconds. */
    private static String awaitLoadedUrl(WebViewActivity activity, Predicate<String> loaded) {
        long end = System.currentTimeMillis() + 10000;
        String last = loadedUrl(activity);
        while (!loaded.test(last) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            last = loadedUrl(activity);
        }
        return last;
    }

    private static String callTitleThroughTheBridge(WebViewActivity activity) {
        android.webkit.WebView system = systemView(activity);
        WebViewJs bridge = (WebViewJs) shadowOf(system).getJavascriptInterface(WebViewFiller.JS_NAME_NEW);
        assertNotNull("the page has the app's bridge", bridge);
        bridge.postMessage(TITLE_CALL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((TextView) activity.findViewById(R.id.web_tv_title)).getText().toString();
    }

    /**
     * What the page gets once the WebView has loaded it (onPageFinished): the app's bridge, read
     * from the assets' bridge.js, as the page's last javascript.
     */
    private static String bridgeGivenAfterLoad(WebViewActivity activity) {
        android.webkit.WebView system = systemView(activity);
        String url = loadedUrl(activity);
        OnMain.run(() -> system.getWebViewClient().onPageFinished(system, url));
        return awaitLoadedUrl(activity, last -> last.contains("window.OblaTiaJSBridge"));
    }

    @Test
    public void ownPagesOpenThroughTheWebRouteAndTheirBridgeCallsReachTheApp() {
        startTheApp();
        assertFalse("the app's hosts are set", HostConfig.hosts.isEmpty());
        String url = HostConfig.hosts.values().iterator().next().trim() + "/help.html";
        WebViewActivity own = openThroughTheRouter(url);
        String loaded = loadedUrl(own);
        assertTrue("the page loads " + url + " with the app's parameters, not " + loaded,
                loaded != null && loaded.startsWith(url + "?") && loaded.contains("platform=android"));
        String bridge = bridgeGivenAfterLoad(own);
        assertTrue(bridge, bridge.startsWith("javascript:") && bridge.contains("window.OblaTiaJSBridge"));
        assertEquals("From the page", callTitleThroughTheBridge(own));

        WebViewActivity other = openThroughTheRouter("https://elsewhere.example/page.html");
        assertFalse("another site's page can't call the app",
                "From the page".equals(callTitleThroughTheBridge(other)));
    }
}
