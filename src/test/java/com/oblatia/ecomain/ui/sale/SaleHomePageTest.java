/*
 * Checks the shop's B-style page, which the CacheUtils flag is_home_b_style turns on. The first
 * test opens it as the shop home through "/sale/home"; the second opens it as the brands page
 * through "/brand", where it offers the copied text as a search. Each test starts the app, waits
 * for UiInterpreter, sets the flag on the main thread, opens the route and polls the page's
 * fragments and views through OnMain. The flag is kept in the shop's cache, which outlives the
 * test's app, so the @After hook sets it back to false before the process ends.
 */
package com.oblatia.ecomain.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.ui.search.NewSearchResultActivity;
import com.oblatia.framework.ui.helper.UriCallParams;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The shop home in the B style, as the shop's server turns it on ("is_home_b_style"): the route
 * "/sale/home" opens SaleHomeActivity with SaleHomeBStyleFragment, whose channel strip and pages
 * come from the backend stand-in (stubs/server/eco/home.json), the first page listing its
 * channel's goods (goods.json). Outside the shop home (the brands page "/brand" in the B style), the
 * B-style page offers to search for what the user copied; its search opens the search results for
 * that text and empties the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class SaleHomePageTest {

    /**
     * A fresh AppServerRule wraps each test; the channel strip and goods these tests wait for come
     * through it.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The app's door fetch after the consent; the test waits for it, so no request of this app outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * The flag is reset first, so even after a failing test the next one starts on the default
     * style.
     */
    @After
    public void endTheProcess() throws Exception {
        CacheUtils.getInstance().putBoolean("is_home_b_style", false);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Opens the home with the flag on and checks that it holds SaleHomeBStyleFragment with three
     * channel tabs and three pages, and that one FlowChannelFragment page lists goods.
     */
    @Test
    public void routeOpensTheBStyleHomeWithTheServersChannelsAndTheFirstChannelsGoods() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        // The flag is set after the start and before the route is opened, so it is already on when
        // the home is built.
        OnMain.run(() -> CacheUtils.getInstance().putBoolean("is_home_b_style", true));
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/home")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(SaleHomeActivity.class);
        assertNotNull("the route started the shop home", intent);
        ActivityController<SaleHomeActivity> controller = OnMain.get(() -> Robolectric.buildActivity(SaleHomeActivity.class, intent).setup());
        SaleHomeActivity activity = controller.get();

        Fragment home = OnMain.get(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue("the B style", home instanceof SaleHomeBStyleFragment);
        // These views belong to the fragment's own view, so they are looked up there and not on
        // the activity.
        TabLayout channels = (TabLayout) home.getView().findViewById(R.id.sale_home_bstyle_tablayout);
        ViewPager pages = (ViewPager) home.getView().findViewById(R.id.sale_home_bstyle_viewpager);
        // Both the tab count and the pager's adapter are filled in once the channels arrive, so
        // the test polls for both; the adapter's count must then match the three tabs.
        OnMain.await(() -> channels.getTabCount() == 3 && pages.getAdapter() != null);
        assertEquals(3, (int) OnMain.get(() -> pages.getAdapter().getCount()));

        // Each poll walks the home's child fragments and judges only the first FlowChannelFragment
        // that has a view; while none exists yet or its adapter holds no items, the poll returns
        // false and tries again.
        OnMain.await(() -> {
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                if (page instanceof FlowChannelFragment && page.getView() != null) {
                    RecyclerView goods = (RecyclerView) page.getView().findViewById(R.id.flow_recycle_view);
                    return goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0;
                }
            }
            return false;
        });
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }

    /**
     * Puts "bottle" on the clipboard with the flag on, opens "/brand", and checks that the B-style
     * page offers it in a dialog whose positive button opens the search results for it and empties
     * the clipboard.
     */
    @Test
    public void copiedTextIsOfferedAsASearchOnTheBStyleBrandsPage() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        OnMain.run(() -> {
            CacheUtils.getInstance().putBoolean("is_home_b_style", true);
            // The clip is set before the route opens, so it is already there when the page is
            // built.
            clipboard.setPrimaryClip(ClipData.newPlainText("", "bottle"));
        });
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///brand")));
        ActivityController<SaleChannelActivity> controller = OnMain.buildStarted(SaleChannelActivity.class);
        SaleChannelActivity activity = controller.get();
        Fragment page = OnMain.get(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue("the B style", page instanceof SaleHomeBStyleFragment);
        // getLatestAlertDialog gives the last AlertDialog made, or null, so the next assertion
        // fails when no offer was made.
        AlertDialog offer = OnMain.get(ShadowAlertDialog::getLatestAlertDialog);
        assertNotNull("the page offers to search the copied text", offer);
        assertTrue(OnMain.get(offer::isShowing));
        // The offer's message is the copied text itself.
        assertEquals("bottle", OnMain.get(() -> shadowOf(offer).getMessage().toString()));

        OnMain.tap(OnMain.get(() -> offer.getButton(AlertDialog.BUTTON_POSITIVE)));
        // The dialog hands the tap on in a message, which the page's next frame lets through.
        OnMain.passTime(300);
        Intent results = OnMain.started(NewSearchResultActivity.class);
        assertNotNull("the search opened the results", results);
        // The keyword is read from the results intent's extras with UriCallParams.
        assertEquals("bottle", UriCallParams.getUriCallParamValue("keyword", results.getExtras()));
        // The clipboard counts as emptied when its first item's text is the empty string.
        assertEquals("", OnMain.get(() -> clipboard.getPrimaryClip().getItemAt(0).getText().toString()));

        // Waiting for the three channel tabs lets the page's channel answer arrive before the
        // controller is closed.
        TabLayout channels = (TabLayout) page.getView().findViewById(R.id.sale_home_bstyle_tablayout);
        OnMain.await(() -> channels.getTabCount() == 3);
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }
}
