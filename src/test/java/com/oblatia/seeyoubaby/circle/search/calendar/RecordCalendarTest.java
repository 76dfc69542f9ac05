/*
 * Starts the app as a launcher would, with baby 501 as the last baby visited, and walks from the
 * home screen's record tab to its timeline. It opens the record calendar from the timeline's
 * calendar icon, taps the one enabled day and checks the search page that opens. Every screen it
 * starts goes into screens, and the door listener is registered before the start. The @After step
 * relies on both: it closes the screens, waits for the door fetch, and only then ends the process.
 * Layout is forced by hand because frame callbacks are paused.
 */
package com.oblatia.seeyoubaby.circle.search.calendar;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.circle.search.home.SearchHomeResultActivity;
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
 * The record calendar as the record tab's title bar opens it: the month the backend stand-in chooses
 * (that of the baby's newest record) with the days that have records enabled; a tap on such a day
 * opens the search page with that day's records alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class RecordCalendarTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    /**
     * Each controller is added as soon as it starts, so the teardown closes every screen even when
     * an assertion fails partway through.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Order matters here: the screens close first, then the door fetch must have delivered at
     * least one event, and the listener leaves the process-wide default bus before the process
     * ends.
     */
    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void aDayWithRecordsOpensThatDaysRecords() throws Exception {
        // Clearing the prefs first means the baby chosen at start is 501, whatever an earlier test
        // saved.
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(501);
        // The listener is registered before the launcher start, so the start's door event cannot
        // arrive unseen.
        EventBus.getDefault().register(door);
        // With frames paused, nothing lays views out on its own, which is why the day grid below
        // is measured and laid out explicitly.
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        ActivityController<HomeActivity> home = OnMain.buildStarted(HomeActivity.class);
        screens.add(home);
        Fragment tab = OnMain.get(() -> {
            // HomeActivity commits the record tab's fragment; running pending transactions makes
            // it findable by its tag.
            home.get().getSupportFragmentManager().executePendingTransactions();
            return home.get().getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_RECORD);
        });
        OnMain.await(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container) != null);
        Fragment timeline = OnMain.get(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container));
        RecyclerView records = OnMain.get(() -> (RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records));
        // BaseQuickAdapter's item count can include header and footer views, so the data list is
        // checked as well.
        OnMain.await(() -> records.getAdapter().getItemCount() > 0
                && !((BaseQuickAdapter<?, ?>) records.getAdapter()).getData().isEmpty());

        OnMain.tap(timeline.getView().findViewById(R.id.calendarIcon));
        ActivityController<RecordCalendarActivity> calendarController = OnMain.buildStarted(RecordCalendarActivity.class);
        screens.add(calendarController);
        RecordCalendarActivity calendar = calendarController.get();
        OnMain.await(() -> "2026-03".equals(text(calendar.findViewById(R.id.tv_record_calendar_month))));
        RecyclerView days = OnMain.get(() -> (RecyclerView) calendar.findViewById(R.id.rv_record_calendar_days));
        // Without this measure and layout, the grid would have no child cells to inspect.
        OnMain.run(() -> {
            days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            days.layout(0, 0, 1080, 1920);
        });
        List<String> enabled = new ArrayList<>();
        // A one-slot array is used because the lambda can only capture effectively final locals.
        // It keeps the last enabled cell, and the next assertion proves that cell is the only one.
        View[] day2 = new View[1];
        OnMain.run(() -> {
            for (int i = 0; i < days.getChildCount(); i++) {
                TextView cell = (TextView) days.getChildAt(i);
                if (cell.isEnabled()) {
                    enabled.add(cell.getText().toString());
                    day2[0] = cell;
                }
            }
        });
        // March 2026 has one record, on the 2nd
        assertEquals("[2]", enabled.toString());

        OnMain.tap(day2[0]);
        ActivityController<SearchHomeResultActivity> dayController = OnMain.buildStarted(SearchHomeResultActivity.class);
        screens.add(dayController);
        SearchHomeResultActivity day = dayController.get();
        RecyclerView list = OnMain.get(() -> (RecyclerView) day.findViewById(R.id.recordList));
        OnMain.await(() -> list.getAdapter() != null && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        // The data is copied on the main thread, so the assertions read a snapshot rather than the
        // adapter's live list.
        List<?> shown = OnMain.get(() -> new ArrayList<>(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()));
        assertEquals(1, shown.size());
        assertEquals("First steps in the park", ((BabyCircleHomeRecord) shown.get(0)).content);
        assertEquals("2026-03-02", text(day.findViewById(R.id.tv_common_titlebar_title)));
    }

    /**
     * Reads a TextView's text on the main thread; any other view type fails with a
     * ClassCastException.
     */
    private static String text(View view) {
        return OnMain.get(() -> ((TextView) view).getText().toString());
    }
}
