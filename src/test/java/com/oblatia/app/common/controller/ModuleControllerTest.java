package com.oblatia.app.common.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.app.common.door.controller.DoorManager;
import com.oblatia.framework.bean.DoorEvent;
import com.oblatia.framework.statistics.GaConfig;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.batch.manager.GaBatchManager;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ModuleControllerTest {

    @Test
    public void gaBatchingFollowsTheDoorConfigAndItsLaterChanges() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's singletons read AppContext, which an earlier test's start may have set to its own Application.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        DoorManager.getInstance(context).parseDoorData(context, "[{\"type\":\"GABatch\",\"status\":false,"
                + "\"data\":{\"repeat_time\":\"30\",\"realtime\":\"/evt_a,/evt_b\"}}]");

        // The app's init may already have started the process-wide controller and its batching:
        // start both afresh.
        EventBus.getDefault().unregister(ModuleController.getInstance());
        GaBatchManager.getInstance().release();
        ModuleController.getInstance().start();

        GaConfig config = GaController.getInstance(context).getStatConfig();
        assertFalse(config.enabled);
        // repeat_time is in seconds.
        assertEquals(30000L, config.sendIntervalMs);
        assertTrue(GaConfig.uploadPaths.contains("/evt_a"));
        assertTrue(GaConfig.uploadPaths.contains("/evt_b"));
        assertFalse(GaBatchManager.getInstance().isRunning());

        // A new door arrives: the config is read again, and refresh restarts batching with it.
        DoorManager.getInstance(context).parseDoorData(context,
                "[{\"type\":\"GABatch\",\"status\":true,\"data\":{\"repeat_time\":\"5\"}}]");
        // The controller takes door events on the main thread (onEventMainThread): post there.
        OnMain.run(() -> EventBus.getDefault().post(new DoorEvent()));
        config = GaController.getInstance(context).getStatConfig();
        assertTrue(config.enabled);
        assertEquals(5000L, config.sendIntervalMs);

        ModuleController.getInstance().refresh();
        assertTrue(GaBatchManager.getInstance().isRunning());
    }
}
