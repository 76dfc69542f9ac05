/*
 * Relays player events to listeners held in one shared instance. Each of fourteen event kinds has
 * one listener slot: its setter replaces whatever was there, and null empties it. Each event
 * method calls its slot's listener directly on the caller's thread with the same arguments, and
 * does nothing when the slot is empty. The two methods that return a boolean give false when no
 * listener is set, and otherwise the listener's answer.
 */
package com.quavolix.media.player.client;

import com.quavolix.media.player.client.player.IPlayerLifeclyerCallback;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The one place where the events of all players meet: each player reports here under the name it
 * is bound by, and one listener of each kind (set by the app, see PlayerLifecycleProxy) hands them
 * on.
 */
public class QuavolixPlayerLifeclyer {

    /** How long a playing player's position may stand still before onProgressNotChange says timeout. */
    public static final long PROGRESS_TIMEOUT_MS = 10000;

    /**
     * Created when the class loads, so getInstance always returns the same object and never null.
     */
    private static final QuavolixPlayerLifeclyer INSTANCE = new QuavolixPlayerLifeclyer();

    /**
     * Each slot reads null until its setter is called. A later call to the same setter drops the
     * earlier listener, so a second subscriber replaces the first instead of joining it.
     */
    private IPlayerLifeclyerCallback.OnPreparedListener onPreparedListener;
    private IPlayerLifeclyerCallback.OnStartListener onStartListener;
    private IPlayerLifeclyerCallback.OnPauseListener onPauseListener;
    private IPlayerLifeclyerCallback.OnStopListener onStopListener;
    private IPlayerLifeclyerCallback.OnCompleteListener onCompleteListener;
    private IPlayerLifeclyerCallback.OnErrorListener onErrorListener;
    private IPlayerLifeclyerCallback.OnLoadListener onLoadListener;
    private IPlayerLifeclyerCallback.OnSeekListener onSeekListener;
    private IPlayerLifeclyerCallback.OnProgressListener onProgressListener;
    private IPlayerLifeclyerCallback.OnBufferingListener onBufferingListener;
    private IPlayerLifeclyerCallback.OnVideoSizeChangeListener onVideoSizeChangeListener;
    private IPlayerLifeclyerCallback.OnInfoListener onInfoListener;
    private IPlayerLifeclyerCallback.OnNetworkListener onNetworkListener;
    private IPlayerLifeclyerCallback.OnProgressNotChangeListener onProgressNotChangeListener;

    public static QuavolixPlayerLifeclyer getInstance() {
        return INSTANCE;
    }

    /**
     * Passing null switches this event off, and onPrepared then returns without calling anything.
     */
    public void setOnPreparedListener(IPlayerLifeclyerCallback.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnStartListener(IPlayerLifeclyerCallback.OnStartListener listener) {
        onStartListener = listener;
    }

    public void setOnPauseListener(IPlayerLifeclyerCallback.OnPauseListener listener) {
        onPauseListener = listener;
    }

    public void setOnStopListener(IPlayerLifeclyerCallback.OnStopListener listener) {
        onStopListener = listener;
    }

    public void setOnCompleteListener(IPlayerLifeclyerCallback.OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    public void setOnErrorListener(IPlayerLifeclyerCallback.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnLoadListener(IPlayerLifeclyerCallback.OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setOnSeekListener(IPlayerLifeclyerCallback.OnSeekListener listener) {
        onSeekListener = listener;
    }

    public void setOnProgressListener(IPlayerLifeclyerCallback.OnProgressListener listener) {
        onProgressListener = listener;
    }

    public void setOnBufferingListener(IPlayerLifeclyerCallback.OnBufferingListener listener) {
        onBufferingListener = listener;
    }

    public void setOnVideoSizeChangeListener(IPlayerLifeclyerCallback.OnVideoSizeChangeListener listener) {
        onVideoSizeChangeListener = listener;
    }

    public void setOnInfoListener(IPlayerLifeclyerCallback.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnNetworkListener(IPlayerLifeclyerCallback.OnNetworkListener listener) {
        onNetworkListener = listener;
    }

    public void setOnProgressNotChangeListener(IPlayerLifeclyerCallback.OnProgressNotChangeListener listener) {
        onProgressNotChangeListener = listener;
    }

    /**
     * vid is handed on unchanged. This class neither checks nor keeps it, so null or repeated ids
     * reach the listener as given.
     */
    public void onPrepared(String vid) {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(vid);
        }
    }

    public void onStart(String vid) {
        if (onStartListener != null) {
            onStartListener.onStart(vid);
        }
    }

    public void onPause(String vid) {
        if (onPauseListener != null) {
            onPauseListener.onPause(vid);
        }
    }

    public void onStop(String vid) {
        if (onStopListener != null) {
            onStopListener.onStop(vid);
        }
    }

    public void onComplete(String vid) {
        if (onCompleteListener != null) {
            onCompleteListener.onComplete(vid);
        }
    }

    /**
     * The error code passes through untouched, so its meaning is set by the player that reports
     * it.
     */
    public void onError(String vid, int errorCode) {
        if (onErrorListener != null) {
            onErrorListener.onError(vid, errorCode);
        }
    }

    public void onLoad(String vid, boolean loading) {
        if (onLoadListener != null) {
            onLoadListener.onLoad(vid, loading);
        }
    }

    public void onSeek(String vid, long time) {
        if (onSeekListener != null) {
            onSeekListener.onSeek(vid, time);
        }
    }

    /**
     * Position and duration go to the listener's onPorgress method as they came, with no check
     * that the position lies within the duration.
     */
    public void onProgress(String vid, long position, long duration) {
        if (onProgressListener != null) {
            onProgressListener.onPorgress(vid, position, duration);
        }
    }

    /**
     * percent is passed on without clamping.
     */
    public void onBuffering(String vid, int percent) {
        if (onBufferingListener != null) {
            onBufferingListener.onBuffering(vid, percent);
        }
    }

    /**
     * Besides the size, the listener gets the view showing the video and the sample aspect ratio
     * as a numerator and denominator. For example, sarNum 4 and sarDen 3 mean each pixel is 4/3 as
     * wide as it is tall.
     */
    public void onVideoSizeChange(String vid, QuavolixPlayerView view, int width, int height, int sarNum, int sarDen) {
        if (onVideoSizeChangeListener != null) {
            onVideoSizeChangeListener.onVideoSizeChange(vid, view, width, height, sarNum, sarDen);
        }
    }

    /**
     * Because of the short-circuit &&, the listener runs only when one is set; without one the
     * caller gets false.
     */
    public boolean onInfo(String vid, IMediaPlayer mp, int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(vid, mp, what, extra);
    }

    /**
     * As with onInfo, this gives false without a listener and the listener's answer otherwise.
     * isTimeout is forwarded as the caller decided it, since nothing here measures time.
     */
    public boolean onProgressNotChange(String vid, boolean isTimeout) {
        return onProgressNotChangeListener != null && onProgressNotChangeListener.onProgressNotChange(vid, isTimeout);
    }
}
