package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.content.Context;

import com.oblatia.framework.ui.video2.BaseVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;

/**
 * The lesson player's listener: keeps the lesson's play status (playing, paused, finished, and the
 * position reached) in step with the player, so that the page resumes the lesson where it was left.
 * MotherLessonDetailVideoFragment is its one caller (type: 1 a video lesson, else audio).
 */
public class VideoPlayCallback implements BaseVideoView.VideoListener {

    private final Context context;
    private final BaseVideoView playerView;
    private final VideoViewInfo info;
    private final VideoPlayStatus playStatus;
    private final int type;

    public VideoPlayCallback(Context context, BaseVideoView playerView, VideoViewInfo info, VideoPlayStatus playStatus, int type) {
        this.context = context;
        this.playerView = playerView;
        this.info = info;
        this.playStatus = playStatus;
        this.type = type;
    }

    @Override
    public void onPause(BaseVideoView player) {
        playStatus.progress = player.getPlayedTime();
        playStatus.changeVideoPlayStatus(false, true, false, false);
    }

    @Override
    public void onComplete(BaseVideoView player) {
        playStatus.changeComplete();
    }

    @Override
    public void onPrepared(BaseVideoView player) {
        playStatus.isInited = true;
    }

    @Override
    public void onStart(BaseVideoView player) {
        playStatus.changeVideoPlayStatus(true, false, false, false);
    }

    @Override
    public void onSeek(BaseVideoView player, long toPos) {
        playStatus.progress = toPos;
    }

    @Override
    public void onBuffering(BaseVideoView player, int percentage) {
    }

    @Override
    public void onLoad(BaseVideoView player, boolean isLoading) {
    }

    @Override
    public void onProgress(BaseVideoView player, long current, long duration) {
        playStatus.progress = current;
    }

    @Override
    public void onError(BaseVideoView player, int what) {
        playStatus.progress = player.getPlayedTime();
        playStatus.setIsPlaying(false);
    }
}
