/*
 * Shows a video cover, title and duration label as a list item, and on play it hosts a WebView
 * from the NewsWebVideoControllerHelper singleton that loads the talk's h5 player URL. bind()
 * stores the item data, wires the click targets and may auto play. playVideo() stops any player at
 * another position, loads the page and records this view as the helper's current view. The web
 * player reports back through WebVideoEvent messages on EventBus, which onEventMainThread filters
 * by viewTag. Attach and detach register and unregister that subscriber and an activity lifecycle
 * callback. A static visibilityState, shared by every instance and set by a delayed screen check,
 * decides whether auto play runs.
 */
package com.quavolix.news.view.news_home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.crsdk.view.CRVideoContainer;
import com.quavolix.crsdk.view.tabvideo.CRVideoCountDownView;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.callback.FeedsCallback;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.ui.news_home.adapter.BaseNewsHomeAdapter;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.BackgroundVoiceController;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.ui.news_home.web_video.ScreenBrightnessManager;
import com.quavolix.news.ui.news_home.web_video.WebVideoStatsManager;
import com.quavolix.news.ui.news_home.web_video.events.WebVideoEvent;
import com.quavolix.news.ui.news_home.web_video.model.NewsHomeWebVideoViewInfo;
import com.quavolix.news.ui.news_home.web_video.model.NewsWebProgessModel;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.DrawableTextUtils;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.util.VideoUrlPicker;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

public class NewsHomeWebVideoView extends RelativeLayout {

    Drawable timeIcon;
    int iconPadding;
    int basePadding;
    int doublePadding;
    int triplePadding;
    int quadPadding;
    int sixPadding;
    public RelativeLayout emptyView;
    public RelativeLayout webContainer;
    public ImageView playIcon;
    public TextView titleView;
    public LinearLayout videoLayout;
    public LoaderImageView coverImage;
    public RelativeLayout errorLayout;
    public RelativeLayout netErrorLayout;
    public TextView reloadView;
    public TextView leftTimeView;
    ProgressBar progressBar;
    CustomWebView webView;
    VideoViewInfo videoInfo;
    VideoViewSetInfo videoSetInfo;
    int position;
    TalkModel talkModel;
    String keyTag;
    /**
     * Set to true by createWebView and back to false only by clearWebContainer. playFromBackground
     * calls playVideo only while this is false, so a player that is already attached is not loaded
     * a second time.
     */
    boolean hasAddWebView;
    private boolean muted;
    OnVideoEventListener playListener;
    private static final String TAG = "NewsHomeWebVideoView";
    public CRVideoCountDownView countDownView;
    /**
     * Identity of this instance, built from its creation time. Incoming WebVideoEvents and the
     * helper's current and previous view infos are matched against it.
     */
    public String viewTag = "NewsWebVideoViewTag_" + System.currentTimeMillis();
    int visibleOffsetTop;
    int visibleOffsetBottom;
    int visibleOffsetLeft;
    /**
     * Talk id most recently started through playFromStart. notifyPlay posts a play report only
     * when the bound talk's id differs from it, so repeated taps on the same talk report once.
     */
    int lastTalkId = 0;
    boolean shouldShowCover;
    private TalkStateListener talkListener;
    private BaseNewsHomeAdapter.ViewHolder adapterListener;
    private FeedsCallback playbackController;
    /**
     * Code of the last playback event received (ACTION_PLAYING, ACTION_PAUSED or ACTION_STOPPED).
     * onProgress hides the cover only while this is ACTION_PLAYING.
     */
    private int playState;
    /**
     * Compared against 2 and 3 in onScrollVisibility to decide whether a scroll stop resumes the
     * shared player.
     */
    private int lastPlayState = 0;
    /**
     * Written into talkModel.star_type before each play and into each view info. startPlay uses 1,
     * playFromStart uses 2, and an ACTION_START_TYPE event can replace it.
     */
    int startType = 2;
    private CRVideoContainer videoContainer;
    /**
     * Set by enterFullScreen and exitFullScreen just before the view is moved between parents. The
     * detach caused by the move then neither resets the view nor blanks the WebView.
     * onDetachedFromWindow clears it, so it covers a single detach.
     */
    private boolean skipStopOnDetach;
    boolean fullScreen;
    /**
     * Captured only on the first enterFullScreen. Every later exitFullScreen puts the view back
     * into this parent.
     */
    private ViewGroup originalParent;
    private ViewGroup.LayoutParams originalLayoutParams;
    private NewsDetailVideoActivity.VideoSourceListener detailActivityListener;
    boolean hasStarted = false;

    /**
     * Registered on attach and removed on detach. Each callback compares the activity with
     * getContext(), so only the activity hosting this view triggers resume, pause or release.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == getContext()) {
                resumePlayback();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == getContext()) {
                pausePlayback();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == getContext()) {
                release();
            }
        }
    };
    private boolean autoPlayEnabled = true;
    /**
     * The two values of visibilityState. canAutoPlay treats VISIBILITY_DEAD as permission to auto
     * play.
     */
    private static final int VISIBILITY_ALIVE = 1;
    private static final int VISIBILITY_DEAD = 2;
    /**
     * Static, so one screen check by any instance changes the auto play decision for all of them.
     * Its default of 0 matches neither constant, so canAutoPlay returns false until a check or
     * resumePlayback assigns it.
     */
    static int visibilityState;
    /**
     * Flags read in initView before anything changes them. exitFullScreen restores them on the
     * view.
     */
    private int systemUiVisibility;

