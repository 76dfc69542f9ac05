/*
 * Continue-on-mobile-data handler: it stores false for "3G_play" in the meetyouplayer_perf cache
 * and saves it, so later starts skip the prompt, then starts playback without the mobile-data
 * toast.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

import com.quavolix.cache.AbstractQuavolixCache;
import com.oblatia.sdk.wrapper.cache.FileCacheManager;

class ThreeGPlayClickListener implements View.OnClickListener {
    final QuavolixVideoView videoView;

    ThreeGPlayClickListener(QuavolixVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        AbstractQuavolixCache cache = FileCacheManager.getInstance().openCache("meetyouplayer_perf");
        cache.put("3G_play", false);
        cache.save();
        videoView.start(false);
    }
}
