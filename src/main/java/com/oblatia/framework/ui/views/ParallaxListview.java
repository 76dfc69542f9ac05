/*
 * Stretches a caller-supplied header view when the list is at its top and the user drags down,
 * spins a refresh image along with the drag, and on release calls OnRefreshListener if the header
 * passed a threshold. dispatchTouchEvent caches the header's original height and swallows further
 * downward moves once the header reaches 1.5 times that height. onTouchEvent resizes the header by
 * half the finger travel, slides the image's top margin and reports progress, and ACTION_UP ends
 * in doResize, which animates the height back. Touch handling dereferences headerView, headerImage
 * and refreshListener unchecked, so they need setting first; exceptions are printed and the event
 * reported unhandled.
 */
package com.oblatia.framework.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.oblatia.framework.ui.views.anim.AnimationHelper;
import com.oblatia.framework.ui.widgets.pulltorefreshview.OnScrollChangedListener;
import com.oblatia.sdk.core.LogUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class ParallaxListview extends ListView implements AbsListView.OnScrollListener {

	OnPullEndListener pullEndListener;
	float density;
	float lastTouchY;// 上次触点
	View headerView;// 需要缩放的headerView
	ImageView headerImage;
	OnRefreshListener refreshListener;// 刷新监听器
	OnResizeProgressListener resizeListener;// 下拉监听器
	/**
	 * Signed sum of each move's changeY while the list is at the top; nothing here resets it, so
	 * the image's rotation keeps accumulating across gestures.
	 */
	float dragDistance;// 累计拖动距离
	ValueAnimator resizeAnimator;// 用于恢复高度的动画器

	int originalHeight = 0;// headerview原始高度
	/**
	 * Fraction of the maximum stretch that triggers a refresh: with an original height of 400 px
	 * the header may grow to 600 px, and a release at 510 px or more (400 × 1.5 × 0.85) refreshes.
	 */
	float stretchRatio = 0.85f;// 拉伸比率
	final float maxStretchFactor = 1.5f;// 最大拉伸比率,是1.5的关系
	boolean refreshing = false;// 刷新状态
	boolean zooming = false;
	boolean pullingDown = true;// 下拉状态
	boolean pushingUp = false;// 上推状态
	boolean touching = false; // 是否正在触摸
	int topMarginDp = 25;// 刷新ImageView的默认top距离
	/**
	 * Pixel form of topMarginDp, recomputed in init from screen density (25 dp at density 2 gives
	 * 50 px); setTopMargin can replace it with a raw pixel value.
	 */
	int topMarginPx = 40;// 刷新ImageView的默认top距离
	private boolean firstResize = true;
	private int lastHeight;

	private OnScrollChangedListener scrollChangedListener = null;

	public ParallaxListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The list registers itself as its own scroll listener, so an outside call to
		// setOnScrollListener replaces it.
		setOnScrollListener(this);
		init(context);
	}

	public ParallaxListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
		init(context);
	}

	public ParallaxListview(Context context) {
		super(context);
		setOnScrollListener(this);
		init(context);
	}

	void init(Context context) {
		density = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel.
		topMarginPx = (int) (topMarginDp * density + 0.5f);
	}

	public void setHeaderView(View headerView) {
		// The over-scroll glow is turned off even when headerView is null, in which case the
		// previous header stays in use.
		disableOverScrollEffect();
		if (headerView != null) {
			this.headerView = headerView;
		}
	}

	public void setHeaderImage(ImageView headerImage) {
		this.headerImage = headerImage;
		LogUtil.log("refresh Height:" + topMarginDp);
	}

	public void setTopMargin(int topMargin) {
		this.topMarginPx = topMargin;
	}

	/**
	 * 禁用拉到顶部之后的滑动效果
	 */
	@SuppressLint("NewApi")
	private void disableOverScrollEffect() {
		int sdk_int = Build.VERSION.SDK_INT;
		// setOverScrollMode exists from API level 9, hence the version check.
		if (sdk_int >= 9) {
			if (this.getOverScrollMode() != View.OVER_SCROLL_NEVER) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			// The original height is the header's first laid-out height and is kept for the life
			// of the view; while it is still 0 it is read again on every event.
			originalHeight = originalHeight == 0 ? headerView.getHeight()
					: originalHeight;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				lastTouchY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Once the first row sits at the top, the finger is moving down and the header has
				// reached its 1.5× cap, the move is consumed here without calling super, so
				// neither list scrolling nor onTouchEvent sees it.
				if (getChildCount() > 0 && getChildAt(0).getTop() == 0
						&& lastTouchY < ev.getY()
						&& headerView.getHeight() >= originalHeight
								* maxStretchFactor) {// 已拉到最大，拦截继续下拉
					return true;
				}
				break;
			default:
				break;
			}
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float changeY = 0;
		try {
			// head头图的初始高度，只在第一次取值
			originalHeight = originalHeight == 0 ? headerView.getHeight()
					: originalHeight;
			// A touch during the restore animation cancels it and freezes the header at the
			// current animated height, so a new drag continues from there rather than from the
			// original height.
			if (resizeAnimator != null && resizeAnimator.isRunning()) {
				resizeAnimator.cancel();
				ViewGroup.LayoutParams params = headerView
						.getLayoutParams();
				params.height = (Integer) resizeAnimator.getAnimatedValue();
				headerView.setLayoutParams(params);
				headerView.requestLayout();
			}


			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				lastTouchY = event.getY();// 记录下滑动的初始位置
				break;
			case MotionEvent.ACTION_UP:
				touching = false;
				pushingUp = false;

				// The height != 0 check keeps a header that was never laid out (original 0,
				// threshold 0) from refreshing on every release.
				if (headerView.getHeight() >= originalHeight
						* maxStretchFactor * stretchRatio && !refreshing
						&& headerView.getHeight() != 0) { // 触发刷新
					refreshing = true;
					refreshListener.onRefresh();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerImage
							.getLayoutParams();
					// The image is snapped to its resting margin only if it is more than 10 px
					// above it; otherwise the margin reached by dragging is kept.
					if (layoutParams.topMargin < topMarginPx - 10) {
						layoutParams.topMargin = topMarginPx;
						headerImage.requestLayout();
					}
					AnimationHelper.startRotate(headerImage, dragDistance * 2);
				} else {
					AnimationHelper.reset(getContext(), headerImage,
							resetAnimationListener);
				}
				lastTouchY = 0;// y归零

				doResize();// 无论是否触发刷新，都需要还原
				break;
			case MotionEvent.ACTION_MOVE:
				// lastTouchY is advanced only while the first row is at the top, so with the list
				// scrolled down this difference keeps growing across moves.
				changeY = event.getY() - lastTouchY;

				if (resizeListener != null) {
					// 计算拉伸进度
					float maxPullHeight = originalHeight * maxStretchFactor
							* stretchRatio;
					// Progress is the stretch above the original height as a percentage of the
					// distance to the threshold: original 400, current 455 and threshold 510 give
					// (55 / 110) × 100 = 50, and it exceeds 100 past the threshold.
					resizeListener.onResizeProgress((int) ((headerView
							.getHeight() - originalHeight)
							/ (maxPullHeight - originalHeight) * 100), // 拉伸进度
							Math.abs(originalHeight
									- headerView.getHeight())); // 拉伸的距离
				}
				if (getChildCount() > 0 && getChildAt(0).getTop() == 0) {// 此时topView在第一个位置
					ViewGroup.LayoutParams params = headerView
							.getLayoutParams();
					if (lastTouchY < event.getY()) {
						// 下拉
						// dy > 0,拉远
						if (headerView.getHeight() < originalHeight
								* maxStretchFactor) {
							// Growth is half the finger travel since the last event, so a 20 px
							// move adds 10 px, which gives the drag its resistance.
							params.height = headerView.getHeight()
									+ (int) (Math.abs(lastTouchY
											- event.getY()) / 2);
							headerView.setLayoutParams(params);
							headerView.requestLayout();// 还是要调用重新绘制
							pullingDown = true;
							int tempHeight = headerView.getHeight();// 当前headerview（缩放时）的高度
							// The margin is half the stretch minus the resting margin: with
							// original 400 and topMarginPx 50 it runs from -50 at 400 px to 0 at
							// 500 px and 50 at 600 px, and is applied only while it stays at or
							// below the resting margin.
							int tempTopMargin = (tempHeight - originalHeight)
									/ 2 - topMarginPx;// 缩放后图片的上边距
							if (tempTopMargin < topMarginPx + 1) {
								((RelativeLayout.LayoutParams) headerImage
										.getLayoutParams()).topMargin = tempTopMargin;
								headerImage.requestLayout();
							}

						} else {
							// 已到最大高度，刷新图片停在默认位置
							((RelativeLayout.LayoutParams) headerImage
									.getLayoutParams()).topMargin = topMarginPx;
							headerImage.requestLayout();
						}
						// 随拖动旋转刷新图片
						AnimationHelper.rotate(headerImage, dragDistance * 2,
								dragDistance * 2 + changeY / 3);
						dragDistance += changeY;

					} else if (lastTouchY > event.getY()
							&& headerView.getHeight() > originalHeight) {
						// 上推
						// dy < 0,拉近
						params.height = headerView.getHeight()
								- (int) (Math.abs(lastTouchY
										- event.getY()) / 2);
						lastTouchY = event.getY();// 顺便更新lastY
						headerView.setLayoutParams(params);
						headerView.requestLayout();

						pullingDown = false;
						pushingUp = true;
						int tempHeight = headerView.getHeight();// 当前headerview（缩放时）的高度
						int tempTopMargin = (tempHeight - originalHeight)
								/ 2 - topMarginPx;// 缩放后图片的上边距
						if ((tempHeight - originalHeight) / 2 <= topMarginPx) {
							((RelativeLayout.LayoutParams) headerImage
									.getLayoutParams()).topMargin = tempTopMargin;
							headerImage.requestLayout();
						}
						AnimationHelper.rotate(headerImage, dragDistance * 2,
								dragDistance * 2 - changeY / 3);
						dragDistance += changeY;

						// Consuming the move stops the list from scrolling while the header is
						// still being shrunk.
						return true;
					} else if (headerView.getHeight() <= originalHeight
							&& pushingUp) {
						return true;
					}

					lastTouchY = event.getY();// 更新lastY

				}

				break;
			}
			return super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 开始刷新
	 */
	public void startRefresh() {
		// Shows the spinning image at its resting margin without calling refreshListener or
		// changing the header's height.
		refreshing = true;// 更新刷新状态
		((RelativeLayout.LayoutParams) headerImage.getLayoutParams()).topMargin = topMarginPx;
		headerImage.requestLayout();
		AnimationHelper.startRotate(headerImage, 10);
	}

	/**
	 * 停止刷新，隐藏刷新图标
	 */
	public void stopRefresh() {
		refreshing = false;// 停止刷新状态
		AnimationHelper.reset(getContext(), headerImage, resetAnimationListener);
	}

	Animation.AnimationListener resetAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// 将刷新图片移回可见区域之外
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerImage
					.getLayoutParams();
			// Parks the image above the header: 25 dp at density 2 gives -60 px; this uses
			// topMarginDp, so a value from setTopMargin does not affect it.
			layoutParams.topMargin = -(int) (topMarginDp * density) - 10;
			headerImage.setLayoutParams(layoutParams);
		}
	};

	/**
	 * 拉伸结束后使用动效进行恢复
	 */
	private void doResize() {
		try {
			LogUtil.logWithTag("ParallaxListview", "----->doResize");
			if (originalHeight == 0) {
				return;
			}
			// 执行恢复
			resizeAnimator = ValueAnimator.ofInt(new int[] {
					headerView.getLayoutParams().height, originalHeight });
			resizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					try {
						int value = (Integer) animation.getAnimatedValue();
						ViewGroup.LayoutParams params = headerView
								.getLayoutParams();
						params.height = value;
						headerView.setLayoutParams(params);
						headerView.requestLayout();
						if (resizeListener != null) {
							// 计算拉伸进度
							float maxPullHeight = originalHeight
									* maxStretchFactor * stretchRatio;
							resizeListener
									.onResizeProgress(
											(int) ((headerView.getHeight() - originalHeight)
													/ (maxPullHeight - originalHeight) * 100), // 拉伸进度
											Math.abs(originalHeight
													- headerView.getHeight())); // 拉伸的距离
						}
						if (value == originalHeight) {
							resizeAnimator.removeUpdateListener(this);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			resizeAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					// Clearing refreshing when the shrink ends lets a later release start another
					// refresh, whether or not stopRefresh has been called.
					refreshing = false;
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});

			// 第一次先立即复位一次
			if (firstResize) {
				firstResize = false;
				resizeAnimator.setDuration(0);
				resizeAnimator.start();
			}
			// Each call builds a fresh animator, which onTouchEvent cancels if a touch arrives
			// before it finishes.
			resizeAnimator.setDuration(300);
			resizeAnimator.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnResizeProgressListener {

		public void onResizeProgress(int progress, int height);

	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnPullEndListener {
		public void onPullEnd();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnResizeProgressListener(OnResizeProgressListener listener) {
		resizeListener = listener;
	}

	public void setOnPullEndListener(OnPullEndListener pullEndListener) {
		this.pullEndListener = pullEndListener;
	}

	public void setOnScrollChangedListener(OnScrollChangedListener l) {
		scrollChangedListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Scroll-position changes reach the optional listener after the list's own handling.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangedListener != null) {
			scrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
