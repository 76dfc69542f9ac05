/*
 * Contract a player view exposes: its Android View, a screen-ratio scaling hook returning a
 * boolean, and playback state queries.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

/**
 * <p>
 * 视频播放view接口定义
 * </p>
 */
public interface VideoPlayerView {

    View getView();

    boolean applyScale(double screenRatio);

    /**
     * 是否可以播放
     */
    boolean canPlay();

    /**
     * 是否全屏
     */
    boolean isFullScreen();

    /**
     * 是否播放
     */
    boolean isPlaying();

    /**
     * 是否buffering
     */
    boolean isBuffering();
}
