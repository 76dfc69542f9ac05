package com.oblatia.message.push;

import static org.junit.Assert.assertNotNull;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.util.Base64;

import com.oblatia.message.MessageController;
import com.oblatia.message.ui.msg.MessageActivity;
import com.oblatia.pushsdk.jpush.HuaweiActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.message.notification.MessageNotificationActivity;
import com.oblatia.seeyoubaby.ui.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A push tapped on the Huawei channel's notification while the app is not running: the channel's
 * trampoline hands it to the message SDK, the start screen opens, and once the start has handed on
 * to the home screen the screen the message names opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiNotificationTapTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** A fresh message controller, and the manifest's provider that starts the message SDK, as a new process has. */
    @Before
    public void messageSdkStarted() throws Exception {
        Constructor<MessageController> constructor = MessageController.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName("com.oblatia.message.MessageController$SingletonHolder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            if ("com.oblatia.seeyoubaby.message.provider".equals(info.authority)) {
                Class<? extends ContentProvider> type = Class.forName(info.name).asSubclass(ContentProvider.class);
                OnMain.run(() -> Robolectric.setupContentProvider(type, info.authority));
            }
        }
    }

    @After
    public void closeScreens() {
        OnMain.closeAll(started);
    }

    @Test
    public void tapOnAColdStartOpensTheMessagesScreenAfterTheStart() throws Exception {
        JSONObject message = new JSONObject().put("push_title", "Grandma commented").put("uri", "oblatia:///message/home");
        String push = new JSONObject().put("leap_type", 2).put("type", 1).put("sn", "sn-79").put("message", message).toString();
        String data = new JSONObject().put("msg_id", 79).put("n_title", "Grandma commented").put("n_content", "So cute!")
                .put("n_extras", new JSONObject().put("payload", Base64.encodeToString(push.getBytes(), Base64.NO_WRAP))).toString();
        started.add(OnMain.get(() -> Robolectric.buildActivity(HuaweiActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(data))).setup()));

        // Nothing of the app runs yet: the start screen opens first, as the launcher would open it.
        OnMain.await(() -> OnMain.started(com.oblatia.seeyoubaby.ui.WelcomeActivity.class) != null);
        started.add(OnMain.startFromLauncher());
        Intent[] home = new Intent[1];
        OnMain.await(() -> (home[0] = OnMain.started(HomeActivity.class)) != null);
        started.add(OnMain.get(() -> Robolectric.buildActivity(HomeActivity.class, home[0]).setup()));

        Intent tap = OnMain.started(MessageNotificationActivity.class);
        assertNotNull("the home screen opens the message's screen that waited", tap);
        started.add(OnMain.get(() -> Robolectric.buildActivity(MessageNotificationActivity.class, tap).setup()));
        assertNotNull(OnMain.started(MessageActivity.class));
    }
}
