/*
 * Shows a draggable floating music control in its own window. Once setWindowManager supplies the
 * window manager and layout params, touch events move the window, and a release snaps it to the
 * nearer side within the [minX, maxX] band. A short, nearly still tap launches
 * MusicStoryDetailActivity with the values stored by setJumpParam. show and hide fade the alpha
 * over 300 ms, and loadImg swaps both cover images and restarts the endless spin of the image
 * container. setProgress starts a handler poll of MusicUtils, once a second, that keeps the
 * circular progress bar current.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.MusicUtils;
import com.oblatia.pregnancy.plugin.ui.tools.MusicStoryDetailActivity;
import com.oblatia.pregnancy.plugin.ui.widget.progress.HoloCircularProgressBar;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

/**
 * 音乐播放悬浮窗口
 *
 *
 */

public class MusicFloatLayerView extends RelativeLayout {

	public int album_type;
	public MediaListModel mediaListModel;
	public int position;
	private int from;
	private WindowManager windowManager;	//系统的窗口管理对象
	private WindowManager.LayoutParams layoutParams;
	private float touchY;		//触摸时间时手指Y轴的位置，这个修正是因为系统中存在通知栏，会使y轴坐标值大statusHeight个像素
	private float downOffsetX;	//按下的时候自身相对有哟小定点的x、y偏移量
	private float downOffsetY;
	/**
	 * Set while a fade-out runs, so a second hide call neither starts another animation nor queues
	 * another switch to GONE.
	 */
	private boolean hiding = false;
	private final ObjectAnimator showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
	private final ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
	private int statusBarHeight;
	private final LoaderImageView coverImage;
	private final LoaderImageView coverBgImage;
	private final RelativeLayout imageContainer;
	private final HoloCircularProgressBar progressBar;
	private ObjectAnimator rotateAnimator;
	private float rawX;
	/**
	 * Largest allowed window x: the screen width minus the 5 dp margin and a further 75 dp,
	 * computed in the constructor.
	 */
	private int maxX;
	private float downRawX;
	private float downRawY;
	private long downTime;
	private float upRawY;
	private long upTime;
	private float upRawX;
	/**
	 * Largest allowed window y, the screen height minus 125 dp; it is set only in
	 * setWindowManager.
	 */
	private int maxY;
	/**
	 * Smallest allowed window x, a 5 dp margin from the left edge; both dragging and snapping
	 * clamp to it.
	 */
	private int minX;
	private int screenWidth;
	private ImageLoadOptions coverOptions;
	private final ImageLoadOptions coverBgOptions;


	/**
	 * Stores the arguments that a tap later passes to MusicStoryDetailActivity.launch; while
	 * mediaListModel is null, a tap opens nothing.
	 */
	public void setJumpParam(int from, int album_type, int position, MediaListModel mediaListModel) {
		this.from = from;
		this.album_type = album_type;
		this.position = position;
		this.mediaListModel = mediaListModel;
	}

	public MusicFloatLayerView(Context context) {
		super(context);
		showAnimator.setDuration(300);
		hideAnimator.setDuration(300);
		LayoutInflater.from(context).inflate(R.layout.layout_music_floatlayer, this);
		// Read once; getStatusHeight yields -1 when the reflective lookup fails, and onTouchEvent
		// subtracts this value from every raw Y.
		statusBarHeight = getStatusHeight(context);
		// Starts transparent and gone, so the first show both makes the view visible and runs the
		// fade-in, because show only animates from alpha 0.
		setAlpha(0);
		setVisibility(View.GONE);
		coverImage = (LoaderImageView) findViewById(R.id.image);
		coverBgImage = (LoaderImageView) findViewById(R.id.image_bg);
		imageContainer = (RelativeLayout) findViewById(R.id.rl_image_contain);
		progressBar = (HoloCircularProgressBar) findViewById(R.id.playing_progress);
		// Turns the image container one full circle every 30 s, at a constant speed and forever,
		// restarting at 0° each cycle.
		rotateAnimator = ObjectAnimator.ofFloat(imageContainer, "rotation", 0f, 360f);
		rotateAnimator.setDuration(30000);
		rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
		coverOptions = new ImageLoadOptions();
		coverOptions.width = coverOptions.height = DisplayUtils.dp2px(getContext(), 48);
		coverOptions.round = true;
		coverBgOptions = new ImageLoadOptions();
		coverOptions.height = coverBgOptions.width = DisplayUtils.dp2px(getContext(), 56);
		coverBgOptions.round = true;
		// Example at 3 px per dp on a 1080 px wide screen: minX = 15 and maxX = 1080 - 15 - 225 =
		// 840.
		minX = DisplayUtils.dp2px(getContext(), 5);
		maxX = DisplayUtils.getScreenWidth(getContext()) - minX - DisplayUtils.dp2px(getContext(), 75);
	}

