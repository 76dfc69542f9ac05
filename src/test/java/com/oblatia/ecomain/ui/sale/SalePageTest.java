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
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecobase.ui.EcoWebViewFragment;
import com.oblatia.ecobase.utils.CacheUtils;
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

import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The mall as a user reaches it: after the start, the route "/sale" opens SaleTabHomeActivity, whose
 * mall page (SaleGoodFragment) shows its home tab with the head title and the channels of the
 * backend stand-in (stubs/server/eco/home.json), with the cart tab that the start's switches turn on and
 * the orders tab last; a tap on it shows the orders page in place of the home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class SalePageTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The app's door fetch after the consent; the test waits for it, so no request of this app outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private static List<Fragment> mallTabs(SaleTabHomeActivity activity) {
        Fragment mall = activity.getSupportFragmentManager().findFragmentByTag(SaleGoodFragment.TAG);
        return mall.getChildFragmentManager().getFragments();
    }

    private static Fragment shown(SaleTabHomeActivity activity, Class<?> type) {
        for (Fragment fragment : mallTabs(activity)) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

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
        OnMain.await(() -> channels.getTabCount() == 3);
        assertEquals("Picks", OnMain.get(() -> channels.getTabAt(0).getText().toString()));
        assertEquals("Brands", OnMain.get(() -> channels.getTabAt(2).getText().toString()));
        assertEquals("Baby mall", OnMain.get(() -> ((TextView) home.getView().findViewById(R.id.tv_title)).getText().toString()));

        TabLayout bottom = (TabLayout) activity.findViewById(R.id.sale_good_tab_layout);
        assertEquals("home, cart and orders", 3, (int) OnMain.get(bottom::getTabCount));
        OnMain.run(() -> bottom.getTabAt(2).select());
        OnMain.await(() -> shown(activity, EcoWebViewFragment.class) != null);
        assertFalse("the home is hidden", OnMain.get(() -> home.isAdded() && !home.isHidden()));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }
}
