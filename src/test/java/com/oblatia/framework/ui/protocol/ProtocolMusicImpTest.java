package com.oblatia.framework.ui.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.IBinder;
import android.os.Looper;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.framework.ui.audio.controller.MAudioController;
import com.oblatia.framework.ui.audio.player.QuavolixMediaService;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The web page's music bridge: a page's /MAudio/create call, sent through the app's router as the
 * JS bridge sends it, hands its play list to the app's media service, which plays the item the
 * page names, shows the player notification and goes on to the next item of the list when one
 * ends; the page's /MAudio/destroy call stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProtocolMusicImpTest.MediaPlayerWithParams.class)
public class ProtocolMusicImpTest {

    /**
     * The host's media player with the playback parameters (speed) a device's player keeps, which
     * Robolectric's player leaves out (it answers null).
     */
    @Implements(MediaPlayer.class)
    public static class MediaPlayerWithParams extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    private static final String INTRO = "https://audio.example/intro.mp3";
    private static final String LULLABY = "https://audio.example/lullaby.mp3";
    private static final String LIST = "{\"audios\":["
            + "{\"key\":\"k1\",\"id\":\"1\",\"url\":\"" + INTRO + "\",\"title\":\"Intro\"},"
            + "{\"key\":\"k2\",\"id\":\"2\",\"url\":\"" + LULLABY + "\",\"title\":\"Lullaby\"}]}";

    /** The page's audio is already in the player's cache (a file named by the url's hash). */
    private static void cache(Application app, String url, int durationMs) throws Exception {
        File cached = new File(new File(app.getCacheDir(), "audio_cache"), String.valueOf(url.hashCode()));
        assertTrue(cached.getParentFile().isDirectory() || cached.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** A page's call as the app's JS bridge hands it to the router (WebViewJs). */
    private static boolean call(String path, String json) {
        return UiInterpreter.getInstance().open(UriBuilder.buildUri("oblatia", path, json),
                (HashMap<String, Object>) null, new HashMap<String, Object>());
    }

    @Test
    public void aPagesCreateCallPlaysItsListInTheMediaService() throws Exception {
        // The app's frame monitor re-posts a frame on every frame: frames run as the clock moves.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        cache(app, INTRO, 2000);
        cache(app, LULLABY, 60000);

        // As the system does on the app's bindService: the service is created and bound.
        ServiceController<QuavolixMediaService> system =
                OnMain.get(() -> Robolectric.buildService(QuavolixMediaService.class).create());
        QuavolixMediaService service = system.get();
        IBinder binder = OnMain.get(() -> service.onBind(new Intent(app, QuavolixMediaService.class)));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuavolixMediaService.class), binder);

        // The app's router, as FrameworkInit makes it once a process (kept if it is there).
        UiInterpreter.init(app, new ArrayList<>(Collections.singletonList("uiInterpreter.conf")));
        assertTrue(OnMain.get(() -> call("MAudio/create",
                "{\"id\":\"k1\",\"bi_data\":{\"page\":\"lullabies\"},\"data\":" + LIST + "}")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertNotNull("the page's list reached the service", service.getCurrentItem());
        assertEquals("k1", service.getCurrentItem().getKey());
        assertTrue("the named item plays", OnMain.get(service::isPlayerActive));
        assertEquals("the player notification is up", 30, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("the page's info gives the playback speed", 1.0, OnMain.get(() ->
                MAudioController.getInstance().getInfo().optJSONObject("audio_data").optDouble("speed")), 0);

        // When the item ends, the next one of the page's list plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("k2", service.getCurrentItem().getKey());
        assertTrue(OnMain.get(service::isPlayerActive));

        assertTrue(OnMain.get(() -> call("MAudio/destroy", "{}")));
        assertFalse("destroy stops the player", OnMain.get(service::isPlayerActive));
        // The last client is gone: the system unbinds and ends the service.
        OnMain.run(() -> system.unbind().destroy());
    }

    @Test
    public void theServiceUnbindsAgainAfterAPageBindsItAgain() throws Exception {
        ServiceController<QuavolixMediaService> system =
                OnMain.get(() -> Robolectric.buildService(QuavolixMediaService.class).create().bind());
        // The page's client leaves and a later page binds again: the system unbinds the service,
        // then rebinds it, as its onUnbind asked; when that page leaves too, it unbinds again.
        OnMain.run(() -> system.unbind().rebind());
        OnMain.run(() -> system.unbind().destroy());
    }
}
