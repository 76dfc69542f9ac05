/*
 * Plays album 802 through the static MusicPlaybackController API and checks the track order each
 * play mode gives. bindPlayer registers media info for tracks 80201 and 80202, creates
 * MusicService and hands its binder to the shadow application, so bindMusicService connects to
 * that instance. The test waits for the bind callback before it touches musicService. Every
 * controller call goes through OnMain, and each track switch is followed by a wait on isPlaying
 * and the title. The @After method unbinds and destroys the service, so a later test binds afresh.
 */
package com.oblatia.pregnancy.plugin.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.oblatia.pregnancy.plugin.service.MusicService;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The plugin's player as its clients reach it (MusicPlaybackController over the bound
 * MusicService, which the host creates): an album of the backend stand-in
 * (stubs/server/ybbhome/music_albums.json, album 802 of two tracks) plays from the chosen track;
 * the next track follows the play mode (list loop wraps, list-once stops at the end); a pause stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class MusicPlaybackControllerTest {

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * Set once bindPlayer returns. It stays null if the test fails before that point, which unbind
     * checks.
     */
    private ServiceController<MusicService> service;

    @After
    public void unbind() {
        // Runs after each test, failed ones included. It unbinds the controller first, then
        // destroys the service if one was built.
        OnMain.run(() -> {
            MusicPlaybackController.unbindMusicService();
            if (service != null) {
                service.destroy();
            }
        });
    }

    /** The app's start, then the player service as Android binds it for the plugin. */
    public static ServiceController<MusicService> bindPlayer() throws Exception {
        // Each track URL gets media info of 60000 ms with no preparation delay, so the shadow
        // MediaPlayer can prepare it at once.
        for (int track = 80201; track <= 80202; track++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.pregnancy.example/music/" + track + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        Application host = RuntimeEnvironment.getApplication();
        // buildService(...).create() runs the service's onCreate on the main thread through
        // OnMain.get.
        ServiceController<MusicService> created = OnMain.get(() -> Robolectric.buildService(MusicService.class).create());
        IBinder binder = OnMain.get(() -> created.get().onBind(new Intent(host, MusicService.class)));
        // From here on, a bindService call for this component name receives the binder returned by
        // onBind above.
        shadowOf(host).setComponentNameAndServiceForBindService(new ComponentName(host, MusicService.class), binder);
        return created;
    }

    @Test
    public void anAlbumPlaysAndItsNextTrackFollowsThePlayMode() throws Exception {
        app.start();
        service = bindPlayer();
        boolean[] ready = new boolean[1];
        // The callback sets ready[0]. A one-element array is used because a lambda can capture
        // only an effectively final local.
        OnMain.run(() -> MusicPlaybackController.bindMusicService(() -> ready[0] = true));
        OnMain.await(() -> ready[0]);

        OnMain.run(() -> {
            try {
                // A checked exception from startPlayback is rethrown unchecked, because a Runnable
                // cannot throw it.
                MusicPlaybackController.musicService.startPlayback(0, 1, 802, 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Waits for playback to start before reading the title, the pending id list and the time
        // parts.
        OnMain.await(MusicPlaybackController::isPlaying);
        assertEquals("Moon boat", OnMain.get(MusicPlaybackController::getCurrentTitle));
        assertEquals("80201,80202", OnMain.get(MusicPlaybackController::getPendingIds));
        // The second part, 01:00, matches the 60000 ms duration registered in bindPlayer.
        assertArrayEquals(new String[] {"00:00", "01:00"}, OnMain.get(MusicPlaybackController::getSplitParts));

        // List loop: the second track, then back to the first.
        OnMain.run(() -> MusicPlaybackController.setPlayMode(2));
        // With mode 2, next moves from Moon boat to Starry night, and a second next wraps back to
        // Moon boat.
        OnMain.run(() -> MusicPlaybackController.switchTrack(MusicPlaybackController.ACTION_NEXT));
        OnMain.await(() -> MusicPlaybackController.isPlaying() && "Starry night".equals(MusicPlaybackController.getCurrentTitle()));
        OnMain.run(() -> MusicPlaybackController.switchTrack(MusicPlaybackController.ACTION_NEXT));
        OnMain.await(() -> MusicPlaybackController.isPlaying() && "Moon boat".equals(MusicPlaybackController.getCurrentTitle()));

        // Play the list once: no track after the last.
        OnMain.run(() -> MusicPlaybackController.setPlayMode(3));
        // In mode 3, next plays on to Starry night, the last track.
        OnMain.run(() -> MusicPlaybackController.switchTrack(MusicPlaybackController.ACTION_NEXT));
        OnMain.await(() -> MusicPlaybackController.isPlaying() && "Starry night".equals(MusicPlaybackController.getCurrentTitle()));
        OnMain.run(() -> MusicPlaybackController.switchTrack(MusicPlaybackController.ACTION_NEXT));
        // There is no condition to wait on when nothing should change, so the test lets 500 ms
        // pass and then checks the title stayed the same.
        OnMain.passTime(500);
        assertEquals("Starry night", OnMain.get(MusicPlaybackController::getCurrentTitle));

        // After the pause, isPlaying is false and the current media id reads -1.
        OnMain.run(MusicPlaybackController::pausePlayback);
        assertFalse(OnMain.get(MusicPlaybackController::isPlaying));
        assertTrue(OnMain.get(() -> MusicPlaybackController.getCurrentMediaId() == -1));
    }
}
