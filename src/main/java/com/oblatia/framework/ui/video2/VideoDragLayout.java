/*
 * Turns touch gestures on a video view's play area into volume, brightness or seek changes, and
 * shows each change in an overlay made of an icon, optional time text and a progress bar.
 * bindVideoView installs a touch listener that passes every event to a GestureDetector, which
 * calls back into this class. onDown records the seek bar position, onScroll locks onto a
 * horizontal or vertical axis, and handleDrag routes each step to the matching adjuster. On
 * ACTION_UP the overlay hides, a changed position is sought, and a volume or brightness event is
 * reported. bindVideoView must run before any touch arrives.
 */
package com.oblatia.framework.ui.video2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.video.TimeFormatter;
import com.oblatia.sdk.core.LogUtil;

/**
 * 拖动视图，支持调音量、亮度、调进度
 */
public class VideoDragLayout extends LinearLayout implements GestureDetector.OnGestureListener {

    private static final String TAG = VideoDragLayout.class.getSimpleName();
    /**
     * Values for dragMode. A horizontal seek leaves the mode at DRAG_NONE, because adjustProgress
     * never sets it.
     */
    private static final int DRAG_NONE = -1;
    private static final int DRAG_VOLUME = 1;
    private static final int DRAG_BRIGHTNESS = 2;

    private ImageView progressImage;
    private TextView progressText;
    private ProgressBar progressBar;

    private VideoOperateLayout operateLayout;

    private GestureDetector gestureDetector;
    /**
     * Scaled system slop in pixels. A single onScroll step must move at least this far on one axis
     * before an axis is chosen.
     */
    private float touchSlop;
    //当前操作模式，调节音量、亮度、或者进度
    private int dragMode = DRAG_NONE;
    //垂直滑动调整音量、亮度
    private boolean isDragVertical = false;
    //水平滑动调整进度
    private boolean isDragHorizontal = false;
    private AudioManager audioManager;
    //音量百分比%
    private int volumePercent;
    //当前音量多少，如5
    private int currentVolume;
    //最大音量多少，如10
    private int maxVolume;
    //亮度百分比
    private int brightnessPercent;

    //开始滑动的进度
    private int startProgress;

    //当前拖动的进度
    private int currentProgress;
    private BaseVideoView videoView;

