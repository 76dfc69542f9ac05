/*
 * Follows one web-page call from the router to the rendered picture detail screen. The test
 * launches the app through OnMain and sends '/web/special' with URL-safe Base64 JSON params to
 * UiInterpreter. It picks the detail activity's intent out of the started queue, builds it with
 * Robolectric, then inspects the fragment's views and waits for its WebView's load. The screen
 * field carries the built controller to the teardown, which must end it before the process.
 */
package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;

import server.AppServerRule;

/**
 * A web page's "/web/special" call (CRProtocolWebViewImp.handleWebSpecial, the route table's row):
 * after the start it opens the picture's detail page (AnimWvDetailActivity with AnimWvDetailFragment),
 * which loads the detail's url with the picture above it; a call with navbarIsHide 1 starts with its
 * title bar transparent over the picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class PictureDetailRouteTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Stays null if the test fails before building the screen, which is why the teardown checks
     * it.
     */
    private ActivityController<AnimWvDetailActivity> screen;

    @After
    public void endTheProcess() throws Exception {
        if (screen != null) {
            // Runs the lifecycle down to destroy on the main thread before OnMain.endProcess.
            OnMain.run(() -> screen.pause().stop().destroy());
        }
        OnMain.endProcess();
    }

    @Test
    public void thePictureDetailRouteOpensItsPageUnderAClearTitleBar() throws Exception {
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        String host = HostConfig.hosts.values().iterator().next().trim();
        // The picture's source rectangle (x, y, width, height) and its original size travel with
        // the url. navbarIsHide 1 is what the title-bar check below depends on.
        String params = "{\"url\":\"" + host + "/game.html\",\"image\":\"" + host + "/picture.png\",\"x\":10,\"y\":200,"
                + "\"width\":300,\"height\":200,\"originalWidth\":600,\"originalHeight\":400,\"navbarIsHide\":1,"
                + "\"zoomTransitioning\":1}";
        String encoded = Base64.encodeToString(params.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///web/special?params=" + encoded)));
        Intent started = OnMain.get(() -> {
            Intent next;
            do {
                // Each call consumes one started intent, so any other starts are skipped until the
                // detail activity's intent appears.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next != null && !AnimWvDetailActivity.class.getName().equals(next.getComponent().getClassName()));
            return next;
        });
        assertNotNull("/web/special opens the picture's detail page", started);
        // The image param must reach the intent as the image_url extra.
        assertEquals(host + "/picture.png", started.getStringExtra("image_url"));

        screen = OnMain.get(() -> Robolectric.buildActivity(AnimWvDetailActivity.class, started).setup());
        AnimWvDetailActivity page = screen.get();
        WebViewFragment web = OnMain.get(() -> (WebViewFragment) page.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(web instanceof AnimWvDetailFragment);
        View picture = web.getView().findViewById(R.id.pic_holder);
        assertEquals(View.VISIBLE, picture.getVisibility());
        View titleBar = web.getView().findViewById(R.id.rl_custom_title_bar);
        // The title bar's background alpha is read on the main thread and must be 0.
        assertEquals("the title bar starts clear over the picture", 0, (int) OnMain.get(() -> titleBar.getBackground().getAlpha()));

        android.webkit.WebView system = (android.webkit.WebView) web.mWebView.getView();
        // Polls for up to 60 seconds of wall time, passing 100 on the main clock each round, until
        // the WebView's last url starts with the detail's url.
        long end = System.currentTimeMillis() + 60000;
        String loaded = OnMain.get(() -> shadowOf(system).getLastLoadedUrl());
        while ((loaded == null || !loaded.startsWith(host + "/game.html")) && System.currentTimeMillis() < end) {
            OnMain.passTime(100);
            loaded = OnMain.get(() -> shadowOf(system).getLastLoadedUrl());
        }
        assertTrue("the detail page loads its url, not " + loaded, loaded != null && loaded.startsWith(host + "/game.html"));
    }
}
