/*
 * Provides a preview video view on top of BaseVideoView. It sets the base player up for an inline,
 * looping look with no operation chrome, lays a play button over it, and turns touches and player
 * events into calls on one optional PlayerCallback. Every constructor runs initPlayer, which
 * inflates the controller layout and registers the video and stop listeners; unregisterListeners
 * undoes the registration. Events from the base player drive the play button's visibility and
 * onPlayStateChanged. When looping, completion clears the stored position of the current source
 * and seeks back to seekPosition, so the base completion handling never runs; a non-looping
 * completion sets handledComplete so the following onStop can tell it apart.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.video.QuavolixVideoImageView;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoCompleteLayout;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.common.R;

/**
 * 预览用的视频播放View，提供以下功能：
 * 1. 自定义VideoView，提供playerName、播放按钮、视频播放区域
 * 2. 变更播放源时，可调用resetPlayedTime(url)重置该播放源的已播放时间
 * 3. 开放动态设置时间，对应方法setSeekPosition，循环播放时从该位置重新开始
 * 4. 支持动态设置播放源，调用setPlaySource(url)，将播放源赋值给父类
 * 注意：不再使用时调用unregisterListeners取消监听
 */
public class BabyPreviewVideoView extends BaseVideoView {
	private static final String LOG_TAG = "BabySimpleVideoView";
	private static boolean mobileWarned;

	/**
	 * Read in VideoListener.onStart, and only when not full screen; full screen always unmutes.
	 */
	private boolean muted = false;
	/**
	 * Read only in onComplete; initPlayer sets it to true again.
	 */
	private boolean loop = true;
	/**
	 * Recomputed on every setPlaySource from the new url.
	 */
	private boolean networkSource = false;
	/**
	 * While true, touches on the play area and the completion layout are consumed without reaching
	 * the gesture detector.
	 */
	private boolean touchLocked;
	private int screenWidth;

	private ImageView playButton;
	private GestureDetector gestureDetector;
	private VideoListener videoListener;
	private StopListener stopListener;
	/**
	 * Package-private so the play-button click listener can reach it; it may be null, and every
	 * use checks for null first.
	 */
	PlayerCallback previewListener;

	public BabyPreviewVideoView(Context context) {
		super(context);
		initPlayer(context);
	}

