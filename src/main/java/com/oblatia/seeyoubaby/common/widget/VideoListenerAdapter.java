/*
 * Implements all nine callbacks shown here with empty bodies. Because the class is abstract, it is
 * only used through a subclass, often an anonymous one. Any callback a subclass does not override
 * ignores its event, including errors sent to onError.
 */
package com.oblatia.seeyoubaby.common.widget;

import com.oblatia.framework.ui.video2.BaseVideoView;

/**
 * A video view listener whose callbacks do nothing, so a subclass overrides only the events it needs.
 */
public abstract class VideoListenerAdapter implements BaseVideoView.VideoListener {
    @Override
    public void onPause(BaseVideoView player) {
    }

    @Override
    public void onComplete(BaseVideoView player) {
    }

    @Override
    public void onPrepared(BaseVideoView player) {
    }

    @Override
    public void onStart(BaseVideoView player) {
    }

    @Override
    public void onSeek(BaseVideoView player, long toPos) {
    }

    @Override
    public void onBuffering(BaseVideoView player, int percentage) {
    }

    @Override
    public void onLoad(BaseVideoView player, boolean isLoading) {
    }

    @Override
    public void onProgress(BaseVideoView player, long current, long duration) {
    }

    /**
     * what is the player's error code; here it is dropped.
     */
    @Override
    public void onError(BaseVideoView player, int what) {
    }
}
