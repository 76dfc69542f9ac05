package com.oblatia.app.common.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;

import com.oblatia.app.common.door.controller.DoorManager;
import com.oblatia.seeyoubaby.host.OnMain;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class DoorConfigParsingTest {

    @Test
    public void fetchedSwitchesAreStoredByTypeAndHandedToTheirCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A door fetch that an earlier test's start left running clears the store as it begins;
        // the switches are parsed once no fetch runs.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        OnMain.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // The start's own fetch (BabyApplicationInit.initThread) may begin at any time: with a stored
        // timestamp, as a process that fetched before has, it asks for changes and keeps the store.
        DoorCommonController.getInstance().setTimestampNewVersion(context, "1");
        final List<JSONObject> received = new ArrayList<>();
        DoorConfig.registerCallback("video_autoplay", new DoorCallback() {
            @Override
            public void onResult(JSONObject data) {
                received.add(data);
            }
        });
        String result = "[{\"type\":\"video_autoplay\",\"status\":true,\"data\":{\"limit\":3,\"mode\":\"wifi\"}},"
                + "{\"type\":\"rn_links\",\"status\":false},{\"status\":true}]";
        DoorManager.getInstance(context).parseDoorData(context, result);

        assertTrue(DoorConfig.getStatus(context, "video_autoplay"));
        assertFalse(DoorConfig.getStatus(context, "rn_links", true));
        assertEquals(3, DoorConfig.getData(context, "video_autoplay").optInt("limit"));
        assertEquals("wifi", DoorConfig.getValue(context, "video_autoplay", "mode", ""));
        assertEquals(1, received.size());
        assertEquals("video_autoplay", received.get(0).optString("type"));

        // A switch the server never sent keeps the caller's default.
        assertTrue(DoorConfig.getStatus(context, "never_sent", true));
        assertEquals(0, DoorConfig.getData(context, "never_sent").length());
    }

    @Test
    public void aPropertyTheStoredSwitchLacksIsTheCallersDefault() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        OnMain.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        DoorCommonController.getInstance().setTimestampNewVersion(context, "1");
        String result = "[{\"type\":\"rn_links\",\"status\":false},"
                + "{\"type\":\"video_autoplay\",\"status\":true,\"data\":{\"limit\":3}}]";
        DoorManager.getInstance(context).parseDoorData(context, result);

        assertEquals("wifi", DoorConfig.getValue(context, "rn_links", "mode", "wifi"));
        assertEquals("wifi", DoorConfig.getValue(context, "video_autoplay", "mode", "wifi"));
    }
}
