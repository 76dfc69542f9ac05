/*
 * Runs the fetal-movement counter end to end. Each test registers the door listener, starts the
 * app from the launcher, moves the clock 2000 ms, asks the tool dock to start the counter and
 * builds the activity from the intent the navigator fired. The running hour, the ended hours and
 * the elapsed seconds are static fields of FloatingLayerService, read by the counter, its lists
 * and its dialogs, and the teardown clears them. Storage is checked through DayRecords, which
 * catches the controller's STATE_TWO reply on the event bus. The backend is checked through
 * keptOnServer, which polls its list endpoint until the sent hour appears.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.taidong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.controller.FloatingWindowUtil;
import com.oblatia.pregnancy.ybbtools.event.FetalMovementHolder;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.service.FloatingLayerService;
import com.oblatia.pregnancy.ybbtools.widget.ConformDialog;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * The fetal-movement counter's taps: the first starts the hour's session, the next counts a movement, and the
 * session is kept in the counter's storage, where the day's records read it back, and sent to the backend when the
 * counter closes; cancel, the hour's end and a record's delete, the floating-window question and the guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class TaiDongActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Every test registers this before starting the app, so its event cannot be missed. The
     * teardown waits for at least one event before unregistering it.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /** The day's records as the counter's controller reads them from storage. */
    public static class DayRecords {
        /**
         * The reply is set from whichever thread posts it and read by the test's await. It stays
         * null until a reply arrives, so an empty list still counts as an answer; the cancel and
         * delete tests depend on this when they assert isEmpty.
         */
        final AtomicReference<List<TaiDongDO>> read = new AtomicReference<>();

        public void onEvent(FetalMovementHolder event) {
            // Only replies in the mode the tests pass to loadTaiDongCache are kept, and events in
            // any other mode leave the reference untouched.
            if (event.mode == FetalMovementHolder.STATE_TWO) {
                read.set(event.movements);
            }
        }
    }

    @After
    public void endTheProcess() throws Exception {
        // These statics outlive the activity and the test. They are cleared here so the next
        // test's first tap starts a fresh hour rather than meeting this one's session, list or
        // clock.
        FloatingLayerService.currentTaiDong = null;
        FloatingLayerService.taiDongList.clear();
        FloatingLayerService.elapsedSeconds = 0;
        // Waits until the door listener has heard at least one event, so the start's fetch is over
        // before the process ends.
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** The first tap on the count circle starts the hour, the next counts a movement; storage reads the day's hour back. */
    @Test
    public void aTapCountsAMovementThatTheDaysRecordsReadBack() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        Context app = RuntimeEnvironment.getApplication();
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTaiDong(app));
        Intent intent = OnMain.started(TaiDongActivity.class);
        assertNotNull("the navigator started ybbtools' counter", intent);
        ActivityController<TaiDongActivity> counter =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongActivity.class, intent).setup());
        TextView taps = OnMain.get(() -> (TextView) counter.get().findViewById(R.id.tvClickCount));

        // The first tap opens the session, with zero movements shown. The second tap counts one,
        // which is why the text goes from "0" to "1".
        OnMain.tap(counter.get().findViewById(R.id.rlCount));
        assertEquals("0", OnMain.get(() -> taps.getText().toString()));
        OnMain.tap(counter.get().findViewById(R.id.rlCount));
        assertEquals("1", OnMain.get(() -> taps.getText().toString()));

        // Registered before the load is asked for, so the reply cannot arrive unheard. It is
        // unregistered right after, so later replies do not overwrite the one checked.
        DayRecords day = new DayRecords();
        EventBus.getDefault().register(day);
        OnMain.run(() -> counter.get().controller.loadTaiDongCache(app, false, FetalMovementHolder.STATE_TWO));
        OnMain.await(() -> day.read.get() != null);
        EventBus.getDefault().unregister(day);
        // Two taps give one stored hour with both counts at 1: the opening tap adds nothing, and
        // the second adds one tap and one movement.
        assertEquals(1, day.read.get().size());
        assertEquals(1, day.read.get().get(0).getCount_taidong());
        assertEquals(1, day.read.get().get(0).getCount_record());
        // Running the activity through pause, stop and destroy closes the counter. The last test
        // shows that this sends the hour to the backend.
        OnMain.run(() -> counter.pause().stop().destroy());
    }

    /** The counter's "all records" opens the history page, which lists a finished hour kept in storage. */
    @Test
    public void allRecordsListsAFinishedHourFromStorage() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        Context app = RuntimeEnvironment.getApplication();
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTaiDong(app));
        Intent intent = OnMain.started(TaiDongActivity.class);
        ActivityController<TaiDongActivity> counter =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongActivity.class, intent).setup());
        OnMain.run(() -> {
            TaiDongDO finished = new TaiDongDO();
            finished.setUserId(counter.get().controller.getUserId());
            // The start is set 2 × 3,600,000 ms before now, longer ago than the 60:00 an hour
            // runs. The saved record is therefore an hour already over.
            finished.setCalendar(System.currentTimeMillis() - 2 * 3600_000L);
            counter.get().controller.countSavedTaiDong(finished);
            finished.setCount_record(5);
            finished.setCount_taidong(3);
            counter.get().controller.saveTaiDong(finished);
        });

        // The right title text is the counter's "all records". Its tap is seen as a started
        // intent, which is then built into the history activity.
        OnMain.tap(counter.get().titleBarCommon.getRightTextView());
        Intent all = OnMain.started(TaiDongHistoryActivity.class);
        assertNotNull("the counter's all records opened the history page", all);
        ActivityController<TaiDongHistoryActivity> history =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongHistoryActivity.class, all).setup());
        RecyclerView list = OnMain.get(() -> (RecyclerView) history.get().findViewById(R.id.quickening_list));
        OnMain.await(() -> list.getAdapter().getItemCount() > 0);
        // Awaited above as merely non-empty; here the count must be exactly 1, the single saved
        // hour.
        assertEquals(1, (int) OnMain.get(() -> list.getAdapter().getItemCount()));
        // The row as the list binds it: the hour's movements and taps.
        View row = OnMain.get(() -> {
            // The holder is created and bound by hand, so the row's text can be read without the
            // list being laid out.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
            list.getAdapter().bindViewHolder(holder, 0);
            return holder.itemView;
        });
        // The saved record had count_taidong 3 and count_record 5, and these show in the movement
        // and tap fields respectively.
        assertEquals("3", ((TextView) row.findViewById(R.id.quickening_count)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.quicken_clicks)).getText().toString());
        OnMain.run(() -> {
            history.pause().stop().destroy();
            counter.pause().stop().destroy();
        });
    }

    /** Cancel, once confirmed, gives up the running hour: storage no longer holds it and the counter waits for a new one. */
    @Test
    public void cancelGivesUpTheRunningHour() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        Context app = RuntimeEnvironment.getApplication();
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTaiDong(app));
        Intent intent = OnMain.started(TaiDongActivity.class);
        ActivityController<TaiDongActivity> counter =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongActivity.class, intent).setup());
        OnMain.tap(counter.get().findViewById(R.id.rlCount));
        OnMain.tap(counter.get().findViewById(R.id.rlCount));
        View cancel = counter.get().findViewById(R.id.btnCancle);
        // The cancel button is only visible once an hour is running, here after the two taps.
        assertEquals(View.VISIBLE, (int) OnMain.get(cancel::getVisibility));

        OnMain.tap(cancel);
        // The cancel tap opens a confirmation. The latest dialog is that confirmation, and its OK
        // button comes from the framework's resources.
        Dialog confirm = ShadowDialog.getLatestDialog();
        OnMain.tap(confirm.findViewById(com.oblatia.framework.R.id.btnOK));
        assertNull(FloatingLayerService.currentTaiDong);
        assertEquals(View.GONE, (int) OnMain.get(cancel::getVisibility));
        assertEquals("0", OnMain.get(() -> ((TextView) counter.get().findViewById(R.id.tvClickCount)).getText().toString()));
        // After the cancel the counter is back to its idle look: no taps, and the full 60:00 on
        // the timer.
        assertEquals("60:00", OnMain.get(() -> ((TextView) counter.get().findViewById(R.id.tvLeftTime)).getText().toString()));

        DayRecords day = new DayRecords();
        EventBus.getDefault().register(day);
        OnMain.run(() -> counter.get().controller.loadTaiDongCache(app, false, FetalMovementHolder.STATE_TWO));
        OnMain.await(() -> day.read.get() != null);
        EventBus.getDefault().unregister(day);
        // Unlike the first test, the storage reply still arrives, only empty, because the given-up
        // hour was removed.
        assertTrue("the hour is gone from storage", day.read.get().isEmpty());
        OnMain.run(() -> counter.pause().stop().destroy());
    }

    /** An hour run to its end joins the counter's list; its row's long press, delete and confirm remove it from the list and storage. */
    @Test
    public void anEndedHourJoinsTheListAndALongPressDeletesIt() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        Context app = RuntimeEnvironment.getApplication();
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTaiDong(app));
        Intent intent = OnMain.started(TaiDongActivity.class);
        ActivityController<TaiDongActivity> counter =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongActivity.class, intent).setup());
        OnMain.tap(counter.get().findViewById(R.id.rlCount));
        OnMain.tap(counter.get().findViewById(R.id.rlCount));

        // the hour is up: the counter's next second ends it
        OnMain.run(() -> FloatingLayerService.elapsedSeconds = TaiDongActivity.TIME_COUNT);
        // Setting the clock alone does not end the hour; the counter's next tick does. So the test
        // polls until the running hour is cleared.
        OnMain.await(() -> FloatingLayerService.currentTaiDong == null);
        // The ended hour moves into the static list of ended hours, one entry for the one session.
        assertEquals(1, FloatingLayerService.taiDongList.size());
        RecyclerView list = OnMain.get(() -> (RecyclerView) counter.get().findViewById(R.id.recyclerView));
        View row = OnMain.get(() -> hourRow(list));
        // The row shows 1, the one movement the second tap counted.
        assertEquals("1", ((TextView) row.findViewById(R.id.quickening_count)).getText().toString());

        // found again as it is pressed: a late reload of the list may have bound the hour to another row
        OnMain.run(() -> hourRow(list).findViewById(R.id.llContainers).performLongClick());
        // The long press opens a bottom menu whose root's first child is tapped as the delete
        // item. A confirmation then has to be accepted.
        BottomMenuDialog menu = (BottomMenuDialog) ShadowDialog.getLatestDialog();
        OnMain.tap(((ViewGroup) menu.getRootView()).getChildAt(0));
        Dialog confirm = ShadowDialog.getLatestDialog();
        OnMain.tap(confirm.findViewById(com.oblatia.framework.R.id.btnOK));
        // The static list is emptied by the delete, and the storage read below shows the record
        // gone there as well.
        assertTrue(FloatingLayerService.taiDongList.isEmpty());

        DayRecords day = new DayRecords();
        EventBus.getDefault().register(day);
        OnMain.run(() -> counter.get().controller.loadTaiDongCache(app, false, FetalMovementHolder.STATE_TWO));
        OnMain.await(() -> day.read.get() != null);
        EventBus.getDefault().unregister(day);
        assertTrue("the hour is gone from storage", day.read.get().isEmpty());
        OnMain.run(() -> counter.pause().stop().destroy());
    }

    /** The hour's row as the list lays it out (the drawer holding it opens with an animation). */
    private static View hourRow(RecyclerView list) {
        // An exact 1080 × 1920 measure and layout makes the RecyclerView create and attach its
        // rows. Only then can the children be searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Returns the first attached child that holds the llContainers view, or null when no
        // laid-out row does.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.llContainers) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Mid-hour the bottom handle shows in the hidden drawer's place; it opens the records' dialog, whose footer links to the help page. */
    @Test
    public void theBottomHandleOpensTheRecordsDialogWhoseHelpLinkOpensTheHelpPage() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        Context app = RuntimeEnvironment.getApplication();
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTaiDong(app));
        Intent intent = OnMain.started(TaiDongActivity.class);
        ActivityController<TaiDongActivity> counter =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongActivity.class, intent).setup());
        OnMain.tap(counter.get().findViewById(R.id.rlCount));
        View handle = counter.get().findViewById(R.id.bottomHandle);
        // A single tap is enough: the hour is running, and the handle is shown in place of the
        // drawer.
        assertTrue("the bottom handle shows", OnMain.get(handle::isShown));

        OnMain.tap(handle);
        TaiDongListDialog records = counter.get().bottomDialog;
        assertTrue(OnMain.get(records::isShowing));
        View help = OnMain.get(() -> {
            RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerView);
            // The dialog's list is laid out by hand at 1080 × 1920, because its help footer only
            // exists as a child after layout.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(R.id.tvHelp);
        });
        OnMain.tap(help);
        Intent opened = OnMain.started(TaiDongHelpActivity.class);
        assertNotNull("the help link opened ybbtools' help page", opened);
        ActivityController<TaiDongHelpActivity> page =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongHelpActivity.class, opened).setup());
        // The help page's title text matches the taidong_help string, showing the right page was
        // built from the fired intent.
        assertEquals(app.getString(R.string.taidong_help), OnMain.get(() -> page.get().titleBarCommon.getTitleView().getText().toString()));
        OnMain.run(() -> {
            records.dismiss();
            page.pause().stop().destroy();
            counter.pause().stop().destroy();
        });
    }

    /** The first close while an hour runs shows the guide, which its button closes; a later close shows it no more. */
    @Test
    public void theFirstCloseMidHourShowsTheGuideOnce() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        Context app = RuntimeEnvironment.getApplication();
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTaiDong(app));
        Intent intent = OnMain.started(TaiDongActivity.class);
        ActivityController<TaiDongActivity> counter =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongActivity.class, intent).setup());
        OnMain.tap(counter.get().findViewById(R.id.rlCount));

        // The left title text closes the counter while the hour runs, and this first close starts
        // the guide.
        OnMain.tap(counter.get().titleBarCommon.getLeftTextView());
        // (the tap circle pulses on frames, so the main looper never idles: wait for the start instead)
        AtomicReference<Intent> opened = new AtomicReference<>();
        // Polled inside the await rather than read once, because the tap circle's frames keep the
        // looper busy.
        OnMain.await(() -> {
            opened.set(OnMain.started(TaiDongGuideActivity.class));
            return opened.get() != null;
        });
        ActivityController<TaiDongGuideActivity> guide =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongGuideActivity.class, opened.get()).setup());
        OnMain.tap(guide.get().findViewById(R.id.btnIKnow));
        // The guide's button finishes the guide activity itself.
        assertTrue(guide.get().isFinishing());

        // opened again, the hour runs on; this close only hands the hour to the floating counter
        ActivityController<TaiDongActivity> again =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongActivity.class, intent).setup());
        OnMain.tap(again.get().titleBarCommon.getLeftTextView());
        // The second close is waited out on the floating layer's state before checking that no
        // guide start followed.
        OnMain.await(() -> !FloatingWindowUtil.isFloatingLayerShowing());
        // No guide start is seen after this second close.
        assertNull(OnMain.started(TaiDongGuideActivity.class));
        OnMain.run(() -> {
            guide.pause().stop().destroy();
            again.pause().stop().destroy();
            counter.pause().stop().destroy();
        });
    }

    /** Without the floating-window permission, closing the counter asks for it; "don't ask again" closes it and no later close asks. */
    @Test
    public void closingWithoutTheOverlayPermissionAsksUntilToldNotTo() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        Context app = RuntimeEnvironment.getApplication();
        // Marks the overlay operation as errored for this app's uid and package, so the counter
        // finds the floating-window permission missing.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTaiDong(app));
        Intent intent = OnMain.started(TaiDongActivity.class);
        ActivityController<TaiDongActivity> counter =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongActivity.class, intent).setup());

        OnMain.tap(counter.get().titleBarCommon.getLeftButton());
        Dialog asked = ShadowDialog.getLatestDialog();
        // The close asks with a ConformDialog and leaves the counter open while the question
        // shows.
        assertTrue(asked instanceof ConformDialog && asked.isShowing());
        assertTrue("the counter stays while it asks", !counter.get().isFinishing());
        // The confirm button here is the "don't ask again" choice: it closes the counter and
        // records the choice for later closes.
        OnMain.tap(asked.findViewById(R.id.btnConform));
        assertTrue(counter.get().isFinishing());

        ActivityController<TaiDongActivity> again =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongActivity.class, intent).setup());
        OnMain.tap(again.get().titleBarCommon.getLeftButton());
        assertTrue("closed with no question", again.get().isFinishing());
        // The latest dialog is still the first one, so the second close opened no new question.
        assertTrue(ShadowDialog.getLatestDialog() == asked);
        OnMain.run(() -> {
            again.pause().stop().destroy();
            counter.pause().stop().destroy();
        });
    }

    /** Closing the counter sends the hour's session to the backend, which lists it back with its taps and movements. */
    @Test
    public void closingTheCounterSendsTheHourToTheBackend() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        Context app = RuntimeEnvironment.getApplication();
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTaiDong(app));
        Intent intent = OnMain.started(TaiDongActivity.class);
        ActivityController<TaiDongActivity> counter =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongActivity.class, intent).setup());
        OnMain.tap(counter.get().findViewById(R.id.rlCount));
        OnMain.tap(counter.get().findViewById(R.id.rlCount));
        // The session's start in milliseconds divided by 1000 gives the seconds the backend
        // stores; for example, 12,345,678 ms becomes 12,345. Integer division drops the rest.
        long start = OnMain.get(() -> FloatingLayerService.currentTaiDong.getCalendar()) / 1000L;

        // Destroying the counter is what sends the hour, so the server list is polled only after
        // this.
        OnMain.run(() -> counter.pause().stop().destroy());
        URL kept = new URL(backend.server().baseUrl() + "/fetal_movement_list");
        // keptOnServer returns an empty array on any failed read, so the await keeps polling until
        // the sent hour is listed.
        OnMain.await(() -> keptOnServer(kept).length() > 0);
        JSONArray records = keptOnServer(kept);
        assertEquals(1, records.length());
        JSONObject hour = records.getJSONObject(0);
        assertEquals(start, hour.getLong("start_time"));
        // Two taps mean one counted tap and one movement, the same counts the storage test reads
        // back.
        assertEquals(1, hour.getInt("click_times"));
        assertEquals(1, hour.getInt("fetal_times"));
    }

    /** The sessions the backend keeps (its one group's list), or none on a failed read. */
    private static JSONArray keptOnServer(URL list) {
        // The Scanner's \A delimiter makes the whole body one token. The body is parsed as an
        // array whose first element holds the kept sessions under "list".
        try (InputStream in = list.openStream(); Scanner body = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return new JSONArray(body.useDelimiter("\\A").next()).getJSONObject(0).getJSONArray("list");
        } catch (Exception e) {
            // Any failure, whether the connection, the body or the JSON shape, yields an empty
            // array, which the callers treat as "nothing kept yet".
            return new JSONArray();
        }
    }
}
