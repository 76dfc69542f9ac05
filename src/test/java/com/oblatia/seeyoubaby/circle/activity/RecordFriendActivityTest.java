/*
 * Drives RecordFriendActivity from a plain host activity and checks the list it builds from the
 * backend served by AppServerRule. The host is set up first because the record row's lock starts
 * the screen from an activity that already exists. OnMain.buildStarted then builds the activity
 * that start asked for. The test waits for the adapter to fill, lays the list out so its rows
 * exist as child views, and reads the name on each row. Every controller goes into screens so
 * tearDown can close them.
 */
package com.oblatia.seeyoubaby.circle.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * Who may see a record shown to some relatives only, as a record row's lock opens it
 * (RecordFriendActivity.start): the relatives the backend stand-in lets see record 9001 of baby 501,
 * and no other.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFriendActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // Stores the current privacy policy version as the agreed one, so code comparing the two
        // finds them equal before any screen opens.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    @After
    public void tearDown() {
        OnMain.closeAll(screens);
    }

    @Test
    public void listsOnlyTheRelativesWhoMaySeeTheRecord() throws Exception {
        // Pausing the choreographer holds frame callbacks until the scheduler's clock is advanced,
        // instead of running them as soon as they are posted.
        ShadowChoreographer.setPaused(true);
        // A record row's lock starts it from the screen that shows the row.
        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        screens.add(host);
        OnMain.run(() -> RecordFriendActivity.start(host.get(), 501, 9001));
        ActivityController<RecordFriendActivity> controller = OnMain.buildStarted(RecordFriendActivity.class);
        screens.add(controller);
        RecordFriendActivity screen = controller.get();
        RecyclerView list = OnMain.get(() -> (RecyclerView) screen.findViewById(R.id.followList));
        OnMain.await(() -> list.getAdapter().getItemCount() > 0);
        // Measuring with spec 0 (UNSPECIFIED, size 0) and then laying out at 1080 by 1920 makes
        // the RecyclerView attach row views. Before layout, getChildAt returns null.
        OnMain.run(() -> list.measure(0, 0));
        OnMain.run(() -> list.layout(0, 0, 1080, 1920));
        // The cast picks assertEquals(long, long) over the Object overload for the boxed count.
        assertEquals(2, (int) OnMain.get(() -> list.getAdapter().getItemCount()));
        String first = OnMain.get(() -> ((TextView) list.getChildAt(0).findViewById(R.id.nameText)).getText().toString());
        String second = OnMain.get(() -> ((TextView) list.getChildAt(1).findViewById(R.id.nameText)).getText().toString());
        // Grandma (1003) is not among those the record lets see it (stubs/server/circle/home.json).
        assertEquals("Mom", first);
        assertEquals("Dad", second);
    }
}
