/*
 * Sends one analytics event through GaController.sendEvent against the server run by
 * AppServerRule, then checks the body the server stored. The test polls the server's upload store
 * for "/event" uploads for up to 15 seconds. It parses each body as JSON and keeps the one whose
 * action is open_record.
 */
package com.oblatia.framework.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import server.AppServerRule;
import server.UploadStore;

/** The analytics event job (GaController.sendEvent) against the backend stand-in at the host setting. */
@RunWith(RobolectricTestRunner.class)
public class GaControllerServerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Test
    public void sentEventReachesTheServerAndIsStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The user has agreed at the start screen (as WelcomeHelper records it); before that the app
        // holds background requests.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "open_record");
        params.put("position", 3);

        GaController.getInstance(context).sendEvent("/event", params);

        JSONObject sent = null;
        long end = System.currentTimeMillis() + 15000;
        // Each pass asks the store for "/event" uploads, and uploads with another action are
        // skipped. The loop ends on a match or once 15000 ms have passed.
        while (sent == null && System.currentTimeMillis() < end) {
            for (UploadStore.Upload upload : backend.server().uploads().await("/event", 1, 1000)) {
                JSONObject body = new JSONObject(upload.body);
                if ("open_record".equals(body.optString("action"))) {
                    sent = body;
                }
            }
        }
        assertNotNull(sent);
        // The Integer 3 put into params arrives as a JSON number.
        assertEquals(3, sent.getInt("position"));
    }
}
