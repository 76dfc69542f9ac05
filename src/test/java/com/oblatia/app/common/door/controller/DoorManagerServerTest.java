package com.oblatia.app.common.door.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.app.common.door.DoorCommonController;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.door.DoorHttpClient;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.sdk.common.http.HttpResult;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import server.AppServer;

/** The door config job (DoorManager) against the backend stand-in at the host setting. */
@RunWith(RobolectricTestRunner.class)
public class DoorManagerServerTest {

    /** The host key DoorHttpClient.DEFAULT names. */
    private static final String DOOR_HOST = "https://config.example";

    private String setting;
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        setting = System.getProperty(AppServer.HOST_PROPERTY);
        if (setting == null) {
            System.setProperty(AppServer.HOST_PROPERTY,
                    "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":0");
        }
        server = AppServer.start();
        // The app's host map: the door's host key is served here.
        HostConfig.hosts.put(DOOR_HOST, server.baseUrl());
    }

    @After
    public void stopServer() {
        HostConfig.hosts.remove(DOOR_HOST);
        AppServer.stop();
        if (setting == null) {
            System.clearProperty(AppServer.HOST_PROPERTY);
        } else {
            System.setProperty(AppServer.HOST_PROPERTY, setting);
        }
    }

    @Test
    public void fetchedDoorConfigLandsInDoorConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(server.baseUrl() + "/door", DoorHttpClient.DEFAULT.getUrl());
        DoorManager manager = DoorManager.getInstance(context);

        HttpResult result;
        // The app's own start may fetch at the same time; holding the manager's lock keeps its
        // stored timestamp ("0": the client holds nothing yet) for this fetch.
        synchronized (manager) {
            DoorCommonController.getInstance().setTimestampNewVersion(context, "0");
            result = manager.fetchDoorConfig();
        }
        assertTrue(result.isSuccess());
        manager.parseDoorData(context, result.getResult().toString());

        assertTrue(DoorConfig.getStatus(context, "GABatch"));
        assertEquals("30", DoorConfig.getData(context, "GABatch").optString("repeat_time"));
        assertEquals(2, DoorConfig.getData(context, "feeds_type").optInt("img_type"));
        assertFalse(DoorConfig.getStatus(context, "DisableHttpDNS", true));
    }

    @Test
    public void nextFetchSendsTheStoredTimestampAndGetsOnlyWhatChangedSince() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DoorManager manager = DoorManager.getInstance(context);
        JSONArray changed;
        synchronized (manager) {
            DoorCommonController.getInstance().setTimestampNewVersion(context, "0");
            assertTrue(new JSONArray(manager.fetchDoorConfig().getResult().toString()).length() > 1);

            server.door().put("video_auto_play", true, null);
            changed = new JSONArray(manager.fetchDoorConfig().getResult().toString());
        }

        assertEquals(1, changed.length());
        assertEquals("video_auto_play", changed.getJSONObject(0).getString("type"));
        manager.parseDoorData(context, changed.toString());
        assertTrue(DoorConfig.getStatus(context, "video_auto_play"));
    }
}
