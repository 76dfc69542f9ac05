package com.oblatia.seeyoubaby.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.dialog_activity.XiuAlertDialogActivity;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.ui.msg.MessageActivity;
import com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowActivity;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.pushsdk.PushChannelType;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.callback.PushDispatcher;
import com.oblatia.pushsdk.client.PushClientTypeStore;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.message.notification.MessageNotificationActivity;
import com.oblatia.seeyoubaby.ui.HomeActivity;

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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The push start: the manifest's BabyMessageContentProvider starts the message SDK and the app's
 * init sets up its notifications; with the app started from the launcher, a push message that a channel's receiver gets (here JPush's, as
 * its SDK's broadcast delivers it) becomes the app's notification, and a tap on it goes through
 * the trampoline to the screen the message names; a dismissed one is cancelled by the app's receiver; one asking
 * for a popup while the app is in front shows the float layer's dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PushStartTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * The message module's controller and helper are process statics that an earlier test's
     * application may have set up (or replaced): this test's application gets its own, as a fresh
     * process would, and runs the start's notification step (BabyApplicationInit) with them. So does
     * the push SDK's manager, on a first install (when it asks the server for its channel).
     */
    @Before
    public void freshMessageModule() throws Exception {
        fresh("com.oblatia.message.MessageController$SingletonHolder", MessageController.class);
        fresh("com.oblatia.seeyoubaby.message.BabyMessageHelper$InstanceHolder", BabyMessageHelper.class);
        Field pushManager = PushManager.class.getDeclaredField("instance");
        pushManager.setAccessible(true);
        // The old manager's receiver of the pushes' local broadcasts ends with its process: left registered on the
        // process-wide LocalBroadcastManager, it would hand each push on a second time beside the new manager's.
        if (pushManager.get(null) != null) {
            Field receiver = PushManager.class.getDeclaredField("messageReceiver");
            receiver.setAccessible(true);
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                    .unregisterReceiver((BroadcastReceiver) receiver.get(pushManager.get(null)));
        }
        pushManager.set(null, null);
        new PushClientTypeStore(RuntimeEnvironment.getApplication()).setFirstInstall(true);
        ModuleManager.getMessage().initNotification();
        Context app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers as the process starts; Robolectric does not,
        // so the test creates the one the manifest names for the message SDK.
        ProviderInfo provider = null;
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            if ("com.oblatia.seeyoubaby.message.provider".equals(info.authority)) {
                provider = info;
            }
        }
        assertNotNull("the manifest names the message SDK's provider", provider);
        String name = provider.name;
        String authority = provider.authority;
        OnMain.run(() -> Robolectric.setupContentProvider(classOf(name), authority));
    }

    private static void fresh(String holder, Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName(holder).getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    @After
    public void closeScreens() throws Exception {
        OnMain.closeAll(started);
    }

    @Test
    public void pushMessageBecomesANotificationWhoseTapOpensItsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The app runs from its start: the launcher's start screen hands on to the home screen.
        OnMain.DoorListener door = new OnMain.DoorListener();
        EventBus.getDefault().register(door);
        started.add(OnMain.startFromLauncher());
        Intent[] home = new Intent[1];
        OnMain.await(() -> (home[0] = OnMain.started(HomeActivity.class)) != null);
        started.add(OnMain.get(() -> Robolectric.buildActivity(HomeActivity.class, home[0]).setup()));
        // The push SDK has started the channel the server gives (its JPush side is set up), and keeps
        // it: a failed ask would leave it marked as a first install, to ask again.
        PushClientTypeStore channel = new PushClientTypeStore(app);
        OnMain.await(() -> PushDispatcher.getInstance().getJPushProxy() != null);
        assertFalse(channel.isFirstInstall());
        assertEquals(PushChannelType.JPUSH, channel.getClientType());

        JSONObject theme = new JSONObject().put("theme_id", 301).put("theme_type", 1).put("msg_id", "77");
        JSONObject message = new JSONObject().put("push_title", "Grandma commented").put("push_content", "So cute!")
                .put("uri", "oblatia:///message/home")
                .put("theme_msg", Base64.encodeToString(theme.toString().getBytes(), Base64.NO_WRAP));
        String push = new JSONObject().put("leap_type", 2).put("type", 1).put("sn", "sn-77").put("message", message).toString();
        deliver(push);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        OnMain.await(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getNotification(301);
        assertNotNull("the notification is posted under the message's theme id", notification);
        assertEquals("Grandma commented", shadowOf(notification).getContentTitle().toString());
        assertEquals("So cute!", shadowOf(notification).getContentText().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageNotificationActivity.class.getName(), tap.getComponent().getClassName());
        started.add(OnMain.get(() -> Robolectric.buildActivity(MessageNotificationActivity.class, tap).setup()));
        assertNotNull("the trampoline opens the screen the message names", OnMain.started(MessageActivity.class));
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
    }

    @Test
    public void dismissedNotificationIsCancelledThroughTheAppsReceiver() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject theme = new JSONObject().put("theme_id", 302).put("theme_type", 1).put("msg_id", "78");
        JSONObject message = new JSONObject().put("push_title", "Grandpa liked a photo").put("uri", "oblatia:///message/home")
                .put("theme_msg", Base64.encodeToString(theme.toString().getBytes(), Base64.NO_WRAP));
        deliver(new JSONObject().put("leap_type", 2).put("type", 1).put("sn", "sn-78").put("message", message).toString());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        OnMain.await(() -> shadowOf(manager).getNotification(302) != null);
        Notification notification = shadowOf(manager).getNotification(302);
        // Swiping it away fires its delete broadcast, which BabyNotificationReceiver turns into a cancel of that id.
        OnMain.run(() -> {
            try {
                notification.deleteIntent.send();
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError(e);
            }
        });
        OnMain.await(() -> shadowOf(manager).getNotification(302) == null);
    }

    /**
     * With the app in front, a push that asks for a popup (a follow update here) is kept and shown as the float
     * layer's dialog with its text (XiaomiProcessor.shouldPopup); OK opens the screen of its type, which lists it.
     */
    @Test
    public void popupPushInFrontShowsTheFloatLayersDialogWhoseOkOpensItsScreen() throws Exception {
        OnMain.DoorListener door = new OnMain.DoorListener();
        EventBus.getDefault().register(door);
        started.add(OnMain.startFromLauncher());
        Intent[] home = new Intent[1];
        OnMain.await(() -> (home[0] = OnMain.started(HomeActivity.class)) != null);
        started.add(OnMain.get(() -> Robolectric.buildActivity(HomeActivity.class, home[0]).setup()));
        OnMain.await(() -> PushDispatcher.getInstance().getJPushProxy() != null);
        MessageController controller = MessageController.getInstance();
        int user = controller.getUserIdOrVirtual();
        try {
            JSONObject fans = new JSONObject().put("user_id", 3004).put("screen_name", "Ann's dad").put("fansnum", 7)
                    .put("isfollow", 0).put("update_time", "2026-12-01 10:00:00");
            JSONObject message = new JSONObject().put("popup", true).put("content", "Ann's dad follows you")
                    .put("fans", fans).put("update_time", "2026-12-01 10:00:00");
            deliver(new JSONObject().put("leap_type", 1).put("type", PeriodConstants.TYPE_DYNAMIC_FOLLOW)
                    .put("sn", "sn-79").put("message", message).toString());

            Intent[] dialogIntent = new Intent[1];
            OnMain.await(() -> (dialogIntent[0] = OnMain.started(XiuAlertDialogActivity.class)) != null);
            started.add(OnMain.get(() -> Robolectric.buildActivity(XiuAlertDialogActivity.class, dialogIntent[0]).setup()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Ann's dad follows you", OnMain.get(() ->
                    ((TextView) dialog.findViewById(com.oblatia.framework.ui.R.id.tvContent)).getText().toString()));
            OnMain.await(() -> controller.getDbManager().getMessageBySn("sn-79") != null);

            OnMain.tap(OnMain.get(() -> dialog.findViewById(com.oblatia.framework.ui.R.id.btnOK)));
            Intent[] screen = new Intent[1];
            OnMain.await(() -> (screen[0] = OnMain.started(DynamicFollowActivity.class)) != null);
            ActivityController<DynamicFollowActivity> follow = OnMain.get(() -> Robolectric.buildActivity(DynamicFollowActivity.class, screen[0]).setup());
            started.add(follow);
            ListView list = OnMain.get(() -> (ListView) follow.get().findViewById(com.oblatia.message.R.id.pulllistview));
            OnMain.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            View row = OnMain.get(() -> list.getAdapter().getView(0, null, list));
            assertEquals("Ann's dad", OnMain.get(() -> ((TextView) row.findViewById(com.oblatia.message.R.id.tvName)).getText().toString()));
            // The one broadcast is kept once, though the receiver hands it on both as an intent and to the callback.
            int kept = 0;
            for (MessageDO stored : controller.getDbManager().getMessageListByType(user, PeriodConstants.TYPE_DYNAMIC_FOLLOW)) {
                kept += "sn-79".equals(stored.getSn()) ? 1 : 0;
            }
            assertEquals(1, kept);
            OnMain.await(() -> door.events.get() > 0);
        } finally {
            EventBus.getDefault().unregister(door);
            // The message database stays open for the process; a fresh process would not hold this message.
            controller.getDbManager().deleteMessageByType(PeriodConstants.TYPE_DYNAMIC_FOLLOW, user);
        }
    }

    /** Delivers a push as the JPush SDK's broadcast does to the manifest's JPushReceiver. */
    private static void deliver(String push) {
        Context app = RuntimeEnvironment.getApplication();
        Intent received = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", Base64.encodeToString(push.getBytes(), Base64.NO_WRAP))
                .putExtra("cn.jpush.android.MSG_ID", "77");
        OnMain.run(() -> app.sendBroadcast(received));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends ContentProvider> classOf(String name) {
        try {
            return (Class<? extends ContentProvider>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
