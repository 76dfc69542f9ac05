/*
 * Records one page_load event and starts ApmDataUploader's schedule, then waits up to 15 seconds
 * for a /stats/data upload whose JSON array holds a page_load record. It then waits up to 5
 * seconds for the local table to empty. The uploaded record carries the event's values under
 * "actions", where the cost of 120 reads back as "120".
 */
package com.oblatia.common.new_apm.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.oblatia.common.new_apm.db.ApmDbManager;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import server.AppServer;
import server.AppServerRule;
import server.UploadStore;

/** The APM upload job (ApmEventWriter -> ApmDataUploader) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApmDataUploaderServerTest {

    /**
     * Supplies the AppServer whose upload store the test reads.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Test
    public void recordedEventIsUploadedAndThenDeletedLocally() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppServer server = backend.server();
        // The user has agreed at the start screen (as WelcomeHelper records it); before that, the
        // app holds every request made off the main thread.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        HashMap<String, Object> kv = new HashMap<>();
        kv.put("cost", 120);
        new ApmEventWriter(context).recordEvent("page_load", kv);

        // The schedule uploads on its own; from here the test only watches the server and the
        // local table.
        new ApmDataUploader(context).startSchedule();

        JSONObject sent = null;
        long end = System.currentTimeMillis() + 15000;
        while (sent == null && System.currentTimeMillis() < end) {
            // Each await call is bounded by 1000 ms, so the 15 second deadline is checked between
            // calls. An upload may hold other records too, so every record in it is scanned for
            // the page_load type.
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
        // Local deletion can lag behind the upload request, so the row count is polled before the
        // final assertion.
        while (ApmDbManager.getInstance(context).getDao().count() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(0, ApmDbManager.getInstance(context).getDao().count());
    }
}
