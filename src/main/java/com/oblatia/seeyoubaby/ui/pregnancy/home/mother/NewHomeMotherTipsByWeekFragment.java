/*
 * Shows one pregnancy week's mother tips as a list, with a header holding either a video player or
 * a cover image and description, and a footer of three share buttons. initView reads the week
 * arguments and asks the injected controller for data. The controller's MotherTipEvent arrives in
 * onEventMainThread, which stores the tips, builds the list rows and posts renderTips to the UI
 * thread. The header code reads motherTips, so the tips must be stored before rendering starts.
 * Scroll callbacks and the visibility hint start and pause the video, and the listeners share
 * lastPlayedTime, totalDuration and startType to record each playback session through
 * HomeBiHelper.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.views.RatioRelativeLayout;
import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.plugin.ui.widget.video.event.PageSelectedEvent;
import com.oblatia.pregnancy.plugin.ui.widget.video.util.VideoPositionUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.seeyoubaby.ui.pregnancy.utils.HomeBiHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * <p>
 * 按周准妈妈小贴士
 */
public class NewHomeMotherTipsByWeekFragment extends PregnancyFragment implements View.OnClickListener {
    /**
     * 周数
     */
    private int weekNumber;
    /**
     * 当前日期对应的周数
     */
    public int currentWeek;
    /**
     * 孕期之内的天数
     */
    private int gestationDay;
    /**
     * 简介
     */
    private String introduction;

    /**
     * Filled by the inject adapter before use; requestTips calls it from initView, so injection
     * must happen before the view is set up.
     */
    @Inject
    HomeMotherTipController homeMotherTipController;

    private HomeMotherTipActivity hostActivity;
    private Context appContext;
    private RatioRelativeLayout videoContainer;
    /**
     * 数据加载的View
     */
    private BabyLoadingView loadingView;
    private ListView tipsListView;
    /**
     * 视频播放器
     */
    private BaseVideoView videoView;

    /**
     * 视频的宽高
     */
    private int videoWidth, videoHeight;
    /**
     * 视频是否处于可自动播放的可见范围内
     */
    protected boolean videoInView = false;
    /**
     * 设置列表一开始的位置
     */
    protected int listTopOffset;
    /**
     * 每天小贴士的头部的高度
     */
    protected int headerHeight;
    /**
     * 设置列表底部位置
     */
    protected int screenHeight;

    /**
     * 视频开始播放的类型
     */
    private HomeBiHelper.StartType startType = HomeBiHelper.StartType.AUTO;

    private long lastPlayedTime = 0;

    private long totalDuration = 0;

    /**
     * 拖动进度条的目标位置.
     */
    private long seekTarget = 0;

    /**
     * 记录进度条拖动前的播放开始位置.
     */
    private long seekFromPosition = 0;
    /**
     * 记录进度条拖动前的实际播放进度.
     */
    private long seekFromPlayed = 0;
    /**
     * 是否需要自动播放.
     */
    private boolean pendingAutoPlay;
    /**
     * 尾部分享View
     */
    private View footerView;
    /**
     * 视频播放完成状态
     */
    private boolean adVideoStatus;
    /**
     * 小贴士的列表Adapter
     */
    private HomeMotherTipAdapter tipsAdapter;
    /**
     * 小贴士数据
     */
    private MotherTipsDO motherTips;
    /**
     * 用户页面是否可见
     */
    boolean isUserVisible;

    @Override
    protected int getLayout() {
        return R.layout.fragment_new_home_mother_tip;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is hosted by any other activity;
        // share clicks and exposure flags rely on this host.
        hostActivity = (HomeMotherTipActivity) activity;
    }

