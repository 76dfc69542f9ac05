/*
 * Extends BaseVideoView with the news app's playback bookkeeping: pause, stop, seek and completion
 * report play intervals through reportPlayStat, and most callbacks are forwarded to the
 * VideoLogoListener of an optional CRVideoContainer. startDuration marks where the current
 * interval began and is reset in onStart and onStopSeek. The static screenState is written by
 * pausePlay and the delayed NewsVideoView$4 check, and read by onAttachedToWindow and
 * onActivityResume to resume playback. The static playedVideoIds list, shared by all instances,
 * limits SeeyouActivity play reports to one per video until it is removed. Ids, tags and types
 * must be set before playback so reports carry them.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.event.VideoEvent;
import com.quavolix.crsdk.listener.VideoLogoListener;
import com.oblatia.app.common.event.EventLogger;
import com.quavolix.crsdk.view.CRVideoContainer;
import com.quavolix.crsdk.view.tabvideo.CRVideoCountDownView;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.news.R;
import com.quavolix.news.callback.FeedsCallback;
import com.quavolix.news.event.NewsCollectEvent;
import com.quavolix.news.event.NewsVideoVolumeChangeEvent;
import com.quavolix.news.event.VideoPlayEvent;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.web_video.BackgroundVoiceController;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.DrawableTextUtils;
import com.quavolix.news.util.VideoStatReporter;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class NewsVideoView extends BaseVideoView {
    private static final String TAG = "NewsVideoView";
	
	/**
	 * Start-type codes, several of which share values (TYPE_A and TYPE_E are both 2); whichever is
	 * passed is stored as startType and sent in play reports.
	 */
	public static final int TYPE_A = 2;
	public static final int TYPE_B = 5;
	public static final int TYPE_C = 6;
	public static final int TYPE_D = 7;
	
	public static final int TYPE_E = 2;
	public static final int TYPE_F = 4;
	public static final int TYPE_G = 5;
	public static final int TYPE_H = 6;
	public static final int TYPE_I = 7;
	
	public static final int TYPE_J = 1;
	
	public static final int TYPE_K = 12;
	public static final int TYPE_L = 13;

	/**
	 * START_MANUAL is also the value postVideoPlay receives in onPlayEvent and the startType
	 * autoPlay stores; SCREEN_NORMAL and SCREEN_FULL are the two values screenState takes here.
	 */
	private static final int START_MANUAL = 1;
	private static final int START_AUTO = 3;
	private static final int SCREEN_NORMAL = 1;
	private static final int SCREEN_FULL = 2;
	private static final int START_RESUME = 1;
	
	public final static int TYPE_M = 8;
	public final static int TYPE_N = 9;
	public final static int TYPE_O = 10;
	public final static int TYPE_P = 11;
	
    /**
     * Notified from onComplete each time replay mode restarts the video.
     */
    public interface ReplayListener {
        void onReplayClick();
    }

	/**
	 * Notified at the end of every onComplete, whether or not replay mode looped.
	 */
	public interface PlayEndListener {
		void onPlayComplete();
	}
	/**为true时读写首页信息流的"下一个视频"提示标记*/
	private boolean fromFeeds;

	/**
	 * Every constructor calls init() after the base constructor, because init dereferences
	 * getMobileNetworkLayout().getCollectTv() and getOperateLayout().
	 */
	public NewsVideoView(Context context) {
		super(context);
		init();
	}

	public NewsVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NewsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void setFromFeeds(boolean fromFeeds) {
		this.fromFeeds = fromFeeds;
	}

	/**为true时不再分发触摸事件,默认为false*/
	private boolean touchLocked;
	public void setTouchLocked(boolean touchLocked) {
		this.touchLocked = touchLocked;
	}
	private int position;
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	private int listIndex;
	public int getListIndex() {
		return listIndex;
	}
	public void setListIndex(int listIndex) {
		this.listIndex = listIndex;
	}

	private ResultCallback resultListener ;

	/**
	 * Receives the result of a manual collect from NewsVideoView$2, hides the hint when collected,
	 * and re-broadcasts a NewsCollectEvent flagged fromCollect so views showing this videoId
	 * update. A null or non-Boolean result throws when it is cast and unboxed.
	 */
	ResultCallback resultCallback = new ResultCallback() {
		@Override
		public void onResult(Object page) {
			boolean collected = (Boolean) page;
			setMobileHintVisible(collected);
			NewsCollectEvent event = new NewsCollectEvent(null,null,0L,collected,videoId);
			//界面的手动收藏事件特殊处理
			event.fromCollect = true;
			EventBus.getDefault().post(event);
		}
	};

	public ResultCallback getResultCallback() {
		return resultCallback;
	}

	/**
	 * A new source restarts bookkeeping: the interval start goes back to 0 and completed clears,
	 * so onStop reports again; the logo listener also learns the new source.
	 */
	@Override
	public void setPlaySource(String playSource) {
		super.setPlaySource(playSource);
		startDuration = 0L;
		completed = false;
		if (videoContainer != null) {
			VideoLogoListener logoListener = videoContainer.getVideoLogoListener();
			if (logoListener != null) {
				logoListener.setPlaySource(playSource);
			}
		}
	}

	/**
	 * Wires the collect entry to NewsVideoView$2, sizes the replay icon to its minimum bounds so
	 * it can be drawn beside text, and swaps the full-screen icon when the screen mode changes.
	 */
	private void init() {
		appContext = getContext();
		mobileNetworkView = getMobileNetworkLayout().getCollectTv();
		mobileNetworkView.setOnClickListener(new NewsVideoView$2(this));
		if (getContext() instanceof NewsDetailVideoActivity) {
			// statParams is filled only for these two host contexts, and onPlayEvent skips
			// tracking while it is empty.
			statParams.put("", "");
		} else if (getContext().getClass().getSimpleName().equals("SeeyouActivity")) {
			statParams.put("", "");
		}
		replayDrawable = appContext.getResources().getDrawable(R.drawable.quavolix_icon_see);
		replayDrawable.setBounds(0, 0, replayDrawable.getMinimumWidth(), replayDrawable.getMinimumHeight());
		iconPadding = DensityUtil.dp2px(appContext, 2.0F);
		// A missing or mistyped operate layout leaves videoOperateLayout null instead of failing
		// init; setTotalTimeText checks for that.
		try {
			videoOperateLayout = (VideoOperateLayout) findViewById(com.oblatia.framework.ui.R.id.quavolix_video_operate_layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getOperateLayout().setOnFullScreenListener(new VideoOperateLayout.OnFullScreenListener() {
			@Override
			public void onFullScreen() {
				switchToFullScreenIcon();
			}

			@Override
			public void onNormalScreen() {
				switchToNormalIcon();
				// After leaving full screen, the container, if any, is brought back to the front.
				if (videoContainer == null) {
					return;
				}
				videoContainer.pushFront();
			}
		});
	}

	/**
	 * 播放时的上报参数设置/间隔时间统计使用
	 */
	private long startDuration = 0;
	/**
	 * 播放时的上报参数设置/间隔时间统计使用
	 */
	private long seekEndDuration = 0;
	/**
	 * 播放时的上报参数设置/间隔时间统计使用
	 */
	private long seekStartDuration = 0;
	/**
	 * 播放时的上报参数
	 */
	private int channelId,listPosition;
	private Map<String, String> statParams = new HashMap<>();
	/**
	 * 上报参数及时长文本
	 */
	private String newsId,eventLabel,durationText;
	private int cardType;
	/**
	 * Set on completion and cleared by a new source or a replay loop. While true, onStop and
	 * reportPlayedIfNotCompleted report nothing, and pausePlay sets screenState straight to
	 * normal.
	 */
	private boolean completed;

	/**
	 * 记录已上报播放的视频id
	 */
	private static List<Integer> playedVideoIds = new ArrayList<>();
	/**
	 * setAutoStartCount sets both autoStartCount and lastPlayedCount. Each reported interval
	 * (completion, pause, seek, stop) then resets playedCount to lastPlayedCount.
	 */
	private int autoStartCount;
	private int lastPlayedCount;
	private int playedCount;
	/**
	 * Position code sent in reports; stays 0 until setKeyTagAndPosition or setBiPosition changes
	 * it.
	 */
	private int biPosition = 0;
	/**
	 * True once the next-video hint has been shown, either loaded from preferences in
	 * playVideoWithType or set in onProgress; while true, onProgress posts no hint.
	 */
	private boolean mTncsendFlag;

	/**
	 *  移动网络提示中的收藏入口
	 */
	private TextView mobileNetworkView;
	/**
	 * Static, so the mobile-network toast in play appears once for all instances.
	 */
	private static boolean hasShownMobileToast = false;
	//广告
	private CRVideoCountDownView countDownView;

	/**
	 * Package-private so NewsVideoView$2 can read it; also the key for matching NewsCollectEvent
	 * and playedVideoIds entries.
	 */
	int videoId;
	/**
	 * In replay mode onComplete restarts playback instead of showing the end state, and
	 * isUseVideoInViewPagerChangeHelper returns false.
	 */
	boolean replayMode = false;
	private NewsVideoView.ReplayListener replayListener;
	private PlayEndListener playEndListener;
	/**
	 * When true and a countdown view is set, onPrepared requests a countdown ad.
	 */
	private boolean countDownAdEnabled = true;
	private NewsDetailVideoActivity.VideoSourceListener playStartListener;

	FeedsCallback feedsCallback;

	private Context appContext;

	private CRVideoContainer videoContainer;

	VideoOperateLayout videoOperateLayout;
	Drawable replayDrawable;
	int iconPadding;

	public void setCountDownView(CRVideoCountDownView countDownView) {
		this.countDownView = countDownView;
	}

	public CRVideoCountDownView getCountDownView() {
		return countDownView;
	}

	public void setPlayEndListener(PlayEndListener playEndListener) {
		this.playEndListener = playEndListener;
	}

	/**
	 * The parameter means already collected: true hides the collect entry and false shows it.
	 */
	public void setMobileHintVisible(boolean collected) {
		if (collected) {
			mobileNetworkView.setVisibility(GONE);
		} else {
			// 显示文本，表示还未收藏
			mobileNetworkView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only events for this videoId apply. Events flagged fromCollect, posted by resultCallback,
	 * pass isCollected straight to setMobileHintVisible and on to resultListener; other events
	 * pass its negation.
	 */
	public void onEventMainThread(NewsCollectEvent event) {
		if (event.getVideoId() == videoId) {
			// 不是手动点击
			if (!event.fromCollect) {
				setMobileHintVisible(!event.isCollected());
			} else {
				setMobileHintVisible(event.isCollected());
				if (resultListener!=null) {
					resultListener.onResult(event.isCollected());
				}
			}
		}
	}

	/**
	 * While touchLocked is set, returning false here means neither this view nor its children see
	 * the event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchLocked) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void setEventLabel(String eventLabel) {
		this.eventLabel = eventLabel;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setListPosition(int position) {
		this.listPosition = position;
	}

	/**
	 * fromType, referUrl and referSource are only carried into play reports.
	 */
	private int fromType;
	String referUrl;
	String referSource;

	public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public void setReferUrl(String referUrl) {
		this.referUrl = referUrl;
	}

	public void setReferSource(String referSource) {
		this.referSource = referSource;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setStartType(int startType) {
		this.startType = startType;
	}

	public void setResultListener(ResultCallback resultListener) {
		this.resultListener = resultListener;
	}

	/**
	 * Keeps the text in durationText, which getDurationMillis parses when the player reports no
	 * duration.
	 */
	@Override
	public void setVideoTime(String videoTime) {
		super.setVideoTime(videoTime);
		this.durationText = videoTime;
	}

	public void setDurationText(String durationText) {
		this.durationText = durationText;
	}

	/**
	 * Shows the time and count with the replay icon on the operate layout's total-time label,
	 * adding the btn_black_transparent background on tablets. Without videoOperateLayout, only
	 * setVideoTime runs.
	 */
	public void setTotalTimeText(String time,String count) {
		setVideoTime(time);
		if (videoOperateLayout!=null){
			TextView view = (TextView) videoOperateLayout.findViewById(R.id.video_operate_init_total_time_tv);
			if (DeviceUtil.isTablet(getContext()) && view!=null){
				view.setBackgroundResource(R.drawable.btn_black_transparent);
			}
			DrawableTextUtils.setTextWithDrawables(view,time,count,replayDrawable,iconPadding);
		}
	}

	/**
	 * Sent in every report; set by playVideoWithType, replay, autoPlay or setStartType.
	 */
	private int startType;//播放启动类型
	@Override
	public void playVideo() {
		playVideoWithType(TYPE_E);
	}

	@Override
	public void play(long startPosition) {
		super.play(startPosition);
	}

	public void playWithStartType(int startType) {
		playVideoWithType(startType);
	}

	public void playVideoWithType(int startType) {
		LogUtil.d(TAG, "playVideo");
		// The hint flag is loaded from the feed or the non-feed preference key, so the hint shown
		// in onProgress uses the same key as the one read here.
		if (fromFeeds) {
			mTncsendFlag = NewsHomePreferences.getInstance(appContext).isAutoPlayNextVideoShowed();
		} else {
			mTncsendFlag  = NewsHomePreferences.getInstance(appContext).isNextVideoShowed();
		}
		EventBus.getDefault().post(new VideoPlayEvent(false));

        NewsWebVideoControllerHelper.getInstance().onEventMainThread(new VideoEvent(0, null));
        // TYPE_C takes the base playVideo(false) path, which replay mode uses when it loops.
        if (startType == TYPE_C) {
            super.playVideo(false);
        } else {
            super.playVideo();
        }
		// Stored only after the base start, so anything that reads startType during
		// super.playVideo sees the previous value.
		this.startType  = startType;
		LogUtil.d(TAG, "playVideo...startType="+startType + "" + videoId);
		if (feedsCallback!=null) {
			feedsCallback.onPlay();
		}
		// Background music is paused after each start.
		BackgroundVoiceController.pauseMusic(AppContext.getContext(), true);
	}


	@Override
	public void replayVideo() {
		replay(false);
	}

	/**
	 * Restarts from position 0 through the base play, marking the start as TYPE_I for column
	 * detail and TYPE_E otherwise.
	 */
	public void replay(boolean isColumnDetail){
		LogUtil.d(TAG, "playVideo");
		NewsWebVideoControllerHelper.getInstance().onEventMainThread(new VideoEvent(0,null));
		super.play(0);
		if (isColumnDetail){
			startType = TYPE_I;
		}else {
			this.startType = TYPE_E;
		}
	}


	/**
	 * 自动播放
	 */
	public void autoPlay() {
		// playVideo first records TYPE_E, then this overwrites startType with START_MANUAL, so
		// reports after an auto play carry 1.
		playVideo();
		this.startType = START_MANUAL;
		LogUtil.d(TAG, "autoPlay...startType="+startType);
	}

	private String keyTag;

	/**
	 * Tracks statParams only for the two video-feed key tags, posts a play action for videoId, and
	 * in SeeyouActivity logs and reports a click for the first play of each video. Exceptions are
	 * caught and printed so the logo listener below still runs.
	 */
	@Override
	public void onPlayEvent() {
		super.onPlayEvent();
		try {
			if (!statParams.isEmpty()){
				if (KEY_TAG_FROM_VIDEO_FEEDS.equals(keyTag) || NEWS_HOME_VIDEO_FEEDS_KEY_TAG.equals(keyTag)){
					LogUtil.d(TAG, "onPlayEvent...'sptab-bfsp'...来源:"+statParams.get(""));
					EventTracker.trackEventMap(getContext(), "", statParams);
				}
			}
			NewsActionHelper.getInstance().postVideoPlay(videoId, START_MANUAL);
			if (getContext().getClass().getSimpleName().equals("SeeyouActivity")){
				// Returning here leaves the whole method, so for a video already reported the logo
				// listener is not told either.
				if (playedVideoIds.contains(videoId)) {
					//已经上报过，不再上报
					return;
				}
				playedVideoIds.add(videoId);
				EventLogger.getInstance().recordEvent(getContext(), "", EventLogger.CODE_EVENT_WITH_LABEL, eventLabel);
				int model = 1;
				if (keyTag !=null && keyTag.equals(NEWS_HOME_VIDEO_FEEDS_KEY_TAG)){
					model = 3;
				}
				// Model 3 is used for the home video feed tag and 1 otherwise; listPosition is
				// made 1-based, so list position 0 is reported as 1.
				NewsHomeController.getInstance().reportNewsClick(getContext(), newsId, model, 1, listPosition + 1);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}

		if (videoContainer != null) {
			VideoLogoListener logoListener = videoContainer.getVideoLogoListener();
			if (logoListener != null) {
				logoListener.onPlayEvent();
			}
		}
	}

	/**
	 * 加载失败时使用的图片资源
	 */
	private int errorResId = -1;

	@Override
	public void onProgress(long currentPosition, long maxDuration) {
		super.onProgress(currentPosition, maxDuration);
		if (videoContainer != null) {
			VideoLogoListener logoListener = videoContainer.getVideoLogoListener();
			if (logoListener != null) {
				logoListener.onProgress(videoId, currentPosition, maxDuration);
			}
		}
		// Skips the hint once it has been shown, whether earlier in this playback or, through the
		// preference loaded at play time, in an earlier one.
		if(mTncsendFlag) {
			return;
		}
		// The hint fires when 0 < remaining ≤ 3000 ms. Example: max 60000 and position 57500 give
		// 2500, so the flag and preference are set and VideoPlayEvent(true) is posted; at position
		// 60000 the difference is 0 and nothing happens.
		long diff = maxDuration - currentPosition;
		if(diff<=3*1000 && diff > 0) {
			mTncsendFlag = true;
			if (fromFeeds) {
				NewsHomePreferences.getInstance(appContext).setAutoPlayNextVideoShowed(true);
			} else {
				NewsHomePreferences.getInstance(appContext).setNextVideoShowed(true);
			}
			EventBus.getDefault().post(new VideoPlayEvent(true));
		}
	}

	/**
	 * Reports status 1 for the interval from startDuration to the played time and shows the
	 * countdown ad when canShowAd allows. It then either loops in replay mode or lets the base
	 * show the end state with the replay icon.
	 */
	@Override
	public void onComplete() {
		completed = true;
		reportPlayStat(1, startDuration, getPlayedTime());
		playedCount = lastPlayedCount;
		if (countDownView != null && countDownView.canShowAd()) {
			countDownView.setVisibility(VISIBLE);
		}
		CRController.getInstance().getVideoCountDownManager().onComplete(countDownView);
		if (replayMode){
			// Removing this source from URL_TIME_MAP and zeroing playedTime makes the loop start
			// from the beginning.
			if (URL_TIME_MAP!=null && !StringUtils.isEmpty(mPlaySource)){
				URL_TIME_MAP.remove(mPlaySource);
				playedTime = 0;
			}
			// completed is cleared before restarting so the new pass is reported, and onPlayEvent
			// is called directly for it.
			completed = false;
			playWithStartType(TYPE_C);
			if (replayListener !=null) {
				replayListener.onReplayClick();
			}
			onPlayEvent();
		}else {
			super.onComplete();
			showReplayState(true);
		}
		if (playEndListener != null) {
			playEndListener.onPlayComplete();
		}
		if (videoContainer != null) {
			VideoLogoListener logoListener = videoContainer.getVideoLogoListener();
			if (logoListener != null) {
				logoListener.onComplete(videoId);
			}
		}
		// The container is pushed to the front after every completion, looped or not.
		if (videoContainer != null) {
			videoContainer.pushFront();
		}
	}

	@Override
	public void showLoadingProgressBar(boolean show) {
		super.showLoadingProgressBar(show);
	}

	public void setReplayMode(boolean replayMode) {
		this.replayMode = replayMode;
	}

	public void setReplayListener(NewsVideoView.ReplayListener replayListener) {
		this.replayListener = replayListener;
	}

	/**
	 * The played time at start becomes startDuration, the start of the interval that the next
	 * pause, stop, seek or completion reports.
	 */
	@Override
	public void onStart() {
		super.onStart();
		startDuration = getPlayedTime();
		LogUtil.d(TAG, "onStart...startDuration="+startDuration);
		if (videoContainer != null) {
			VideoLogoListener logoListener = videoContainer.getVideoLogoListener();
			if (logoListener != null) {
				logoListener.onStart(videoId);
			}
		}
		notifyPlayStart();
	}

	/**
	 * The requested ad is displayed later by onComplete, and only if countDownView.canShowAd()
	 * allows it.
	 */
	@Override
	public void onPrepared() {
		super.onPrepared();
		LogUtil.d(TAG, "onPrepared........");
		if (countDownAdEnabled && countDownView != null) {
			CRController.getInstance().getVideoCountDownManager().requestCountDownAd(getContext(), countDownView.getCr_id(), countDownView.getAd_pos(), countDownView);
		}
		if (videoContainer != null) {
			VideoLogoListener logoListener = videoContainer.getVideoLogoListener();
			if (logoListener != null) {
				logoListener.onPrepared(videoId);
			}
		}
	}

	public void setCountDownAdEnabled(boolean countDownAdEnabled) {
		this.countDownAdEnabled = countDownAdEnabled;
	}

	public boolean isCountDownAdEnabled() {
		return countDownAdEnabled;
	}

	/**
	 * Reports status 2 from startDuration to the current played time before the base pauses, then
	 * calls the logo listener's onStop.
	 */
	@Override
	public void onPause() {
		LogUtil.d(TAG, "onPause..."+videoId);
		reportPlayStat(2, startDuration, getPlayedTime());
		playedCount = lastPlayedCount;
		super.onPause();
		if (videoContainer != null) {
			VideoLogoListener logoListener = videoContainer.getVideoLogoListener();
			if (logoListener != null) {
				logoListener.onStop(videoId);
			}
		}
	}

	/**
	 * Returns early after completion or before anything has played. Otherwise it reports only when
	 * not paused, drops the video from playedVideoIds so a later play in SeeyouActivity is
	 * reported again, and schedules a screen-state check.
	 */
	@Override
	public void onStop() {
		super.onStop();
		LogUtil.d(TAG, "onStop..." + videoId + ",isCompleted=" + completed + ",getPlayedTime=" + getPlayedTime());
		if (completed || getPlayedTime() == 0) {
			return;
		}
		if (!isPaused()) {
			reportPlayedIfNotCompleted();
		}
		removeFromRecorded(videoId);
		if (feedsCallback != null) {
			feedsCallback.onStop();
		}
		if (videoContainer != null) {
			VideoLogoListener logoListener = videoContainer.getVideoLogoListener();
			if (logoListener != null) {
				logoListener.onPause(videoId);
			}
		}
		scheduleScreenCheck();
	}

	/**
	 * Reports the open interval as status 2, guarded like onStop so completed or unplayed videos
	 * report nothing.
	 */
	public void reportPlayedIfNotCompleted() {
		if (completed || getPlayedTime() == 0) {
			return;
		}
		reportPlayStat(2, startDuration, getPlayedTime());
		playedCount = lastPlayedCount;
	}

	/**
	 * Before the drag moves the player, saves the current position as seekEndDuration and the
	 * interval start as seekStartDuration, so onStopSeek can report the span played before the
	 * drag.
	 */
	@Override
	public void onStartSeek() {
		super.onStartSeek();
		LogUtil.d(TAG, "onStartSeek...startDuration="+startDuration+",endDuration="+this.getQuavolixPlayer().getCurrentPos());
		seekEndDuration = this.getQuavolixPlayer().getCurrentPos();
		seekStartDuration = startDuration;
		if (videoContainer != null) {
			VideoLogoListener logoListener = videoContainer.getVideoLogoListener();
			if (logoListener != null) {
				logoListener.onStartSeek(videoId);
			}
		}
	}

	@Override
	public void onStopSeek() {
		super.onStopSeek();
		if (!isPaused()) {
			// The locals are named the other way round: endDuration holds the interval start and
			// the local startDuration holds the position after the seek; they are passed as start
			// and end.
			long endDuration = startDuration;
			long startDuration = getQuavolixPlayer().getCurrentPos();
			// Example: interval start 10000 and a forward drag to 40000 report 3 with 10000 to
			// 40000. A drag from 30000 back to 5000 reports 10000 to 30000 from the saved pair.
			if (endDuration > startDuration) {
				//向前拖动时改用开始拖动前记录的区间
				endDuration = seekStartDuration;
				startDuration = seekEndDuration;
			}
			reportPlayStat(3, endDuration, startDuration);
			playedCount = lastPlayedCount;
		}
		// The field, not the shadowing local, is reset to the new position so the next interval
		// starts here.
		startDuration = getQuavolixPlayer().getCurrentPos();
		LogUtil.d(TAG, "onStopSeek...startDuration="+startDuration);
		if (videoContainer != null) {
			VideoLogoListener logoListener = videoContainer.getVideoLogoListener();
			if (logoListener != null) {
				logoListener.onStopSeek(videoId);
			}
		}
	}

	private static final String KEY_TAG_FROM_VIDEO_FEEDS = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS";
	private static final String NEWS_HOME_FEEDS_KEY_TAG = "NEWS_HOME_FEEDS_KEY_TAG";
	private static final String NEWS_VIDEO_DETAIL_KEY_TAG_FROM_HOMEFEEDS = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_HOMEFEEDS";
	private static final String NEWS_HOME_VIDEO_FEEDS_KEY_TAG = "NEWS_HOME_VIDEO_FEEDS_KEY_TAG";
	private static final String NEWS_DETAIL_FEEDS_KEY_TAG = "NEWS_DETAIL_FEEDS_KEY_TAG";
	private static final String NEWS_VIDEO_POSITION_MINIVIDEO_HOME = "NEWS_VIDEO_POSITION_MINIVIDEO_HOME";
	private static final String NEWS_VIDEO_POSITION_PERSONAL_HOME = "NEWS_VIDEO_POSITION_PERSONAL_HOME";

	public void setKeyTag(String keyTag){
		setKeyTagAndPosition(keyTag,-1);
	}
	/**
	 * Maps known tags to biPosition (for example, the home video feed tag gives 4). An unknown tag
	 * keeps the previous value, and any position of 0 or more overrides the mapping; setKeyTag
	 * passes -1. A null keyTag throws NullPointerException in the String switch.
	 */
	public void setKeyTagAndPosition(String keyTag, int positon) {
		this.keyTag = keyTag;
		switch (keyTag){
			case NEWS_HOME_FEEDS_KEY_TAG:
				biPosition = 1;
				break;
			case NEWS_VIDEO_DETAIL_KEY_TAG_FROM_HOMEFEEDS:
				biPosition = 2;
				break;
			case NEWS_HOME_VIDEO_FEEDS_KEY_TAG:
				biPosition = 4;
				break;
			case KEY_TAG_FROM_VIDEO_FEEDS:
				biPosition = 5;
				break;
			case NEWS_VIDEO_POSITION_MINIVIDEO_HOME:
				biPosition = 6;
				break;
			case NEWS_VIDEO_POSITION_PERSONAL_HOME:
				biPosition = 7;
				break;
			case NEWS_DETAIL_FEEDS_KEY_TAG:
				biPosition = 13;
				break;
		}
		if (positon>-1){
			biPosition = positon;
		}
		LogUtil.d(TAG, "setKeyTag...keyTag="+keyTag+",biPosition="+biPosition);
	}

	public void setBiPosition(int biPosition) {
		this.biPosition = biPosition;
	}


	@Override
	public void initView() {
		super.initView();
		if (feedsCallback!=null) {
			feedsCallback.onInit();
		}
	}


	public void setFeedsCallback(FeedsCallback feedsCallback) {
		this.feedsCallback = feedsCallback;
	}

	public void setVideoContainer(CRVideoContainer videoContainer) {
		this.videoContainer = videoContainer;
	}

	/**
	 * Clears the whole URL_TIME_MAP, not just this source, together with playedTime.
	 */
	public void clearPlayedTimes() {
		if (URL_TIME_MAP!=null) {
			URL_TIME_MAP.clear();
		}
		playedTime = 0;
	}

	/**
	 * Returns -1 without a player. With one, it returns the player's total duration or, when that
	 * is 0 or less, the parsed durationText, which is -2 if it can't be parsed.
	 */
	public long getDurationMillis() {
		long duration = -1;
		AbstractQuavolixPlayer player = getQuavolixPlayer();
		if (getQuavolixPlayer()!=null){
			duration = player.getTotalDuration();
			if (duration <= 0){
				//播放器未返回时长时从时长文本解析
				duration = parseDuration(durationText);
			}
		}
		return duration;
	}

	/**
	 * Accepts m:s or h:m:s. Example: "3:25" gives 3*60000 + 25*1000 = 205000, and "1:02:03" gives
	 * 3723000. Empty text, a single field, more than three fields or a non-number give -2. The sum
	 * is computed in int, so 597 hours or more overflow before widening.
	 */
	private long parseDuration(String duration){
		long result = -2;
		try {
			if (!StringUtils.isEmpty(duration)){
				String[] arr = duration.split(":");
				if (arr!=null && arr.length>1){
					if (arr.length==2){
						result = Integer.parseInt(arr[0])*60*1000+ Integer.parseInt(arr[1])*1000;
					}else if (arr.length==3){
						result = Integer.parseInt(arr[0])*60*60*1000
										 + Integer.parseInt(arr[1])*60*1000
										 + Integer.parseInt(arr[2])*1000;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean isUseVideoInViewPagerChangeHelper() {
		return !replayMode;
	}

	public String getSourceUrl(){
		return mPlaySource;
	}

	public int getAutoStartCount() {
		return autoStartCount;
	}

	public void setAutoStartCount(int autoStartCount) {
		this.autoStartCount = autoStartCount;
		this.lastPlayedCount = autoStartCount;
	}

	public int getPlayedCount() {
		return playedCount;
	}

	public void setPlayedCount(int playedCount) {
		this.playedCount = playedCount;
	}

	/**
	 * If the web video helper is playing, IS_PLAY_WITH_MOBILE_NET is set first, and with
	 * autoVolume both channels go to 1f before the base starts. After that, with showMobileTip on
	 * and a non-Wi-Fi mobile network, the toast shows once for all instances.
	 */
	@Override
	public void play(long startPosition, boolean isFromBufferSetting) {
		if (NewsWebVideoControllerHelper.getInstance().isPlaying()) {
			IS_PLAY_WITH_MOBILE_NET = true;
		}
		if (autoVolume) {
			getQuavolixPlayer().setVolume(1f, 1f);
		}
		super.play(startPosition, isFromBufferSetting);
		boolean isWifi = NetworkUtils.isWifi(getContext());
		if (showMobileTip) {
			if (!isWifi && NetworkUtils.isMobileNetwork(getContext())) {
				if (!hasShownMobileToast) {
					ToastUtils.show(getContext(), "正在使用移动网络播放");
					hasShownMobileToast = true;
				}
			}
		}
	}

	public void setNormalScreen(boolean forceNormal) {
		LogUtil.w(TAG, "forcen normal,layout="+mOperateLayout);
		if (mOperateLayout!=null) {
			mOperateLayout.setAllowCompleteNormalScreen(forceNormal);
		}
	}

	/**
	 * The checks read isPaused() before super.pausePlay runs. A paused or completed video sets
	 * screenState to normal at once; otherwise the screen check runs 50 ms later.
	 */
	@Override
	public void pausePlay() {
		clearCurrentRecord();
		if (isPaused() || completed){
			screenState = SCREEN_NORMAL;
		}else{
			//延迟检测前后台及亮屏状态
			scheduleScreenCheck();
		}
		super.pausePlay();

	}

	/**
	 * Forgets the SeeyouActivity play record only for a video that is neither paused nor completed
	 * and no longer shown, so playing it again reports again.
	 */
	private void clearCurrentRecord() {
		if (!isPaused() && !isCompleted() && !isShown()){
			removeFromRecorded(videoId);
		}
	}

	/**
	 * remove is given an index from indexOf, because remove(videoId) on a List<Integer> would
	 * treat the int as an index; only the first matching entry goes.
	 */
	private void removeFromRecorded(int videoId) {
		if (playedVideoIds.contains(videoId)){
			playedVideoIds.remove(playedVideoIds.indexOf(videoId));
		}
	}



	public void setPlayStartListener(NewsDetailVideoActivity.VideoSourceListener listener) {
		this.playStartListener = listener;
	}

	private void notifyPlayStart() {
		if (playStartListener == null) {
			return;
		}
		playStartListener.onSourceChanged(2);
	}

    /**
     * 暂停后检测得到的状态,为2时在重新显示或恢复页面时继续播放
     */
    static int screenState;

	/**
	 * One Runnable per view, so repeated postDelayed calls can queue it more than once; each run
	 * only recomputes screenState.
	 */
	private Runnable screenCheckRunnable = new NewsVideoView$4(this);

	private void scheduleScreenCheck() {
		postDelayed(screenCheckRunnable, 50);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes when screenState is 2 outside SeeyouActivity; screenState is not reset here.
		if (shouldAutoPlayOnAttach()){
			playVideo();
		}
    }

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Plays again only while attached and the state allows it; otherwise screenState goes back
		// to 1, so a later attach won't auto-play.
		if (shouldAutoPlayOnAttach() && ViewCompat.isAttachedToWindow(this)) {
			playVideo();
		} else {
			screenState = SCREEN_NORMAL;
		}
    }

	final boolean shouldAutoPlayOnAttach() {
		// False in SeeyouActivity whatever screenState holds.
		return "SeeyouActivity".equals(getContext().getClass().getSimpleName()) ? false : screenState == SCREEN_FULL;
	}


    /**
     * 是否隐藏底部进度条
     */
    private boolean hideBottomProgress;
    private boolean autoVolume = true; //播放前是否将音量设为最大
    /**
     * true hides the bar and keeps it hidden through onVisible; false only stops re-hiding it and
     * does not show it again.
     */
    public void setBottomProgressHidden(boolean isVisible){
        hideBottomProgress = isVisible;
        if (hideBottomProgress) {
            setBottomProgressVisibility(GONE);
        }
    }

    @Override
    public void onVisible(int visibility) {
        super.onVisible(visibility);
        // Re-hides the bar whenever the view turns VISIBLE while hiding is on.
        if (visibility == VISIBLE && hideBottomProgress) {
            setBottomProgressVisibility(GONE);
        }
    }

    private void setBottomProgressVisibility(int visibility) {
        if (getVideoBottomProgressBar() != null) {
            getVideoBottomProgressBar().setVisibility(visibility);
        }
    }

    private int[] fullScreenIcons;

    /**
     * Index 0 holds the normal-screen icon and index 1 the full-screen one; until they are set,
     * both switch methods do nothing.
     */
    public void setFullScreenIcons(int normalScreenIcon, int fullScreenIcon) {
        if (fullScreenIcons == null) {
            fullScreenIcons = new int[2];
        }
        fullScreenIcons[0] = normalScreenIcon;
        fullScreenIcons[1] = fullScreenIcon;
    }

    public void switchToFullScreenIcon() {
        if (fullScreenIcons == null) {
            return;
        }
        ImageView operateFullScreenImv = ((ImageView) findViewById(R.id.video_operate_fullscreen_imv));
        if (operateFullScreenImv != null) {
            operateFullScreenImv.setImageResource(fullScreenIcons[1]);
        }
    }

    public void switchToNormalIcon() {
        if (fullScreenIcons == null) {
            return;
        }
        ImageView operateFullScreenImv = ((ImageView) findViewById(R.id.video_operate_fullscreen_imv));
        if (operateFullScreenImv != null) {
            operateFullScreenImv.setImageResource(fullScreenIcons[0]);
        }
    }

	private int coverType = -1;
	public void setCoverType(int coverType) {
		this.coverType = coverType;
	}


	public void setMute(boolean isMute) {
		// true sets both channels to 1f and false sets them to 0f.
		setVolumeBoth(isMute ? 1f : 0f);
	}

	public void setVolumeBoth(float volume) {
		setVolumeLR(volume, volume);
	}

	public void setVolumeLR(float leftVolume, float rightVolume) {
		if (getQuavolixPlayer() == null) {
			return;
		}
		getQuavolixPlayer().setVolume(leftVolume, rightVolume);
	}

	/**
	 * True when either channel is above 0; false without a player.
	 */
	public boolean isAudible() {
		AbstractQuavolixPlayer player = getQuavolixPlayer();
		if (player == null) {
			return false;
		}
		float leftVolume = getQuavolixPlayer().getLeftVolume();
		float rightVolume = getQuavolixPlayer().getRightVolume();
		return leftVolume > 0 || rightVolume > 0;
	}

	/**
	 * Shows the mute icon when the event's state is Off and the voiced icon otherwise; does
	 * nothing if the button is missing or not an ImageButton.
	 */
	public void onEventMainThread(NewsVideoVolumeChangeEvent event){
		View view = this.findViewById(R.id.video_feeds_fullscreen_right_button);
		if (!(view instanceof ImageButton)){
			return;
		}
        boolean isMuted = event.state == NewsVideoVolumeChangeEvent.VolumeOnOff.Off;
        ((ImageButton)view).setImageResource(isMuted?R.drawable.news_feeds_video_mute_btn:R.drawable.news_feeds_video_voiced_btn);
	}

	public void setAutoVolume(boolean autoVolume) {
		this.autoVolume = autoVolume;
	}

    private boolean showMobileTip;
    public void setShowMobileTip(boolean showMobileTip) {
        this.showMobileTip = showMobileTip;
    }

	/**
	 * With a custom error image set (positive id), switches the replay label to its loading style
	 * and returns that id; otherwise it returns the base resource.
	 */
	@Override
	protected int getVideoLoadErrorRes() {
		if (errorResId>0){
			showReplayState(false);
			return errorResId;
		}
		return super.getVideoLoadErrorRes();
	}

	public void setErrorResId(int errorResId) {
		this.errorResId = errorResId;
	}

	/**
	 * Acts only when a custom error image is set: true puts the replay icon above the text with 5
	 * dp padding, and false puts the loading icon below with 15 dp.
	 */
	private void showReplayState(boolean show){
		if (errorResId<=0){
			return;
		}
		TextView textView = (TextView) findViewById(R.id.video_complete_replay_tv);
		if (textView == null) {
			return;
		}
		if (show){
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.video_btn_replay, 0, 0);
			textView.setCompoundDrawablePadding(DensityUtil.dp2px(getContext(),5));
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.news_feeds_video_nloading_btn);
			textView.setCompoundDrawablePadding(DensityUtil.dp2px(getContext(), 15));
		}
	}

	/**
	 * Reads the fields at call time, so the latest ids, tags and startType apply. In this class
	 * playStat is 1 on completion, 2 on pause or stop, and 3 after a seek.
	 */
	private void reportPlayStat(int playStat, long start, long end) {
		VideoStatReporter.VideoStatParams params = new VideoStatReporter.VideoStatParams();
		params.channelId = channelId;
		params.videoId = videoId;
		params.biPosition = biPosition;
		params.durationMillis = getDurationMillis();
		params.playStatus = playStat;
		params.endPos = end;
		params.startType = startType;
		params.startPos = start;
		params.cardType = cardType;
		params.fromType = fromType;
		params.referUrl = referUrl;
		params.referSource = referSource;
		params.newsId = newsId;
		params.coverType = coverType;
		VideoStatReporter.report(getContext(), params);
	}

}
