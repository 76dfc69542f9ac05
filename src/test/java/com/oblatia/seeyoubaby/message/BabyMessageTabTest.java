/*
 * Checks the message module from storage to the home screen. BabyMessageController syncs themes
 * into BabyMessageTableHelper's table and lists them as models, and BabyMessageFragment shows that
 * list. DontDisturbSettings keeps mutes per signed-in account, and BabyMessageManager's read marks
 * change the unread counts the server reports. The tables and settings are process-wide
 * singletons, so tests that fill them clear them before or after, and activities are built through
 * OnMain and closed in finally blocks. A local await polls a condition every 50 ms for up to 60 s
 * wherever work finishes off the test thread.
 */
package com.oblatia.seeyoubaby.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pushsdk.socket.SocketManager;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.message.db.BabyMessageDo;
import com.oblatia.seeyoubaby.message.db.BabyMessageTableHelper;
import com.oblatia.seeyoubaby.message.db.BabyNotifyReceiveSwitchTableHelper;
import com.oblatia.seeyoubaby.message.model.BabyMessageModel;
import com.oblatia.seeyoubaby.message.ui.BabyMessageFragment;
import com.oblatia.seeyoubaby.message.ui.manager.BabyMessageManager;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;
import com.oblatia.seeyoubaby.message.ui.notify.DontDisturbSettings;
import com.oblatia.period.base.response.BaseResponse;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.oblatia.seeyoubaby.ui.HomeActivity;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServerRule;

