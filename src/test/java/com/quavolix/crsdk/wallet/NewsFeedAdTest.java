/*
 * Starts the app as from the launcher and opens the news home through UiInterpreter's
 * "/news/index" route. It finds the feed fragment by its tag and takes its wallet, then waits for
 * adapter rows. It scans the first 16 positions for ad rows and lists each as "position id".
 * Positions are zero-based, so the ad at 1 sits in the second row. Teardown unregisters the
 * EventBus listener, closes the screens, clears CRController's static manager and ends the
 * process.
 */
package com.quavolix.crsdk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.NewsActivity;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.wallet.base.BaseNewsHomeFragmentWallet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The news feed's ads from the start: "/news/index" opens the news home, whose page wallet
 * (NewsHomePureFragmentWallet, declared on NewsHomePureFragment) asks the ad server for the feed's
 * ads as the feed loads and places each at the row its ordinal names (ordinal 2 is the second row).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class NewsFeedAdTest {

    /**
     * Registered on EventBus during the test; the test finishes only after its events count is
     * above zero.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Every screen built in the test is added here so the teardown can close it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.closeAll(screens);
        // set(null, null) works only on a static field, so this clears CRController's shared
        // manager and lets a later test's init start without it.
        Field controller = CRController.class.getDeclaredField("manager");
        controller.setAccessible(true);
        controller.set(null, null);
        OnMain.endProcess();
    }

    @Test
    public void theNewsFeedsWalletPlacesTheAdServersFeedAdsAtTheirOrdinals() throws Exception {
        EventBus.getDefault().register(door);
        // With the choreographer paused, frame callbacks run only as the clock is advanced.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // open returns true when the route is handled; false fails here before any screen is
        // looked for.
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///news/index")));
        ActivityController<NewsActivity> news = OnMain.buildStarted(NewsActivity.class);
        screens.add(news);
        VelmefenFragment feed = OnMain.get(() -> (VelmefenFragment)
                news.get().getSupportFragmentManager().findFragmentByTag("news_home_feed"));
        // Cast to the base wallet type to reach its adapter.
        BaseNewsHomeFragmentWallet wallet = (BaseNewsHomeFragmentWallet) feed.getWallet();
        // The wallet places ads as the feed loads, so rows must exist before positions are
        // scanned.
        OnMain.await(() -> wallet.getWalletQuickAdapter().getItemCount() > 0);

        List<String> placed = OnMain.get(() -> {
            List<String> ads = new ArrayList<>();
            // 16 positions covers the last expected ad at 13. isMoneyData is checked first, so the
            // CRModel cast is applied only to ad rows.
            for (int position = 0; position < 16; position++) {
                if (wallet.getWalletQuickAdapter().isMoneyData(position)) {
                    ads.add(position + " " + ((CRModel) wallet.getWalletQuickAdapter().getItem(position)).getId());
                }
            }
            return ads;
        });
        assertEquals(Arrays.asList("1 crad-1001", "5 crad-1002", "9 crad-1003", "13 crad-1004"), placed);
        // Waits until the door listener has seen at least one event.
        OnMain.await(() -> door.events.get() > 0);
    }
}
