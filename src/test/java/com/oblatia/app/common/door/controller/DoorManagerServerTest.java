package com.oblatia.app.common.door.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.app.common.door.DoorCommonController;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.door.DoorHttpClient;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.AppServer;
import server.AppServerRule;

/** The door config job (DoorManager) against the backend stand-in at the host setting. */
@RunWith(RobolectricTestRunner.class)
public class DoorManagerServerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Test
    public void nextFetchSendsTheStoredTimestampAndGetsOnlyWhatChangedSince() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppServer server = backend.server();
        assertEquals(server.baseUrl() + "/door", DoorHttpClient.DEFAULT.getUrl());
        // The user has agreed at the start screen (as WelcomeHelper records it); the app fetches its
        // door config only after that, and holds device-info calls off the main thread until then.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        // DoorManager keeps the context of its first getInstance, in this JVM an earlier test's
        // Application (whose stored timestamp it would send): start from this test's.
        Field kept = DoorManager.class.getDeclaredField("instance");
        kept.setAccessible(true);
        kept.set(null, null);
        DoorManager manager = DoorManager.getInstance(context);
        JSONArray changed;
        // The app's own start may fetch at the same time; holding the manager's lock keeps its
        // stored timestamp ("0": the client holds nothing yet) for this fetch.
        synchronized (manager) {
            DoorCommonController.getInstance().setTimestampNewVersion(context, "0");
            HttpResult first = manager.fetchDoorConfig();
            assertTrue(first.isSuccess());
            JSONArray all = new JSONArray(first.getResult().toString());
            assertTrue(all.length() > 1);
            manager.parseDoorData(context, all.toString());

            server.door().put("video_auto_play", true, null);
            changed = new JSONArray(manager.fetchDoorConfig().getResult().toString());
        }
        assertTrue(DoorConfig.getStatus(context, "GABatch"));
        assertEquals("30", DoorConfig.getData(context, "GABatch").optString("repeat_time"));
        assertEquals(2, DoorConfig.getData(context, "feeds_type").optInt("img_type"));
        assertFalse(DoorConfig.getStatus(context, "DisableHttpDNS", true));

        assertEquals(1, changed.length());
        assertEquals("video_auto_play", changed.getJSONObject(0).getString("type"));
        manager.parseDoorData(context, changed.toString());
        assertTrue(DoorConfig.getStatus(context, "video_auto_play"));
    }
}
