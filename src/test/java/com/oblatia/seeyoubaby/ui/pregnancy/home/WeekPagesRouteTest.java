/*
 * Each test goes through open(), which registers the door listener, pauses frames, starts the app,
 * advances the clock by 2000 ms, has UiInterpreter open the route, and builds the screen the route
 * started. turnTo waits until the pager has an adapter, jumps to a position without animation, and
 * forces a layout so that page's fragment gets a view. pageOf finds that fragment by class and
 * "week" argument, and the tests poll its views until the stubbed content appears. Each test
 * closes its screen and waits for a door event; the @After then unregisters the listener and ends
 * the process.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DActivity;
import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DFragment;
import com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipActivity;
import com.oblatia.seeyoubaby.ui.pregnancy.home.mother.NewHomeMotherTipsByWeekFragment;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import server.AppServerRule;

/**
 * The baby's week page as the app's router opens it ("/yunqi/babyChange"): after the start, the route opens
 * the page on the pregnancy's week (the calendar answers none, so week 0), and the week the user turns to
 * shows what the backend stand-in holds for that week (stubs/server/shell/baby_weeks.json); the mother's page
 * ("/yunqi/motherChange") likewise shows the week's changes (stubs/server/ybbhome/week_changes.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class WeekPagesRouteTest {

    /**
     * Supplies the stubbed week content the pages load.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Its event count, above 0, marks the start's door fetch as answered; the tests wait for it
     * before ending.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // EventBus.getDefault() outlives the test, so the listener is removed before endProcess.
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** Starts the app and opens the route; returns the screen the router started. */
    private <T extends FragmentActivity> ActivityController<T> open(String route, Class<T> screen) throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        // Lets the start's delayed steps run before the route is opened.
        OnMain.passTime(2000);
        // open returns false when the router cannot handle the route, which fails the test here.
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open(route)));
        return OnMain.buildStarted(screen);
    }

    /** Turns the page's pager to the page, once the week is known and the pager is set up. */
    private static void turnTo(FragmentActivity page, int position) throws InterruptedException {
        ViewPager pager = OnMain.get(() -> (ViewPager) page.findViewById(R.id.viewPager));
        // Until the week is known the pager has no adapter, and setCurrentItem would have nothing
        // to turn to.
        OnMain.await(() -> pager.getAdapter() != null);
        // Passing false skips the scroll animation, which would otherwise need frames that are
        // paused.
        OnMain.run(() -> pager.setCurrentItem(position, false));
        // Forcing the layout makes the pager create the fragment at the new position, so pageOf
        // can find its view.
        OnMain.run(() -> {
            View decor = page.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
        });
    }

    private static <F extends Fragment> F pageOf(FragmentActivity page, Class<F> kind, String key, int value) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is null does not count, because the callers read views from
            // the result.
            if (kind.isInstance(fragment) && fragment.getView() != null && fragment.getArguments().getInt(key) == value) {
                return kind.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void theBabysPageShowsTheGrowthOfTheWeekTurnedTo() throws Exception {
        ActivityController<HomeBaby3DActivity> controller = open("oblatia:///yunqi/babyChange", HomeBaby3DActivity.class);
        // On the baby's page, pager position 12 holds the fragment whose "week" argument is 12.
        turnTo(controller.get(), 12);

        // The week's text comes from the backend after the page is shown, so it is polled.
        OnMain.await(() -> {
            HomeBaby3DFragment week = pageOf(controller.get(), HomeBaby3DFragment.class, "week", 12);
            return week != null && "Fingers and toes have separated and the baby begins to move."
                    .equals(((TextView) week.getView().findViewById(R.id.tvBabyDescription)).getText().toString());
        });
        // The fragment is looked up again because the one found inside the await lambda is not in
        // scope here.
        HomeBaby3DFragment week = OnMain.get(() -> pageOf(controller.get(), HomeBaby3DFragment.class, "week", 12));
        assertEquals("6 cm", OnMain.get(() -> ((TextView) week.getView().findViewById(R.id.tvBabySize)).getText().toString()));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aSecondWeekRequestTellsItsOwnListener() throws Exception {
        ActivityController<HomeBaby3DActivity> controller = open("oblatia:///yunqi/babyChange", HomeBaby3DActivity.class);
        turnTo(controller.get(), 0);

        // Starts at -1 so the wait can tell the listener has not fired yet; the page's week is 0,
        // so 0 means this listener was called.
        AtomicInteger loaded = new AtomicInteger(-1);
        // The page has already requested its week once; this second call with a new listener must
        // still be answered.
        OnMain.run(() -> controller.get().doGetWeekAndDay(loaded::set));
        OnMain.await(() -> loaded.get() == 0);

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }

    private static String firstTip(FragmentActivity page, int week) {
        NewHomeMotherTipsByWeekFragment tips = pageOf(page, NewHomeMotherTipsByWeekFragment.class, "week", week);
        ListView list = tips == null ? null : (ListView) tips.getView().findViewById(R.id.listView);
        // Returns null, so the poll retries, when the fragment is not attached, the list is not
        // wrapped in a HeaderViewListAdapter, or the wrapped adapter has no rows yet.
        if (list == null || !(list.getAdapter() instanceof HeaderViewListAdapter)
                || ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0) {
            return null;
        }
        // The wrapped adapter indexes rows without the header views, so position 0 is the first
        // tip; the row is built directly and needs no layout.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void theMothersPageShowsTheChangeOfTheWeekTurnedTo() throws Exception {
        ActivityController<HomeMotherTipActivity> controller = open("oblatia:///yunqi/motherChange", HomeMotherTipActivity.class);
        turnTo(controller.get(), 0);
        // On the mother's page, pager position 0 holds week 1 and position 12 holds week 13.
        OnMain.await(() -> "孕早期身体变化还不明显。".equals(firstTip(controller.get(), 1)));
        turnTo(controller.get(), 12);
        OnMain.await(() -> "早孕反应开始减轻。".equals(firstTip(controller.get(), 13)));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        // Waiting for the door event means no request made by the start is still pending when the
        // process ends.
        OnMain.await(() -> door.events.get() > 0);
    }
}
