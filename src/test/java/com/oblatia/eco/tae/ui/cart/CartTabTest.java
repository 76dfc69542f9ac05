package com.oblatia.eco.tae.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.eco.tae.R;
import com.oblatia.ecobase.ui.EcoWebViewFragment;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecomain.ui.sale.SaleGoodFragment;
import com.oblatia.ecomain.ui.sale.SaleTabHomeActivity;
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

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The mall's cart tab as a user reaches it: with the shop's switch "is_virtual_show_cart" on (the
 * start fetches the shop's switches from the backend stand-in), the route "/sale" opens the mall (its home from the backend stand-in) with home, cart and orders as
 * its tabs; the cart tab shows the cart page (SheepCartFragment, from TaeLoginManager.getCartFragment),
 * which, with nobody signed in to Taobao, shows its prompt to sign in, and a tap on the prompt's
 * button leaves it there (the Taobao login is refused); the orders tab then shows the orders page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class CartTabTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        // The shop's cache outlives the process (a static): the next test finds the switch off.
        OnMain.run(() -> CacheUtils.getInstance().putBoolean("is_virtual_show_cart", false));
        OnMain.endProcess();
    }

    private static Fragment shown(SaleTabHomeActivity activity, Class<?> type) {
        Fragment mall = activity.getSupportFragmentManager().findFragmentByTag(SaleGoodFragment.TAG);
        for (Fragment fragment : mall.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void cartTabShowsTheCartPageWithItsTaobaoSignInPrompt() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        // The start asks the shop's server for its switches; the stand-in's turn the cart tab on.
        OnMain.await(() -> CacheUtils.getInstance().getBoolean("is_virtual_show_cart", false));
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(SaleTabHomeActivity.class);
        assertNotNull("the route started the mall", intent);
        ActivityController<SaleTabHomeActivity> controller = OnMain.get(() -> Robolectric.buildActivity(SaleTabHomeActivity.class, intent).setup());
        SaleTabHomeActivity activity = controller.get();

        TabLayout bottom = (TabLayout) activity.findViewById(com.oblatia.ecomain.R.id.sale_good_tab_layout);
        assertEquals("home, cart and orders", 3, (int) OnMain.get(bottom::getTabCount));
        assertEquals("Cart", OnMain.get(() -> ((TextView) bottom.getTabAt(1).getCustomView()
                .findViewById(com.oblatia.ecomain.R.id.text)).getText().toString()));
        OnMain.run(() -> bottom.getTabAt(1).select());
        OnMain.await(() -> shown(activity, SheepCartFragment.class) != null);
        View cart = OnMain.get(() -> shown(activity, SheepCartFragment.class).getView());
        View prompt = cart.findViewById(R.id.sheep_auth_cart_container);
        assertEquals(View.VISIBLE, (int) OnMain.get(prompt::getVisibility));
        assertEquals(View.GONE, (int) OnMain.get(() -> cart.findViewById(R.id.sheep_gooss_cart_container).getVisibility()));
        assertEquals("no back button in the mall's tab", View.GONE,
                (int) OnMain.get(() -> cart.findViewById(R.id.cart_iv_back).getVisibility()));

        OnMain.tap(cart.findViewById(R.id.btn_tblogin));
        assertEquals("the Taobao login is refused: the prompt stays", View.VISIBLE, (int) OnMain.get(prompt::getVisibility));

        OnMain.run(() -> bottom.getTabAt(2).select());
        OnMain.await(() -> shown(activity, EcoWebViewFragment.class) != null);
        assertFalse("the cart is hidden", OnMain.get(() -> shown(activity, SheepCartFragment.class) != null));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }
}
