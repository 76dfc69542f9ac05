/*
 * Robolectric tests of the new hospital bag with the assistant's A/B group switched on. Each test
 * puts that group into the stub's A/B store before the routes start, waits until the A/B manager
 * knows the alias, then opens the bag's route and builds the bag activity the A/B screen starts.
 * The first test turns the pager to its third and fourth items and polls, laying the screen out
 * each time, until those tabs show the backend's data. The second waits for two bag loads counted
 * by BagLoads, opens the share page from the title, checks its rows and the share listener's
 * single answer. tab, rows and shows read the view and fragment trees.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareCallBackManager;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.pregnancy.event.PackageGoodsEvent;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageABTestActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;
import server.AbTestStore;
import server.AppServerRule;

/**
 * The new hospital bag's third and fourth tabs, from the app's start with the assistant's A/B group on: the topics tab
 * lists the backend's topics and the buy tab its goods on sale (stubs/server/plugin/tools_content.json, topics, buy);
 * the title's share opens the share page, which shows the bag's goods and hands its picture to the share service.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpectantPackageActivityTest {

    /**
     * Stub backend for each test, which serves the topics, goods on sale and bag goods these tests
     * read.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Counts the events that tell each test its closed screens have shut.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // Both listeners are taken off the one default bus shared by the whole JVM before the
        // process ends.
        EventBus.getDefault().unregister(door);
        EventBus.getDefault().unregister(bagLoads);
        OnMain.endProcess();
    }

    /** Counts the tabs' loads of the bag's goods (each tab syncs the bag into the local store on its own task). */
    public static class BagLoads {
        /**
         * Atomic because the bus increments it on the main thread while the test reads it from its
         * own polling loop.
         */
        final AtomicInteger loads = new AtomicInteger();

        /**
         * greenrobot EventBus delivers to public methods named onEvent..., and the MainThread
         * suffix runs this on the main thread.
         */
        public void onEventMainThread(PackageGoodsEvent event) {
            // Only events of kind 0 are counted; every other kind leaves the count as it is.
            if (event.kind == 0) {
                loads.incrementAndGet();
            }
        }
    }

    private final BagLoads bagLoads = new BagLoads();

    /**
     * Returns the first fragment of the given type in the activity's support fragment manager, or
     * null while the pager has not made that tab yet; callers check for null.
     */
    private static <T extends Fragment> T tab(ExpectantPackageActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Works without OnMain.run, so callers run it inside their own await or get lambdas.
     */
    private static void layOut(android.app.Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts of the list's rows on the screen. */
    private static List<String> rows(ViewGroup list) {
        // Each child is cast to TextView, so this fits only lists whose rows are plain text views;
        // the rows come back in child order.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /** Whether a text under the view reads the given one. */
    private static boolean shows(View view, String text) {
        // Depth-first search that returns on the first view whose text equals the given one
        // exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theTopicsAndBuyTabsListTheBackendsTopicsAndGoods() throws Exception {
        EventBus.getDefault().register(door);
        // The A/B entry is stored before the routes start so that the start fetches the
        // assistant's group as on.
        AbTestStore.current().put("package_assistant_position", new JSONObject(
                "{\"id\": 2, \"exp\": \"1\", \"isol\": \"b\", \"status\": 1, \"vars\": {\"package_assistant\": true}}"));
        ToolRoutes.start();
        // Opening the route before the manager has the alias would lead the A/B screen down the
        // group-off path.
        OnMain.await(() -> ABTestManager2.hasAlias(AppContext.getContext(), "package_assistant_position"));
        ActivityController<ExpectantPackageABTestActivity> ab = ToolRoutes.open("oblatia:///tools/childbirthBag", ExpectantPackageABTestActivity.class);
        ActivityController<ExpectantPackageActivity> bag = OnMain.buildStarted(ExpectantPackageActivity.class);
        ExpectantPackageActivity screen = bag.get();

        // Item 2 is the third tab; false switches pages without the scroll animation.
        OnMain.run(() -> ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(2, false));
        // The pager makes the tab's fragment during layout, so each poll lays out first; the
        // recycler view is null until the fragment's view exists.
        OnMain.await(() -> {
            layOut(screen);
            ExpectantPackageTopicFragment topics = tab(screen, ExpectantPackageTopicFragment.class);
            return topics != null && topics.recyclerView != null && shows(topics.recyclerView, "What is in my hospital bag");
        });
        OnMain.run(() -> ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(3, false));
        OnMain.await(() -> {
            layOut(screen);
            ExpectantPackageBuyFragment buy = tab(screen, ExpectantPackageBuyFragment.class);
            // Only checks that the buy tab has rows; their contents are not compared.
            return buy != null && buy.recyclerView != null && buy.recyclerView.getAdapter().getItemCount() > 0;
        });

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(bag, ab));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void theTitlesShareShowsTheBagsGoodsAndHandsTheirPictureToTheShareService() throws Exception {
        EventBus.getDefault().register(door);
        // Registered before the screen opens, so the two loads of the bag's goods are not missed.
        EventBus.getDefault().register(bagLoads);
        AbTestStore.current().put("package_assistant_position", new JSONObject(
                "{\"id\": 2, \"exp\": \"1\", \"isol\": \"b\", \"status\": 1, \"vars\": {\"package_assistant\": true}}"));
        ToolRoutes.start();
        OnMain.await(() -> ABTestManager2.hasAlias(AppContext.getContext(), "package_assistant_position"));
        ActivityController<ExpectantPackageABTestActivity> ab = ToolRoutes.open("oblatia:///tools/childbirthBag", ExpectantPackageABTestActivity.class);
        ActivityController<ExpectantPackageActivity> bag = OnMain.buildStarted(ExpectantPackageActivity.class);
        // Waits for at least two loads, one per tab named in BagLoads, so that the local store
        // holds the bag before sharing.
        OnMain.await(() -> {
            layOut(bag.get());
            return bagLoads.loads.get() >= 2;
        });

        // the title's share (its text is one of the code's emptied strings, so the button is not drawn)
        OnMain.tap(bag.get().titleBarCommon.getRightTextView());
        // Picks up the share page the title's button started.
        ActivityController<ExpectantPackageShareActivity> share = OnMain.buildStarted(ExpectantPackageShareActivity.class);
        ExpectantPackageShareActivity page = share.get();
        ViewGroup baby = (ViewGroup) page.findViewById(R.id.lv_baby);
        ViewGroup mother = (ViewGroup) page.findViewById(R.id.lv_mother);
        // The share page fills its two lists asynchronously; the poll ends once each shows two
        // rows.
        OnMain.await(() -> {
            layOut(page);
            return baby.getChildCount() == 2 && mother.getChildCount() == 2;
        });
        // Each row reads position, dot, name, two spaces, amount with unit, two spaces, e.g.
        // "1.Newborn nappies  1pack  ".
        assertEquals(Arrays.asList("1.Newborn nappies  1pack  ", "2.Baby bodysuit  3piece  "), OnMain.get(() -> rows(baby)));
        assertEquals(Arrays.asList("1.Maternity pads  2pack  ", "2.Nursing bra  2piece  "), OnMain.get(() -> rows(mother)));

        // Filled by the share listener; the wait below ends as soon as it holds any event.
        List<String> events = new ArrayList<>();
        // The callback is registered for this page on the main thread, before the share button is
        // tapped.
        OnMain.run(() -> ShareCallBackManager.getInstance().addCallback(page, new ShareListener() {
            @Override
            public void onStart(ShareType shareType) {
                events.add("start " + shareType);
            }

            @Override
            public void onFailed(ShareType shareType, int errorCode, String message) {
                events.add("failed " + shareType + " " + errorCode);
            }

            @Override
            public void onSuccess(ShareType shareType) {
                events.add("success " + shareType);
            }

            @Override
            public void onEditViewDisappear(ShareType shareType) {
            }
        }));
        OnMain.tap(page.findViewById(R.id.tv_share_wx_friends));
        OnMain.await(() -> !events.isEmpty());
        // the card's picture is written to the share folder, and the share service's WeChat share answers that
        // WeChat is not installed
        File[] pictures = page.getCacheDir().listFiles((dir, name) -> name.endsWith(".jpg"));
        // Exactly one .jpg in the cache directory, the card's picture written for the share.
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);
        // The whole list is this one failure with code 400, so the listener recorded no start or
        // success.
        assertEquals(Arrays.asList("failed WX_FRIENDS 400"), events);

        // Share page, bag and A/B screen are closed newest first.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(share, bag, ab));
        OnMain.await(() -> door.events.get() > 0);
    }
}
