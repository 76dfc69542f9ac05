package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.ViewGroup;

import com.quavolix.crsdk.CRWebGameActivity;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.activity.CRWebGameCenterActivity;
import com.quavolix.crsdk.view.CRGameLoadingView;
import com.quavolix.crsdk.view.WebGameDialog;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's game pages as a web page opens them: after the start, the router's "/web/game"
 * (GameProtocol.startGame) opens the H5 game (CRWebGameActivity) and "/web/game2"
 * (GameProtocol.startGame2) the game center (CRWebGameCenterActivity); each loads its url in its
 * web page. A game entered from the open-screen ad (openSnapCloseBtn 1) shows its own loading screen
 * with a title, and back asks before it leaves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class GamePageRouteTest {

    /**
     * Filled by open and read only in the teardown, which must close these screens before the
     * process ends.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Ends the screens, then the process: the next test's application starts the app afresh. */
    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.endProcess();
    }

    private static void startTheApp() throws InterruptedException {
        // The choreographer is paused before the launcher start. OnMain.passTime(2000) then lets
        // the start's main-thread work run before any route is opened.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    private static String gameUrl() {
        // Takes whichever host the map's iterator yields first and trims it, so the game page is
        // served from a configured host.
        return HostConfig.hosts.values().iterator().next().trim() + "/game.html";
    }

    /** Opens the route with its params as a page's call does, and builds the screen it started. */
    private <A extends Activity> A open(String path, String params, Class<A> screen) {
        // NO_WRAP keeps the encoding on one line, and URL_SAFE uses '-' and '_' in place of '+'
        // and '/', so the value passes through the query parameter unchanged.
        String encoded = Base64.encodeToString(params.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        // The interpreter must accept the link, or the test stops here.
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia://" + path + "?params=" + encoded)));
        // getNextStartedActivity consumes the queue, so any earlier starts are drained until an
        // intent naming the wanted class turns up. A null result means none did.
        Intent started = OnMain.get(() -> {
            Intent next;
            do {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next != null && !screen.getName().equals(next.getComponent().getClassName()));
            return next;
        });
        assertNotNull(path + " started " + screen.getSimpleName(), started);
        Intent intent = started;
        // setup takes the activity through create, start and resume, so its fragment and web view
        // exist before the test inspects them.
        ActivityController<A> controller = OnMain.get(() -> Robolectric.buildActivity(screen, intent).setup());
        screens.add(controller);
        return controller.get();
    }

    private static WebViewFragment page(FragmentActivity activity) {
        return (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the main looper until the page has loaded a url starting with url, for at most 10 seconds. */
    private static String awaitLoaded(WebViewFragment page, String url) throws InterruptedException {
        // The fragment wraps the platform WebView, whose Robolectric shadow records the last url
        // passed to it.
        android.webkit.WebView system = (android.webkit.WebView) page.mWebView.getView();
        // The deadline is 60 seconds of wall time. If it passes, the last url seen is returned,
        // possibly null, and the caller's assertion reports it.
        long end = System.currentTimeMillis() + 60000;
        String last = OnMain.get(() -> shadowOf(system).getLastLoadedUrl());
        while ((last == null || !last.startsWith(url)) && System.currentTimeMillis() < end) {
            // Each round passes 100 on the main clock, then sleeps 40 ms of real time so work on
            // other threads can catch up.
            OnMain.passTime(100);
            Thread.sleep(40);
            last = OnMain.get(() -> shadowOf(system).getLastLoadedUrl());
        }
        return last;
    }

    @Test
    public void theH5GameRouteOpensTheGameInItsWebPage() throws Exception {
        startTheApp();
        String url = gameUrl();
        CRWebGameActivity game = open("/web/game", "{\"url\":\"" + url + "\",\"scrollEnabled\":1,\"handleLoadingView\":0,"
                + "\"immersive\":1,\"statusBarColor\":\"#FF4081\",\"statusBarAlpha\":0}", CRWebGameActivity.class);
        String loaded = awaitLoaded(page(game), url);
        assertTrue("the game page loads " + url + ", not " + loaded, loaded != null && loaded.startsWith(url));
    }

    @Test
    public void theH5GameRouteTintsTheStatusBarWithTheColourItIsGiven() throws Exception {
        startTheApp();
        CRWebGameActivity game = open("/web/game", "{\"url\":\"" + gameUrl() + "\",\"scrollEnabled\":1,\"handleLoadingView\":0,"
                + "\"immersive\":1,\"statusBarColor\":\"#FF4081\",\"statusBarAlpha\":0}", CRWebGameActivity.class);
        // The six-digit colour #FF4081 becomes 0xFFFF4081 with a full alpha byte, and that is the
        // window's status bar colour after setup.
        assertEquals(0xFFFF4081, OnMain.get(() -> game.getWindow().getStatusBarColor()).intValue());
    }

    @Test
    public void theGameCenterRouteOpensItsPageAndAGameFromTheOpenScreenAsksBeforeItLeaves() throws Exception {
        startTheApp();
        String url = gameUrl();
        // Unlike the game route's calls, this one sets openSnapCloseBtn to 1, and the
        // loading-screen and back checks below depend on that.
        CRWebGameCenterActivity center = open("/web/game2", "{\"url\":\"" + url + "\",\"scrollEnabled\":0,\"showTitleBar\":0,"
                + "\"handleLoadingView\":0,\"orientation\":0,\"immersive\":0,\"statusBarColor\":\"\",\"statusBarAlpha\":0,"
                + "\"openSnapCloseBtn\":1}", CRWebGameCenterActivity.class);
        WebViewFragment page = page(center);
        String loaded = awaitLoaded(page, url);
        assertTrue("the game center loads " + url + ", not " + loaded, loaded != null && loaded.startsWith(url));
        // The loading container must hold a CRGameLoadingView as its first child plus one more
        // child, two in all.
        ViewGroup loading = (ViewGroup) center.findViewById(R.id.load_container);
        assertTrue("the open-screen game's own loading screen", loading.getChildAt(0) instanceof CRGameLoadingView);
        assertEquals("with its title", 2, loading.getChildCount());

        // Back does not finish at once: it shows a WebGameDialog, and only a click on that
        // dialog's OK button finishes the center.
        OnMain.run(center::onBackPressed);
        Dialog asked = OnMain.get(ShadowDialog::getLatestDialog);
        assertTrue("back asks before it leaves", asked instanceof WebGameDialog && asked.isShowing());
        OnMain.run(() -> asked.findViewById(R.id.btnOK).performClick());
        assertTrue("leaving closes the game", center.isFinishing());
    }
}
