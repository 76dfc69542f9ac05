package com.oblatia.message.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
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
    private static final int USER = 1003;
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The controllers are process statics: this test's application gets its own, as a fresh process would. */
    @Before
    public void signedInWithFreshControllers() throws Exception {
        Constructor<MessageController> constructor = MessageController.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName("com.oblatia.message.MessageController$SingletonHolder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        Field chat = ChatController.class.getDeclaredField("instance");
        chat.setAccessible(true);
        chat.set(null, null);
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserIdAndToken(USER, "token-1003");
    }

    @After
    public void close() {
        OnMain.closeAll(started);
    }

    @Test
    public void floatLayerOpensTheAccountsListWhichListsTheOfficialAccountsChat() throws Exception {
        receive(USER, "sn-acc-1", "9001", "Baby helper", 1, "Your week 20 checklist");
        receive(USER, "sn-acc-2", "2002", "Mia", 0, "See you at the class");
        MessageController controller = MessageController.getInstance();
        OnMain.await(() -> controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(), 201).size() == 2);
        MessageDO official = null;
        for (MessageDO row : controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(), 201)) {
            if (row.isPublicChat() == 1) {
                official = row;
            }
        }
        assertNotNull("the official account's chat is kept as a public chat", official);

        MessageAdapterModel model = new MessageAdapterModel(official);
        OnMain.run(() -> FloatLayerController.getInstance().showDialog(model));
        Intent dialogIntent = OnMain.started(XiuAlertDialogActivity.class);
        assertNotNull(dialogIntent);
        started.add(OnMain.get(() -> Robolectric.buildActivity(XiuAlertDialogActivity.class, dialogIntent).setup()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        OnMain.tap(OnMain.get(() -> dialog.findViewById(com.oblatia.framework.ui.R.id.btnOK)));
        Intent listIntent = OnMain.started(AccountsListActivity.class);
        assertNotNull(listIntent);
        ActivityController<AccountsListActivity> screen =
                OnMain.get(() -> Robolectric.buildActivity(AccountsListActivity.class, listIntent).setup());
        started.add(screen);

        ListView list = OnMain.get(() -> (ListView) screen.get().findViewById(R.id.lv_pull_to_refresh));
        OnMain.await(() -> OnMain.get(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertEquals(1, (int) OnMain.get(() -> list.getAdapter().getCount()));
        View row = OnMain.get(() -> list.getAdapter().getView(0, null, list));
        assertEquals("Baby helper", OnMain.get(() -> ((TextView) row.findViewById(R.id.tvTitle)).getText().toString()));

        OnMain.run(() -> row.performClick());
        Intent chatIntent = OnMain.started(AccountsChatActivity.class);
        assertNotNull(chatIntent);
        assertEquals("9001", chatIntent.getStringExtra("userId"));
        assertEquals("Baby helper", chatIntent.getStringExtra("userName"));
    }

    /** A chat frame as the socket hands it on (PushWrapper gives the socket's intents to SocketProcessor). */
    static void receive(int user, String sn, String from, String name, int userType, String content) throws Exception {
        JSONObject body = new JSONObject().put("content", content).put("media_type", 1).put("from_id", from)
                .put("from_name", name).put("from_avatar", "https://img.chatapp.example/avatar/" + from + ".png")
                .put("user_type", userType)
                .put("session_id", Integer.parseInt(from) < user ? from + "_" + user : user + "_" + from);
        String frame = new JSONObject().put("sn", sn).put("status", 0).put("type", 10).put("from", from)
                .put("to", String.valueOf(user)).put("id", "id-" + sn).put("time", "2026-12-01 10:00:00")
                .put("data", body.toString()).toString();
        Intent intent = new Intent("action_socket_data").putExtra("socket_key", 10);
        Bundle data = new Bundle();
        data.putSerializable("socket_data", new PeerModel(frame, Base64.encodeToString(frame.getBytes(), Base64.NO_WRAP)));
        intent.putExtras(data);
        OnMain.run(() -> new SocketProcessor(RuntimeEnvironment.getApplication(), 10, intent).execute());
    }
}
