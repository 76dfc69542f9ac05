/*
 * Drives one inline video view for a detail record. bind configures the view, registers playback
 * and seek listeners, and then asks to play. Playback starts only when a view and detail are
 * bound, the network is connected and the visible flag is true. That flag defaults to false, so
 * nothing plays until setVisible(true). The listeners share timing fields and report each viewing
 * segment to HomeBiHelper on completion, pause or the end of a seek. The first segment is marked
 * AUTO and later segments are marked MANUAL.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.baby;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.ui.pregnancy.utils.HomeBiHelper;

public class HomeBaby3DPlayer {
    private HomeBaby3DVideoView videoView;
    /**
     * Taken from the view during bind; it stays null if bind returned early, so setLooping does
     * nothing then.
     */
    private AbstractQuavolixPlayer player;
    private HomeBaby3DDetailDO detail;
    public static final String PLAYER_NAME = "home_baby_3d_player_name";
    private boolean visible;

    /**
     * Sent with each session. It switches to MANUAL after the first completion, pause or seek end,
     * so only the first segment counts as automatic.
     */
    private HomeBiHelper.StartType startType = HomeBiHelper.StartType.AUTO;
    /**
     * Played time when the current segment began; onStart sets it, and the end of a seek moves it
     * to the seek position.
     */
    private long startPlayedTime = 0;
    private long totalDuration = 0;
    private long seekPosition = 0;
    /**
     * Snapshot taken when a seek begins, so the segment before the seek can still be reported once
     * the seek ends.
     */
    private long seekStartTime = 0;
    private long seekPlayedTime = 0;

    /**
     * Both fields are stored before the readiness check, so a null view or detail leaves the
     * player unconfigured and makes later calls return early.
     */
    public void bind(HomeBaby3DVideoView videoView, HomeBaby3DDetailDO detail) {
        this.videoView = videoView;
        this.detail = detail;
        if (!isReady()) return;
        videoView.setPlayer(PLAYER_NAME);
        player = videoView.getQuavolixPlayer();
        videoView.setScaleType(BaseVideoView.SCALETYPE_FILL);
        videoView.setShowTitleNotFull(false);
        videoView.setNeedCachePlayWithoutNet(true);
        videoView.setHideSeekBarAndTime(true);
        videoView.setOnlyHideBottomProgress(true);
        videoView.setOptCoverImage(true);
        TextView mobile_time = (TextView) videoView.getMobileNetworkLayout().findViewById(R.id.video_mobile_network__time_tv);
        if (mobile_time != null) {
            mobile_time.setVisibility(View.GONE);
        }
        // The size is shown with an M suffix, so a size of 12 displays as 12M.
        videoView.setVideoSize(detail.getBaby_video_size() + "M");
        videoView.setVideoPic(detail.getBaby_video_thumb());
        videoView.setPlaySource((detail.getBaby_video_url()));
        videoView.addOnVideoListener(new BaseVideoView.VideoListener() {
            @Override
            public void onPrepared(BaseVideoView videoView) {
                // Cached once prepared. It is used as both played time and total in the completion
                // session, and it lets a pause at the very end be told apart from a real pause.
                totalDuration = videoView.getQuavolixPlayer().getTotalDuration();
            }

            @Override
            public void onLoad(BaseVideoView videoView, boolean prepared) {

            }

            @Override
            public void onStart(BaseVideoView videoView) {
                startPlayedTime = videoView.getPlayedTime();
            }

            @Override
            public void onProgress(BaseVideoView videoView, long curr, long duration) {

            }

            @Override
            public void onComplete(BaseVideoView videoView) {
                HomeBiHelper.getInstance().recordSession(HomeBiHelper.SourceType.BABY, totalDuration, HomeBiHelper.EndType.COMPLETE, totalDuration, startType, startPlayedTime);
                startType = HomeBiHelper.StartType.MANUAL;
            }

            @Override
            public void onSeek(BaseVideoView videoView, long playedTime) {
                seekPosition = playedTime;
            }

            @Override
            public void onPause(BaseVideoView videoView) {
                // Skips a pause exactly at the end, already reported as COMPLETE, and a pause
                // before anything played; pausing at 12000 of 30000 records a 12000 PAUSE session.
                if (videoView.getPlayedTime() != totalDuration && videoView.getPlayedTime() > 0) {
                    HomeBiHelper.getInstance().recordSession(HomeBiHelper.SourceType.BABY, videoView.getPlayedTime(), HomeBiHelper.EndType.PAUSE, totalDuration, startType, startPlayedTime);
                }
                startType = HomeBiHelper.StartType.MANUAL;
            }

            @Override
            public void onBuffering(BaseVideoView videoView, int url) {

            }

            @Override
            public void onError(BaseVideoView videoView, int i) {

            }
        });
        videoView.setSeekListener(new BaseVideoView.OnSeekStateListener() {

            @Override
            public void onStartSeek() {
                LogUtil.log("====>M:onStartSeek");
                seekStartTime = startPlayedTime;
                seekPlayedTime = videoView.getPlayedTime();
            }

            @Override
            public void onStopSeek() {

                // The pre-seek segment is reported, using the onStartSeek snapshot, only when
                // playback is still running as the seek ends.
                if (videoView != null && videoView.isPlaying()) {
                    HomeBiHelper.getInstance().recordSession(HomeBiHelper.SourceType.BABY, seekPlayedTime, HomeBiHelper.EndType.PAUSE, totalDuration, startType, seekStartTime);
                }
                startType = HomeBiHelper.StartType.MANUAL;
                startPlayedTime = seekPosition;

            }
        });
        play(true);
    }

    /**
     * force restarts through replay, otherwise playVideo resumes; being offline or not visible
     * does nothing.
     */
    public void play(boolean force) {
        if (!isReady()) return;
        if (NetworkUtils.isConnected(AppContext.getContext())) {
            if (!visible) return;
            if (force) {
                videoView.replay();
            } else {
                videoView.playVideo();
            }
        }
    }

    private boolean isReady() {
        return videoView != null && detail != null;
    }

    public void setVisible(boolean param) {
        visible = param;
        if (visible) play(true);
        else stopPlay();
    }

    private void stopPlay() {
        if (!isReady()) return;
        videoView.pausePlay();
        videoView.initView();
    }

    public void checkVisibility() {
        Rect currentViewRect = new Rect();
        if (videoView == null) return;
        // getLocalVisibleRect returns false when no part of the view is on screen, and that counts
        // as under half visible.
        boolean currentVisible = videoView.getLocalVisibleRect(currentViewRect);
        int videoheight = videoView.getHeight();
        // Example with a 400 px tall view: a visible span of 150 pauses, exactly 200 leaves the
        // state as is, and 250 resumes via play(false), which still needs the visible flag.
        if (!currentVisible || currentViewRect.bottom - currentViewRect.top < videoheight / 2) {
            // less than half of the player is visible
            if (videoView.isPlaying()) {
                stopPlay();
            }
        } else if (!(currentViewRect.bottom - currentViewRect.top > videoheight / 2)) {
        } else {
            if (!videoView.isPlaying()) {
                play(false);
            }
        }
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public void setLooping(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
    }
}
