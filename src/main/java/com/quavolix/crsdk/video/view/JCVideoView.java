package com.quavolix.crsdk.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.oblatia.framework.ui.video2.BaseVideoView;

/**
 * The SDK's video player, on the framework's player: a video set up from its info (VideoViewInfo)
 * and the play status its page keeps (VideoPlayStatus).
 */
public class JCVideoView extends BaseVideoView {
    protected VideoPlayStatus playStatus;
    protected VideoViewInfo viewInfo;

    public JCVideoView(Context context) {
        super(context);
    }

    public JCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a video to play is set. */
    public boolean checkDataNormal() {
        return viewInfo != null && !TextUtils.isEmpty(viewInfo.getCurrentVideoUrl(getContext()));
    }

    /** Plays from progress (ms); false when there is nothing to play. */
    public boolean startPlay(long progress) {
        if (!checkDataNormal()) {
            return false;
        }
        play(progress);
        return true;
    }

    /** Sets up the video of info with the play status its page keeps: its cover, length and source. */
    public void setUpVideoInfo(VideoPlayStatus status, VideoViewInfo info) {
        playStatus = status;
        viewInfo = info;
        setVideoPic(info.imageUrl);
        setVideoTime(info.videoTime);
        setPlaySource(info.getCurrentVideoUrl(getContext()));
    }
}
