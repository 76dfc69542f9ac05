package com.quavolix.news.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.news.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The audio page's web calls (the route table's /news/audio/play, /pause, /complete): after the
 * start, a play shows the audio's notification with its title, a pause of another item leaves it
 * playing, its own pause shows it paused, and its end takes the notification away.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsAudioProtocolTest {

    private static final int NOTIFICATION_ID = 9001;

    /** The start's door fetch; the test waits for it, so no request the start began outlives the test. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theAudiosNotificationFollowsItsPlayPauseAndEnd() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.await(() -> UiInterpreter.getInstance() != null);

        call("play", "{\"news_id\":5106,\"title\":\"孕期晚安故事\"}");
        AudioNotificationController audio = AudioNotificationController.getInstance();
        ShadowNotificationManager notifications = shadowOf(audio.getNotificationManager());
        Notification shown = notifications.getNotification(NOTIFICATION_ID);
        assertNotNull(shown);
        View content = OnMain.get(() -> shown.contentView.apply(RuntimeEnvironment.getApplication(),
                new FrameLayout(RuntimeEnvironment.getApplication())));
        assertEquals("孕期晚安故事", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(audio.isPlaying());
        assertEquals(5106, audio.getCurrentAudioId());

        call("pause", "{\"news_id\":5107}");
        assertTrue("another item's pause leaves this one playing", audio.isPlaying());
        call("pause", "{\"news_id\":5106}");
        assertFalse(audio.isPlaying());
        assertNotNull(notifications.getNotification(NOTIFICATION_ID));

        call("complete", "{\"news_id\":5106}");
        assertNull(notifications.getNotification(NOTIFICATION_ID));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** The audio page's web call /news/audio/{action} with its params, as the router opens it. */
    private static void call(String action, String json) throws InterruptedException {
        String params = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The router answers false until the start's inits have built its tables.
        OnMain.await(() -> UiInterpreter.getInstance().open("oblatia:///news/audio/" + action + "?params=" + params));
    }
}
