/*
 * Plays audio for bound clients through one MediaPlayer, keeping track lists, album ids and parsed
 * albums, each under a list-type key. Clients drive it through the IMusicPlayer stub.
 * startPlayback loads an album on a worker thread and posts back to the main looper, which stores
 * the tracks and calls play. play resets or creates the player and prepares it asynchronously, and
 * the prepared callback starts it. listType and position name the single current track, and most
 * getters answer only for that list type. When a track completes, playNext picks the following one
 * by playMode.
 */
package com.oblatia.pregnancy.plugin.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.plugin.IMusicPlayer;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The plugin's music player: one framework MediaPlayer over track lists kept per list type (0
 * music, 1 story), each an album loaded from the server by its id. Play modes are those that
 * MusicPlaybackController reads: 0 stop after the track, 1 repeat it, 2 loop the list, 3 play the
 * list once, 4 random.
 */
public class MusicService extends Service {

    /**
     * Track lists keyed by list type; an entry is set only after startPlayback has loaded an album
     * with tracks, so null means nothing is loaded for that type.
     */
    private final SparseArray<List<MediaDO>> lists = new SparseArray<>();
    /**
     * Album id per list type; SparseIntArray.get answers 0 for a type that was never loaded.
     */
    private final SparseIntArray albums = new SparseIntArray();
    /**
     * The whole parsed album per list type, read by getAlbumData and getAlbumName.
     */
    private final SparseArray<MediaListModel> albumData = new SparseArray<>();
    /** Recent plays, newest first: album type, list type, album id, media id. */
    private final List<int[]> recentPlays = new ArrayList<>();
    /**
     * Last buffering percent the player reported; play does not clear it, so getBufferPercent
     * hides it until the new track is prepared.
     */
    private int bufferPercent;
    /**
     * The album loader thread posts its result here, so the maps are filled and play is called on
     * the main thread rather than on the loader's thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created by the first play and reused after reset; released and set to null in onDestroy.
     */
    private MediaPlayer player;
    /**
     * True from onPrepared until the next play; every path that reads the player's duration or
     * position checks it first.
     */
    private boolean prepared;
    /**
     * Whether this service has started the player; refresh re-reads it from the player itself.
     */
    private boolean playing;
    private int listType;
    /**
     * Index into lists.get(listType); -1 until the first play, which getMedia treats as no current
     * track.
     */
    private int position = -1;
    /**
     * setMode changes it; play and setMode push only the repeat-one case into the player, as
     * looping.
     */
    private int playMode = MusicPlayQueue.MODE_REPEAT_ALL;

