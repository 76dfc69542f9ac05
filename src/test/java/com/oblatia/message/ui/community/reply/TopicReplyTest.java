/*
 * Checks topic replies. Two reply pushes on different topics go through XiaomiProcessor into
 * ReplyMsgCache; then the topicreply route opens ReplyMsgDetailsActivity, which must list only the
 * chosen topic's reply. A quick reply sent through the ICommunityMessage protocol must end with
 * the screen's "reply sent" toast. AppServerRule serves the requests, setup signs in user 1002
 * with a fresh MessageController, and teardown logs out.
 */
package com.oblatia.message.ui.community.reply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.MessageController;
import com.oblatia.message.push.XiaomiProcessor;
import com.oblatia.message.R;
import com.oblatia.message.summer.ICommunityMessage;
import com.oblatia.message.ui.community.reply.cache.ReplyMsgCache;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;

import server.AppServerRule;

/**
 * Topic replies: a reply push that a channel hands on is kept in the community database, and
 * /circles/group/topicreply lists the topic's replies; the screen's quick reply (through the
 * community's "ICommunityMessageFunction") is sent to the server, and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicReplyTest {

    /**
     * Serves the reply's request and the screen's loads while the test runs.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * The controller is a process static: this test's application gets its own, as a fresh process would.
     * The user is signed in, so the stored messages are this user's and no other test lists them.
     */
    @Before
    public void signedInWithFreshController() throws Exception {
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserIdAndToken(1002, "token-1002");
        Constructor<MessageController> constructor = MessageController.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName("com.oblatia.message.MessageController$SingletonHolder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        // The user has agreed at the start screen; the app's requests wait for that.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    @After
    public void signOut() {
        // Logs out on the main thread, so the next test does not start as this test's user.
        OnMain.run(() -> UserController.getInstance().logout(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void replyPushIsListedUnderItsTopic() throws Exception {
        // Replies on two topics: the detail screen for topic 34919162 must show its own reply and
        // not the one on topic 555.
        pushReply(34919162, 960305678, "Mia", "Same here, week 20!");
        pushReply(555, 960305700, "Leo", "Another topic");
        // Waits until both replies are cached per topic, since the processor can store them after
        // execute returns.
        OnMain.await(() -> ReplyMsgCache.getInstance().getListByTopic(555).size() == 1
                && ReplyMsgCache.getInstance().getListByTopic(34919162).size() == 1);

        // The route reads its arguments from Base64 JSON; NO_WRAP keeps line breaks out of the
        // query string.
        String params = Base64.encodeToString("{\"topicid\":34919162}".getBytes(), Base64.NO_WRAP);
        UiInterpreter.getInstance().open("oblatia:///circles/group/topicreply?params=" + params);
        // The route only records a start; the test reads that intent and builds the screen from
        // it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReplyMsgDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ReplyMsgDetailsActivity> screen =
                OnMain.get(() -> Robolectric.buildActivity(ReplyMsgDetailsActivity.class, intent).setup());
        // The finally block closes the screen even when an assertion fails.
        try {
            RecyclerView list = OnMain.get(() -> (RecyclerView) ((com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout)
                    screen.get().findViewById(R.id.replymsgdetails_ptrV)).getRecyclerView());
            // The screen loads the topic's replies off the main thread: waits for them, not just for a first row.
            OnMain.await(() -> OnMain.get(() -> list.getAdapter() != null
                    && ((ReplyMsgDetailsAdapter) list.getAdapter()).getDataCount() > 0 && holder(list) != null));
            // Exactly one of the two cached replies belongs to this topic.
            assertEquals(1, (int) OnMain.get(() -> ((ReplyMsgDetailsAdapter) list.getAdapter()).getDataCount()));
            RecyclerView.ViewHolder row = OnMain.get(() -> holder(list));
            assertEquals("Mia", OnMain.get(() -> ((TextView) row.itemView.findViewById(R.id.reply_msg_details_item_name_tv)).getText().toString()));
            assertEquals("Same here, week 20!", OnMain.get(() -> ((TextView) row.itemView.findViewById(R.id.reply_msg_details_item_content_tv)).getText().toString()));

            // The protocol interpreter supplies the ICommunityMessage implementation; the reply
            // goes to topic 34919162 and to review 960305678, the one pushed above.
            OnMain.run(() -> ProtocolInterpreter.getDefault().create(ICommunityMessage.class)
                    .fastReply2Comment(screen.get(), 34919162, 960305678, "Thanks Mia!", 960305678));
            // The expected text is read from the app's resources, so the check follows the string
            // resource as it stands.
            String sent = screen.get().getString(R.string.message_reply_sent);
            OnMain.await(() -> OnMain.get(() -> sent.equals(latestToast())));
        } finally {
            OnMain.closeAll(Collections.<ActivityController<?>>singletonList(screen));
        }
    }

    /**
     * Reads the latest toast's text from its custom view's tvToast when it has a view, and
     * otherwise asks the shadow for the text.
     */
    private static String latestToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString();
    }

    /**
     * measure(0, 0) is an unspecified spec; layout to a 1080 by 4000 box makes RecyclerView bind
     * its rows, and without that layout pass no holder exists for position 0.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(0);
    }

    /** A reply push as a channel's receiver's intent reaches the message SDK (PushWrapper.onIntentReceived's processor). */
    private static void pushReply(int topicId, int reviewId, String name, String content) throws Exception {
        // Every reply has the same publisher id; only the shown name differs.
        JSONObject publisher = new JSONObject().put("id", 107993166).put("screen_name", name).put("avatar", "");
        // parent_referenced_id repeats the review id, and forum_id matches the circle id used in
        // the community test.
        JSONObject message = new JSONObject().put("type", 1).put("topic_id", topicId).put("review_id", reviewId)
                .put("forum_id", 94).put("content", content).put("referenced_content", "Who else is at week 20?")
                .put("updated_date", "2026-12-01 10:00:00").put("parent_referenced_id", reviewId)
                .put("is_anonymous", 0).put("publisher", publisher);
        // The sn is built from the review id, so each reply push has its own sn.
        String json = new JSONObject().put("type", PeriodConstants.TYPE_TOPIC_REPLY).put("leap_type", 3)
                .put("sn", "sn-" + reviewId).put("message", message).toString();
        PushMsgModel push = new PushMsgModel(json, Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        OnMain.run(() -> new XiaomiProcessor(RuntimeEnvironment.getApplication(), push).execute());
    }
}
