/*
 * Opens the circle editor through ModuleManager.getCircle().gotoRecordEdit with picked media
 * grouped by day. This happens after the app is started from the launcher with baby 501 saved as
 * last visited. Each test first clears BabyCirclePrefs so an earlier test's baby does not carry
 * over, registers the door listener, and builds whichever editor activity the call started. Two
 * days of picks open the list editor, while a single photo opens the single record editor. The
 * @After method closes every screen, waits for the door listener, unregisters it and only then
 * ends the process.
 */
package com.oblatia.seeyoubaby.circle.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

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
import java.util.LinkedHashMap;
import java.util.List;

import server.AppServerRule;

/**
 * The record list editor as the picker's media of two days open it (the circle service's gotoRecordEdit,
 * route /circle/editor/recordlist): one row a day for its photos and one for each video, in day order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class RecordListEditorTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        // At least one event must reach the listener before it is unregistered, and the process is
        // ended only after that.
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void twoDaysOfPicksGiveARowADayAndOneAVideo() throws Exception {
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(501);
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());

        LinkedHashMap<String, ArrayList<SelectedItem>> picks = new LinkedHashMap<>();
        // The later day is inserted first. Index 0 of the adapter holding 2026-03-05 shows that
        // the rows do not follow the map's insertion order.
        picks.put("2026-03-06", day(new SelectedItem(3, "/sdcard/c.jpg", "2026-03-06", false),
                new SelectedItem(4, "/sdcard/d.mp4", "2026-03-06", true)));
        picks.put("2026-03-05", day(new SelectedItem(1, "/sdcard/a.jpg", "2026-03-05", false),
                new SelectedItem(2, "/sdcard/b.jpg", "2026-03-05", false)));
        OnMain.run(() -> ModuleManager.getCircle().gotoRecordEdit(picks));

        ActivityController<BabyEditorRecordListActivity> editor = OnMain.buildStarted(BabyEditorRecordListActivity.class);
        screens.add(editor);
        RecyclerView rows = OnMain.get(() -> (RecyclerView) editor.get().findViewById(R.id.rv_circle_editor_records));
        BabyEditorRecordListAdapter adapter = (BabyEditorRecordListAdapter) rows.getAdapter();
        // Three rows come out: the two photos of 2026-03-05 share one row. 2026-03-06 gives one
        // row for c.jpg and a separate one for d.mp4, the only item whose last argument is true.
        // The video row comes third.
        assertEquals(3, (int) OnMain.get(() -> adapter.getData().size()));
        assertEquals("2026-03-05", OnMain.get(() -> adapter.getData().get(0).getTime()));
        assertEquals(2, (int) OnMain.get(() -> adapter.getData().get(0).getList().size()));
        assertEquals("2026-03-06", OnMain.get(() -> adapter.getData().get(1).getTime()));
        assertEquals(Boolean.TRUE, OnMain.get(() -> adapter.getData().get(2).isVideo()));
    }

    @Test
    public void oneDayOfPicksOpensTheEditorOnThatDay() throws Exception {
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(501);
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());

        LinkedHashMap<String, ArrayList<SelectedItem>> picks = new LinkedHashMap<>();
        picks.put("2026-03-05", day(new SelectedItem(1, "/sdcard/a.jpg", "2026-03-05", false)));
        OnMain.run(() -> ModuleManager.getCircle().gotoRecordEdit(picks));

        // With one day holding one photo, gotoRecordEdit starts BabyEditorRecordActivity rather
        // than the list editor, and its time label shows that day.
        ActivityController<BabyEditorRecordActivity> editor = OnMain.buildStarted(BabyEditorRecordActivity.class);
        screens.add(editor);
        assertEquals("2026-03-05", OnMain.get(() ->
                ((TextView) editor.get().findViewById(R.id.tv_circle_choosen_time)).getText().toString()));
    }

    /**
     * Copies the items into an ArrayList because the map's value type is ArrayList rather than
     * List.
     */
    private static ArrayList<SelectedItem> day(SelectedItem... items) {
        ArrayList<SelectedItem> day = new ArrayList<>();
        for (SelectedItem item : items) {
            day.add(item);
        }
        return day;
    }
}
