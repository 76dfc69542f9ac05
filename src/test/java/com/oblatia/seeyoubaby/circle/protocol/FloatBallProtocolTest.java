package com.oblatia.seeyoubaby.circle.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * A life-record tool page's "/bbj/floatBall/lifeRecord" call (the route table's row for FloatBallWebViewImp): from the
 * app's start, a timer started for the last visited baby puts up the float ball and is kept with that baby's name and
 * its start time; the page's stop takes it off again, and the ball with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class FloatBallProtocolTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        if (OnMain.get(FloatBallWebViewImp.instance::isAttached)) {
            lifeRecord(0);
        }
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void aStartedTimerIsKeptUntilThePageStopsIt() throws Exception {
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs prefs = BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveLastVisitedBabyId(501);
        prefs.saveLastVisitedBabyName("Doudou");
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        OnMain.passTime(2000);

        lifeRecord(1);
        OnMain.await(FloatBallWebViewImp.instance::isAttached);
        JSONArray timers = new JSONArray(prefs.getFloatBallLifeRecord());
        assertEquals(1, timers.length());
        assertEquals("Doudou", timers.getJSONObject(0).getString("babyName"));
        assertTrue(timers.getJSONObject(0).getLong("startTime") > 0);

        lifeRecord(0);
        OnMain.await(() -> !FloatBallWebViewImp.instance.isAttached());
        assertEquals(0, new JSONArray(prefs.getFloatBallLifeRecord()).length());
    }

    /** The call the feeding timer page of baby 501 makes: 1 starts its timer, 0 stops it. */
    private static void lifeRecord(int counting) throws Exception {
        String timer = new JSONObject().put("babyId", "501").put("eventId", 7).put("counting", counting)
                .put("eventUrl", "oblatia:///tools/feeding").toString();
        String json = new JSONObject().put("message", timer).toString();
        String params = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        OnMain.await(() -> UiInterpreter.getInstance().open("oblatia:///bbj/floatBall/lifeRecord?params=" + params));
    }
}
