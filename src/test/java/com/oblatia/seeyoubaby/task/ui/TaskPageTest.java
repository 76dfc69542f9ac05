/*
 * Runs the task page inside a host activity after a launcher start and follows it through the
 * server's tasks. The first test expects five tasks and the automatic sign-in award. It then taps
 * the record card, which must post a DoBabyTaskEvent, and rates the app, after which the rating
 * card's label moves through its reward states. The second test opens the page while the network
 * is reported as gone and expects it to load only after a connectivity broadcast. Both tests
 * register on the default EventBus, so @After unregisters the door listener and the test itself
 * before ending the process.
 */
package com.oblatia.seeyoubaby.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.seeyoubaby.baseservice.app.eventbus.DoBabyTaskEvent;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.task.R;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.AppServerRule;
import server.UploadStore;

/**
 * The task page after the app's start: it lists the server's tasks and signs today in on its own,
 * showing the day's reward; a card leads to its page (a record-tab page through the bus event), and
 * the rating task, once the user has rated the app, gives its reward on a tap, which the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class TaskPageTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Counts the door events posted on the bus, and is registered before the start so the start's
     * own event is counted too.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    /**
     * Collects the url of each DoBabyTaskEvent, in order, through onEvent once the test registers
     * itself on the bus.
     */
    private final List<String> taskPages = new ArrayList<>();

    public void onEvent(DoBabyTaskEvent event) {
        taskPages.add(event.url);
    }

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        EventBus.getDefault().unregister(this);
        OnMain.endProcess();
    }

    /**
     * Looks only at the list's attached children, so the list must have been laid out with the
     * card on screen. A card with no title view is skipped, and when no title matches an
     * AssertionError names the card.
     */
    private static View actionOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.title);
            if (name != null && title.equals(name.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.action);
            }
        }
        throw new AssertionError("no card " + title);
    }

    /**
     * The first test pauses the choreographer, so no layout pass runs by itself. This measures and
     * lays out the whole window at exactly 1080 by 1920, so views show the page's latest state.
     */
    private static void layOut(FragmentActivity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /**
     * Looks at the most recently created dialog, so an older dialog that is still open does not
     * count. With no dialog yet, isInstance on null gives false.
     */
    private static boolean showing(Class<?> kind) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return kind.isInstance(dialog) && dialog.isShowing();
    }

    @Test
    public void thePageSignsTodayInLeadsToTheTasksAndGivesTheRatingsReward() throws Exception {
        EventBus.getDefault().register(door);
        // With frames paused, layout happens only through layOut, which fixes when the labels read
        // below reflect new data.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.run(() -> EventBus.getDefault().register(this));

        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        TaskFragment page = new TaskFragment();
        // commitNow adds the fragment at once, so its view exists when the list is looked up next.
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page).commitNow());
        RecyclerView list = OnMain.get(() -> (RecyclerView) page.getView().findViewById(R.id.taskList));
        OnMain.await(() -> list.getAdapter().getItemCount() == 5);

        // No tap opens this award: the page signs today in by itself after loading.
        OnMain.await(() -> showing(AwardDialog.class));
        Dialog signed = ShadowDialog.getLatestDialog();
        // The sign-in award for the first day must show love "x1" and coin "x5".
        assertEquals("the first day's reward", "x1", OnMain.get(() -> ((TextView) signed.findViewById(R.id.loveValue)).getText().toString()));
        assertEquals("x5", OnMain.get(() -> ((TextView) signed.findViewById(R.id.coinValue)).getText().toString()));
        OnMain.tap(OnMain.get(() -> signed.findViewById(R.id.dialogOk)));
        // A layout pass after the award closes lets the first day's cell show "Today".
        OnMain.run(() -> layOut(host.get()));
        assertEquals("today's day is signed", "Today",
                OnMain.get(() -> ((TextView) page.getView().findViewById(R.id.day1).findViewById(R.id.day)).getText().toString()));
        OnMain.tap(OnMain.get(() -> actionOf(list, "Share a record")));
        // Exactly one task url must have been posted, the record editor's path.
        assertEquals(Collections.singletonList("/circle/editor/record"), taskPages);

        OnMain.tap(OnMain.get(() -> actionOf(list, "Rate the app")));
        OnMain.await(() -> showing(RatingDialog.class));
        Dialog rating = ShadowDialog.getLatestDialog();
        OnMain.tap(OnMain.get(() -> rating.findViewById(R.id.ratingButton)));
        // The card label is checked only after the rating's action has reached the server.
        OnMain.await(() -> rated());
        // The host goes through pause and resume before the rating card's label is expected to
        // change.
        OnMain.run(() -> host.pause().resume());
        OnMain.await(() -> {
            layOut(host.get());
            return getString(R.string.bbj_achieve, host.get()).equals(((TextView) actionOf(list, "Rate the app")).getText().toString());
        });

        OnMain.tap(OnMain.get(() -> actionOf(list, "Rate the app")));
        // The reward must be a new AwardDialog, not the sign-in one, which stays the latest dialog
        // until the tap creates another.
        OnMain.await(() -> showing(AwardDialog.class) && ShadowDialog.getLatestDialog() != signed);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("x20", OnMain.get(() -> ((TextView) reward.findViewById(R.id.coinValue)).getText().toString()));
        OnMain.await(() -> {
            layOut(host.get());
            // Once the reward is given, the card's label must move on to the "already achieved"
            // text.
            return getString(R.string.bbj_already_achieved, host.get()).equals(((TextView) actionOf(list, "Rate the app")).getText().toString());
        });
        OnMain.tap(OnMain.get(() -> reward.findViewById(R.id.dialogOk)));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(host));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** Opened offline, the page loads its tasks when the app's network receiver tells it the network is back. */
    @Test
    public void aPageOpenedOfflineLoadsItsTasksWhenTheNetworkComesBack() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        // Waiting for a door event lets the start's init run before the network is changed.
        OnMain.await(() -> door.events.get() > 0);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored when the network comes back.
        NetworkInfo online = OnMain.get(network::getActiveNetworkInfo);
        OnMain.run(() -> {
            shadowOf(network).setActiveNetworkInfo(null);
            // the receiver takes its first broadcast as its start
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        });

        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        TaskFragment page = new TaskFragment();
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page).commitNow());
        RecyclerView list = OnMain.get(() -> (RecyclerView) page.getView().findViewById(R.id.taskList));
        OnMain.passTime(1000);
        // After a second of simulated time with no active network, the list must not yet hold the
        // five tasks.
        assertNotEquals("nothing loads offline", 5, (int) OnMain.get(() -> list.getAdapter().getItemCount()));

        OnMain.run(() -> {
            // With the network info restored, this second broadcast is taken as a change, which
            // makes the page load its tasks.
            shadowOf(network).setActiveNetworkInfo(online);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        });
        OnMain.await(() -> list.getAdapter().getItemCount() == 5);
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(host));
    }

    /** The user's rating has reached the server as the task's action. */
    private boolean rated() {
        // Checks every upload the backend has received at /action, and is true once any of them
        // carries the rating's act.
        for (UploadStore.Upload action : backend.server().uploads().received("/action")) {
            if ("go_evaluate".equals(action.params.get("act"))) {
                return true;
            }
        }
        return false;
    }

    private static String getString(int id, FragmentActivity activity) {
        return activity.getString(id);
    }
}
