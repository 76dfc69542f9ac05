package com.oblatia.seeyoubaby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.app.common.door.DoorCommonController;
import com.oblatia.app.common.door.DoorPreference;
import com.oblatia.app.common.door.controller.DoorManager;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/** The app init's door step against the backend stand-in at the host setting. */
@RunWith(RobolectricTestRunner.class)
public class BabyApplicationInitTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Test
    public void doorFetchSavesEachTypedEntryAndAnnouncesTheChange() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The init fetches on its worker thread, which waits for the consent the splash records.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        OnMain.DoorListener listener = new OnMain.DoorListener();
        EventBus.getDefault().register(listener);
        // The app's own init fetches the door on its worker too; holding the door manager's lock
        // with the stored timestamp at "0" (nothing held yet) makes this fetch get every entry.
        DoorManager manager = DoorManager.getInstance(context);
        try {
            synchronized (manager) {
                DoorCommonController.getInstance().setTimestampNewVersion(context, "0");
                new BabyApplicationInit().handleGetDoor();
            }
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        assertTrue("the saved door is announced to its readers", listener.events.get() > 0);
        assertTrue(new JSONObject(DoorPreference.getString("GABatch", context)).getBoolean("status"));
        assertEquals(2, new JSONObject(DoorPreference.getString("feeds_type", context))
                .getJSONObject("data").getInt("img_type"));
    }
}
