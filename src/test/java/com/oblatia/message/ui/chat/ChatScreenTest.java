/*
 * Drives the private chat between the signed-in user 1001 and user 2002 under Robolectric. Screens
 * are opened through ChatActivity.enterDetail, the float layer dialog or the chat's title bar, and
 * each is built from the intent Robolectric recorded, then kept in started for teardown. Setup
 * pauses the choreographer, replaces the MessageController, clears ChatController's instance,
 * signs the user in and marks the privacy terms agreed; teardown closes the screens and logs out.
 * Incoming messages come through OfficialAccountsTest.receive, listed messages are read by sender
 * through contents, and failed ones are found through the visible resend mark.
 */
package com.oblatia.message.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.app.common.dialog_activity.XiuAlertDialogActivity;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.notifycation.FloatLayerController;
import com.oblatia.message.R;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.oblatia.seeyoubaby.ui.HomeActivity;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;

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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The private chat, opened as the float layer and the message center open it: a message the
 * signed-in user sends is listed and kept, and the chat's history shows it when it opens again;
 * the chat's settings put the other user on the block list, which the server keeps. A message the
 * socket hands on is listed in its open chat, and the float layer's dialog for one opens its chat. A
 * message the socket refused is sent again from its resend mark.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * Controllers of the screens a test built; signOut closes them, and the history test closes
     * and clears them itself partway through.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The controllers are process statics: this test's application gets its own, as a fresh process would. */
    @Before
    public void signedInWithFreshControllers() throws Exception {
        // Frames come as the app's clock moves (the APM's frame monitor asks for one every frame).
        ShadowChoreographer.setPaused(true);
        // Swaps in a new MessageController, then clears ChatController's static instance field so
        // nothing of an earlier test's chat controller stays reachable through it.
        fresh("com.oblatia.message.MessageController$SingletonHolder", MessageController.class);
        Field chat = ChatController.class.getDeclaredField("instance");
        chat.setAccessible(true);
        chat.set(null, null);
        // User 1001 is the sender of every message typed in these tests, which is why contents is
        // asked for "1001" after a send.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserIdAndToken(1001, "token-1001");
        // The user has agreed at the start screen; the app's requests wait for that.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    /**
     * Works for any class whose single object sits in a static INSTANCE field of the named holder
     * class and that has a no-argument constructor, private or not; the new object replaces the
     * stored one.
     */
    private static void fresh(String holder, Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName(holder).getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    @After
    public void signOut() throws Exception {
        OnMain.closeAll(started);
        OnMain.run(() -> UserController.getInstance().logout(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void sentMessageIsListedAndShownAgainFromTheHistory() throws Exception {
        ChatActivity screen = open();
        EditText input = OnMain.get(() -> (EditText) screen.findViewById(R.id.editReply));
        OnMain.run(() -> input.setText("Hello from week 20"));
        OnMain.tap(OnMain.get(() -> screen.findViewById(R.id.tvSend)));
        // Sending is not immediate: the wait ends once the adapter holds an item from 1001 with
        // this text, and only then is the input expected to be empty.
        OnMain.await(() -> OnMain.get(() -> contents(screen, "1001").contains("Hello from week 20")));
        assertEquals("", OnMain.get(() -> input.getText().toString()));
        // Closing and clearing here leaves signOut nothing to close, and the chat opened next must
        // get the message from the kept history rather than from this screen's list.
        OnMain.closeAll(started);
        started.clear();

        ChatActivity again = open();
        OnMain.await(() -> OnMain.get(() -> contents(again, "1001").contains("Hello from week 20")));
    }

    /** The socket stand-in reaches no server, so a sent message is marked failed; its mark offers to send it again. */
    @Test
    public void failedMessageIsSentAgainFromItsResendMark() throws Exception {
        ChatActivity screen = open();
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.editReply)).setText("Are we still on for Friday?"));
        OnMain.tap(OnMain.get(() -> screen.findViewById(R.id.tvSend)));
        View[] mark = new View[1];
        // mark is a one-slot array so the lambda can hand the found view out; the wait ends when a
        // resend mark becomes visible.
        OnMain.await(() -> OnMain.get(() -> (mark[0] = failedMark(screen)) != null));

        OnMain.tap(mark[0]);
        // Tapping the mark must show a ConfirmDialog whose text matches the resend_tip string from
        // the screen's own resources.
        Dialog dialog = OnMain.get(ShadowDialog::getLatestDialog);
        assertTrue(dialog instanceof ConfirmDialog);
        assertEquals(screen.getString(R.string.resend_tip),
                OnMain.get(() -> ((TextView) dialog.findViewById(com.oblatia.framework.ui.R.id.tvContent)).getText().toString()));
        OnMain.tap(OnMain.get(() -> dialog.findViewById(com.oblatia.framework.ui.R.id.btnOK)));
        OnMain.passTime(500);
        // Sent again, it is refused again: still listed once, and marked failed.
        OnMain.await(() -> OnMain.get(() -> failedMark(screen) != null));
        // A count of exactly one shows the resend reused the listed message instead of adding a
        // second copy.
        assertEquals(1, Collections.frequency(OnMain.get(() -> contents(screen, "1001")), "Are we still on for Friday?"));
    }

    /** The resend mark of a listed message, when one shows. */
    private static View failedMark(ChatActivity screen) {
        // Only rows currently laid out are scanned, through getChildCount, and the first visible
        // tvError is returned; rows without that view are skipped.
        ListView list = (ListView) ((PullToRefreshListView) screen.findViewById(R.id.pulllistview)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View mark = list.getChildAt(i).findViewById(R.id.tvError);
            if (mark != null && mark.getVisibility() == View.VISIBLE) {
                return mark;
            }
        }
        // null tells the waits that no failed mark is showing yet.
        return null;
    }

    @Test
    public void messageReceivedWhileTheChatIsOpenIsListedThere() throws Exception {
        // The app runs from its start: the launcher's start screen hands on to the home screen.
        OnMain.DoorListener door = new OnMain.DoorListener();
        // The listener is registered before the app starts so events from the start onward reach
        // it, and it is unregistered at the end so it stays out of later tests.
        EventBus.getDefault().register(door);
        started.add(OnMain.startFromLauncher());
        OnMain.await(() -> OnMain.started(HomeActivity.class) != null);

        ChatActivity screen = open();
        // The incoming message goes to 1001 from 2002, the user whose chat was just opened, so
        // contents is asked for "2002".
        OfficialAccountsTest.receive(1001, "sn-in-1", "2002", "Mia", 0, "Are you coming to the class?");
        OnMain.await(() -> OnMain.get(() -> contents(screen, "2002").contains("Are you coming to the class?")));
        // The test also waits until the listener has counted at least one event before
        // unregistering it.
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
    }

    @Test
    public void receivedMessageOpensItsChatFromTheFloatLayer() throws Exception {
        OfficialAccountsTest.receive(1001, "sn-in-2", "2002", "Mia", 0, "Lunch on Sunday?");
        MessageController controller = MessageController.getInstance();
        MessageDO[] chat = new MessageDO[1];
        OnMain.await(() -> {
            // Reads the stored rows of type 201 for the current user; the loop keeps the last row,
            // and the wait ends once there is any.
            for (MessageDO row : controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(), 201)) {
                chat[0] = row;
            }
            return chat[0] != null;
        });

        // The stored row itself, wrapped in a model, drives the dialog, so OK works from what the
        // database kept.
        OnMain.run(() -> FloatLayerController.getInstance().showDialog(new MessageAdapterModel(chat[0])));
        Intent dialog = OnMain.started(XiuAlertDialogActivity.class);
        assertNotNull(dialog);
        started.add(OnMain.get(() -> Robolectric.buildActivity(XiuAlertDialogActivity.class, dialog).setup()));
        OnMain.tap(OnMain.get(() -> ShadowDialog.getLatestDialog().findViewById(com.oblatia.framework.ui.R.id.btnOK)));
        Intent intent = OnMain.started(ChatActivity.class);
        assertNotNull(intent);
        // The chat started by OK must carry the sender, 2002, as its userId extra.
        assertEquals("2002", intent.getStringExtra("userId"));
        ActivityController<ChatActivity> controllerOfChat = OnMain.get(() -> Robolectric.buildActivity(ChatActivity.class, intent).setup());
        started.add(controllerOfChat);
        OnMain.await(() -> OnMain.get(() -> contents(controllerOfChat.get(), "2002").contains("Lunch on Sunday?")));
    }

    @Test
    public void aFloatLayerDialogShownBeforeTheLastOneIsDestroyedStillOpensItsChat() throws Exception {
        OfficialAccountsTest.receive(1001, "sn-in-4", "2002", "Mia", 0, "Swimming on Monday?");
        MessageController controller = MessageController.getInstance();
        MessageDO[] chat = new MessageDO[1];
        OnMain.await(() -> {
            for (MessageDO row : controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(), 201)) {
                chat[0] = row;
            }
            return chat[0] != null;
        });
        MessageAdapterModel model = new MessageAdapterModel(chat[0]);

        OnMain.run(() -> FloatLayerController.getInstance().showDialog(model));
        Intent first = OnMain.started(XiuAlertDialogActivity.class);
        // The first dialog activity is kept as a controller so its destroy can be run by hand
        // after the second dialog has been requested.
        ActivityController<XiuAlertDialogActivity> firstDialog = OnMain.get(() -> Robolectric.buildActivity(XiuAlertDialogActivity.class, first).setup());
        OnMain.tap(OnMain.get(() -> ShadowDialog.getLatestDialog().findViewById(com.oblatia.framework.ui.R.id.btnOK)));
        assertNotNull(OnMain.started(ChatActivity.class));
        // The next dialog is shown while the first one's screen is finishing but not yet destroyed.
        OnMain.run(() -> FloatLayerController.getInstance().showDialog(model));
        Intent second = OnMain.started(XiuAlertDialogActivity.class);
        // Destroying the first dialog's activity between requesting and building the second is the
        // order under test; the second dialog's OK must still start the chat.
        OnMain.run(firstDialog::destroy);
        started.add(OnMain.get(() -> Robolectric.buildActivity(XiuAlertDialogActivity.class, second).setup()));
        OnMain.tap(OnMain.get(() -> ShadowDialog.getLatestDialog().findViewById(com.oblatia.framework.ui.R.id.btnOK)));
        assertNotNull(OnMain.started(ChatActivity.class));
    }

    @Test
    public void chatSettingsBlockTheOtherUserAndTheServerKeepsIt() throws Exception {
        ChatActivity screen = open();
        // The title bar's right image starts the chat settings; openSettings checks that the
        // started intent names 2002 as friendId.
        OnMain.tap(screen.titleBarCommon.getRightImageView());
        ChatSetActivity settings = openSettings();
        SwitchNewButton blocked = OnMain.get(() -> (SwitchNewButton) settings.findViewById(R.id.btnSwitch));
        // The other user starts off the block list.
        assertFalse(OnMain.get(blocked::isChecked));

        OnMain.tap(OnMain.get(() -> settings.findViewById(R.id.rlAddBlackList)));
        // Adding to the block list asks for confirmation first; the switch turns on only after OK,
        // so the wait gives it time.
        OnMain.tap(OnMain.get(() -> ShadowDialog.getLatestDialog().findViewById(com.oblatia.framework.ui.R.id.btnOK)));
        OnMain.await(() -> OnMain.get(blocked::isChecked));

        // Opened again, the settings read the block from the server's answer.
        OnMain.run(() -> ChatSetActivity.enterDetail(screen, "2002", "Mia"));
        ChatSetActivity again = openSettings();
        SwitchNewButton blockedAgain = OnMain.get(() -> (SwitchNewButton) again.findViewById(R.id.btnSwitch));
        // The switch is awaited rather than read at once, since it follows the server's answer.
        OnMain.await(() -> OnMain.get(blockedAgain::isChecked));
    }

    private ChatSetActivity openSettings() {
        Intent intent = OnMain.started(ChatSetActivity.class);
        assertNotNull(intent);
        assertEquals("2002", intent.getStringExtra("friendId"));
        ActivityController<ChatSetActivity> controller = OnMain.get(() -> Robolectric.buildActivity(ChatSetActivity.class, intent).setup());
        started.add(controller);
        return controller.get();
    }

    private ChatActivity open() {
        Context app = RuntimeEnvironment.getApplication();
        // Every chat opened here is with user 2002; enterDetail runs on the main thread, and the
        // intent it starts is built into the screen.
        OnMain.run(() -> ChatActivity.enterDetail(app, "2002", "Mia", 0, null));
        Intent intent = OnMain.started(ChatActivity.class);
        assertNotNull(intent);
        ActivityController<ChatActivity> controller = OnMain.get(() -> Robolectric.buildActivity(ChatActivity.class, intent).setup());
        started.add(controller);
        return controller.get();
    }

    /** The contents of the chat's messages from the given user, as listed. */
    private static List<String> contents(ChatActivity screen, String from) {
        // Items are read from the adapter rather than from child views, so messages outside the
        // laid-out rows count too; items that are not ChatModel are skipped, and a missing adapter
        // gives an empty list.
        ListView list = (ListView) ((PullToRefreshListView) screen.findViewById(R.id.pulllistview)).getRefreshableView();
        List<String> contents = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ChatModel && from.equals(((ChatModel) item).msg_from)) {
                contents.add(((ChatModel) item).content);
            }
        }
        return contents;
    }
}
