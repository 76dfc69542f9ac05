/*
 * Seeds the AppServerRule backend over plain HTTP with a baby and one record, and stores that baby
 * as the last visited one. It then starts the app from its launcher into HomeActivity and waits
 * for a BabyInviteDialog to show. door is registered on the default EventBus for the whole test.
 * At teardown it must have received at least one event before it is unregistered and the process
 * ends.
 */
package com.oblatia.seeyoubaby.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.HomeActivity;

import de.greenrobot.event.EventBus;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import server.AppServerRule;

/**
 * The invite dialog as the record tab shows it: a baby with records and no relative but its creator
 * gets the server's invite guide over its timeline once the app starts on it; close takes it away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class InviteDialogTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Counts the EventBus events it receives; teardown waits on that count.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        // Teardown waits until door has received at least one event, and only then unregisters it.
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** POSTs a JSON body to the backend stand-in and gives back its result's data. */
    private JSONObject post(String path, String body) throws Exception {
        // baseUrl comes from the running backend, so requests reach this test's own server.
        HttpURLConnection post = (HttpURLConnection) new URL(backend.server().baseUrl() + path).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A Scanner delimited at the start of input returns the whole body as one token. Only its
        // data object goes back, and callers read fields such as baby_id from it.
        try (InputStream in = post.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(all.next()).getJSONObject("data");
        } finally {
            post.disconnect();
        }
    }

    @Test
    public void aBabyWithRecordsAndNoRelativeGetsTheInviteGuideWhichCloses() throws Exception {
        // A baby the user added (its creator its one follower), with one record.
        int baby = post("/baby/add", "{\"nickname\":\"Leo\",\"birthday\":\"2026-09-05\",\"relation\":1,\"relation_name\":\"Mom\"}")
                .getInt("baby_id");
        // The record belongs to the new baby id and gives the baby a record, one of the conditions
        // the invite guide depends on.
        post("/album/sync", "{\"baby_id\":" + baby + ",\"type\":1,\"content\":\"First smile\",\"record_date\":\"2026-12-01\"}");
        // The prefs instance is cleared first and then the new baby is saved as last visited, so
        // the home screen opens on it.
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(baby);
        // Registered before any screen starts, so events from start-up onward reach door.
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        screens.add(OnMain.buildStarted(HomeActivity.class));

        // Polls the latest dialog the shadow recorded. Only a showing BabyInviteDialog ends the
        // wait, so any other dialog shown earlier does not.
        OnMain.await(() -> ShadowDialog.getLatestDialog() instanceof BabyInviteDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals("Invite the family", OnMain.get(() -> ((TextView) invite.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("Relatives see every new record", OnMain.get(() -> ((TextView) invite.findViewById(R.id.tv_tips)).getText().toString()));

        OnMain.tap(OnMain.get(() -> invite.findViewById(R.id.iv_close)));
        assertFalse("close takes the guide away", OnMain.get(invite::isShowing));
    }
}
