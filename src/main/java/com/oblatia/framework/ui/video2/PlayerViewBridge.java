/*
 * Adapts a BaseVideoView to the VideoViewBridge interface: each call logs the bridge's own
 * toString under a fixed tag, then delegates to the wrapped view.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.framework.ui.video.VideoViewBridge;
import com.oblatia.sdk.core.LogUtil;

public class PlayerViewBridge implements VideoViewBridge {
    private BaseVideoView videoView;
    private static final String logTag = "q";

    public PlayerViewBridge(BaseVideoView videoView) {
        // The view is stored without a null check, and every method except getView dereferences
        // it.
        this.videoView = videoView;
    }

    @Override
    public QuavolixPlayerView getQuavolixPlayerView() {
        return videoView.getQuavolixPlayerTextureView();
    }

    @Override
    public void reset() {
        LogUtil.debug(logTag, this + ":reset");
        videoView.reset();
    }

    @Override
    public void play() {
        LogUtil.debug(logTag, this + ":play");
        // play and pause map to playVideo and pausePlay on the view, with only a debug log
        // between.
        videoView.playVideo();
    }

    @Override
    public void pause() {
        LogUtil.debug(logTag, this + ":pause");
        videoView.pausePlay();
    }

    @Override
    public View getView() {
        return videoView;
    }
}
