/*
 * Deferred half of a story tap: once the music service is ready, onReady plays the captured
 * position in the listener's window and then dismisses that window.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;

/**
 * 故事item播放准备回调
 */
class StoryItemPlayCallback implements MusicPlaybackController.ServiceReadyCallback {
    final StoryItemClickListener clickListener;
    final int position;

    StoryItemPlayCallback(StoryItemClickListener inst, int position) {
        this.clickListener = inst;
        this.position = position;
    }

    @Override
    public void onReady() {
        clickListener.window.playItem(position);
        clickListener.window.dismiss();

    }
}