    /**
     * The interface handed to every binding client; its methods read and change the fields above
     * and call play and resume.
     */
    private final IMusicPlayer.Stub binder = new IMusicPlayer.Stub() {
        @Override
        public void updateState(int mediaId, int type, int duration, int pos) {
            // Ignores mediaId and duration and restarts the track at pos of the given list type;
            // an index out of range makes play return without any change.
            play(type, pos);
        }

        @Override
        public void setProgress(int mediaId, int type, int duration, int pos) {
            // A different track, or the same one not yet prepared, is started from the beginning;
            // the same prepared track only resumes if paused, so a repeated call does not restart
            // it.
            if (type != listType || pos != position || !prepared) {
                play(type, pos);
            } else if (!playing) {
                resume();
            }
        }

        @Override
        public void updateProgress(int mediaId, int type, int duration, int pos) {
            // Moves the current index without playing; a type with no list or an index out of
            // range is ignored.
            if (lists.get(type) != null && pos >= 0 && pos < lists.get(type).size()) {
                listType = type;
                position = pos;
            }
        }

        @Override
        public void startPlayback(int groupId, final int type, final int albumId, final int pos) {
            // The album is already loaded for this type, so it plays from the stored list without
            // a network call.
            if (lists.get(type) != null && albums.get(type) == albumId) {
                play(type, pos);
                return;
            }
            // loadAlbum waits for the server's answer, so it runs on its own thread instead of the
            // caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final MediaListModel album = loadAlbum(albumId);
                    // customized_track_column_items wins over tracks when both exist; a null album
                    // gives null tracks.
                    final List<MediaDO> tracks = album == null ? null
                            : album.customized_track_column_items != null ? album.customized_track_column_items : album.tracks;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A failed load stores and plays nothing, and any list already kept
                            // for the type stays.
                            if (tracks != null) {
                                // All three maps are set together, so lists, albums and albumData
                                // stay in step for a type.
                                lists.put(type, tracks);
                                albums.put(type, albumId);
                                albumData.put(type, album);
                                play(type, pos);
                            }
                        }
                    });
                }
            }, "music_album").start();
        }

        @Override
        public void seek(int type, int percent) {
            if (prepared && type == listType) {
                // percent runs from 0 to 100 of the duration, e.g. 200,000 ms at 25 seeks to
                // 50,000. The long cast keeps the product in range for durations above
                // Integer.MAX_VALUE / 100 ms.
                player.seekTo((int) ((long) player.getDuration() * percent / 100));
            }
        }

        @Override
        public void pause() {
            // Does nothing if the player is unprepared or already paused, so pause is only called
            // on a player that is playing.
            if (prepared && playing) {
                player.pause();
                playing = false;
            }
        }

        @Override
        public void refresh() {
            // Resyncs the flag with the player, for example after it has stopped on its own; the
            // flag is false whenever the player is unprepared.
            playing = prepared && player.isPlaying();
        }

        @Override
        public void setMode(int mode) {
            playMode = mode;
            if (player != null) {
                // With looping on, MediaPlayer repeats the track without calling onCompletion, so
                // repeat-one never reaches playNext.
                player.setLooping(mode == MusicPlayQueue.MODE_REPEAT_ONE);
            }
        }

        @Override
        public int getPlayMode() {
            return playMode;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public boolean isBound() {
            return prepared;
        }

        @Override
        public int getCurrentIndex() {
            return listType;
        }

        @Override
        public int getPlayingListType() {
            return listType;
        }

        @Override
        public int getCurrentPosition() {
            return position;
        }

        @Override
        public int getProgress(int type) {
            // The index is returned only for the list type now current, and -1 for any other.
            return type == listType ? position : -1;
        }

        @Override
        public int getMediaId(int type) {
            MediaDO media = getMedia(type);
            // 0 stands for no current track; the long id is narrowed to int.
            return media == null ? 0 : (int) media.getId();
        }

        @Override
        public int getMediaIdAt(int pos) {
            List<MediaDO> list = lists.get(listType);
            // Looks only in the current list type's list; an index out of range gives 0.
            return list == null || pos < 0 || pos >= list.size() ? 0 : (int) list.get(pos).getId();
        }

        @Override
        public MediaDO getMedia(int type) {
            List<MediaDO> list = lists.get(type);
            // Returns null unless type is the current list type and position lies inside its list.
            return type != listType || list == null || position < 0 || position >= list.size() ? null : list.get(position);
        }

        @Override
        public List<MediaDO> getMediaList(int type) {
            return lists.get(type);
        }

        @Override
        public String getTitle(int type) {
            MediaDO media = getMedia(type);
            // Returns an empty string rather than null when there is no current track.
            return media == null ? "" : media.getMediaTitle();
        }

        @Override
        public String getUrl() {
            MediaDO media = getMedia(listType);
            // Returns null when there is no track, unlike getTitle's empty string.
            return media == null ? null : media.getUrl();
        }

        @Override
        public String getPendingIds() {
            List<MediaDO> list = lists.get(listType);
            if (list == null) {
                return "";
            }
            // Joins the ids with commas, adding a separator before each id except the first, so
            // ids 7, 9 and 12 give "7,9,12".
            StringBuilder ids = new StringBuilder();
            for (MediaDO media : list) {
                ids.append(ids.length() == 0 ? "" : ",").append(media.getId());
            }
            return ids.toString();
        }

        @Override
        public int getDuration(int type) {
            // Milliseconds from the player, only for the prepared current list type. The 0
            // returned otherwise lets getPercent and getSplitText skip reading the player.
            return prepared && type == listType ? player.getDuration() : 0;
        }

        @Override
        public String getDurationText(int type) {
            return String.valueOf(getDuration(type));
        }

        @Override
        public float getPercent(int type) {
            int duration = getDuration(type);
            // A fraction from 0 to 1, not a percentage: 30,000 ms into 120,000 gives 0.25.
            return duration <= 0 ? 0f : (float) player.getCurrentPosition() / duration;
        }

        @Override
        public String getSplitText(int type) {
            int duration = getDuration(type);
            // 75,500 ms of 200,000 gives "01:15/03:20"; without a duration the player's position
            // is not read and "00:00/00:00" results.
            return time(duration > 0 ? player.getCurrentPosition() : 0) + "/" + time(duration);
        }

        @Override
        public String getTimeText(int type) {
            return getSplitText(type);
        }

        @Override
        public int getAlbumId(int type) {
            // 0 for a type that was never loaded.
            return albums.get(type);
        }

        @Override
        public MediaListModel getAlbumData(int type) {
            return albumData.get(type);
        }

        @Override
        public String getAlbumName(int type) {
            MediaListModel album = albumData.get(type);
            return album == null ? "" : album.getTitle();
        }

        @Override
        public int getBufferPercent(int type) {
            return prepared && type == listType ? bufferPercent : 0;
        }

        @Override
        public long getResumePosition(int type) {
            return prepared && type == listType ? player.getCurrentPosition() : 0;
        }

        @Override
        public void recordRecentPlay(int albumType, int type, int albumId, int mediaId) {
            recentPlays.add(0, new int[]{albumType, type, albumId, mediaId});
        }

        @Override
        public long getTimingRemaining() {
            // Nothing in this version sets a stop timer.
            return 0;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The same stub goes to every client, so all bound clients share one player and one
        // current track.
        return binder;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            // Setting it to null also keeps setMode from calling the released player.
            player = null;
        }
        super.onDestroy();
    }

    /** The album from the server, or null when it answers none with tracks. */
    private MediaListModel loadAlbum(int albumId) {
        try {
            // A new MediaManager and HttpHelper for each call; the request runs on the calling
            // thread, which startPlayback makes a worker thread.
            HttpResult result = new MediaManager().fetchColumnDetail(new HttpHelper(), albumId);
            if (result != null && result.isSuccess() && result.getResult() != null) {
                MediaListModel album = JSONObject.parseObject(result.getResult().toString(), MediaListModel.class);
                // An album with neither track list counts as a failure, as do a failed result and
                // a parse exception; each gives null.
                if (album != null && (album.customized_track_column_items != null || album.tracks != null)) {
                    return album;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void play(int type, int pos) {
        List<MediaDO> list = lists.get(type);
        // An unloaded type or an index out of range returns before any state changes, so the
        // current track keeps playing.
        if (list == null || pos < 0 || pos >= list.size()) {
            return;
        }
        listType = type;
        position = pos;
        // Both flags drop before the player is touched, so getters stop reading it until
        // onPrepared sets prepared again.
        prepared = false;
        playing = false;
        // The first play builds the player and its three listeners; later plays reset it back to
        // the idle state that setDataSource needs.
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts as soon as preparation ends, so every play starts on its
                    // own.
                    prepared = true;
                    resume();
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    bufferPercent = percent;
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reached only when the player was not looping; playNext then picks the next
                    // track by mode.
                    playing = false;
                    playNext();
                }
            });
        } else {
            player.reset();
        }
        try {
            // An exception here, such as a bad URL, leaves prepared false, so nothing plays and
            // the getters keep their defaults.
            player.setDataSource(list.get(pos).getUrl());
            player.setLooping(playMode == MusicPlayQueue.MODE_REPEAT_ONE);
            // prepareAsync returns at once; onPrepared later sets prepared and starts the track.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resume() {
        // Called only on a prepared player: from onPrepared, or from setProgress after its
        // prepared check.
        player.start();
        playing = true;
    }

    /** After a track ends: the next one as the play mode says (MODE_REPEAT_ONE loops in the player). */
    private void playNext() {
        List<MediaDO> list = lists.get(listType);
        int size = list == null ? 0 : list.size();
        // Repeat-all wraps around: from index 4 of 5, (4 + 1) % 5 goes back to 0.
        if (playMode == MusicPlayQueue.MODE_REPEAT_ALL && size > 0) {
            play(listType, (position + 1) % size);
        } else if (playMode == MusicPlayQueue.MODE_SEQUENTIAL && position + 1 < size) {
            play(listType, position + 1);
        } else if (playMode == MusicPlayQueue.MODE_SHUFFLE && size > 0) {
            // Shuffle may pick the same track again; any other mode plays nothing more and leaves
            // playing false.
            play(listType, new Random().nextInt(size));
        }
    }

    private static String time(int millis) {
        // Truncates to whole seconds and does not cap minutes at 60, so 3,725,000 ms gives
        // "62:05".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
