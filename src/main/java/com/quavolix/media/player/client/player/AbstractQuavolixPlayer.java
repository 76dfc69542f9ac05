package com.quavolix.media.player.client.player;

/**
 * A player the engine hands out under a name (see QuavolixPlayerEngine.unbindPlayer).
 */
public abstract class AbstractQuavolixPlayer {

    /** Stops playback and frees the player's resources. */
    public abstract void release();
}
