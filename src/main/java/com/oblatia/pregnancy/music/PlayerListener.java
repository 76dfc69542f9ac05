/*
 * Callbacks for playback-state and song changes. PlayerListenerAdapter implements both as no-ops,
 * so subclasses override only what they need.
 */
package com.oblatia.pregnancy.music;

import android.media.MediaPlayer;
import android.support.v4.media.session.PlaybackStateCompat;

public interface PlayerListener {

    void onPlayBackStateChanged(PlaybackStateCompat state);

    void onSongChanged(Song song);

    /**
     * The four MediaPlayer methods are not part of PlayerListener, so nothing calls them through
     * that interface; they are plain empty methods that subclasses may override.
     */
    class  PlayerListenerAdapter implements PlayerListener{

        public void onPrepared(MediaPlayer player) {

        }

        public void onError(MediaPlayer player, int what, int extra) {

        }

        public void onCompletion(MediaPlayer player) {

        }

        public void onSeekComplete(MediaPlayer player) {

        }

        @Override
        public void onPlayBackStateChanged(PlaybackStateCompat state) {

        }

        @Override
        public void onSongChanged(Song song) {

        }
    }
}
