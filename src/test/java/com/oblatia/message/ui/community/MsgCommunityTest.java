/*
 * Seeds a circle's community push and its comment push through XiaomiProcessor, waits until the
 * comment's item is stored under the circle, then opens the community list the way its host would,
 * with enterActivity. The list row must name the circle; clicking it must start the detail page
 * for community 94, which lists the single post. AppServerRule serves the app's requests. Setup
 * signs in, installs a fresh MessageController and records the privacy agreement, and teardown
 * closes the screens and logs out.
 */
package com.oblatia.message.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.db.MsgCommunityDetailTableUtil;
import com.oblatia.message.push.XiaomiProcessor;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * The community messages (nothing in the tree opens them; created as their host would, by
 * MsgCommunityActivity.enterActivity): a circle's broadcast push is listed under its publisher, and
 * its row opens the circle's detail page listing the posts its pushes carried.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCommunityTest {

    /**
     * Serves the HTTP requests the screens make while the test runs.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signedInWithFreshController() throws Exception {
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserIdAndToken(1003, "token-1003");
        // Replaces the process-wide controller through its private constructor so stored community
        // data from earlier tests is not reused.
        Constructor<MessageController> constructor = MessageController.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName("com.oblatia.message.MessageController$SingletonHolder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        // Marks the current privacy version as agreed, so the app's requests are not held back
        // waiting on the start screen.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    @After
    public void signOut() {
        OnMain.closeAll(screens);
        // Logs out on the main thread, ending the session this test's setup began.
        OnMain.run(() -> UserController.getInstance().logout(RuntimeEnvironment.getApplication()));
    }

    private static void push(int type, String sn, JSONObject message) throws Exception {
        // Builds a push with the given type and sn and a fixed leap_type, and puts the message
        // object inside it.
        String json = new JSONObject().put("type", type).put("leap_type", 3).put("sn", sn).put("message", message).toString();
        PushMsgModel push = new PushMsgModel(json, Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        // The model carries the JSON and a one-line Base64 copy, as a channel's receiver would
        // hand it on.
        OnMain.run(() -> new XiaomiProcessor(RuntimeEnvironment.getApplication(), push).execute());
    }

    private static JSONObject publisher() throws Exception {
        // Both pushes use this same publisher, so both attach to circle 94, the id the detail page
        // later receives.
        return new JSONObject().put("id", 94).put("screen_name", "Week 20 circle").put("avatar", "");
    }

    @Test
    public void aCirclesBroadcastIsListedAndItsRowOpensTheCirclesPosts() throws Exception {
        // Pauses Robolectric's choreographer so frame callbacks do not run on their own while the
        // test drives the screens.
        ShadowChoreographer.setPaused(true);
        push(PeriodConstants.TYPE_COMMUNITY, "sn-c1", new JSONObject().put("publisher", publisher())
                .put("content", "New this week in the circle").put("updated_date", "2026-12-01 10:00:00"));
        // The comment push carries exactly one item, which becomes the single post the detail page
        // must list.
        JSONArray items = new JSONArray().put(new JSONObject().put("id", "7001").put("title", "Sleeping on the left side")
                .put("icon", "").put("uri", "oblatia:///circles/group/topic?params=e30="));
        push(PeriodConstants.TYPE_COMMUNITY_COMMENT, "sn-c2", new JSONObject().put("publisher", publisher())
                .put("items", items).put("updated_date", "2026-12-01 10:05:00"));
        long user = MessageController.getInstance().getUserIdOrVirtual();
        // Waits until that one item is stored for this user under community 94, since processing
        // can finish later.
        OnMain.await(() -> MsgCommunityDetailTableUtil.getInstance().selectAllData(user, 94).size() == 1);

        OnMain.run(() -> MsgCommunityActivity.enterActivity(RuntimeEnvironment.getApplication(), "Circle broadcasts"));
        // enterActivity only recorded a start; buildStarted builds the activity from that intent.
        ActivityController<MsgCommunityActivity> list = OnMain.buildStarted(MsgCommunityActivity.class);
        screens.add(list);
        MsgCommunityActivity page = list.get();
        ListView rows = (ListView) page.findViewById(R.id.msg_community_listv);
        OnMain.await(() -> page.adapter.getCount() == 1);
        assertEquals("Circle broadcasts", OnMain.get(() -> page.titleBarCommon.getTitleView().getText().toString()));
        // The text may sit anywhere in the row's view tree, so shows searches the whole tree.
        assertTrue("the row names its circle", OnMain.get(() -> shows(rows.getAdapter().getView(0, null, rows), "Week 20 circle")));

        // Calls the adapter's click handler for position 0 directly instead of tapping a view.
        OnMain.run(() -> page.adapter.onItemClick(0));
        ActivityController<MsgCommunityDetailActivity> detail = OnMain.buildStarted(MsgCommunityDetailActivity.class);
        screens.add(detail);
        MsgCommunityDetailActivity circle = detail.get();
        assertEquals(94, circle.communityId);
        PtrRecyclerViewFrameLayout posts = (PtrRecyclerViewFrameLayout) circle.findViewById(R.id.msg_community_detail_ptrV);
        // The detail list loads asynchronously; one post matches the single item the comment push
        // carried.
        OnMain.await(() -> ((com.quavolix.pullrefresh.FooterListAdapter<?, ?>) posts.getRecyclerView().getAdapter()).getDataCount() == 1);
    }

    /**
     * Depth-first search: true at the first TextView whose text equals the string. A view that is
     * neither a TextView nor a ViewGroup counts as no match, and contentEquals compares the
     * CharSequence without converting it to a String.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
