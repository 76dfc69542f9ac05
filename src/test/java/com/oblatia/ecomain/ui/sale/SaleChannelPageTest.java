/*
 * Drives the app from a launcher start through UiInterpreter routes and checks what
 * SaleChannelActivity shows for each: a channel's own goods, the brands page, the sign-in channel
 * with its cart button, and the state without a network. Each test registers the door listener,
 * pauses the Choreographer, starts the app and lets 2000 ms pass, waits until UiInterpreter
 * exists, then opens a route, builds the started activity from its intent and polls its views
 * through OnMain. Every test closes the controllers it built. The no-network test waits for the
 * door event before cutting the network; the others wait for it last. The @After hook then
 * unregisters the listener and ends the process, so the next test starts from a new one.
 */
package com.oblatia.ecomain.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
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

import java.util.Arrays;
import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * A channel page as a link opens it: the route "/sale/channel" with the channel's id, type and name
 * opens SaleChannelActivity, whose SaleChannelFragment lists that channel's own goods from the
 * backend stand-in (goods.json with channel_id 2) under the channel's name; "/brand" opens the brands
 * page in it, with the brands head's text (sale_market.json, "3:-1"); "/sale/sign" opens the sign-in
 * channel in it, with the shop's cart button (the cart link of the mall home's answer, home.json).
 * Without a network the channel shows it on its loading view and asks for nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class SaleChannelPageTest {

    /** {"channel_id":2,"channel_type":1,"channel_name":"Feeding"} */
    private static final String FEEDING = "eyJjaGFubmVsX2lkIjoyLCJjaGFubmVsX3R5cGUiOjEsImNoYW5uZWxfbmFtZSI6IkZlZWRpbmcifQ==";

    /**
     * JUnit makes a new test instance for each test, so each test runs inside its own
     * AppServerRule; the goods, brands and home answers the assertions look for come through it.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The app's door fetch after the consent; the test waits for it, so no request of this app outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * Runs after each test, even a failing one. Unregistering first keeps the process-wide default
     * EventBus from holding this test's listener into the next test, and endProcess then takes the
     * app down.
     */
    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Collects the text of every TextView under a view, depth first, one text per line, so
     * assertions can search the drawn page with contains; a TextView's own children are not
     * walked, and a view that is neither a TextView nor a ViewGroup adds an empty string. For
     * example, a group holding TextViews "A" and "B" gives "A\nB\n".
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

    /**
     * Opens the channel route with the FEEDING params and checks that the page shows the channel's
     * name and lists only that channel's goods.
     */
    @Test
    public void routeOpensTheChannelWithItsOwnGoods() throws Exception {
        EventBus.getDefault().register(door);
        // With the Choreographer paused, frame callbacks run only as the looper's clock moves,
        // which the OnMain.passTime calls drive.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // The router is made during the start, and the next line calls open on it, so the test
        // waits until getInstance no longer gives null.
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/channel?params=" + FEEDING)));
        // Idling the main looper runs what open posted, so the started intent is there before
        // OnMain.started looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(SaleChannelActivity.class);
        assertNotNull("the route started the channel page", intent);
        // Robolectric's setup() takes the activity through create, start, post-create, resume and
        // visible, here on the main thread through OnMain.get.
        ActivityController<SaleChannelActivity> controller = OnMain.get(() -> Robolectric.buildActivity(SaleChannelActivity.class, intent).setup());
        SaleChannelActivity activity = controller.get();
        // The name is checked right after setup with no wait, before any goods list has loaded.
        assertTrue(OnMain.get(() -> texts(activity.getWindow().getDecorView())).contains("Feeding"));

        // On each poll the list is measured at 720 by 4000 px and laid out by hand, which makes
        // the RecyclerView bind the rows that fit into that height so texts can read them; laying
        // it out again each time also binds rows that arrived since the last poll.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.channel_swipe_target);
        OnMain.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            return texts(list).contains("Glass baby bottle 240ml");
        });
        String shown = OnMain.get(() -> texts(list));
        // Once one bottle shows, the other checks read the same laid-out list: a second bottle of
        // this channel must be there too.
        assertTrue(shown.contains("Anti-colic baby bottle set"));
        // A product of another channel must be absent, so a list holding every goods item fails
        // here even though the bottles show.
        assertFalse("another channel's goods", shown.contains("Newborn diapers, 84 pack"));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }

    /**
     * Opens "/brand" and checks that SaleChannelActivity hosts SaleBrandFragment and that the
     * brands head shows its title.
     */
    @Test
    public void brandPathOpensTheBrandsPage() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///brand")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(SaleChannelActivity.class);
        assertNotNull("the route started the brands page", intent);
        ActivityController<SaleChannelActivity> controller = OnMain.get(() -> Robolectric.buildActivity(SaleChannelActivity.class, intent).setup());
        SaleChannelActivity activity = controller.get();
        // The brands route uses the same activity class as a channel, so only the fragment in
        // R.id.container tells the two pages apart.
        assertTrue(OnMain.get(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container)) instanceof SaleBrandFragment);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.channel_swipe_target);
        OnMain.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            // The title view is looked up again on each poll because it may not exist until its
            // row is bound; it must be non-null, shown and hold exactly this text, and
            // contentEquals compares the view's CharSequence without turning it into a String
            // first.
            TextView top = (TextView) activity.findViewById(R.id.sale_channel_new_title);
            return top != null && top.isShown() && "Brands on sale today".contentEquals(top.getText());
        });
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }

    /**
     * Opens the shop home first so that its answer stores the cart link, then opens "/sale/sign"
     * and checks that the sign-in channel's single shown tab button opens that same link in
     * WebViewActivity.
     */
    @Test
    public void signPathOpensTheSignChannelWhoseCartButtonOpensTheCart() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/home")));
        ActivityController<SaleHomeActivity> home = OnMain.buildStarted(SaleHomeActivity.class);
        // The test reads the cart link from CacheUtils under home_cart_redirect_url; polling until
        // it is non-empty makes sure the home's answer was stored before the sign route opens.
        OnMain.await(() -> !TextUtils.isEmpty(CacheUtils.getInstance().getString("home_cart_redirect_url")));
        String cart = OnMain.get(() -> CacheUtils.getInstance().getString("home_cart_redirect_url"));
        // The link itself is the failure message, so a wrong link shows up in the report.
        assertTrue(cart, cart.endsWith("/cart.html"));

        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/sign")));
        ActivityController<SaleChannelActivity> controller = OnMain.buildStarted(SaleChannelActivity.class);
        SaleChannelActivity activity = controller.get();
        // The sign route hosts SaleChannelFragment, the channel page, not the brands fragment.
        assertTrue(OnMain.get(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container)) instanceof SaleChannelFragment);
        View button = activity.findViewById(R.id.eco_tab1Ib);
        assertNotNull("the sign-in channel has the shop's tab buttons", button);
        assertTrue(OnMain.get(button::isShown));
        // Only the first tab button shows; eco_tab2Ib must still be in the layout, or isShown is
        // called on null.
        assertFalse("one button only", OnMain.get(() -> activity.findViewById(R.id.eco_tab2Ib).isShown()));
        OnMain.tap(button);
        // The tap's start is posted to the main looper, which is idled before the started
        // WebViewActivity intent is read; its url extra must equal the cached link exactly.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = OnMain.started(WebViewActivity.class);
        assertNotNull("the button opened the cart page", page);
        assertEquals(cart, page.getStringExtra("url"));
        // The list names the sign-in channel before the home it was opened over.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(controller, home));
        OnMain.await(() -> door.events.get() > 0);
    }

    /**
     * With the active network cleared after the start, the channel route must show the loading
     * view's no-network status and bind no goods.
     */
    @Test
    public void withoutNetworkTheChannelShowsNoNetworkAndLoadsNothing() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // Unlike the other tests, this one waits for the door event up front, so that fetch is
        // done before the network is cut.
        OnMain.await(() -> UiInterpreter.getInstance() != null && door.events.get() > 0);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active NetworkInfo to null through Robolectric's shadow makes
        // getActiveNetworkInfo return null, the way Android reports having no connection.
        OnMain.run(() -> shadowOf(connectivity).setActiveNetworkInfo(null));
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/channel?params=" + FEEDING)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(SaleChannelActivity.class);
        ActivityController<SaleChannelActivity> controller = OnMain.get(() -> Robolectric.buildActivity(SaleChannelActivity.class, intent).setup());
        SaleChannelActivity activity = controller.get();
        LoadingView loading = (LoadingView) activity.findViewById(R.id.sale_channel_loadding_view);
        // 1000 ms of looper time let the page act on the missing network before its status is
        // read.
        OnMain.passTime(1000);
        // OnMain.get hands back the status boxed, so it is cast to int to pick the numeric
        // assertEquals rather than the Object one.
        assertEquals(LoadingView.STATUS_NONETWORK, (int) OnMain.get(loading::getStatus));
        assertTrue(OnMain.get(loading::isShown));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.channel_swipe_target);
        // One goods name is enough here: without a network the list gets none.
        assertFalse("no goods without a network", OnMain.get(() -> texts(list)).contains("Glass baby bottle 240ml"));
        // No door wait follows, since the event already came before the network was cut.
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
    }
}
