package com.oblatia.pregnancy.ybbhome.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.music.MusicService;
import com.oblatia.pregnancy.music.PlayDetailActivity;
import com.oblatia.pregnancy.music.PlayListDialog;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.widget.TopIconAlertDialog;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import server.AppServerRule;

/**
 * The music list as the assistant's rows open it (MusicPlayerActivity.enterActivity with an album
 * and its content type): after the app's start it shows the column the backend stand-in holds
 * (stubs/server/ybbhome/music_albums.json, column 801: its title, count and three tracks); a tapped
 * track plays on the play page (PlayDetailActivity), whose list (PlayListDialog) plays another; a
 * track with a text (a story) shows the text the server's detail of it gives; the play page's sleep
 * timer pauses the music when it runs out; its order button switches to one-track loop, and its previous
 * button on the first track plays the last; the player's notification pauses it and plays the next track.
 * Before anything was played the play page's list opens empty; a story's tip does not show once its play
 * page is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicListTest {
    @Rule
    public final AppServerRule backend = new AppServerRule();

    private ActivityController<MusicPlayerActivity> page;
    private ActivityController<PlayDetailActivity> playPage;
    private ServiceController<MusicService> service;

    /** Frames run only as the test moves the clock: the start's frame monitor re-posts one every frame. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void endTheProcess() throws Exception {
        OnMain.run(() -> {
            if (playPage != null) {
                playPage.pause().stop().destroy();
            }
            if (page != null) {
                page.pause().stop().destroy();
            }
            // The player (a singleton the JVM keeps) stops and lets the column go, so a later test's does not resume it.
            MusicPlayerManager.getInstance().stopPlayback();
            MusicPlayerManager.getInstance().setPlaylist(null);
            MusicPlayerManager.getInstance().setSleepMinutes(0);
            // The play mode is kept by the singleton too: back to list order, the default.
            if (MusicPlayerManager.getInstance().getPlayMode() != 1) {
                MusicPlayerManager.getInstance().setPlayMode(1);
            }
            if (service != null) {
                service.destroy();
            }
        });
        OnMain.endProcess();
    }

    @Test
    public void aColumnOpensWithTheServersTracks() throws Exception {
        MusicPlayerActivity activity = openColumn801();
        TextView title = OnMain.get(() -> (TextView) activity.findViewById(R.id.tvTitle));
        ListView list = OnMain.get(() -> (ListView) activity.findViewById(R.id.playlist));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> activity.findViewById(R.id.slidingLayout).getVisibility()));
        // The head, then the column's three tracks in the server's order.
        assertEquals(4, (int) OnMain.get(() -> list.getAdapter().getCount()));
        assertEquals("Little stream", OnMain.get(() -> ((PlaylistAdapter) ((HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter()).getItem(1).getMediaTitle()));
        assertEquals("共3首", OnMain.get(() -> ((TextView) activity.findViewById(R.id.tvListSize)).getText().toString()));
    }

    @Test
    public void aTappedTrackPlaysOnThePlayPageWhoseListPlaysAnother() throws Exception {
        for (long track = 80101; track <= 80103; track++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.pregnancy.example/music/" + track + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        MusicPlayerActivity activity = openColumn801();
        ListView list = OnMain.get(() -> (ListView) activity.findViewById(R.id.playlist));

        // The second track's row (row 0 is the head).
        Thread.sleep(310);
        OnMain.run(() -> list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2));
        playPage = OnMain.buildStarted(PlayDetailActivity.class);
        PlayDetailActivity detail = playPage.get();
        TextView trackTitle = OnMain.get(() -> (TextView) detail.findViewById(R.id.tv_track_title));
        OnMain.await(() -> "Little stream".equals(trackTitle.getText().toString()));
        assertEquals(3, (int) OnMain.get(() -> MusicPlayerManager.getInstance().getPlayerState()));
        assertEquals(80102L, (long) OnMain.get(() -> MusicPlayerManager.getInstance().getCurrentSong().getId()));

        // The play page's list: the column's title and tracks; a tap on the third plays it and closes the list.
        OnMain.tap(OnMain.get(() -> detail.findViewById(R.id.iv_playlist)));
        PlayListDialog dialog = OnMain.get(() -> (PlayListDialog) ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof PlayListDialog).reduce((a, b) -> b).orElse(null));
        assertEquals("Morning music", OnMain.get(() -> ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString()));
        ListView songs = OnMain.get(() -> (ListView) dialog.findViewById(R.id.lv_story));
        assertEquals(3, (int) OnMain.get(() -> songs.getAdapter().getCount()));
        Thread.sleep(310);
        OnMain.run(() -> songs.performItemClick(songs.getAdapter().getView(2, null, songs), 2, 2));
        OnMain.await(() -> "Quiet garden".equals(trackTitle.getText().toString()));
        assertEquals(80103L, (long) OnMain.get(() -> MusicPlayerManager.getInstance().getCurrentSong().getId()));
        assertFalse(OnMain.get(dialog::isShowing));
    }

    @Test
    public void thePlayPagesListOpensEmptyBeforeAnythingWasPlayed() throws Exception {
        OnMain.startFromLauncher();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        // As the system does on the page's bindService of the player: its service is created and bound.
        Application app = RuntimeEnvironment.getApplication();
        service = OnMain.get(() -> Robolectric.buildService(MusicService.class).create());
        IBinder binder = OnMain.get(() -> service.get().onBind(new Intent(app, MusicService.class)));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);
        OnMain.run(() -> PlayDetailActivity.Companion.launch(app));
        playPage = OnMain.buildStarted(PlayDetailActivity.class);
        PlayDetailActivity detail = playPage.get();

        // No list is playing and none was saved: the list button opens an empty list.
        OnMain.tap(OnMain.get(() -> detail.findViewById(R.id.iv_playlist)));
        PlayListDialog dialog = OnMain.get(() -> (PlayListDialog) ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof PlayListDialog).reduce((a, b) -> b).orElse(null));
        ListView songs = OnMain.get(() -> (ListView) dialog.findViewById(R.id.lv_story));
        assertEquals(0, (int) OnMain.get(() -> songs.getAdapter().getCount()));
    }

    @Test
    public void aStorysTipDoesNotShowOnceThePlayPageIsClosed() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.pregnancy.example/music/80101.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicPlayerActivity activity = openColumn801();
        ListView list = OnMain.get(() -> (ListView) activity.findViewById(R.id.playlist));
        Thread.sleep(310);
        OnMain.run(() -> list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1));
        playPage = OnMain.buildStarted(PlayDetailActivity.class);

        // The page of a column opened from the album list (a story list) waits five seconds with its tip;
        // the user closes it before then.
        OnMain.run(() -> playPage.pause().stop().destroy());
        playPage = null;
        OnMain.passTime(6000);
        assertFalse(OnMain.get(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(shown -> shown instanceof TopIconAlertDialog)));
    }

    @Test
    public void aStorysTextFromTheServerShowsOnThePlayPage() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.pregnancy.example/music/80101.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicPlayerActivity activity = openColumn801();
        ListView list = OnMain.get(() -> (ListView) activity.findViewById(R.id.playlist));

        Thread.sleep(310);
        OnMain.run(() -> list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1));
        playPage = OnMain.buildStarted(PlayDetailActivity.class);
        PlayDetailActivity detail = playPage.get();
        // The page asks for the track's detail (GET /get_track_detail) and shows its text in place of the progress.
        OnMain.await(() -> detail.findViewById(R.id.sv_lrc).getVisibility() == View.VISIBLE);
        assertEquals("The sun climbs over the hill and wakes the birds, one by one.",
                OnMain.get(() -> ((TextView) detail.findViewById(R.id.tv_lrc)).getText().toString()));
        assertEquals(View.GONE, (int) OnMain.get(() -> detail.findViewById(R.id.layout_music).getVisibility()));
        // With the text, the story's feedback button shows.
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> detail.findViewById(R.id.tvFeedback).getVisibility()));
    }

    @Test
    public void theSleepTimerOpensAtItsSettingAndPausesTheMusicWhenItRunsOut() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.pregnancy.example/music/80101.mp3"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        MusicPlayerActivity activity = openColumn801();
        ListView list = OnMain.get(() -> (ListView) activity.findViewById(R.id.playlist));
        Thread.sleep(310);
        OnMain.run(() -> list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1));
        playPage = OnMain.buildStarted(PlayDetailActivity.class);
        PlayDetailActivity detail = playPage.get();
        OnMain.await(() -> MusicPlayerManager.getInstance().getPlayerState() == 3);

        // The timer button's wheel opens on the timer set now: none (its first row, not the last).
        OnMain.tap(OnMain.get(() -> detail.findViewById(R.id.iv_timing)));
        OneWheelDialog dialog = OnMain.get(() -> (OneWheelDialog) ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof OneWheelDialog).reduce((a, b) -> b).orElse(null));
        WheelView wheel = OnMain.get(dialog::getWheelView);
        assertEquals(0, (int) OnMain.get(wheel::getCurrentItem));

        // A drag of one row up and its release: 15 minutes; when they have passed, the music pauses.
        OnMain.run(() -> {
            float row = wheel.getHeight() > 0 ? wheel.getHeight() / 5f : 2 * TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 17, wheel.getResources().getDisplayMetrics());
            long t = SystemClock.uptimeMillis();
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
            wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 1.8f * row, 0));
            wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 1.8f * row, 0));
        });
        assertEquals(15, (int) OnMain.get(() -> MusicPlayerManager.getInstance().getSleepMinutes()));
        OnMain.run(() -> ShadowSystemClock.advanceBy(Duration.ofMinutes(14)));
        assertEquals(3, (int) OnMain.get(() -> MusicPlayerManager.getInstance().getPlayerState()));
        OnMain.run(() -> ShadowSystemClock.advanceBy(Duration.ofSeconds(61)));
        assertEquals(2, (int) OnMain.get(() -> MusicPlayerManager.getInstance().getPlayerState()));
    }

    @Test
    public void theOrderButtonLoopsOneTrackAndPreviousOnTheFirstTrackPlaysTheLast() throws Exception {
        for (long track = 80101; track <= 80103; track++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.pregnancy.example/music/" + track + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        MusicPlayerActivity activity = openColumn801();
        ListView list = OnMain.get(() -> (ListView) activity.findViewById(R.id.playlist));
        Thread.sleep(310);
        OnMain.run(() -> list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1));
        playPage = OnMain.buildStarted(PlayDetailActivity.class);
        PlayDetailActivity detail = playPage.get();
        OnMain.await(() -> MusicPlayerManager.getInstance().getPlayerState() == 3);
        assertEquals(80101L, (long) OnMain.get(() -> MusicPlayerManager.getInstance().getCurrentSong().getId()));

        // From list order (the default) the order button goes to one-track loop.
        OnMain.tap(OnMain.get(() -> detail.findViewById(R.id.iv_order)));
        assertEquals(0, (int) OnMain.get(() -> MusicPlayerManager.getInstance().getPlayMode()));
        // The app's toast: its own text view.
        assertEquals("单曲循环", OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));

        // Previous on the column's first track goes round to its last.
        TextView trackTitle = OnMain.get(() -> (TextView) detail.findViewById(R.id.tv_track_title));
        OnMain.tap(OnMain.get(() -> detail.findViewById(R.id.iv_play_previous)));
        OnMain.await(() -> "Quiet garden".equals(trackTitle.getText().toString()));
        assertEquals(80103L, (long) OnMain.get(() -> MusicPlayerManager.getInstance().getCurrentSong().getId()));
    }

    @Test
    public void theNotificationsButtonsPauseTheMusicAndPlayTheNextTrack() throws Exception {
        for (long track = 80101; track <= 80103; track++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.pregnancy.example/music/" + track + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        MusicPlayerActivity activity = openColumn801();
        ListView list = OnMain.get(() -> (ListView) activity.findViewById(R.id.playlist));
        Thread.sleep(310);
        OnMain.run(() -> list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2));
        playPage = OnMain.buildStarted(PlayDetailActivity.class);
        OnMain.await(() -> MusicPlayerManager.getInstance().getPlayerState() == 3);

        // The service's notification shows the track; its button pauses the music.
        View playing = notificationViews();
        assertEquals("Little stream", OnMain.get(() -> ((TextView) playing.findViewById(R.id.tv_pause_title)).getText().toString()));
        OnMain.tap(playing.findViewById(R.id.iv_pause_play));
        OnMain.await(() -> MusicPlayerManager.getInstance().getPlayerState() == 2);

        // The paused notification's next button plays the column's next track.
        View paused = notificationViews();
        OnMain.tap(paused.findViewById(R.id.iv_pause_next));
        OnMain.await(() -> MusicPlayerManager.getInstance().getPlayerState() == 3
                && MusicPlayerManager.getInstance().getCurrentSong().getId() == 80103L);
    }

    /** The player's notification as it is now, its views laid out as the system shows them. */
    private View notificationViews() {
        Application app = RuntimeEnvironment.getApplication();
        return OnMain.get(() -> {
            Notification shown = null;
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                shown = notification;
            }
            return shown.contentView.apply(app, new FrameLayout(app));
        });
    }

    /** After the app's start, the music list of column 801 (content type 1) as the album list opens it, loaded. */
    private MusicPlayerActivity openColumn801() throws Exception {
        OnMain.startFromLauncher();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        // As the system does on the screen's bindService of the player: its service is created and bound.
        Application app = RuntimeEnvironment.getApplication();
        service = OnMain.get(() -> Robolectric.buildService(MusicService.class).create());
        IBinder binder = OnMain.get(() -> service.get().onBind(new Intent(app, MusicService.class)));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);

        OnMain.run(() -> MusicPlayerActivity.enterActivity(app, 801, MusicPlayerActivity.INTENT_FROM_ALBUM_LIST, 1, 1, ""));
        page = OnMain.buildStarted(MusicPlayerActivity.class);
        MusicPlayerActivity activity = page.get();
        TextView title = OnMain.get(() -> (TextView) activity.findViewById(R.id.tvTitle));
        OnMain.await(() -> "Morning music".equals(title.getText().toString()));
        return activity;
    }
}
