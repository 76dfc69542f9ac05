/*
 * Opens a relative's page through the /baby/follower_detail route after a launcher start, and
 * checks what the backend served by AppServerRule puts on it. The test pauses the choreographer,
 * starts from the launcher and passes two seconds before any page is opened. Each open issues the
 * route and then builds the started UserCenterActivity, which it keeps in screens. After the test,
 * those screens are closed, the door event is awaited, the listener is unregistered and the
 * process ends, in that order.
 */
package com.oblatia.seeyoubaby.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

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
 * A relative's page, as a record's likers, the baby detail's relatives and the footprints open it (route
 * /baby/follower_detail with baby_id and user_id): after the app's start it shows the backend stand-in's relative,
 * whose poke the backend takes; one's own page has no poke.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class FollowerDetailRouteTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        // The listener is unregistered only after its count rises above zero, so an event that
        // arrives late is still counted.
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void aRelativeIsShownAndPoked() throws Exception {
        EventBus.getDefault().register(door);
        // Frame callbacks now run only as the test moves the clock, for example through passTime.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        // Moves the clock 2000 ms so the start's delayed steps run before a route is opened.
        OnMain.passTime(2000);

        UserCenterActivity dad = open("1002");
        OnMain.await(() -> "Dad".equals(text(dad, R.id.tv_user_center_name)));
        // Only the prefix is checked; the visit count 8 comes from the backend's data for user
        // 1002.
        assertTrue(OnMain.get(() -> text(dad, R.id.tv_user_center_visits)).startsWith("Visited 8 times"));
        View poke = OnMain.get(() -> dad.findViewById(R.id.tv_user_center_poke));
        assertEquals(View.VISIBLE, (int) OnMain.get(poke::getVisibility));
        OnMain.tap(poke);
        // The tap's result arrives later, so the test waits until the view is disabled before it
        // reads the label.
        OnMain.await(() -> !poke.isEnabled());
        assertEquals("Poked", OnMain.get(() -> text(dad, R.id.tv_user_center_poke)));

        UserCenterActivity self = open("1001");
        OnMain.await(() -> "Mom".equals(text(self, R.id.tv_user_center_name)));
        // For user 1001 the poke view is GONE, not merely disabled.
        assertEquals(View.GONE, (int) OnMain.get(() -> self.findViewById(R.id.tv_user_center_poke).getVisibility()));
    }

    private UserCenterActivity open(String userId) throws InterruptedException {
        HashMap<String, Object> params = new HashMap<>();
        params.put("baby_id", "501");
        params.put("user_id", userId);
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia", "/baby/follower_detail", params));
        // The route call only issues the start; buildStarted then creates that UserCenterActivity
        // so the test holds it.
        ActivityController<UserCenterActivity> controller = OnMain.buildStarted(UserCenterActivity.class);
        screens.add(controller);
        return controller.get();
    }

    /**
     * Throws ClassCastException when the view under id is not a TextView.
     */
    private static String text(UserCenterActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
