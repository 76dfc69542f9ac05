/*
 * Back button handler that exits fullscreen only while the view's fullscreen flag is set;
 * otherwise the tap does nothing.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final QuavolixVideoView videoView;

    BackClickListener(QuavolixVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        if (videoView.fullscreen) {
            videoView.exitFullscreen();
        }
    }
}
