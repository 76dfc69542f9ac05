/*
 * Pause button handler that calls the view's pause, which pauses the player and shows the captured
 * frame over the video.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
    final QuavolixVideoView videoView;

    PauseClickListener(QuavolixVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        videoView.pause();
    }
}
