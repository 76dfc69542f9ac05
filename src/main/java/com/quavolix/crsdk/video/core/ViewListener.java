package com.quavolix.crsdk.video.core;

/**
 * What an ad video's view tells the cell that holds it: its buttons, the seek bar's touches and
 * how far the video has played.
 */
public interface ViewListener {
    void onClickBack();

    void onClickPlayOver();

    void onClickPauseOver();

    void onClickFullScreen();

    void onSeekTouchDown(boolean isTouchWiget);

    void onSeekTouchUp(boolean isTouchWiget);

    void onClickReplayOver();

    void onClickVideoView();

    void onClickComplte();

    void onProgressStatusCallback(VideoProgressStatus videoProgressStatus);
}
