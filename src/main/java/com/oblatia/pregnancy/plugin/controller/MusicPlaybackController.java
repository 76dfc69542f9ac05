/*
 * Wraps a bound IMusicPlayer service behind static methods whose shared state is the static
 * musicService and connection. MusicServiceConnection sets musicService when the service connects
 * and clears it on disconnect; unbindMusicService also clears it. The getters and commands return
 * a default or do nothing while musicService is null, and they print and absorb RemoteException.
 * updateRemoteState and updateRemoteProgress bind first when needed and send their call from the
 * ready callback. switchTrack reads the current state and picks the neighbouring position
 * according to the service's play mode. Playback-end figures go to StatisticPlayController, and
 * MusicStartEvent goes out on EventBus when the play state doesn't match the requested one.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.plugin.IMusicPlayer;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.event.MusicStartEvent;
import com.oblatia.pregnancy.plugin.service.MusicService;
import com.oblatia.pregnancy.ybbhome.service.MusicFloatingLayerService;

import java.util.List;
import java.util.Random;

public class MusicPlaybackController {
    public static final int ACTION_REPLAY = 1;
    public static final int ACTION_NEXT = 2;
    public static final int ACTION_PREVIOUS = 3;

    public static int currentPosition = -1;
    /**
     * A null value means not bound. MusicServiceConnection assigns it on connect and clears it on
     * disconnect, and unbindMusicService clears it too.
     */
    public static IMusicPlayer musicService = null;

    /**
     * Holds only the most recent connection. Each bindService call replaces it, so
     * unbindMusicService releases only the last binding.
     */
    private static MusicServiceConnection connection;

    /**
     * Binds through the application context from PregnancyHomeApp rather than an activity.
     */
    public static void bindMusicService(ServiceReadyCallback callback) {
        bindService(PregnancyHomeApp.getContext(), callback);
    }

    public static void bindService(Context activity, ServiceReadyCallback callback) {
        connection = new MusicServiceConnection(callback);
        // BIND_AUTO_CREATE starts the service if it isn't running. The callback runs from
        // onServiceConnected once the binder arrives.
        activity.bindService(
                new Intent().setClass(activity, MusicService.class), connection,
                Context.BIND_AUTO_CREATE);
    }

    public static void unbindMusicService() {
        if (connection != null) {
            // Android does not call onServiceDisconnected for a client's own unbind, so
            // musicService has to be cleared here.
            PregnancyHomeApp.getContext().unbindService(connection);
            connection = null;
            musicService = null;
        }
    }

    /**
     * 同步播放器状态到远程
     */
    public static void updateRemoteState(final int mediaId, final int index, final int duration,
                                         final int progress) {
        if (musicService == null) {
            // While unbound, the update waits until binding finishes. Each call made while unbound
            // starts another binding.
            bindMusicService(new ServiceReadyCallback() {
                @Override
                public void onReady() {
                    try {
                        // The event is checked before the new state is sent, so it posts
                        // MusicStartEvent when the service is not yet playing.
                        notifyPlayStateChanged(false);
                        musicService.updateState(mediaId, index, duration, progress);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                notifyPlayStateChanged(false);
                musicService.updateState(mediaId, index, duration, progress);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 同步播放器状态到远程
     */
    public static void updateRemoteProgress(final int mediaId, final int index, final int duration,
                                            final int progress) {
        if (musicService == null) {
            // Same deferred-bind flow as updateRemoteState, but it sends setProgress instead of
            // updateState.
            bindMusicService(new ServiceReadyCallback() {
                @Override
                public void onReady() {
                    try {
                        notifyPlayStateChanged(false);
                        musicService.setProgress(mediaId, index, duration, progress);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                notifyPlayStateChanged(false);
                musicService.setProgress(mediaId, index, duration, progress);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换歌轨
     */
    public static void switchTrack(int action) {
        if (musicService == null) {
            return;
        }
        try {
            // Every read goes through getCurrentIndex. The value from getProgress is then used as
            // the list position for the next/previous calculation, and index is passed as the
            // argument to getMediaList.
            int duration = musicService.getDuration(musicService.getCurrentIndex());
            int progress = musicService.getProgress(musicService.getCurrentIndex());
            int mediaId = musicService.getMediaId(musicService.getCurrentIndex());
            int index = musicService.getCurrentIndex();
            switch (action) {
                // Replay sends the unchanged state back through updateState.
                case ACTION_REPLAY:
                    musicService.updateState(mediaId, index, duration, progress);
                    break;
                case ACTION_NEXT:
                    progress = nextMediaIndex(progress, index);
                    // A negative result means "no move" and nothing is sent. An action that
                    // matches no case is ignored.
                    if (progress >= 0) {
                        musicService.setProgress(mediaId, index, duration, progress);
                    }
                    break;
                case ACTION_PREVIOUS:
                    progress = previousMediaIndex(progress, index);
                    if (progress >= 0) {
                        musicService.setProgress(mediaId, index, duration, progress);
                    }
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新远程播放状态
     */
    public static void refreshRemoteState() {
        if (musicService == null) {
            return;
        }
        try {
            int duration = musicService.getDuration(musicService.getCurrentIndex());
            int progress = musicService.getProgress(musicService.getCurrentIndex());
            int mediaId = musicService.getMediaId(musicService.getCurrentIndex());
            int index = musicService.getCurrentIndex();
            musicService.updateProgress(mediaId, index, duration, progress);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Modes: 0 never moves. 1 and 2 wrap, so with 5 items position 4 → 0, and a negative position
     * → 0. 3 stops at the end, so 4 → -1. 4 picks at random. A null or empty list, an unknown mode
     * or any exception gives -1.
     */
    private static int nextMediaIndex(int progressIndex, int byClassType) {
        try {
            List<MediaDO> list = musicService.getMediaList(byClassType);
            if (list != null && list.size() > 0) {
                int mode = musicService.getPlayMode();
                switch (mode) {
                    case 0:
                        return -1;
                    case 1:
                        if (progressIndex < 0) {
                            return 0;
                        } else {
                            return (progressIndex + 1) % list.size();
                        }
                    case 2:
                        if (progressIndex < 0) {
                            return 0;
                        } else {
                            return (progressIndex + 1) % list.size();
                        }
                    case 3: // 列表播放
                        if (progressIndex < list.size() - 1) {
                            // 如果没播放到最后一个则播放下一曲
                            return progressIndex + 1;
                        } else {
                            // 否则不进行任何操作
                            return -1;
                        }
                    case 4:// 随机播放
                        Random random = new Random();
                        int rIndex = random.nextInt(list.size());
                        // Avoids repeating the current item when there is more than one item: a
                        // random hit on 0 shifts to 1, and any other hit shifts down by one.
                        if (rIndex == progressIndex && list.size() > 1) {
                            if (rIndex <= 0) {
                                return rIndex + 1;
                            } else {
                                return rIndex - 1;
                            }
                        }
                        return rIndex;

                }
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Modes: 0 never moves. 1 wraps, so 0 or a negative position → last, and otherwise the
     * position minus one. 2 wraps only from exactly 0, so -1 → -2, which switchTrack then
     * discards. 3 gives position minus one, so 0 → -1 and nothing plays. 4 picks at random like
     * nextMediaIndex.
     */
    private static int previousMediaIndex(int progressIndex, int byClassType) {
        try {
            List<MediaDO> list = musicService.getMediaList(byClassType);
            if (list != null && list.size() > 0) {
                int mode = musicService.getPlayMode();
                switch (mode) {
                    case 0:
                        return -1;
                    case 1:
                        if (progressIndex <= 0) {
                            return list.size() - 1;
                        } else {
                            return (progressIndex - 1) % list.size();
                        }
                    case 2:
                        if (progressIndex == 0) {
                            return list.size() - 1;
                        } else {
                            return progressIndex - 1;
                        }
                    case 3: // 列表播放
                        if (progressIndex >= 0) {
                            // 播放上一曲
                            return progressIndex - 1;
                        } else {
                            // 否则不进行任何操作
                            return -1;
                        }
                    case 4:// 随机播放
                        Random random = new Random();
                        int rIndex = random.nextInt(list.size());
                        if (rIndex == progressIndex && list.size() > 1) {
                            if (rIndex <= 0) {
                                return rIndex + 1;
                            } else {
                                return rIndex - 1;
                            }
                        }
                        return rIndex;

                }
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 快进或快退到某个具体的位置
     */
    public static void seekTo(int progress) {
        if (musicService == null) {
            return;
        }
        try {
            // Seeks within the item at the current index.
            musicService.seek(musicService.getCurrentIndex(), progress);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回进度百分比
     */
    public static float getProgressPercent() {
        if (musicService == null) {
            return 0;
        }
        try {
            // The service's value is multiplied by 100, e.g. 0.25 → 25.
            return musicService.getPercent(musicService.getCurrentIndex()) * 100;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置播放模式
     */
    public static void setPlayMode(int mode) {
        if (musicService == null) {
            return;
        }
        try {
            musicService.setMode(mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static String[] getSplitParts() {
        if (musicService == null) {
            return null;
        }
        try {
            String temp = musicService.getSplitText(musicService.getCurrentIndex());
            // Only RemoteException is caught, so a null text from the service throws out of this
            // method.
            return temp.split("/");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取播放到的具体位置
     */
    public static long getPositionMillis() {
        if (musicService == null) {
            return 0;
        }
        try {
            int index = musicService.getCurrentIndex();
            String dt = musicService.getDurationText(index);
            // The duration text is parsed with Long.valueOf, and a non-numeric text throws
            // NumberFormatException, which is not caught. The position is duration × percent, e.g.
            // "200000" × 0.5 → 100000.
            float duration = Long.valueOf(dt).longValue();
            float percent = musicService.getPercent(index);
            return (long) (duration * percent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static MediaDO getCurrentMedia() {
        if (musicService == null) {
            return null;
        }
        try {
            return musicService.getMedia(musicService.getCurrentIndex());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getPlayMode() {
        if (musicService == null) {
            return 0;
        }
        try {
            return musicService.getPlayMode();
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
     * 获取当前播放标签
     */
    public static String getCurrentTitle() {
        if (musicService == null) {
            return "";
        }
        try {
            return musicService.getTitle(musicService.getCurrentIndex());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取播放列表 id
     */
    public static String getPendingIds() {
        if (musicService == null) {
            return null;
        }
        try {
            return musicService.getPendingIds();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前播放的音频的url
     */
    public static String getCurrentUrl() {
        if (musicService == null) {
            return null;
        }
        try {
            return musicService.getUrl();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getDurationAt(int index) {
        if (musicService == null) {
            return 0;
        }
        try {
            // Parses the duration text like getPositionMillis does, and a value beyond int range
            // is truncated by intValue.
            return Long.valueOf(musicService.getDurationText(index)).intValue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;

    }

    public static void pausePlayback() {
        try {
            // Pauses only while playing, so calling it when unbound or already paused does
            // nothing.
            if (musicService == null || !musicService.isPlaying()) {
                return;
            }
            musicService.pause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static int getCurrentIndex() {
        int index = -1;
        try {
            // Unlike getCurrentMedia, this returns -1 while bound but not playing.
            if (musicService != null && musicService.isPlaying()) {
                return musicService.getCurrentIndex();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return index;
    }

    public static int getCurrentMediaId() {
        int id = -1;
        try {
            // Gives -1 whenever the service is not playing, the same rule as getCurrentIndex.
            if (musicService != null && musicService.isPlaying()) {
                return musicService.getMediaId(musicService.getCurrentIndex());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return id;
    }

    public static int getCurrentDuration() {
        try {
            // Needs only a binding, not active playback.
            if (musicService != null) {
                return musicService.getDuration(musicService.getCurrentIndex());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void reportPlayEnd(StatisticPlayController.EndType clickPlayorPuase) {
        // When no media is current, including when unbound, nothing is reported.
        MediaDO media = getCurrentMedia();
        if (media == null) {
            return;
        }
        StatisticPlayController.getInstance().reportPlayEnd(getCurrentDuration(), (int) media.getId(),
                getPositionMillis(), clickPlayorPuase);
    }

    public static void reportPlayEndWithFlag(StatisticPlayController.EndType clickPlayorPuase, boolean fiveSecondEnd) {
        MediaDO media = getCurrentMedia();
        if (media == null) {
            return;
        }
        // fiveSecondEnd is sent as 1, and false as 2.
        StatisticPlayController.getInstance().reportPlayStat(getCurrentDuration(), (int) media.getId(),
                getPositionMillis(), clickPlayorPuase, fiveSecondEnd ? 1 : 2);
    }

    /**
     * 播放状态通知
     */
    public static void notifyPlayStateChanged(boolean isPause) {
        try {
            // Nothing is posted while MusicFloatingLayerService.hasStarted is true.
            if (musicService != null && !MusicFloatingLayerService.hasStarted) {
                boolean isPlaying = musicService.isPlaying();
                // Posts when isPlaying equals isPause. For example, asking with isPause true while
                // playing posts, and asking with false while stopped posts.
                if (isPlaying && isPause || !isPause && !isPlaying) {
                    de.greenrobot.event.EventBus.getDefault().post(new MusicStartEvent());
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with either a delegate or a readyCallback. When the service connects, the ready
     * callback wins and the delegate is used only when no callback is set.
     */
    public static class MusicServiceConnection implements ServiceConnection {
        ServiceConnection delegate;
        ServiceReadyCallback readyCallback;

        public MusicServiceConnection(ServiceConnection delegate) {
            this.delegate = delegate;
        }

        public MusicServiceConnection(ServiceReadyCallback readyCallback) {
            this.readyCallback = readyCallback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The shared field is assigned and refresh is called before any callback, so onReady
            // can use musicService right away.
            musicService = IMusicPlayer.Stub.asInterface(service);
            if (musicService != null) {
                try {
                    musicService.refresh();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (readyCallback != null) {
                readyCallback.onReady();
            } else if (delegate != null) {
                delegate.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The delegate is told first, then the field is cleared. A readyCallback gets no
            // disconnect notice.
            if (delegate != null) {
                delegate.onServiceDisconnected(name);
            }
            musicService = null;
        }
    }

    /**
     * Called on connect, after musicService has been assigned and refreshed.
     */
    public interface ServiceReadyCallback {
        void onReady();
    }
}
