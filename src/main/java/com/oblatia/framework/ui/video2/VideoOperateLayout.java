/*
 * Overlay controls for a BaseVideoView that appear on demand and hide themselves after a delay
 * while the video plays. show() makes the layout visible, syncs the play button and the bottom
 * row, and re-arms the autoHide runnable. hide() cancels it and, while playing, swaps in the video
 * view's thin bottom progress bar. enterFullScreen() records the video view's parent, index,
 * layout params and requested orientation, then moves the view into the activity content in
 * landscape; exitFullScreen() puts it back from those saved values, so the two calls must
 * alternate.
 */
package com.oblatia.framework.ui.video2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.video.TimeFormatter;
import com.oblatia.sdk.common.image.ViewActivityHelper;

import de.greenrobot.event.EventBus;

/**
 * The controls over a BaseVideoView: a title bar, the play / pause button, the played and total
 * time, the seek bar (driven by the view's QuavolixVideoUIManager) and the full-screen button.
 * Full screen moves the video view into the activity's content view in landscape and back to its
 * place afterwards; each switch posts a {@link FullScreenEvent} (VideoOperateListenerManager and
 * the complete layout listen) and tells the OnFullScreenListener.
 */
public class VideoOperateLayout extends RelativeLayout {
    /**
     * Milliseconds before autoHide runs after show() or onStopSeek(); 3000 means the controls
     * vanish three seconds after the last interaction while the video plays.
     */
    private static final long AUTO_HIDE_DELAY = 3000;

    private BaseVideoView videoView;
    private View topLayout;
    private View backView;
    private TextView titleTextView;
    private ImageView playView;
    private View bottomLayout;
    private TextView currentTimeTextView;
    private TextView totalTimeTextView;
    private SeekBar seekBar;
    private ImageView fullScreenView;

    /**
     * Set only after the video view has been moved and landscape requested; isDragEnabled and
     * refreshTopBar read it.
     */
    private boolean isFullScreen;
    /**
     * True only inside the try blocks of enterFullScreen and exitFullScreen, while the video view
     * is detached from one parent and added to another.
     */
    private boolean isFullScreenSwitching;
    private boolean showTitleNotFull;
    private boolean showBottomProgress = true;
    /**
     * When true, show() returns early and hide() never brings up the bottom progress bar, so none
     * of this layout's controls appear.
     */
    private boolean hideAllView;
    private boolean allowCompleteNormalScreen = true;
    private boolean scrollExitFullScreen;
    private boolean floatWindow;
    /**
     * True between onStartSeek and onStopSeek; meanwhile updateProgress ignores player ticks and
     * autoHide does not hide, so the time text keeps showing the drag target.
     */
    private boolean seeking;
    private OnFullScreenListener onFullScreenListener;
    private OnShownListener onShownListener;

