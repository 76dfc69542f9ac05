/*
 * Floating round music badge that lives in a WindowManager window. It spins the cover image, shows
 * playback progress in a ring, fades in and out, and can be dragged. The host must pass the window
 * manager and the window's layout params through setWindowManager; until then, touches move
 * nothing. Touch handling rewrites layoutParams.x and y and pushes them back with
 * updateViewLayout. A short, still tap is reported through FloatViewClickListener.
 */
package com.oblatia.framework.ui.audio.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

public class MusicFloatLayerView extends RelativeLayout {

	private final LoaderImageView imageView;
	private final LoaderImageView bgImageView;
	/**
	 * 旋转的控件
	 */
	private final RelativeLayout imageContainer;
	private final HoloCircularProgressBar progressBar;
	private ObjectAnimator rotateAnimator;
	private ImageLoadParams imageOptions;
	private ImageLoadParams bgImageOptions;
	private int statusBarHeight;
	/**
	 * Ticker for message 1: each tick sets the ring to cnt, increments cnt and posts itself again
	 * one second later, so once started it runs until message 1 is removed.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressBar == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				progressBar.setProgress(cnt++);
				this.sendEmptyMessageDelayed(1, 1000);
				break;
			default:
				break;
			}
		}
	};

	private final ObjectAnimator showAnimator;
	private final ObjectAnimator hideAnimator;

	/**
	 * True only during the 300 ms fade-out, so repeated hide() calls do not restart it.
	 */
	private boolean hiding = false;

	private WindowManager.LayoutParams layoutParams;
	private int screenWidth;

	private WindowManager windowManager;

	/**
	 * 左边间距
	 */
	private int minX;
	/**
	 * 右边界
	 */
	private int maxX;

	/**
	 * 触摸时按下的点
	 */
	private float downX;
	private float downY;
	private float rawX, upRawX, downRawX;
	private float upRawY, downRawY, windowTouchY;
	private long downTime, upTime;
	public int album_type;
	public int position;
	private int jumpType;

	public void setJumpParam(int type, int album_type, int position) {
		this.jumpType = type;
		this.album_type = album_type;
		this.position = position;
	}

	/**
	 * 最大可移动Y
	 */
	private int maxY;

	public MusicFloatLayerView(Context context) {
		super(context);
		showAnimator = ObjectAnimator.ofFloat(MusicFloatLayerView.this, "alpha", 0.0f, 1.0f);
		showAnimator.setDuration(300);
		hideAnimator = ObjectAnimator.ofFloat(MusicFloatLayerView.this, "alpha", 1.0f, 0f);
		hideAnimator.setDuration(300);
		LayoutInflater.from(context).inflate(R.layout.layout_maudio_floatlayer, this);
		DisplayMetrics dm = new DisplayMetrics();
		statusBarHeight = getStatusHeight(context);
		// Starts fully transparent and gone, so show() fades in from alpha 0.
		setAlpha(0);
		setVisibility(View.GONE);
		imageView = (LoaderImageView) this.findViewById(R.id.image);
		bgImageView = (LoaderImageView) this.findViewById(R.id.image_bg);
		imageContainer = (RelativeLayout) this.findViewById(R.id.rl_image_contain);
		progressBar = (HoloCircularProgressBar) this.findViewById(R.id.playing_progress);
		// The container rotates, not the image: one full turn every 30 seconds, repeated forever
		// at constant speed.
		rotateAnimator = ObjectAnimator.ofFloat(imageContainer, "rotation", 0.0f, 360.0f);
		rotateAnimator.setDuration(30 * 1000);//速度
		rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		rotateAnimator.setInterpolator(new LinearInterpolator());//设置匀速转动
		rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
		imageOptions = new ImageLoadParams();
		imageOptions.width = imageOptions.height = DeviceUtils.dip2px(getContext(), 48.0f);
		imageOptions.circle = true;

		bgImageOptions = new ImageLoadParams();
		int longwith = DeviceUtils.dip2px(getContext(), 56.0f);
		bgImageOptions.height = longwith;
		bgImageOptions.width = longwith;
		bgImageOptions.circle = true;
		
		// Horizontal drag range is minX = 5dp up to screen width minus 5dp minus 75dp; for
		// example, at 1080 px wide and density 3, x stays within 15 to 840.
		minX = DeviceUtils.dip2px(getContext(), 5.0f);
		maxX = DeviceUtils.getScreenWidth(getContext()) - minX - DeviceUtils.dip2px(getContext(), 75.0f);
	}

	public void setWindowManager(WindowManager wm, WindowManager.LayoutParams layoutParams) {
		windowManager = wm;
		this.layoutParams = layoutParams;
		screenWidth = wm.getDefaultDisplay().getWidth();
		// Lowest y a drag may reach is display height minus 125dp; updatePosition clamps only this
		// bound, not y below zero.
		maxY = wm.getDefaultDisplay().getHeight() - DeviceUtils.dip2px(getContext(), 125.0f);
	}

