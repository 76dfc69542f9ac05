/*
 * Embeds one video player view that shares a named player from QuavolixPlayerEngine with other
 * views, and decides which view owns it through a bridge object. A view owns playback only while
 * the player's bridge is this view's mBridge and the player's source equals mPlaySource, which
 * isCurrentBridge checks; most callbacks act only in that case. The usual path is setPlaySource,
 * then playVideo or play, then checkBeforePlay, which resets the previous owner and calls
 * initPlayerInThisView to take over the player. After that, prepare and play run, and the player's
 * callbacks drive the cover, loading indicator, paused-frame image and child layouts. Playback
 * positions are kept per source key in a static map shared by every instance, so a video can
 * resume where any view left it. Attaching to a window registers EventBus and activity lifecycle
 * callbacks, and detaching undoes both and resets the view if it owns the player.
 */
package com.oblatia.framework.ui.video2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.media.player.client.ui.QuavolixPlayerTextureView;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.R;
import com.oblatia.app.common.event.CodeEvent;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.video.QuavolixVideoImageView;
import com.oblatia.framework.ui.video.QuavolixVideoUIManager;
import com.oblatia.framework.ui.video2.lifecycle.ListScrollHelper;
import com.oblatia.framework.ui.video2.lifecycle.PlayCacheManager;
import com.oblatia.framework.ui.video2.lifecycle.ViewPagerChangeHelper2;
import com.oblatia.framework.ui.views.AroundCircleView;
import com.oblatia.framework.ui.views.VideoHorizontalProgressView;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The player reports events through the IPlayerCallback interfaces this class implements, which
 * initPlayerInThisView registers on the shared player. The seek bar and progress report through
 * QuavolixVideoUIManager.OnEventListener. The bottom bar reports visibility changes through
 * CustomProgressBar.VisibilityListener.
 */
