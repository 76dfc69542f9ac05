/*
 * Builds its whole content from a MusicStoryDeatilPanel created in onCreate, whose action and
 * position listeners drive the shared player held by MusicPlaybackController. The album comes
 * either serialized in the intent or, when only an id is given, from a background fetch whose
 * result is posted back to the main thread. Both paths end in show, which sets the panel's list
 * and binds the music service. Once the service is ready, show starts playback if needed and
 * starts the panel's progress updates, which onDestroy cancels.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.plugin.IMusicPlayer;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.pregnancy.plugin.ui.widget.MusicStoryDeatilPanel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

/**
 * The music/story detail page: the detail panel over one album of the plugin's player. Opened
 * with the album itself or with its id (the album is then loaded from the server), it plays the
 * given track unless the player already plays that list.
 */
public class MusicStoryDetailActivity extends VelmefenActivity {
    /**
     * Intent keys shared by the two launch methods and onCreate. Only the media-list form carries
     * position; only the id form carries album_id and media_id.
     */
    private static final String EXTRA_LIST_TYPE = "list_type";
    private static final String EXTRA_RESTART = "restart";
    private static final String EXTRA_ALBUM_ID = "album_id";
    private static final String EXTRA_ALBUM_TYPE = "album_type";
    private static final String EXTRA_MEDIA_ID = "media_id";
    private static final String EXTRA_MEDIA_LIST = "media_list";
    private static final String EXTRA_POSITION = "position";

    private MusicStoryDeatilPanel panel;

    /** Opens the album {@code albumId} at its track {@code mediaId}. */
    public static void launch(Context context, int listType, boolean restart, int albumId, int albumType, int mediaId) {
        context.startActivity(new Intent(context, MusicStoryDetailActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_LIST_TYPE, listType).putExtra(EXTRA_RESTART, restart)
                .putExtra(EXTRA_ALBUM_ID, albumId).putExtra(EXTRA_ALBUM_TYPE, albumType)
                .putExtra(EXTRA_MEDIA_ID, mediaId));
    }

    /** Opens {@code mediaList} at its track {@code position}. */
    public static void launch(Context context, MediaListModel mediaList, boolean restart, int listType, int position, int albumType) {
        context.startActivity(new Intent(context, MusicStoryDetailActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_LIST_TYPE, listType).putExtra(EXTRA_RESTART, restart)
                .putExtra(EXTRA_MEDIA_LIST, mediaList).putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_ALBUM_TYPE, albumType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panel = new MusicStoryDeatilPanel(this);
        // The list type is read before the panel is shown and defaults to 0; every player call
        // below compares against it.
        panel.setListType(getIntent().getIntExtra(EXTRA_LIST_TYPE, 0));
        setContentView(panel);
        panel.setActionListener(new MusicStoryDeatilPanel.PlayerActionListener() {
            @Override
            public int onTogglePlay() {
                IMusicPlayer player = MusicPlaybackController.musicService;
                // With no bound service the toggle does nothing, leaves the panel as it is and
                // reports 0.
                if (player == null) {
                    return 0;
                }
                try {
                    int listType = panel.getListType();
                    // The player is paused only when it is playing this page's own list type.
                    // Otherwise it is handed back its stored media id, duration and progress for
                    // that list type, for example after another list was playing.
                    if (player.isPlaying() && player.getPlayingListType() == listType) {
                        player.pause();
                    } else {
                        player.setProgress(player.getMediaId(listType), listType, player.getDuration(listType), player.getProgress(listType));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                panel.onPlayStateChanged();
                // The flag is read after the call, so 1 means the player reports playing once the
                // toggle has run.
                return MusicPlaybackController.isPlaying() ? 1 : 0;
            }

            @Override
            public void onNext() {
                MusicPlaybackController.switchTrack(MusicPlaybackController.ACTION_NEXT);
                panel.onPlayStateChanged();
            }

            @Override
            public void onPrevious() {
                MusicPlaybackController.switchTrack(MusicPlaybackController.ACTION_PREVIOUS);
                panel.onPlayStateChanged();
            }
        });
        // The panel's one-second tick: its times, bar and play icon follow the player.
        panel.setPositionListener(new MusicStoryDeatilPanel.PlaybackPositionListener() {
            @Override
            public void onPositionChanged(long current) {
                panel.onPlayStateChanged();
            }

            @Override
            public void onPlaylistRequested() {
                // The stop-timer dialog (the plugin's AlbumController.showCountdownDialog) is not in the build.
            }
        });
        MediaListModel mediaList = (MediaListModel) getIntent().getSerializableExtra(EXTRA_MEDIA_LIST);
        // A list in the intent skips the network entirely.
        if (mediaList != null) {
            show(mediaList, getIntent().getIntExtra(EXTRA_POSITION, 0));
            return;
        }
        final int albumId = getIntent().getIntExtra(EXTRA_ALBUM_ID, 0);
        final Handler main = new Handler(Looper.getMainLooper());
        // The fetch runs off the main thread. A failed, unsuccessful or empty result returns
        // silently and leaves the panel without a list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult result = new MediaManager().fetchColumnDetail(new HttpHelper(), albumId);
                if (result == null || !result.isSuccess() || result.getResult() == null) {
                    return;
                }
                final MediaListModel album = JSONObject.parseObject(result.getResult().toString(), MediaListModel.class);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread because the activity may have finished while
                        // the request ran.
                        if (album != null && !isFinishing()) {
                            show(album, positionOf(album, getIntent().getIntExtra(EXTRA_MEDIA_ID, 0)));
                        }
                    }
                });
            }
        }, "music_story_detail").start();
    }

    private void show(final MediaListModel album, final int position) {
        // The list is set before binding, so the panel already shows the album while the service
        // connects.
        panel.setMediaList(album);
        MusicPlaybackController.bindMusicService(new MusicPlaybackController.ServiceReadyCallback() {
            @Override
            public void onReady() {
                try {
                    int listType = panel.getListType();
                    // Playback starts only on a restart request, when nothing plays, or when
                    // another list type plays. For example, with restart false and list type 2
                    // playing on a type-2 page, the current track continues and only the progress
                    // updates start.
                    if (getIntent().getBooleanExtra(EXTRA_RESTART, false) || !MusicPlaybackController.musicService.isPlaying()
                            || MusicPlaybackController.musicService.getPlayingListType() != listType) {
                        MusicPlaybackController.musicService.startPlayback(
                                getIntent().getIntExtra(EXTRA_ALBUM_TYPE, 0), listType, album.getAlbumId(), position);
                    }
                    panel.startProgressUpdate();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static int positionOf(MediaListModel album, int mediaId) {
        // The customized column items take precedence over the plain tracks. A missing id, or both
        // lists null, falls back to 0; for example, ids 5, 9, 12 with mediaId 9 give 1, and with
        // mediaId 7 give 0.
        List<MediaDO> tracks = album.customized_track_column_items != null ? album.customized_track_column_items : album.tracks;
        for (int i = 0; tracks != null && i < tracks.size(); i++) {
            if (tracks.get(i).getId() == mediaId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Stops the panel's progress updates so they no longer refresh a destroyed page.
        panel.cancelProgressUpdate();
        super.onDestroy();
    }
}
