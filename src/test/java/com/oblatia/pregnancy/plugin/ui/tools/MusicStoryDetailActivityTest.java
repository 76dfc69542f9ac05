package com.oblatia.pregnancy.plugin.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackControllerTest;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The music/story detail page as its callers open it (MusicPanel with an album id and track id):
 * it loads album 802 from the backend stand-in, plays the named track on the plugin's player, its
 * panel's list button shows the story list popup with the album's tracks, a track tapped there plays,
 * its times follow the track, and its play and next buttons pause the player and play the album's
 * next track. In the popup the playing track's row is marked, tapping it plays on without starting
 * over, and its close button and the blank area above the list close it. The panel's loop button
 * steps the play mode list loop -> repeat one -> shuffle -> list loop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class MusicStoryDetailActivityTest {

    @Rule
    public final AccountRun app = new AccountRun();

    private ServiceController<MusicService> service;
    private ActivityController<MusicStoryDetailActivity> page;

    @After
    public void close() {
        OnMain.run(() -> {
            MusicPlaybackController.unbindMusicService();
            if (page != null) {
                page.pause().stop().destroy();
            }
            if (service != null) {
                service.destroy();
            }
        });
    }

    /** Opens the page at album 802's track 80202 ("Starry night") until it plays. */
    private void openAtStarryNight() throws Exception {
        app.start();
        service = MusicPlaybackControllerTest.bindPlayer();
        Application host = RuntimeEnvironment.getApplication();
        Intent opened = OnMain.get(() -> {
            MusicStoryDetailActivity.launch(host, 1, false, 802, 0, 80202);
            return shadowOf(host).getNextStartedActivity();
        });
        page = OnMain.get(() -> Robolectric.buildActivity(MusicStoryDetailActivity.class, opened).setup());
        OnMain.await(() -> MusicPlaybackController.isPlaying() && "Starry night".equals(MusicPlaybackController.getCurrentTitle()));
    }

    /** Taps the panel's list button and answers the story list popup it shows, laid out. */
    private PopupWindow openList() throws Exception {
        OnMain.tap(OnMain.get(() -> page.get().findViewById(R.id.iv_player_list)));
        PopupWindow popup = OnMain.get(() -> shadowOf(page.get().getApplication()).getLatestPopupWindow());
        OnMain.passTime(100);
        assertTrue(OnMain.get(popup::isShowing));
        return popup;
    }

    @Test
    public void theAlbumOpensAtItsTrackAndPlays() throws Exception {
        openAtStarryNight();
        PopupWindow popup = openList();
        assertEquals("Bedtime songs", OnMain.get(() -> ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString()));
        ListView rows = OnMain.get(() -> (ListView) popup.getContentView().findViewById(R.id.lv_story));
        assertEquals("Moon boat Starry night", OnMain.get(() -> title(rows, 0) + " " + title(rows, 1)));
        Thread.sleep(310);
        OnMain.run(() -> rows.performItemClick(rows.getChildAt(0), 0, 0));
        OnMain.await(() -> MusicPlaybackController.isPlaying() && "Moon boat".equals(MusicPlaybackController.getCurrentTitle()));
        assertFalse(OnMain.get(popup::isShowing));

        OnMain.passTime(1000);
        assertEquals("01:00", OnMain.get(() -> ((TextView) page.get().findViewById(R.id.tv_total_time)).getText().toString()));
        assertTrue(OnMain.get(() -> page.get().findViewById(R.id.iv_loop).getHeight() > 0));
        OnMain.tap(OnMain.get(() -> page.get().findViewById(R.id.iv_play)));
        assertFalse(OnMain.get(MusicPlaybackController::isPlaying));
        OnMain.tap(OnMain.get(() -> page.get().findViewById(R.id.iv_next)));
        OnMain.await(() -> MusicPlaybackController.isPlaying() && "Starry night".equals(MusicPlaybackController.getCurrentTitle()));
    }

    @Test
    public void thePlayingRowIsMarkedAndPlaysOnWhenTappedAndTheListCloses() throws Exception {
        openAtStarryNight();
        OnMain.passTime(2000);
        PopupWindow popup = openList();
        ListView rows = OnMain.get(() -> (ListView) popup.getContentView().findViewById(R.id.lv_story));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> rows.getChildAt(1).findViewById(R.id.playing_icon).getVisibility()));
        assertEquals("1", OnMain.get(() -> ((TextView) rows.getChildAt(0).findViewById(R.id.position)).getText().toString()));
        long played = OnMain.get(MusicPlaybackController::getPositionMillis);
        assertTrue(played >= 1000);
        Thread.sleep(310);
        OnMain.run(() -> rows.performItemClick(rows.getChildAt(1), 1, 1));
        assertFalse(OnMain.get(popup::isShowing));
        assertTrue(OnMain.get(() -> MusicPlaybackController.isPlaying() && MusicPlaybackController.getPositionMillis() >= played));

        PopupWindow closed = openList();
        OnMain.tap(OnMain.get(() -> closed.getContentView().findViewById(R.id.tv_finish)));
        assertFalse(OnMain.get(closed::isShowing));
        PopupWindow blank = openList();
        OnMain.tap(OnMain.get(() -> blank.getContentView().findViewById(R.id.v_blank)));
        assertFalse(OnMain.get(blank::isShowing));
    }

    @Test
    public void theLoopButtonStepsThePlayMode() throws Exception {
        openAtStarryNight();
        assertEquals(2, (int) OnMain.get(MusicPlaybackController::getPlayMode));
        OnMain.tap(OnMain.get(() -> page.get().findViewById(R.id.iv_loop)));
        assertEquals(1, (int) OnMain.get(MusicPlaybackController::getPlayMode));
        OnMain.tap(OnMain.get(() -> page.get().findViewById(R.id.iv_loop)));
        assertEquals(4, (int) OnMain.get(MusicPlaybackController::getPlayMode));
        OnMain.tap(OnMain.get(() -> page.get().findViewById(R.id.iv_loop)));
        assertEquals(2, (int) OnMain.get(MusicPlaybackController::getPlayMode));
    }

    private static String title(ListView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.song_name)).getText().toString();
    }
}
