package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.plugin.controller.TaiDongController;
import com.oblatia.pregnancy.plugin.service.FloatingLayerService;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.tools.R;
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
import org.robolectric.shadows.ShadowSettings;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The fetal-movement counter from the app's start: /tools/fmCount opens the counter, which starts
 * its session service (FloatingLayerService) when none runs; the service reads the day's kept
 * records, and the counter shows its list once they are read. A tap on the count starts a session and
 * the next counts a movement; closed mid-session, the counter hands the session to the service's
 * floating view, which needs the permission to draw over other apps.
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
        FloatingLayerService.currentRecord = null;
        FloatingLayerService.elapsedSeconds = 0;
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private ActivityController<TaiDongActivity> counterWithItsSession() throws InterruptedException {
        ToolRoutes.start();
        ActivityController<TaiDongActivity> counter = ToolRoutes.open("oblatia:///tools/fmCount", TaiDongActivity.class);
        // as the system does on the counter's startService: the service is created and started
        Intent start = OnMain.get(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNotNull("the counter started its session service", start);
        assertEquals(FloatingLayerService.class.getName(), start.getComponent().getClassName());
        session = OnMain.get(() -> Robolectric.buildService(FloatingLayerService.class, start).create().startCommand(0, 1));
        return counter;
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

    /** The counter with a session started by a tap and one movement counted by the next. */
    private ActivityController<TaiDongActivity> countingOneMovement() throws InterruptedException {
        ActivityController<TaiDongActivity> counter = counterWithItsSession();
        TaiDongActivity screen = counter.get();
        OnMain.await(() -> screen.adapter != null);
        OnMain.tap(screen.countView.findViewById(R.id.rlCount));
        assertNotNull("the first tap starts a session", FloatingLayerService.currentRecord);
        OnMain.tap(screen.countView.findViewById(R.id.rlCount));
        assertEquals("the next one counts a movement", 1, (int) OnMain.get(() -> FloatingLayerService.currentRecord.getCount_taidong()));
        assertEquals("1", OnMain.get(() -> screen.clickCountText.getText().toString()));
        return counter;
    }

    @Test
    public void closingTheCounterMidSessionWithoutTheOverlayPermissionAsksForIt() throws Exception {
        EventBus.getDefault().register(door);
        ActivityController<TaiDongActivity> counter = countingOneMovement();

        OnMain.run(counter.get()::finish);
        assertNotNull("the session's floating view asks for the permission to draw over other apps",
                OnMain.started(TaidongFloatPermissionActivity.class));
        assertEquals(View.GONE, (int) OnMain.get(() -> session.get().floatView.getVisibility()));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(counter));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void closingTheCounterMidSessionShowsTheFloatingViewWhoseTapOpensTheCounter() throws Exception {
        EventBus.getDefault().register(door);
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<TaiDongActivity> counter = countingOneMovement();

        FloatingLayerService.elapsedSeconds = 90;
        OnMain.run(counter.get()::finish);
        assertNull("no permission asked", OnMain.started(TaidongFloatPermissionActivity.class));
        View floating = OnMain.get(() -> session.get().floatView);
        assertEquals("the floating view shows", View.VISIBLE, (int) OnMain.get(floating::getVisibility));
        assertTrue("with the time left in the hour", OnMain.get(() -> session.get().countdownText.getText().toString()).startsWith("58:"));

        OnMain.tap(floating);
        assertNotNull("a tap on it opens the counter", OnMain.started(TaiDongActivity.class));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(counter));
        OnMain.await(() -> door.events.get() > 0);
    }

    /**
     * Mid-session the records' drawer is hidden and the bottom handle shows in its place: it opens the day's records
     * in a dialog, whose footer (the counting rule only once an hour is kept) links to the help page; the dialog's
     * own handle closes it.
     */
    @Test
    public void theBottomHandleOpensTheRecordsDialogWhoseHelpLinkOpensTheHelpPage() throws Exception {
        EventBus.getDefault().register(door);
        ActivityController<TaiDongActivity> counter = countingOneMovement();
        TaiDongActivity screen = counter.get();
        assertEquals(View.GONE, (int) OnMain.get(screen.slidingDrawer::getVisibility));
        assertTrue("the bottom handle shows", OnMain.get(screen.bottomHandle::isShown));

        OnMain.tap(screen.bottomHandle);
        TaiDongBottomDialog records = screen.menuDialog;
        assertTrue(OnMain.get(records::isShowing));
        View help = OnMain.get(() -> laidOut((RecyclerView) records.findViewById(R.id.recyclerView)).findViewById(R.id.tvHelp));
        assertEquals("no hour kept yet", View.GONE, (int) OnMain.get(() -> records.getFooterView().findViewById(R.id.tvExplan).getVisibility()));

        OnMain.tap(help);
        ActivityController<TaiDongHelpActivity> page = OnMain.buildStarted(TaiDongHelpActivity.class);
        assertEquals(screen.getString(R.string.taidong_help), OnMain.get(() -> page.get().titleBarCommon.getTitleView().getText().toString()));

        OnMain.tap(records.findViewById(R.id.handle));
        assertFalse(OnMain.get(records::isShowing));
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page, counter));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** A kept hour shows in the records dialog with the counting rule; deleted by its row's long press, it leaves the dialog's list. */
    @Test
    public void anHourDeletedInTheRecordsDialogLeavesItsList() throws Exception {
        // the counter lists the day's hours: one kept two hours ago, or at midnight when that was yesterday
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        TaiDongHistoryActivityTest.keptAtTheBackend(backend, Math.max(TaiDongHistoryActivityTest.hoursAgo(2), midnight), 4);
        EventBus.getDefault().register(door);
        ActivityController<TaiDongActivity> counter = countingOneMovement();
        OnMain.tap(counter.get().bottomHandle);
        TaiDongBottomDialog records = counter.get().menuDialog;
        RecyclerView list = OnMain.get(() -> laidOut((RecyclerView) records.findViewById(R.id.recyclerView)));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> records.getFooterView().findViewById(R.id.tvExplan).getVisibility()));
        assertEquals("4", OnMain.get(() -> ((TextView) list.findViewById(R.id.quickening_count)).getText().toString()));

        OnMain.run(() -> list.findViewById(R.id.llContainers).performLongClick());
        OnMain.run(() -> ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0).performClick());
        Dialog confirm = ShadowDialog.getLatestDialog();
        OnMain.run(() -> confirm.findViewById(com.oblatia.framework.ui.R.id.btnOK).performClick());
        OnMain.await(() -> laidOut(list).findViewById(R.id.llContainers) == null);
        assertTrue(FloatingLayerService.recordList.isEmpty());

        OnMain.run(records::dismiss);
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(counter));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** The list as a screen lays it out, its footer among its rows. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The day's records that a refresh announces. */
    public static class DayRecords {
        final AtomicReference<List<TaiDongDO>> read = new AtomicReference<>();

        public void onEvent(TaiDongController.TaiDongEvent event) {
            if (event.type == TaiDongController.TaiDongEvent.TYPE_OTHER) {
                read.set(event.records);
            }
        }
    }

    @Test
    public void anHourSentWhenTheCounterClosesIsReadBackAsTheSameHourWithTheServersId() throws Exception {
        EventBus.getDefault().register(door);
        ActivityController<TaiDongActivity> counter = countingOneMovement();
        long start = OnMain.get(() -> FloatingLayerService.currentRecord.getCalendar());
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(counter));

        // the session service's next start sends what is pending, then reads the backend's hours back
        DayRecords day = new DayRecords();
        EventBus.getDefault().register(day);
        OnMain.run(() -> session.startCommand(0, 2));
        OnMain.await(() -> day.read.get() != null);
        EventBus.getDefault().unregister(day);
        assertEquals("one hour, not a copy of it (the backend keeps whole seconds)", 1, day.read.get().size());
        assertEquals(start, day.read.get().get(0).getCalendar());
        assertEquals("with the backend's id", 1, day.read.get().get(0).getId());
        OnMain.await(() -> door.events.get() > 0);
    }
}
