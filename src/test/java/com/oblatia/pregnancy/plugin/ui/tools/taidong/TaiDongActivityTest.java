package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblatia.pregnancy.plugin.service.FloatingLayerService;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The fetal-movement counter from the app's start: /tools/fmCount opens the counter, which starts
 * its session service (FloatingLayerService) when none runs; the service reads the day's kept
 * records, and the counter shows its list once they are read.
 */
@RunWith(RobolectricTestRunner.class)
public class TaiDongActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private ServiceController<FloatingLayerService> session;

    @After
    public void endTheProcess() throws Exception {
        if (session != null) {
            OnMain.run(() -> session.destroy());
        }
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theRouteOpensTheCounterWhichShowsItsListOnceItsSessionServiceReadTheRecords() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<TaiDongActivity> counter = ToolRoutes.open("oblatia:///tools/fmCount", TaiDongActivity.class);
        TaiDongActivity screen = counter.get();
        assertNull("no list before the session service runs", screen.adapter);

        // as the system does on the counter's startService: the service is created and started
        Intent start = OnMain.get(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNotNull("the counter started its session service", start);
        assertEquals(FloatingLayerService.class.getName(), start.getComponent().getClassName());
        session = OnMain.get(() -> Robolectric.buildService(FloatingLayerService.class, start).create().startCommand(0, 1));
        OnMain.await(() -> screen.adapter != null);

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(counter));
        OnMain.await(() -> door.events.get() > 0);
    }
}
