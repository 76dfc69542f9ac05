/*
 * Starts the whole app from the launcher, then adds HomeMotherHeaderFragment.newInstance(day,
 * null) to a plain FragmentActivity and reads its text views once they are filled. For day 0, with
 * nothing recorded, the height and weight fields show the table's ranges and the height status
 * stays hidden. For day 6, a growth record is saved through PregnancyMotherStub before the header
 * is created. The header then shows the recorded values with the height status visible and the
 * weight status hidden. Each test must call start() first, because @After waits on the door
 * listener that start() registers.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.proxy.PregnancyMotherStub;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The plugin's mother header, one day of the baby, in a plain activity as its mother page adds it
 * (nothing in the build creates that page): it shows the day's reference height and weight from the
 * bundled table, and a height recorded for the day with its status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class HomeMotherHeaderFragmentTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * The wait only ends if door was registered, which start() does. The process is then ended so
     * the next test starts fresh.
     */
    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Frame callbacks are paused and 2000 ms of app time pass after the launcher start, so the
     * app's start-up has run before any header is shown.
     */
    private void start() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    /**
     * Each call builds its own host activity. The header is committed with commitNow, so its view
     * exists as soon as the transaction returns.
     */
    private View showDay(int day) {
        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        HomeMotherHeaderFragment header = HomeMotherHeaderFragment.newInstance(day, null);
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, header).commitNow());
        return OnMain.get(header::getView);
    }

    @Test
    public void theDayShowsTheBabysReferenceSize() throws Exception {
        start();
        View page = showDay(0);
        // The fields are filled after the view is made, so the test waits for non-empty height
        // text before reading either value.
        OnMain.await(() -> text(page, R.id.iv_height_et).length() > 0);
        assertEquals("46.1-53.7", OnMain.get(() -> text(page, R.id.iv_height_et)));
        assertEquals("2.5-4.4", OnMain.get(() -> text(page, R.id.iv_weight_et)));
        // With only the reference range shown, the height status view stays GONE.
        assertEquals(View.GONE, (int) OnMain.get(() -> page.findViewById(R.id.iv_height_desc).getVisibility()));
    }

    @Test
    public void aRecordedHeightBelowTheRangeShowsAsShort() throws Exception {
        start();
        // The record for day 6 is saved before showDay(6) creates the header, so the header finds
        // it when it loads.
        ProtocolInterpreter.getDefault().create(PregnancyMotherStub.class).saveBabyGrowthInfo(6, 0, "45.0", "3.10", "0");
        View page = showDay(6);
        OnMain.await(() -> text(page, R.id.iv_height_et).length() > 0);
        assertEquals("45.0", OnMain.get(() -> text(page, R.id.iv_height_et)));
        assertEquals("3.10", OnMain.get(() -> text(page, R.id.iv_weight_et)));
        // The recorded height of 45.0 makes the height status visible, while the weight status
        // stays hidden for 3.10.
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> page.findViewById(R.id.iv_height_desc).getVisibility()));
        assertEquals(View.GONE, (int) OnMain.get(() -> page.findViewById(R.id.iv_weight_desc).getVisibility()));
    }
}
