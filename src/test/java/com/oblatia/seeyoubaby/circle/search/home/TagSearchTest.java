/*
 * Starts the app with baby 501 last visited, waits for the record tab's timeline to hold three
 * records, then finds the Walking tag's cell in a timeline row's tag row and taps it. The search
 * results page that opens must list exactly one record, the park one, and carry the tag as its
 * title. layOut and tag work as a pair: since frames are paused, the timeline is laid out by hand,
 * and only then searched for the tag's cell.
 */
package com.oblatia.seeyoubaby.circle.search.home;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.HomeActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * A record's tag on the record tab's timeline (the row's tag row, TagItemClickListener): its tap opens the
 * search results page titled with the tag, listing only the baby's records that the backend stand-in keeps
 * with that tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class TagSearchTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    /**
     * Every controller started goes here, so the teardown can close all of them even after a
     * failed assertion.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The screens close before the door fetch is awaited, and the listener leaves the default bus,
     * which outlives this test instance, before the process ends.
     */
    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void aTagOpensTheRecordsWithThatTag() throws Exception {
        // Clearing the prefs first makes baby 501 the start's choice, regardless of what earlier
        // tests saved.
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(501);
        EventBus.getDefault().register(door);
        // Frames stay paused for the rest of the test, so any list read below is laid out
        // explicitly.
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        ActivityController<HomeActivity> home = OnMain.buildStarted(HomeActivity.class);
        screens.add(home);
        Fragment tab = OnMain.get(() -> {
            // HomeActivity commits the tab fragment; without running pending transactions, the tag
            // lookup could find nothing.
            home.get().getSupportFragmentManager().executePendingTransactions();
            return home.get().getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_RECORD);
        });
        OnMain.await(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container) != null);
        Fragment timeline = OnMain.get(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container));
        RecyclerView records = OnMain.get(() -> (RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records));
        // Waiting for all three records ensures the row carrying the Walking tag is bound before
        // the search.
        OnMain.await(() -> ((BaseQuickAdapter<?, ?>) records.getAdapter()).getData().size() == 3);

        // the newest record, "First steps in the park", has the tags Walking and Park
        View walking = OnMain.get(() -> {
            layOut(records);
            return tag(records, "Walking");
        });
        OnMain.tap(walking);
        ActivityController<SearchHomeResultActivity> controller = OnMain.buildStarted(SearchHomeResultActivity.class);
        screens.add(controller);
        SearchHomeResultActivity page = controller.get();
        RecyclerView list = OnMain.get(() -> (RecyclerView) page.findViewById(R.id.recordList));
        // The adapter can still be null right after the page starts, so it is checked before its
        // data.
        OnMain.await(() -> list.getAdapter() != null && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        // The data is copied on the main thread, so the assertions below read a fixed snapshot.
        List<?> shown = OnMain.get(() -> new ArrayList<>(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()));
        assertEquals(1, shown.size());
        assertEquals("First steps in the park", ((BabyCircleHomeRecord) shown.get(0)).content);
        assertEquals("Walking", OnMain.get(() -> ((TextView) page.findViewById(R.id.tv_common_titlebar_title)).getText().toString()));
    }

    /**
     * Exact 1080 by 1920 specs make the timeline create and place its rows, and with them their
     * tag rows.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The cell of the tag of that name in a tag row under the view; null when no row shows it. */
    private static View tag(View view, String name) {
        // A matching tag returns that row's cell at once. If the cell's position was never laid
        // out, this is null, and the caller moves on to the next sibling.
        if (view instanceof RecyclerView && view.getId() == R.id.rv_tags) {
            RecyclerView row = (RecyclerView) view;
            List<?> tags = ((BaseQuickAdapter<?, ?>) row.getAdapter()).getData();
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i) instanceof CustomizeTagItem && name.equals(((CustomizeTagItem) tags.get(i)).tag_name)) {
                    return row.getLayoutManager().findViewByPosition(i);
                }
            }
        }
        // The recursion visits children in order, so the first laid-out match in depth-first order
        // is the one tapped; non-group views end the loop immediately.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tag(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
