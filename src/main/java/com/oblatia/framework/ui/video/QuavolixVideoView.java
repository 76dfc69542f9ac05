/*
 * Drives the engine player bound to playerKey, looked up on every call, and switches the inflated
 * layout between idle, loading, playing, paused and end panels as player callbacks arrive.
 * startPlayback checks the source, the network and a stored mobile-data flag, then bindPlayer
 * makes this view every listener and installs its bridge before prepare and play. Most callbacks
 * and touches first confirm that this view's bridge still owns the player, and otherwise reset to
 * idle. Fullscreen moves the view into the activity's base_layout and back. In fullscreen,
 * horizontal drags seek on a 0-1000 scale and vertical drags set brightness (left half) or music
 * volume (right half).
 */
package com.oblatia.framework.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerTextureView;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.FileCacheManager;

/**
 * 视频播放控制器
 */
@Deprecated
public class QuavolixVideoView extends RelativeLayout implements GestureDetector.OnGestureListener,// 手势动作监听器
                                                                                   // 该动作有一系列有down，up，滑动等手势触发的动作
        IPlayerCallback.OnCompleteListener,// 完成
        IPlayerCallback.OnErrorListener,//
        IPlayerCallback.OnLoadListener,// 开始缓冲
        IPlayerCallback.OnPauseListener//
        , IPlayerCallback.OnPreparedListener//
        , IPlayerCallback.OnSeekListener, IPlayerCallback.OnStartListener, QuavolixVideoUIManager.OnEventListener {

    /***************** 属性面板 *****************/

    /** 视频源 */
    private String videoSource;

    /** 循环播放 */
    private boolean looping;

    /** 播放控制管理器 */
    private QuavolixVideoUIManager uiManager;

    /**
     * 事件回调
     */
    private VideoEventListener videoListener;

    /**
     * Package-private so ShareClickListener can read it directly; while null, tapping the share
     * text does nothing.
     */
    ShareCallback shareCallback;

    /**************** 控件列表 ****************/

    /** 视频遮罩图 */
    private LoaderImageView coverImage;

    /** 播放结束的layout **/
    private RelativeLayout completeLayout;

    /** 播放面板 */
    private RelativeLayout playArea;
    /** 标题栏layout */
    private RelativeLayout titleLayout;
    /** 加载动画 */
    private ProgressBar    loadingBar;
    /** 播放按钮 */
    private ImageView      playButton;
    /** 暂停按钮 */
    private ImageView      pauseButton;
    /** 播放进度条 */
    private ProgressBar    playProgressBar;
    /** 播放视图 */
    private QuavolixPlayerTextureView      videoTexture;
    /** 播放控制条 */
    private SeekBar          seekBar;
    /** 返回按钮 */
    private ImageView      backButton;
    /** 重播提示 */
    private TextView       replayHint;
    /** 分享按钮 */
    private TextView       shareText;
    /** 视频标题 */
    private TextView       titleText;
    /** 视频总时长 */
    private TextView       totalTimeHint;
    /** 3G提示 */
    private TextView       netTimeMsg;
    /** 当前播放进度 */
    private TextView       currentTimeText;
    /** 继续播放 */
    private TextView       continuePlayText;
    /** 剩余时间 */
    private TextView       leftTimeText;
    /** 播放时出现黑色遮罩画面 */
    private QuavolixVideoImageView markImage;
    /** 网络流量标签 */
    private TextView       trafficText;
    /** 底部控制栏 */
    private LinearLayout   bottomBar;
    /** 小屏幕 */
    private LinearLayout   reduceScreenBar;
    /** 全屏 */
    private LinearLayout   fullscreenBar;
    /** 3g网络提示 */
    private LinearLayout   netMaskLayout;
    private LinearLayout   netHintLayout;
    /** 视频亮度、音量调节时的面板 */
    private View           progressModifyLayout;
    /** 亮度、音量调节时的图标 */
    private ImageView      progressIcon;
    /** 音量、亮度调节时的提示信息 */
    private TextView       progressText;
    /** 音量、亮度调节时的进度 */
    private ProgressBar    progressBar;

    /** 控制栏是否显示 */
    private boolean        controlsVisible    = false;
    /** 是否竖直滑动 */
    private boolean        verticalScroll     = false;
    /** 是否水平滑动 */
    private boolean        horizontalScroll   = false;
    /** 全屏 */
    boolean   fullscreen      = false;
    /** 返回按钮总是显示 */
    private boolean        backButtonAlwaysVisible   = false;

    /** 视频流量大小 */
    private String         trafficSize        = "0M";

    /** 手势控制 */
    private GestureDetector gestureDetector;

    /**
     * Created on the constructing thread's looper and used only to post and cancel
     * hideControlsRunnable.
     */
    private Handler         handler = new Handler();

    /** 自动隐藏控制栏 */
    private Runnable        hideControlsRunnable = new Runnable() {

                                                     // Runs 5000 ms after showControls(true) posts it.
                                                     // Clearing the flag first means the next onShowPress
                                                     // toggle shows the controls again.
                                                     @Override
                                                     public void run() {
                                                         controlsVisible = false;
                                                         showControls(controlsVisible);
                                                     }
                                                 };

    /** 系统音量调节 */
    private AudioManager    audioManager;
    /** 最大音量 */
    private int             maxVolume;
    /** 当前音量 */
    private int             currentVolume;
    /** 音量百分比 */
    private int             volumePercent;
    /** 屏幕亮度进度 */
    private int             brightnessPercent;
    /** 手势开始时的进度 */
    private int             startProgress;
    /** 当前进度 */
    private int             currentProgress;
    /**
     * 所在的Activity
     */
    private VelmefenActivity         activity;
    /**
     * 手势移动系数，移动像素达到此值才会触发手势事件
     */
    private float touchSlop;
    /**
     * 初始Systemvisibility,用于在退出视频全屏时恢复
     */
    private int             originalSystemUiVisibility;
    /**
     * 初始父布局
     */
    private ViewGroup       originalParent;
    /**
     * 初始索引，进入全屏前，此控件在父布局中的位置索引
     */
    private int             originalIndex;
    /**
     * 初始布局，进入全屏前，此控件的原始LayoutParams
     */
    private ViewGroup.LayoutParams originalLayoutParams;
    
    /**
     * Every getPlayer and releasePlayer call looks the player up by this key, so call setPlayerKey
     * before startPlayback if a different player is wanted.
     */
    private String 			playerKey = "meetyouplayer_default_main";

    /**
     * Installed on the player by bindPlayer. Comparing the player's current bridge with this
     * instance is how the view decides whether it owns the player. reset is what another view's
     * startPlayback calls to stop this one and clear its panels.
     */
    private IQuavolixViewBridge bridge = new VideoViewBridge(){
        
        @Override
        public View getView() {
            return QuavolixVideoView.this;
        }
        
        @Override
        public QuavolixPlayerView getQuavolixPlayerView() {
            return videoTexture;
        }
        
        @Override
        public void reset() {
            // Cancel the pending auto-hide before stopping, so the runnable cannot toggle controls
            // over the freshly reset panels.
            handler.removeCallbacks(hideControlsRunnable);
            getPlayer().stop();
            resetViews();
        }
        
        @Override
        public void play() {
            QuavolixVideoView.this.play();
        }
        
        @Override
        public void pause() {
            QuavolixVideoView.this.pause();
        }
        
    };
    
    /**
     * Only SCALE_FILL makes onVideoSizeChange resize the texture. fetcherEnabled and
     * hardwareEnabled are applied in bindPlayer, so changes take effect at the next startPlayback.
     */
    private int scaleMode = SCALE_FILL;
    private boolean fetcherEnabled = true;
    private boolean hardwareEnabled = false;

    public QuavolixVideoView(Context context) throws Throwable {
        this(context, null);
    }

    public QuavolixVideoView(Context context, AttributeSet attrs) throws Throwable {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated in the constructor. The host context must be a VelmefenActivity,
     * because initView casts it and fullscreen relies on its base_layout and intercept view.
     */
    public QuavolixVideoView(Context context, AttributeSet attrs, int defStyle) throws Throwable {
        super(context, attrs, defStyle);
        
        initView();
    }

    public void setVideoListener(VideoEventListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * 初始化
     */
    private void initView() throws Throwable {
        // Inflated with a null root and added filling this layout; every findViewById below
        // depends on this child being attached first.
        addView(View.inflate(getContext(), R.layout.player_view, null),new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.MATCH_PARENT));
        
        // Order matters: setClickListeners uses the views found by bindViews, and resetViews then
        // sets their starting visibility.
        bindViews();
        setClickListeners();
        resetViews();
        gestureDetector = new GestureDetector(getContext(), this);// 手势控制
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Captured once at construction; exitFullscreen restores exactly this value.
        originalSystemUiVisibility = getSystemUiVisibility();
        // Read in startPlayback for the starting volume, and written in adjustVolume during
        // vertical drags.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);// 获取系统音频service，用于调整音量
        progressModifyLayout = findViewById(R.id.video_modify_progress_ll);// 进度、音量修改面板
        progressIcon = (ImageView) findViewById(R.id.video_progress_imv);// 滑动时候的图标
        progressText = (TextView) findViewById(R.id.video_progress_tv);// 滑动时候的文本
        progressBar = (ProgressBar) findViewById(R.id.video_progress_pb);// 滑动时候的进度条
        // The cast throws if the view is built with a context that is not a VelmefenActivity.
        activity = (VelmefenActivity) getContext();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * With true, shows play or pause to match the player state (neither while it is loading or
     * stopped), shows the bottom bar and title, hides the thin progress bar, and restarts the
     * auto-hide. With false, it reverses all of that and cancels the auto-hide.
     */
    public void showControls(boolean controlsVisible) {
        if (controlsVisible) {
            if (getPlayer().isPaused()) {
                setPlayButtonVisibility(View.VISIBLE);
                setPauseButtonVisibility(View.GONE);
            } else if (getPlayer().isPlaying()) {
                setPlayButtonVisibility(View.GONE);
                setPauseButtonVisibility(View.VISIBLE);
            } else {
                setPlayButtonVisibility(View.GONE);
                setPauseButtonVisibility(View.GONE);
            }
            // Removing before posting makes repeated calls restart the 5000 ms countdown instead
            // of stacking several runnables.
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 5000);
            playProgressBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            handler.removeCallbacks(hideControlsRunnable);
            setPlayButtonVisibility(View.GONE);
            setPauseButtonVisibility(View.GONE);
            playProgressBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Consumes back only while fullscreen; in any other case it returns false so the key falls
     * through to other handlers.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 退出全屏
        if (keyCode == KeyEvent.KEYCODE_BACK && fullscreen) {
            exitFullscreen();
            return true;
        }
        return false;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * 进度条定位
     */
    private void seekToProgress() {
        // currentProgress is in thousandths of the duration, so with total 200000 ms and progress
        // 250 the target is 50000 ms. A progress above 1000 puts the target one before the end,
        // and a negative one puts it at 0.
        long totalDuration = getPlayer().getTotalDuration();// 视频总时长
        long seekWhere = totalDuration * currentProgress / 1000;
        if (seekWhere > totalDuration) {
            seekWhere = totalDuration - 1;
        } else if (seekWhere < 0) {
            seekWhere = 0;
        }
        getPlayer().seek(seekWhere);
        // Playback resumes after the seek only if the player is prepared and not stopped.
        if (!getPlayer().isStopped() && getPlayer().isPerpared()) {
            getPlayer().play();
        }
    }

    /**
     * 小屏按钮
     * 
     * @param visibility
     */
    public void setReduceScreenVisibility(int visibility) {
        reduceScreenBar.setVisibility(visibility);
    }

    /**
     * 全屏按钮
     * 
     * @param visibility
     */
    public void setFullscreenBarVisibility(int visibility) {
        fullscreenBar.setVisibility(visibility);
    }

    /**
     * 退出全屏
     */
    public void exitFullscreen() {
        // The flag is cleared first because onComplete and BackClickListener both rely on it. This
        // requires enterFullscreen to have recorded originalParent, originalIndex and
        // originalLayoutParams.
        fullscreen = false;
        setSystemUiVisibility(originalSystemUiVisibility);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        reduceScreenBar.setVisibility(View.GONE);
        fullscreenBar.setVisibility(View.VISIBLE);
        progressModifyLayout.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(R.id.base_layout)).removeView(this);
        // The view is removed from base_layout and from the original parent before addView,
        // because ViewGroup.addView throws IllegalStateException for a child that still has a
        // parent.
        originalParent.removeView(this);
        originalParent.addView(QuavolixVideoView.this, originalIndex, originalLayoutParams);
        // Outside fullscreen, the back button follows backButtonAlwaysVisible instead of staying
        // shown.
        if (backButtonAlwaysVisible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        // 清除activity拦截控件
        activity.setInterceptView(null);

    }

    /**
     * 进入全屏
     */
    public void enterFullscreen() {
        // Parent and index are recorded on each entry, but layout params only on the first, so
        // later calls keep the params from the first entry.
        fullscreen = true;
        if (QuavolixVideoView.this.getParent() != null) {
            originalParent = ((ViewGroup) QuavolixVideoView.this.getParent());
            originalIndex = originalParent.indexOfChild(this);
            if (originalLayoutParams == null) {
                originalLayoutParams = QuavolixVideoView.this.getLayoutParams();
            }
        }
        // This replaces every system UI flag; exitFullscreen puts back the value saved at
        // construction.
        setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Detaches from the original parent, and from base_layout in case it is already there,
        // then adds the view to base_layout with MATCH_PARENT in both directions.
        originalParent.removeView(QuavolixVideoView.this);
        ((ViewGroup) activity.findViewById(R.id.base_layout)).removeView(QuavolixVideoView.this);
        ((ViewGroup) activity.findViewById(R.id.base_layout)).addView(QuavolixVideoView.this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressModifyLayout.setVisibility(View.GONE);
        reduceScreenBar.setVisibility(View.VISIBLE);
        fullscreenBar.setVisibility(View.GONE);
        // In fullscreen the back button is always shown, whatever backButtonAlwaysVisible says.
        backButton.setVisibility(View.VISIBLE);


        // 用activity拦截控件
        activity.setInterceptView(this);

    }

    /**
     * 暂停
     */
    public void pause() {
        // After pausing, the current texture frame is copied into markImage and shown under the
        // play button; onSeek hides it again.
        getPlayer().pause();
        setPlayButtonVisibility(View.VISIBLE);
        setPauseButtonVisibility(View.GONE);
        setMarkVisibility(View.VISIBLE);
        setPlayAreaVisibility(View.VISIBLE);
        Bitmap bitmap = videoTexture.getBitmap();
        markImage.setImageBitmap(bitmap);
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // Goes through play, so the same source, network and mobile-data checks run as on a fresh
        // start.
        play();
    }

    /**
     * 停止
     */
    public void stopAndReset() {
        // Does the same work as the bridge's reset: cancels the auto-hide, stops the player and
        // returns to idle.
        handler.removeCallbacks(hideControlsRunnable);
        getPlayer().stop();
        resetViews();
    }

    /**
     * 添加点击事件
     */
    protected void setClickListeners() {
        // uiManager gets the seek bar and thin progress bar here; bindPlayer gives it the player
        // later.
        uiManager = new QuavolixVideoUIManager();
        uiManager.setSeekBar(seekBar);//控制播放进度
        uiManager.setEventListener(this);
        uiManager.setProgressBar(playProgressBar);
        // This listener stores the opt-out of the mobile-data prompt before it starts playback.
        continuePlayText.setOnClickListener(new ThreeGPlayClickListener(this));
        reduceScreenBar.setOnClickListener(new ExitFullscreenClickListener(this));
        fullscreenBar.setOnClickListener(new EnterFullscreenClickListener(this));
        replayHint.setOnClickListener(new ReplayClickListener(this));
        shareText.setOnClickListener(new ShareClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        // Gestures are fed only while this view owns the player, and isBridgeActive resets the
        // panels when it does not. ACTION_UP is handled here and returns false, so it never
        // reaches the gesture detector.
        videoTexture.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当前桥不激活(其他播控桥活动中)
                if (!isBridgeActive()) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    horizontalScroll = false;
                    verticalScroll = false;
                    progressModifyLayout.setVisibility(View.GONE);
                    // onDown sets the two values equal, and only seekByDelta changes
                    // currentProgress, so taps and vertical drags never seek.
                    if (startProgress != currentProgress) {
                        seekToProgress();// 改变进度
                    }
                    return false;
                }
                // Returning onDown's true for ACTION_DOWN keeps the rest of the gesture coming to
                // this listener.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public void setTotalTime(String totalTime) {
        totalTimeHint.setText(totalTime);
    }

    /**
     * backButtonAlwaysVisible overrides the requested visibility.
     */
    public void setBackButtonVisibility(int visibility) {
    	if(backButtonAlwaysVisible){
    		backButton.setVisibility(View.VISIBLE);
    	}else{
    		backButton.setVisibility(visibility);
    	}
    }

    public void setTitleBarVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    public void setPlayButtonVisibility(int visibility) {
        playButton.setVisibility(visibility);
    }

    public void setTotalTimeVisibility(int visibility) {
        totalTimeHint.setVisibility(visibility);
    }

    public void setPauseButtonVisibility(int visibility) {
        pauseButton.setVisibility(visibility);
    }

    public void setLoadingVisibility(int visibility) {
        loadingBar.setVisibility(visibility);
    }

    public void setPlayAreaVisibility(int visibility) {
        playArea.setVisibility(visibility);
    }

    public void setProgressVisibility(int visibility) {
        playProgressBar.setVisibility(visibility);
    }

    public void setBottomVisibility(int visibility) {
        bottomBar.setVisibility(visibility);
    }

    public void setNetMaskVisibility(int visibility) {
        netMaskLayout.setVisibility(visibility);
    }

    /*****************
     * 控件操作
     ****************/
    public void resetViews() {
        // The idle state shows total time, title and the play button and hides everything else.
        // isBridgeActive also calls this whenever another bridge owns the player.
        setTotalTimeVisibility(View.VISIBLE);
        setTitleBarVisibility(View.VISIBLE);
        setBackButtonVisibility(View.GONE);
        setPlayButtonVisibility(View.VISIBLE);
        setPauseButtonVisibility(View.GONE);
        setLoadingVisibility(View.GONE);
        setPlayAreaVisibility(View.GONE);
        setProgressVisibility(View.GONE);
        setBottomVisibility(View.GONE);
        setNetMaskVisibility(View.GONE);
        setCompleteLayoutVisibility(View.GONE);
        setMarkVisibility(View.GONE);
    }
    
    public void setBackButtonAlwaysVisible(boolean b){
    	backButtonAlwaysVisible = b;
    }
    /**
     * 绑定控件
     */
    @SuppressWarnings("deprecation")
    protected void bindViews() {
        // Each cast must match the view type in player_view; a mismatch throws ClassCastException
        // during construction.
        completeLayout = (RelativeLayout) findViewById(R.id.rl_complete);
        videoTexture = (QuavolixPlayerTextureView) findViewById(R.id.video);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        playProgressBar = (ProgressBar) findViewById(R.id.pb_video_play_progress);
        replayHint = (TextView) findViewById(R.id.tv_replay_hint);
        shareText = (TextView) findViewById(R.id.layout_news_video_share_tv);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        playButton = (ImageView) findViewById(R.id.iv_play);
        playArea = (RelativeLayout) findViewById(R.id.play_area);
        markImage = (QuavolixVideoImageView) findViewById(R.id.mark_video);
        pauseButton = (ImageView) findViewById(R.id.iv_pause);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        totalTimeHint = (TextView) findViewById(R.id.tv_total_time_hint);
        netTimeMsg = (TextView) findViewById(R.id.tv_net_time_msg);
        currentTimeText = (TextView) findViewById(R.id.tv_current_time);
        trafficText = (TextView) findViewById(R.id.tv_net_size_msg);
        continuePlayText = (TextView) findViewById(R.id.tv_net_continue_play);
        leftTimeText = (TextView) findViewById(R.id.tv_left_time);
        reduceScreenBar = (LinearLayout) findViewById(R.id.ll_control_bar_reducescreen);
        bottomBar = (LinearLayout) findViewById(R.id.linear_bottom);
        fullscreenBar = (LinearLayout) findViewById(R.id.ll_control_bar_fullscreen);
        netMaskLayout = (LinearLayout) findViewById(R.id.ll_net_mengban);
        netHintLayout = (LinearLayout) findViewById(R.id.ll_net_hint_msg);
        coverImage = (LoaderImageView) findViewById(R.id.video_pic);

    }

    /**
     * Width and height come from the last measure pass, so they are 0 when this is called before
     * the view has been measured. Black is used as both placeholder and error image.
     */
    public void setCoverUrl(String url) {
        ImageOptions options = new ImageOptions();
        options.errorResId = options.placeholderResId = com.oblatia.framework.ui.R.color.black;
        options.width = getMeasuredWidth();
        options.height = getMeasuredHeight();
        ImageLoader.getInstance().display(getContext(), coverImage, url, options, null);
    }

    /**
     * 初始化播放器
     */
    private void preparePlayer(){
        // The source must be set before prepare. startPlayback calls this only when the player is
        // not paused.
        getPlayer().setPlaySource(videoSource);
        getPlayer().prepare();
    }

    /**
     * 停止播放，清空画面，恢复初始界面。
     */
    public void stopPlayback() {
        // Unlike stopAndReset, this leaves any pending auto-hide runnable posted.
        getPlayer().stop();
        resetViews();
    }

    /**
     * 显示加载条画面
     */
    private void showLoading() {
        // Loading state: spinner, play area and thin progress bar are shown; controls, title, net
        // mask, end panel and paused frame are hidden.
        setTotalTimeVisibility(View.GONE);
        setTitleBarVisibility(View.GONE);
        setBackButtonVisibility(View.GONE);
        setPlayButtonVisibility(View.GONE);
        setPauseButtonVisibility(View.GONE);
        setLoadingVisibility(View.VISIBLE);
        setPlayAreaVisibility(View.VISIBLE);
        setProgressVisibility(View.VISIBLE);
        setBottomVisibility(View.GONE);
        setNetMaskVisibility(View.GONE);
        setCompleteLayoutVisibility(View.GONE);
        setMarkVisibility(View.GONE);
    }

    /** 显示图片 */
    public void setMarkVisibility(int visibility) {
        markImage.setVisibility(visibility);
    }

    /**
     * A start position of 0 means startPlayback skips the initial seek.
     */
    public void start(boolean isShowMobileToast) {
        startPlayback(isShowMobileToast, 0);
    }

    /**
     * The mobile-data toast is always allowed on this path.
     */
    public void playFrom(long position) {
        startPlayback(true, position);
    }
    
    /**
     * 是否需要提示3G播放的网络状况
     */
    private boolean shouldAskBeforeMobilePlay() {
        // The default of true keeps the prompt on until ThreeGPlayClickListener stores false. The
        // cache is reopened on every check.
        AbstractQuavolixCache cache = FileCacheManager.getInstance().openCache("meetyouplayer_perf");
        return cache.getBoolean("3G_play", true);
    }


    /***************** 播放控制 *****************/
    public void play() {
        // Used by the play and replay buttons, resume and the bridge; it starts at position 0 with
        // the toast allowed.
        start(true);
    }

    public void setDurationText(String durationText) {
        totalTimeHint.setText(durationText);
        // Sets both the bottom bar's total time and the mobile-data hint text.
        netTimeMsg.setText("视频时长 " + durationText);
    }

    public void setTraffic(String trafficText) {
        // Kept so startPlayback's mobile-data toast can quote the size.
        trafficSize = trafficText;
        this.trafficText.setText("流量 约" + trafficText);
    }

    public void setNetworkErrorHint() {
        replayHint.setText("网络去哪儿了");
    }

	/**
	 * Looked up on every call, not cached, so a new playerKey applies at once and each callback
	 * sees the engine's current binding.
	 */
	protected AbstractQuavolixPlayer getPlayer(){
    	return QuavolixPlayerEngine.Instance().bindPlayer(playerKey);
    }
    
    public void setPlayerKey(String key) {
    	this.playerKey = key;
    }
    
    /**
     * Pauses through whichever bridge now owns the player, which may belong to another view.
     */
    public final void pausePlayer() {
        if(getBridge() != null) {
            getBridge().pause();
        }
    }
    
    /**
     * Player callback that only notifies the listener; the pause UI is set in pause(), not here.
     */
    @Override
    public void onPause() {
    	if(videoListener!=null){
    		videoListener.onPause(this);
    	}
    }
    
    /**
     * Unbinds only once the engine has a context.
     */
    public final void releasePlayer() {
        if(QuavolixPlayerEngine.Instance().getContext() != null) {
            QuavolixPlayerEngine.Instance().unbindPlayer(playerKey);
        }
    }
    /**
     * Returns the player's current bridge, which may belong to another view or be null.
     */
    public final IQuavolixViewBridge getBridge() {
        return this.getPlayer().getQuavolixBridge();
    }

    public boolean isPlaying() {
        return getPlayer().isPlaying();
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }
    
    /**
     * Trace: an empty source returns at once. Another view's bridge is reset, which stops the
     * player. A player already playing for this view is left alone. The player is bound, then the
     * network and mobile-data prompt are checked, and finally the player either resumes or is
     * prepared and played.
     */
    public void startPlayback(boolean isShowMobileToast, final long from) {
        // 视频源为空，退出
        if(StringUtils.isEmpty(videoSource)) {
            return;
        }
        // Resetting the other view stops the player, so the isPlaying check below does not return
        // early for playback that view started.
        if(getPlayer().getQuavolixBridge() != null && getPlayer().getQuavolixBridge() != bridge) {
            getPlayer().getQuavolixBridge().reset();
        }
        // 播放中
        if(getPlayer().isPlaying()) {
            return;
        }
        // Binding happens before the network checks, so the listeners and the bridge point at this
        // view even when it then shows the no-network state.
        bindPlayer();
        // 无网络
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showEndState();
            setNetworkErrorHint();
            return;
        }
        boolean isWifi = NetworkUtils.isWifi(getContext());
        final boolean _isShowMobileToast = isShowMobileToast;
        // 非wifi网络下先提示
        if (shouldAskBeforeMobilePlay() && !isWifi) {
            netMaskLayout.setVisibility(View.VISIBLE);
            return;
        }
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Float division first: a current volume of 7 with a max of 15 gives 46.67, which
        // truncates to 46.
        volumePercent = (int) ((float) currentVolume * 1 / maxVolume * 100);
        // screenBrightness is -1 while the window uses the default brightness, giving -100, which
        // is clamped to 1 below so drags start from a valid value.
        brightnessPercent = (int) (activity.getWindow().getAttributes().screenBrightness * 100);
        if (brightnessPercent < 1) {
            brightnessPercent = 1;
        }
        showLoading();
        // The seek is issued before play only for positive positions.
        if (from > 0) {
            getPlayer().seek(from);
        }
        // A paused player just resumes, without the source being set again or the toast shown.
        if (getPlayer().isPaused()) {
            getPlayer().play();
        } else {
            preparePlayer();
            // start(false) from the mobile-data prompt suppresses this toast, since the user has
            // just agreed.
            if (_isShowMobileToast && !isWifi) {
                ToastUtils.show(getContext(), "正在使用流量播放，本视频约" + trafficSize);
            }
            getPlayer().play();
        }
    }
    
    public void setScaleMode(int scaleMode) {
       this.scaleMode = scaleMode;
    }
    
    public void setFetcherEnabled(boolean fetcherEnabled) {
        this.fetcherEnabled = fetcherEnabled;
    }
    
    public void setHardwareEnabled(boolean hardwareEnabled) {
        this.hardwareEnabled = hardwareEnabled;
    }
    
   public static final int SCALE_ASPECT_FIT = 1;
   
   public static final int SCALE_FILL = 2;
    
    /**
     * Applies the fetcher, hardware and looping settings, makes this view every player listener
     * and installs its bridge. The cast throws ClassCastException if the engine returns another
     * player type.
     */
    private void bindPlayer() {
        getPlayer().setFetcher(fetcherEnabled);
        getPlayer().useHardware(hardwareEnabled);
        uiManager.setPlayer((QuavolixPlayer)getPlayer());
        getPlayer().setLooping(looping);
        getPlayer().setOnPreparedListener(this);
        getPlayer().setOnStartListener(this);
        getPlayer().setOnLoadListener(this);
        getPlayer().setOnCompleteListener(this);
        getPlayer().setOnSeekListener(this);
        getPlayer().setOnErrorListener(this);
        getPlayer().setOnPauseListener(this);
        
        getPlayer().setOnVideoSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {
            
            @Override
            public void onVideoSizeChange(QuavolixPlayerView mp, int width,int height, int visibleWidth,int visibleHeight) {
                LogUtil.log("videoview", "onSetVideoViewLayout:" + height + "," + width);
                // Only SCALE_FILL passes the visible size as the sample aspect ratio and the full
                // size to the texture; any other mode leaves the texture as it is.
                if(scaleMode == SCALE_FILL) {
                    QuavolixVideoView.this.videoTexture
                            .setVideoSampleAspectRatio(visibleWidth,visibleHeight);
                    QuavolixVideoView.this.videoTexture.setVideoSize(width, height);
                }

            }
        });
        // From here, isBridgeActive returns true for this view until another view installs its own
        // bridge.
        getPlayer().setQuavolixViewBridge(bridge);
        
        // When the texture surface appears or is destroyed while this view owns the player, the
        // texture's surface is cleared and the bridge is installed again.
        videoTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
            
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }
            
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if(getPlayer().getQuavolixBridge() == bridge) {
                    QuavolixVideoView.this.videoTexture.setSurface(null);
                    getPlayer().setQuavolixViewBridge(bridge);
                    LogUtil.log("videotest", "onSurfaceTextureAvailable");
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if(getPlayer().getQuavolixBridge() == bridge) {
                    QuavolixVideoView.this.videoTexture.setSurface(null);
                    getPlayer().setQuavolixViewBridge(bridge);
                    LogUtil.log("videotest", "onSurfaceTextureDestroyed");
                }
                // Returning true tells TextureView to release the SurfaceTexture itself.
                return true;
            }
        });
    }
    
    /**
     * 循环播放
     */
    public void setLooping(boolean looping) {
        this.looping =looping;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }



    /***************** 回调 *****************/

    @Override
    public void onPrepared() {
        // The listener is always notified; the spinner is hidden only while this view owns the
        // player.
        if (videoListener != null) {
            videoListener.onPrepared(this);
        }
        if(isBridgeActive()) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoad(boolean flag) {
        if (videoListener != null) {
            videoListener.onLoad(this, flag);
        }
        if(isBridgeActive()) {
	        // true means buffering has started and shows the spinner; false hides it.
	        if (flag) {
	            loadingBar.setVisibility(View.VISIBLE);
	        } else {
	            loadingBar.setVisibility(View.GONE);
	        }
        }
    }

    @Override
    public void onStart() {
        if (videoListener != null) {
            videoListener.onStart(this);
        }
        if(isBridgeActive()) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onComplete() {
        if (videoListener != null) {
            videoListener.onComplete(this);
        }
        // Fullscreen is exited first so the end panel appears in the original layout, and the
        // auto-hide is cancelled so it cannot show or hide controls over the end panel.
        if(isBridgeActive()) {
            if (fullscreen) {// 播放完成后，退出全屏
                exitFullscreen();
            }
            showEndState();
            setReplayText();
            handler.removeCallbacks(hideControlsRunnable);
        }
    }

    /**
     * 完成的布局
     * @param isVisibility
     *            取值：VISIBLE：0,INVISIBLE:4,GONE:8
     */
    public void setCompleteLayoutVisibility(int isVisibility){
        completeLayout.setVisibility(isVisibility);
    }
    
    /**
     * 重播
     */
    public void setReplayHintVisibility(int isVisibility){
        replayHint.setVisibility(isVisibility);
    }
    
    /**
     * 分享
     */
    public void setShareVisibility(int isVisibility){
        shareText.setVisibility(isVisibility);
    }
    
    public void setLoadFailedText() {
        // 视频加载失败
        replayHint.setText("视频加载失败了...");
    }

    public void setReplayText() {
        // 重新播放视图显示控制
        replayHint.setText("重播");
    }

    /**
     * 显示结束播放时的界面
     */
    public void showEndState() {
        // Shared by completion, errors and the no-network case; each caller then sets the replay
        // text it needs.
        setTotalTimeVisibility(View.GONE);
        setTitleBarVisibility(View.GONE);
        setBackButtonVisibility(View.GONE);
        setPlayButtonVisibility(View.GONE);
        setPauseButtonVisibility(View.GONE);
        setLoadingVisibility(View.GONE);
        setPlayAreaVisibility(View.GONE);
        setProgressVisibility(View.GONE);
        setBottomVisibility(View.GONE);
        setNetMaskVisibility(View.GONE);
        setCompleteLayoutVisibility(View.VISIBLE);
        setReplayHintVisibility(View.VISIBLE);
        setShareVisibility(View.VISIBLE);
    }

    /**
     * This has a side effect: each time it returns false it resets this view to idle, so a view
     * that lost the player clears its panels at its next callback or touch.
     */
    private boolean isBridgeActive() {
        if(getPlayer().getQuavolixBridge() != bridge) {
            resetViews();
            return false;
        }
        return true;
    }
    
    @Override
    public void onSeek(long progress) {
        if (videoListener != null) {
            videoListener.onSeek(this, progress);
        }
        if(isBridgeActive()) {
	        // A seek shows the pause button and hides the frozen frame left by pause().
	        setPauseButtonVisibility(View.VISIBLE);
	        setPlayButtonVisibility(View.GONE);
	        setPlayAreaVisibility(View.VISIBLE);
	        setMarkVisibility(View.GONE);
	        currentTimeText.setText(TimeFormatter.formatTime(progress));
        }
    }

    @Override
    public void onProgress(long duration, long total) {
        if (videoListener != null) {
            videoListener.onProgress(this, duration, total);
        }
        if(isBridgeActive()) {
            // The first argument goes to the current-time text and the second to leftTimeText.
            currentTimeText.setText(TimeFormatter.formatTime(duration));
            leftTimeText.setText(TimeFormatter.formatTime(total));
        }
    }

    @Override
    public void onStartSeek() {

    }

    @Override
    public void onStopSeek() {

    }

    @Override
    public void onBuffering(int percent) {
        // Buffering percent is only forwarded; it causes no UI change here.
        if (videoListener != null) {
            videoListener.onBuffering(this, percent);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Snapshot of the seek bar at touch-down; horizontal drags change currentProgress from
        // here, and ACTION_UP compares the two to decide whether to seek.
        startProgress = seekBar.getProgress();//手势开始时的进度
        currentProgress = startProgress;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {
        // Toggles the controls on press, but only while this view owns the player and it is
        // playing or paused.
        if(isBridgeActive() && getPlayer()!=null && (getPlayer().isPlaying() || getPlayer().isPaused())){
            controlsVisible = !controlsVisible;
            showControls(controlsVisible);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        // Drags are handled only in fullscreen while the player is playing or paused; otherwise
        // returning false leaves the event unhandled.
        if (!fullscreen || (!getPlayer().isPlaying() && !getPlayer().isPaused())) {
            return false;
        }
        float absX = Math.abs(distanceX);
        float absY = Math.abs(distanceY);
        float downX = start.getX();
        // The direction is locked once, when either axis first reaches touchSlop, and stays until
        // ACTION_UP clears both flags. Example: distances 12 and 5 with slop 8 lock horizontal; a
        // tie also goes to horizontal.
        if ((absX >= touchSlop || absY >= touchSlop) && !verticalScroll && !horizontalScroll) {
            horizontalScroll = absX >= absY;
            verticalScroll = absY > absX;
        }
        if (horizontalScroll || verticalScroll) {
            // GestureDetector gives distanceX as previous minus current x, so negating it makes a
            // rightward drag positive (forward). distanceY is positive for an upward drag, so
            // moving up raises volume or brightness.
            onScrollGesture(downX, -distanceX, distanceY);
        }
        return true;
    }


    /**
     * 当手势滑动时,拦截滑动事件
     * 
     * @param quX 起点x坐标，用于判断是在左侧还是右侧滑动
     * @param dx x轴变化大小
     * @param dy y轴变化大小
     */
    private void onScrollGesture(float quX, float dx, float dy) {
        setPlayButtonVisibility(View.GONE);// 出现整个拖动控制布局
        setPauseButtonVisibility(View.GONE);
        setTitleBarVisibility(View.GONE);
        setPlayAreaVisibility(View.VISIBLE);
        if (verticalScroll) {
            adjustVolumeOrBrightness(quX, dy);
        } else if (horizontalScroll) {
            seekByDelta(dx);
        }
    }

    /**
     * Scales the movement by maxValue/totalDistance, rounds its size up, applies the sign and
     * clamps the result to 0..maxValue. Example: origin 500, delta -30, distance 1080, max 1000
     * gives 27.78, rounded up to 28, so the result is 472. Because of rounding up, any nonzero
     * movement changes the value by at least 1.
     */
    public int computeScrollValue(int originValue, float deltaDistance, int totalDistance,
            int maxValue) {
        boolean forward = deltaDistance >= 0;
        int deltaValue = (int) Math.ceil(Math.abs(deltaDistance) * maxValue / totalDistance);// 步长
        deltaValue = forward ? deltaValue : (-1 * deltaValue);// 步长
        int newValue = originValue + deltaValue;// 新位置
        if (newValue > maxValue)
            newValue = maxValue;
        else if (newValue < 0)
            newValue = 0;
        return newValue;
    }

    /**
     * 根据滑动起点x轴坐标判断滑动操作
     * 左侧为屏幕亮度调整，右侧为声音调整
     * @param quX 起点x坐标
     * @param dy y轴变化
     */
    private void adjustVolumeOrBrightness(float quX, float dy) {
        // Integer half of the width; a start exactly on the middle counts as the left (brightness)
        // side.
        if (quX <= (QuavolixVideoView.this.getWidth() / 2)) {
            adjustBrightness(dy);
        } else {
            adjustVolume(dy);
        }
    }

    /**
     * 音量调整
     * 
     * @param delta y轴变化，有+，-
     */
    private void adjustVolume(float delta) {
        progressModifyLayout.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.GONE);
        progressIcon.setImageResource(R.drawable.video_btn_volume);
        volumePercent = computeScrollValue(volumePercent, delta, getHeight(), 100);
        // Example: 46 percent of a max of 15 is 6.9, which truncates to 6. Flags 0 set the stream
        // volume without showing the system volume UI.
        currentVolume = (int) (volumePercent * maxVolume / 100.0f);
        progressBar.setMax(100);
        progressBar.setProgress(volumePercent);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);// 设置系统媒体音量
    }

    /**
     * 亮度调整
     * 
     * @param delta 偏移量y轴，用于计算滑过的距离及方向
     */
    private void adjustBrightness(float delta) {

        // The context is cast again here; the activity field would give the same object.
        Activity activity =(Activity) QuavolixVideoView.this.getContext();
        progressModifyLayout.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.GONE);
        progressIcon.setImageResource(R.drawable.video_btn_brightness);
        brightnessPercent = computeScrollValue(brightnessPercent, delta, getHeight(), 100);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();// 获取当前Activity的亮度值
        // The percent is already clamped to 0..100, so 37 becomes 0.37f, within the window
        // brightness range of 0 to 1.
        lp.screenBrightness = ((float) brightnessPercent / 100.0f);
        activity.getWindow().setAttributes(lp);
        progressBar.setMax(100);
        progressBar.setProgress(brightnessPercent);
    }

    /**
     * Only previews the seek: dragging across the full view width moves 1000 thousandths, the
     * whole video. The real seek happens on ACTION_UP through seekToProgress.
     */
    private void seekByDelta(float dx) {
        progressModifyLayout.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressBar.setMax(1000);
        long totalDuration = getPlayer().getTotalDuration();// 视频总时长
        currentProgress = computeScrollValue(currentProgress, dx, QuavolixVideoView.this.getWidth(), 1000);
        progressBar.setProgress(currentProgress);
        long seekWhere = totalDuration * currentProgress / 1000;
        String totalStr = TimeFormatter.formatTime(totalDuration);
        String progressStr = TimeFormatter.formatTime(seekWhere);
        progressText.setText(progressStr + " / " + totalStr);
        // The forward icon shows at or past the gesture's starting point, and the back icon below
        // it.
        if (currentProgress >= startProgress) {// 快进
            progressIcon.setImageResource(R.drawable.video_btn_forward);
        } else {
            progressIcon.setImageResource(R.drawable.video_btn_back);
        }
    }
    
    @Override
    public void onError(int errorcode) {
        // Unlike the other callbacks, the end panel is shown without checking bridge ownership,
        // and then the listener is notified.
        showEndState();
        setLoadFailedText();
        if (videoListener != null) {
            videoListener.onError(this, errorcode);
        }
    }

    /**
     * Each player callback is forwarded with this view as the first argument, whichever bridge
     * owns the player at the time.
     */
    public interface VideoEventListener {

        public void onPrepared(QuavolixVideoView videoView);

        public void onError(QuavolixVideoView videoView, int errorcode);

        public void onSeek(QuavolixVideoView videoView, long progress);

        // 播放进度监听
        public void onProgress(QuavolixVideoView videoView, long duration, long total);

        // 缓冲监听
        public void onLoad(QuavolixVideoView videoView, boolean beginseek);
        
        // 可以开始播放
        public void onStart(QuavolixVideoView videoView);

        // 百分比监听
        public void onBuffering(QuavolixVideoView videoView, int percent);

        // 播放完成
        public void onComplete(QuavolixVideoView videoView);
        
        // 播放暂停
        public void onPause(QuavolixVideoView videoView);
    }
    
    /**
     * Called by ShareClickListener when the share text is tapped.
     */
    public interface ShareCallback {
        void onShare(QuavolixVideoView videoView);
    }

    protected void onReset() {
        
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
