package com.oblatia.ecobase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecobase.http.ApiConstants;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.ecomain.ui.search.NewSearchActivity;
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
 * The shop's web page as the app opens it: the "/ebweb" route (EcoProtocolHelper.handleEBWeb)
 * starts EcoWebViewActivity, whose EcoWebViewFragment loads the link of the route's params; a
 * link to an app that the params' "intercept_type" names is held back by the page, and an app
 * link given as the page goes to the app's router instead of a web page. A page's fetch call
 * ("/eco/fetchurl", EcoProtocolHelper.handleEcoFetchUrl) is fetched by the app from the shop's
 * server, and the answer goes back to the page under the call's name, as do the page's other calls: the clipboard it
 * copied to, the permissions it asks about, a mall's user info it saved, the app's shop info and common params.
 */
@RunWith(RobolectricTestRunner.class)
public class EcoWebPageRouteTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private static String params(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    private static void startTheApp() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    private static String loadedUrl(EcoWebViewActivity activity) {
        return shadowOf((android.webkit.WebView) activity.mWebViewFragment.mWebView.getView()).getLastLoadedUrl();
    }

    /** The page builds its final url (the app's parameters) on a worker, then loads it on the main thread. */
    private static String awaitLoadedUrl(EcoWebViewActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (loadedUrl(activity) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return loadedUrl(activity);
    }

    /**
     * The bridge answers the top web view, which the page's becomes when it is attached to its window (a frame after the
     * page is shown); until then an earlier page's view may be on top.
     */
    private static void awaitOnTop(EcoWebViewActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ProtocolUIManager.getInstance().getTopWebView() != activity.mWebViewFragment.mWebView && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertSame("the page's web view is on top", activity.mWebViewFragment.mWebView, ProtocolUIManager.getInstance().getTopWebView());
    }

    @Test
    public void theEbwebRouteOpensTheShopPageWhichHoldsBackTheAppsItNames() throws Exception {
        startTheApp();
        String url = ApiConstants.BASE_URL + "activity/coin.html";
        String link = "oblatia:///ebweb?params=" + params("{\"url\":\"" + url + "\",\"title\":\"Coins\",\"intercept_type\":\"pinduoduo\"}");
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open(link)));
        OnMain.passTime(100);
        Intent page = OnMain.started(EcoWebViewActivity.class);
        assertNotNull("the /ebweb route started the shop's web page", page);
        assertEquals("/ebweb", page.getStringExtra("uri-call-path"));
        ActivityController<EcoWebViewActivity> controller = OnMain.get(() -> Robolectric.buildActivity(EcoWebViewActivity.class, page).setup());
        EcoWebViewActivity activity = controller.get();
        String loaded = awaitLoadedUrl(activity);
        assertTrue("the page loads " + url + ", not " + loaded, loaded != null && loaded.startsWith(url));

        android.webkit.WebView system = (android.webkit.WebView) activity.mWebViewFragment.mWebView.getView();
        assertTrue("a link to the app the page names is held back",
                OnMain.get(() -> system.getWebViewClient().shouldOverrideUrlLoading(system, "pinduoduo://goods?id=1")));
        assertEquals("and not loaded", loaded, loadedUrl(activity));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
    }

    @Test
    public void anAppLinkGivenAsTheShopPageOpensThroughTheRouter() throws Exception {
        startTheApp();
        String link = "oblatia:///ebweb?params=" + params("{\"url\":\"oblatia:///sale/search?params=\"}");
        OnMain.get(() -> UiInterpreter.getInstance().open(link));
        OnMain.passTime(100);
        assertNotNull("the app link opened its own screen", OnMain.started(NewSearchActivity.class));
        assertNull("and no web page", OnMain.started(EcoWebViewActivity.class));
    }

    @Test
    public void aPagesFetchCallGetsTheShopServersAnswerBack() throws Exception {
        startTheApp();
        String url = ApiConstants.BASE_URL + "activity/coin.html";
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///ebweb?params=" + params("{\"url\":\"" + url + "\"}"))));
        OnMain.passTime(100);
        Intent page = OnMain.started(EcoWebViewActivity.class);
        ActivityController<EcoWebViewActivity> controller = OnMain.get(() -> Robolectric.buildActivity(EcoWebViewActivity.class, page).setup());
        EcoWebViewActivity activity = controller.get();
        awaitLoadedUrl(activity);
        awaitOnTop(activity);
        android.webkit.WebView system = (android.webkit.WebView) activity.mWebViewFragment.mWebView.getView();
        String call = "oblatia:///eco/fetchurl?params=" + params("{\"url\":\"sale/home\",\"method\":\"get\",\"params\":{}}");
        assertTrue("the app takes the page's call", OnMain.get(() -> system.getWebViewClient().shouldOverrideUrlLoading(system, call)));
        OnMain.await(() -> answer(system).contains("\"methodName\":\"eco\\/fetchurl\""));
        String answer = OnMain.get(() -> answer(system));
        assertTrue(answer, answer.contains("Baby mall") && answer.contains("\"status\":true"));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
    }

    @Test
    public void aPagesFetchCallWithoutMethodOrParamsIsAGet() throws Exception {
        startTheApp();
        String url = ApiConstants.BASE_URL + "activity/coin.html";
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///ebweb?params=" + params("{\"url\":\"" + url + "\"}"))));
        OnMain.passTime(100);
        ActivityController<EcoWebViewActivity> controller = OnMain.get(() -> Robolectric.buildActivity(EcoWebViewActivity.class, OnMain.started(EcoWebViewActivity.class)).setup());
        awaitLoadedUrl(controller.get());
        awaitOnTop(controller.get());
        android.webkit.WebView system = (android.webkit.WebView) controller.get().mWebViewFragment.mWebView.getView();
        String answer = call(system, "eco/fetchurl", "{\"url\":\"sale/home\"}");
        assertTrue(answer, answer.contains("Baby mall") && answer.contains("\"status\":true"));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
    }

    @Test
    public void aPagesCallsAreAnsweredUnderTheirNames() throws Exception {
        startTheApp();
        String url = ApiConstants.BASE_URL + "activity/coin.html";
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///ebweb?params=" + params("{\"url\":\"" + url + "\"}"))));
        OnMain.passTime(100);
        ActivityController<EcoWebViewActivity> controller = OnMain.get(() -> Robolectric.buildActivity(EcoWebViewActivity.class, OnMain.started(EcoWebViewActivity.class)).setup());
        awaitLoadedUrl(controller.get());
        awaitOnTop(controller.get());
        android.webkit.WebView system = (android.webkit.WebView) controller.get().mWebViewFragment.mWebView.getView();

        call(system, "setclipboard", "{\"data\":\"BABY10\"}");
        String clip = call(system, "getclipboard", "{}");
        assertTrue("the page reads back what it copied: " + clip, clip.contains("BABY10"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String permissions = call(system, "check/permission",
                "{\"permissions\":[\"" + Manifest.permission.CAMERA + "\",\"" + Manifest.permission.READ_CONTACTS + "\"]}");
        assertTrue(permissions, permissions.contains("CAMERA\",\"status\":true") && permissions.contains("READ_CONTACTS\",\"status\":false"));

        call(system, "tpmall/saveuserinfo", "{\"tpmall\":\"pdd\",\"uid\":\"77\"}");
        assertTrue("a mall's saved user info comes back", call(system, "tpmall/getuserinfo", "{\"tpmall\":\"pdd\"}").contains("\"uid\":\"77\""));
        assertTrue("no Taobao client here", call(system, "ebweb/ecoAppInfo", "{}").contains("\"isTbInstall\":false"));
        String common = call(system, "ebweb/params", "{}");
        assertTrue("the shop requests' common params: " + common, common.contains("\"myclient\""));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
    }

    /**
     * The page's call of the path with the params; a call answered under its own name returns that answer, a call with
     * no answer (the copy, the save) returns "".
     */
    private static String call(android.webkit.WebView system, String path, String json) throws InterruptedException {
        String link = "oblatia:///" + path + "?params=" + params(json);
        assertTrue("the app takes the page's call " + path, OnMain.get(() -> system.getWebViewClient().shouldOverrideUrlLoading(system, link)));
        if (path.startsWith("set") || path.contains("save")) {
            return "";
        }
        String name = "\"methodName\":\"" + path.replace("/", "\\/") + "\"";
        OnMain.await(() -> answer(system).contains(name));
        return OnMain.get(() -> answer(system));
    }

    /** The script the app last ran in the page (the bridge's answer). */
    private static String answer(android.webkit.WebView system) {
        String js = shadowOf(system).getLastEvaluatedJavascript();
        String loaded = shadowOf(system).getLastLoadedUrl();
        return (js == null ? "" : js) + (loaded != null && loaded.startsWith("javascript:") ? loaded : "");
    }
}
