/*
 * Drives a lesson's page end to end after a launcher start: the navigator's intent for lesson 301
 * is built into a live activity, the favourite button is tapped, and the backend's own detail
 * answer is polled until it reports the favourite. The page is then closed and opened again, so
 * the button state and count on the second page come only from a new load. Each test registers the
 * door listener first, and teardown waits on it before ending the process.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import server.AppServerRule;

/**
 * A lesson's favourite as the navigator opens the lesson's page: the favourite button's tap is sent to the backend,
 * which keeps it as a favourite (not taken back), and the page opened again shows it so, counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class MotherClassRoomDetailActivityTest {

    /**
     * Runs the backend the app talks to for each test; keptOnServer reads its baseUrl directly,
     * bypassing the app.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /** The start's frame monitor posts a frame callback every frame: frames run only as the test moves the clock. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void endTheProcess() throws Exception {
        // The wait must come before unregistering and ending the process, so the start's door
        // fetch has answered while the listener can still count it.
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Starts the page through the navigator on the application context, builds and sets up the
     * captured intent on the main thread, then polls until classRoomInfo is set, so callers read
     * the button and count only after the lesson's detail has arrived.
     */
    private static ActivityController<MotherClassRoomDetailActivity> openLesson(long id) throws Exception {
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startClassRoomDetail(RuntimeEnvironment.getApplication(), id));
        Intent intent = OnMain.started(MotherClassRoomDetailActivity.class);
        ActivityController<MotherClassRoomDetailActivity> page =
                OnMain.get(() -> Robolectric.buildActivity(MotherClassRoomDetailActivity.class, intent).setup());
        OnMain.await(() -> page.get().classRoomInfo != null);
        return page;
    }

    @Test
    public void aFavouriteTappedIsKeptAndShownWhenTheLessonOpensAgain() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        ActivityController<MotherClassRoomDetailActivity> page = openLesson(301L);
        // Before the tap the button reads not collected, so the later true can only come from the
        // tap.
        assertFalse(OnMain.get(() -> page.get().collectButton.isCollected()));

        OnMain.tap(page.get().findViewById(R.id.btnCollect));
        // The button flips as soon as it is tapped, before the server answers, which is why the
        // server is checked separately below.
        assertTrue(OnMain.get(() -> page.get().collectButton.isCollected()));
        URL lesson = new URL(backend.server().baseUrl() + "/mother_class_room_detail?id=301");
        // Polls the backend rather than the screen, proving the favourite was stored; keptOnServer
        // answers false on any failure, so the wait simply retries.
        OnMain.await(() -> keptOnServer(lesson));
        // Closing the first page first means the reopened page cannot reuse its state.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page));

        ActivityController<MotherClassRoomDetailActivity> reopened = openLesson(301L);
        assertTrue("the page shows the kept favourite", OnMain.get(() -> reopened.get().collectButton.isCollected()));
        // The single favourite from this test's tap makes the count read "1".
        assertEquals("1", OnMain.get(() -> reopened.get().likeNumView.getText().toString()));
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(reopened));
    }

    /** Whether the backend's lesson is the user's favourite, false on a failed read. */
    private static boolean keptOnServer(URL lesson) {
        try (InputStream in = lesson.openStream(); Scanner body = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\A" delimiter makes Scanner return the whole body as one token; a missing data,
            // info or favorite_res key throws, and the catch turns that into false.
            return new JSONObject(body.useDelimiter("\\A").next()).getJSONObject("data").getJSONObject("info")
                    .getBoolean("favorite_res");
        } catch (Exception e) {
            return false;
        }
    }
}
