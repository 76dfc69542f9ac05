/*
 * Drives the official-accounts flow under Robolectric. Each test feeds chat frames through the
 * socket processor with receive and polls the message store until the rows land. It then builds
 * every list, dialog and chat activity itself from the intent the app recorded, and taps their
 * views through OnMain. Setup installs a new MessageController, clears ChatController's static
 * instance and signs in as USER. Teardown closes every activity kept in started and deletes the
 * user's type-201 rows, because the database outlives a single test.
 */
package com.oblatia.message.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.dialog_activity.XiuAlertDialogActivity;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.notifycation.FloatLayerController;
import com.oblatia.message.push.SocketProcessor;
import com.oblatia.pushsdk.model.PeerModel;
import com.oblatia.seeyoubaby.host.OnMain;
import com.velmefen.seeyou.account.storage.UserPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Official accounts: chats that the socket hands on are kept, an official account's marked as a
 * public chat; the float layer opens the accounts' list for one, which lists the official
 * accounts' chats only, and a tap on a row opens that account's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialAccountsTest {
    /**
     * The signed-in id written in setup and also the "to" field and session-id half of every frame
     * that receive builds, so stored chats belong to this user.
     */
    private static final int USER = 1003;
    /**
     * Every ActivityController a test builds is added here so close can shut them all, even when
     * an assertion stopped the test halfway.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The controllers are process statics: this test's application gets its own, as a fresh process would. */
    @Before
    public void signedInWithFreshControllers() throws Exception {
        // Builds a new MessageController through its private constructor and writes it into the
        // holder's INSTANCE field, so getInstance hands this test an object with no state from
        // earlier tests.
        Constructor<MessageController> constructor = MessageController.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName("com.oblatia.message.MessageController$SingletonHolder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        // Nulls ChatController's static instance so that a ChatController kept from an earlier
        // test is not reused here.
        Field chat = ChatController.class.getDeclaredField("instance");
        chat.setAccessible(true);
        chat.set(null, null);
        // Signs in before any frame is processed, so the chats the tests store and query are keyed
        // to this user.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserIdAndToken(USER, "token-1003");
        // Agreed at the start screen: the taps' statistics requests go out instead of waiting on workers a later test needs.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putInt("agree_version", 1).commit();
    }

    @After
    public void close() {
        // Runs after failed tests too, so activities a broken assertion left open are still closed
        // before the store is cleaned.
        OnMain.closeAll(started);
        // The message database stays open for the JVM: the next test starts without this one's chats.
        MessageController.getInstance().getDbManager().deleteMessageByType(201, MessageController.getInstance().getUserIdOrVirtual());
    }

    @Test
    public void floatLayerOpensTheAccountsListWhichListsTheOfficialAccountsChat() throws Exception {
        // Two senders, one with user_type 1 and one with 0: the store ends up with two chats, yet
        // the accounts list below must show exactly one row.
        receive(USER, "sn-acc-1", "9001", "Baby helper", 1, "Your week 20 checklist");
        receive(USER, "sn-acc-2", "2002", "Mia", 0, "See you at the class");
        MessageController controller = MessageController.getInstance();
        // Processing can finish off the main thread, so the test polls until both rows exist
        // rather than reading the store once.
        OnMain.await(() -> controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(), 201).size() == 2);
        // Keeps the row flagged as a public chat; if no row has the flag, official stays null and
        // the assertion below fails with its message.
        MessageDO official = null;
        for (MessageDO row : controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(), 201)) {
            if (row.isPublicChat() == 1) {
                official = row;
            }
        }
        assertNotNull("the official account's chat is kept as a public chat", official);

        // Showing the float layer for the official chat records a start of the dialog activity;
        // Robolectric does not launch it, so the test builds it from that intent.
        MessageAdapterModel model = new MessageAdapterModel(official);
        OnMain.run(() -> FloatLayerController.getInstance().showDialog(model));
        Intent dialogIntent = OnMain.started(XiuAlertDialogActivity.class);
        assertNotNull(dialogIntent);
        started.add(OnMain.get(() -> Robolectric.buildActivity(XiuAlertDialogActivity.class, dialogIntent).setup()));
        // The dialog activity's setup shows a Dialog, and the latest one is taken to be it; its OK
        // button is what starts the accounts list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        OnMain.tap(OnMain.get(() -> dialog.findViewById(com.oblatia.framework.ui.R.id.btnOK)));
        Intent listIntent = OnMain.started(AccountsListActivity.class);
        assertNotNull(listIntent);
        ActivityController<AccountsListActivity> screen =
                OnMain.get(() -> Robolectric.buildActivity(AccountsListActivity.class, listIntent).setup());
        started.add(screen);

        ListView list = OnMain.get(() -> (ListView) screen.get().findViewById(R.id.lv_pull_to_refresh));
        // The adapter fills in asynchronously, so the test waits for rows before counting; reading
        // at once could see zero.
        OnMain.await(() -> OnMain.get(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // One row although two chats are stored: the list holds the official account's chat and
        // not the one sent with user_type 0.
        assertEquals(1, (int) OnMain.get(() -> list.getAdapter().getCount()));
        // A row inflated with no convertView carries the click wiring the test taps on; the title
        // must be the sender's from_name.
        View row = OnMain.get(() -> list.getAdapter().getView(0, null, list));
        assertEquals("Baby helper", OnMain.get(() -> ((TextView) row.findViewById(R.id.tvTitle)).getText().toString()));

        OnMain.tap(row);
        Intent chatIntent = OnMain.started(AccountsChatActivity.class);
        assertNotNull(chatIntent);
        // The chat intent carries the sender's from_id and from_name exactly as receive put them
        // in the frame.
        assertEquals("9001", chatIntent.getStringExtra("userId"));
        assertEquals("Baby helper", chatIntent.getStringExtra("userName"));

        // The chat's title-bar button (woven, through AccountsChatClickClosure) opens the chat settings.
        ActivityController<AccountsChatActivity> chat =
                OnMain.get(() -> Robolectric.buildActivity(AccountsChatActivity.class, chatIntent).setup());
        started.add(chat);
        // The title bar's right image view is the button that opens the chat settings for this
        // sender.
        OnMain.tap(chat.get().titleBarCommon.getRightImageView());
        Intent settings = OnMain.started(ChatSetActivity.class);
        assertNotNull(settings);
        // Settings receive the same sender id, under the key friendId.
        assertEquals("9001", settings.getStringExtra("friendId"));
    }

    /** The list's edit bar (its buttons woven, through AccountsListClick{1,4,5,6}Closure): edit, select all, mark read, delete. */
    @Test
    public void editBarMarksTheSelectedAccountsChatsReadAndDeletesThem() throws Exception {
        // A single frame gives one official chat whose updates count must go from 1 to 0 when
        // marked read.
        receive(USER, "sn-acc-3", "9001", "Baby helper", 1, "Your week 21 checklist");
        MessageController controller = MessageController.getInstance();
        OnMain.await(() -> controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(), 201).size() == 1);
        // Checked before the screen opens, so the drop to 0 later can only come from the mark-read
        // button.
        assertEquals(1, controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(), 201).get(0).getUpdates());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountsListActivity.class);
        ActivityController<AccountsListActivity> screen =
                OnMain.get(() -> Robolectric.buildActivity(AccountsListActivity.class, intent).setup());
        started.add(screen);
        ListView list = OnMain.get(() -> (ListView) screen.get().findViewById(R.id.lv_pull_to_refresh));
        OnMain.await(() -> OnMain.get(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        View bottomBar = screen.get().findViewById(R.id.ll_bottom_action_bar);

        // The title bar's right text view switches the list into edit mode, which shows the bottom
        // action bar.
        OnMain.tap(screen.get().titleBarCommon.getRightTextView());
        assertEquals(View.VISIBLE, (int) OnMain.get(bottomBar::getVisibility));
        OnMain.tap(screen.get().findViewById(R.id.tv_select_all));
        // Select all sets the selection flag on the model behind each row; with one row, item 0 is
        // enough to check.
        assertTrue(OnMain.get(() -> ((MessageAdapterModel) list.getAdapter().getItem(0)).isSelect()));
        // Mark read writes the store in the background: the test waits for the count to reach 0
        // and then for edit mode to end and hide the bar.
        OnMain.tap(screen.get().findViewById(R.id.tvClearUnread));
        OnMain.await(() -> controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(), 201).get(0)
                .getUpdates() == 0);
        OnMain.await(() -> OnMain.get(() -> bottomBar.getVisibility() == View.GONE));

        // Edit again, select all, delete, OK: the chat is gone from the store and the list.
        OnMain.tap(screen.get().titleBarCommon.getRightTextView());
        OnMain.tap(screen.get().findViewById(R.id.tv_select_all));
        OnMain.tap(screen.get().findViewById(R.id.tvDelete));
        // Delete only asks first; nothing leaves the store until OK in this confirmation dialog is
        // tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        OnMain.tap(OnMain.get(() -> confirm.findViewById(com.oblatia.framework.ui.R.id.btnOK)));
        // The store is checked first and the adapter after, because the list refreshes from the
        // store once the delete is done.
        OnMain.await(() -> controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(), 201).isEmpty());
        OnMain.await(() -> OnMain.get(() -> list.getAdapter().getCount() == 0));
    }

    /** A tap on the loading view loads the list again; a tap on a row of the reloaded list still opens its chat. */
    @Test
    public void aRowOfTheListLoadedAgainStillOpensItsChat() throws Exception {
        // Each test uses its own sn for its frame.
        receive(USER, "sn-acc-4", "9001", "Baby helper", 1, "Your week 22 checklist");
        MessageController controller = MessageController.getInstance();
        OnMain.await(() -> controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(), 201).size() == 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountsListActivity.class);
        ActivityController<AccountsListActivity> screen =
                OnMain.get(() -> Robolectric.buildActivity(AccountsListActivity.class, intent).setup());
        started.add(screen);
        ListView list = OnMain.get(() -> (ListView) screen.get().findViewById(R.id.lv_pull_to_refresh));
        OnMain.await(() -> OnMain.get(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));

        // Tapping the loading view makes the screen load its list again.
        OnMain.tap(screen.get().findViewById(R.id.loadingView));
        OnMain.await(() -> OnMain.get(() -> list.getAdapter().getCount() == 1));
        // The row is taken from the adapter after the reload, so the tap reaches a row built from
        // the reloaded data.
        View row = OnMain.get(() -> list.getAdapter().getView(0, null, list));
        OnMain.tap(row);
        Intent chatIntent = OnMain.started(AccountsChatActivity.class);
        assertNotNull(chatIntent);
        assertEquals("9001", chatIntent.getStringExtra("userId"));
    }

    /** A chat frame as the socket hands it on (PushWrapper gives the socket's intents to SocketProcessor). */
    static void receive(int user, String sn, String from, String name, int userType, String content) throws Exception {
        // session_id puts the smaller id first: from 9001 to user 1003 gives "1003_9001", and a
        // sender 900 would give "900_1003". A from that is not numeric makes parseInt throw.
        JSONObject body = new JSONObject().put("content", content).put("media_type", 1).put("from_id", from)
                .put("from_name", name).put("from_avatar", "https://img.chatapp.example/avatar/" + from + ".png")
                .put("user_type", userType)
                .put("session_id", Integer.parseInt(from) < user ? from + "_" + user : user + "_" + from);
        // The chat body travels as a string inside the frame's data field, and the frame id is
        // derived from sn.
        String frame = new JSONObject().put("sn", sn).put("status", 0).put("type", 10).put("from", from)
                .put("to", String.valueOf(user)).put("id", "id-" + sn).put("time", "2026-12-01 10:00:00")
                .put("data", body.toString()).toString();
        // The intent carries the same action and socket_key extra the processor is constructed
        // with below.
        Intent intent = new Intent("action_socket_data").putExtra("socket_key", 10);
        Bundle data = new Bundle();
        // PeerModel carries the raw frame together with a Base64 copy; NO_WRAP keeps the copy on
        // one line.
        data.putSerializable("socket_data", new PeerModel(frame, Base64.encodeToString(frame.getBytes(), Base64.NO_WRAP)));
        intent.putExtras(data);
        // Processing starts on the main thread; callers then poll the store, because the rows can
        // land later.
        OnMain.run(() -> new SocketProcessor(RuntimeEnvironment.getApplication(), 10, intent).execute());
    }
}
