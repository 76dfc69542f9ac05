/*
 * Drives brand special pages end to end through the app's router: each test registers the door
 * listener, pauses the choreographer, starts the app from the launcher, lets 2000 ms pass, waits
 * for the UiInterpreter, opens a route and builds the started activity with OnMain.buildStarted.
 * Pages are read as text: shown forces a fixed 720 by 2400 layout of the window and texts flattens
 * every visible TextView into newline-ended lines, while pageView and pageText reach into the
 * pager's fragment pages. Each test closes its activities, then waits until the door listener has
 * counted an event before endTheProcess unregisters it and ends the process.
 */
package com.oblatia.ecomain.ui.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.ui.sale.SaleChannelActivity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * A brand special ("/sale/session", brand_area_id 7 of the backend stand-in's brand_areas.json): the route
 * opens SpecialGoodsActivity, which shows the brand area's description, its coupon tabs with the
 * first tab's coupon, and the first tab's goods; the second tab shows its own goods. Its goods end
 * with the next brand's button, which opens the next brand area (8) in its place. Opened offline, it shows no
 * network, and a tap on that once online loads it. The mall's brands channel
 * ("/brand", the mall home's "Brands") lists the brand specials, a goods of one opening its page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class BrandSpecialPageTest {

    /** {"brand_area_id":"7"} */
    private static final String FEEDING_WEEK = "eyJicmFuZF9hcmVhX2lkIjoiNyJ9";

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Counts the app's door events over EventBus; every test waits for a count above zero before
     * it ends.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // Pairs with the register call at the start of every test; JUnit builds a new instance,
        // and so a new listener, per test.
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Flattens a view tree depth first in child order: a view that is not VISIBLE yields nothing
     * and hides its whole subtree, a TextView (subclasses such as buttons included) yields its
     * text plus a newline, and a group joins its children's text. A visible layout holding
     * TextView "a" (visible) and TextView "b" (GONE) gives "a\n".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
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

    /**
     * Gives the root view of the fragment the pager's adapter returns for this position, or null
     * while the pager has no adapter; a fragment's view is also null until it is created, which
     * pageText turns into an empty string so polls can run before the page exists.
     */
    private static View pageView(ViewPager pager, int position) {
        return pager.getAdapter() == null ? null
                : ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The texts of the pager's goods page at this position. */
    private static String pageText(ViewPager pager, int position) {
        View view = pageView(pager, position);
        return view == null ? "" : texts(view);
    }

    /**
     * With frames paused by the test, this forced measure and layout is what makes lists and
     * pagers build their current rows, so each poll sees goods that have just loaded.
     */
    private static String shown(ActivityController<SpecialGoodsActivity> page) {
        View decor = page.get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 2400);
        return texts(decor);
    }

    @Test
    public void theRouteOpensTheBrandSpecialWithItsTabsAndTheNextBrand() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/session?params=" + FEEDING_WEEK)));
        ActivityController<SpecialGoodsActivity> page = OnMain.buildStarted(SpecialGoodsActivity.class);
        OnMain.await(() -> page.get().findViewById(R.id.special_with_coupon_tab_view_pager) != null);
        ViewPager pager = (ViewPager) page.get().findViewById(R.id.special_with_coupon_tab_view_pager);
        // Polls the head together with the first tab's page until that tab's goods arrive; the
        // asserts below read only after the load.
        OnMain.await(() -> OnMain.get(() -> shown(page) + pageText(pager, 0)).contains("Anti-colic baby bottle set"));
        String head = OnMain.get(() -> shown(page));
        assertTrue(head, head.contains("Bottles and bodysuits from the brands"));
        assertTrue("the first tab's coupon", head.contains("10 off"));
        String first = OnMain.get(() -> pageText(pager, 0));
        assertTrue("the first tab's goods", first.contains("Glass baby bottle 240ml") && !first.contains("Cotton bodysuit"));
        TabLayout tabs = (TabLayout) page.get().findViewById(R.id.special_header_tab_layout);
        assertEquals(Arrays.asList("Bottles", "Clothes"), OnMain.get(() -> Arrays.asList(
                String.valueOf(tabs.getTabAt(0).getText()), String.valueOf(tabs.getTabAt(1).getText()))));

        // Switching without smooth scrolling moves the pager at once, with no animation to wait
        // for.
        OnMain.run(() -> pager.setCurrentItem(1, false));
        OnMain.await(() -> OnMain.get(() -> shown(page) + pageText(pager, 1)).contains("Cotton bodysuit, 3 pack"));

        OnMain.run(() -> pager.setCurrentItem(0, false));
        // The next brand button lives in the first tab's page, so the window is laid out again
        // after switching back before the button is looked up.
        View next = OnMain.get(() -> {
            shown(page);
            return pageView(pager, 0).findViewById(R.id.show_next_brand);
        });
        // isShown is true only when the button and all its ancestors are visible, so the click
        // waits until the page has put it on screen.
        OnMain.await(() -> OnMain.get(() -> {
            shown(page);
            return next.isShown();
        }));
        OnMain.run(next::performClick);
        ActivityController<SpecialGoodsActivity> nextPage = OnMain.buildStarted(SpecialGoodsActivity.class);
        OnMain.await(() -> OnMain.get(() -> shown(nextPage)).contains("Newborn diapers, 84 pack"));
        // The first page finishing shows the next brand page took its place instead of stacking
        // over it.
        assertTrue("the brand special gives its place to the next", page.get().isFinishing());

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(nextPage, page));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aBrandSpecialOpenedOfflineLoadsItsGoodsWhenTappedOnline() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the same NetworkInfo can be restored once the page has
        // shown its offline state.
        NetworkInfo online = OnMain.get(network::getActiveNetworkInfo);
        // A null active network is what the page meets as offline, which leads to the no-network
        // status awaited below.
        OnMain.run(() -> shadowOf(network).setActiveNetworkInfo(null));
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/session?params=" + FEEDING_WEEK)));
        ActivityController<SpecialGoodsActivity> page = OnMain.buildStarted(SpecialGoodsActivity.class);
        LoadingView loading = (LoadingView) page.get().findViewById(R.id.loading_view_special_coupons_tab);
        OnMain.await(() -> loading.getStatus() == LoadingView.STATUS_NONETWORK);

        OnMain.run(() -> shadowOf(network).setActiveNetworkInfo(online));
        // With the network back, tapping the no-network view is what makes the page load again.
        OnMain.tap(loading);
        ViewPager pager = (ViewPager) page.get().findViewById(R.id.special_with_coupon_tab_view_pager);
        OnMain.await(() -> OnMain.get(() -> shown(page) + pageText(pager, 0)).contains("Glass baby bottle 240ml"));
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void theBrandsChannelListsTheBrandSpecials() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///brand")));
        ActivityController<SaleChannelActivity> brands = OnMain.buildStarted(SaleChannelActivity.class);
        RecyclerView list = (RecyclerView) brands.get().findViewById(R.id.channel_swipe_target);
        // A one-element array lets the polling lambda keep the found list across polls, as a
        // lambda can only capture effectively final locals.
        AdapterView<?>[] goods = new AdapterView<?>[1];
        OnMain.await(() -> OnMain.get(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 2400);
            // Stops at the first channel row holding a horizontal goods list; the await passes
            // only once that list's adapter has at least one goods.
            for (int i = 0; i < list.getChildCount() && goods[0] == null; i++) {
                goods[0] = (AdapterView<?>) list.getChildAt(i).findViewById(R.id.goods_horizontal_listView);
            }
            return goods[0] != null && goods[0].getAdapter() != null && goods[0].getAdapter().getCount() > 0;
        }));
        // Clicks the first goods with no row view and id 0.
        OnMain.run(() -> goods[0].performItemClick(null, 0, 0));
        ActivityController<SpecialGoodsActivity> page = OnMain.buildStarted(SpecialGoodsActivity.class);
        OnMain.await(() -> OnMain.get(() -> shown(page)).contains("Bottles and bodysuits from the brands"));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page, brands));
        OnMain.await(() -> door.events.get() > 0);
    }
}