	public void show() {
		// Also returns during the 300 ms fade-out, since visibility only turns GONE after it.
		if (getVisibility() == View.VISIBLE) {
			return;
		}
		EventTracker.trackEvent(AppContext.getContext(), "");
		setVisibility(View.VISIBLE);
		showAnimator.start();
	}

	public void hide() {
		if (getVisibility() == View.GONE || hiding) {
			return;
		}
		hideAnimator.start();
		hiding = true;
		// GONE is set after 300 ms, the length of hideAnimator, so the fade is seen before the
		// view stops taking layout and touches.
		this.postDelayed(new Runnable() {

			@Override
			public void run() {
				setVisibility(View.GONE);
				hiding = false;
			}
		}, 300);

	}

	public void destory() {
		hide();
		if (windowManager != null) {
			windowManager.removeViewImmediate(this);
		}
	}

	/**
	 * Reads the status bar height in pixels by reflection on the platform's internal dimension
	 * class; returns -1 if any step throws.
	 */
	public static int getStatusHeight(Context c) {
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = c.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		rawX = event.getRawX();
		// Raw y is screen-relative; subtracting the status bar height gives the value used for
		// layoutParams.y.
		windowTouchY = event.getRawY() - statusBarHeight;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			upRawX = event.getRawX();
			upRawY = event.getRawY();
			updatePosition();
			// On release the view snaps to the nearer side: with screenWidth 1080 and x 300, x
			// becomes 0 and is clamped to minX; with x 700, it becomes 1080 and is clamped to
			// maxX.
			int half = this.screenWidth / 2;
			if (layoutParams != null) {
				if (layoutParams.x <= half) {
					moveHorizontally(-layoutParams.x);
				} else {
					int temp = screenWidth - layoutParams.x;
					moveHorizontally(temp);
				}
			}
			upTime = System.currentTimeMillis();
			// Counts as a tap only if released within 800 ms and moved under 10 px on each axis;
			// the snap above still runs for taps.
			if (upTime - downTime < 800
					&& Math.abs(downRawX - upRawX) < 10
					&& Math.abs(downRawY - upRawY) < 10) {
				if (listener != null) {
					EventTracker.trackEvent(AppContext.getContext(), "");
					listener.onFloatViewClick();
				}
			}
			break;
		}
		// Consuming every event, ACTION_DOWN included, is what makes the view receive the MOVE and
		// UP events that follow.
		return true;
	}

	int cnt = 1;
	FloatViewClickListener listener = null;

	public interface FloatViewClickListener {
		public void onFloatViewClick();
	}

	public void setOnClicklinstener(FloatViewClickListener listener) {
		this.listener = listener;
	}

	public void loadImg(String url) {
		// A null or empty url leaves the current images and rotation untouched.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Rotation is ended and started again, so each new cover begins a fresh cycle.
		rotateAnimator.end();
		ImageLoader.getInstance().displayImage(getContext(), imageView, url, imageOptions, null);
		ImageLoader.getInstance().displayImage(getContext(), bgImageView, url, bgImageOptions, null);
		rotateAnimator.start();
	}

	/**
	 * Sets the ring, then drops any pending tick and sends one at once, restarting the one-second
	 * ticker; its first tick sets the ring to cnt.
	 */
	public void setProgress(float progress) {
		progressBar.setProgress(progress);
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	public void setProgressPrecent(float progress) {
		progressBar.setProgress(progress);
	}

	/**
	 * 移动到屏幕边缘
	 */
	private void moveHorizontally(int dx) {
		if (layoutParams == null || windowManager == null) {
			return;
		}
		// dx is relative to the current x; the result is clamped to the range minX to maxX before
		// the window is updated.
		layoutParams.x = layoutParams.x + dx;
		if (layoutParams.x <= minX) {
			layoutParams.x = minX;
		}
		if (layoutParams.x >= maxX) {
			layoutParams.x = maxX;
		}
		windowManager.updateViewLayout(this, layoutParams);
	}

	private void updatePosition() {
		if (layoutParams == null || windowManager == null) {
			return;
		}
		// Keeps the finger over the same point of the view: window x is raw x minus the touch
		// offset inside the view, so rawX 500 with downX 40 gives 460 before clamping.
		layoutParams.x = (int) (rawX - downX);
		layoutParams.y = (int) (windowTouchY - downY);
		if (layoutParams.y >= maxY) {
			layoutParams.y = maxY;
		}

		if (layoutParams.x <= minX) {
			layoutParams.x = minX;
		}
		if (layoutParams.x >= maxX) {
			layoutParams.x = maxX;
		}
		windowManager.updateViewLayout(this, layoutParams);
	}
}
