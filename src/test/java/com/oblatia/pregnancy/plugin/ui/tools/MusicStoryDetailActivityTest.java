package com.oblatia.pregnancy.plugin.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
 * panel's list shows the album, its times follow the track, and its play and next buttons pause the
 * player and play the album's next track.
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

    @Test
    public void theAlbumOpensAtItsTrackAndPlays() throws Exception {
        app.start();
        service = MusicPlaybackControllerTest.bindPlayer();
        Application host = RuntimeEnvironment.getApplication();
        Intent opened = OnMain.get(() -> {
            MusicStoryDetailActivity.launch(host, 1, false, 802, 0, 80202);
            return shadowOf(host).getNextStartedActivity();
        });
        page = OnMain.get(() -> Robolectric.buildActivity(MusicStoryDetailActivity.class, opened).setup());
        OnMain.await(() -> MusicPlaybackController.isPlaying() && "Starry night".equals(MusicPlaybackController.getCurrentTitle()));

        OnMain.tap(OnMain.get(() -> page.get().findViewById(R.id.iv_player_list)));
        PopupWindow popup = OnMain.get(() -> shadowOf(host).getLatestPopupWindow());
        assertEquals("Bedtime songs", OnMain.get(() -> ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString()));

        OnMain.run(popup::dismiss);
        OnMain.passTime(1000);
        assertEquals("01:00", OnMain.get(() -> ((TextView) page.get().findViewById(R.id.tv_total_time)).getText().toString()));
        assertTrue(OnMain.get(() -> page.get().findViewById(R.id.iv_loop).getHeight() > 0));
        OnMain.tap(OnMain.get(() -> page.get().findViewById(R.id.iv_play)));
        assertFalse(OnMain.get(MusicPlaybackController::isPlaying));
        OnMain.tap(OnMain.get(() -> page.get().findViewById(R.id.iv_next)));
        OnMain.await(() -> MusicPlaybackController.isPlaying() && "Moon boat".equals(MusicPlaybackController.getCurrentTitle()));
    }
}
