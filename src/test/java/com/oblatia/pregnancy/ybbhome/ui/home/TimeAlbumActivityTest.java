package com.oblatia.pregnancy.ybbhome.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Calendar;

import server.AppServerRule;

/**
 * The time album as its host opens it (TimeAlbumActivity.enterActivity with the day, its text and
 * the baby's size; nothing in the app calls it): after the app's start the page is titled with the
 * baby's age on that day, shows the day's text and, under three, the height and weight, and lists
 * the day's photos that the app's local album gives (none on a new install).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class TimeAlbumActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theDaysAlbumShowsTheBabysAgeTextAndSize() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        // The app's baby is born today, so a day a year on is the baby's first birthday.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, 1);
        long seconds = day.getTimeInMillis() / 1000;
        OnMain.run(() -> TimeAlbumActivity.enterActivity(RuntimeEnvironment.getApplication(), seconds,
                "First steps", 1, "9.5", "75"));
        Intent intent = OnMain.started(TimeAlbumActivity.class);
        assertNotNull("the call started the time album", intent);
        ActivityController<TimeAlbumActivity> controller =
                OnMain.get(() -> Robolectric.buildActivity(TimeAlbumActivity.class, intent).setup());
        TimeAlbumActivity page = controller.get();

        assertEquals("1岁", OnMain.get(() -> page.titleBarCommon.getTitleView().getText().toString()));
        assertEquals("First steps", OnMain.get(() -> ((TextView) page.findViewById(R.id.txt_content)).getText().toString()));
        TextView height = OnMain.get(() -> (TextView) page.findViewById(R.id.txt_height));
        assertEquals("身高：75cm", OnMain.get(() -> height.getText().toString()));
        assertEquals(View.VISIBLE, (int) OnMain.get(height::getVisibility));
        // The day's page of the local album came back (a refresh), and it is empty.
        OnMain.passTime(500);
        assertEquals(0, (int) OnMain.get(() -> page.adapter.getCount()));
        OnMain.run(() -> controller.pause().stop().destroy());
    }
}
