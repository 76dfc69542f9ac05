package com.quavolix.crsdk.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.oblatia.framework.ui.video2.BaseVideoView;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.core.VideoProgressStatus;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;

/**
 * An ad's video in a list cell: its cover, source and the play status the list keeps per position.
 * It tells its cell (ViewListener) how far it played (start, each quarter, completion, pause and
 * continue) and hands the full-screen button to the cell, which opens the full-screen page.
 */
public class JCCRVideoView extends JCVideoView {
    private ViewListener mViewListener;
    private ProgressListener mProgressListener;
    private boolean mJumpToFull;
    private int mTopSpacing;
    private int mBottomSpacing;
    private int mMaxHeight;

    public JCCRVideoView(Context context) {
        super(context);
    }

    public JCCRVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpVideoInfo(int position, boolean isList, boolean isNeedFinishContent, VideoPlayStatus status,
                               VideoViewInfo info, VideoViewSetInfo setInfo, CRRequestConfig config, CRModel model,
                               ViewListener listener, Object extra) {
        setUpVideoInfo(status, info);
        if (mProgressListener == null) {
            mProgressListener = new ProgressListener();
            addOnVideoListener(mProgressListener);
        }
        mViewListener = listener;
        View fullScreen = findViewById(R.id.video_operate_fullscreen_imv);
        if (fullScreen != null) {
            fullScreen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewListener != null) {
                        mViewListener.onClickFullScreen();
                    }
                }
            });
        }
    }

    /** Plays on a mobile network too. */
    public void setIgnoreNetwork(boolean ignore) {
        setCheckNetwork(!ignore);
    }

    /** Whether the video is leaving for its full-screen page. */
    public void changeJumpToFull(boolean jumpToFull) {
        mJumpToFull = jumpToFull;
    }

    /**
     * The band of the screen in which the video counts as shown (below topSpacing, above maxHeight
     * less bottomSpacing); a row bound again that was playing plays on from where it was.
     */
    public void initPlayStatues(int topSpacing, int bottomSpacing, int maxHeight) {
        mTopSpacing = topSpacing;
        mBottomSpacing = bottomSpacing;
        mMaxHeight = maxHeight;
        mJumpToFull = false;
        if (playStatus == null) {
            return;
        }
        if (playStatus.isInited && playStatus.isPlaying && !isPlaying()) {
            startPlay(playStatus.progress);
        }
        playStatus.isInited = true;
    }

    /** Stops, keeping the position reached in the status. */
    public void stopAndRelease(boolean keepCover, boolean keepStatus, boolean notify) {
        if (playStatus != null) {
            playStatus.progress = getPlayedTime();
            playStatus.setIsPlaying(false);
        }
        stopPlay();
    }

    /** A playing video that the list scrolls out of the band pauses. */
    public OnListViewStatusListener getVideoScrollListener(ListView listView) {
        return new OnListViewStatusListener() {
            @Override
            public void onScrollFinish() {
                if (isPlaying() && !isInBand()) {
                    pausePlay();
                }
            }
        };
    }

    private boolean isInBand() {
        Rect rect = new Rect();
        if (!getGlobalVisibleRect(rect)) {
            return false;
        }
        return rect.top >= mTopSpacing && rect.bottom <= mMaxHeight - mBottomSpacing;
    }

    private void report(VideoProgressStatus status) {
        if (mViewListener != null) {
            mViewListener.onProgressStatusCallback(status);
        }
    }

    /** Turns the player's events into the ad's progress; reportStatus keeps the quarters reported. */
    private class ProgressListener implements BaseVideoView.VideoListener {
        @Override
        public void onStart(BaseVideoView player) {
            if (playStatus != null && playStatus.isPaused) {
                report(VideoProgressStatus.CONTINUE);
            } else if (playStatus == null || playStatus.reportStatus == 0) {
                report(VideoProgressStatus.START);
            }
            if (playStatus != null) {
                playStatus.changeVideoPlayStatus(true, false, false, false);
            }
        }

        @Override
        public void onPause(BaseVideoView player) {
            if (mJumpToFull) {
                return;
            }
            if (playStatus != null) {
                playStatus.progress = getPlayedTime();
                playStatus.changeVideoPlayStatus(false, true, false, false);
            }
            report(VideoProgressStatus.PAUSE);
        }

        @Override
        public void onComplete(BaseVideoView player) {
            if (playStatus != null) {
                playStatus.changeComplete();
                playStatus.reportStatus = 0;
            }
            report(VideoProgressStatus.COMPLETE);
        }

        @Override
        public void onProgress(BaseVideoView player, long current, long duration) {
            if (playStatus == null || duration <= 0) {
                return;
            }
            playStatus.progress = current;
            int quarters = (int) (current * 4 / duration);
            VideoProgressStatus[] steps = {VideoProgressStatus.ONEQUARTER, VideoProgressStatus.HALF,
                    VideoProgressStatus.THREEQUARTER};
            while (playStatus.reportStatus < Math.min(quarters, 3)) {
                report(steps[playStatus.reportStatus]);
                playStatus.reportStatus++;
            }
        }

        @Override
        public void onPrepared(BaseVideoView player) {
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
        public void onError(BaseVideoView player, int what) {
        }
    }
}
