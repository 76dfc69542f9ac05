/*
 * Checks the contraction counter end to end, from opening it by route to editing its history. Each
 * test registers the door listener, starts the routes, opens the counter through its route and
 * drives its toggle button, waiting for the label to flip between the start and stop strings
 * before each next step. Records made this way are then checked in the counter's own list or in
 * the history page opened from it. A test ends by closing every controller it opened and waiting
 * for the door listener to count an event. The shared helpers lay the window out at 1080 by 1920,
 * so row widths and view holders are real before they are compared.
 */
package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The contraction counter from the app's start: the start's pregnancy init builds the tool dock's
 * graph (PregnancyToolDock.init with ToolBeanModule, from module.conf), /tools/ucCount opens the
 * counter, injected from that graph as it opens, and its button starts a contraction; an ended
 * contraction is kept on the device and "all records" lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class GongSuoActivityTest {

    /**
     * A fresh backend per test serves the app's requests while the test runs.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Each test registers it before starting the routes and, after closing its screens, waits
     * until its event count is above zero.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * Unregistering before the process ends keeps this test's listener off the default bus that
     * the next test uses.
     */
    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theRouteOpensTheCounterInjectedAndItsButtonStartsAContraction() throws Exception {
        // Registered first, so the listener is on the bus before any screen opens or closes.
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<GongSuoActivity> counter = ToolRoutes.open("oblatia:///tools/ucCount", GongSuoActivity.class);
        GongSuoActivity screen = counter.get();
        // A non-null controller proves that opening the route ran the injection from the dock's
        // graph.
        assertNotNull("the counter was injected from the dock's graph", screen.controller);
        // The labels come from the app's own resources, so the checks follow whatever text those
        // strings hold.
        String start = screen.getString(R.string.shugongsuo_start);
        String stop = screen.getString(R.string.shugongsuo_stop);
        // The counter must show "start" before the first tap, or the first tap could act on a
        // screen that is still setting up.
        OnMain.await(() -> start.contentEquals(screen.toggleButton.getText()));

        // The first tap starts a contraction and turns the label to stop; the second tap ends it
        // and turns the label back to start.
        OnMain.tap(screen.toggleButton);
        OnMain.await(() -> stop.contentEquals(screen.toggleButton.getText()));
        OnMain.tap(screen.toggleButton);
        OnMain.await(() -> start.contentEquals(screen.toggleButton.getText()));
        // Exactly one item: the one ended contraction, with no extra row added to the list.
        assertEquals("the ended contraction is listed, and no help row", 1,
                (int) OnMain.get(() -> screen.recyclerView.getAdapter().getItemCount()));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(counter));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void anEndedContractionIsListedInTheHistory() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<GongSuoActivity> counter = ToolRoutes.open("oblatia:///tools/ucCount", GongSuoActivity.class);
        GongSuoActivity screen = counter.get();
        String start = screen.getString(R.string.shugongsuo_start);
        String stop = screen.getString(R.string.shugongsuo_stop);
        OnMain.await(() -> start.contentEquals(screen.toggleButton.getText()));
        OnMain.tap(screen.toggleButton);
        OnMain.await(() -> stop.contentEquals(screen.toggleButton.getText()));
        OnMain.tap(screen.toggleButton);
        OnMain.await(() -> start.contentEquals(screen.toggleButton.getText()));

        // Tapping the history link starts the history page, which buildStarted then takes up as a
        // controller.
        OnMain.tap(screen.findViewById(R.id.tvHistory));
        ActivityController<GongSuoHistoryActivity> history = OnMain.buildStarted(GongSuoHistoryActivity.class);
        GongSuoHistoryActivity page = history.get();
        // The first wait lets the records load; the assert then requires exactly one row for the
        // one contraction.
        OnMain.await(() -> page.recyclerView.getAdapter().getItemCount() > 0);
        assertEquals(1, (int) OnMain.get(() -> page.recyclerView.getAdapter().getItemCount()));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(history, counter));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** Deleting the newest of two records leaves the other in the history's first row, at once. */
    @Test
    public void aDeletedRecordLeavesTheHistoryAndTheNextTakesItsRow() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<GongSuoActivity> counter = ToolRoutes.open("oblatia:///tools/ucCount", GongSuoActivity.class);
        GongSuoActivity screen = counter.get();
        String start = screen.getString(R.string.shugongsuo_start);
        String stop = screen.getString(R.string.shugongsuo_stop);
        OnMain.await(() -> start.contentEquals(screen.toggleButton.getText()));
        // Two start and stop rounds give two records, newest first in the history.
        for (int i = 0; i < 2; i++) {
            OnMain.tap(screen.toggleButton);
            OnMain.await(() -> stop.contentEquals(screen.toggleButton.getText()));
            OnMain.tap(screen.toggleButton);
            OnMain.await(() -> start.contentEquals(screen.toggleButton.getText()));
            // The rows show start times to the second (wall time).
            Thread.sleep(1000);
        }
        // each row spans the list, the day's header row or not
        assertTrue(OnMain.get(() -> fullWidth(screen, screen.recyclerView, 1)));

        OnMain.tap(screen.findViewById(R.id.tvHistory));
        ActivityController<GongSuoHistoryActivity> history = OnMain.buildStarted(GongSuoHistoryActivity.class);
        GongSuoHistoryActivity page = history.get();
        // A holder at position one means both rows are bound, so both start times can be read.
        OnMain.await(() -> page.recyclerView.findViewHolderForAdapterPosition(1) != null);
        String newest = OnMain.get(() -> row(page, 0).startTimeView.getText().toString());
        String older = OnMain.get(() -> row(page, 1).startTimeView.getText().toString());
        // Different texts rely on the one-second sleep between the rounds, because the times are
        // shown to the second.
        assertNotEquals(newest, older);
        // the row a long press deletes holds the record's times and spans the list
        assertTrue(OnMain.get(() -> fullWidth(page, page.recyclerView, 1)
                && row(page, 1).startTimeView.getParent() == row(page, 1).containerView));

        // A long press on the newest row opens a dialog, and the first child inside the first
        // child of its content view is clicked.
        OnMain.run(() -> row(page, 0).containerView.performLongClick());
        OnMain.run(() -> ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0).performClick());
        // That click opens a second dialog, the latest one, whose OK button confirms the delete.
        Dialog confirm = ShadowDialog.getLatestDialog();
        OnMain.run(() -> confirm.findViewById(com.oblatia.framework.ui.R.id.btnOK).performClick());
        // Only 100 ms of time passes, and the first row must already show the older record's time:
        // the adapter drops the row at once rather than waiting for the list to be published
        // again.
        OnMain.passTime(100);
        assertEquals("before the list is published again", older,
                OnMain.get(() -> row(page, 0).startTimeView.getText().toString()));
        // The count reaching one shows that the republished list agrees with the row already
        // removed.
        OnMain.await(() -> page.recyclerView.getAdapter().getItemCount() == 1);

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(history, counter));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** The guide (which nothing built opens), built as its host would, closes from its button, which shows. */
    @Test
    public void theGuideClosesFromItsButton() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        // Since no screen opens the guide, it is built and set up directly on the main thread.
        ActivityController<GongSuoGuideActivity> guide = OnMain.get(() -> Robolectric.buildActivity(GongSuoGuideActivity.class).setup());
        GongSuoGuideActivity page = guide.get();
        assertTrue(OnMain.get(() -> {
            View root = page.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // A button that is shown and has a nonzero size after a full layout is one a user
            // could actually tap.
            return page.knowButton.isShown() && page.knowButton.getWidth() > 0 && page.knowButton.getHeight() > 0;
        }));
        OnMain.tap(page.knowButton);
        // The finishing state shows that tapping the button closed the guide.
        assertTrue(page.isFinishing());

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(guide));
        OnMain.await(() -> door.events.get() > 0);
    }

    /**
     * Measures and lays out the window at exactly 1080 by 1920 first, so widths are final. The row
     * at the given position must already be bound, or there is no holder and the call fails.
     * Returns true when that row is as wide as the list.
     */
    private static boolean fullWidth(android.app.Activity screen, RecyclerView list, int position) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.getWidth() == list.getWidth();
    }

    /**
     * Casts the bound holder at that position; returns null when no row is bound there.
     */
    private static GongSuoHistoryAdapter.GongSuoViewHolder row(GongSuoHistoryActivity page, int position) {
        RecyclerView.ViewHolder holder = page.recyclerView.findViewHolderForAdapterPosition(position);
        return (GongSuoHistoryAdapter.GongSuoViewHolder) holder;
    }
}
