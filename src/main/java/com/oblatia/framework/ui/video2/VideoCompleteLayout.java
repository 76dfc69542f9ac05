/*
 * Overlay placed over a video player that shows either the end-of-playback controls (replay,
 * share, or a play-next countdown circle) or a retry panel after a failure. showComplete and
 * showError each choose which inner layout is visible, call resetControls to hide the player's own
 * controls, and set isError. The click handlers read isError to decide whether to restart or
 * reload the video. The player reference from setVideoView is used by most handlers and both show
 * methods, so it must be set before either runs. While attached to a window the view is registered
 * on the default EventBus so it can restyle itself when full-screen mode changes.
 */
package com.oblatia.framework.ui.video2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.AroundCircleView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

public class VideoCompleteLayout extends RelativeLayout {

    private static final String TAG = VideoCompleteLayout.class.getSimpleName();

    /**
     * Host player; set only through setVideoView and dereferenced by the back, retry, replay and
     * share handlers, showComplete, showError and resetControls.
     */
    BaseVideoView videoView;

    LinearLayout normalLayout;

    RelativeLayout playNextLayout;

    AroundCircleView playNextCircle;

    private LinearLayout retryLayout;

    private TextView cancelTextView;

    private TextView replayTextView;

    private TextView shareTextView;

    private ViewGroup fullScreenTitleLayout;

    private TextView fullScreenTitleTextView;

    private TextView retryTextView;

    private TextView errorPromptTextView;

    /**
     * True after showError and false after showComplete; the replay and retry clicks use it to
     * choose between replay and playVideo, and resetControls uses it to choose between the cover
     * image and the last frame.
     */
    boolean isError;

    /**
     * 是否是连播模式
     */
    private boolean playNextMode;

    /**
     * Recorded by setShareClickListener; showComplete shows the share button only when this is
     * true, and showError always hides it.
     */
    private boolean hasShareListener;

    BaseVideoView.OnRetryClickListener retryListener;

    ReplayListener replayListener;

    private ErrorListener errorListener;

    public VideoCompleteLayout(Context context) {
        this(context, null);
    }

