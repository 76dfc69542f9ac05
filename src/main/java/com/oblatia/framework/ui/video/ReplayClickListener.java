/*
 * Replay hint handler that restarts through play, so the source, network and mobile-data checks
 * run again.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {
    final QuavolixVideoView videoView;

    ReplayClickListener(QuavolixVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        videoView.play();
    }
}
