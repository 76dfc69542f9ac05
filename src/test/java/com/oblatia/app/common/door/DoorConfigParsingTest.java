package com.oblatia.app.common.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.app.common.door.controller.DoorManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DoorConfigParsingTest {

    @Test
    public void fetchedSwitchesAreStoredByTypeAndHandedToTheirCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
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
}