    @Override
    protected void initView(View view) {
        appContext = PregnancyHomeApp.getContext();
        // Arguments are read before anything else, because requestTips chooses its request from
        // weekNumber and currentWeek.
        titleBarCommon.setCustomTitleBar(-1);
        loadArguments();
        tipsListView = (ListView) view.findViewById(R.id.listView);
        loadingView = (BabyLoadingView) view.findViewById(R.id.loadingView);
        listTopOffset = 0;
        // Pixel height of the day-tips header passed to the video position check; at density 3.0
        // this is about 252 px.
        headerHeight = DensityUtil.dp2px(appContext, 84.0F);
        // Lower visible bound used by the autoplay and pause checks.
        screenHeight = DensityUtil.getScreenHeight(appContext);
        bindLoadingClick();
        requestTips();
    }

    private void loadArguments() {
        // Missing keys fall back to 0, null or false. With no bundle at all, weekNumber and
        // currentWeek both stay 0, so requestTips takes the by-day branch.
        Bundle bundle = getArguments();
        if (bundle != null) {
            weekNumber = bundle.getInt("week");
            currentWeek = bundle.getInt("current_week");
            gestationDay = bundle.getInt("gestationDay");
            introduction = bundle.getString("introduce");
            pendingAutoPlay = bundle.getBoolean("playVideo", false);
            adVideoStatus = bundle.getBoolean("advideostatus", false);
        }
    }

    private void bindLoadingClick() {
        loadingView.setOnClickListener(this::onLoadingClick);
    }

    private void onLoadingClick(View view) {
        // Taps are ignored while the view shows the loading status that requestTips sets, so a
        // request already in flight is not sent again.
        if (loadingView.getStatus() == 1000) {
            return;
        }
        requestTips();
    }

