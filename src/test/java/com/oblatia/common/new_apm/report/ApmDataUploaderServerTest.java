package com.oblatia.common.new_apm.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.oblatia.common.new_apm.c.ApmInfo;
import com.oblatia.common.new_apm.db.ApmDbManager;
import com.oblatia.framework.http.host.HostConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.HashMap;

import server.AppServer;
import server.UploadStore;

/** The APM upload job (ApmEventWriter -> ApmDataUploader) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApmDataUploaderServerTest {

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
        // The app's host map, which the mountain client resolves its base URL through.
        HostConfig.hosts.put(ApmInfo.getServerUrl(), server.baseUrl());
    }

    @After
    public void stopServer() {
        HostConfig.hosts.remove(ApmInfo.getServerUrl());
        AppServer.stop();
        if (setting == null) {
            System.clearProperty(AppServer.HOST_PROPERTY);
        } else {
            System.setProperty(AppServer.HOST_PROPERTY, setting);
        }
    }

    @Test
    public void recordedEventIsUploadedAndThenDeletedLocally() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The user has agreed at the start screen (AppPrefs "app_prefs"/"agree_version"); before
        // that, the app holds every request made off the main thread.
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putInt("agree_version", 1).commit();
        HashMap<String, Object> kv = new HashMap<>();
        kv.put("cost", 120);
        new ApmEventWriter(context).recordEvent("page_load", kv);

        new ApmDataUploader(context).startSchedule();

        JSONObject sent = null;
        long end = System.currentTimeMillis() + 15000;
        while (sent == null && System.currentTimeMillis() < end) {
            for (UploadStore.Upload upload : server.uploads().await("/stats/data", 1, 1000)) {
                JSONArray records = new JSONArray(upload.body);
                for (int i = 0; i < records.length(); i++) {
                    if ("page_load".equals(records.getJSONObject(i).optString("type"))) {
                        sent = records.getJSONObject(i);
                    }
                }
            }
        }
        assertNotNull(sent);
        assertEquals("120", sent.getJSONObject("actions").getString("cost"));
        end = System.currentTimeMillis() + 5000;
        while (ApmDbManager.getInstance(context).getDao().count5() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(0, ApmDbManager.getInstance(context).getDao().count5());
    }
}
