/*
 * One single-method listener type per player event. A player holds at most one of each, set
 * through AbstractQuavolixPlayer's setOn* methods, and calls it from the matching on* method
 * before QuavolixPlayerLifeclyer hears the event.
 */
package com.quavolix.media.player.client.player;

import com.quavolix.media.player.client.ui.QuavolixPlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The events one player tells the listeners set on it.
 */
public interface IPlayerCallback {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnStartListener {
        void onStart();
    }

    interface OnPauseListener {
        void onPause();
    }

    interface OnStopListener {
        void onStop();
    }

    interface OnCompleteListener {
        void onComplete();
    }

    interface OnErrorListener {
        void onError(int errorCode);
    }

    interface OnLoadListener {
        void onLoad(boolean loading);
    }

    interface OnSeekListener {
        void onSeek(long time);
    }

    interface OnProgressListener {
        void onPorgress(long position, long duration);
    }

    interface OnBufferingListener {
        void onBuffering(int percent);
    }

    /**
     * IPlayerLifeclyerCallback has no matching type, because the player reports rendering start
     * only to this listener.
     */
    interface OnRendingStartListener {
        void onRendingStart();
    }

    interface OnVideoSizeChangeListener {
        void onVideoSizeChange(QuavolixPlayerView playerView, int width, int height, int sarNum, int sarDen);
    }

    interface OnInfoListener {
        /**
         * AbstractQuavolixPlayer.onListenerInfo does not use the returned boolean.
         */
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /** Called on each new media player before it prepares, to set options of its own. */
    interface OnOptionListener {
        void onOption(IMediaPlayer mp);
    }
}