    /**
     * The video view's place before full screen, captured in enterFullScreen; exitFullScreen
     * clears it in its finally block.
     */
    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalLayoutParams;
    private int normalIndex;
    /**
     * The orientation requested before full screen, restored on exit; it stays UNSPECIFIED until
     * the first enterFullScreen.
     */
    private int normalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /**
     * Skips hiding while paused or seeking, so the controls stay up then; it does not reschedule
     * itself, and only show() and onStopSeek() post it again.
     */
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying() && !seeking) {
                hide();
            }
        }
    };

    public VideoOperateLayout(Context context) {
        this(context, null);
    }

    public VideoOperateLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoOperateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the control layout into this RelativeLayout itself, so each findViewById below
        // finds this layout's own children.
        inflate(context, R.layout.base_video_operate_layout, this);
        topLayout = findViewById(R.id.video_operate_top_rl);
        backView = findViewById(R.id.video_operate_back_imv);
        titleTextView = (TextView) findViewById(R.id.video_operate_title_tv);
        playView = (ImageView) findViewById(R.id.video_operate_play_imv);
        bottomLayout = findViewById(R.id.video_operate_bottom_ll);
        currentTimeTextView = (TextView) findViewById(R.id.video_operate_current_tv);
        totalTimeTextView = (TextView) findViewById(R.id.video_operate_total_tv);
        seekBar = (SeekBar) findViewById(R.id.video_operate_seekbar);
        fullScreenView = (ImageView) findViewById(R.id.video_operate_fullscreen_imv);

        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        fullScreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
            }
        });
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackClick();
            }
        });
        // Sets the starting top bar: not full screen, no title flag and an empty title, so the bar
        // starts GONE.
        refreshTopBar();
    }

    public void setVideoView(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public ImageView getPlayView() {
        return playView;
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
        // Whether the top bar shows depends on the title being empty, so it is worked out again
        // whenever the title changes.
        refreshTopBar();
    }

    /** Whether the title bar shows while not in full screen (it always shows in full screen). */
    public void setShowTitleNotFull(boolean show) {
        showTitleNotFull = show;
        refreshTopBar();
    }

    /** The total time shown before the player knows the duration. */
    public void setTimeText(String timeText) {
        totalTimeTextView.setText(timeText);
    }

    public void setShowBottomProgress(boolean show) {
        showBottomProgress = show;
    }

    /** Hides every control (the caller shows its own). */
    public void setHideAllView(boolean hide) {
        hideAllView = hide;
        // Only hiding happens at once; clearing the flag leaves the controls hidden until the next
        // show().
        if (hide) {
            hide();
        }
    }

    /** Whether a finished video may take the player out of full screen. */
    public void setAllowCompleteNormalScreen(boolean allow) {
        allowCompleteNormalScreen = allow;
    }

    public boolean isAllowCompleteNormalScreen() {
        return allowCompleteNormalScreen;
    }

    public void setScrollExitFullScreen(boolean scrollExitFullScreen) {
        this.scrollExitFullScreen = scrollExitFullScreen;
    }

    public void setFloatWindow(boolean floatWindow) {
        this.floatWindow = floatWindow;
    }

    /** True when the player plays in a floating window (no drag gestures there). */
    public boolean isFloatWindow() {
        return floatWindow;
    }

    /** Volume, brightness and seek drags work in full screen only. */
    public boolean isDragEnabled() {
        return isFullScreen && !hideAllView;
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        this.onFullScreenListener = listener;
    }

    public void setOnShownListener(OnShownListener listener) {
        this.onShownListener = listener;
    }

    /** Shows or hides (GONE) the title bar. */
    public void setTopBarVisibility(int visibility) {
        topLayout.setVisibility(visibility);
    }

    /** Shows or hides (GONE) the full-screen button. */
    public void setFullScreenVisibility(int visibility) {
        fullScreenView.setVisibility(visibility);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        if (hideAllView) {
            return;
        }
        setVisibility(VISIBLE);
        refreshPauseState();
        if (videoView != null) {
            // The time row and seek bar follow the video view's own setting, and the thin bottom
            // progress bar is hidden because the full seek bar now shows the position.
            bottomLayout.setVisibility(videoView.isHideSeekBarAndTime() ? GONE : VISIBLE);
            videoView.getVideoBottomProgressBar().setVisibility(GONE);
        }
        // Removing before posting keeps a single pending hide, so repeated show() calls restart
        // the three-second countdown instead of stacking hides.
        removeCallbacks(autoHide);
        postDelayed(autoHide, AUTO_HIDE_DELAY);
        if (onShownListener != null) {
            onShownListener.onShown(true);
        }
    }

    public void hide() {
        removeCallbacks(autoHide);
        // INVISIBLE keeps the layout's space, and isShowing() reports false for it.
        setVisibility(INVISIBLE);
        // The thin progress bar stands in for the controls only while the video plays,
        // showBottomProgress is on and hideAllView is off; a paused video shows neither.
        if (videoView != null && showBottomProgress && !hideAllView && videoView.isPlaying()) {
            videoView.getVideoBottomProgressBar().setVisibility(VISIBLE);
        }
        if (onShownListener != null) {
            onShownListener.onShown(false);
        }
    }

    public void toggleOperateView() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    private void togglePlay() {
        if (videoView == null) {
            return;
        }
        // Each branch calls the matching event hook after the player changes state.
        if (videoView.isPlaying()) {
            videoView.pausePlay();
            videoView.onPauseEvent();
        } else {
            videoView.playVideo();
            videoView.onPlayEvent();
        }
        // The icon is read back from isPlaying() instead of assuming the toggle took effect.
        refreshPauseState();
    }

    /** Shows the play button (the video is paused or stopped). */
    public void showPauseState() {
        playView.setImageResource(R.drawable.ic_video_play);
    }

    /** Sets the play / pause button from the player's state. */
    public void refreshPauseState() {
        if (videoView != null && videoView.isPlaying()) {
            playView.setImageResource(R.drawable.ic_video_pause);
        } else {
            showPauseState();
        }
    }

    public void updateProgress(long playedTime, long allTime) {
        // While dragging, player ticks must not overwrite the target that onSeek has written.
        if (seeking) {
            return;
        }
        currentTimeTextView.setText(TimeFormatter.formatTime(playedTime));
        // A duration of zero or less leaves the total text as it was, e.g. as set by setTimeText.
        if (allTime > 0) {
            totalTimeTextView.setText(TimeFormatter.formatTime(allTime));
        }
    }

    public void onStartSeek() {
        seeking = true;
        // The controls stay up for the whole drag.
        removeCallbacks(autoHide);
    }

    public void onSeek(long seekTarget) {
        currentTimeTextView.setText(TimeFormatter.formatTime(seekTarget));
    }

    public void onStopSeek() {
        seeking = false;
        // Restarts the three-second countdown from the end of the drag.
        postDelayed(autoHide, AUTO_HIDE_DELAY);
    }

    /** Back from the title bar or the complete layout: leaves full screen, else closes the page. */
    public void handleBackClick() {
        if (isFullScreen) {
            exitFullScreen();
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Returns the controls to the look before playback: position zero, the play icon, hidden, with
     * any pending hide and seek state dropped.
     */
    public void reset() {
        removeCallbacks(autoHide);
        seeking = false;
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTimeTextView.setText(R.string.video_time_zero);
        showPauseState();
        setVisibility(INVISIBLE);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /** True while the video view is being moved for a screen switch (it is detached meanwhile). */
    public boolean isFullScreenSwitching() {
        return isFullScreenSwitching;
    }

    public void enterFullScreen() {
        Activity activity = getActivity();
        // Needs a host activity and a ViewGroup parent to return the view to later; a call while
        // already in full screen does nothing.
        if (isFullScreen || videoView == null || activity == null || !(videoView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        isFullScreenSwitching = true;
        try {
            normalParent = (ViewGroup) videoView.getParent();
            // The index and layout params are saved before removeView, because the view's place in
            // the old parent is gone once it is detached.
            normalIndex = normalParent.indexOfChild(videoView);
            normalLayoutParams = videoView.getLayoutParams();
            normalParent.removeView(videoView);
            // MATCH_PARENT in the content frame makes the video fill the screen above the rest of
            // the page.
            content.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Saved so that exit restores what the activity had requested, such as a portrait
            // lock, rather than forcing UNSPECIFIED.
            normalOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isFullScreen = true;
        } finally {
            // Cleared even if moving the view throws, so isFullScreenSwitching() does not stay
            // true.
            isFullScreenSwitching = false;
        }
        // Notifications come after the move, in order: icon and top bar, the video view's own
        // hook, the EventBus event, then the listener, so each one sees the view already in its
        // new parent.
        fullScreenView.setImageResource(R.drawable.ic_video_exit_fullscreen);
        refreshTopBar();
        videoView.onFullScreenEvent();
        EventBus.getDefault().post(new FullScreenEvent(true));
        if (onFullScreenListener != null) {
            onFullScreenListener.onFullScreen();
        }
    }

    public void exitFullScreen() {
        if (!isFullScreen || videoView == null) {
            return;
        }
        isFullScreenSwitching = true;
        try {
            // The view is taken from whatever parent it has now, which need not be the content
            // view.
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            if (normalParent != null) {
                // Clamped because the old parent may have fewer children now; e.g. a saved index
                // of 3 with 2 children left appends the view at 2.
                int index = Math.min(normalIndex, normalParent.getChildCount());
                // Without saved params, addView gives the view the parent's default params.
                if (normalLayoutParams != null) {
                    normalParent.addView(videoView, index, normalLayoutParams);
                } else {
                    normalParent.addView(videoView, index);
                }
            }
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(normalOrientation);
            }
            isFullScreen = false;
        } finally {
            isFullScreenSwitching = false;
            // The saved parent and params are dropped so that a later exit cannot add the view
            // back to a stale parent; normalIndex and normalOrientation are overwritten on the
            // next entry.
            normalParent = null;
            normalLayoutParams = null;
        }
        fullScreenView.setImageResource(R.drawable.ic_video_fullscreen);
        refreshTopBar();
        videoView.onNormalScreen();
        EventBus.getDefault().post(new FullScreenEvent(false));
        if (onFullScreenListener != null) {
            onFullScreenListener.onNormalScreen();
        }
    }

    private void refreshTopBar() {
        // In full screen the bar and back button always show; otherwise the bar shows only when
        // showTitleNotFull is set and the title is non-empty, and the back button stays hidden.
        topLayout.setVisibility(isFullScreen || showTitleNotFull ? VISIBLE : GONE);
        backView.setVisibility(isFullScreen ? VISIBLE : GONE);
        if (TextUtils.isEmpty(titleTextView.getText()) && !isFullScreen) {
            topLayout.setVisibility(GONE);
        }
    }

    private Activity getActivity() {
        // Looks up the activity through the video view when one is set, otherwise through this
        // layout.
        return ViewActivityHelper.getInstance().getActivity(videoView != null ? videoView : this);
    }

    /** Whether the video plays muted; the caller sets the player's volume to match, and these controls show no volume. */
    public void setMute(boolean mute) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending hide so that autoHide does not run once the layout has left the window.
        removeCallbacks(autoHide);
        super.onDetachedFromWindow();
    }

    /** Told when the player enters or leaves full screen. */
    public interface OnFullScreenListener {
        void onFullScreen();

        void onNormalScreen();
    }

    /** Told when the controls show or hide. */
    public interface OnShownListener {
        void onShown(boolean shown);
    }

    /** Screen-mode listeners that VideoOperateListenerManager fans FullScreenEvents out to. */
    public interface ScreenModeListener {
        void onFullScreen();

        void onNormalScreen();
    }
}
