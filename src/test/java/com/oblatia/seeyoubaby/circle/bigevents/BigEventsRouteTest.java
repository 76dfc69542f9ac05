package com.oblatia.seeyoubaby.circle.bigevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import server.AppServerRule;

/**
 * The baby's big events, as a record's big-event tag opens them (route /seeyoubaby/bigevents with the
 * baby's id, an int): after the app's start the page lists the records the backend stand-in has marked,
 * newest first, an earlier year under its own year row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class BigEventsRouteTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theMarkedRecordsAreListedByYear() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        HashMap<String, Object> params = new HashMap<>();
        params.put("baby_id", 501);
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/bigevents", params));
        ActivityController<BigEventsActivity> controller = OnMain.buildStarted(BigEventsActivity.class);
        screens.add(controller);
        BigEventsActivity screen = controller.get();
        RecyclerView list = OnMain.get(() -> (RecyclerView) screen.findViewById(R.id.list));
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        OnMain.await(() -> adapter.getData().size() >= 4);
        // the events newest first; the earlier year's event under that year's row
        List<String> shown = new ArrayList<>();
        for (Object row : OnMain.get(() -> new ArrayList<>(adapter.getData()))) {
            if (row instanceof BigEvent) {
                shown.add(((BigEvent) row).getContent());
            } else if (row instanceof BigEventsYear) {
                shown.add(((BigEventsYear) row).getYearText());
            }
        }
        assertEquals("Born today", shown.get(shown.size() - 1));
        assertEquals("2025年", shown.get(shown.size() - 2));
        assertTrue(shown.indexOf("First steps in the park") < shown.size() - 2);
        assertTrue(OnMain.get(() -> ((TextView) screen.findViewById(R.id.tv_common_titlebar_title)).getText().toString())
                .contains("Doudou"));
    }
}
