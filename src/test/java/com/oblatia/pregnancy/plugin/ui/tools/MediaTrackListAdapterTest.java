/*
 * Fetches album 802 through MediaManager, parses its result with fastjson into a MediaListModel,
 * and gives it to a MediaTrackListAdapter built on the main thread. Rows are made with getView
 * into a spare FrameLayout parent and then checked. Tapping a row makes the adapter start an
 * activity, and the test reads that intent back from the application's shadow.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.sdk.common.http.HttpHelper;
import com.velmefen.seeyou.AccountRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The story track list as a list view would show it (nothing in the build holds it), over album
 * 802 of the backend stand-in: rows show number and title, the playing row its mark, and a tap
 * opens the music/story detail page on the album at that track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class MediaTrackListAdapterTest {

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void aTappedTrackOpensTheDetailPageThere() throws Exception {
        app.start();
        // The result is turned into text and parsed again, so the adapter gets a MediaListModel,
        // which is the type setMediaList takes.
        MediaListModel album = JSONObject.parseObject(
                new MediaManager().fetchColumnDetail(new HttpHelper(), 802).getResult().toString(), MediaListModel.class);
        Application host = RuntimeEnvironment.getApplication();
        // The 3 given here comes back as the intent's album_type extra.
        MediaTrackListAdapter adapter = OnMain.get(() -> {
            MediaTrackListAdapter created = new MediaTrackListAdapter(host, 3, false);
            created.setMediaList(album);
            created.setPlayingPosition(0);
            return created;
        });
        assertEquals(2, adapter.getCount());
        // A null convertView makes each call build a new row; the FrameLayout serves only as a
        // parent to inflate against.
        View playing = OnMain.get(() -> adapter.getView(0, null, new FrameLayout(host)));
        View second = OnMain.get(() -> adapter.getView(1, null, new FrameLayout(host)));
        assertEquals(View.VISIBLE, playing.findViewById(R.id.playing_icon).getVisibility());
        assertEquals(View.INVISIBLE, playing.findViewById(R.id.position).getVisibility());
        // Row numbers are one-based: row index 1 shows 2, while the intent's position extra for
        // the same row stays 1.
        assertEquals("2", ((TextView) second.findViewById(R.id.position)).getText().toString());
        assertEquals("Starry night", ((TextView) second.findViewById(R.id.song_name)).getText().toString());

        OnMain.tap(second);
        Intent opened = OnMain.get(() -> shadowOf(host).getNextStartedActivity());
        assertEquals(MusicStoryDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(802, ((MediaListModel) opened.getSerializableExtra("media_list")).getAlbumId());
        assertEquals(1, opened.getIntExtra("position", -1));
        assertEquals(1, opened.getIntExtra("list_type", -1));
        assertEquals(3, opened.getIntExtra("album_type", -1));
    }
}
