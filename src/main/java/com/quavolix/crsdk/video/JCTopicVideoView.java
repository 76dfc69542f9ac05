package com.quavolix.crsdk.video;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.framework.ui.video2.BaseVideoView;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;

/**
 * A topic's (a lesson's) player: its cover, length and source from the info, its play status kept
 * by the page.
 */
public class JCTopicVideoView extends JCVideoView {

    public JCTopicVideoView(Context context) {
        super(context);
    }

    public JCTopicVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpVideoInfo(int position, VideoPlayStatus status, VideoViewInfo info, VideoViewSetInfo setInfo,
                               BaseVideoView.VideoListener listener, Object extra) {
        playStatus = status;
        viewInfo = info;
        if (info != null) {
            setVideoPic(info.imageUrl);
            setVideoTime(info.videoTime);
            setPlaySource(info.getCurrentVideoUrl(getContext()));
        }
        if (listener != null) {
            addOnVideoListener(listener);
        }
    }

    /** Plays on a mobile network too. */
    public void setIgnoreNetwork(boolean ignore) {
        setCheckNetwork(!ignore);
    }

    /** A new page: not playing, nothing reached. */
    public void initPlayStatues() {
        if (playStatus != null) {
            playStatus.changeVideoPlayStatus(false, false, false, false);
        }
    }

    /** Stops, keeping the position reached in the status. */
    public void stopAndRelease(boolean keepCover, boolean keepStatus, boolean notify) {
        if (playStatus != null) {
            playStatus.progress = getPlayedTime();
            playStatus.setIsPlaying(false);
        }
        stopPlay();
    }
}