	public void setWindowManager(WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
		this.windowManager = windowManager;
		this.layoutParams = layoutParams;
		// Half of this width decides which side a released widget snaps to.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		maxY = windowManager.getDefaultDisplay().getHeight() - DisplayUtils.dp2px(getContext(), 125);
	}

	public void show() {
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
		// Only a fully transparent view fades in, so calling show on a view that is already shown
		// does not replay the animation.
		if (getAlpha() == 0) {
			showAnimator.start();
		}
	}

	public void hide() {
		if (getVisibility() == View.GONE || hiding) {
			return;
		}
		hiding = true;
		hideAnimator.start();
		// The 300 ms delay matches hideAnimator's duration, so the view turns GONE and the hiding
		// flag clears once the fade is over.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				hiding = false;
				setVisibility(View.GONE);
			}
		}, 300);
	}

	public void destory() {
		hide();
		// When setWindowManager was never called there is no manager, so the removal is skipped.
		if (windowManager != null) {
			windowManager.removeViewImmediate(this);
		}
	}

	/**
	 * 通过反射的方式获取状态栏高度
	 *
	 * @param context 上下文
	 * @return 状态栏高度
	 */
	public static int getStatusHeight(Context context) {
		// Stays -1 if any step of the reflective lookup throws.
		int statusHeight = -1;
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		rawX = event.getRawX();
		// Converts the raw Y to the area below the status bar; for example, a raw 500 with a 75 px
		// bar gives 425.
		touchY = event.getRawY() - statusBarHeight;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Finger position inside the view; dragging subtracts it from the raw position, so
				// the grabbed point stays under the finger.
				downOffsetX = event.getX();
				downOffsetY = event.getY();
				downRawX = event.getRawX();
				downRawY = event.getRawY();
				downTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				upRawX = event.getRawX();
				upRawY = event.getRawY();
				updateWindowPosition();
				// Snaps to the nearer side by passing moveWindowX the delta to x = 0 or x =
				// screenWidth, which is then clamped. With the numbers above, x = 300 ends at 15
				// and x = 700 ends at 840.
				if (layoutParams != null) {
					if (layoutParams.x <= screenWidth / 2) {
						moveWindowX(-layoutParams.x);
					} else {
						moveWindowX(screenWidth - layoutParams.x);
					}
				}
				upTime = System.currentTimeMillis();
				// A release counts as a tap only if it comes under 800 ms after the press and the
				// finger moved less than 10 px on each axis; the snap above runs first either way.
				if (upTime - downTime < 800 && Math.abs(downRawX - upRawX) < 10 && Math.abs(downRawY - upRawY) < 10) {
					openDetail();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				updateWindowPosition();
				break;
		}
		// Consuming every event keeps DOWN, MOVE and UP coming to this view.
		return true;
	}

	private void openDetail() {
		if (mediaListModel != null) {
			MusicStoryDetailActivity.launch(getContext(), mediaListModel, false, from, position, album_type);
		}
	}


	String mUrl = null;

	public void loadImg(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Repeating the current URL is ignored, so the images are not reloaded and the spin is not
		// reset.
		if (url.equals(mUrl)) {
			return;
		}
		mUrl = url;
		// Calling end and then start restarts the rotation from 0° for the new cover.
		rotateAnimator.end();
		ImageLoader.getInstance().load(getContext(), coverImage, url, coverOptions, null);
		ImageLoader.getInstance().load(getContext(), coverBgImage, url, coverBgOptions, null);
		rotateAnimator.start();
	}

	/**
	 * Also starts polling the player's progress on the handler, in place of a poll already queued.
	 */
	public void setProgress(float percent) {
		progressBar.setProgress(percent);
		// Removing any queued poll before sending keeps a single once-a-second chain, however
		// often setProgress is called.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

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
					// MusicUtils reports a percentage, which is scaled by 1/100 here, so 45
					// becomes 0.45; the poll then queues itself again for one second later.
					progressBar.setProgress(MusicUtils.getProgressPercent() / 100f);
					sendEmptyMessageDelayed(1, 1000);
					break;
			}
		}
	};

	private void moveWindowX(int x) {
		if (layoutParams == null || windowManager == null) {
			return;
		}
		// Adds the delta to the current x and clamps the result to [minX, maxX]; y stays
		// unchanged.
		layoutParams.x = x+layoutParams.x;
		if (layoutParams.x <= minX) {
			layoutParams.x = minX;
		}
		if (layoutParams.x >= maxX) {
			layoutParams.x = maxX;
		}
		windowManager.updateViewLayout(this, layoutParams);
	}

	/**
	 * 根据手指当前的位置，更新图标所在的位置
	 */
	private void updateWindowPosition() {
		if (layoutParams == null || windowManager == null) {
			return;
		}
		// Places the window so the point grabbed at ACTION_DOWN stays under the finger; y is
		// capped only at maxY, while x is held between minX and maxX.
		layoutParams.x = (int) (rawX - downOffsetX);
		layoutParams.y = (int) (touchY - downOffsetY);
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