	public BabyPreviewVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPlayer(context);
	}

	public BabyPreviewVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPlayer(context);
	}

	private void initPlayer(Context context) {
		mPlayerName = "meetyouplayer_baby_simple_video";
		videoListener = new VideoListener();
		stopListener = new StopListener();
		screenWidth = DensityUtil.getScreenWidth(context);

		needCheckWifi(false);
		setShowTitleNotFull(false);
		setOptCoverImage(true);
		getVideoCoverImv().setVisibility(GONE);
		setPausePicAutoRotato(true);
		showLoadingProgressBar(false);
		setShowBottomProgress(false);
		showLastFrameImage(true);
		isHideAllOperateView(true);
		setNeedCachePlayWithoutNet(true);
		getQuavolixPlayerTextureView().setAllowFullScreenRatio(false);
		getCompleteLayout().getReplayTextView().setVisibility(View.GONE);
		// Only updates the local flag; looping comes from onComplete seeking back, not from the
		// player itself.
		setLoop(true);

		View view = View.inflate(getContext(), R.layout.bbj_view_video_controller, null);
		// The controller layout fills the view and is added last, so it draws above the base
		// class's children.
		addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// playButton must be bound before any video or stop event arrives, because the listeners
		// registered next set its visibility without a null check.
		bindPlayButton(view);
		setupListeners();
	}

    /**
     * 返回video内部的videoImageView
     */
    public QuavolixVideoImageView getVideoImageView(){
        return mark_video;
    }

	public String getPlayerName() {
		return mPlayerName;
	}

	private void bindPlayButton(View view) {
		playButton = (ImageView) view.findViewById(R.id.iv_preview_video_initcontroller);
		playButton.setOnClickListener(new BabyPreviewVideoView$1(this));
	}

	private void setupListeners() {
		// Removing before adding keeps the same listener from being registered twice.
		removeOnVideoListener(videoListener);
		addOnVideoListener(videoListener);
		removeOnStopListener(stopListener);
		addOnStopListener(stopListener);

		OnTouchListener touchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                // Returning true while locked consumes the event, so nothing under the view
                // handles it either.
                if (touchLocked) {
                    return true;
                }
                // Created lazily on the first unlocked touch and shared by both views that use
                // this listener.
                if (gestureDetector == null) {
                    gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDown(MotionEvent e) {
                            // Returning true from onDown makes onTouch claim the gesture, so the
                            // later move and up events keep arriving for tap and double-tap
                            // detection.
                            return !touchLocked;
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return !touchLocked;
                        }

						@Override
						public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
							return false;
						}

	                    @Override
	                    public boolean onDoubleTap(MotionEvent e) {
		                    if (touchLocked) {
			                    return false;
		                    }
							if (previewListener != null) {
								previewListener.onDoubleTap();
							}
							return true;
						}

                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
	                        if (touchLocked) {
		                        return false;
	                        }
                            if (previewListener != null) previewListener.onSingleTap();
                            return true;
                        }

                        @Override
						public void onLongPress(MotionEvent e) {
							super.onLongPress(e);
							LogUtil.d("DragHelper", "onLongPress");
							if (touchLocked) {
								return;
							}
							if (previewListener != null) {
								previewListener.onLongPress();
							}
						}
					});
                }
                return gestureDetector.onTouchEvent(event);
            }
		};
		getPlayArea().setOnTouchListener(touchListener);
		getCompleteLayout().setOnTouchListener(touchListener);
		getCompleteLayout().setErrorListener(new VideoCompleteLayout.ErrorListener() {
			@Override
			public void onError(int errorCode) {
				// The full-screen back button is hidden for every error, whatever the code.
				getCompleteLayout().findViewById(R.id.video_full_screen_back_imv).setVisibility(GONE);
			}
		});
		setOnVideoSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {
			@Override
			public void onVideoSizeChange(QuavolixPlayerView surfaceView, int width, int height, int pixelWidthHeightRatioNum, int pixelWidthHeightRatioDen) {
				if (previewListener != null) {
					previewListener.onVideoSizeChanged(width, height);
				}
			}
		});
	}

	public void setTouchLocked(boolean locked) {
		touchLocked = locked;
	}

	public String getSourceUrl() {
		return mPlaySource;
	}

	public void mute() {
		// The arguments are left and right channel gain: 0 is silent and 1 is full volume.
		getQuavolixPlayer().setVolume(0, 0);
	}

	public void unmute() {
		getQuavolixPlayer().setVolume(1, 1);
	}

	public void unregisterListeners() {
		removeOnStopListener(stopListener);
		removeOnVideoListener(videoListener);
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setPreviewListener(PlayerCallback listener) {
		previewListener = listener;
	}

	@Override
	public void setPlaySource(String url) {
		// Worked out before the base class takes the source, so networkSource always matches the
		// latest url.
		networkSource = URLUtil.isNetworkUrl(url);
		super.setPlaySource(url);
	}

	/**
	 * 开始播放
	 */
	public void startPlayback(int point) {
		// The callback is told and the button hidden before playback is requested, so the UI
		// changes before the player reports a start; super.playVideo bypasses the override below,
		// so handledComplete is not reset here.
		if (previewListener != null) {
			previewListener.onPlayStateChanged(true);
		}
		playButton.setVisibility(GONE);
		super.playVideo();
	}

	/**
	 * 重置指定播放源的已播放时间
	 *
	 * @param url 播放源
	 */
	public void resetPlayedTime(String url) {
		// Drops the stored time for url and zeroes playedTime; playedTime is zeroed even when url
		// is not the current source.
		URL_TIME_MAP.remove(url);
		playedTime = 0;
	}

	/**
	 * The position onComplete seeks to when looping; with the default 0, each loop restarts from
	 * the beginning.
	 */
	private long seekPosition = 0L;

	public void setSeekPosition(long time) {
		seekPosition = time;
	}

	private void showMobileNetworkTip() {
		if (!networkSource) {
			return;
		}
		if (!mobileWarned && NetworkUtils.isNetworkAvailable(getContext()) && !NetworkUtils.isWifi(getContext())) {
			ToastUtils.a(getContext(), "正使用移动网络播放");
			mobileWarned = true;
		}
	}

	/**
	 * True only between a non-looping completion and the next play, start, pause or stop.
	 */
	private boolean handledComplete;

	@Override
	public void playVideo() {
		super.playVideo();
		handledComplete = false;
	}

	@Override
	public void onComplete() {
		if (loop) {
			// A null map or an empty source skips the clearing, but looping still seeks.
			if (URL_TIME_MAP != null && !StringUtils.isEmpty(mPlaySource)) {
				URL_TIME_MAP.remove(mPlaySource);
				playedTime = 0;
			}
			handledComplete = false;
			// For example, after setSeekPosition(3000) each completion restarts at 3000 instead of
			// 0; super.onComplete is not called while looping.
			seekPlay(seekPosition);
		} else {
			handledComplete = true;
			super.onComplete();
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		// Clears the flags that onPause and onStop set.
		paused = false;
		stopped = false;
		handledComplete = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Skipped when the stop follows a non-looping completion or when nothing has played yet.
		if (!handledComplete && getPlayedTime() != 0) {
			checkResumeState();
		}
		handledComplete = false;
		stopped = true;
	}

	private boolean paused;
	private boolean stopped;

	@Override
	public void onPause() {
		super.onPause();
		checkResumeState();
		handledComplete = false;
		paused = true;
	}

	private void checkResumeState() {
		if (paused) {
			// 暂停过了
		} else if (stopped) {
			// 停止过了
		}
	}

	@Override
	public void pausePlay() {
		super.pausePlay();
	}

	public void pauseIfPlaying() {
		// Does nothing unless playing; otherwise it pauses and then has the base class's initView
		// reset the view.
		if (isPlaying()) {
			pausePlay();
			initView();
		}
	}

	/**
	 * Every call site checks for null first, so registering a callback is optional.
	 */
	public interface PlayerCallback {
		void onVideoSizeChanged(int width, int height);

		/**
		 * One start can report true more than once, because startPlayback, onLoad with start and
		 * onStart each call it.
		 */
		void onPlayStateChanged(boolean playing);

		void onPlayButtonClick();

		void onSingleTap();

		void onDoubleTap();

		void onLongPress();
	}

	/**
	 * Keeps the play button hidden while playing and visible after a pause; stops are handled by
	 * StopListener.
	 */
	class VideoListener implements BaseVideoView.VideoListener {
		@Override
		public void onPrepared(BaseVideoView baseVideoView) {
		}

		@Override
		public void onStart(BaseVideoView baseVideoView) {
			// Full screen always plays with sound; inline playback follows muted.
			if (isFullScreenRightNow()) {
				unmute();
			} else {
				if (muted) {
					mute();
				} else {
					unmute();
				}
			}
			if (previewListener != null) {
				previewListener.onPlayStateChanged(true);
			}
			playButton.setVisibility(GONE);
		}

		@Override
		public void onPause(BaseVideoView baseVideoView) {
			if (previewListener != null) {
				previewListener.onPlayStateChanged(false);
			}
			playButton.setVisibility(VISIBLE);
		}

		@Override
		public void onComplete(BaseVideoView baseVideoView) {
		}

		@Override
		public void onLoad(BaseVideoView baseVideoView, boolean start) {
			// A load that does not start playback leaves the button and the callback untouched.
			if (start) {
				if (previewListener != null) {
					previewListener.onPlayStateChanged(true);
				}
				playButton.setVisibility(GONE);
			}
		}

		@Override
		public void onProgress(BaseVideoView baseVideoView, long currentPosition, long totalDuration) {
		}

		@Override
		public void onBuffering(BaseVideoView baseVideoView, int percent) {
		}

		@Override
		public void onError(BaseVideoView baseVideoView, int code) {
		}

		@Override
		public void onSeek(BaseVideoView baseVideoView, long position) {
		}
	}

	/**
	 * Shows the play button again and reports not playing whenever the player stops.
	 */
	class StopListener implements IPlayerCallback.OnStopListener {
		@Override
		public void onStop() {
			if (previewListener != null) {
				previewListener.onPlayStateChanged(false);
			}
			playButton.setVisibility(VISIBLE);
		}
	}
}
