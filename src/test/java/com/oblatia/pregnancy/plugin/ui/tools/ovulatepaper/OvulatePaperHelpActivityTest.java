/*
 * Robolectric tests that open the ovulation strip help screen through the tool route, with the
 * rule's local server serving the help pages. The loaded helper reads the URL last given to a
 * tab's web view, so each test can check what a tab loaded. The first test checks that the first
 * tab loads on open, and that the second tab's view is built only on its first tap and reused on
 * later taps. The second test replays a connection error into the web view client and follows the
 * loading view from retry, to loading after a tap, to hidden. Each test registers the door
 * listener first and, after closing its screens, waits until the listener has counted an event.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The ovulation test strip's help from the app's start: /tools/ovulate/help opens on its first tab,
 * the backend's help page for this app (stubs/server/plugin/ovulate_help*.html); each other tab
 * loads its own page once, over the others.
 */
@RunWith(RobolectricTestRunner.class)
public class OvulatePaperHelpActivityTest {

    /**
     * Serves the help pages; its base URL is the prefix that both tests compare loaded URLs
     * against.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // EventBus.getDefault() is shared by every test in the process, so the listener is removed
        // here.
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private static String loaded(View page) {
        // the app's X5 web view, over the system's on this machine
        WebView web = (WebView) ((PullToRefreshLinearlayoutView) page.findViewById(R.id.good_detail)).getRefreshableView();
        // getView gives the inner view that the X5 view draws with; only when that is a system
        // WebView can its shadow report the loaded URL.
        View system = web.getView();
        return system instanceof android.webkit.WebView
                ? shadowOf((android.webkit.WebView) system).getLastLoadedUrl() : web.getUrl();
    }

    @Test
    public void theRouteOpensTheHelpPageAndATabItsOwnPage() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<OvulatePaperHelpActivity> help = ToolRoutes.open("oblatia:///tools/ovulate/help", OvulatePaperHelpActivity.class);
        OvulatePaperHelpActivity screen = help.get();
        String base = backend.server().baseUrl();
        String first = OnMain.get(() -> loaded(screen.helpView));
        assertTrue(first, first.startsWith(base + "/ovulate_help?appid=0"));
        // tipsView stays null until the right tab is tapped, which shows that the second tab is
        // built lazily.
        assertNull(screen.tipsView);

        OnMain.tap(screen.findViewById(R.id.id_right));
        assertEquals(base + "/ovulate_help_tips", OnMain.get(() -> loaded(screen.tipsView)));
        assertEquals(View.GONE, screen.helpView.getVisibility());
        // Kept so that the next tap on the right tab can be checked by identity: the same object
        // means the tab's page was not built and loaded again.
        View tips = screen.tipsView;
        OnMain.tap(screen.findViewById(R.id.id_left));
        assertEquals(View.VISIBLE, screen.helpView.getVisibility());
        OnMain.tap(screen.findViewById(R.id.id_right));
        assertEquals("the tab's page is loaded once", tips, screen.tipsView);

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(help));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aHelpPageThatFailsToLoadOffersARetryWhichLoadsIt() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<OvulatePaperHelpActivity> help = ToolRoutes.open("oblatia:///tools/ovulate/help", OvulatePaperHelpActivity.class);
        View page = help.get().helpView;
        LoadingView loading = (LoadingView) page.findViewById(R.id.loadingView);
        android.webkit.WebView system = (android.webkit.WebView) ((WebView) ((PullToRefreshLinearlayoutView)
                page.findViewById(R.id.good_detail)).getRefreshableView()).getView();
        String url = OnMain.get(() -> loaded(page));

        // the server does not answer: the web view reports the error, then the page's end
        OnMain.run(() -> {
            // The error is sent before the page finishes, as a web view reports it; a finish after
            // an error has to leave the retry status showing rather than hiding the loading view.
            shadowOf(system).getWebViewClient().onReceivedError(system, android.webkit.WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
            shadowOf(system).getWebViewClient().onPageFinished(system, url);
        });
        assertEquals(LoadingView.STATUS_RETRY, loading.getStatus());
        // the user taps it, and the page loads this time
        OnMain.tap(loading);
        assertEquals(LoadingView.STATUS_LOADING, loading.getStatus());
        // A finish with no error this time moves the loading view to hidden.
        OnMain.run(() -> shadowOf(system).getWebViewClient().onPageFinished(system, url));
        assertEquals(LoadingView.STATUS_HIDDEN, loading.getStatus());

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(help));
        OnMain.await(() -> door.events.get() > 0);
    }
}