    /**
     * 设置视频参数
     */
    public void bindVideoView(final BaseVideoView videoView) {
        this.videoView = videoView;
        // Cached because onDown reads its seek bar and onScroll reads its drag flag.
        this.operateLayout = this.videoView.getOperateLayout();

        videoView.getPlayArea().setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag ends here: flags clear, the overlay hides, and any seek is committed.
                // The volume or brightness event is chosen from the mode the last drag step left,
                // and the mode is then reset so the next gesture starts clean.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isDragHorizontal = false;
                    isDragVertical = false;
                    setVisibility(View.GONE);
                    updateProgress();
                    if (dragMode == DRAG_VOLUME) {
                        VideoDragLayout.this.videoView.onModifyVolumeEvent();
                    } else if (dragMode == DRAG_BRIGHTNESS) {
                        VideoDragLayout.this.videoView.onModifyBrightEvent();
                    }
                    dragMode = DRAG_NONE;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture clears the state without seeking or reporting anything.
                    isDragHorizontal = false;
                    isDragVertical = false;
                    dragMode = DRAG_NONE;
                    setVisibility(View.GONE);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Runs before the detector's onDown, which records startProgress.
                    VideoDragLayout.this.videoView.onStartSeek();
                }
                // Every event, up and cancel included, still reaches the detector so tap and
                // scroll callbacks fire; its result decides whether the play area consumes the
                // event.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public VideoDragLayout(Context context) throws Throwable {
        this(context, null);
    }

    public VideoDragLayout(Context context, @Nullable AttributeSet attrs) throws Throwable {
        this(context, attrs, 0);
    }

    public VideoDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) throws Throwable {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context mContext) throws Throwable {
        inflate(mContext, R.layout.base_video_drag_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        progressImage = (ImageView) findViewById(R.id.video_drag_progress_imv);
        progressText = (TextView) findViewById(R.id.video_drag_progress_tv);
        progressBar = (ProgressBar) findViewById(R.id.video_drag_progress_pb);

        gestureDetector = new GestureDetector(getContext(), this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Takes the first snapshot of the system volume and the window brightness.
        refreshAudioState();
    }

    public void refreshAudioState() throws Throwable {
        // Skipped in the layout editor preview.
        if (isInEditMode()) {
            return;
        }
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Example: volume 5 of 15 gives 33.33, which truncates to 33.
            volumePercent = (int) ((currentVolume * 1.0f / maxVolume) * 100);
        }
        if (getContext() instanceof Activity) {
            brightnessPercent = (int) (((Activity) getContext()).getWindow().getAttributes().screenBrightness * 100);
        }
        // A negative screenBrightness, such as -1 for "use the system default", gives -100 here,
        // so it is floored to 1 percent.
        if (brightnessPercent < 1) {
            brightnessPercent = 1;
        }
    }


    /**
     * 根据触摸动作开始拖动
     */
    void handleDrag(float lastX, float deltaX, float deltaY) {
        LogUtil.d(TAG, "doDrag.isDragVertical=" + isDragVertical + ",isDragHorizontal=" + isDragHorizontal + ",lastX=" + lastX + ",deltaX=" + deltaX + ",deltaY=" + deltaY);
        // Called on every drag step, so the overlay stays in front of the other layers.
        resetViewVisibility();
        // Only the vertical adjusters set a mode, so a horizontal drag reports no volume or
        // brightness event on release.
        dragMode = DRAG_NONE;
        if (isDragVertical) {
            adjustByPosition(lastX, deltaY);
        } else if (isDragHorizontal) {
            adjustProgress(deltaX);
        }
    }

    /**
     * 计算当前值， 支持 减少 或者 增加，delta 为正数时增加，为负数时减少
     * <p>
     * 将滑动距离按 total / max 的比例映射到数值上，结果限制在 0 到 total 之间
     *
     * @param current 当前值
     * @param delta   每次滑动的间隔 其中 可以是 x轴也可以是 y 轴
     * @param max     一般为屏幕宽度 或者 高度
     * @param total   数值的上限
     * @return 计算后的值
     */
    public int calculateValue(int current, float delta, int max, int total) {
        boolean isPlusDirection = delta >= 0;
        // The slide maps onto the range at total/max per pixel, and the magnitude is rounded up,
        // so any nonzero move changes the value by at least 1. Example: current 50, delta 12.3,
        // max 1000, total 100 gives ceil(1.23)=2, so 52; delta -12.3 gives 48. A delta of 0 leaves
        // the value unchanged.
        int result = current + (int) Math.ceil(Math.abs(delta) * total / max) * (isPlusDirection ? 1 : -1);
        if (result > total) return total;
        else if (result < 0) return 0;
        return result;
    }

    /**
     * 竖直滑动时，左半边调整亮度，右半边调整音量
     *
     * @param x   表示当前滑动位置，
     * @param dis 每次新增的位移大小
     */
    private void adjustByPosition(float x, float dis) {
        // x is where the gesture began (e1), so the side stays fixed for the whole gesture. The
        // width is halved with integer division.
        if (x <= videoView.getWidth() / 2) {
            //左边调节亮度
            adjustBrightness(dis);
        } else {
            //右边调节音量
            adjustVolume(dis);
        }
    }

    private void adjustVolume(float dis) {
        dragMode = DRAG_VOLUME;
        progressText.setVisibility(View.GONE);
        progressImage.setImageResource(R.drawable.ic_video_btn_volume);
        //dis 向上滑动为正数，音量加大；向下滑动为负数，音量减小
        volumePercent = calculateValue(volumePercent, dis, videoView.getHeight(), 100);
        // Truncates: 33 percent of a maximum of 15 is 4.95, which becomes volume 4.
        currentVolume = (int) (volumePercent * maxVolume / 100.0f);
        progressBar.setMax(100);
        progressBar.setProgress(volumePercent);
        // Flag 0 sets the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    private void adjustBrightness(float dis) {
        dragMode = DRAG_BRIGHTNESS;
        progressText.setVisibility(View.GONE);
        progressImage.setImageResource(R.drawable.ic_video_brightness);
        brightnessPercent = calculateValue(brightnessPercent, dis, videoView.getHeight(), 100);
        // The video view's context must be an Activity for this cast.
        Activity activity = (Activity) videoView.getContext();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Window brightness is a 0 to 1 fraction; for example 40 percent becomes 0.4. Dragging can
        // reach 0 here even though refreshAudioState floors the value at 1.
        attributes.screenBrightness = ((float) brightnessPercent / (float) 100);
        activity.getWindow().setAttributes(attributes);
        progressBar.setMax(100);
        progressBar.setProgress(brightnessPercent);
    }

    private void adjustProgress(float deltaX) {
        progressText.setVisibility(View.VISIBLE);
        // Seek position uses a 0 to 1000 scale, the same value later written to both seek bars.
        progressBar.setMax(1000);
        long total = videoView.getQuavolixPlayer().getTotalDuration();
        // Sliding the full view width spans the whole video. A positive deltaX means the finger
        // moved right.
        currentProgress = calculateValue(currentProgress, deltaX, videoView.getWidth(), 1000);
        progressBar.setProgress(currentProgress);
        // The long cast keeps the product from overflowing int. Example: position 250 with a total
        // of 120000 gives 30000.
        long curProgress = (long) currentProgress * total / 1000;
        String totalTime = TimeFormatter.formatTime(total);
        String curTime = TimeFormatter.formatTime(curProgress);
        progressText.setText(String.format("%s / %s", curTime, totalTime));
        // The direction icon compares against where the gesture started, not against the previous
        // step.
        if (currentProgress >= startProgress) {
            progressImage.setImageResource(R.drawable.ic_video_forward);
        } else {
            progressImage.setImageResource(R.drawable.ic_video_back);
        }
    }

    /**
     * 修改进度
     */
    private void updateProgress() {
        LogUtil.d(TAG, "updateProgress:" + startProgress + "," + currentProgress);
        // Vertical drags and taps never change currentProgress, so in those cases no seek happens.
        if (startProgress != currentProgress) {
            long total = videoView.getQuavolixPlayer().getTotalDuration();
            long curTime = (long) currentProgress * total / 1000;
            // Guards the bounds, although currentProgress is already clamped to 0 to 1000.
            if (curTime > total) {
                curTime = total - 1;
            } else if (curTime < 0) {
                curTime = 0;
            }
            LogUtil.d(TAG, "curTime=" + curTime);
            videoView.getOperateLayout().getSeekBar().setProgress(currentProgress);
            videoView.getVideoBottomProgressBar().setProgress(currentProgress);
            videoView.getQuavolixPlayer().seek(curTime);
            videoView.onStopSeek();
            // Playback resumes only if the player is prepared and neither paused nor stopped, so a
            // paused video stays paused after seeking.
            if (!videoView.getQuavolixPlayer().isPaused() && !videoView.getQuavolixPlayer().isStopped() && videoView.getQuavolixPlayer().isPerpared()) {
                videoView.getQuavolixPlayer().play();
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        LogUtil.d(TAG, "onDown");
        //记录此时的位置
        startProgress = operateLayout.getSeekBar().getProgress();
        currentProgress = startProgress;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        LogUtil.d(TAG, "onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        LogUtil.d(TAG, "onSingleTapUp");
        // While loading, taps are consumed and otherwise ignored.
        if (videoView.isShowLoading()) {
            return true;
        }
        // When the player is ready the tap toggles the controls; otherwise it starts playback and
        // reports a play event.
        if (videoView.isCurrentBridge() && getQuavolixPlayer().isPerpared() && !videoView.isShowInit()) {
            //非loading状态下，点击屏幕切换操作控件
            operateLayout.toggleOperateView();
        } else {
            videoView.playVideo();
            videoView.onPlayEvent();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean isOperateView = operateLayout.isDragEnabled();
        // Scrolling is ignored unless dragging is enabled and the player is playing or paused.
        if (!(isOperateView && (getQuavolixPlayer().isPlaying() || getQuavolixPlayer().isPaused()))) {
            return false;
        }
        float x = e1.getX();
        //计算竖直和水平方向的位移
        float absDistanceX = Math.abs(distanceX);
        float absDistanceY = Math.abs(distanceY);
        //判断是否为竖直滑动或者水平滑动
        if ((absDistanceX >= touchSlop || absDistanceY >= touchSlop) && !isDragVertical && !isDragHorizontal) {
            isDragHorizontal = (absDistanceX >= absDistanceY);
            isDragVertical = (absDistanceY > absDistanceX);
        }
        if (isDragHorizontal || isDragVertical) {
            // distanceX is the previous position minus the current one, so negating it makes a
            // rightward move positive. distanceY keeps its sign, so an upward move is positive.
            float deltaX = -distanceX;
            float deltaY = distanceY;
            handleDrag(x, deltaX, deltaY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
        // Flings have no effect.
        return false;
    }

    public AbstractQuavolixPlayer getQuavolixPlayer() {
        return videoView.getQuavolixPlayer();
    }


    /**
     * 重新设置View的显示状态
     */
    public void resetViewVisibility() {
        // Shows the overlay and the bottom progress bar and hides the complete, mobile-network,
        // operate and loading layers, so only the drag feedback is visible.
        this.setVisibility(View.VISIBLE);

        videoView.getVideoBottomProgressBar().setVisibility(View.VISIBLE);
        videoView.getCompleteLayout().setVisibility(View.GONE);
        videoView.getMobileNetworkLayout().setVisibility(View.GONE);
        videoView.getOperateLayout().setVisibility(View.GONE);
        videoView.getLoadingProgressBar().setVisibility(View.GONE);
    }
}
