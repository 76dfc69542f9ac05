/*
 * Opens the B-scan explainer through its route and checks the pages of two weeks. page finds a
 * week's fragment once the pager has made it and filled its list, and keys turns a week's listed
 * items into "key range" strings for comparison. The first test checks the page count and, for
 * weeks 6 and 24, which items are listed with their ranges and how many go to the grid. The second
 * test taps a listed item and reads the detail screen that the tap opens. Each test registers the
 * door listener first, and at its end closes its screens and waits for that listener to count an
 * event.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The B-scan explainer from the app's start: /tools/buExplain seeds its items from the app's
 * assets (bscanlist.json), one page a week from 6 to 40; a week's page lists the items that the
 * week's reference ranges (the asset bscan) cover, with their range, and puts the others in the
 * grid below.
 */
@RunWith(RobolectricTestRunner.class)
public class BScanActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** The page of this week, once the pager (laid out as a frame would) has made it. */
    private static BScanFragment page(BScanActivity screen, int week) throws InterruptedException {
        OnMain.run(() -> {
            // Page index 0 is week 6, so week 24 is index 18.
            screen.viewPager.setCurrentItem(week - 6);
            // A measure and layout pass at a fixed 1080 × 1920, as a frame would run it, so that
            // the pager makes the page it was moved to.
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        });
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        BScanFragment[] found = new BScanFragment[1];
        OnMain.await(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                // Matches on currentWeek rather than on pager position; if several fragments
                // match, the last one in the manager's list is kept.
                if (fragment instanceof BScanFragment && ((BScanFragment) fragment).currentWeek == week) {
                    found[0] = (BScanFragment) fragment;
                }
            }
            // Also waits for list items, so a page that has been made but not yet filled is never
            // returned.
            return found[0] != null && !found[0].listItems.isEmpty();
        });
        return found[0];
    }

    private static List<String> keys(List<BScanDO> items) {
        List<String> keys = new ArrayList<>();
        for (BScanDO item : items) {
            // For example, key crl with range 0.36-0.44 becomes "crl 0.36-0.44".
            keys.add(item.getItem_key() + " " + item.getReference_value());
        }
        return keys;
    }

    @Test
    public void theRouteShowsEachWeeksItemsWithTheirRangesAndTheRestInTheGrid() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<BScanActivity> route = ToolRoutes.open("oblatia:///tools/buExplain", BScanActivity.class);
        BScanActivity screen = route.get();
        OnMain.await(() -> screen.viewPager.getAdapter() != null);
        // Weeks 6 to 40 inclusive give 40 − 6 + 1 = 35 pages.
        assertEquals(35, screen.viewPager.getAdapter().getCount());

        BScanFragment week6 = page(screen, 6);
        assertEquals(Collections.singletonList("crl 0.36-0.44"), OnMain.get(() -> keys(week6.listItems)));
        GridView grid = (GridView) week6.getView().findViewById(R.id.tool_bscan_girvView);
        // One listed item plus nine in the grid makes ten; week 24 below splits ten items as nine
        // listed and one in the grid.
        assertEquals(9, grid.getAdapter().getCount());

        BScanFragment week24 = page(screen, 24);
        // in the app's order of items; the embryo's length is no longer measured
        assertEquals(Arrays.asList("ac 17.73-21.67", "afi 5.00-25.00", "bpd 5.31-6.49", "dvp 2.00-8.00", "fl 3.96-4.84",
                "hc 19.80-24.20", "hl 3.76-4.60", "s/d 1.50-3.00", "efw 670"), OnMain.get(() -> keys(week24.listItems)));
        GridView grid24 = (GridView) week24.getView().findViewById(R.id.tool_bscan_girvView);
        assertEquals(1, grid24.getAdapter().getCount());

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(route));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void tappingAWeeksItemOpensItsDetailWithTheWeeksRange() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<BScanActivity> route = ToolRoutes.open("oblatia:///tools/buExplain", BScanActivity.class);
        BScanActivity screen = route.get();
        OnMain.await(() -> screen.viewPager.getAdapter() != null);
        BScanFragment week24 = page(screen, 24);
        BScanDO second = OnMain.get(() -> week24.listItems.get(1));
        assertEquals("afi", second.getItem_key());
        ListView list = (ListView) week24.getView().findViewById(R.id.lvResult);
        // Clicks the second row at position 1; the row has to exist as a child view, which the
        // layout pass in page provides.
        OnMain.run(() -> list.performItemClick(list.getChildAt(1), 1, 1));

        // Builds the detail activity that the click started.
        ActivityController<BScanDetailActivity> detail = OnMain.buildStarted(BScanDetailActivity.class);
        BScanDetailActivity page = detail.get();
        assertEquals(second.getItem(), OnMain.get(() -> ((TextView) page.findViewById(R.id.bscanName)).getText().toString()));
        // The range shown matches the afi entry in week 24's list above.
        assertEquals("Week 24 reference " + second.getItem() + ": 5.00-25.00",
                OnMain.get(() -> ((TextView) page.findViewById(R.id.tvReference)).getText().toString()));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(detail, route));
        OnMain.await(() -> door.events.get() > 0);
    }
}
