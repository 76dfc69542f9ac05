/*
 * Play button handler that calls play, which starts from position zero with the mobile-data toast
 * allowed.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final QuavolixVideoView videoView;

    PlayClickListener(QuavolixVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        videoView.play();
    }
}
