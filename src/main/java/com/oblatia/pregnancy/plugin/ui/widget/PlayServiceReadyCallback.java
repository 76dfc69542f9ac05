/*
 * Finishes a play/pause click made while the music service was unbound by calling the panel's
 * togglePlay once the service reports ready, reaching the panel through the listener that created
 * it.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;

class PlayServiceReadyCallback implements MusicPlaybackController.ServiceReadyCallback {
    final PlayPauseClickListener listener;

    PlayServiceReadyCallback(PlayPauseClickListener playPauseClickListener) {
        this.listener = playPauseClickListener;
    }

    @Override // com.oblatia.pregnancy.plugin.controller.MusicPlaybackController.ServiceReadyCallback
    public void onReady() {
        this.listener.panel.togglePlay();
    }
}