/** The message tab: themes synced from the backend, stored, and listed with their unread counts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyMessageTabTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Before
    public void agreeToThePrivacyPolicy() {
        // The user has agreed at the start screen; the app's requests wait for that.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    /** The application this test started ends with it: the next test's starts afresh. */
    @Test
    public void syncedThemesShowInTheTabNewestFirstWithUnreadCounts() throws Exception {
        // The sync stores the server's three themes; beside them, the app's service hands the
        // newest flash news (stubs/server/shell/news.json), which the tab keeps as its own row.
        BabyMessageController.getInstance().syncMessages();
        // The sync stores its rows asynchronously; four is the three themes plus the news row.
        await(() -> {
            List<BabyMessageDo> rows = BabyMessageTableHelper.getInstance().selectAllMessage();
            return rows != null && rows.size() == 4;
        });
        // listNotifyMessages reads the table back newest first; the news row carries theme id -1.
        List<BabyMessageModel> listed = BabyMessageController.getInstance().listNotifyMessages();
        assertEquals(4, listed.size());
        assertEquals("the news row is stored now, so it is the newest", -1, listed.get(0).getThemeId());
        assertEquals("Sleeping on the left side, explained", listed.get(0).getThemeContent());
        assertEquals(101, listed.get(1).getThemeId());
        // Theme 101 arrives with 2 unread.
        assertEquals(2, listed.get(1).getUnread());

        ActivityController<FragmentActivity> controller = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        try {
            BabyMessageFragment fragment = new BabyMessageFragment();
            // commitNow attaches the fragment at once, so its view exists when recycler() looks
            // for the list.
            OnMain.run(() -> controller.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).commitNow());
            // The adapter fills only after the fragment loads its list, so the count is polled.
            await(() -> OnMain.get(() -> recycler(fragment).getAdapter().getItemCount() == 4));
            OnMain.run(() -> {
                RecyclerView recycler = recycler(fragment);
                // An explicit layout makes the RecyclerView create child views, so getChildAt(1)
                // below is the second listed row, theme 101.
                recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                recycler.layout(0, 0, 1080, 1920);
            });
            View album = OnMain.get(() -> recycler(fragment).getChildAt(1));
            assertEquals("Mia's album", text(album, com.oblatia.seeyoubaby.message.R.id.baby_message_item_titleTV));
            assertEquals("Dad added a note to today's record", text(album, com.oblatia.seeyoubaby.message.R.id.baby_message_item_contentTV));
            // The red badge shows the unread count as text, the same 2 the model holds.
            assertEquals("2", text(album, com.oblatia.seeyoubaby.message.R.id.baby_message_item_redTV));
        } finally {
            OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        }
    }

    @Test
    public void aThemeWithNoPublishTimeIsListedAfterTheDatedOnes() throws Exception {
        BabyMessageTableHelper table = BabyMessageTableHelper.getInstance();
        // Empties the process-wide table so only the three rows below take part.
        table.deleteAllBabyMessage();
        try {
            // 203's publish time is larger than 201's, so it lists first; 202 has an empty time
            // and must come after both.
            table.insertOrUpdateMessages(Arrays.asList(theme(201, "1765500000"), theme(202, ""), theme(203, "1765800000")));
            List<Integer> ids = new ArrayList<>();
            for (BabyMessageModel model : BabyMessageController.getInstance().listNotifyMessages()) {
                ids.add(model.getThemeId());
            }
            assertEquals(Arrays.asList(203, 201, 202), ids);
        } finally {
            // Cleared again so these rows do not reach other tests.
            table.deleteAllBabyMessage();
        }
    }

    @Test
    public void aBabyMutedByOneAccountIsNotMutedForTheNextAccountSignedIn() throws Exception {
        UserPreferences user = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        try {
            // Mutes are kept per signed-in user id: baby 7, muted under 1001, reads as not muted
            // after logout and sign-in as 1002.
            user.setUserIdAndToken(1001, "token-1001");
            // addDnd takes the baby id as a string, while isDndBaby takes it as an int.
            DontDisturbSettings.getInstance().addDnd("7");
            assertTrue(DontDisturbSettings.getInstance().isDndBaby(7));
            UserController.getInstance().logout(RuntimeEnvironment.getApplication());
            user.setUserIdAndToken(1002, "token-1002");
            assertFalse(DontDisturbSettings.getInstance().isDndBaby(7));
        } finally {
            // Logging out in finally keeps these ids from reaching later tests.
            UserController.getInstance().logout(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Builds a row from the JSON the table stores: theme_id, theme_type fixed at 1, and
     * publish_time as given.
     */
    private static BabyMessageDo theme(int id, String publishTime) throws Exception {
        return new BabyMessageDo(new JSONObject().put("theme_id", id).put("theme_type", 1)
                .put("publish_time", publishTime).toString());
    }

    @Test
    public void homeScreensMessageTabShowsTheMessageFragment() throws Exception {
        // The theme and switch tables are process statics: empty, as on a fresh install.
        BabyMessageTableHelper.getInstance().deleteAllBabyMessage();
        // The switch table is emptied by passing it every row it holds.
        BabyNotifyReceiveSwitchTableHelper switches = BabyNotifyReceiveSwitchTableHelper.getInstance();
        switches.removeReceiveSwitch(switches.selectAllReceiveSwitch());
        ActivityController<HomeActivity> controller = OnMain.get(() -> Robolectric.buildActivity(HomeActivity.class).setup());
        try {
            HomeActivity home = controller.get();
            ViewGroup tabs = OnMain.get(() -> (ViewGroup) home.findViewById(com.oblatia.seeyoubaby.R.id.home_tab_bar));
            // TAB_MESSAGE indexes both the tab bar's child and the fragment tag "home_tab_" plus
            // that index.
            OnMain.run(() -> tabs.getChildAt(HomeActivity.TAB_MESSAGE).performClick());
            Fragment tab = OnMain.get(() -> {
                // Pending transactions run first so the tag lookup sees the fragment the click
                // added.
                home.getSupportFragmentManager().executePendingTransactions();
                return home.getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_MESSAGE);
            });
            assertTrue("the message module's protocol hands the tab its fragment", tab instanceof BabyMessageFragment);
            assertTrue("the tab shows it", OnMain.get(() -> tab.isVisible() && tab.getView() != null));
            // A non-empty sn shows the message socket was set up during the app's start.
            assertTrue("the start's socketManagerInit reached the message socket (its client numbers messages)",
                    !SocketManager.getInstance().getSn().isEmpty());
            // Shown, the tab has the module sync the server's themes (and the news row beside them), which it
            // then lists, and load the receive switches.
            OnMain.await(() -> recycler((BabyMessageFragment) tab).getAdapter().getItemCount() == 4);
            // The table holds the same four rows the list shows.
            assertEquals(4, BabyMessageTableHelper.getInstance().selectAllMessage().size());
            // Loading the receive switches finishes later, so the rows for 502 and 101 are polled.
            OnMain.await(() -> switches.selectReceiveSwitch(502) != null && switches.selectReceiveSwitch(101) != null);
        } finally {
            OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
            // Emptied again after HomeActivity closes, leaving the switch table as this test found
            // it.
            switches.removeReceiveSwitch(switches.selectAllReceiveSwitch());
        }
    }

    @Test
    public void readMarksLowerTheUnreadCountTheServerSends() throws Exception {
        // After 101 is marked with 1, the server reports 1 unread for both 101 and 102; marking
        // 102 with 0 brings 102 to 0. Each raw reply is wrapped in BaseResponse and must report
        // success.
        BabyMessageManager manager = new BabyMessageManager();
        assertTrue(new BaseResponse(manager.markMessageRead(101, 1), 0L).success);
        assertEquals(1, unreadOf(manager, 101));
        assertEquals(1, unreadOf(manager, 102));
        assertTrue(new BaseResponse(manager.markMessageRead(102, 0), 0L).success);
        assertEquals(0, unreadOf(manager, 102));
    }

    private static int unreadOf(BabyMessageManager manager, int themeId) throws Exception {
        // Parses the settings reply's data as JSON and scans its list for the theme, failing if
        // the theme is absent.
        BaseResponse response = new BaseResponse(manager.getMessageSettings(), 0L);
        assertTrue(response.success);
        JSONArray list = new JSONObject(response.data).getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("theme_id") == themeId) {
                return list.getJSONObject(i).getInt("unread");
            }
        }
        throw new AssertionError("no theme " + themeId);
    }

    private static RecyclerView recycler(BabyMessageFragment fragment) {
        // The list sits inside a pull-to-refresh frame, and the RecyclerView is taken from that
        // frame.
        View frame = fragment.getView().findViewById(com.oblatia.seeyoubaby.message.R.id.baby_message_rcv);
        return ((com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout) frame).getRecyclerView();
    }

    private static String text(View row, int id) {
        // Reads the text through OnMain, so the caller need not be inside OnMain itself.
        return OnMain.get(() -> ((TextView) row.findViewById(id)).getText().toString());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline of 60000 ms; the loop sleeps the test thread 50 ms between checks,
        // so the awaited work must run elsewhere.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
