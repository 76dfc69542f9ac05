/*
 * Video view that extends BaseVideoView with its own overlay for play and pause, volume and
 * fullscreen, and records start and end data for play statistics. Construction inflates the
 * overlay, binds its views and registers player listeners and click handlers. Taps reach
 * onTouchLayoutClick, toggleVolume and toggleFullscreen through small click listener classes.
 * Fullscreen switches are made by clicking the base operate layout's fullscreen button, whose
 * callbacks then adjust the volume and close buttons. One videoDetailParams record is shared by
 * play, pause, stop and completion, so each report carries the start type and the start and end
 * positions gathered along the way.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.media.player.client.player.IPlayerCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoCompleteLayout;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.GaVedioDetailParamModel;
import com.oblatia.seeyoubaby.imagepicker.internal.widget.MkiiImageTextVideoViewRootLayout;

public class BabyFullVideoView extends BaseVideoView {

    protected MkiiImageTextVideoViewRootLayout touchLayout;
    protected ImageView playPauseButton;
    protected ImageView volumeButton;
    protected ImageView fullscreenButton;
    /**
     * Caller's request to hide the volume button. Fullscreen hides the button regardless, and
     * onNormalScreen restores its visibility from this flag.
     */
    private boolean volumeHidden;
    private VideoListener videoListener;
    private StopListener stopListener;
    /**
     * Set only when completion is handed to the base class, so onStop skips its end report for a
     * finished video. Cleared again by start, play, pause, stop and tracked completion.
     */
    private boolean ended;
    private boolean playRequested;
    private boolean pauseRequested;
    /**
     * Together with pausedByUser, set after the first stop or pause and cleared in onStart, so
     * reportEndEvent sends at most one end_type 2 report between starts.
     */
    private boolean stoppedByUser;
    private boolean pausedByUser;
    /**
     * When true the normal-screen player is muted (applyVolume, onStart, onNormalScreen), and
     * tapping into fullscreen unmutes it. Defaults to true.
     */
    boolean volumeOn = true;
    /**
     * Read by toggleFullscreen to choose whether the operate layout shows the bottom progress bar.
     */
    private boolean bottomBarVisible = true;
    private View fullscreenCloseButton;
    /**
     * This view's own statistics record. copyDetailParams copies values into it instead of keeping
     * the caller's object, and playback events update its start and end fields.
     */
    private GaVedioDetailParamModel videoDetailParams = new GaVedioDetailParamModel();

    public BabyFullVideoView(Context context) {
        super(context);
        setup(context);
    }

    public BabyFullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public BabyFullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * Shared by all three constructors. bindViews must run before initPlayButton and
     * bindListeners, because both dereference the bound views.
     */
    private void setup(Context context) {
        mPlayerName = "meetyouplayer_fullvideoview";
        videoListener = new VideoListener();
        stopListener = new StopListener();
        setOptCoverImage(true);
        setPausePicAutoRotato(true);
        isHideAllOperateView(true);
        setShowBottomProgress(true);
        // Inflating with a null root drops the layout's root params, so addView supplies
        // MATCH_PARENT in both directions.
        View view = View.inflate(getContext(), R.layout.bbj_baby_full_video, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bindViews(view);
        initPlayButton();
        bindListeners();
    }

    public String getPlayerName() {
        return mPlayerName;
    }

    private void bindViews(View view) {
        touchLayout = view.findViewById(R.id.rl_video_touch);
        volumeButton = view.findViewById(R.id.btn_volume);
        fullscreenButton = view.findViewById(R.id.btn_fullscreen);
        playPauseButton = view.findViewById(R.id.svrl_play_pause);
        fullscreenCloseButton = view.findViewById(R.id.iv_close_fullscreen);

    }

    /**
     * Visibility combines the flag with the current screen mode, so a call made in fullscreen
     * keeps the button gone. The flag is read again on return to normal screen.
     */
    public void setVolumeHidden(boolean hidden) {
        volumeHidden = hidden;
        volumeButton.setVisibility(hidden || isFullScreenRightNow() ? GONE : VISIBLE);
    }

    /**
     * Applies the initial volumeOn state (muted by default) and shows the play button before any
     * playback.
     */
    private void initPlayButton() {
        refreshVolume();
        playPauseButton.setVisibility(VISIBLE);
    }

    /**
     * Removing before adding keeps a repeated call from stacking duplicate registrations of these
     * same listener instances.
     */
    private void bindListeners() {
        removeOnVideoListener(videoListener);
        addOnVideoListener(videoListener);
        removeOnStopListener(stopListener);
        addOnStopListener(stopListener);
        touchLayout.setTapListener(new TouchClickListener(this));
        volumeButton.setOnClickListener(new VolumeClickListener(this));
        fullscreenButton.setOnClickListener(new FullscreenClickListener(this));
        // The operate layout reports the real screen change here. Fullscreen hides the volume
        // button and shows the close button.
        getOperateLayout().setOnFullScreenListener(new VideoOperateLayout.OnFullScreenListener() {
            @Override
            public void onFullScreen() {
                volumeButton.setVisibility(GONE);
                fullscreenCloseButton.setVisibility(VISIBLE);
                if (screenChangeListener != null) {
                    screenChangeListener.onFullScreen2();
                }
            }

            @Override
            public void onNormalScreen() {
                // Back in normal screen, the muted state is applied again when volumeOn is true.
                // When it is false, the current volume is left as it is.
                if (volumeOn) {
                    mute();
                }
                if (volumeHidden) {
                    volumeButton.setVisibility(GONE);
                } else {
                    volumeButton.setVisibility(VISIBLE);
                }
                fullscreenCloseButton.setVisibility(GONE);
                if (screenChangeListener != null) {
                    screenChangeListener.onNormalScreen2();
                }
            }
        });
        //x按钮
        fullscreenCloseButton.setOnClickListener(new CloseClickListener(this));
        // On a player error the complete layout's back image is hidden. The error code is not
        // used.
        getCompleteLayout().setErrorListener(new VideoCompleteLayout.ErrorListener() {
            @Override
            public void onError(int i) {
                getCompleteLayout().findViewById(R.id.video_full_screen_back_imv).setVisibility(View.GONE);
            }
        });
    }

    /**
     * In normal screen a tap enters fullscreen: it unmutes when volumeOn is true and starts
     * playback with start type 1 if nothing is playing, then toggles. In fullscreen a tap only
     * toggles play and pause.
     */
    final void onTouchLayoutClick() {
        if (!isFullScreenRightNow()) {
            if (volumeOn) {
                unmute();
            }
            if (!isPlaying()) {
                playWithStartType(1);
            }
            toggleFullscreen();
        } else {
            togglePlayPause();
        }
    }

    /**
     * Pauses when playing. Otherwise it resumes, using playWithMobileNet when the base
     * mobile-network prompt is visible and playWithStartType(1) in every other case. playRequested
     * and pauseRequested always end as opposites, and controlListener receives playRequested.
     */
    private void togglePlayPause() {
        if (isPlaying()) {
            pausePlay();
            playRequested = false;
            pauseRequested = true;
        } else if (getMobileNetworkLayout().getVisibility() == View.VISIBLE) {
            if (playPauseButton != null) {
                playPauseButton.setVisibility(INVISIBLE);
            }
            // start_type is set directly because this branch does not go through
            // playWithStartType.
            videoDetailParams.start_type = 1;
            playWithMobileNet();
            playRequested = true;
            pauseRequested = false;
        } else if (isPaused() || isStopped() || isCompleted()) {
            if (playPauseButton != null) {
                playPauseButton.setVisibility(INVISIBLE);
            }
            playWithStartType(1);
            playRequested = true;
            pauseRequested = false;
        } else {
            if (playPauseButton != null) {
                playPauseButton.setVisibility(INVISIBLE);
            }
            playWithStartType(1);
            playRequested = true;
            pauseRequested = false;
        }
        if (controlListener != null) {
            controlListener.onPlayingChanged(playRequested);
        }
    }

    /**
     * controlListener is told the target state, the negation of the current mode, before the
     * switch. The switch itself is delegated to a click on the base fullscreen button.
     */
    final void toggleFullscreen() {
        if (controlListener != null) {
            controlListener.onFullscreenChanged(!isFullScreenRightNow());
        }
        if (bottomBarVisible) {
            getOperateLayout().setShowBottomProgress(true);
        } else {
            getOperateLayout().setShowBottomProgress(false);
        }
        findViewById(R.id.video_operate_fullscreen_imv).performClick();
    }

    public void setBottomBarVisible(boolean visible) {
        this.bottomBarVisible = visible;
    }

    public void setVolumeOn(boolean on) {
        this.volumeOn = on;
    }

    private void refreshVolume() {
        applyVolume();
    }

    /**
     * Flips the flag and applies it at once. VolumeClickListener then reports the new value to
     * controlListener.
     */
    final void toggleVolume() {
        volumeOn = !volumeOn;
        applyVolume();
    }

    /**
     * true maps to volume 0 and false to volume 1, on both channels.
     */
    public void applyVolume() {
        if (volumeOn) {
            mute();
        } else {
            unmute();
        }
    }


    public String getPlaySourceUrl() {
        return mPlaySource;
    }

    public void mute() {
        getQuavolixPlayer().setVolume(0f, 0f);
    }

    public void unmute() {
        getQuavolixPlayer().setVolume(1f, 1f);
    }

    /**
     * Undoes the player-listener registrations made in bindListeners. The view click listeners
     * stay in place.
     */
    public void releaseListeners() {
        removeOnStopListener(stopListener);
        removeOnVideoListener(videoListener);
    }

    /**
     * Player callbacks used only to keep the play button and the mute state in step. The progress,
     * seek, error, complete, prepared and buffering callbacks do nothing.
     */
    class VideoListener implements BaseVideoView.VideoListener {

        @Override
        public void onProgress(BaseVideoView baseVideoView, long position, long duration) {
        }

        @Override
        public void onSeek(BaseVideoView baseVideoView, long l) {
        }

        @Override
        public void onStart(BaseVideoView v) {
            // Fullscreen playback is always audible. In normal screen volumeOn decides, with true
            // meaning muted.
            if (isFullScreenRightNow()) {
                unmute();
            } else if (volumeOn) {
                mute();
            } else {
                unmute();
            }
            playPauseButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPause(BaseVideoView baseVideoView) {
            playPauseButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(BaseVideoView baseVideoView, int i) {
        }

        @Override
        public void onComplete(BaseVideoView baseVideoView) {
        }

        @Override
        public void onPrepared(BaseVideoView baseVideoView) {
        }

        @Override
        public void onLoad(BaseVideoView baseVideoView, boolean b) {
            // Hides the play button only when the flag is true and the button is showing. A false
            // flag changes nothing.
            if (b && playPauseButton.getVisibility() == View.VISIBLE) {
                playPauseButton.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onBuffering(BaseVideoView baseVideoView, int i) {

        }
    }

    /**
     * Shows the play button whenever the player reports a stop.
     */
    class StopListener implements IPlayerCallback.OnStopListener {
        @Override
        public void onStop() {
            playPauseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When true (the default), completion reports the play and restarts the video. When false,
     * completion goes to the base class and marks ended.
     */
    private boolean mTrackCompletion = true;

    public void setTrackCompletion(boolean trackCompletion) {
        mTrackCompletion = trackCompletion;
    }

    ControlListener controlListener;
    private CompleteListener completeListener;
    private ScreenChangeListener screenChangeListener;

    public void setControlListener(ControlListener l) {
        this.controlListener = l;
    }

    public void setCompleteListener(CompleteListener l) {
        this.completeListener = l;
    }

    public void setScreenChangeListener(ScreenChangeListener l) {
        this.screenChangeListener = l;
    }

    /**
     * Copies the caller's fields into this view's own record, so later updates made here do not
     * write into the caller's object. A null argument keeps the current values.
     */
    public void copyDetailParams(GaVedioDetailParamModel videoDetailParams) {
        if (videoDetailParams != null) {
            this.videoDetailParams.topic_id = videoDetailParams.topic_id;
            this.videoDetailParams.subject_id = videoDetailParams.subject_id;
            this.videoDetailParams.duration = videoDetailParams.duration;
            this.videoDetailParams.type = videoDetailParams.type;
            this.videoDetailParams.entrance = videoDetailParams.entrance;
            this.videoDetailParams.start_type = videoDetailParams.start_type;
            this.videoDetailParams.end_type = videoDetailParams.end_type;
            this.videoDetailParams.end_duration = videoDetailParams.end_duration;
            this.videoDetailParams.star_duration = videoDetailParams.star_duration;
            this.videoDetailParams.al_source = videoDetailParams.al_source;
            this.videoDetailParams.algorithm = videoDetailParams.algorithm;
            this.videoDetailParams.community_type = videoDetailParams.community_type;

        }
    }

    public interface ControlListener {
        void onFullscreenChanged(boolean fullscreen);

        void onPlayingChanged(boolean playing);

        void onVolumeChanged(boolean on);

        void onBackPressed();
    }

    /**
     * Called after a tracked completion has been reported and playback restarted. It is not called
     * when mTrackCompletion is false.
     */
    public interface CompleteListener {
        void onPlaybackEnded();
    }

    /**
     * Forwarded from the operate layout's fullscreen callbacks, after this view has updated its
     * volume and close buttons.
     */
    public interface ScreenChangeListener {
        void onFullScreen2();

        void onNormalScreen2();
    }

    @Override
    public void setPlaySource(String playSource) {
        super.setPlaySource(playSource);
        // A new source starts its statistics at position 0.
        videoDetailParams.star_duration = 0;
    }

    /**
     * Goes through super.playVideo(), so this class's playVideo override, with its start type 3
     * and flag resets, is skipped. The given type and the current played time become the start
     * data.
     */
    public void playWithStartType(int type) {
        if (playPauseButton != null) {
            playPauseButton.setVisibility(INVISIBLE);
        }
        super.playVideo();
        videoDetailParams.start_type = type;
        videoDetailParams.star_duration = getPlayedTime();

        // The toast appears only when connected on a non-Wi-Fi network, and only once, because the
        // static flag is set before it is shown.
        if (NetworkUtils.isNetworkConnected(getContext()) && !NetworkUtils.isWifi(getContext()) && !PlaybackFlags.mobileWarningShown) {
            PlaybackFlags.mobileWarningShown = true;
            ToastUtils.showToast(getContext(), "正使用移动网络播放");
        }
    }

    @Override
    public void playVideo() {
        super.playVideo();
        // Plain play requests record start type 3 and clear ended, so a later stop can report an
        // end event again.
        videoDetailParams.start_type = 3;
        videoDetailParams.star_duration = getPlayedTime();
        playRequested = true;
        ended = false;
        if (NetworkUtils.isNetworkConnected(getContext()) && !NetworkUtils.isWifi(getContext()) && !PlaybackFlags.mobileWarningShown) {
            PlaybackFlags.mobileWarningShown = true;
            ToastUtils.showToast(getContext(), "正使用移动网络播放");
        }
    }

    @Override
    public void onComplete() {
        // With tracking on, the cached position for this URL is dropped, playedTime is reset, the
        // completion is reported with end_type 1, and the video restarts with start type 4, so it
        // loops. For example, a clip that reaches its end sends end_type 1 and then plays again as
        // start_type 4.
        if (mTrackCompletion) {
            if (URL_TIME_MAP != null && !StringUtils.isEmpty(mPlaySource)) {
                URL_TIME_MAP.remove(mPlaySource);
                playedTime = 0;//播放时间
            }
            ended = false;
            videoDetailParams.end_type = 1;
            LogUtil.log("TopicVideoBi", "postVideoBi complete endType = " + videoDetailParams.end_type);
            VideoPlayStatistics.reportVideoPlay(videoDetailParams);
            videoDetailParams.start_type = 4;
            playWithStartType(4);
            if (completeListener != null) {
                completeListener.onPlaybackEnded();
            }
        } else {
            ended = true;
            super.onComplete();
        }
        // Overrides the start position that playWithStartType just recorded, so the next report's
        // start position is 0 on both paths.
        videoDetailParams.star_duration = 0;

    }

    /**
     * Each start opens a new reporting window. The pause and stop guards are cleared so the next
     * pause or stop can report again.
     */
    @Override
    public void onStart() {
        super.onStart();
        pausedByUser = false;
        stoppedByUser = false;
        ended = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // An end event is considered only if the play did not finish through the base completion
        // and some time has played. reportEndEvent still skips it if a pause already reported.
        // stoppedByUser is set after this check, so the first stop can still report.
        if (!ended && getPlayedTime() != 0) {
            //结束播放不走这个逻辑
            reportEndEvent();
        }
        ended = false;
        stoppedByUser = true;
        LogUtil.log("TopicVideoBi", "postVideoBi stop endType = " + videoDetailParams.end_type);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("TopicVideoBi", "postVideoBi pause endType = " + videoDetailParams.end_type);
        // reportEndEvent runs before pausedByUser is set, so the first pause after a start reports
        // and later pause or stop calls do not.
        reportEndEvent();
        ended = false;
        pausedByUser = true;
    }

    private void reportEndEvent() {
        // end_type 2 and the played time are written even when sending is skipped, so the record
        // always holds the latest end position.
        videoDetailParams.end_type = 2;
        videoDetailParams.end_duration = getPlayedTime();
        if (!pausedByUser && !stoppedByUser) {
            VideoPlayStatistics.reportVideoPlay(videoDetailParams);
        }
        LogUtil.logDebug("TopicVideoBi", "postVideoBi endType = " + videoDetailParams.end_type);
    }

    @Override
    public void pausePlay() {
        super.pausePlay();
        // Stores the paused position as the start position in the record.
        videoDetailParams.star_duration = getPlayedTime();
    }

    /**
     * Pauses the video if it is playing and resets the player view.
     */
    public void resetPlayback() {
        if (isPlaying()) {
            pausePlay();
            initView();
        }
    }

}
