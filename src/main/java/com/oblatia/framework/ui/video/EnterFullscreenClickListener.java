/*
 * Fullscreen-bar handler that calls enterFullscreen on every tap, without checking whether the
 * view is already fullscreen.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

class EnterFullscreenClickListener implements View.OnClickListener {
    final QuavolixVideoView videoView;

    EnterFullscreenClickListener(QuavolixVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        videoView.enterFullscreen();
    }
}
