/*
 * Reduce-screen handler that calls exitFullscreen on every tap, returning the view to its saved
 * parent, index and layout params.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

class ExitFullscreenClickListener implements View.OnClickListener {
    final QuavolixVideoView videoView;

    ExitFullscreenClickListener(QuavolixVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        videoView.exitFullscreen();
    }
}
