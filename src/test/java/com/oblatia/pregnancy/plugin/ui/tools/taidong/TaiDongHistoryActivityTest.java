package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowDialog;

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
 * the title bar's "all records" opens the history, which lists that count; a long press on a row deletes
 * its hour.
 */
@RunWith(RobolectricTestRunner.class)
public class TaiDongHistoryActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private ServiceController<FloatingLayerService> session;
    private ActivityController<TaiDongActivity> counter;

    @After
    public void endTheProcess() throws Exception {
        if (session != null) {
            OnMain.run(() -> session.destroy());
        }
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** The time, in epoch seconds, that many hours ago. */
    static long hoursAgo(int hours) {
        return System.currentTimeMillis() / 1000 - hours * 3600L;
    }

    /** Keeps a count at the backend, uploaded as the app uploads one, that started at start (epoch seconds). */
    static void keptAtTheBackend(AppServerRule backend, long start, int count) throws Exception {
        HttpURLConnection upload = (HttpURLConnection) new URL(backend.server().baseUrl() + "/fetal_movement_upload").openConnection();
        upload.setRequestMethod("POST");
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(("[{\"start_time\":" + start + ",\"click_times\":7,\"fetal_times\":" + count + ",\"des\":\"\"}]").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, upload.getResponseCode());
    }

    /** The counter from its route, its session service brought up, then the history from its title bar. */
    private ActivityController<TaiDongHistoryActivity> history(int rows) throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        counter = ToolRoutes.open("oblatia:///tools/fmCount", TaiDongActivity.class);
        TaiDongActivity screen = counter.get();
        Intent started = OnMain.get(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        session = OnMain.get(() -> Robolectric.buildService(FloatingLayerService.class, started).create().startCommand(0, 1));
        OnMain.await(() -> screen.adapter != null);

        OnMain.tap(screen.titleBarCommon.getRightTextView());
        ActivityController<TaiDongHistoryActivity> history = OnMain.buildStarted(TaiDongHistoryActivity.class);
        TaiDongHistoryActivity page = history.get();
        OnMain.await(() -> page.historyList.getAdapter().getItemCount() > 0);
        assertEquals(rows, (int) OnMain.get(() -> page.historyList.getAdapter().getItemCount()));
        return history;
    }

    @Test
    public void theHistoryListsTheCountTheBackendKept() throws Exception {
        keptAtTheBackend(backend, hoursAgo(2), 4);
        ActivityController<TaiDongHistoryActivity> history = history(1);
        assertEquals(View.VISIBLE, history.get().historyList.getVisibility());

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(history, counter));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** Deleting the newest of two hours leaves the other in the history's first row, at once. */
    @Test
    public void aDeletedHourLeavesTheHistoryAndTheNextTakesItsRow() throws Exception {
        keptAtTheBackend(backend, hoursAgo(3), 5);
        keptAtTheBackend(backend, hoursAgo(2), 4);
        ActivityController<TaiDongHistoryActivity> history = history(2);
        TaiDongHistoryActivity page = history.get();
        OnMain.await(() -> page.historyList.findViewHolderForAdapterPosition(1) != null);
        assertEquals("4", OnMain.get(() -> row(page, 0).quickeningCountText.getText().toString()));
        assertEquals("5", OnMain.get(() -> row(page, 1).quickeningCountText.getText().toString()));

        OnMain.run(() -> row(page, 0).containerLayout.performLongClick());
        OnMain.run(() -> ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0).performClick());
        Dialog confirm = ShadowDialog.getLatestDialog();
        OnMain.run(() -> confirm.findViewById(com.oblatia.framework.ui.R.id.btnOK).performClick());
        OnMain.passTime(100);
        assertEquals("before the list is read again", "5",
                OnMain.get(() -> row(page, 0).quickeningCountText.getText().toString()));
        OnMain.await(() -> page.historyList.getAdapter().getItemCount() == 1);

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(history, counter));
        OnMain.await(() -> door.events.get() > 0);
    }

    private static TaiDongHistoryAdapter.HistoryViewHolder row(TaiDongHistoryActivity page, int position) {
        return (TaiDongHistoryAdapter.HistoryViewHolder) page.historyList.findViewHolderForAdapterPosition(position);
    }
}
