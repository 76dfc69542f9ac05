package com.quavolix.crsdk.video.core;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.QuavolixPlayer;

/**
 * The one player that the feeds' list videos share, bound in the player engine under
 * TAG_PLAYER_INSTANCE; it remembers which list (unique video id) played last.
 */
public class JCMediaManager {
    public static final String TAG_PLAYER_INSTANCE = "jc_media_manager_player";
    private static JCMediaManager sInstance;
    private String mUniqueVideoId;

    public static synchronized JCMediaManager getInstance() {
        if (sInstance == null) {
            sInstance = new JCMediaManager();
        }
        return sInstance;
    }

    public QuavolixPlayer getMediaPlayer() {
        return QuavolixPlayerEngine.Instance().bindPlayer(TAG_PLAYER_INSTANCE);
    }

    public boolean isPlaying() {
        return getMediaPlayer().isPlaying();
    }

    public void release() {
        getMediaPlayer().stop();
        mUniqueVideoId = null;
    }

    public void setUniqueVideoId(String uniqueVideoId) {
        mUniqueVideoId = uniqueVideoId;
    }

    /**
     * A list (by its unique video id) that resets its videos stops the shared player when the
     * player plays that list's video, or, with force, whatever it plays.
     */
    public static void resetMediaManagerStatus(String uniqueVideoId, boolean force) {
        JCMediaManager manager = getInstance();
        if (force || (uniqueVideoId != null && uniqueVideoId.equals(manager.mUniqueVideoId))) {
            if (manager.mUniqueVideoId != null) {
                manager.release();
            }
        }
    }
}