    public VideoCompleteLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCompleteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.base_video_complete_layout, this);
        // A View given even a null click listener becomes clickable, so the overlay consumes taps
        // that would otherwise reach the player beneath it.
        setOnClickListener(null);
        findViewById(R.id.video_full_screen_back_imv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.getOperateLayout().handleBackClick();
            }
        });
        retryLayout = findViewById(R.id.video_linear_retry);
        retryTextView = findViewById(R.id.video_error_retry);
        retryTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryListener != null) {
                    // Exceptions from the listener are printed and swallowed so the restart below
                    // still happens.
                    try {
                        retryListener.onRetryClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // After a normal completion the video is replayed; after an error it is loaded
                // again through playVideo.
                if (!isError) {
                    videoView.replay();
                } else {
                    videoView.playVideo();
                }
            }
        });
        normalLayout = findViewById(R.id.video_linear_normal);
        playNextLayout = findViewById(R.id.video_linear_play_next);
        fullScreenTitleLayout = findViewById(R.id.video_full_screen_title_rl);
        fullScreenTitleTextView = findViewById(R.id.video_full_screen_title_tv);
        shareTextView = findViewById(R.id.video_complete_share_tv);
        playNextCircle = findViewById(R.id.video_complete_play_next);
        cancelTextView = findViewById(R.id.video_complete_cancle);
        // Placeholder that does nothing until setCancelClickListener installs the real handler.
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        replayTextView = findViewById(R.id.video_complete_replay_tv);
        replayTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (replayListener != null) {
                    // The listener is told whether this click follows a failure before the restart
                    // begins.
                    replayListener.onStateChanged(isError);
                }
                if (!isError) {
                    videoView.replay();
                } else {
                    videoView.playVideo();
                }
            }
        });
        errorPromptTextView = findViewById(R.id.video_error_prompt_tv);
    }

    public void setTitle(String text) {
        fullScreenTitleTextView.setText(text);
    }

    public void setVideoView(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    public interface ReplayListener {
        void onStateChanged(boolean isFailed);
    }

    public interface ErrorListener {
        void onError(@StringRes int errorMsgRes);
    }

    public void setRetryListener(BaseVideoView.OnRetryClickListener listener) {
        retryListener = listener;
    }

    public void setShareClickListener(final OnClickListener listener) {
        shareTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share event is reported to the player first, then the caller's listener
                // runs.
                videoView.onVideoCompletedShareEvent();
                listener.onClick(v);
            }
        });
        hasShareListener = listener != null;
    }

    public void setPlayNextClickListener(final OnClickListener listener) {
        playNextCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes false to stop, whereas the cancel handler passes true.
                playNextCircle.stop(false);
                listener.onClick(view);
            }
        });
    }

    public void setCancelClickListener(final OnClickListener listener) {
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the countdown, swaps the play-next layout back to the normal replay/share
                // layout, then notifies the caller.
                playNextCircle.stop(true);
                normalLayout.setVisibility(View.VISIBLE);
                playNextLayout.setVisibility(View.GONE);
                listener.onClick(view);
            }
        });
    }

    public void setAnimListener(AroundCircleView.OnAnimListener animationListener) {
        playNextCircle.setAnimListener(animationListener);
    }

    public boolean isCircleStarted() {
        return playNextCircle.isStarted;
    }

    public void setShareVisibility(int visibility) {
        shareTextView.setVisibility(visibility);
    }

    public TextView getShareTextView() {
        return shareTextView;
    }

    public TextView getReplayTextView() {
        return replayTextView;
    }

    public AroundCircleView getPlayNextCircle() {
        return playNextCircle;
    }

    /**
     * Builds the completion screen. Example: with playNextMode true and the player in full screen,
     * the normal layout is hidden, the countdown layout and title bar are shown, and the retry
     * panel is hidden. With playNextMode false, only the normal layout is shown and the title bar
     * keeps its previous visibility.
     */
    public void showComplete() {
        LogUtil.d(TAG, "showComplete");
        // Must be cleared before resetControls, which reads it to show the cover image instead of
        // the last frame.
        isError = false;
        setBackgroundResource(R.color.black_40);
        if (hasShareListener) {
            setShareVisibility(View.VISIBLE);
        } else {
            setShareVisibility(View.GONE);
        }
        resetControls();
        if (playNextMode) {
            normalLayout.setVisibility(View.GONE);
            playNextLayout.setVisibility(View.VISIBLE);
            if (videoView.isFullScreenRightNow()) {
                fullScreenTitleLayout.setVisibility(VISIBLE);
            } else {
                fullScreenTitleLayout.setVisibility(GONE);
            }
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            playNextLayout.setVisibility(View.GONE);
        }
        retryLayout.setVisibility(View.GONE);
        replayTextView.setText(R.string.video_replay);
        replayTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Has no effect outside play-next mode.
     */
    public void cancelCircle(){
        if (playNextMode) {
            playNextCircle.cancel();
        }
    }

    /**
     * Outside play-next mode nothing changes; inside it the countdown is stopped with the given
     * flag and the normal layout replaces the countdown layout.
     */
    public void showPlayNextCircle(boolean showCircle) {
        if (playNextMode) {
            playNextCircle.stop(showCircle);
            normalLayout.setVisibility(View.VISIBLE);
            playNextLayout.setVisibility(View.GONE);
        }
    }

    public boolean isErrorState() {
        return isError;
    }

    public boolean isErrorShowing() {
        // isShown also requires every ancestor to be visible and the view to be attached, so a
        // hidden overlay in error state returns false here.
        return isError && isShown();
    }

    public void showError(@StringRes int errorMsgRes) {
        LogUtil.d(TAG, "showError:" + getContext().getText(errorMsgRes) + ",isShowError=" + isErrorShowing());
        // Returning early when the error is already visible keeps the listener from firing twice
        // for the same failure.
        if (isErrorShowing()) {
            return;
        }
        // Set before resetControls so that method shows the last frame rather than the cover
        // image.
        isError = true;
        normalLayout.setVisibility(View.VISIBLE);
        playNextLayout.setVisibility(View.GONE);
        resetControls();
        setBackgroundResource(R.color.black_40);
        replayTextView.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
        setShareVisibility(View.GONE);
        // Full-screen state is read from the operate layout here, while showComplete asks the
        // player through isFullScreenRightNow.
        if (videoView.getOperateLayout().isFullScreen()) {
            fullScreenTitleLayout.setVisibility(VISIBLE);
        } else {
            fullScreenTitleLayout.setVisibility(GONE);
        }
        if (errorListener != null) {
            errorListener.onError(errorMsgRes);
        }
        // The shown text is one of two fixed prompts chosen only by network availability;
        // errorMsgRes goes only to the log and the error listener.
        if (errorPromptTextView != null) {
            String errorPrompt = "";
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                errorPrompt = "视频加载失败，请点击重新加载";
            } else {
                errorPrompt = "网络不见了，请点击重新加载";
            }
            errorPromptTextView.setText(errorPrompt);
        }
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setCircleListener(ReplayListener circleListener) {
        this.replayListener = circleListener;
    }

    /**
     * Makes this overlay visible and hides the player's own layers. The operate, drag,
     * mobile-network and bottom-progress views become INVISIBLE and keep their layout space, while
     * the loading spinner becomes GONE.
     */
    public void resetControls() {
        setVisibility(VISIBLE);
        videoView.getOperateLayout().setVisibility(INVISIBLE);
        videoView.getDragLayout().setVisibility(INVISIBLE);
        videoView.getMobileNetworkLayout().setVisibility(INVISIBLE);
        videoView.getVideoBottomProgressBar().setVisibility(INVISIBLE);
        videoView.getLoadingProgressBar().setVisibility(GONE);
        if (!isError) {
            videoView.getVideoCoverImv().setVisibility(View.VISIBLE);
        } else {
            videoView.showLastFrameImage(true);
        }
    }

    public void hideFullScreenTitle() {
        fullScreenTitleLayout.setVisibility(GONE);
    }

    public void setPlayNextMode(boolean playNextMode) {
        this.playNextMode = playNextMode;
    }

    /**
     * Registration is paired with unregistration on detach, so full-screen events arrive only
     * while the view is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    /**
     * greenrobot EventBus calls methods with this name on the main thread. Each full-screen change
     * swaps the replay, play-next and share icons to their full-screen or normal variants and
     * resizes the text.
     */
    public void onEventMainThread(FullScreenEvent event) {
        int replayRes = event.isFullScreen() ? R.drawable.ic_video_replay_full : R.drawable.ic_video_replay;
        int nextRes = event.isFullScreen() ? R.drawable.ic_video_play_full : R.drawable.ic_video_play;
        int shareRes = event.isFullScreen() ? R.drawable.ic_video_share_full : R.drawable.ic_video_share;
        Drawable replayDrawable = getResources().getDrawable(replayRes);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each drawable is
        // given its intrinsic size first.
        replayDrawable.setBounds(0, 0, replayDrawable.getIntrinsicWidth(), replayDrawable.getIntrinsicHeight());
        replayTextView.setCompoundDrawables(null, replayDrawable, null, null);
        playNextCircle.setImageDrawable(getResources().getDrawable(nextRes));
        Drawable shareDrawable = getResources().getDrawable(shareRes);
        shareDrawable.setBounds(0, 0, shareDrawable.getIntrinsicWidth(), shareDrawable.getIntrinsicHeight());
        shareTextView.setCompoundDrawables(null, shareDrawable, null, null);
        int textSizeRes = event.isFullScreen() ? R.dimen.text_size_16 : R.dimen.text_size_14;
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        replayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeRes));
        shareTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeRes));
        // The error prompt is one size step larger than the button labels in both modes: 18 versus
        // 16 in full screen, and 16 versus 14 otherwise.
        textSizeRes = event.isFullScreen() ? R.dimen.text_size_18 : R.dimen.text_size_16;
        errorPromptTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeRes));
    }

}
