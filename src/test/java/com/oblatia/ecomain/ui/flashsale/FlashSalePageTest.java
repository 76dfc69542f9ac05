/*
 * Checks the flash sale screen under Robolectric. Each test starts the app, opens the flash sale
 * route and builds FlashSaleListActivity. It then finds the main fragment by its tag and the
 * per-session goods lists among that fragment's child fragments. Tabs are selected and rows tapped
 * on the main thread, and the outcome of each tap is read either from the latest custom toast or
 * from the next activity started. Each test ends by closing the activity and waiting for the
 * EventBus listener `door` to count an event.
 */
package com.oblatia.ecomain.ui.flashsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecomain.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The flash sale as a user reaches it: after the start, the route "/sale/flashSale" (the shop
 * home's "Flash sale" link) opens FlashSaleListActivity with the sessions of the backend stand-in
 * (stubs/server/eco/flash_sale.json, their state from the time now) on its time axis; the session on
 * sale is the one chosen, with its own goods; the ended session's goods show as sold out, and a tap on
 * one is checked with the server, which says the session is over.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class FlashSalePageTest {

    /**
     * Serves the sessions and goods the screen loads, and answers the check the app makes when a
     * goods is tapped.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Registered at the start of each test; its `events` count is polled after the activity is
     * closed.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        // Unregisters the listener from the shared default bus before ending the process, so
        // neither carries into the next test.
        OnMain.endProcess();
    }

    /** The goods list of the session at position, once it shows goods. */
    private static RecyclerView goodsOf(Fragment main, int position) {
        // A session page is matched by its `mPosition` and must already have a view. Null is
        // returned while the page is uncreated, which `titleAt` turns into a null title so the
        // `await` loops keep polling.
        for (Fragment page : main.getChildFragmentManager().getFragments()) {
            if (page instanceof FlashSaleGoodsListFragment && ((FlashSaleGoodsListFragment) page).mPosition == position
                    && page.getView() != null) {
                return (RecyclerView) page.getView().findViewById(R.id.list_goods);
            }
        }
        return null;
    }

    private static View rowOf(RecyclerView goods, int row) {
        // `findViewHolderForAdapterPosition` finds only bound rows; a missing list or an unbound
        // row both give null.
        RecyclerView.ViewHolder holder = goods == null ? null : goods.findViewHolderForAdapterPosition(row);
        return holder == null ? null : holder.itemView;
    }

    private static String latestToast() {
        // The app's toasts carry a custom view; the message is read from its `tvToast` text, and
        // null comes back when no toast or no custom view exists.
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null
                : (TextView) toast.getView().findViewById(com.oblatia.framework.ui.R.id.tvToast);
        return text == null ? null : text.getText().toString();
    }

    private static String titleAt(RecyclerView goods, int row) {
        // Null until the row is bound, so comparing with `equals` on the expected title is false
        // rather than throwing.
        TextView title = rowOf(goods, row) == null ? null : (TextView) rowOf(goods, row).findViewById(R.id.tv_good_item_title);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void routeOpensTheSessionsTheGoodsOfTheOneOnSaleAndChecksATapWithTheServer() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/flashSale")));
        // Runs queued main-looper work so the route's activity start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent[] intent = new Intent[1];
        OnMain.await(() -> (intent[0] = OnMain.started(FlashSaleListActivity.class)) != null);
        ActivityController<FlashSaleListActivity> controller = OnMain.get(() -> Robolectric.buildActivity(FlashSaleListActivity.class, intent[0]).setup());
        FlashSaleListActivity activity = controller.get();
        // The session tabs and pages live in the main fragment, found by its tag.
        Fragment main = OnMain.get(() -> activity.getSupportFragmentManager().findFragmentByTag(FlashSaleMainFragment.TAG));
        TabLayout sessions = (TabLayout) main.getView().findViewById(R.id.tab_layout_flash_sale);

        // Three sessions are expected; in these tests tab 0 has ended, tab 1 is on sale and tab 2
        // is still to come.
        OnMain.await(() -> sessions.getTabCount() == 3);
        assertEquals("the session on sale is chosen", 1, (int) OnMain.get(sessions::getSelectedTabPosition));
        OnMain.await(() -> "Glass baby bottle 240ml".equals(titleAt(goodsOf(main, 1), 0)));
        assertEquals("Nursing pillow", OnMain.get(() -> titleAt(goodsOf(main, 1), 1)));
        assertNotNull("a goods on sale shows how much is ordered", OnMain.get(() -> rowOf(goodsOf(main, 1), 0).findViewById(R.id.progress_bar)));

        OnMain.run(() -> sessions.getTabAt(0).select());
        OnMain.await(() -> "Newborn diapers, 84 pack".equals(titleAt(goodsOf(main, 0), 0)));
        assertNull("the ended session's goods show as sold out", OnMain.get(() -> rowOf(goodsOf(main, 0), 0).findViewById(R.id.progress_bar)));

        // The tap starts a server check, and the "time over" answer shows up only as a toast, so
        // the test polls the latest toast text.
        OnMain.run(() -> rowOf(goodsOf(main, 0), 0).performClick());
        OnMain.await(() -> activity.getString(R.string.toast_time_over_flash_sale_good).equals(latestToast()));

        // Closing the only activity lets the listener's event count rise.
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }

    /**
     * The other two answers of the server's check: a tap on a goods of the session still to come
     * shows "not started" (the stand-in answers 5), and a tap on a goods of the session on sale opens
     * its page (answer 0, the goods' redirect_url, "/sale/itemDetail" for goods with details).
     */
    @Test
    public void aTapOnAComingGoodsSaysNotStartedAndOnASellingGoodsOpensItsPage() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/flashSale")));
        // Builds the activity the route started, in place of the manual Intent capture in the
        // first test.
        ActivityController<FlashSaleListActivity> controller = OnMain.buildStarted(FlashSaleListActivity.class);
        FlashSaleListActivity activity = controller.get();
        Fragment main = OnMain.get(() -> activity.getSupportFragmentManager().findFragmentByTag(FlashSaleMainFragment.TAG));
        TabLayout sessions = (TabLayout) main.getView().findViewById(R.id.tab_layout_flash_sale);
        OnMain.await(() -> sessions.getTabCount() == 3);

        // The session still to come; its goods' tap answer is shown as the "waiting" toast.
        OnMain.run(() -> sessions.getTabAt(2).select());
        OnMain.await(() -> "Anti-colic baby bottle set".equals(titleAt(goodsOf(main, 2), 0)));
        OnMain.run(() -> rowOf(goodsOf(main, 2), 0).performClick());
        OnMain.await(() -> activity.getString(R.string.toast_flash_sale_waiting).equals(latestToast()));

        OnMain.run(() -> sessions.getTabAt(1).select());
        OnMain.await(() -> "Glass baby bottle 240ml".equals(titleAt(goodsOf(main, 1), 0)));
        OnMain.run(() -> rowOf(goodsOf(main, 1), 0).performClick());
        Intent[] page = new Intent[1];
        // Fully qualified because the product page's class lives in another package and is not
        // imported.
        OnMain.await(() -> (page[0] = OnMain.started(com.oblatia.ecomain.ui.detail.EcoNewRecommendDetailActivity.class)) != null);
        // The only check is that the text "1001" appears in the URI form of the started Intent.
        assertTrue("the page of the tapped goods: " + page[0].toUri(0), page[0].toUri(0).contains("1001"));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }
}
