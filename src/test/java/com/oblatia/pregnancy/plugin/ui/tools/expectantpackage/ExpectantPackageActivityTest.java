/*
 * Robolectric tests that start the app's tools routes against the stub backend and check the old
 * hospital bag screens. Each test registers a door listener on the shared EventBus, starts the
 * routes, opens the bag's route to reach the A/B screen, then builds the bag activity that screen
 * starts. layOut forces a 1080x1920 measure and layout so the pager and the recycler views make
 * their children, and OnMain.get reads views on the main thread. Each test closes its controllers
 * newest first and waits for the door listener to count an event; the @After then unregisters it
 * and ends the process.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.framework.ui.widgets.dialog.listdialog.ItemListDialog;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The hospital bag from the app's start: /tools/childbirthBag goes through the A/B screen (the
 * assistant off) to the bag, whose mother's and baby's lists are the backend's goods of each type
 * (stubs/server/plugin/tools_content.json, package_goods), in their order.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpectantPackageActivityTest {

    /**
     * Stub backend for each test; keptMotherGoods reads its stored goods through the same base
     * URL.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Each test waits after closing its screens until this listener has counted an event, so the
     * process ends only after the screens have shut.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // EventBus.getDefault() is one bus for the whole JVM, so the listener is removed before
        // the process ends; left registered, it would still receive events after this test.
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Keeps the goods' order, so the assertEquals calls below check the backend's order as well as
     * its names; an empty list gives an empty list.
     */
    private static List<String> names(List<ExpectantPackageGoodsDO> goods) {
        List<String> names = new ArrayList<>();
        for (ExpectantPackageGoodsDO item : goods) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void theRouteOpensTheBagWithTheBackendsGoodsOfEachList() throws Exception {
        EventBus.getDefault().register(door);
        // The routes are started before any route is opened.
        ToolRoutes.start();
        ActivityController<ExpectantPackageABTestActivity> ab = ToolRoutes.open("oblatia:///tools/childbirthBag", ExpectantPackageABTestActivity.class);
        // Picks up the bag activity that the A/B screen started, since the route itself only opens
        // the A/B screen.
        ActivityController<ExpectantPackageActivity> bag = OnMain.buildStarted(ExpectantPackageActivity.class);
        ExpectantPackageActivity screen = bag.get();
        // the pager makes its pages as a frame lays it out
        layOut(screen);
        // Both tab fragments come from the activity's own map, keyed by the activity's constants.
        ExpectantPackageFragment mother = screen.fragments.get(ExpectantPackageActivity.MOTHER_FRAGMENT);
        ExpectantPackageFragment baby = screen.fragments.get(ExpectantPackageActivity.BABY_FRAGMENT);
        // The goods arrive asynchronously, so this polls until both lists hold the stub's two
        // goods each.
        OnMain.await(() -> mother.goodsList.size() == 2 && baby.goodsList.size() == 2);
        assertEquals(Arrays.asList("Maternity pads", "Nursing bra"), OnMain.get(() -> names(mother.goodsList)));
        assertEquals(Arrays.asList("Newborn nappies", "Baby bodysuit"), OnMain.get(() -> names(baby.goodsList)));
        // the tabs and both of the mother's rows show on the screen
        layOut(screen);
        // A tab strip with a height above zero has been measured and laid out inside the 1080x1920
        // frame.
        assertTrue(OnMain.get(() -> screen.tabStrip.getHeight() > 0));
        assertEquals(Arrays.asList("Maternity pads", "Nursing bra"), OnMain.get(() -> {
            List<String> shown = new ArrayList<>();
            // Only the recycler view's attached children are walked, which are the rows it has
            // actually made.
            for (int i = 0; i < mother.recyclerView.getChildCount(); i++) {
                TextView name = (TextView) mother.recyclerView.getChildAt(i).findViewById(R.id.tv_name);
                Rect onScreen = new Rect();
                // A row counts as shown only if its name has a height and a visible part inside
                // the window; getGlobalVisibleRect returns false for a view clipped wholly out of
                // view.
                if (name.getHeight() > 0 && name.getGlobalVisibleRect(onScreen)) {
                    shown.add(name.getText().toString());
                }
            }
            return shown;
        }));

        // Closed newest first: the bag, then the A/B screen under it.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(bag, ab));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** A goods' row opens its detail page, which shows the backend's description of that goods on the screen. */
    @Test
    public void aGoodsRowOpensItsDetailWithTheBackendsDescription() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<ExpectantPackageABTestActivity> ab = ToolRoutes.open("oblatia:///tools/childbirthBag", ExpectantPackageABTestActivity.class);
        ActivityController<ExpectantPackageActivity> bag = OnMain.buildStarted(ExpectantPackageActivity.class);
        ExpectantPackageActivity screen = bag.get();
        layOut(screen);
        ExpectantPackageFragment mother = screen.fragments.get(ExpectantPackageActivity.MOTHER_FRAGMENT);
        // Only the mother's list is needed here, as its first row is tapped.
        OnMain.await(() -> mother.goodsList.size() == 2);
        // The second layout makes the rows for the goods that have just arrived.
        layOut(screen);
        // Row 0 is the first mother's goods, so the detail page should open on Maternity pads.
        OnMain.tap(OnMain.get(() -> mother.recyclerView.getChildAt(0)));
        ActivityController<ExpectantPackageDetailActivity> detail = OnMain.buildStarted(ExpectantPackageDetailActivity.class);
        ExpectantPackageDetailActivity page = detail.get();
        // The detail is fetched asynchronously and stays null until the backend answers.
        OnMain.await(() -> page.expectantPackageDetail != null);
        assertEquals("Maternity pads", OnMain.get(() -> page.titleBarCommon.getTitleView().getText().toString()));
        assertEquals("For the first days after the birth.", page.expectantPackageDetail.getPackage_info().getContent());
        // The stub's amount to buy for Maternity pads; the new bag's share page shows it as
        // "2pack".
        assertEquals(2, (int) page.expectantPackageDetail.getBuy_info().getNum());
        // the description shows under the goods' page (the pages scroll together)
        OnMain.await(() -> {
            // Laid out again on each poll, since the page's height changes as the detail fills in.
            layOut(page);
            TextView description = (TextView) page.findViewById(R.id.tvGoodDetialDescrible);
            // A description not yet made or not yet measured makes this poll fail so that it tries
            // again.
            if (description == null || description.getHeight() == 0) {
                return false;
            }
            // getLocationInWindow gives the top in at[1]; the description passes only if its top
            // and bottom fit in the window, e.g. a top of 1500 with height 100 ends at 1600,
            // within 1920.
            int[] at = new int[2];
            description.getLocationInWindow(at);
            return "For the first days after the birth.".equals(description.getText().toString())
                    && at[1] >= 0 && at[1] + description.getHeight() <= page.getWindow().getDecorView().getHeight();
        });

        // the user stays on the page at the jump dialog after posting: the page loads again and shows each section once
        OnMain.run(() -> page.showJumpDialog(1));
        // Taps the dialog's cancel button so the user stays on the detail page.
        OnMain.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancle));
        // The scroll root is visible again once the page has loaded a second time.
        OnMain.await(() -> page.scrollRoot.getVisibility() == View.VISIBLE);
        // Lets work posted with a delay run before the fragments are counted.
        OnMain.passTime(300);
        // A load that added its topic section again would leave two fragments with this id and
        // fail the count of one.
        assertEquals(1, (long) OnMain.get(() -> page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fragment_topic).count()));

        // Detail, bag and A/B screen are closed in the reverse of their opening order.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(detail, bag, ab));
        OnMain.await(() -> door.events.get() > 0);
    }

    /**
     * Robolectric does not lay views out by itself here, so the decor view is measured exactly at
     * 1080x1920 and placed at the origin, on the main thread through OnMain.run.
     */
    private static void layOut(android.app.Activity screen) {
        OnMain.run(() -> {
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        });
    }

    /** The names of the mother's bag goods (item_type 1) that the backend keeps. */
    private String keptMotherGoods() throws Exception {
        // Asks the stub backend directly for the mother's goods (item_type=1); try-with-resources
        // closes the scanner and the stream.
        try (InputStream in = new URL(backend.server().baseUrl() + "/expectant_package?item_type=1").openStream();
             Scanner all = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return all.next();
        }
    }

    /** The bag's "add" page: a good of the user's own, named and put in the mother's bag, is kept on the backend. */
    @Test
    public void aGoodOfTheUsersOwnAddedToTheMothersBagIsKept() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<ExpectantPackageABTestActivity> ab = ToolRoutes.open("oblatia:///tools/childbirthBag", ExpectantPackageABTestActivity.class);
        ActivityController<ExpectantPackageActivity> bag = OnMain.buildStarted(ExpectantPackageActivity.class);
        // The title bar's right text opens the add page, which buildStarted then picks up.
        OnMain.tap(bag.get().titleBarCommon.getRightTextView());
        ActivityController<ExpectantPackageAddActivity> add = OnMain.buildStarted(ExpectantPackageAddActivity.class);
        ExpectantPackageAddActivity page = add.get();

        // A name is typed before the add layout is checked and tapped.
        OnMain.run(() -> page.nameInput.setText("Slippers"));
        assertEquals(View.VISIBLE, page.addLayout.getVisibility());
        OnMain.tap(page.addLayout);
        // The list dialog opens asynchronously after the tap, so this waits until it is an
        // ItemListDialog and showing.
        OnMain.await(() -> ShadowDialog.getLatestDialog() instanceof ItemListDialog && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup rows = (ViewGroup) ((ItemListDialog) ShadowDialog.getLatestDialog()).getRootView();
        OnMain.tap(rows.getChildAt(1)); // under the title: the mother's bag, then the baby's
        // Polls the backend until its raw answer contains the name; the check is a plain substring
        // match.
        OnMain.await(() -> {
            try {
                return keptMotherGoods().contains("Slippers");
            } catch (Exception e) {
                // The await lambda cannot throw a checked exception, so a failed request is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });

        // The list dialog is dismissed before the screens under it are closed.
        OnMain.run(() -> ShadowDialog.getLatestDialog().dismiss());
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(add, bag, ab));
        OnMain.await(() -> door.events.get() > 0);
    }
}
