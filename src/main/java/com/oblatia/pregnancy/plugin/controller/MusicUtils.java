/*
 * Static facade over the bound music service. The binding helpers keep one connection and publish
 * the service stub in a shared static field. The control and query methods read that field and
 * either return early or return a default (null, 0, -1, false or an empty string) when it is null,
 * and they print remote failures instead of throwing them. Play commands bind on demand and replay
 * themselves once connected. executeAction works out the next or previous track from the service's
 * repeat mode and media list. Playback-end reporting reads the current media, album id and
 * position through these same helpers.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.plugin.IMusicService;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.event.PlayStateEvent;
import com.oblatia.pregnancy.plugin.service.MusicFloatingLayerService;
import com.oblatia.pregnancy.plugin.service.MusicService;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Random;

public class MusicUtils {

    /**
     * Set by ServiceConnectionWrapper on connect and cleared on disconnect or unbind. Null means
     * nothing is bound yet, so the control and query methods check it before any remote call.
     */
    public static IMusicService musicService;

    /**
     * Only the most recent connection is kept. A second bind unbinds the earlier one first.
     */
    private static ServiceConnectionWrapper serviceConnection;

    public static int playingType = -1;

    /**
     * Binds through the application instance, which is the same context unbindMusicService uses to
     * unbind.
     */
    public static void bindMusicService(MusicServiceConnection musicConnection) {
        bindMusicService(PregnancyHomeApp.getInstance(), musicConnection);
    }


    public static void bindMusicService(Context ctx, MusicServiceConnection musicConnection) {
        unbindMusicService();
        serviceConnection = new ServiceConnectionWrapper(musicConnection);
        Intent intent = new Intent().setClass(ctx, MusicService.class);
        // BIND_AUTO_CREATE starts the service if needed. Binding completes asynchronously, so
        // musicService stays null until onServiceConnected runs, and callers must act in the
        // callback.
        ctx.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindMusicService() {
        if (null != serviceConnection) {
            // The connection and the stub are cleared together, so later calls fall back to their
            // defaults instead of using a stub from a released binding.
            PregnancyHomeApp.getInstance().unbindService(serviceConnection);
            serviceConnection = null;
            musicService = null;
        }
    }

    /**
     * Adapts the platform ServiceConnection to either a plain ServiceConnection or the
     * single-method MusicServiceConnection. Each constructor fills only one of the two fields.
     */
    public static class ServiceConnectionWrapper implements ServiceConnection {

        ServiceConnection wrappedConnection;
        MusicServiceConnection musicConnection;

        public ServiceConnectionWrapper(ServiceConnection connection) {
            this.wrappedConnection = connection;
        }

        public ServiceConnectionWrapper(MusicServiceConnection connection) {
            this.musicConnection = connection;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the binder into the remote interface and publishes it before any callback
            // runs, so onConnected can use musicService directly.
            musicService = IMusicService.Stub.asInterface(service);
            if (null != musicService) {
                try {
                    // The media cache is cleared on every connection, before the caller is
                    // notified. If this remote call fails, the error is printed and notification
                    // still happens.
                    musicService.clearMediaCache();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // A MusicServiceConnection takes precedence over a wrapped ServiceConnection when
            // choosing whom to notify.
            if (musicConnection != null) {
                musicConnection.onConnected();
            } else if (null != wrappedConnection) {
                wrappedConnection.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // MusicServiceConnection has no disconnect callback, so only a wrapped
            // ServiceConnection learns of the disconnect. The stub is cleared afterwards in either
            // case.
            if (null != wrappedConnection) {
                wrappedConnection.onServiceDisconnected(name);
            }
            musicService = null;
        }
    }

    /**
     * Notified once the stub in musicService is ready to use.
     */
    public interface MusicServiceConnection {
        void onConnected();
    }

    /**
     * When unbound, this binds first and runs the same command from onConnected; otherwise it runs
     * the command immediately. A bind here replaces any earlier connection.
     */
    public static void playOrPause(final int albumType, final int playingType, final int albumId, final int musicPosition) {
        if (musicService == null) {
            bindMusicService(new MusicServiceConnection() {
                @Override
                public void onConnected() {
                    try {
                        // With checkOnly false, the event is posted only if the service reports
                        // not playing at this moment and the floating layer is hidden. It is
                        // posted before the command is sent.
                        postPlayStateEvent(false);
                        musicService.playOrPause(albumType, playingType, albumId, musicPosition);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                postPlayStateEvent(false);
                musicService.playOrPause(albumType, playingType, albumId, musicPosition);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same bind-or-call pattern as playOrPause, but it asks the service to play the track at
     * musicPosition.
     */
    public static void playMusicByPos(final int albumType, final int playingType, final int albumId, final int musicPosition) {
        if (musicService == null) {
            bindMusicService(new MusicServiceConnection() {
                @Override
                public void onConnected() {
                    try {
                        postPlayStateEvent(false);
                        musicService.playMusicByPos(albumType, playingType, albumId, musicPosition);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                postPlayStateEvent(false);
                musicService.playMusicByPos(albumType, playingType, albumId, musicPosition);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Action ids accepted by executeAction. Any other value reads the playback state and then
     * sends nothing.
     */
    public static final int ACTION_PLAY_PAUSE = 1;
    public static final int ACTION_NEXT = 2;
    public static final int ACTION_PREVIOUS = 3;

    /**
     * Ignored while unbound; unlike playOrPause, it never binds. Album id, position and album type
     * are all read for the service's current playing type, then reused to send the command.
     */
    public static void executeAction(int actionId) {
        if (musicService == null) {
            return;
        }
        try {
            int albumId = musicService.getAlbumId(musicService.getPlayingType());
            int musicPos = musicService.getMusicPosition(musicService.getPlayingType());
            int albumType = musicService.getAlbumType(musicService.getPlayingType());
            int playingType = musicService.getPlayingType();
            switch (actionId) {
                case ACTION_PLAY_PAUSE:
                    musicService.playOrPause(albumType, playingType, albumId, musicPos);
                    break;
                case ACTION_NEXT:
                    // A negative result from the position helpers means there is no track to move
                    // to, so nothing is sent.
                    int nextPos = getNextPosition(musicPos, playingType);
                    if (nextPos >= 0) {
                        musicService.playMusicByPos(albumType, playingType, albumId, nextPos);
                    }
                    break;
                case ACTION_PREVIOUS:
                    int preMusicPos = getPreviousPosition(musicPos, playingType);
                    if (preMusicPos >= 0) {
                        musicService.playMusicByPos(albumType, playingType, albumId, preMusicPos);
                    }
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public static void playOrPauseIgnoringNetType() {
        if (musicService == null) {
            return;
        }
        try {
            int albumId = musicService.getAlbumId(musicService.getPlayingType());
            int musicPos = musicService.getMusicPosition(musicService.getPlayingType());
            int albumType = musicService.getAlbumType(musicService.getPlayingType());
            int playingType = musicService.getPlayingType();
            musicService.playOrPauseIgnoreNetType(albumType, playingType, albumId, musicPos);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the next index from the repeat mode. With five items, mode 1 or 2 at index 4 gives
     * (4+1)%5 = 0, and index -1 gives 0. Mode 3 at index 4 gives -1, and at index 2 gives 3. Mode
     * 0 and any unlisted mode give -1. A null or empty list, or any exception, also gives -1.
     */
    private static int getNextPosition(int preMusicPos, int playingType) {
        try {
            List<MediaDO> mediaDOList = musicService.getMediaList(playingType);
            if (mediaDOList == null || mediaDOList.size() <= 0) {
                return -1;
            }
            int result = -1;
            switch (musicService.getRepeatMode()) {
                case 1:
                    if (preMusicPos < 0) {
                        result = 0;
                    } else {
                        result = (preMusicPos + 1) % mediaDOList.size();
                    }
                    break;
                case 4:
                    Random random = new Random();
                    int randomPos = random.nextInt(mediaDOList.size());
                    // A random pick equal to the current index is shifted by one when there is
                    // more than one item. A pick of 0 at index 0 becomes 1, and a pick of 3 at
                    // index 3 becomes 2. With a single item the result is always 0.
                    if (randomPos == preMusicPos && mediaDOList.size() > 1) {
                        if (randomPos <= 0) {
                            randomPos++;
                        } else {
                            randomPos--;
                        }
                    }
                    result = randomPos;
                    break;
                case 2:
                    if (preMusicPos < 0) {
                        result = 0;
                    } else {
                        result = (preMusicPos + 1) % mediaDOList.size();
                    }
                    break;
                case 3:
                    if (preMusicPos < mediaDOList.size() - 1) {
                        result = preMusicPos + 1;
                    }
                    break;
                case 0:
                    result = -1;
                    break;
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Steps backwards using the same repeat modes as getNextPosition. With five items, mode 1 at
     * index 0 or below gives 4, and at 3 gives 2. Mode 2 at 0 gives 4, and at 3 gives 2. Mode 3 at
     * 0 gives -1, so nothing plays, and at 3 gives 2. Mode 4 draws a random index as
     * getNextPosition does. Mode 0 and unlisted modes give -1.
     */
    private static int getPreviousPosition(int preMusicPos, int playingType) {
        try {
            List<MediaDO> mediaDOList = musicService.getMediaList(playingType);
            if (mediaDOList == null || mediaDOList.size() <= 0) {
                return -1;
            }
            int result = -1;
            switch (musicService.getRepeatMode()) {
                case 1:
                    if (preMusicPos <= 0) {
                        result = mediaDOList.size() - 1;
                    } else {
                        result = (preMusicPos - 1) % mediaDOList.size();
                    }
                    break;
                case 4:
                    Random random = new Random();
                    int randomPos = random.nextInt(mediaDOList.size());
                    if (randomPos == preMusicPos && mediaDOList.size() > 1) {
                        if (randomPos <= 0) {
                            randomPos++;
                        } else {
                            randomPos--;
                        }
                    }
                    result = randomPos;
                    break;
                case 2:
                    if (preMusicPos == 0) {
                        result = mediaDOList.size() - 1;
                    } else {
                        result = preMusicPos - 1;
                    }
                    break;
                case 3:
                    if (preMusicPos >= 0) {
                        result = preMusicPos - 1;
                    }
                    break;
                case 0:
                    result = -1;
                    break;
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * Passes the value to the service for its current playing type; nothing happens while unbound.
     */
    public static void seekTo(int message) {
        if (musicService == null) {
            return;
        }
        try {
            musicService.seekTo(musicService.getPlayingType(), message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public static float getProgressPercent() {
        if (musicService == null) {
            return 0;
        }
        float percent = 0;
        try {
            int playingType = musicService.getPlayingType();
            // Multiplies the service's value by 100, so a returned 0.25 gives 25. A remote failure
            // leaves the result at 0.
            percent = musicService.getMusicPercent(playingType) * 100;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return percent;
    }



    public static String[] getSchedule() {
        if (musicService == null) {
            return null;
        }
        try {
            int playingType = musicService.getPlayingType();
            // Splits the service's string on slashes, so "a/b" gives two elements. Returns null
            // while unbound or on a remote failure.
            return musicService.getMusicSchedule(playingType).split("/");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static long getCurrentPosition() {
        if (musicService == null) {
            return 0;
        }
        long currentPosition = 0;
        try {
            int playingType = musicService.getPlayingType();
            // Multiplies the duration by the service's percent value and truncates to long. For
            // example, duration 200000 with 0.5 gives 100000. A remote failure leaves 0.
            currentPosition = (long) (Long.valueOf(musicService.getDuration(playingType)) * musicService.getMusicPercent(playingType));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return currentPosition;
    }

    public static MediaDO getCurrentMedia() {
        if (musicService == null) {
            return null;
        }
        try {
            int playingType = musicService.getPlayingType();
            return musicService.getCurrentMedia(playingType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static void setRepeatMode(int repeatMode) {
        if (musicService == null) {
            return;
        }
        try {
            musicService.setRepeatMode(repeatMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns 0 both while unbound and on failure, so callers cannot tell either case from a real
     * mode 0.
     */
    public static int getRepeatMode() {
        if (musicService == null) {
            return 0;
        }
        try {
            return musicService.getRepeatMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static boolean isPlaying() {
        if (musicService == null) {
            return false;
        }
        try {
            return musicService.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Falls back to an empty string rather than null, unlike the cover URL getters below.
     */
    public static String getAlbumTitle() {
        if (musicService == null) {
            return "";
        }
        try {
            int playingType = musicService.getPlayingType();
            return musicService.getAlbumTitle(playingType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAlbumCoverUrlLarge() {
        if (musicService == null) {
            return null;
        }
        try {
            return musicService.getAlbumCoverUrlLarge();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAlbumCoverUrlMiddle() {
        if (musicService == null) {
            return null;
        }
        try {
            return musicService.getAlbumCoverUrlMiddle();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取指定播放类型的时长
     *
     * @return
     */
    public static int getDuration(int playingType) {
        if (musicService == null) {
            return 0;
        }

        try {
            return Long.valueOf(musicService.getDuration(playingType)).intValue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * 正在播放时强制暂停播放
     */
    public static void forceToPause() {
        try {
            if (musicService == null) {
                return;
            }
            // Only a playing service is told to force-pause; otherwise nothing is sent.
            boolean playing = musicService.isPlaying();
            if (playing == true) {
                musicService.forceToPause();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 unless the service is bound and currently playing, so a paused session reports no
     * type.
     */
    public static int getPlayingType() {
        try {
            if (musicService != null && musicService.isPlaying()) {
                return musicService.getPlayingType();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Follows the same playing-only rule as getPlayingType.
     */
    public static int getAlbumType() {
        try {
            if (musicService != null && musicService.isPlaying()) {
                return musicService.getAlbumType(musicService.getPlayingType());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Unlike the two getters above, this returns the album id even when playback is paused. It
     * returns 0 while unbound or on failure.
     */
    public static int getAlbumId() {
        try {
            if (musicService != null) {
                return musicService.getAlbumId(musicService.getPlayingType());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static void reportPlayEnd(StatisticPlayController.EndType completed) {
        // Reports nothing without a bound service and a current media.
        MediaDO media = MusicUtils.getCurrentMedia();
        if (media == null) {
            return;
        }
        // Album id, media id and position each come from the helpers above through separate remote
        // calls. The position is 0 if getCurrentPosition cannot compute it.
        StatisticPlayController.getInstance().report(MusicUtils.getAlbumId(), media
                .getId(), MusicUtils.getCurrentPosition(), completed);
    }

    /**
     * @param completed  结束类型
     * @param replayFlag true 时上报 1，否则上报 2
     */
    public static void reportPlayEndWithFlag(StatisticPlayController.EndType completed, boolean replayFlag) {
        int flag = replayFlag ? 1 : 2;
        MediaDO media = MusicUtils.getCurrentMedia();
        if (media == null) {
            return;
        }
        // Same inputs as reportPlayEnd, plus the flag derived from replayFlag.
        StatisticPlayController.getInstance().reportWithFlag(MusicUtils.getAlbumId(), media
                .getId(), MusicUtils.getCurrentPosition(), completed, flag);
    }

    /**
     * 悬浮播放层未显示时，按播放状态发送播放状态事件
     *
     * @param checkOnly true 时仅在正在播放时发送，false 时仅在未播放时发送
     */
    public static void postPlayStateEvent(boolean checkOnly) {

        try {
            // Nothing is posted while unbound, whatever checkOnly is.
            if (musicService == null || MusicFloatingLayerService.floatingLayerShown) {
                return;
            }
            boolean playing = musicService.isPlaying();
            if (playing && checkOnly) {
                EventBus.getDefault().post(new PlayStateEvent());
            } else if (!checkOnly) {
                if (!playing) {
                    EventBus.getDefault().post(new PlayStateEvent());
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
