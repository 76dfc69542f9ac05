package com.quavolix.media.player.client.player;

import com.quavolix.media.player.client.ui.QuavolixPlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The events of every player, each with the name the player is bound under (see
 * QuavolixPlayerLifeclyer).
 */
public interface IPlayerLifeclyerCallback {

    interface OnPreparedListener {
        void onPrepared(String vid);
    }

    interface OnStartListener {
        void onStart(String vid);
    }

    interface OnPauseListener {
        void onPause(String vid);
    }

    interface OnStopListener {
        void onStop(String vid);
    }

    interface OnCompleteListener {
        void onComplete(String vid);
    }

    interface OnErrorListener {
        void onError(String vid, int errorCode);
    }

    interface OnLoadListener {
        void onLoad(String vid, boolean loading);
    }

    interface OnSeekListener {
        void onSeek(String vid, long time);
    }

    interface OnProgressListener {
        void onPorgress(String vid, long position, long duration);
    }

    interface OnBufferingListener {
        void onBuffering(String vid, int percent);
    }

    interface OnVideoSizeChangeListener {
        void onVideoSizeChange(String vid, QuavolixPlayerView playerView, int width, int height, int sarNum, int sarDen);
    }

    interface OnInfoListener {
        boolean onInfo(String vid, IMediaPlayer mp, int what, int extra);
    }

    /** Asked before a player starts; true stops it from playing (e.g. to ask about mobile data first). */
    interface OnNetworkListener {
        boolean onCheckResult(String vid);
    }

    /**
     * Told when a playing player's position has not moved since the last progress tick; isTimeout
     * once it has stood still for QuavolixPlayerLifeclyer's timeout.
     */
    interface OnProgressNotChangeListener {
        boolean onProgressNotChange(String vid, boolean isTimeout);
    }
}
