package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The fetal-movement counter's history from the app's start: the backend keeps a count uploaded two hours
 * ago; /tools/fmCount opens the counter, whose session service brings the kept counts onto the device, and
 * the title bar's "all records" opens the history, which lists that count.
 */
@RunWith(RobolectricTestRunner.class)
public class TaiDongHistoryActivityTest {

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
    public void theHistoryListsTheCountTheBackendKept() throws Exception {
        long start = System.currentTimeMillis() / 1000 - 2 * 3600;
        HttpURLConnection upload = (HttpURLConnection) new URL(backend.server().baseUrl() + "/fetal_movement_upload").openConnection();
        upload.setRequestMethod("POST");
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(("[{\"start_time\":" + start + ",\"click_times\":7,\"fetal_times\":4,\"des\":\"\"}]").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, upload.getResponseCode());

        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<TaiDongActivity> counter = ToolRoutes.open("oblatia:///tools/fmCount", TaiDongActivity.class);
        TaiDongActivity screen = counter.get();
        Intent started = OnMain.get(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        session = OnMain.get(() -> Robolectric.buildService(FloatingLayerService.class, started).create().startCommand(0, 1));
        OnMain.await(() -> screen.adapter != null);

        OnMain.tap(screen.titleBarCommon.getRightTextView());
        ActivityController<TaiDongHistoryActivity> history = OnMain.buildStarted(TaiDongHistoryActivity.class);
        TaiDongHistoryActivity page = history.get();
        OnMain.await(() -> page.historyList.getAdapter().getItemCount() > 0);
        assertEquals(1, (int) OnMain.get(() -> page.historyList.getAdapter().getItemCount()));
        assertEquals(View.VISIBLE, page.historyList.getVisibility());

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(history, counter));
        OnMain.await(() -> door.events.get() > 0);
    }
}
