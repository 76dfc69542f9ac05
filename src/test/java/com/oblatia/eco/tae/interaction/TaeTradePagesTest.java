/*
 * Starts the app to its home screen and waits until AliTaeManager reports the trade SDK ready.
 * Each test then opens router links whose base64url JSON params carry the goods id or page url,
 * and checks which WebViewActivity intent, if any, was started. startTheApp must run before open,
 * because the links rely on the SDK being ready. The two degrade-page cache keys and the home
 * controller are shared with later tests, so the cleanup restores the keys to off and empty and
 * closes home.
 */
package com.oblatia.eco.tae.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.HomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import server.AppServerRule;


/**
 * The shop's Taobao pages as the app's links open them, through EcoTaeProtocolHelper and
 * AliTaeHelper into the trade SDK (a stand-in: no Taobao client here). A goods link
 * ("/tae/item/detail", the search results' link) can only open as the degrade page the server
 * configured; a Taobao page link ("/tae/web") opens in the app's web page, and a second one
 * within a second is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class TaeTradePagesTest {

    /**
     * Serves the backend the app calls during the start.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Set only once startTheApp reaches the home screen, so it stays null if a test fails earlier;
     * the cleanup checks for that.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void clearTheShopCache() {
        // Closes the home screen so the next test starts from the launcher again.
        if (home != null) {
            OnMain.closeAll(Collections.<ActivityController<?>>singletonList(home));
        }
        // CacheUtils outlives the test, so a degrade page configured here would otherwise open for
        // the next test's goods link.
        CacheUtils.getInstance().putBoolean("uninstalled_taobao_config", false);
        CacheUtils.getInstance().putString("uninstalled_taobao_jump_url", "");
    }

    private static String params(String json) {
        // NO_WRAP keeps the text on one line and URL_SAFE avoids "+" and "/", so it can sit in a
        // query unescaped.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /** The start through consent to the home screen, whose making starts the trade SDK (initBaichuan). */
    private void startTheApp() throws InterruptedException {
        // Paused, frame callbacks wait for the test's clock instead of running on their own.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        home = OnMain.buildStarted(HomeActivity.class);
        // A link opened before the SDK is ready would not reach the trade pages.
        OnMain.await(() -> AliTaeManager.get().isAliTaeOK());
    }

    private static Intent startedWebPage() {
        // Gives the last started intent for WebViewActivity, or null when none was started.
        return OnMain.started(WebViewActivity.class);
    }

    private static void open(String link) throws InterruptedException {
        // The router runs on the main thread, and the 100 ms then lets any posted start go
        // through.
        OnMain.get(() -> UiInterpreter.getInstance().open(link));
        OnMain.passTime(100);
    }

    @Test
    public void aGoodsLinkOpensOnlyTheDegradePageTheServerConfigured() throws Exception {
        startTheApp();
        String goods = "oblatia:///tae/item/detail?params=" + params("{\"item_id\":\"1001\"}");
        open(goods);
        // With both cache keys at their defaults, the goods link starts nothing.
        assertNull("no Taobao client and no degrade page: nothing opens", startedWebPage());

        CacheUtils.getInstance().putBoolean("uninstalled_taobao_config", true);
        // The configured url is what the web page receives as its "url" extra.
        CacheUtils.getInstance().putString("uninstalled_taobao_jump_url", "https://shop.example/no-taobao.html");
        open(goods);
        Intent page = startedWebPage();
        assertNotNull("the degrade page opened", page);
        assertEquals("https://shop.example/no-taobao.html", page.getStringExtra("url"));
    }

    @Test
    public void aTaobaoPageLinkOpensInTheWebPageOncePerSecond() throws Exception {
        startTheApp();
        String first = "oblatia:///tae/web?params=" + params("{\"url\":\"https://s.shop.example/coupon/1\"}");
        String second = "oblatia:///tae/web?params=" + params("{\"url\":\"https://s.shop.example/coupon/2\"}");
        open(first);
        Intent page = startedWebPage();
        assertNotNull("the Taobao page opened", page);
        assertEquals("https://s.shop.example/coupon/1", page.getStringExtra("url"));
        open(second);
        // The second link comes right after the first, inside the one-second window.
        assertNull("a second page within a second is dropped", startedWebPage());
        // The test waits real time, 100 ms past the window, instead of advancing the test clock.
        Thread.sleep(1100);
        open(second);
        Intent later = startedWebPage();
        assertNotNull("a page a second later opens", later);
        assertTrue(later.getStringExtra("url").endsWith("/coupon/2"));
    }
}