public class BaseVideoView extends RelativeLayout implements IPlayerCallback.OnCompleteListener,
        IPlayerCallback.OnErrorListener, IPlayerCallback.OnLoadListener, IPlayerCallback.OnPauseListener,
        IPlayerCallback.OnPreparedListener, IPlayerCallback.OnRendingStartListener, IPlayerCallback.OnSeekListener,
        IPlayerCallback.OnStartListener, IPlayerCallback.OnStopListener, QuavolixVideoUIManager.OnEventListener,
        CustomProgressBar.VisibilityListener {

    private static final String TAG = "BaseVideoView";
    /**
     * Only SCALETYPE_FIT is compared against in this class: with it, each video size change passes
     * the sample aspect ratio and size to the texture view. Any other value leaves the texture
     * view's sizing alone.
     */
    public static final int SCALETYPE_FILL = 1;
    public static final int SCALETYPE_FIT = 2;
    /**
     * Static, so every BaseVideoView shares it. Keys come from getUrlUniqueKey and values are
     * positions from onProgress. savePlayedTime writes only nonzero positions, and replay and
     * onComplete remove the key so the next play starts at 0. playVideo reads it to resume.
     */
    protected static final ArrayMap<String, Long> URL_TIME_MAP = new ArrayMap<String, Long>();
    /**
     * 弹吐司的视频地址
     */
    private static String TOASTED_URL = null;
    /**
     * 是否是移动网络播放
     */
    public static boolean IS_PLAY_WITH_MOBILE_NET = false;
    /**
     * 提供给子类打点需要加入的参数
     */
    protected static final HashMap<String, String> EVENT_PARAMS = new HashMap<String, String>();

    // ui
    /**
     * 播放区域，包括暂停图，progress，播放view，影藏了完整版、全屏的操作区域
     */
    protected ViewGroup mPlayArea;
    /**
     * 播放完成的布局区域
     */
    protected VideoCompleteLayout mCompleteLayout;
    /**
     * 拖动布局区域
     */
    protected VideoDragLayout mDragLayout;

    /**
     * 移动网络布局的区域
     */
    protected VideoMobileNetworkLayout mMobileNetworkLayout;
    /**
     * 操作布局区域
     */
    public VideoOperateLayout mOperateLayout;
    /**
     * 视频播放的view
     */
    protected QuavolixPlayerTextureView quavolixPlayerTextureView;
    /**
     * 全屏时，播放view需要的空白区域
     */
    protected View mFullScreenEmptyView;
    /**
     * 视频暂停指示图标
     */
    protected QuavolixVideoImageView mark_video;
    /**
     * 视频封面
     */
    protected LoaderImageView videoCoverImv;
    /**
     * 加载进度条
     */
    protected ProgressBar mLoadingPb;
    /**
     * Shown in place of mLoadingPb when isShowHorizontalProgressStyle is true; onLoad also toggles
     * it directly.
     */
    protected VideoHorizontalProgressView mHorizontalProgressView;
    /**
     * 底部横线进度条
     */
    protected CustomProgressBar mVideoBottomProgressBar;
    // data
    private boolean mNeedCheckWifi = true;
    /**
     * The default is overwritten in init by VideoPlayerManager's default key. getQuavolixPlayer
     * binds a player by this name, so views with the same name share one player.
     */
    protected String mPlayerName = "meetyouplayer_default_main";
    /**
     * 播放源字符串，可以是url也可以是路径
     */
    protected String mPlaySource;
    private boolean isToastWhenNotWifi = true;

    /**
     * Shown on the mobile-network layout and in the traffic toast. isToastWhenNotWifi also parses
     * it as a float.
     */
    private String mVideoSize = "";
    /**
     * 已播放的时间
     */
    protected long playedTime = 0;
    /**
     * 当前是否在无缓存加载中
     */
    protected boolean isNoCacheLoading = false;
    /**
     * 是否允许显示完整视频后，全屏切回小屏。
     * 通常在多图滑动的时候需要取消后者。
     */
    private boolean mAllowCompleteNormalScreen = true;
    /**
     * 用来接list的onScrollListener，控制播放view和list的关系
     */
    protected ListScrollHelper mListScrollHelper = new ListScrollHelper(this);
    /**
     * viewpager左右滑动事件，控制播放里面内容的view的显示和影藏
     */
    protected ViewPagerChangeHelper2 mViewPagerChangeHelper = new ViewPagerChangeHelper2(this);

    //UI管理者
    protected QuavolixVideoUIManager mUIManager;
    /**
     * 在MeetyouTextureVideo中和该View设置的监听接口
     */
    private PlayerViewBridge mBridge = new PlayerViewBridge(this);

    /**
     * 填充方式
     */
    private int mScaleType = SCALETYPE_FIT;
    /**
     * 是否使用缓存配置
     */
    private boolean mUseFetcher = true;
    /**
     * 是否使用硬件解码
     */
    private boolean mUseHardware = false;
    /**
     * 暂停图bitmap
     */
    private Bitmap mPauseBitmap;
    /**
     * 视频尺寸监听
     */
    private IPlayerCallback.OnVideoSizeChangeListener changeListener;
    /**
     * 是否检查网络连接（默认检查）
     */
    private boolean isCheckNetwork = true;
    /**
     * QuavolixPlayer开始播放后，是否设置屏幕一直常亮
     */
    private boolean isKeepScreenOnWhilePlaying = true;
    /**
     * 播放完成时是否为全屏
     */
    private boolean isFullScreenWhenComplete = false;
    /**
     * 是否是初始化状态
     */
    private boolean isShowInit = false;
    /**
     * 是否是刚刚拖动进度导致的加载，如果是，应该不显示loading
     */
    private boolean isSeeked = false;
    /**
     * 是否暂停时，图片自动旋转，与播放时的视频自动旋转保持一致
     */
    private boolean isPausePicAutoRotato = false;
    /**
     * 是否隐藏所有的操作view（包括暂停播放，全屏，明亮度调节等）
     */
    private boolean isHideAllView = false;
    /**
     * 是否不显示bottomProgress，其他的都显示
     */
    private boolean isOnlyHideBottomProgress = false;
    /**
     * 是否显示底部进度条
     */
    private boolean isShowBottomProgress = false;
    /**
     * 是否在开始渲染后再隐藏封面图
     */
    private boolean isOptCoverImage = false;
    /**
     * 是否使用水平加载progress
     */
    private boolean isShowHorizontalProgressStyle = false;
    /**
     * 全屏的时候，scroll是否退出全屏的变量
     */
    protected boolean isScrollExitFullScreen = false;
    /**
     * 是否activty onPause的时候停止播放
     */
    private boolean isPausePlayWhenOnPause = true;

    /**
     * 隐藏播放错误界面
     */
    protected boolean isShowErrorView = true;

    private boolean isHideSeekBarAndTime = false;// 是否隐藏进度条和时间

    /**
     * Activity生命周期的监听
     */
    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        // Each callback forwards only when the activity is this view's own context, so lifecycle
        // events from other activities in the same application are ignored.
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity == getContext()) {
                onActivityCreate(savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activity == getContext()) {
                onActivityStart();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == getContext()) {
                onActivityResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pause is forwarded only when isPausePlayWhenOnPause is set, so
            // setPausePlayWhenOnPause(false) lets playback continue after the activity pauses.
            if (activity == getContext() && isPausePlayWhenOnPause) {
                onActivityPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity == getContext()) {
                onActivityStopp();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == getContext()) {
                onActivityDestroy();
            }
        }
    };

    public void setPausePlayWhenOnPause(boolean pause) {
        isPausePlayWhenOnPause = pause;
    }


    public void setCheckNetwork(boolean checkNetWork) {
        isCheckNetwork = checkNetWork;
    }

    public void setOptCoverImage(boolean isOptCoverImage) {
        this.isOptCoverImage = isOptCoverImage;
    }

    /**
     * Needs mOperateLayout, which findViews sets during construction, so this works on any
     * constructed view.
     */
    public void setShowBottomProgress(boolean show) {
        isShowBottomProgress = show;
        mOperateLayout.setShowBottomProgress(isShowBottomProgress);
    }

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs before the styled attribute is read, so isShowHorizontalProgressStyle is still
     * false during init. The XML value takes effect for later loading changes.
     */
    public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseVideoView);
        isShowHorizontalProgressStyle = a.getBoolean(R.styleable.BaseVideoView_showHorizontalProgressStyle, false);
        a.recycle();
    }


    /**
     * Order matters: findViews must bind the child views before initUIManager reads the seek bar
     * and bottom progress bar, and initView sets the starting visibility last. resetAndInit runs
     * this again after removeAllViews, which re-inflates the layout and registers the player name
     * again.
     */
    private void init() {
        mPlayerName = VideoPlayerManager.getInstance().getDefaultKey();
        if (getContext() != null && getContext() instanceof Activity) {
            // Only registered with VideoPlayerManager when the context is an Activity, keyed by
            // that context's hash code.
            VideoPlayerManager.getInstance().addVideoView(mPlayerName, getContext().hashCode());
        }
        addView(View.inflate(getContext(), R.layout.base_video_view, null), new
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViews();

        initUIManager();
        initView();
        EVENT_PARAMS.put("", "");
    }

    /**
     * 找到并重新赋值播放器构建的UI页面
     */
    protected void findViews() {
        mPlayArea = (ViewGroup) findViewById(R.id.video_play_area_rl);
        quavolixPlayerTextureView = (QuavolixPlayerTextureView) findViewById(R.id.video_texture_view);
        mFullScreenEmptyView = findViewById(R.id.fullscreen_empty_view);
        mVideoBottomProgressBar = (CustomProgressBar) findViewById(R.id.video_play_progress);
        mark_video = (QuavolixVideoImageView) findViewById(R.id.video_pause_imv);
        videoCoverImv = (LoaderImageView) findViewById(R.id.video_cover_imv);
        mLoadingPb = (ProgressBar) findViewById(R.id.video_operate_loading_pb);
        mHorizontalProgressView = (VideoHorizontalProgressView) findViewById(R.id.video_loading_horizontal_view);
        mCompleteLayout = (VideoCompleteLayout) findViewById(R.id.quavolix_video_complete_layout);
        mMobileNetworkLayout = (VideoMobileNetworkLayout) findViewById(R.id.quavolix_video_mobile_network_layout);
        mOperateLayout = (VideoOperateLayout) findViewById(R.id.quavolix_video_operate_layout);
        mDragLayout = (VideoDragLayout) findViewById(R.id.quavolix_video_drag_layout);
        mCompleteLayout.setVideoView(this);
        mOperateLayout.setVideoView(this);
        mMobileNetworkLayout.setVideoView(this);
        mDragLayout.bindVideoView(this);
        mVideoBottomProgressBar.setVisibilityListener(this);
    }


    public void setHideSeekBarAndTime(boolean isHideSeekBarAndTime) {
        this.isHideSeekBarAndTime = isHideSeekBarAndTime;
    }

    public boolean isHideSeekBarAndTime() {
        return isHideSeekBarAndTime;
    }

    public void setTitle(String title) {
        mOperateLayout.setTitle(title);
        mCompleteLayout.setTitle(title);
    }

    /**
     * 设置视频播放的资源地址
     *
     * @param playSource           资源地址
     */
    public void setPlaySource(String playSource) {
        LogUtil.d(TAG, "setPlaySource..." + playSource);
        if (playSource == null) {
            LogUtil.d(TAG, "setPlaySource...播放地址被设置为null，马上重置");
            reset();
            return;
        }
        // When this view already owns the player, it is reset only for a different source, so
        // setting the same source again keeps current playback. When it does not own the player,
        // only the UI goes back to its initial state and the shared player is left to its current
        // owner.
        if (getQuavolixPlayer().getQuavolixBridge() == mBridge) {
            if (!playSource.equals(getQuavolixPlayer().getPlaySource())) {
                LogUtil.d(TAG, "setPlaySource...reset now...the bridge is player's bridge,but source is not player's source");
                reset();
            }
        } else {
            LogUtil.d(TAG, "setPlaySource...just initView...the bridge is not player's bridge!");
            initView();
        }
        // Assigned after reset or initView, so the savePlayedTime they call still saves the
        // position under the old source's key.
        this.mPlaySource = playSource;
    }

    /**
     * Changes only the source string. It does not reset the UI or stop the player, so
     * isCurrentBridge is false until the player is set to this source again.
     */
    public void setPlaySourceNoReset(String playSource) {
        this.mPlaySource = playSource;
    }

    /**
     * 设置不是全屏时，是否显示标题栏
     *
     * @param isShow
     */
    public void setShowTitleNotFull(boolean isShow) {
        mOperateLayout.setShowTitleNotFull(isShow);
    }

    /**
     * 设置播放完成后的分享按钮点击事件监听器
     *
     * @param listener
     */
    public void setOnShareClickListener(OnClickListener listener) {
        mCompleteLayout.setShareClickListener(listener);
    }


    /**
     * 设置播放完成后的播放下一个按钮点击事件监听器
     *
     * @param listener
     */
    public void setOnPlayNextClickListener(OnClickListener listener) {
        mCompleteLayout.setPlayNextClickListener(listener);
    }

    /**
     * 设置播放完成后拖动消失的取消按钮点击事件监听器
     *
     * @param listener
     */
    public void setOnCancelClickListener(OnClickListener listener) {
        mCompleteLayout.setCancelClickListener(listener);
    }


    /**
     * 设置播放完成后拖动消失的取消动画监听器
     */
    public void setAnimListener(AroundCircleView.OnAnimListener listener) {
        mCompleteLayout.setAnimListener(listener);
    }

    /**
     * 设置视频封面图片
     *
     * @param url
     */
    @Deprecated
    public void setVideoPic(String url) {
        setVideoPic(url, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setVideoPic(String url, int errorResId, int placeholderResId) {
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.errorResId = errorResId;
        imageOptions.placeholderResId = placeholderResId;
        imageOptions.width = imageOptions.height = R.color.black_f;
        com.oblatia.sdk.common.image.ImageLoader.getInstance().displayImage(getContext(), videoCoverImv, url, imageOptions, null);
    }

    /**
     * 设置视频的时间
     *
     * @param timeStr
     */
    public void setVideoTime(String timeStr) {
        mOperateLayout.setTimeText(timeStr);
        mMobileNetworkLayout.setTimeText(timeStr);
    }

    /**
     * 设置视频的大小
     */
    public void setVideoSize(String size) {
        mVideoSize = size;
        mMobileNetworkLayout.setSizeText(mVideoSize);
    }

    public void setPausePicAutoRotato(boolean isAuto) {
        isPausePicAutoRotato = isAuto;
    }

    /**
     * Recycles the previous paused frame before a new one is captured, so at most one captured
     * bitmap is held at a time.
     */
    private void recyclerPauseBitmap() {
        if (mPauseBitmap != null && !mPauseBitmap.isRecycled()) {
            LogUtil.d(TAG, "showLastFrameImage....mPauseBitmap.recycle()");
            mPauseBitmap.recycle();
            mPauseBitmap = null;
        }
    }

    /**
     * Showing captures the texture's current frame into mark_video, optionally rotated to match
     * the video's rotation. If no frame can be captured, the image is set to null but mark_video
     * is still made visible. Hiding only sets it to GONE and keeps the bitmap until the next
     * capture. Any exception is printed and swallowed.
     */
    public void showLastFrameImage(boolean isShow) {
        try {
            LogUtil.d(TAG, "showLastFrameImage....isShow=" + isShow);
            if (isShow) {
                mark_video.setVisibility(VISIBLE);
                recyclerPauseBitmap();
                mPauseBitmap = getPausedBitmap();
                int degree = quavolixPlayerTextureView.getMeasureHelper().getVideoRotationDegree();
                if (isPausePicAutoRotato && degree > 0 && mPauseBitmap != null) {
                    mPauseBitmap = BitmapUtil.rotate(mPauseBitmap, degree);
                }
                mark_video.setImageBitmap(mPauseBitmap);
            } else {
                mark_video.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap.Config mBitmapConfig;

    /**
     * 设置暂停时图片的配置
     *
     * @param config Bitmap.Config.RGB_565，Bitmap.Config.ARGB_8888
     */
    public void setPausedBitmapConfig(Bitmap.Config config) {
        mBitmapConfig = config;
    }

    /**
     * Returns null unless the texture is available and laid out with positive size. Otherwise it
     * allocates a bitmap the size of the view, for example 1080x608 in ARGB_8888 is 1080*608*4 =
     * 2,626,560 bytes, and has TextureView copy the frame into it. RGB_565 through
     * setPausedBitmapConfig halves that.
     */
    @SuppressWarnings("ConstantConditions")
    private Bitmap getPausedBitmap() {
        int width = quavolixPlayerTextureView.getWidth();
        int height = quavolixPlayerTextureView.getHeight();
        if (quavolixPlayerTextureView.isAvailable() && width > 0 && height > 0) {
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            if (mBitmapConfig != null) {
                config = mBitmapConfig;
            }

            Bitmap src = Bitmap.createBitmap(getResources().getDisplayMetrics(), width, height, config);

            src = quavolixPlayerTextureView.getBitmap(src);

            return src;
        }
        return null;
    }

    public void isHideAllOperateView(boolean isHide) {
        this.isHideAllView = isHide;
        mOperateLayout.setHideAllView(isHide);
    }

    /**
     * Saves the position before zeroing playedTime, otherwise the last progress would be lost. It
     * then returns to the pre-play look: cover visible, texture invisible, loading and pause frame
     * hidden. It does not stop the player; reset and stopPlay do that first.
     */
    public void initView() {
        LogUtil.d(TAG, mBridge + ",initView");
        savePlayedTime();
        playedTime = 0;
        mOperateLayout.reset();
        videoCoverImv.setVisibility(VISIBLE);
        mLoadingPb.setVisibility(GONE);
        showLastFrameImage(false);
        quavolixPlayerTextureView.setVisibility(INVISIBLE);
        mVideoBottomProgressBar.setVisibility(GONE);
        // Stays true until playUI clears it at the start of play.
        isShowInit = true;
    }

    /**
     * 显示loading动画
     *
     * @param canPlay
     */
    private void playUI(boolean canPlay) {
        isShowInit = false;
        quavolixPlayerTextureView.setVisibility(VISIBLE);
        showLoadingProgressBar(canPlay);
    }

    public boolean isShowInit() {
        return isShowInit;
    }

    /**
     * 重播
     */
    public void replay() {
        String url = getUrlUniqueKey();
        LogUtil.d(TAG, "replay..." + mPlaySource + ",current:" + url);
        URL_TIME_MAP.remove(url);
        playedTime = 0;
        mOperateLayout.getSeekBar().setProgress(0);
        if (isShortNeedProgress()) {
            mVideoBottomProgressBar.setProgress(0);
        }
        replayVideo();
        onReplayEvent();
    }

    public void clearPlayTime() {
        URL_TIME_MAP.clear();
    }

    /**
     * False only when all operate views are hidden and the bottom bar was not requested. For
     * example, isHideAllView=true with isShowBottomProgress=false returns false, and the bottom
     * bar is then left alone by initUIManager, replay and showLoadingProgressBar.
     */
    private boolean isShortNeedProgress() {
        return !isHideAllView || isShowBottomProgress;
    }

    /**
     * 暂停播放
     * 播放结束不处理
     */
    public void pausePlay() {
        boolean isPaused = isPaused();
        boolean isComplete = isCompleted();
        LogUtil.d(TAG, "pausePlay" + mPlaySource + ",isPaused=" + isPaused + ",isComplete=" + isComplete);
        if (isPaused || isComplete) {
            return;
        }
        getQuavolixPlayer().pause();
        //显示暂停标示图片
        showLastFrameImage(true);
    }

    /**
     * 暂停播放
     * 播放结束不处理
     */
    public void pausePlay(boolean needFrameImage) {
        boolean isPaused = isPaused();
        boolean isComplete = isCompleted();
        LogUtil.d(TAG, "pausePlay" + mPlaySource + ",isPaused=" + isPaused + ",isComplete=" + isComplete);
        if (isPaused || isComplete) {
            return;
        }
        getQuavolixPlayer().pause();
        //显示暂停标示图片
        showLastFrameImage(needFrameImage);
    }

    /**
     * 继续播放
     */
    public void remuse() {
        playVideo();
    }

    /**
     * 重置播放器和所有布局位置
     */
    public void reset() {
        LogUtil.d(TAG, mBridge + ",reset:" + getQuavolixPlayer().getPlaySource());
        stopQuavolixPlayer();
        initView();
    }


    /**
     * Unlike reset, this throws away the inflated child views and runs init again, so listeners
     * and settings held by the old child layouts are lost.
     */
    public void resetAndInit() {
        stopQuavolixPlayer();
        removeAllViews();
        init();
    }

    /**
     * 初始化UIManager（视频播放的相关UI样式）
     */
    protected void initUIManager() {
        mUIManager = new QuavolixVideoUIManager();
        mUIManager.setSeekBar(mOperateLayout.getSeekBar());
        mUIManager.setEventListener(this);
        if (isShortNeedProgress()) {
            mUIManager.setProgressBar(mVideoBottomProgressBar);
        }
    }

    /**
     * 准备数据
     */
    private void prepare() {
        LogUtil.d(TAG, "prepare");
        getQuavolixPlayer().setPlaySource(mPlaySource);
        getQuavolixPlayer().prepare();
    }

    /**
     * 手动结束视频
     */
    public void stopPlay() {
        LogUtil.d(TAG, "stopPlay");
        stopQuavolixPlayer();
        initView();
    }

    /**
     * Asks the engine to bind the named player on every call instead of caching it, so callers
     * always get whatever the engine currently holds under mPlayerName. The audio-focus flag comes
     * from the overridable isRequestAudioFocus.
     */
    public AbstractQuavolixPlayer getQuavolixPlayer() {
        return QuavolixPlayerEngine.Instance().bindPlayer(mPlayerName, isRequestAudioFocus());
    }

    /**
     * Changes which shared player this view binds. It should be called before playback starts,
     * because ownership checks then go to the new player.
     */
    public void setPlayer(String playerName) {
        mPlayerName = playerName;
        if (getContext() != null && getContext() instanceof Activity) {
            VideoPlayerManager.getInstance().addVideoView(playerName, getContext().hashCode());
        }
    }


    /**
     * A player still preparing cannot be paused, so it is stopped instead. A playing one is paused
     * with its position saved so playVideo can resume it. Fullscreen is always exited when this
     * view owns the player.
     */
    public void onActivityPause() {
        if (!isCurrentBridge()) {
            return;
        }
        if (getQuavolixPlayer().isPreparing()) {
            stopQuavolixPlayer();
            mOperateLayout.showPauseState();
        } else if (isPlaying()) {
            pausePlay();
            mOperateLayout.showPauseState();
            savePlayedTime();
        }
        if (mOperateLayout.isFullScreen()) {
            mOperateLayout.exitFullScreen();
        }
    }

    private void stopQuavolixPlayer() {
        if (getQuavolixPlayer() != null) {
            getQuavolixPlayer().stop();
        }
    }

    /**
     * Empty hooks that subclasses can override. They are driven by the activity lifecycle
     * callbacks registered in onAttachedToWindow.
     */
    public void onActivityStart() {

    }

    public void onActivityCreate(Bundle savedInstanceState) {

    }

    public void onActivityResume() {

    }

    public void onActivityStopp() {

    }

    /**
     * Releases the named player from the engine and then runs the same cleanup as detaching. Both
     * steps are inside one try block, so a failure in unbinding skips onDetached.
     */
    public final void onActivityDestroy() {
        try {
            if (QuavolixPlayerEngine.Instance().getContext() != null) {
                QuavolixPlayerEngine.Instance().unbindPlayer(mPlayerName);
            }
            onDetached();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 在指定时间继续播放
     *
     * @param time
     */
    public void seekPlay(long time) {
        play(time);
    }

    /**
     * 重播
     */
    public void replayVideo() {
        playVideo(true, true);
    }

    /**
     * 播放视频，从上次保存的播放时间继续
     */
    public void playVideo() {
        playVideo(true, false);
    }

    /**
     * 自定义是否要显示loading动画的播放
     *
     * @param isNeedShowLoading
     */
    public void playVideo(boolean isNeedShowLoading) {
        playVideo(isNeedShowLoading, false);
    }

    /**
     * 自定义是否要显示loading动画的播放
     *
     * @param isNeedShowLoading
     */
    public void playVideo(boolean isNeedShowLoading, boolean start) {
        if (isCurrentBridge() && getQuavolixPlayer().isPaused()) {
            play(0, isNeedShowLoading);
        } else {
            //取出保存的视频播放时间，从上次播放时继续
            String key = getUrlUniqueKey();
            if (URL_TIME_MAP.containsKey(key)) {
                playedTime = URL_TIME_MAP.get(key);
                LogUtil.e(TAG, "已保存了该链接的视频的播放时间：" + playedTime);
            } else {
                playedTime = 0;
                LogUtil.e(TAG, "未保存该链接的视频的播放时间");
            }
            play(playedTime, isNeedShowLoading, start);
        }

    }

    /**
     * @param currentTime
     * @param isNeedShowLoading
     */
    public void play(long currentTime, boolean isNeedShowLoading) {
        play(currentTime, isNeedShowLoading, false);
    }

    /**
     * @param currentTime
     * @param isNeedShowLoading
     */
    public void play(long currentTime, boolean isNeedShowLoading, boolean start) {
        LogUtil.d(TAG, mBridge + ",play:" + mPlaySource + " ,time=" + currentTime);
        if (!checkBeforePlay()) {
            return;
        }
        boolean isWifi = NetworkUtils.isWifi(getContext());
        if (getQuavolixPlayer().isPreparing()) {
            LogUtil.d(TAG, mBridge + ",current bridge is preparing,so " + " reset!");
            stopQuavolixPlayer();
        }
        playUI(isNeedShowLoading);
        if (start) {
            getQuavolixPlayer().seek(0);
        } else if (currentTime > 0) {
            getQuavolixPlayer().seek(currentTime);
        }
        if (getQuavolixPlayer().isPaused()) {
            getQuavolixPlayer().play();
        } else {
            if (!getQuavolixPlayer().isPerpared()) {
                prepare();
            }
            getQuavolixPlayer().play();
            String playCache = QuavolixPlayerEngine.Instance().getCachePathBySource(mPlaySource);
            //这里区分是否播放本地（包括预加载的）和正在预加载的视频，来确定是否要弹消息，只有真正流量播放时才会弹
            if (isToastWhenNotWifi && !isWifi && NetworkUtils.isConnected(getContext()) && isToastWhenNotWifi(playCache)) {
                onPlayWithoutWifiToast();
            }
        }
    }

    public void setToastWhenNotWifi(boolean toastWhenNotWifi) {
        isToastWhenNotWifi = toastWhenNotWifi;
    }


    /**
     * 指定位置播放
     *
     * @param currentTime
     */
    public void play(long currentTime) {
        play(currentTime, true);
    }

    /**
     * 播放前的校验操作
     * 1、检查播放源
     * 2、检查网络连接
     * 3、检查wifi连接
     *
     * @return
     */
    private boolean checkBeforePlay() {
        boolean isWifi = NetworkUtils.isWifi(getContext());
        if (StringUtils.isEmpty(mPlaySource)) {
            LogUtil.d(TAG, "checkBeforePlay...play source is empty");
            return false;
        }
        if (getQuavolixPlayer().getQuavolixBridge() != mBridge && getQuavolixPlayer().getQuavolixBridge() != null) {
            //之前的播放链接要回收mCompleteLayout的资源，暂停动画，重置UI
            getQuavolixPlayer().getQuavolixBridge().reset();
        }
        initPlayerInThisView();
        if (isCheckNetwork && !NetworkUtils.isNetworkAvailable(getContext())) {
            // Without a network, play may still go ahead from cache when
            // setNeedCachePlayWithoutNet(true) was set and no uncached load is running. Otherwise
            // a toast and the error layout are shown.
            if (isNeedCachePlayWithoutNet && !isNoCacheLoading) {
                LogUtil.e(TAG, "play video by cache without net");
                return true;
            } else {
                LogUtil.d(TAG, mBridge + "");
                ToastUtils.showToast(AppContext.getContext(), "咦？网络不见了，请检查网络连接");
                mCompleteLayout.showError(getVideoLoadErrorRes());
                LogUtil.d(TAG, "checkBeforePlay...no net work");
                return false;
            }
        }

        //设置成播放器_移动网络对象，在检查移动网络播放逻辑
        if (!IS_PLAY_WITH_MOBILE_NET && !isWifi && mNeedCheckWifi) {
            showMoblieNetLayout();
            LogUtil.d(TAG, "checkBeforePlay...not wifi");
            return false;
        }
        if (getQuavolixPlayer().isPlaying()) {
            LogUtil.d(TAG, "checkBeforePlay...is playing");
            return false;
        }
        LogUtil.d(TAG, "checkBeforePlay...OK!!!");
        return true;
    }

    public void showMoblieNetLayout() {
        mMobileNetworkLayout.showNetworkPrompt();
    }


    /**
     * Read only inside the size-change listener, so it takes effect at the next video size change
     * reported by the player.
     */
    public void setScaleType(int pScaleType) {
        mScaleType = pScaleType;
    }

    public void useFetcher(boolean useFetcher) {
        this.mUseFetcher = useFetcher;
    }

    public void useHardware(boolean isUseHardware) {
        this.mUseHardware = isUseHardware;
    }

    public void setOnVideoSizeChangeListener(IPlayerCallback.OnVideoSizeChangeListener pListener) {
        changeListener = pListener;
    }

    /**
     * 初始化播放器中所有的配置信息
     */
    private void initPlayerInThisView() {
        getQuavolixPlayer().setFetcher(mUseFetcher);
        getQuavolixPlayer().useHardware(mUseHardware);
        mUIManager.setPlayer((QuavolixPlayer) getQuavolixPlayer());
        getQuavolixPlayer().setOnPreparedListener(this);
        getQuavolixPlayer().setOnStartListener(this);
        getQuavolixPlayer().setOnPauseListener(this);
        getQuavolixPlayer().setOnLoadListener(this);
        getQuavolixPlayer().setOnRendingStartListener(this);
        getQuavolixPlayer().setOnCompleteListener(this);
        getQuavolixPlayer().setOnSeekListener(this);
        getQuavolixPlayer().setOnErrorListener(this);
        getQuavolixPlayer().setOnStopListener(this);
        // Each size change resizes the texture only in SCALETYPE_FIT mode, then passes the event
        // to the listener set through setOnVideoSizeChangeListener.
        getQuavolixPlayer().setOnVideoSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {
            @Override
            public void onVideoSizeChange(QuavolixPlayerView pPlayer, int pWidth, int pHeight, int pSarNum, int pSarDen) {
                LogUtil.e(TAG, "onSetVideoViewLayout:" + pHeight + "," + pWidth);
                if (mScaleType == SCALETYPE_FIT) {
                    quavolixPlayerTextureView.setVideoSampleAspectRatio(pSarNum, pSarDen);
                    quavolixPlayerTextureView.setVideoSize(pWidth, pHeight);
                }
                if (changeListener != null) {
                    changeListener.onVideoSizeChange(pPlayer, pWidth, pHeight, pSarNum, pSarDen);
                }
            }
        });
        // With isOptCoverImage, a second rendering-start listener is set after this view. It
        // records that rendering began and hides the cover, which lets showLoadingProgressBar's
        // delayed cover hide check isRendingStart.
        if (isOptCoverImage) {
            getQuavolixPlayer().setOnRendingStartListener(new IPlayerCallback.OnRendingStartListener() {
                @Override
                public void onRendingStart() {
                    isRendingStart = true;
                    if (videoCoverImv != null && videoCoverImv.getVisibility() == VISIBLE) {
                        videoCoverImv.setVisibility(GONE);
                        LogUtil.info(TAG, "");
                    }
                    LogUtil.info(TAG, "onRendingStart");

                }
            });
        }
        getQuavolixPlayer().setQuavolixViewBridge(mBridge);

        // When the texture's surface is created again or destroyed, for example after the view is
        // re-laid out, the bridge is set again so the player targets this view's surface. This
        // only happens while this view still owns the player.
        quavolixPlayerTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (getQuavolixPlayer().getQuavolixBridge() == mBridge) {
                    LogUtil.e(TAG, "onSurfaceTextureAvailable..." + mPlaySource);
                    quavolixPlayerTextureView.setSurface(null);
                    getQuavolixPlayer().setQuavolixViewBridge(mBridge);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (getQuavolixPlayer().getQuavolixBridge() == mBridge) {
                    LogUtil.e(TAG, "onSurfaceTextureDestroyed..." + mPlaySource);
                    quavolixPlayerTextureView.setSurface(null);
                    getQuavolixPlayer().setQuavolixViewBridge(mBridge);
                }
                // Returning true tells TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /**
     * Set only by the isOptCoverImage rendering listener and cleared on pause and stop. It gates
     * the delayed cover hide in showLoadingProgressBar.
     */
    protected boolean isRendingStart;

    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause");
        isRendingStart = false;
        if (mOnVideoListenerList != null) {
            for (VideoListener listener : mOnVideoListenerList) {
                listener.onPause(this);
            }
        }
    }

    @Override
    public void onPrepared() {
        LogUtil.d(TAG, "onPrepared");
        if (mOnVideoListenerList != null) {
            for (VideoListener listener : mOnVideoListenerList) {
                listener.onPrepared(this);
            }
        }
    }

    @Override
    public void onLoad(boolean pLoading) {
        if (isShowHorizontalProgressStyle) {
            mHorizontalProgressView.setVisibility(pLoading ? VISIBLE : GONE);
        }
        if (isCurrentBridge()) {
            if (isNeedCachePlayWithoutNet && !isNoCacheLoading) {
                return;
            }
            isNoCacheLoading = pLoading;
            LogUtil.d(TAG, "onLoad....loading = " + pLoading + ",curPos=" + getQuavolixPlayer().getCurrentPos());
            // A load that ends at position 0 does not hide the indicator here; it stays until
            // onProgress sees the position advance. Starting a load re-checks the network so a
            // switch to mobile data stops the stream.
            if (pLoading || getQuavolixPlayer().getCurrentPos() > 0) {
                showLoadingProgressBar(pLoading);
            }
            if (pLoading) {
                checkIsNotWifi();
            }
            if (mOnVideoListenerList != null) {
                for (VideoListener listener : mOnVideoListenerList) {
                    listener.onLoad(this, pLoading);
                }
            }
        }
    }

    /**
     * Subclasses can override this to show a different error text on the error layout.
     */
    protected int getVideoLoadErrorRes() {
        return R.string.video_load_error;
    }

    /**
     * The key under which positions are saved and restored. Overriding it changes which sources
     * share a resume position.
     */
    protected String getUrlUniqueKey() {
        return mPlaySource;
    }

    private boolean isOnErrorShowToast = true;

    public void setOnErrorShowToast(boolean onErrorShowToast) {
        isOnErrorShowToast = onErrorShowToast;
    }

    @Override
    public void onError(int pError) {
        LogUtil.d(TAG, "onError:" + pError);
        if (pError != 800) {
            savePlayedTime();
            stopQuavolixPlayer();
            if (isShowErrorView) {
                mCompleteLayout.showError(getVideoLoadErrorRes());
                quavolixPlayerTextureView.setVisibility(INVISIBLE);
                if (isOnErrorShowToast) {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        ToastUtils.showToastRes(getContext(), R.string.network_broken);
                    }
                }
            }
            if (mOnVideoListenerList != null) {
                for (VideoListener listener : mOnVideoListenerList) {
                    listener.onError(this, pError);
                }
            }
        }
        if (pError == 500) {
            EventTracker.trackEvent(getContext(), "");
        }
    }

    /**
     * Sends the event to listeners added through addOnRendingStartListener.
     */
    @Override
    public void onRendingStart() {
        if (mOnRendingStartListener != null) {
            for (IPlayerCallback.OnRendingStartListener onRendingStartListener : mOnRendingStartListener) {
                onRendingStartListener.onRendingStart();
            }
        }
    }

    @Override
    public void onStart() {
        if (isKeepScreenOnWhilePlaying) {
            setKeepScreenOn(true);
        }
        if (mOnVideoListenerList != null) {
            for (VideoListener listener : mOnVideoListenerList) {
                listener.onStart(this);
            }
        }
        if (mOnStartListeners != null) {
            for (IPlayerCallback.OnStartListener listener : mOnStartListeners) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        isRendingStart = false;
        LogUtil.d(TAG, "onStop");
        if (mOnStopListeners != null) {
            for (IPlayerCallback.OnStopListener listener : mOnStopListeners) {
                listener.onStop();
            }
        }
    }

    public void allowCompleteNormalScreen(boolean allow) {
        this.mAllowCompleteNormalScreen = allow;
        if (mOperateLayout != null) {
            mOperateLayout.setAllowCompleteNormalScreen(allow);
        }
    }

    /**
     * 播放结束后调用
     */
    @Override
    public void onComplete() {
        LogUtil.d(TAG, "onComplete");
        if (checkView()) {
            //设置完成则不限制
            playedTime = 0;
            URL_TIME_MAP.remove(getUrlUniqueKey());
            mCompleteLayout.showComplete();
            videoCoverImv.setVisibility(VISIBLE);

            if (isHideSeekBarAndTime) {
                mVideoBottomProgressBar.setVisibility(GONE);
            } else {
                mVideoBottomProgressBar.setVisibility(!isHideAllView ? INVISIBLE : GONE);
            }
            isFullScreenWhenComplete = mOperateLayout.isFullScreen();
            if (isFullScreenWhenComplete && mAllowCompleteNormalScreen) {
                mOperateLayout.exitFullScreen();
            }
        }
        if (mOnVideoListenerList != null) {
            for (VideoListener listener : mOnVideoListenerList) {
                listener.onComplete(this);
            }
        }
    }

    @Override
    public void onSeek(long pTime) {
        if (checkView()) {
            mOperateLayout.onSeek(pTime);
        }
        if (mOnVideoListenerList != null) {
            for (VideoListener listener : mOnVideoListenerList) {
                listener.onSeek(this, pTime);
            }
        }
    }


    @Override
    public void onStopSeek() {
        onSeekEvent();
        isSeeked = true;
        if (getQuavolixPlayer().isPaused()) {
            showLastFrameImage(true);
        }
        if (mOnSeekListener != null) {
            mOnSeekListener.onStopSeek();
        }
        if (mOperateLayout != null) {
            mOperateLayout.onStopSeek();
        }
    }


    @Override
    public void onStartSeek() {
        if (mOnSeekListener != null) {
            mOnSeekListener.onStartSeek();
        }
        if (mOperateLayout != null) {
            mOperateLayout.onStartSeek();
        }
    }

    @Override
    public void onProgress(long playedTime, long allTime) {
        if (isPlaying()) {
            if ((this.playedTime < playedTime) && (this.playedTime > 0)) {
                showLoadingProgressBar(false);
            }
            if (mOperateLayout != null && mOperateLayout.getVisibility() == VISIBLE) {
                mOperateLayout.updateProgress(playedTime, allTime);
            }
            this.playedTime = playedTime;
        }
        if (mOnVideoListenerList != null) {
            for (VideoListener listener : mOnVideoListenerList) {
                listener.onProgress(this, playedTime, allTime);
            }
        }
    }

    /**
     * Without a connection, cache-only play is left running; otherwise the position is saved,
     * playback stops and the error layout and toast are shown. With a connection of a type other
     * than 0 or 4, and no mobile consent while the check is on, playback stops and the
     * mobile-network prompt appears.
     */
    private void checkIsNotWifi() {
        int connectType = NetworkUtils.getNetworkType(getContext());
        if (!NetworkUtils.isConnected(getContext())) {
            if (isNeedCachePlayWithoutNet && !isNoCacheLoading) {
                LogUtil.e(TAG, "skip wifi check before play video by cache without net");
                return;
            } else {
                LogUtil.d(TAG, "checkIsNotWifi....loading is true and no network");
                savePlayedTime();
                stopQuavolixPlayer();
                mCompleteLayout.showError(getVideoLoadErrorRes());
                quavolixPlayerTextureView.setVisibility(INVISIBLE);
                ToastUtils.showToastRes(getContext(), R.string.network_broken);
            }
        } else if (connectType != 0 && connectType != 4 && !IS_PLAY_WITH_MOBILE_NET &&
                mNeedCheckWifi) {
            LogUtil.d(TAG, "checkIsNotWifi....loading is true and mobile network");
            savePlayedTime();
            stopQuavolixPlayer();
            showMoblieNetLayout();
        }
    }

    @Override
    public void onBuffering(int pPercent) {
        LogUtil.info(TAG, "onBuffering:" + pPercent);
        if (mOnVideoListenerList != null) {
            for (VideoListener listener : mOnVideoListenerList) {
                listener.onBuffering(this, pPercent);
            }
        }
    }

    /**
     * 无wifi时提示
     */
    protected void onPlayWithoutWifiToast() {
        if (getQuavolixPlayer().getCurrentPos() == 0) {
            ToastUtils.showToast(getContext(), "正在使用流量播放，本视频约" + mVideoSize);
        } else {
            ToastUtils.showToast(getContext(), "");
        }
        onNotWiFiToastEvent();
    }


    /**
     * Sets the static flag, so the mobile-network gate is skipped for every view from now on. It
     * then plays from the saved position and sends a tracking event.
     */
    public void playWithMobileNet() {
        if (getMobileNetworkLayout() != null && getMobileNetworkLayout().getVisibility() == VISIBLE) {
            getMobileNetworkLayout().setVisibility(INVISIBLE);
        }
        IS_PLAY_WITH_MOBILE_NET = true;
        mNeedCheckWifi = true;
        playVideo();
        onNotWiFiClickEvent();
    }

    /**
     * @param needCheckWifi 是否检查wifi状态，默认true
     */
    public void needCheckWifi(boolean needCheckWifi) {
        mNeedCheckWifi = needCheckWifi;
    }

    /**
     * Reads the threshold and its on/off status from remote config. It returns true only when the
     * status is on, mVideoSize is at least the threshold, this source is not the last one toasted,
     * and it is not cached. For example, threshold 10 with size 25 toasts the first time and not
     * again for the same URL. TOASTED_URL is updated whenever the config value is an Integer, and
     * any exception returns false.
     */
    protected boolean isToastWhenNotWifi(String playCache) {
        try {
            Object result = DoorConfig.getValue(getContext(), "VideoNetFlowNoticeThreshold", "value");
            if (result instanceof Integer) {
                int value = (int) result;
                boolean status = DoorConfig.getStatus(getContext(), "VideoNetFlowNoticeThreshold");
                LogUtil.d(TAG, "isToastWhenNotWifi:value=" + value + ",status=" + status + ",size=" + mVideoSize);
                float videoSize = Float.parseFloat(mVideoSize.replaceAll("", ""));
                LogUtil.d(TAG, "isToastWhenNotWifi:mPlaySource=" + mPlaySource);
                LogUtil.d(TAG, "isToastWhenNotWifi:TOASTED_URL=" + TOASTED_URL);
                LogUtil.d(TAG, "isToastWhenNotWifi:cachePath=" + playCache);
                //如果阈值内开关status是开，则比较播放视频的size是否超出阈值内字体的提示文字，超出则提示客户，没超出不提示
                boolean isOverValue = status && videoSize >= value && !mPlaySource.equals(TOASTED_URL) && TextUtils.isEmpty
                        (playCache);
                TOASTED_URL = mPlaySource;
                return isOverValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isDetached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetached = false;
        LogUtil.info(TAG, "BaseVideo-window onAttachedToWindow:" + this.hashCode());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(callbacks);
        mListScrollHelper.attach();
        mViewPagerChangeHelper.attach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.info(TAG, "BaseVideo-window onDetachedFromWindow:" + this.hashCode());
        onDetached();
    }

    /**
     * Shared by detaching from the window and by onActivityDestroy. The playback reset is skipped
     * during a fullscreen switch, so that move does not stop the video. Exceptions are printed and
     * swallowed.
     */
    private void onDetached() {
        try {
            boolean isDetachedTemp = isDetached;
            isDetached = true;
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(callbacks);
            mListScrollHelper.detach();
            mViewPagerChangeHelper.detach();
            LogUtil.d(TAG, "onDetachedFromWindow isCurrentBridge()=" + isCurrentBridge() + ",mOperateLayout.isFullScreenSwitching()=" + mOperateLayout.isFullScreenSwitching());
            if (isCurrentBridge() && !mOperateLayout.isFullScreenSwitching()) {
                savePlayedTime();
                reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the owner saves, and only a nonzero position, so a reset view at 0 never overwrites an
     * earlier saved position for the same key.
     */
    private void savePlayedTime() {
        try {
            if (isCurrentBridge() && playedTime != 0) {
                URL_TIME_MAP.put(getUrlUniqueKey(), playedTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifySavePlayedTime() {
        savePlayedTime();
    }

    /**
     * 该view的双向校验,不通过中需要做的处理
     */
    private boolean checkView() {
        if (!isCurrentBridge()) {
            mOperateLayout.reset();
            return false;
        }
        return true;
    }

    /**
     * All three must hold: the player's bridge is this view's, mPlaySource is non-empty, and it
     * equals the player's source. Any exception counts as not owning.
     */
    public boolean isCurrentBridge() {
        try {
            return (getQuavolixPlayer().getQuavolixBridge() == mBridge) && !TextUtils.isEmpty(mPlaySource) &&
                    mPlaySource.equals(getQuavolixPlayer().getPlaySource());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * These state queries are scoped to ownership, so a view reports false even while the shared
     * player is playing or paused for another view.
     */
    public boolean isPlaying() {
        return isCurrentBridge() && getQuavolixPlayer().isPlaying();
    }

    public boolean isPaused() {
        return isCurrentBridge() && getQuavolixPlayer().isPaused();
    }

    public boolean isStopped() {
        return isCurrentBridge() && getQuavolixPlayer().isStopped();
    }

    public boolean isCompleted() {
        return isCurrentBridge() && getQuavolixPlayer().isCompleted();
    }


    /**
     * 是否是没有缓存的加载类型，即：network
     *
     * @return
     */
    public boolean isNoCacheLoading() {
        return isNoCacheLoading;
    }

    /**
     * 无网络时是否使用缓存播放
     */
    private boolean isNeedCachePlayWithoutNet;

    /**
     * Allows playback to continue without a network when no uncached load is running;
     * checkBeforePlay, onLoad and checkIsNotWifi all respect it.
     */
    public void setNeedCachePlayWithoutNet(boolean isNeedCachePlayWithoutNet) {
        this.isNeedCachePlayWithoutNet = isNeedCachePlayWithoutNet;
    }

    public VideoCompleteLayout getCompleteLayout() {
        return mCompleteLayout;
    }

    public VideoDragLayout getDragLayout() {
        return mDragLayout;
    }

    public VideoOperateLayout getOperateLayout() {
        return mOperateLayout;
    }

    public VideoMobileNetworkLayout getMobileNetworkLayout() {
        return mMobileNetworkLayout;
    }

    public ProgressBar getVideoBottomProgressBar() {
        return mVideoBottomProgressBar;
    }

    public LoaderImageView getVideoCoverImv() {
        return videoCoverImv;
    }

    public ViewGroup getPlayArea() {
        return mPlayArea;
    }

    public QuavolixPlayerTextureView getQuavolixPlayerTextureView() {
        return quavolixPlayerTextureView;
    }

    public View getmFullScreenEmptyView() {
        return mFullScreenEmptyView;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    /**
     * 网络状态变化事件
     *
     * @param event
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CodeEvent event) {
        LogUtil.d(TAG, "event=" + event.code);
        if (!isCurrentBridge() || NetworkUtils.getNetworkType(getContext()) == 4) {
            return;
        }
        LogUtil.d(TAG, "no wifi isLoading=" + isNoCacheLoading + ",IS_PLAY_WITH_MOBILE_NET=" + IS_PLAY_WITH_MOBILE_NET);
        if (!IS_PLAY_WITH_MOBILE_NET && mNeedCheckWifi) {
            getQuavolixPlayer().pauseFetcher();
        }
        //有progress显示，则现在一定在loading缓冲中
        if (isNoCacheLoading || mLoadingPb.isShown()) {
            checkIsNotWifi();
        }
    }

    /**
     * The list is created on first add and duplicates are not filtered, so a listener added twice
     * is called twice.
     */
    public void addOnVideoListener(VideoListener listener) {
        if (mOnVideoListenerList == null) {
            mOnVideoListenerList = new ArrayList<VideoListener>();
        }
        mOnVideoListenerList.add(listener);
    }

    public void removeOnVideoListener(VideoListener listener) {
        if (listener == null || mOnVideoListenerList == null || !mOnVideoListenerList.contains(listener)) {
            return;
        }
        mOnVideoListenerList.remove(listener);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            if (isCurrentBridge()) {
                LogUtil.e(TAG, "BaseVideoView or its ancestor " + changedView + " is GONE");
                pausePlay();
                initView();
            }
        }
    }

    /**
     * Switches the loading spinner to its fullscreen drawable after tracking the event;
     * onNormalScreen switches it back.
     */
    public void onFullScreenEvent() {
        LogUtil.d(TAG, "AnalysisClickAgent....onFullScreenEvent");
        EventTracker.trackEventMap(getContext(), "", (Map) EVENT_PARAMS);
        if (mLoadingPb != null) {
            mLoadingPb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.video_loading_full));
        }
    }

    public void onNormalScreen() {
        LogUtil.d(TAG, "AnalysisClickAgent....onNormalScreen");
        if (mLoadingPb != null) {
            mLoadingPb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.video_loading));
        }
    }

    /**
     * Each of these tracking hooks logs and sends EVENT_PARAMS, which subclasses can fill with
     * extra parameters.
     */
    public void onPlayEvent() {
        LogUtil.d(TAG, "AnalysisClickAgent....onPlayEvent");
        EventTracker.trackEventMap(getContext(), "", (Map) EVENT_PARAMS);
    }

    public void onPauseEvent() {
        LogUtil.d(TAG, "AnalysisClickAgent....onPauseEvent");
        EventTracker.trackEventMap(getContext(), "", (Map) EVENT_PARAMS);
    }


    public void onSeekEvent() {
        LogUtil.d(TAG, "AnalysisClickAgent....onSeekEvent");
        EventTracker.trackEventMap(getContext(), "", (Map) EVENT_PARAMS);
    }

    public void onVideoCompletedShareEvent() {
        LogUtil.d(TAG, "AnalysisClickAgent....onVideoCompletedShareEvent");
        EventTracker.trackEventMap(getContext(), "", (Map) EVENT_PARAMS);
    }

    public void onModifyVolumeEvent() {
        LogUtil.d(TAG, "AnalysisClickAgent....onModifyVolumeEvent");
        EventTracker.trackEventMap(getContext(), "", (Map) EVENT_PARAMS);
    }

    public void onModifyBrightEvent() {
        LogUtil.d(TAG, "AnalysisClickAgent....onModifyBrightEvent");
        EventTracker.trackEventMap(getContext(), "", (Map) EVENT_PARAMS);
    }

    public void onReplayEvent() {
        LogUtil.d(TAG, "AnalysisClickAgent....onReplayEvent");
        EventTracker.trackEventMap(getContext(), "", (Map) EVENT_PARAMS);
        EventTracker.trackEventMap(getContext(), "", (Map) EVENT_PARAMS);
    }

    public void onNotWiFiToastEvent() {
        LogUtil.d(TAG, "AnalysisClickAgent....onNotWiFiToastEvent");
        EventTracker.trackEventMap(getContext(), "", (Map) EVENT_PARAMS);
    }

    public void onNotWiFiClickEvent() {
        LogUtil.d(TAG, "AnalysisClickAgent....onNotWiFiClickEvent");
        EventTracker.trackEventMap(getContext(), "", (Map) EVENT_PARAMS);
    }


    public void setKeepScreenOnWhilePlaying(boolean keep) {
        isKeepScreenOnWhilePlaying = keep;
    }


    private boolean isShowLoading = false;

    /**
     * A pending isSeeked skips one show request, and any call clears it. Repeating the current
     * state is a no-op. When showing for a cached source at position 0, both indicators stay
     * hidden because loading should be quick.
     */
    public void showLoadingProgressBar(boolean isShow) {
        if (isSeeked && isShow) {
            return;
        }
        isSeeked = false;
        if (isShowLoading == isShow) {
            return;
        }
        isShowLoading = isShow;
        LogUtil.d(TAG, "showLoadingProgressBar:isShow=" + isShow + ",mLoadingPb.isShown()=" + mLoadingPb.isShown());
        if (isShow) {
            if (mPlaySource != null && playedTime == 0 && PlayCacheManager.getInstance().isCached(mPlaySource)) {
                mLoadingPb.setVisibility(GONE);
                mHorizontalProgressView.setVisibility(GONE);
            } else {
                mLoadingPb.setVisibility(isShowHorizontalProgressStyle ? GONE : VISIBLE);
                mHorizontalProgressView.setVisibility(isShowHorizontalProgressStyle ? VISIBLE : GONE);
            }
            // While loading, the bottom bar, complete layout and play button are hidden so only
            // the indicator is visible.
            mVideoBottomProgressBar.setVisibility(!isHideAllView ? INVISIBLE : GONE);
            mCompleteLayout.setVisibility(INVISIBLE);
            mOperateLayout.getPlayView().setVisibility(INVISIBLE);
        } else {
            mLoadingPb.setVisibility(GONE);
            // Without isOptCoverImage the cover is hidden as soon as loading ends. With it, the
            // hide waits 200 ms and happens only if rendering has started; pending hides are
            // cancelled first so only the latest one runs.
            if (!isOptCoverImage) {
                if (videoCoverImv.getVisibility() == VISIBLE) {
                    videoCoverImv.setVisibility(GONE);
                    LogUtil.info(TAG, "");
                }
            } else {
                if (videoCoverImv.getVisibility() == VISIBLE) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (videoCoverImv.getVisibility() == VISIBLE && isRendingStart) {
                                videoCoverImv.setVisibility(GONE);
                                LogUtil.info(TAG, "");
                            }
                        }
                    }, 200);

                }
            }
            mHorizontalProgressView.setVisibility(GONE);
            // The paused frame is shown only when the player is paused, otherwise it is hidden.
            // The bottom bar returns unless seek bar and time are hidden, and all overlay layouts
            // are hidden.
            showLastFrameImage(getQuavolixPlayer().isPaused());
            if (isShortNeedProgress()) {
                if (isHideSeekBarAndTime) {
                    mVideoBottomProgressBar.setVisibility(GONE);
                } else {
                    mVideoBottomProgressBar.setVisibility(VISIBLE);
                }
            }

            mOperateLayout.setVisibility(INVISIBLE);
            mCompleteLayout.setVisibility(INVISIBLE);
            mDragLayout.setVisibility(INVISIBLE);
            mMobileNetworkLayout.setVisibility(INVISIBLE);
        }
    }

    public ProgressBar getLoadingProgressBar() {
        return mLoadingPb;
    }

    /**
     * Reads the spinner's on-screen state, not isShowLoading, so it is false in
     * horizontal-progress style or when the spinner was hidden for a cached source.
     */
    public boolean isShowLoading() {
        return mLoadingPb.isShown();
    }

    public boolean isFullScreenWhenComplete() {
        return isFullScreenWhenComplete;
    }

    public boolean isFullScreenRightNow() {
        return mOperateLayout.isFullScreen();
    }

    /**
     * 设置播放完成时是否播放下一个标示
     *
     * @param need
     */
    public void setNeedPlayNext(boolean need) {
        mCompleteLayout.setPlayNextMode(need);
    }

    /**
     * view的事件监听列表，提供给外界广播视频事件
     */
    private List<VideoListener> mOnVideoListenerList;

    /**
     * Implemented by outside code through addOnVideoListener. Each method is called from the
     * matching player callback on this view.
     */
    public interface VideoListener {
        void onPause(BaseVideoView player);

        void onComplete(BaseVideoView player);

        void onPrepared(BaseVideoView player);

        void onStart(BaseVideoView player);

        void onSeek(BaseVideoView player, long toPos);

        void onBuffering(BaseVideoView player, int percentage);

        void onLoad(BaseVideoView player, boolean isLoading);

        void onProgress(BaseVideoView player, long current, long duration);

        void onError(BaseVideoView player, int what);
    }

    /**
     * Filled through addOnRendingStartListener and called from onRendingStart.
     */
    private List<IPlayerCallback.OnRendingStartListener> mOnRendingStartListener;

    public void addOnRendingStartListener(IPlayerCallback.OnRendingStartListener onRendingStartListener) {
        if (mOnRendingStartListener == null) {
            mOnRendingStartListener = new ArrayList<>();
        }
        mOnRendingStartListener.add(onRendingStartListener);
    }

    public void removeOnRendingStartListener(IPlayerCallback.OnRendingStartListener onRendingStartListener) {
        if (mOnRendingStartListener == null) {
            return;
        }
        mOnRendingStartListener.remove(onRendingStartListener);
    }

    private List<IPlayerCallback.OnStartListener> mOnStartListeners;

    public void addOnStartListener(IPlayerCallback.OnStartListener listener) {
        if (mOnStartListeners == null) {
            mOnStartListeners = new ArrayList<>();
        }
        mOnStartListeners.add(listener);
    }

    public void removeOnStartListener(IPlayerCallback.OnStartListener listener) {
        if (mOnStartListeners == null) {
            return;
        }
        mOnStartListeners.remove(listener);
    }

    private List<IPlayerCallback.OnStopListener> mOnStopListeners;

    public void addOnStopListener(IPlayerCallback.OnStopListener listener) {
        if (mOnStopListeners == null) {
            mOnStopListeners = new ArrayList<>();
        }
        mOnStopListeners.add(listener);
    }

    public void removeOnStopListener(IPlayerCallback.OnStopListener listener) {

        if (mOnStopListeners == null) {
            return;
        }
        mOnStopListeners.remove(listener);
    }

    public void startCircleAnim() {
        mCompleteLayout.cancelCircle();
    }

    public void cancelCircleAnim(boolean playEnd) {
        mCompleteLayout.showPlayNextCircle(playEnd);
    }

    public boolean getShowHorizontalProgressStyle() {
        return isShowHorizontalProgressStyle;
    }

    public void setShowHorizontalProgressStyle(boolean show) {
        isShowHorizontalProgressStyle = show;
    }

    public boolean isAnimExecuting() {
        return mCompleteLayout.isCircleStarted();
    }

    /**
     * Called by the bottom progress bar when its visibility changes; after completion it forces
     * the bar back to GONE so it does not reappear.
     */
    @Override
    public void onVisible(int pVisibility) {
        if (isCompleted() && pVisibility == VISIBLE) {
            mVideoBottomProgressBar.setVisibility(GONE);
        }
    }

    /**
     * 是否请求音频焦点
     *
     * @return 是否请求音频焦点
     */
    protected boolean isRequestAudioFocus() {
        return true;
    }

    private OnSeekStateListener mOnSeekListener;

    /**
     * A single listener, replaced on each call, told when the user starts and stops dragging the
     * seek bar.
     */
    public void setSeekListener(OnSeekStateListener listener) {
        mOnSeekListener = listener;
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public void setOnClickErrorRetryBtnListener(OnRetryClickListener listener) {
        if (mCompleteLayout != null) {
            mCompleteLayout.setRetryListener(listener);
        }
    }

    public boolean isOnlyHideBottomProgress() {
        return isOnlyHideBottomProgress;
    }

    public void setOnlyHideBottomProgress(boolean onlyHideBottomProgress) {
        isOnlyHideBottomProgress = onlyHideBottomProgress;
    }

    public boolean getScrollExitFullScreen() {
        return isScrollExitFullScreen;
    }

    /**
     * 设置全屏状态下，滑动列表是否退出全屏。默认是不退出的
     *
     * @param scrollExitFullScreen
     */
    public void setScrollExitFullScreen(boolean scrollExitFullScreen) {
        // Stored here and passed to the operate layout, which uses it while in fullscreen.
        this.isScrollExitFullScreen = scrollExitFullScreen;
        mOperateLayout.setScrollExitFullScreen(scrollExitFullScreen);
    }

    public interface OnSeekStateListener {
        void onStartSeek();

        void onStopSeek();
    }

    /**
     * Created with the constructing thread's looper and used only for the delayed cover hide in
     * showLoadingProgressBar.
     */
    private Handler mHandler = new Handler();


    /**
     * Returns true here; subclasses can override it.
     */
    public boolean isUseVideoInViewPagerChangeHelper() {
        return true;
    }

}
