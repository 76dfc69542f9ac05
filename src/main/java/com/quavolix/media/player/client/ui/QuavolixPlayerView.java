package com.quavolix.media.player.client.ui;

import android.view.Surface;

/**
 * A view a player draws its video into.
 */
public interface QuavolixPlayerView {

    /** The surface to draw into; null while the view has none. */
    Surface getSurface();

    /** The rotation of the video in degrees, as the stream reports it. */
    void setVideoRotation(int degree);
}