    /**
     * Each constructor ends in initView, so the child views and paddings exist right after
     * construction.
     */
    public NewsHomeWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NewsHomeWebVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NewsHomeWebVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.NewsHomeWebVideoView);
    }

    public void initView(Context context, AttributeSet attrs) {
        systemUiVisibility = getSystemUiVisibility();
        // Both layouts must provide every id looked up below, because the results are cast and
        // used without null checks.
        if (DeviceUtil.isNewStyle(getContext())) {
            LayoutInflater.from(context).inflate(R.layout.layout_news_home_web_item_b, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_news_home_web_item, this, true);
        }

        coverImage = (LoaderImageView) findViewById(R.id.web_video_image_iv);
        videoLayout = (LinearLayout) findViewById(R.id.web_video_ll);
        titleView = (TextView) findViewById(R.id.web_title_view);
        emptyView = (RelativeLayout) findViewById(R.id.web_empty_view);
        playIcon = (ImageView) findViewById(R.id.web_video_play_iv);
        webContainer = (RelativeLayout) findViewById(R.id.web_view_rl);
        leftTimeView = (TextView) findViewById(R.id.tv_left_time);
        errorLayout = (RelativeLayout) findViewById(R.id.error_ly);
        netErrorLayout = (RelativeLayout) findViewById(R.id.net_error_ly);
        reloadView = (TextView) findViewById(R.id.tv_reload);
        progressBar = (ProgressBar) findViewById(R.id.web_video_progressBar);
        // Example at a density where 5dp is 10px: double is 20, triple 30, quad (2 × double) 40,
        // and sixPadding (6 × double) 120 pixels.
        basePadding = DensityUtil.dip2px(context, 5);
        doublePadding = 2 * basePadding;
        triplePadding = 3 * basePadding;
        quadPadding = 2 * doublePadding;
        sixPadding = 6 * doublePadding;
        timeIcon = context.getResources().getDrawable(R.drawable.quavolix_icon_see);
        // A Drawable with empty bounds draws nothing, so the icon is given its minimum intrinsic
        // size before it is placed next to text.
        timeIcon.setBounds(0, 0, timeIcon.getMinimumWidth(), timeIcon.getMinimumHeight());
        iconPadding = DensityUtil.dip2px(context, 2);
    }

    /**
     * Any tag change may change the value read by getCurrentPosition, so the helper's stored
     * tag_id is refreshed right away.
     */
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        updateTagId();
    }

    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        updateTagId();
    }

    /**
     * Only a view info whose viewTag equals this instance's gets its tag_id rewritten, whether it
     * is the current or the previous one. The new value is -1 when the position tag is missing or
     * is not an Integer.
     */
    private void updateTagId() {
        NewsHomeWebVideoViewInfo currentWebVideoViewInfo = NewsWebVideoControllerHelper.getInstance().getCurrentViewInfo();
        NewsHomeWebVideoViewInfo preWebVideoViewInfo = NewsWebVideoControllerHelper.getInstance().getPreviousViewInfo();
        if (currentWebVideoViewInfo != null && currentWebVideoViewInfo.getViewTag() != null && currentWebVideoViewInfo.getViewTag().equals(viewTag)) {
            NewsWebVideoControllerHelper.getInstance().getCurrentViewInfo().setTag_id(getCurrentPosition());
        }
        if (preWebVideoViewInfo != null && preWebVideoViewInfo.getViewTag() != null && preWebVideoViewInfo.getViewTag().equals(viewTag)) {
            NewsWebVideoControllerHelper.getInstance().getPreviousViewInfo().setTag_id(getCurrentPosition());
        }
    }

    /**
     * 页面销毁时调用
     */
    public final void release() {
        destroyWebView();
        playbackController = null;
        playListener = null;
        talkListener = null;
    }

    /**
     * 当需要恢复播放时调用，如页面重新可见
     */
    public void resumePlayback() {
        // Playback resumes only while auto play is allowed and the view is attached. Otherwise
        // visibilityState becomes ALIVE, which makes canAutoPlay false until a screen check sets
        // it to DEAD again.
        if (canAutoPlay() && ViewCompat.isAttachedToWindow(this)) {
            playFromBackground();
        } else {
            //如果进入后台的状态则等待从后台出来时再回复播放
            visibilityState = VISIBILITY_ALIVE;
        }
    }

    /**
     * 销毁WebView
     */
    private void destroyWebView() {
        // The WebView is first taken out of its container, then stopped, has JavaScript disabled
        // and its children removed, and is destroyed last.
        if (webView != null) {
            removeFromParent(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtil.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so the view receives WebVideoEvents only
        // while it is in a window.
        EventBus.getDefault().register(this);
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        if (canAutoPlay()) {
            playFromBackground();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtil.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // A normal detach, such as scrolling off screen, restores the cover state. A detach caused
        // by a full screen move keeps the playing state.
        if (!skipStopOnDetach)
            resetView();
        EventBus.getDefault().unregister(this);
        ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // Loading about:blank replaces the player page, so it does not keep running off screen.
        // This is skipped for full screen moves.
        if (webView != null && !skipStopOnDetach) {
            webView.stopLoading();
            stopWebViewLoading(webView);
        }
        // Cleared after every detach so the skip applies to one detach only.
        skipStopOnDetach = false;
    }

    /**
     * 返回视频所关联的帖子classify_id
     */
    public int getClassifyId() {
        // Unlike setClassifyId, this reads talkModel without a null check. createViewInfo calls
        // it, so a talk must be bound before any play records a view info.
        return talkModel.classify_id;
    }

    /**
     * 设置视频所关联的帖子classify_id
     */
    public void setClassifyId(int classify_id) {
        if (talkModel != null) {
            talkModel.classify_id = classify_id;
        }
    }

    public void bind(String keyTag, int position, TalkModel talkModel, VideoViewInfo videoInfo, VideoViewSetInfo setInfo) {
        bind(keyTag, position, talkModel, videoInfo, setInfo, null);
    }

    /**
     * Stores the item data, updates the duration label, resets the overlays, sizes and loads the
     * cover, wires the click targets, and finally auto plays if canAutoPlay allows.
     */
    public void bind(String keyTag, int position, TalkModel talkModel, VideoViewInfo videoInfo, VideoViewSetInfo setInfo, BaseNewsHomeAdapter.ViewHolder viewHolder) {
        this.keyTag = keyTag;
        this.position = position;
        this.talkModel = talkModel;
        this.videoInfo = videoInfo;
        this.videoSetInfo = setInfo;
        this.adapterListener = viewHolder;
        if (leftTimeView != null) {
            // An empty duration hides the label with INVISIBLE, so it keeps its space in the
            // layout.
            if (StringUtils.isEmpty(talkModel.video_time)) {
                leftTimeView.setText("");
                leftTimeView.setVisibility(View.INVISIBLE);
            } else {
                leftTimeView.setText(talkModel.video_time);
                leftTimeView.setVisibility(View.VISIBLE);
            }
        } else {
            leftTimeView.setText("");
            leftTimeView.setVisibility(View.INVISIBLE);
        }
        // Runs after talkModel is stored, so the title visibility follows the new item's isDetail
        // flag.
        resetView();
        titleView.setText(videoInfo.title);
        // With 5dp = 10px, full screen items get 120px side and 40px top padding. Others get 30px
        // side and 20px top.
        if (talkModel.is_full_screen == 1) {
            titleView.setPadding(sixPadding, quadPadding, sixPadding, 0);
        } else {
            titleView.setPadding(triplePadding, doublePadding, triplePadding, 0);
        }
        ImageOptions options = new ImageOptions();
        options.animated = false;
        options.placeholderColor = R.color.black_f;
        options.width = setInfo.viewWidth;
        options.height = setInfo.viewHeight;
        if (DeviceUtil.isNewStyle(getContext())) {
            options.radius = getContext().getResources().getInteger(R.integer.image_radius);
        }
        // The cast requires the cover's parent in both layouts to be a RelativeLayout. The cover
        // then takes the exact size from setInfo that is also sent to the image loader.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        params.width = setInfo.viewWidth;
        params.height = setInfo.viewHeight;
        coverImage.setLayoutParams(params);
        ImageLoaderUtils.displayImage(getContext(), coverImage, videoInfo.imageUrl, options, null);
        // The play icon clears the tracked mark for the talk, so reportStatistic reports the click
        // again. It also clears hasStarted, so showLoading shows the spinner again.
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (talkModel != null) {
                    WebVideoStatsManager.getInstance().unmarkTracked(talkModel.id);
                }
                hasStarted = false;
                playFromStart();
                if (playListener != null) {
                    playListener.onVideoClick();
                }
            }
        });
        // A tap on the cover restarts playback but keeps the tracked mark and hasStarted
        // unchanged, unlike the play icon.
        coverImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playFromStart();
                if (playListener != null) {
                    playListener.onVideoClick();
                }
            }
        });
        // The reload text and the network error overlay both restart from the beginning, including
        // statistics and the play report.
        reloadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playFromStart();
            }
        });
        netErrorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playFromStart();
            }
        });
        // An item bound while auto play is allowed starts at once, without a click.
        if (canAutoPlay()) {
            playFromBackground();
        }
    }

    /**
     * 报数时机：用户点击了一个视频，若此视频未报过数，点击某个视频播放后报数
     */
    public void notifyPlay() {
        // playFromStart assigns lastTalkId only after this call. So the first start of a new talk
        // posts the report and later restarts of the same talk do not. The container's play event
        // fires either way.
        if (talkModel != null && lastTalkId != talkModel.id) {
            LogUtil.i(TAG, "onPlayEvent:" + lastTalkId + ",mTalkModel.id:" + talkModel.id);
            NewsActionHelper.getInstance().postVideoPlay(talkModel.id, 1);
        }
        if (videoContainer == null) {
            return;
        }
        videoContainer.onPlayEvent();
    }


    /**
     * 设置视频时间和已观看信息
     */
    public void setTimeText(String videoTime, String pvCount) {
        // Shows the duration and view count on the label with the eye icon placed at iconPadding.
        DrawableTextUtils.setTextWithDrawables(leftTimeView, videoTime, pvCount, timeIcon, iconPadding);
    }

    /**
     * 外界设置view的边界位置
     */
    public final void setVisibleOffsets(int top, int bottom, int left) {
        visibleOffsetTop = top;
        visibleOffsetBottom = bottom;
        visibleOffsetLeft = left;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    /**
     * 启动播放
     */
    public void startPlay() {
        // Marks the start as type 1 and plays without the click statistic or play report that
        // playFromStart sends.
        startType = 1;
        playVideo();
    }

    /**
     * 退出全屏
     */
    public void restoreScreen() {
        exitFullScreen();
    }

    /**
     * 恢复视频播放
     */
    public void resumePlay() {
        // Plays again with whatever startType is already stored.
        playVideo();
    }

    /**
     * startType is set first so reportStatistic and prepareTalkModel both see 2. lastTalkId is
     * updated last so notifyPlay still sees the previous id.
     */
    public void playFromStart() {
        startType = 2;
        reportStatistic();
        playVideo();
        notifyPlay();
        if (talkModel != null) {
            lastTalkId = talkModel.id;
        }
    }

    public void setStartTypeAndPlay(int startType) {
        this.startType = startType;
        reportStatistic();
        playVideo();
    }

    /**
     * Each failure inside, including a null talkModel in prepareTalkModel, is caught and printed.
     * The method then simply ends with no error shown to the user.
     */
    private void playVideo() {
        try {
            if (BaseVideoView.IS_PLAY_WITH_MOBILE_NET) {
                NewsWebVideoControllerHelper.getInstance().setPlaying(true);
            }
            prepareTalkModel();
            // The URL picker is reset before every play attempt.
            VideoUrlPicker.reset();
            if (playbackController != null) {
                playbackController.onInit();
            }
            NewsHomeWebVideoViewInfo currentWebVideoViewInfo = NewsWebVideoControllerHelper.getInstance().getCurrentViewInfo();
            // Only one web player is active. Example: if the helper's current view is at position
            // 3 and this view is at 5, view 3 receives ACTION_RELEASE and the shared player is
            // stopped before this one loads.
            if (currentWebVideoViewInfo != null && currentWebVideoViewInfo.getPos() != position) {
                NewsWebVideoControllerHelper.getInstance().dispatchState(currentWebVideoViewInfo, WebVideoEvent.ACTION_RELEASE);
                NewsWebVideoControllerHelper.getInstance().stopVideo();
            }
            // Background music is paused before the video plays.
            BackgroundVoiceController.pauseMusic(AppContext.getContext(), true);
            if (playListener != null) {
                playListener.onVideoPlay(this, talkModel);
            }
            // Later steps cast the context to Activity in switchToView, so a non-Activity host
            // stops here before any WebView work.
            if (!(getContext() instanceof Activity)) {
                return;
            }
            // When offline, the view still becomes the helper's current view. A later play at
            // another position can then send it ACTION_RELEASE to clear the error overlay.
            if (!NetworkUtils.isConnected(AppContext.getContext())) {
                ToastUtils.show(AppContext.getContext(), "咦？网络不见了，请检查网络连接");
                showNetError();
                NewsWebVideoControllerHelper.getInstance().setCurrentIndex(position);
                NewsWebVideoControllerHelper.getInstance().setCurrentViewInfo(createViewInfo());
                return;
            }
            // The spinner shows before the WebView is created, so the overlay is already in
            // loading state when the page starts.
            showLoading();
            String videoUrl = talkModel.h5_player_url;
            webView = createWebView();
            // If the helper supplies no WebView, nothing is loaded and this view is not recorded
            // as current.
            if (webView == null) {
                return;
            }
            LogUtil.d(TAG, "videoUrl:" + videoUrl);
            loadVideo(webView, videoUrl);
            NewsWebVideoControllerHelper.getInstance().setCurrentIndex(position);
            NewsWebVideoControllerHelper.getInstance().setCurrentViewInfo(createViewInfo());
            // The countdown ad request and the controller's onPlay callback happen only when a
            // countdown view is set and auto play is enabled.
            if (countDownView != null && autoPlayEnabled) {
                CRController.getInstance().getVideoCountDownManager().requestCountDownAd(getContext(), countDownView.getCr_id(), countDownView.getAd_pos(), countDownView);
                if (playbackController != null) {
                    playbackController.onPlay();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These values are written into the shared talkModel. createViewInfo copies the model
     * afterwards, so the stored info carries the start type and feed source.
     */
    private void prepareTalkModel() {
        talkModel.star_type = startType;
        talkModel.src_position = WebVideoStatsManager.getInstance().getFeedsType(getKeyTag());
    }

    /**
     * The WebView comes from the helper's switchToView. It is removed from any previous parent
     * before addView, because a view with a parent cannot be added again. It fills the container.
     */
    public CustomWebView createWebView() {
        webView = NewsWebVideoControllerHelper.getInstance().switchToView((Activity) getContext(), this, talkModel);
        if (webView == null) {
            LogUtil.d(TAG, "WebView is null");
            return null;
        }
        removeFromParent(webView);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);
        invalidate();
        hasAddWebView = true;
        return webView;
    }

    /**
     * 从父容器中移除组件
     */
    protected void removeFromParent(CustomWebView webView) {
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }

    /**
     * The current page is stopped and blanked first, then the URL goes through
     * HostConfig.applyHostOverride before loading.
     */
    private void loadVideo(CustomWebView webView, String url) {
        stopWebViewLoading(webView);
        webView.loadUrl(HostConfig.applyHostOverride(url));
    }

    /**
     * 停止加载视频
     */
    private void stopWebViewLoading(CustomWebView webView) {
        // Stops the current load and replaces the page with about:blank.
        webView.stopLoading();
        webView.loadUrl("about:blank");
    }

    public int getPosition() {
        return position;
    }

    /**
     * 清除网页播放器
     */
    public void clearWebContainer(NewsHomeWebVideoView view) {
        // Works on the given view, which can be another instance. The flag is cleared first, so
        // that view's playFromBackground will create a player again. The empty view placeholder is
        // kept.
        if (view != null) {
            if (view != null && view.webContainer != null && view.hasAddWebView) {
                view.hasAddWebView = false;
                int childCount = view.webContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = view.webContainer.getChildAt(i);
                    if (childAt != view.emptyView) {
                        view.webContainer.removeView(childAt);
                    }
                }
            }
            // Resets the overlays even when no WebView had been added.
            resetViews(view);
        }
    }

    /**
     * Starts from the loading layout and then hides the spinner. With shouldShowCover, the
     * tappable network error overlay and the cover are shown. Otherwise the generic error layout
     * is shown.
     */
    public void showError() {
        showLoading();
        progressBar.setVisibility(View.GONE);
        if (shouldShowCover) {
            netErrorLayout.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            netErrorLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any error layout and spinner are replaced by the network error overlay, which restarts
     * playback on tap. The cover is shown only when shouldShowCover is set.
     */
    public void showNetError() {
        showLoading();
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        if (shouldShowCover) {
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs talkModel to be set. Once hasStarted is true, restarts skip the spinner, and the play
     * icon no longer hides it.
     */
    public void showLoading() {
        playIcon.setVisibility(GONE);
        if (talkModel.isDetail == 1) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }
        leftTimeView.setVisibility(INVISIBLE);
        if (!hasStarted) progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
    }

    /**
     * The overlays hide now and the cover hides 500 ms later. removeCallbacks keeps at most one
     * pending hide. With no handler, because the view is detached, the cover stays visible.
     */
    public void hideCoverDelayed() {
        playIcon.setVisibility(GONE);
        titleView.setVisibility(GONE);
        leftTimeView.setVisibility(INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(hideCoverRunnable);
            handler.postDelayed(hideCoverRunnable, 500);
        }
    }

    private Runnable hideCoverRunnable = new Runnable() {
        @Override
        public void run() {
            coverImage.setVisibility(View.GONE);
        }
    };

    /**
     * 重置视图状态
     */
    public void resetView() {
        resetViews(this);
    }

    /**
     * 重置视图状态
     */
    public void resetViews(NewsHomeWebVideoView view) {
        if (view == null) {
            return;
        }
        view.playIcon.setVisibility(VISIBLE);
        if (view.talkModel != null && view.talkModel.isDetail == 1) {
            view.titleView.setVisibility(GONE);
        } else {
            view.titleView.setVisibility(VISIBLE);
        }
        view.progressBar.setVisibility(INVISIBLE);
        view.coverImage.setVisibility(VISIBLE);
        view.leftTimeView.setVisibility(VISIBLE);
        view.errorLayout.setVisibility(GONE);
        view.netErrorLayout.setVisibility(GONE);
        if (view.getPlaybackController() != null) {
            view.getPlaybackController().onInit();
        }
    }

    /**
     * 设置时间
     */
    public void setSeekTime(float seekTime) {
        if (talkModel != null) {
            talkModel.seekTime = seekTime;
            LogUtil.d(TAG, "seekTime：" + talkModel.seekTime + ",talkModel.title:" + talkModel.title);
        }
    }

    /**
     * 获取时间
     */
    public float getSeekTime() {
        if (talkModel != null) {
            return talkModel.seekTime;
        }
        return 0;
    }

    public TalkModel getTalkModel() {
        return talkModel;
    }

    public void setTalkModel(TalkModel talkModel) {
        this.talkModel = talkModel;
    }

    /**
     * 设置流程回调
     */
    public void setTalkListener(TalkStateListener listener) {
        talkListener = listener;
    }

    public TalkStateListener getTalkListener() {
        return talkListener;
    }

    /**
     * 开始播放
     */
    public void notifyTalkStart() {
        if (talkListener != null) {
            talkListener.onTalkStart(talkModel);
        }
    }

    /**
     * 通知停止播放
     */
    public void notifyTalkStop() {
        if (talkListener != null) {
            talkListener.onTalkStop(talkModel);
        }
    }

    public void onPlayError() {
        showError();
    }

    /**
     * The click report goes out only for the two feeds key tags and only if the talk id is not yet
     * tracked. playIndex is sent 1-based, so index 0 is reported as 1. A feeds key with no bound
     * talk would fail at talkModel.id.
     */
    public void reportStatistic() {
        if (keyTag != null) {
            if (keyTag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
                EventTracker.trackEventAttribute(getContext(), "", "");
            } else if (keyTag.equals("NEWS_VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS")) {
                EventTracker.trackEventAttribute(getContext(), "", "");
            }
        }
        if (!isFromFeeds()) {
            return;
        }
        if (!WebVideoStatsManager.getInstance().isTracked(talkModel.id)) {
            WebVideoStatsManager.getInstance().reportVideoClick(AppContext.getContext(), keyTag, talkModel, playIndex + 1, StatisticsAction.ACTION_CLICK.getAction(), 3);
        }
    }

    /**
     * True only for the home feeds and home video feeds key tags. A null key counts as not from
     * feeds.
     */
    public boolean isFromFeeds() {
        if (keyTag == null) {
            return false;
        }
        return keyTag.equals("NEWS_HOME_FEEDS_KEY_TAG") || keyTag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG");
    }

    /**
     * Schedules the screen state check 50 ms later, then forwards the stop to the ad container if
     * one is set.
     */
    public void stopPlay(int position) {
        postScreenCheck();
        if (videoContainer == null) {
            return;
        }
        videoContainer.onStop(position);
    }

    /**
     * This and the other Global methods act on the helper's shared player, not only on this view's
     * WebView.
     */
    public void pauseGlobal() {
        NewsWebVideoControllerHelper.getInstance().pauseVideo();
    }

    public void resumeGlobal() {
        NewsWebVideoControllerHelper.getInstance().playVideo();
    }

    /**
     * Acts only when the view became invisible and it is the helper's current index. It then
     * releases the current view info, sets the index to -1 and stops the shared player.
     */
    protected void onWindowVisibilityChanged(boolean visibility, int[] rect) {
        if (!visibility && position == NewsWebVideoControllerHelper.getInstance().getCurrentIndex()) {
            NewsHomeWebVideoViewInfo currentWebVideoViewInfo = NewsWebVideoControllerHelper.getInstance().getCurrentViewInfo();
            if (currentWebVideoViewInfo != null) {
                NewsWebVideoControllerHelper.getInstance().dispatchState(currentWebVideoViewInfo, WebVideoEvent.ACTION_RELEASE);
                NewsWebVideoControllerHelper.getInstance().setCurrentIndex(-1);
                NewsWebVideoControllerHelper.getInstance().stopVideo();
            }

        }
    }

    /**
     * Resumes the shared player if the last state was 2 or 3, the still position is this one and
     * the scroll is not upward, or if the view is visible. Otherwise playback restarts from the
     * beginning.
     */
    public void onScrollVisibility(int still, boolean upOrDown, boolean visibility) {
        if ((lastPlayState == 2 || lastPlayState == 3) && still == position && !upOrDown) {
            NewsWebVideoControllerHelper.getInstance().playVideo();
        } else if (visibility) {
            NewsWebVideoControllerHelper.getInstance().playVideo();
        } else {
            playFromStart();
        }
    }

    /**
     * The value is kept so notifyStart can apply it again 3 s after each start.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        NewsWebVideoControllerHelper.getInstance().setVideoFlag(muted);
    }

    /**
     * Passes 1 for true and 0 for false to the helper's seekTo.
     */
    public void setPlayerMuteMode(boolean muted) {
        NewsWebVideoControllerHelper.getInstance().seekTo(muted ? 1 : 0);
    }

    public void stopGlobal() {
        NewsWebVideoControllerHelper.getInstance().exitFullscreen();
    }

    public void clearGlobal() {
        NewsWebVideoControllerHelper.getInstance().hideVideo();
    }

    /**
     * Declared to throw Throwable, so every caller must catch or rethrow it.
     */
    public boolean isPlayingGlobal() throws Throwable {
        return NewsWebVideoControllerHelper.getInstance().isVideoPlaying();
    }

    public void setGlobalKey(String listKey) {
        NewsWebVideoControllerHelper.getInstance().loadUrl(listKey);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Gets the WebView from the helper again and reloads it. Unlike createWebView, it does not add
     * the WebView to the container.
     */
    public void reloadWebView() {
        webView = NewsWebVideoControllerHelper.getInstance().switchToView((Activity) getContext(), this, talkModel);
        if (webView == null) {
            LogUtil.d(TAG, "WebView is null");
            return;
        }
        webView.reload();
    }

    public String getKeyTag() {
        return keyTag;
    }

    /**
     * Set by the list. reportStatistic sends playIndex + 1.
     */
    private int playIndex;

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    /**
     * Passes loadType to ScreenBrightnessManager for the hosting activity. Any exception is
     * printed and swallowed.
     */
    public void openDetail(int loadType) {
        try {
            Context context = getContext();
            if (context != null && context instanceof Activity) {
                ScreenBrightnessManager.setBrightness((Activity) context, loadType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Chooses between the cover-with-network-error overlay and the plain error layout in
     * showError, and whether showNetError shows the cover.
     */
    public void setShouldShowCover(boolean shouldShowCover) {
        this.shouldShowCover = shouldShowCover;
    }

    /**
     * 设置外部播放控制构建
     */
    public void setPlaybackController(FeedsCallback helper) {
        playbackController = helper;
    }

    public FeedsCallback getPlaybackController() {
        return playbackController;
    }

    public void setPlayListener(OnVideoEventListener listener) {
        playListener = listener;
    }

    /**
     * onVideoPlay fires in playVideo before the network check. onVideoClick fires after a tap on
     * the play icon or cover, once playback has been started.
     */
    public static interface OnVideoEventListener {
        void onVideoPlay(NewsHomeWebVideoView playingView, TalkModel model);

        void onVideoClick();
    }

    /**
     * 创建列表滚动监听，用于检测视频是否可见
     */
    public final OnListViewStatusListener createScrollListener(ListView listView) {
        return new OnListViewStatusListener() {
            @Override
            public void onScrollStart() {

            }

            @Override
            public void onScrollFinish() {

            }

            @Override
            public void onScrolling() {
                onWindowVisibilityChanged(
                        ViewUtil.isListViewVideoVisiable(listView, position),
                        ViewUtil.getListViewVisiableRect(
                                listView,
                                NewsHomeWebVideoView.this,
                                position,
                                videoSetInfo.viewHeight,
                                visibleOffsetBottom,
                                visibleOffsetTop));
            }
        };
    }

    public void setCountDownView(CRVideoCountDownView countDownView) {
        this.countDownView = countDownView;
    }

    public CRVideoCountDownView getCountDownView() {
        return countDownView;
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    /**
     * Forwards the prepared event to the ad container if one is set.
     */
    public void notifyPrepared(int position) {
        if (videoContainer == null) {
            return;
        }
        videoContainer.onPrepared(position);
    }

    /**
     * hasStarted keeps showLoading from showing the spinner on later restarts. The stored mute
     * flag is applied 3000 ms later, and the detail activity is told the source changed to 1.
     */
    public void notifyStart(int position) {
        hasStarted = true;
        setMutedDelayed(muted, 3 * 1000);
        notifyDetailVideoStart();
        if (videoContainer == null) {
            return;
        }
        videoContainer.onStart(position);
    }

    /**
     * Clears the tracked mark when the view is no longer shown and schedules a screen check, then
     * forwards the pause.
     */
    public void onPlayPaused(int position) {
        releaseVideo(position);
        postScreenCheck();
        if (videoContainer == null) {
            return;
        }
        videoContainer.onPause(position);
    }

    /**
     * The cover hides on the first progress update that arrives while the state is ACTION_PLAYING.
     * The first argument carries the news id from the progress event.
     */
    public void onProgress(int all, long now, long total) {
        if (coverImage.getVisibility() != View.GONE && playState == WebVideoEvent.ACTION_PLAYING) {
            coverImage.setVisibility(View.GONE);
        }
        if (videoContainer == null) {
            return;
        }
        videoContainer.onProgress(all, now, total);
    }

    public void setVideoContainer(CRVideoContainer container) {
        this.videoContainer = container;
    }

    /**
     * Builds a snapshot for the helper. The talk is deep-copied through a JSON round trip, so
     * later edits to this view's model do not change the snapshot. If the copy fails, an empty
     * TalkModel is stored. Of the two tag_id assignments, the later one with the classify id is
     * the value kept.
     */
    public NewsHomeWebVideoViewInfo createViewInfo() {
        NewsHomeWebVideoViewInfo info = new NewsHomeWebVideoViewInfo();
        info.setViewTag(viewTag);
        info.setPos(position);
        info.setStartType(getStartType());
        TalkModel newModel = new TalkModel();
        try {
            newModel = JSON.parseObject(JSON.toJSONString(talkModel), TalkModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.setTalkModel(newModel);
        info.setTag_id(getCurrentPosition());
        info.setFullScreen(isFullScreen());
        info.setKeyTag(getKeyTag());
        info.setTag_id(getClassifyId());
        return info;
    }

    /**
     * Reads the auto play position tag. It returns -1 when the tag is absent or is not an Integer.
     */
    private int getCurrentPosition() {
        Object tagPos = getTag(R.id.auto_play_position_tag_id);
        if (tagPos instanceof Integer) {
            int position = ((Integer) tagPos).intValue();
            LogUtil.d(TAG, "getCurrentPosition..." + this + ",position=" + position);
            return position;
        }
        return -1;
    }

    NewsHomeWebVideoView fullScreenView;
    /**
     * MATCH_PARENT params used when the view is added to the decor view.
     */
    private ViewGroup.LayoutParams fullScreenLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Child index in originalParent, so exitFullScreen puts the view back in the same slot.
     */
    int fullScreenIndex;

    /**
     * The host must be a VelmefenActivity, otherwise the cast throws. Parent, index and layout
     * params are saved only once. Outside the web video channel, skipStopOnDetach is set before
     * removeView, so the move does not reset playback. The view then goes into the decor view in
     * landscape.
     */
    public void enterFullScreen() {
        fullScreen = true;
        fullScreenView = this;
        if (originalParent == null) {
            originalParent = (ViewGroup) fullScreenView.getParent();
            fullScreenIndex = originalParent.indexOfChild(this);
            if (originalLayoutParams == null) {
                originalLayoutParams = getLayoutParams();
            }
        }
        VelmefenActivity activity = (VelmefenActivity) getContext();
        activity.setInterceptView(this);
        if (!NewsWebVideoControllerHelper.getInstance().isWebVideoChannel()) {
            skipStopOnDetach = true;//跳过detach时的stop
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            originalParent.removeView(fullScreenView);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(fullScreenView, fullScreenLayoutParams);
        }
    }

    //退出全屏
    public void exitFullScreen() {
        // Needs an earlier enterFullScreen, because fullScreenView and originalParent are only set
        // there. It restores the saved UI flags, portrait orientation and the original slot and
        // layout params.
        LogUtil.e(TAG, "normalScreen");
        fullScreen = false;
        fullScreenView.setSystemUiVisibility(systemUiVisibility);
        VelmefenActivity activity = (VelmefenActivity) getContext();
        activity.setInterceptView(null);
        if (!NewsWebVideoControllerHelper.getInstance().isWebVideoChannel()) {
            skipStopOnDetach = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(fullScreenView);
            originalParent.addView(fullScreenView, fullScreenIndex, originalLayoutParams);
        }
    }

    /**
     * Tells the countdown manager the countdown finished, and shows the countdown view only if it
     * reports that an ad can be shown.
     */
    private void completeCountDown(NewsHomeWebVideoView currentView) {
        if (currentView.getCountDownView() != null) {
            CRController.getInstance().getVideoCountDownManager().onComplete(currentView.getCountDownView());
            if (currentView.getCountDownView().canShowAd()) {
                currentView.getCountDownView().setVisibility(View.VISIBLE);
            }
        }
    }

    public void setGlobalIndex(int index) {
        NewsWebVideoControllerHelper.getInstance().setCurrentFloor(index);
    }

    public void setGlobalType(int type) {
        NewsWebVideoControllerHelper.getInstance().setLastFloor(type);
    }

    /**
     * Back is consumed only in full screen. In the web video channel, the key is first passed to
     * the window's own dispatch, and then full screen is exited.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreen) {
            if (NewsWebVideoControllerHelper.getInstance().isWebVideoChannel()) {
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).getWindow().superDispatchKeyEvent(event);
                }
            }
            exitFullScreen();
            return true;
        }
        return false;
    }

    /**
     * Every attached instance is registered, so each event reaches all of them. Only the view
     * whose viewTag equals the event's tag acts. Integer payloads are cast with (int), so they
     * must be boxed Integers.
     */
    public void onEventMainThread(WebVideoEvent event) {
        LogUtil.i(TAG, "onEventMainThread:NewsHomeWebVideoViewEvent:event.viewTag: " + event.viewTag + ",action:" + event.code);
        if (viewTag == null) return;
        if (event.viewTag == null) return;
        if (!event.viewTag.equals(viewTag)) return;
        LogUtil.i(TAG, "NewsHomeWebVideoViewEvent handle action:" + event.code);
        if (event.code == WebVideoEvent.ACTION_RESTORE_SCREEN) {
            restoreScreen();
        } else if (event.code == WebVideoEvent.ACTION_RECREATE) {
            resetView();
            createWebView();
        } else if (event.code == WebVideoEvent.ACTION_RELEASE) {
            // Releasing marks the state stopped, removes the WebView and clears the tracked mark
            // for the bound talk's id, or -1 when no talk is bound.
            playState = WebVideoEvent.ACTION_STOPPED;
            clearWebContainer(this);
            releaseVideo(talkModel != null ? talkModel.id : -1);
        } else if (event.code == WebVideoEvent.ACTION_PLAY_ERROR) {
            onPlayError();
        } else if (event.code == WebVideoEvent.ACTION_PROGRESS) {
            if (event.payload != null && event.payload instanceof NewsWebProgessModel) {
                NewsWebProgessModel progessModel = (NewsWebProgessModel) event.payload;
                onProgress(progessModel.getNewsid(), progessModel.getCur(), progessModel.getTotal());
            }
        } else if (event.code == WebVideoEvent.ACTION_OPEN_DETAIL) {
            if (event.payload != null) {
                openDetail((int) event.payload);
            }
        } else if (event.code == WebVideoEvent.ACTION_TALK_STOP) {
            notifyTalkStop();
        } else if (event.code == WebVideoEvent.ACTION_TALK_START) {
            notifyTalkStart();
        } else if (event.code == WebVideoEvent.ACTION_PREPARED) {
            if (event.payload != null) {
                notifyPrepared((int) event.payload);
            }
        } else if (event.code == WebVideoEvent.ACTION_PLAYING) {
            playState = WebVideoEvent.ACTION_PLAYING;
            if (event.payload != null) {
                notifyStart((int) event.payload);
            }
        } else if (event.code == WebVideoEvent.ACTION_PAUSED) {
            playState = WebVideoEvent.ACTION_PAUSED;
            if (event.payload != null) {
                onPlayPaused((int) event.payload);
            }
        } else if (event.code == WebVideoEvent.ACTION_START_TYPE) {
            if (event.payload != null) {
                setStartType((int) event.payload);
            }
        } else if (event.code == WebVideoEvent.ACTION_STOPPED) {
            playState = WebVideoEvent.ACTION_STOPPED;
            if (event.payload != null) {
                stopPlay((int) event.payload);
            }
        } else if (event.code == WebVideoEvent.ACTION_HIDE_COVER) {
            hideCoverDelayed();
        } else if (event.code == WebVideoEvent.ACTION_COUNTDOWN_DONE) {
            completeCountDown(this);
        } else if (event.code == WebVideoEvent.ACTION_FAVORITE) {
            // Only the favorite flag is copied from the payload. The bound talk must not be null
            // here.
            if (event.payload != null && event.payload instanceof TalkModel) {
                TalkModel model = (TalkModel) event.payload;
                talkModel.is_favorite = model.is_favorite;
            }
        } else if (event.code == WebVideoEvent.ACTION_SEEK_TIME) {
            if (event.payload != null && event.payload instanceof TalkModel) {
                TalkModel model = (TalkModel) event.payload;
                talkModel.seekTime = model.seekTime;
            }
        } else if (event.code == WebVideoEvent.ACTION_SCREEN_MODE) {
            // Payload 1 enters full screen. Any other value restores normal screen.
            if (event.payload != null) {
                int screen = (int) event.payload;
                if (screen == 1) {
                    enterFullScreen();
                } else {
                    restoreScreen();
                }
            }
        }
    }


    /**
     * When auto play is off or this view's activity is on top, the state becomes ALIVE only if the
     * app is in the foreground with the screen on, and DEAD otherwise. Example: screen off gives
     * DEAD, so the next resume auto plays. In any other case the state becomes ALIVE in the
     * foreground and stays unchanged in the background.
     */
    private Runnable screenStateChecker = new Runnable() {
        @Override
        public void run() {
            boolean background = ActivityWatcherHub.getInstance().getForegroundWatcher().isBackground();
            Activity currentActivity = ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
            if (!canAutoPlay() || currentActivity == getContext()) {
                PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                visibilityState = !background && pm.isScreenOn() ? VISIBILITY_ALIVE : VISIBILITY_DEAD;
            } else {
                if (!background) {
                    visibilityState = VISIBILITY_ALIVE;
                }
            }
        }
    };


    /**
     * Clears the tracked mark for the given id only when the view is not shown, so a later play
     * reports the click again.
     */
    private void releaseVideo(int position) {
        if (!isShown()) {
            WebVideoStatsManager.getInstance().unmarkTracked(position);
        }
    }

    public void setDetailActivityListener(NewsDetailVideoActivity.VideoSourceListener l) {
        detailActivityListener = l;
    }

    /**
     * Receives the bound talk when the web player starts or stops.
     */
    public static interface TalkStateListener {
        public void onTalkStart(TalkModel talkModel);

        public void onTalkStop(TalkModel talkModel);
    }

    /**
     * Tells the detail activity, if it registered a listener, that the source changed to 1.
     */
    private void notifyDetailVideoStart() {
        if (detailActivityListener == null) {
            return;
        }
        detailActivityListener.onSourceChanged(1);
    }

    private boolean isNewsDetailActivity() {
        return getContext() instanceof NewsDetailVideoActivity;
    }

    /**
     * 返回最近一次收到的播放状态事件
     */
    public int getPlayState() {
        return playState;
    }


    public boolean isStopState() {
        return getPlayState() == WebVideoEvent.ACTION_STOPPED;
    }


    /**
     * Posted on this view, so the mute flag passed in is applied after the delay, not the value at
     * that time.
     */
    private void setMutedDelayed(final boolean muted, int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setMuted(muted);
            }
        }, delay);
    }

    /**
     * Gives the activity state 50 ms to settle before the screen check runs.
     */
    private void postScreenCheck() {
        postDelayed(screenStateChecker, 50);
    }

    /**
     * With no bound talk it does nothing. A player is created only when none is attached, and then
     * the shared player resumes. For a SeeyouActivity host, the resume is posted 50 ms later.
     */
    private void playFromBackground() {
        LogUtil.v(TAG, "playFromBackground !hasAddWebView:" + !hasAddWebView + ",mTalkModel is null:" + (talkModel == null));
        if (talkModel == null) {
            return;
        }
        if (!hasAddWebView) {
            playVideo();
        }
        boolean seeyou = "SeeyouActivity".equals(getContext().getClass().getSimpleName());
        if (seeyou) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    resumeGlobal();
                }
            }, 50);
        } else {
            resumeGlobal();
        }
    }

    /**
     * Returns false for a SeeyouActivity host. Otherwise it returns true only when the shared
     * visibilityState is VISIBILITY_DEAD.
     */
    final boolean canAutoPlay() {
        //不支持自动播放的情况：1. seeyouActivity单独处理
        boolean seeyou = "SeeyouActivity".equals(getContext().getClass().getSimpleName());
        if (seeyou) {
            return false;
        }
        return visibilityState == VISIBILITY_DEAD;
    }

    public final void pausePlayback() {
    }

}
