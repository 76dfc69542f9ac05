/*
 * Drives the mall through the "/sale" route and SaleTabHomeActivity: the home tab's channel strip
 * and title, the bottom tabs with the orders page, the home channel's sign-in entry and
 * categories, and a channel tab's own goods. The helpers read the mall fragment's child fragments
 * and pick the one that shows, meaning it is added and not hidden, because a page that was
 * switched away from can stay in the manager hidden. shownChannelList lays the shown channel's
 * list out by hand, so its rows are bound before texts reads them. Each test starts the app, waits
 * for UiInterpreter, opens the route, polls these helpers through OnMain and ends by waiting for
 * the door event.
 */
package com.oblatia.ecomain.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecobase.ui.EcoWebViewFragment;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.ui.flashsale.FlashSaleListActivity;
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

import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The mall as a user reaches it: after the start, the route "/sale" opens SaleTabHomeActivity, whose
 * mall page (SaleGoodFragment) shows its home tab with the head title and the channels of the
 * backend stand-in (stubs/server/eco/home.json), with the cart tab that the start's switches turn on and
 * the orders tab last; a tap on it shows the orders page in place of the home. Each channel tab shows its
 * channel page (SaleChannelFragment): the first, the home channel, lists its goods under the day's
 * sign-in entry, whose tap opens the sign-in channel, and under its head's categories (stubs/server/eco/
 * sale_market.json, "1:1"), whose "Flash sale" opens the flash sale.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class SalePageTest {

    /**
     * A fresh AppServerRule wraps each test; the channels, goods and categories the tests look for
     * come through it.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The app's door fetch after the consent; the test waits for it, so no request of this app outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * Takes the door listener off the process-wide EventBus before the process ends, so a later
     * test's listener is the only one counting events.
     */
    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Finds the mall page by SaleGoodFragment.TAG in the activity's manager and returns its child
     * fragments, which are the mall's tabs; the mall fragment must already be added, because the
     * lookup's result is used without a null check.
     */
    private static List<Fragment> mallTabs(SaleTabHomeActivity activity) {
        Fragment mall = activity.getSupportFragmentManager().findFragmentByTag(SaleGoodFragment.TAG);
        return mall.getChildFragmentManager().getFragments();
    }

    /**
     * Depth-first text walk: each TextView's text on its own line, every other ViewGroup walked
     * child by child, and any other view adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The channel page the mall's home shows now, its list laid out. */
    private static RecyclerView shownChannelList(Fragment home) {
        // Only a SaleChannelFragment that is added, not hidden and has a view counts, since other
        // channel pages can sit in the manager hidden.
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof SaleChannelFragment && page.isAdded() && !page.isHidden() && page.getView() != null) {
                RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.channel_swipe_target);
                // Measuring at 720 by 4000 px and laying out makes the RecyclerView bind the rows
                // that fit, which texts then reads; every call lays the list out again, so rows
                // that arrived since the last call are bound too.
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 4000);
                return list;
            }
        }
        // Gives null while no channel page shows, which the callers' polls check for.
        return null;
    }

    /**
     * Returns the first mall tab of the given class that is added and not hidden, or null when
     * there is none; isInstance also matches subclasses of the type.
     */
    private static Fragment shown(SaleTabHomeActivity activity, Class<?> type) {
        for (Fragment fragment : mallTabs(activity)) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Checks the mall home's channel tabs and title, the three bottom tabs, and that selecting the
     * last tab shows the orders web page and hides the home.
     */
    @Test
    public void routeOpensTheMallHomeWithTheServersChannelsAndTheOrdersTab() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        // The start's switches (the stand-in's turn the cart tab on) are in before the mall opens.
        OnMain.await(() -> CacheUtils.getInstance().getBoolean("is_virtual_show_cart", false));
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(SaleTabHomeActivity.class);
        assertNotNull("the route started the mall", intent);
        ActivityController<SaleTabHomeActivity> controller = OnMain.get(() -> Robolectric.buildActivity(SaleTabHomeActivity.class, intent).setup());
        SaleTabHomeActivity activity = controller.get();

        OnMain.await(() -> shown(activity, SaleSignHomeFragment.class) != null);
        Fragment home = OnMain.get(() -> shown(activity, SaleSignHomeFragment.class));
        TabLayout channels = (TabLayout) home.getView().findViewById(R.id.sale_home_channel_tabs);
        // The channel tabs come with the server's answer, so their count is polled before their
        // texts are read; with three tabs, index 2 is the last one.
        OnMain.await(() -> channels.getTabCount() == 3);
        assertEquals("Picks", OnMain.get(() -> channels.getTabAt(0).getText().toString()));
        assertEquals("Brands", OnMain.get(() -> channels.getTabAt(2).getText().toString()));
        assertEquals("Baby mall", OnMain.get(() -> ((TextView) home.getView().findViewById(R.id.tv_title)).getText().toString()));

        TabLayout bottom = (TabLayout) activity.findViewById(R.id.sale_good_tab_layout);
        // There are three tabs only when the cart switch was on before the mall opened, which the
        // wait above made sure of.
        assertEquals("home, cart and orders", 3, (int) OnMain.get(bottom::getTabCount));
        // Index 2 is the orders tab, the last of the three.
        OnMain.run(() -> bottom.getTabAt(2).select());
        OnMain.await(() -> shown(activity, EcoWebViewFragment.class) != null);
        // Once the orders page shows, the home must no longer be both added and visible.
        assertFalse("the home is hidden", OnMain.get(() -> home.isAdded() && !home.isHidden()));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }

    /**
     * Checks the home channel's list, which holds the sign-in entry with its coins above the
     * goods; then that a second tab lists only its own goods without the entry, and that tapping
     * the entry opens the sign-in channel.
     */
    @Test
    public void theHomeTabListsTheHomeChannelUnderItsSignInEntryAndEachChannelTabItsOwnGoods() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale")));
        ActivityController<SaleTabHomeActivity> controller = OnMain.buildStarted(SaleTabHomeActivity.class);
        SaleTabHomeActivity activity = controller.get();
        OnMain.await(() -> shown(activity, SaleSignHomeFragment.class) != null);
        Fragment home = OnMain.get(() -> shown(activity, SaleSignHomeFragment.class));

        OnMain.await(() -> {
            RecyclerView list = shownChannelList(home);
            // The poll waits for the entry and a goods name together, so the order check below
            // finds both in the list.
            return list != null && texts(list).contains("Daily sign-in") && texts(list).contains("Newborn diapers, 84 pack");
        });
        String picks = OnMain.get(() -> texts(shownChannelList(home)));
        assertTrue(picks, picks.contains("+5 coins"));
        // texts keeps the RecyclerView's child order, so a lower index means the entry row comes
        // before the bottle row; a missing bottle gives -1 and fails the check.
        assertTrue("the entry is above the goods", picks.indexOf("Daily sign-in") < picks.indexOf("Glass baby bottle 240ml"));

        TabLayout channels = (TabLayout) home.getView().findViewById(R.id.sale_home_channel_tabs);
        // Selecting tab 1 changes which channel page shows, and the next poll reads whichever page
        // that now is.
        OnMain.run(() -> channels.getTabAt(1).select());
        OnMain.await(() -> {
            RecyclerView list = shownChannelList(home);
            // The Feeding channel lists its own goods: the bottles, not the diapers.
            return list != null && texts(list).contains("Glass baby bottle 240ml") && !texts(list).contains("Newborn diapers, 84 pack");
        });
        assertFalse("only the home channel has the sign-in entry", OnMain.get(() -> texts(shownChannelList(home))).contains("Daily sign-in"));

        OnMain.run(() -> channels.getTabAt(0).select());
        // Back on the first tab, the entry view is looked for inside the shown list, so the tap
        // hits the home channel's entry row.
        OnMain.await(() -> shownChannelList(home) != null && shownChannelList(home).findViewById(R.id.rl_sign_entry_root) != null);
        View entry = OnMain.get(() -> shownChannelList(home).findViewById(R.id.rl_sign_entry_root));
        OnMain.tap(entry);
        // The tap's start is posted to the main looper, hence the idle before the intent is read;
        // the route path travels in the uri-call-path extra.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sign = OnMain.started(SaleChannelActivity.class);
        assertNotNull("the entry opened the sign-in channel", sign);
        assertEquals("/sale/sign", sign.getStringExtra("uri-call-path"));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }

    /**
     * Checks that the home channel's category grid holds five entries and that a click on the
     * fifth opens FlashSaleListActivity on the "/sale/flashSale" path.
     */
    @Test
    public void theHomeChannelsFlashSaleCategoryOpensTheFlashSale() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale")));
        ActivityController<SaleTabHomeActivity> controller = OnMain.buildStarted(SaleTabHomeActivity.class);
        SaleTabHomeActivity activity = controller.get();
        OnMain.await(() -> shown(activity, SaleSignHomeFragment.class) != null);
        Fragment home = OnMain.get(() -> shown(activity, SaleSignHomeFragment.class));

        OnMain.await(() -> {
            RecyclerView list = shownChannelList(home);
            return list != null && texts(list).contains("Flash sale");
        });
        // The grid is found under the shown channel list, once the poll above has seen its "Flash
        // sale" text.
        GridView categories = OnMain.get(() -> (GridView) shownChannelList(home).findViewById(R.id.sale_channel_category_view));
        assertEquals(5, (int) OnMain.get(() -> categories.getAdapter().getCount()));
        Thread.sleep(310); // past the app's guard against a repeated click (real time)
        // performItemClick with the cell's view, position 4 and that item's id calls the grid's
        // item listener the way a tap on the fifth cell would.
        OnMain.run(() -> categories.performItemClick(categories.getChildAt(4), 4, categories.getAdapter().getItemId(4)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent sale = OnMain.started(FlashSaleListActivity.class);
        assertNotNull("the category opened the flash sale", sale);
        // The flash sale is reached through the route, whose path travels in the uri-call-path
        // extra.
        assertEquals("/sale/flashSale", sale.getStringExtra("uri-call-path"));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }
}
