package com.oblatia.pregnancy.plugin.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackControllerTest;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.pregnancy.plugin.service.MusicService;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.sdk.common.http.HttpHelper;
import com.velmefen.seeyou.AccountRun;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The music/story detail panel as its page would hold it (no page of the build opens one: it stands
 * in a plain activity, with the album the backend stand-in serves, stubs/server/ybbhome/music_albums.json
 * album 802): its list button opens the story list popup with the album's tracks, a picked track plays
 * on the plugin's player and the panel shows it playing; the loop button steps the play mode
 * list loop -> repeat one -> shuffle -> list loop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class MusicStoryDeatilPanelTest {

    @Rule
    public final AccountRun app = new AccountRun();

    private ServiceController<MusicService> service;
    private ActivityController<Activity> page;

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

    private MusicStoryDeatilPanel panelWithAlbum802() throws Exception {
        app.start();
        service = MusicPlaybackControllerTest.bindPlayer();
        MediaListModel album = JSONObject.parseObject(
                new MediaManager().fetchColumnDetail(new HttpHelper(), 802).getResult().toString(), MediaListModel.class);
        page = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup());
        return OnMain.get(() -> {
            MusicStoryDeatilPanel panel = new MusicStoryDeatilPanel(page.get());
            panel.setListType(1);
            panel.setMediaList(album);
            page.get().setContentView(panel);
            return panel;
        });
    }

    @Test
    public void aStoryPickedFromTheListPlays() throws Exception {
        MusicStoryDeatilPanel panel = panelWithAlbum802();
        OnMain.tap(OnMain.get(() -> panel.findViewById(R.id.iv_player_list)));
        PopupWindow popup = OnMain.get(() -> shadowOf(page.get().getApplication()).getLatestPopupWindow());
        assertTrue(OnMain.get(popup::isShowing));
        assertEquals("Bedtime songs", OnMain.get(() -> ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString()));
        ListView stories = OnMain.get(() -> (ListView) popup.getContentView().findViewById(R.id.lv_story));
        assertEquals(2, (int) OnMain.get(() -> stories.getAdapter().getCount()));

        OnMain.run(() -> stories.performItemClick(stories.getAdapter().getView(1, null, stories), 1, 1));
        OnMain.await(() -> MusicPlaybackController.isPlaying() && "Starry night".equals(MusicPlaybackController.getCurrentTitle()));
        assertFalse(OnMain.get(popup::isShowing));
        OnMain.run(panel::onPlayStateChanged);
        assertEquals(R.drawable.tools_icon_play, (int) OnMain.get(() -> shadowOf(((android.widget.ImageView) panel.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId()));
    }

    @Test
    public void theLoopButtonStepsThePlayMode() throws Exception {
        MusicStoryDeatilPanel panel = panelWithAlbum802();
        boolean[] ready = new boolean[1];
        OnMain.run(() -> MusicPlaybackController.bindMusicService(() -> ready[0] = true));
        OnMain.await(() -> ready[0]);
        OnMain.run(() -> MusicPlaybackController.setPlayMode(2));

        OnMain.tap(OnMain.get(() -> panel.findViewById(R.id.iv_loop)));
        assertEquals(1, (int) OnMain.get(MusicPlaybackController::getPlayMode));
        OnMain.tap(OnMain.get(() -> panel.findViewById(R.id.iv_loop)));
        assertEquals(4, (int) OnMain.get(MusicPlaybackController::getPlayMode));
        OnMain.tap(OnMain.get(() -> panel.findViewById(R.id.iv_loop)));
        assertEquals(2, (int) OnMain.get(MusicPlaybackController::getPlayMode));
    }
}
