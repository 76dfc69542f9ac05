package com.oblatia.message.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.message.MessageController;
import com.oblatia.message.notifycation.MessageGlobalNotifycationActivity;
import com.oblatia.message.ui.msg.MessageActivity;
import com.oblatia.seeyoubaby.host.OnMain;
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

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * A private chat's message that the socket hands on while its chat is closed, once the user has
 * been to the message center and left it, posts the chat's notification (the sender as its title,
 * the message as its text), and a tap on it goes through the message module's trampoline to that
 * chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * A signed-in user's fresh process: the message controllers are process statics, and Android
     * creates the manifest's provider that starts the message SDK (Robolectric does not).
     */
    @Before
    public void signedInFreshProcess() throws Exception {
        // Frames come as the app's clock moves (the APM's frame monitor asks for one every frame, and
        // closing a screen lets the main looper idle).
        ShadowChoreographer.setPaused(true);
        Constructor<MessageController> constructor = MessageController.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName("com.oblatia.message.MessageController$SingletonHolder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        Field chat = ChatController.class.getDeclaredField("instance");
        chat.setAccessible(true);
        chat.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            if ("com.oblatia.seeyoubaby.message.provider".equals(info.authority)) {
                Class<? extends ContentProvider> type = Class.forName(info.name).asSubclass(ContentProvider.class);
                OnMain.run(() -> Robolectric.setupContentProvider(type, info.authority));
            }
        }
        UserPreferences.getInstance(app).setUserIdAndToken(1001, "token-1001");
    }

    @After
    public void closeScreens() {
        OnMain.closeAll(started);
        OnMain.run(() -> UserController.getInstance().logout(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void messageWithItsChatClosedPostsANotificationThatOpensTheChat() throws Exception {
        OnMain.DoorListener door = new OnMain.DoorListener();
        EventBus.getDefault().register(door);
        started.add(OnMain.startFromLauncher());
        OnMain.await(() -> OnMain.started(HomeActivity.class) != null);
        // The message center holds back the message notifications while it shows (and from the
        // provider's start on); the user opens it and leaves it.
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///message/home"));
        Intent center = OnMain.started(MessageActivity.class);
        assertNotNull(center);
        OnMain.closeAll(Collections.singletonList(OnMain.get(() -> Robolectric.buildActivity(MessageActivity.class, center).setup())));

        OfficialAccountsTest.receive(1001, "sn-in-5", "2003", "Leo", 0, "See you at the scan");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] posted = new Notification[1];
        OnMain.await(() -> {
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                if ("See you at the scan".equals(String.valueOf(shadowOf(notification).getContentText()))) {
                    posted[0] = notification;
                }
            }
            return posted[0] != null;
        });
        assertEquals("Leo", String.valueOf(shadowOf(posted[0]).getContentTitle()));
        // The dismissal broadcast goes out as the app made it: no holder of the notification can fill in its intent.
        assertTrue(posted[0].deleteIntent.isImmutable());
        Intent tap = shadowOf(posted[0].contentIntent).getSavedIntent();
        started.add(OnMain.get(() -> Robolectric.buildActivity(MessageGlobalNotifycationActivity.class, tap).setup()));
        Intent chat = OnMain.started(ChatActivity.class);
        assertNotNull("the tap opens the sender's chat", chat);
        assertEquals("2003", chat.getStringExtra("userId"));
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
    }
}