    /**
     * 请求数据
     */
    private void requestTips() {
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            //加载中的状态
            loadingView.setStatus(1000);
            // Only the week that matches today's date asks for the per-day tip, passing
            // gestationDay; any other week asks for the whole-week tip.
            if (weekNumber == currentWeek) {
                homeMotherTipController.requestMotherTipByDay(weekNumber, gestationDay, useH265());
            } else {
                homeMotherTipController.requestMotherTip(weekNumber);
            }
        } else {
            // With no network, no request is made and only the loading view changes, so a later
            // tap on it retries.
            loadingView.setStatus(1002);
        }
    }

    private void onTipsLoaded(final List<Map<String, String>> result) {
        // The fragment may already be detached when the data arrives; then there is no activity to
        // post to and the result is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> renderTips(result));
    }

    /**
     * 渲染小贴士
     */
    private void renderTips(List result) {
        // Empty data, or tips cleared in the meantime, empties an existing adapter instead of
        // building the header. The header code also reads motherTips, which this check keeps from
        // being null.
        if (result == null || result.size() == 0 || motherTips == null) {
            if (tipsAdapter != null) {
                tipsAdapter.setData((List) null);
            }
        } else {
            addVideoHeader();
            tipsAdapter = new HomeMotherTipAdapter(hostActivity, result);
            // Exposure callbacks from the adapter go to reportExposure, which reports only the row
            // at position 1.
            tipsAdapter.setExposureListener(this::reportExposure);
            tipsListView.setAdapter(tipsAdapter);
            tipsListView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            addShareFooter();
        }
    }

    /**
     * 添加头部View
     */
    private void addVideoHeader() {
        // The header is inflated with no parent, so the list sets its layout params when it is
        // added as a header view.
        View header = SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout.layout_new_home_mother_tips_head, null);
        if (motherTips.hasVideo()) {
            videoView = (BaseVideoView) header.findViewById(R.id.mother_tips_video_view);
            videoContainer = (RatioRelativeLayout) header.findViewById(R.id.mother_tips_video_parent);
            showVideoPlayer();
            //有视频时保持屏幕常亮
            if (getActivity() != null && isVisible()) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            ((LinearLayout) header.findViewById(R.id.llDefaultContainer)).setVisibility(View.VISIBLE);
            ((TextView) header.findViewById(R.id.describel)).setText(getDescribeText());
            LoaderImageView imagePlay = (LoaderImageView) header.findViewById(R.id.imagePlay);
            // The cover image URL comes from the controller for this week, with the size and
            // fallback images from buildCoverOptions.
            ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), imagePlay, homeMotherTipController.getVideoUrl(weekNumber), buildCoverOptions(), null);

            imagePlay.setOnClickListener(NewHomeMotherTipsByWeekFragment::recordPlayClick);
        }
        // Rendering again reuses the first header, so the list never gets a second header row.
        if (tipsListView.getHeaderViewsCount() == 0) {
            tipsListView.addHeaderView(header);
        }
    }

    /**
     * 记录视频播放按钮点击事件
     */
    private static void recordPlayClick(View view) {
        EventTracker.onEvent(PregnancyHomeApp.getContext(), "");
    }

    /**
     * 小贴士的尾部，分享
     */
    private void addShareFooter() {
        footerView = SkinManager2.getInstance(appContext).getLayoutInflater().inflate(R.layout.footview_mother_changed_layout, null);
        // The footer is added before its buttons get listeners; all three buttons share this
        // fragment's onClick.
        tipsListView.addFooterView(footerView);
        /**
         * 微信分享
         */
        footerView.findViewById(R.id.id_layout_weixin).setOnClickListener(this);
        /**
         * 朋友圈
         */
        footerView.findViewById(R.id.id_layout_friend).setOnClickListener(this);
        footerView.findViewById(R.id.id_layout_qq).setOnClickListener(this);
    }

    private String getDescribeText() {
        // The tips' parenting word is preferred; when tips are missing or the word is empty, the
        // introduction passed in the arguments is shown.
        if (motherTips == null || TextUtils.isEmpty(motherTips.getParenting_word())) {
            return introduction;
        }
        return motherTips.getParenting_word();
    }

    private ImageOptions buildCoverOptions() {
        ImageOptions options = new ImageOptions();
        options.placeholderResId = R.drawable.mybelly1;
        options.failureResId = R.drawable.mybelly1;
        // Decode size for the cover image, 90 by 134 dp converted to pixels.
        options.width = DensityUtil.dp2px(getContext(), 90.0F);
        options.height = DensityUtil.dp2px(getContext(), 134.0F);
        return options;
    }

    private void adjustVideoSize() {
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        videoWidth = DensityUtil.getScreenWidth(appContext);
        // Height is width times 360 over 640, a 16:9 box; a 1080 px wide screen gives 388800 / 640
        // = 607.5, cut to 607 px.
        videoHeight = (int) (360 * videoWidth / 640.0f);
        params.width = videoWidth;
        params.height = videoHeight;
        videoContainer.setLayoutParams(params);
    }

    /**
     * 显示视频播放器
     */
    private void showVideoPlayer() {
        // Order matters here: the container is sized first, then the player is set up, which may
        // start autoplay, and the scroll listener comes last.
        videoView.setVisibility(View.VISIBLE);
        adjustVideoSize();
        initVideoPlayer();
        bindScrollListener();
    }

    /**
     * 停止播放
     */
    public void stopVideo() {
        if (videoView != null) {
            videoView.stopPlay();
        }
    }

    /**
     * 小贴士数据加载完成
     *
     * @param event 事件对象
     */
    public void onEventMainThread(final HomeMotherTipController.MotherTipEvent event) {
        // Events for other weeks are ignored, since the event carries its own week and only this
        // fragment's week is handled.
        if (event.week != weekNumber) {
            return;
        }
        this.motherTips = event.tips;
        if (motherTips == null) {
            //空判断
            if (NetworkUtils.isConnected(getContext())) {
                loadingView.setStatus(1001);
            } else {
                loadingView.setStatus(1002);
            }
            tipsListView.setVisibility(View.GONE);
        } else {
            List<Map<String, String>> results = homeMotherTipController.buildShareItems(appContext, motherTips, getDescribeText());
            showTipsOnUi(results);
            // Only data fetched from the network is written to the cache, so data already read
            // from the cache is not stored again.
            if (event.fromNetwork) {
                homeMotherTipController.cacheMotherTip(motherTips, weekNumber);
            }
        }
    }

    private void initVideoPlayer() {
        if (videoView != null) {
            videoView.setCheckNetwork(true);//控制开始是否检查网络
            videoView.setOptCoverImage(true);//使用封面图片
            videoView.setToastWhenNotWifi(true);//不在wifi提示
            videoView.setPlayer(HomeMotherTipActivity.HOME_MOTHER_TIPS_PLAYER_NAME);
            // motherTips must be non-null here; the only path to this point is addVideoHeader,
            // after renderTips has checked it.
            videoView.setVideoPic(motherTips.getVideo_image());
            videoView.setPlaySource(resolveVideoUrl());
            videoView.setTitle(motherTips.getVideo_brief());
            videoView.setScaleType(BaseVideoView.SCALETYPE_FILL);
            videoView.addOnVideoListener(videoListener);
            //监听拖动进度
            videoView.setSeekListener(seekListener);
            // useH265 returns false, so hardware decoding is switched off on this path.
            if (useH265()) {
                videoView.getQuavolixPlayer().set265Hardware(true);
                videoView.getQuavolixPlayer().useHardware(true);
            } else {
                videoView.getQuavolixPlayer().set265Hardware(false);
                videoView.getQuavolixPlayer().useHardware(false);
            }
            // Autoplay needs all three: a pending request from the arguments, Wi-Fi, and a
            // fragment visible to the user. The flag is then cleared, so it plays at most once.
            if (pendingAutoPlay && NetworkUtils.isWifi(appContext)
                    && isUserVisible) {
                //只有当用户可见的时候才能自动播放
                videoView.playVideo();
                pendingAutoPlay = false;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored before anything else so a later initVideoPlayer sees the current
        // visibility; becoming visible does not resume playback here, only hiding pauses it.
        isUserVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && videoView != null && videoView.isPlaying()) {
            videoView.onPause();
        }
    }

    /**
     * 刷新UI
     *
     * @param results 小贴士列表
     */
    private void showTipsOnUi(List<Map<String, String>> results) {
        // Goes through onTipsLoaded so the list is built on the UI thread and skipped once the
        // fragment is detached.
        onTipsLoaded(results);
    }

    private void bindScrollListener() {
        tipsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // A finger drag clears videoInView; the idle state then checks the position
                    // again.
                    videoInView = false;
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Starting playback is left until scrolling stops, while each scroll step can
                    // only pause.
                    autoPlayIfVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                pauseIfNotVisible();
            }
        });
    }

    /**
     * 列表停止滚动时，视频一半以上可见且处于暂停状态则继续播放，否则暂停
     */
    private void autoPlayIfVisible() {
        if (videoView == null || tipsListView == null) {
            return;
        }
        // The first element of the result is a visibility code and the second the video's top
        // offset; listTopOffset is 0 from initView.
        int[] resultVideoLineYs = VideoPositionUtil.getVideoLineYs(tipsListView, videoView, 0, videoView.getHeight(), headerHeight,
                listTopOffset);
        int canSeenCode = resultVideoLineYs[0];
        int videoMarginTop = resultVideoLineYs[1];
        //半个视频在屏幕的范围内是可以进行自动播放
        if (canSeenCode != 0 && videoMarginTop >= videoView.getHeight() / 2
                && videoMarginTop + (videoView.getHeight() / 2) <= screenHeight) {
            videoInView = true;
            // Only a paused video resumes, and only on Wi-Fi; a video that was never started is
            // left alone.
            if (videoView.isPaused() && NetworkUtils.isWifi(appContext)) {
                videoView.playVideo();
            }
        } else {
            videoInView = false;
            if (videoView.isPlaying()) {
                pauseVideo();
            }
        }
    }

    /**
     * 滚动时视频可见不足一半则暂停播放
     */
    private void pauseIfNotVisible() {
        if (videoView == null || tipsListView == null) {
            return;
        }

        int[] resultVideoLineYs = VideoPositionUtil.getVideoLineYs(tipsListView, videoView, 0, videoView.getHeight(), headerHeight,
                listTopOffset);
        int canSeenCode = resultVideoLineYs[0];
        int videoMarginTop = resultVideoLineYs[1];
        if (videoView.isPlaying()) {
            //播放中
            if (canSeenCode == 0 || videoMarginTop < videoView.getHeight() / 2
                    || videoMarginTop + (videoView.getHeight() / 2) > screenHeight) {
                pauseVideo();
            }
        } else if (videoView.isCompleted()) {
            //播放完成
        } else {
            //暂停状态
        }
    }

    /**
     * 获取视频播放的视频源
     */
    private String resolveVideoUrl() {
        String videoUrl;
        if (useH265()) {
            // The Wi-Fi flag is passed to the tips object, which picks the URL variant; an empty
            // H.265 URL falls back to the normal one.
            videoUrl = motherTips.getVideoUrlH265(NetworkUtils.isWifi(appContext));
            if (StringUtil.isEmpty(videoUrl)) {
                videoUrl = getNormalVideoUrl();
            }
        } else {
            videoUrl = getNormalVideoUrl();
        }
        return videoUrl;
    }

    private String getNormalVideoUrl() {
        return motherTips.getVideoUrl(NetworkUtils.isWifi(appContext));
    }

    /**
     * 暂停视频
     */
    private void pauseVideo() {
        if (videoView != null) {
            videoView.pausePlay();
            // The last frame is shown so the paused header keeps a picture instead of going blank.
            videoView.showLastFrameImage(true);
        }
    }

    BaseVideoView.VideoListener videoListener = new BaseVideoView.VideoListener() {

        @Override
        public void onStart(BaseVideoView view) {
            // Marks where this playing segment began; the session records below report it as the
            // start position.
            lastPlayedTime = view.getPlayedTime();
        }

        @Override
        public void onPrepared(BaseVideoView playerView) {
            // The total duration is read from the player once it is prepared, and the session
            // checks compare the played time against it.
            totalDuration = playerView.getQuavolixPlayer().getTotalDuration();
        }

        @Override
        public void onPause(BaseVideoView view) {
            // Only a partial play is recorded as a pause. A played time of 0 records nothing, and
            // a played time equal to the total is left to onComplete, so a finished video is not
            // counted twice.
            if (view.getPlayedTime() != totalDuration && view.getPlayedTime() > 0) {
                HomeBiHelper.getInstance().recordSession(HomeBiHelper.SourceType.MOTHER,
                        view.getPlayedTime(), HomeBiHelper.EndType.PAUSE, totalDuration, startType, lastPlayedTime);
            }
            // After the first session ends, every later start is recorded as manual, not auto.
            startType = HomeBiHelper.StartType.MANUAL;
        }

        @Override
        public void onLoad(BaseVideoView view, boolean buffStart) {
            //加载回调
        }

        @Override
        public void onBuffering(BaseVideoView view, int percent) {

        }

        @Override
        public void onError(BaseVideoView playerView, int error) {

        }

        @Override
        public void onComplete(BaseVideoView view) {
            // Marks the video as finished; the flag starts from the advideostatus argument.
            adVideoStatus = true;
            HomeBiHelper.getInstance().recordSession(HomeBiHelper.SourceType.MOTHER,
                    totalDuration, HomeBiHelper.EndType.COMPLETE, totalDuration, startType, lastPlayedTime);
            startType = HomeBiHelper.StartType.MANUAL;
        }

        @Override
        public void onProgress(BaseVideoView playerView, long progress, long duration) {

        }

        @Override
        public void onSeek(BaseVideoView playerView, final long position) {
            // Keeps the seek target so onStopSeek can make it the start of the next segment.
            seekTarget = position;
        }
    };

    /**
     * 拖动进度条的监听，记录拖动前后的播放时间
     */
    BaseVideoView.OnSeekStateListener seekListener = new BaseVideoView.OnSeekStateListener() {
        @Override
        public void onStartSeek() {
            LogUtil.d("====>M:onStartSeek");
            // Saves the segment start and played time from before the drag, because the player's
            // own values change while seeking.
            seekFromPosition = lastPlayedTime;
            seekFromPlayed = videoView.getPlayedTime();
        }

        @Override
        public void onStopSeek() {
            // The part before the seek is recorded only if the video is still playing when the
            // drag ends.
            if (videoView != null && videoView.isPlaying()) {
                HomeBiHelper.getInstance().recordSession(HomeBiHelper.SourceType.MOTHER, seekFromPlayed,
                        HomeBiHelper.EndType.PAUSE, totalDuration, startType, seekFromPosition);
            }
            startType = HomeBiHelper.StartType.MANUAL;
            // The next segment starts from the value last stored by onSeek.
            lastPlayedTime = seekTarget;
        }
    };

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        // The static part is built when the class loads, before any onClick can use it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewHomeMotherTipsByWeekFragment.java", NewHomeMotherTipsByWeekFragment.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.ui.pregnancy.home.mother.NewHomeMotherTipsByWeekFragment", "android.view.View", "", "", "void"), 531);
    }

    @Override
    public void onClick(View v) {
        try {
            // The click is wrapped as a join point and passed, with this fragment and the view, to
            // AspectJFixAspect's around handler.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new WeekTipsClickJoinPoint(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any Throwable from the handler as it is, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }


    /**
     * Takes the same fragment, view and join point that onClick packs into the closure array. Each
     * of the three footer button ids maps to a share type 0, 1 or 2 on the host activity, and any
     * other id does nothing.
     */
    static final void dispatchShareClick(NewHomeMotherTipsByWeekFragment fragment, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.id_layout_weixin) {
            fragment.hostActivity.shareFromFragmentByType(0);
        } else if (v.getId() == R.id.id_layout_friend) {
            fragment.hostActivity.shareFromFragmentByType(1);
        } else if (v.getId() == R.id.id_layout_qq) {
            fragment.hostActivity.shareFromFragmentByType(2);
        }
    }

    public void onEventMainThread(PageSelectedEvent event) {
    }

    @Override
    public void onDestroy() {
        // Play time is cleared before stopping and resetting, so the player keeps no position once
        // the fragment is destroyed.
        super.onDestroy();
        //停止视频
        if (videoView != null) {
            videoView.clearPlayTime();
            videoView.stopPlay();
            videoView.reset();
        }
    }

    /**
     * 上报曝光
     *
     * @param position 显示位置
     */
    private void reportExposure(final int position) {
        if (hostActivity != null && !hostActivity.isFinishing()) {
            // Exposure is reported once per week: only for the row at position 1, and only until
            // the host activity marks this week as exposed. A host that is finishing reports
            // nothing.
            if (position == 1 && !hostActivity.isExposure(weekNumber)) {
                HomeBiHelper.getInstance().recordEventWithValue(appContext, "", 1);
                hostActivity.setExposure(weekNumber, true);
            }
        }
    }

    /**
     * 释放播放器
     */
    private void releaseVideo() {
        // Only a player that is not playing is released. A partial session is recorded first,
        // using the same rule as onPause.
        if (videoView != null && !videoView.isPlaying()) {
            if (videoView.getPlayedTime() != totalDuration && videoView.getPlayedTime() > 0) {
                HomeBiHelper.getInstance().recordSession(HomeBiHelper.SourceType.MOTHER, videoView.getPlayedTime(),
                        HomeBiHelper.EndType.PAUSE, totalDuration, startType, lastPlayedTime);
            }
            videoView.stopPlay();
            videoView.reset();
        }
    }

    private boolean useH265() {
        // With false, the tips request uses no H.265 flag, and resolveVideoUrl and initVideoPlayer
        // take the normal path.
        return false;
    }

    /**
     * 原样抛出受检异常
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so any Throwable is thrown unchanged. The RuntimeException
        // return type lets callers write throw, so the compiler sees that the method ends there.
        throw (T) thrown;
    }
}
