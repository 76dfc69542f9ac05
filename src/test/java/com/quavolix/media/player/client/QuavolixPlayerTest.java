/*
 * Drives one player from the player engine through its prepare, play, seek, pause and error paths
 * on Robolectric's media shadow. Each test records the listeners' callbacks in order in the shared
 * events list. The @Before binding and the @After unbinding both use NAME, so each test works on
 * the player bound under that name. Assertions compare the recorded sequence after the main looper
 * has run the queued callbacks.
 */
package com.quavolix.media.player.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.media.player.client.player.QuavolixPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A bound player as the app's video views drive it: source, seek and play asked before prepare. */
@RunWith(RobolectricTestRunner.class)
public class QuavolixPlayerTest {

    private static final String NAME = "player-test";
    /**
     * Each listener appends one entry, such as "seek 5000" or "error 502"; the tests compare the
     * whole list, so the order of entries matters.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private QuavolixPlayer player;

    @Before
    public void bind() {
        OnMain.run(() -> {
            QuavolixPlayerEngine.Instance().init(RuntimeEnvironment.getApplication(), false);
            player = QuavolixPlayerEngine.Instance().bindPlayer(NAME, false);
            // A second bind under the same name must return the instance just bound, not a new
            // player.
            assertSame(player, QuavolixPlayerEngine.Instance().bindPlayer(NAME));
            player.setOnPreparedListener(() -> events.add("prepared"));
            player.setOnStartListener(() -> events.add("start"));
            player.setOnSeekListener(time -> events.add("seek " + time));
            player.setOnErrorListener(code -> events.add("error " + code));
            player.setOnStopListener(() -> events.add("stop"));
        });
    }

    @After
    public void unbind() {
        OnMain.run(() -> QuavolixPlayerEngine.Instance().unbindPlayer(NAME));
    }

    @Test
    public void playsOncePreparedAndThenAppliesThePendingSeek() {
        String path = "/sdcard/clip.mp4";
        // Registers a 60000 ms clip with no preparation delay for this path, so the shadow media
        // player can prepare it and report that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));

        // Asked in the same main-thread turn as prepare, before the looper hands on the answer.
        assertTrue(OnMain.get(() -> {
            player.setPlaySource(path);
            player.seek(5000);
            player.play();
            player.prepare();
            return player.isPreparing();
        }));
        // Running the looper's queue delivers the prepared answer; only then do the queued play
        // and the pending seek take effect, which gives the order asserted below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("prepared", "start", "seek 5000"), events);
        assertTrue(OnMain.get(() -> player.isPlaying()));
        assertEquals(60000, (long) OnMain.get(() -> player.getTotalDuration()));
        assertEquals(5000, (long) OnMain.get(() -> player.getCurrentPos()));

        OnMain.run(() -> player.pause());
        assertTrue(OnMain.get(() -> player.isPaused()));
        assertFalse(OnMain.get(() -> player.isPlaying()));
    }

    @Test
    public void missingSourceIsError502AndAnUnsupportedStreamError504StopsThePlayer() {
        OnMain.run(() -> {
            // An empty source gives error 502 and neither a prepared nor a start event.
            player.setPlaySource("");
            player.prepare();
        });
        assertEquals(Arrays.asList("error 502"), events);
        events.clear();

        String path = "/sdcard/broken.mp4";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // The shadow raises MEDIA_ERROR_UNSUPPORTED 10 ms into playback; idling the looper for 100
        // ms below passes that offset, and the player reports it as error 504 and then stops.
        info.scheduleErrorAtOffset(10, MediaPlayer.MEDIA_ERROR_UNSUPPORTED, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        OnMain.run(() -> {
            player.setPlaySource(path);
            player.play();
            player.prepare();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(Arrays.asList("prepared", "start", "error 504", "stop"), events);
        assertTrue(OnMain.get(() -> player.isStopped()));
        // After the stop the player no longer counts as prepared.
        assertFalse(OnMain.get(() -> player.isPerpared()));
    }
}
