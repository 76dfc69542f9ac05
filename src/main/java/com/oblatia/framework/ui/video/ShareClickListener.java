/*
 * Share handler that passes the view to its share callback when one is set, and ignores the tap
 * otherwise.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final QuavolixVideoView videoView;

    ShareClickListener(QuavolixVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        if (videoView.shareCallback != null) {
            videoView.shareCallback.onShare(videoView);
        }
    }
}
