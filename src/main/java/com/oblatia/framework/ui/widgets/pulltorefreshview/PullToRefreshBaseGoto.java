/*
 * An abstract vertical LinearLayout that wraps a content view built by a subclass with an arrow
 * loading header, footer or both, and turns vertical drags into a pull-to-refresh gesture.
 * initView builds the children and hides the loading layouts behind negative padding equal to
 * their measured height. onInterceptTouchEvent decides when a drag belongs to this container.
 * onTouchEvent then feeds each move to handlePull, which scrolls the container by half the finger
 * distance and switches between reset and release-to-refresh at that height. On release,
 * refreshInternal scrolls the loading layout into view and the OnReleaseListener is notified.
 * Later, refreshCompleteDelayed calls resetState, which animates back to 0 through
 * SmoothScrollRunnable on scrollHandler.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.LogUtil;

/**
 * Pull刷新主框架
 * 
 */
public abstract class PullToRefreshBaseGoto<T extends View> extends LinearLayout
{

	/**
	 * 阻尼系数
	 */
	static final float DAMPING_FACTOR = 2f;

	/**
	 * RESET covers idle and pulls still inside the threshold; RELEASE_TO_REFRESH means the pull
	 * went past headerHeight; REFRESHING is set by refreshInternal and MANUAL_REFRESH by
	 * startRefreshing, and isRefreshing treats the last two alike.
	 */
	static final int STATE_RESET = 0;
	static final int STATE_RELEASE_TO_REFRESH = 1;
	static final int STATE_REFRESHING = 2;
	static final int STATE_MANUAL_REFRESH = 3;

	/**
	 * PULL_DOWN is 1, PULL_UP is 2 and BOTH is 3, the two bits together, but the code compares
	 * modes by equality, not by bit tests.
	 */
	public static final int MODE_PULL_DOWN = 1;

	public static final int MODE_PULL_UP = 0x2;

	public static final int MODE_BOTH = 0x3;

	private static final String TAG = "PullToRefreshBaseGoto";

	/**
	 * Y of the down event; handlePull measures the pull distance from here, not from where the
	 * drag passed the slop.
	 */
	private float initialMotionY;

	private float lastMotionY;
	private float initialMotionX;
	/**
	 * Set only by onInterceptTouchEvent once a move qualifies as a pull; onTouchEvent handles
	 * moves only while it is true.
	 */
	private boolean isBeingDragged = false;
	private int state = STATE_RESET;
	private int mode = MODE_PULL_DOWN;
	/**
	 * For single-direction modes initView copies mode here; in MODE_BOTH it stays 0 until a drag
	 * picks a direction, and 0 counts as pull down in isPullDownMode and refreshInternal.
	 */
	private int pullDirection;

	private boolean scrollingWhileRefreshingEnabled = true;

	// ContentView , 主要是主体的内容位置(ListView/GridView)
	T contentView;

	// Header loadingLayout
	private LoadingLayout headerLayout;
	// Footer loadingLayout
	private LoadingLayout footerLayout;
	// Header的高度
	private int headerHeight;

	// 定时
	private final Handler scrollHandler = new Handler();

	private OnReleaseListener refreshListener;
	private OnPullListener pullListener;

	private SmoothScrollRunnable smoothScrollRunnable;
	/**
	 * Start time of the current refresh, used by refreshCompleteDelayed to keep the refresh on
	 * screen for a minimum time; onInterceptTouchEvent sets it to 0 to skip that wait.
	 */
	long lastUpdateTime;

	private boolean pullToRefreshEnabled = true;
	private Handler handler;
	private int touchSlop;

	private float lastPullDistance = 0.0f;

	/**
	 * Raw Y of the first drag move, 0 meaning not recorded yet; the direction notice in
	 * onTouchEvent compares later moves against it, and up or cancel clears it.
	 */
	private float firstRawY = 0.0f;
	private float rawY = 0.0f;
	/**
	 * 是否还可以通知方向
	 */
	private boolean directionNotified = true;

	/**
	 * 简单的构造方法
	 * 
	 * @param context
	 */
	public PullToRefreshBaseGoto(Context context)
	{
		super(context);
		initView(context, null);
	}

	public PullToRefreshBaseGoto(Context context, int mode)
	{
		super(context);
		// mode must be set before initView, which reads it to choose which loading layouts to
		// build and which padding to apply.
		this.mode = mode;
		initView(context, null);
	}

	/**
	 * 参考 attrs.xml
	 * 
	 * @param context
	 * @param attrs
	 */
	public PullToRefreshBaseGoto(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context, attrs);
	}

	// PullToRefresh子类必须全部实现
	// 构建ListView或者GridView的实现
	protected abstract T createRefreshableView(Context context,
			AttributeSet attrs);

	/**
	 * The subclass reports whether its content sits at its start (allowing a pull down) or at its
	 * end (allowing a pull up); isReadyForPull combines the two by mode.
	 */
	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	protected abstract int getFirstVisibleItem2();

	/**
	 * This value and the next three are read only by the gate in onInterceptTouchEvent, which
	 * compares the scroll state with 1 and 2.
	 */
	protected abstract int getScrollState();

	protected abstract int getListChildCount();

	protected abstract boolean isAtTop();

	/**
	 * Only the header is reset; the footer keeps its current look.
	 */
	public void resetLoadingLayout()
	{
		if (headerLayout != null)
		{
			headerLayout.reset();
		}
	}

	public final T getRefreshableView()
	{
		return contentView;
	}

	public final T getContentView()
	{
		return contentView;
	}

	public final boolean isPullToRefreshEnabled()
	{
		return pullToRefreshEnabled;
	}

	public final boolean isPullDownMode()
	{
		// True for both pullDirection 0 and MODE_PULL_DOWN.
		return pullDirection != MODE_PULL_UP;
	}

	public final boolean isScrollingWhileRefreshingEnabled()
	{
		return scrollingWhileRefreshingEnabled;
	}

	public final boolean isRefreshing()
	{
		return state==STATE_REFRESHING|| state == STATE_MANUAL_REFRESH;
	}

	public final void setScrollingWhileRefreshingEnabled(
			boolean allowScrollingWhileRefreshing)
	{
		scrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
	}

	/**
	 * Example: with an arrow header and a refresh that began 300 ms ago, the reset is posted after
	 * 700 ms, so the refresh shows for at least 1 s. Without an arrow header, as in MODE_PULL_UP
	 * where headerLayout is null, any refresh under 500 ms waits a full further 500 ms. When
	 * lastUpdateTime is 0 the delta is huge and the reset runs at once.
	 */
	public final void refreshCompleteDelayed()
	{
		long delta = System.currentTimeMillis() - lastUpdateTime; // 计算一下刷新的时长
		if (headerLayout instanceof ArrowLoadingLayout && delta < 1000)
		{
			// new Handler() binds to the calling thread's looper, so this must run on a thread
			// that has one, normally the UI thread.
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					// The state check lets several pending reset posts run without resetting
					// twice.
					if (state != STATE_RESET)
					{
						resetState();
					}
				}
			}, (1000 - delta));
		}
		else
		{
			if (delta < 500)
			{
				new Handler().postDelayed(new Runnable()
				{
					public void run()
					{
						if (state != STATE_RESET)
						{
							resetState();
						}
					}
				}, 500);
			}
			else
			{
				if (state != STATE_RESET)
				{
					resetState();
				}
			}
		}
	}

	public final void setOnRefreshListener(OnReleaseListener refreshListener)
	{
		this.refreshListener = refreshListener;
	}

	/**
	 * Gets the Mode that this view is currently in. This is either
	 * {@link #MODE_PULL_DOWN} {@link #MODE_PULL_UP} or
	 * {@link #MODE_BOTH}
	 * 
	 * @return Mode that the view is in
	 */
	protected final int getMode()
	{
		return mode;
	}

	public final void setPullToRefreshEnabled(boolean enable)
	{
		pullToRefreshEnabled = enable;
	}

	/**
	 * 松手刷新提示
	 * 
	 * @param text
	 */
	public void setReleaseLabel(String text)
	{
		if (null != headerLayout)
		{
			headerLayout.setLastUpdatedLabel(text);
		}
		if (footerLayout != null)
		{
			footerLayout.setLastUpdatedLabel(text);
		}
	}

	/**
	 * 下拉提示
	 * 
	 * @param text
	 */
	public void setPullLabel(String text)
	{
		if (null != headerLayout)
		{
			headerLayout.setText(text);
		}
		if (footerLayout != null)
		{
			footerLayout.setText(text);
		}
	}

	/**
	 * 刷新时提示
	 * 
	 * @param text
	 */
	public void setRefreshingLabel(String text)
	{
		if (null != headerLayout)
		{
			headerLayout.setHintText(text);
		}
		if (footerLayout != null)
		{
			footerLayout.setHintText(text);
		}
	}

	/**
	 * 设置下拉刷新
	 */
	public final void setRefreshing()
	{
		startRefreshing(true);
	}

	/**
	 * 设置下拉刷新
	 * @param isSmoothScrollTo 是否 应用 smoothScrollTo
	 */
	public final void startRefreshing(boolean isSmoothScrollTo)
	{
		// Calls made while refreshing are ignored. refreshInternal sets REFRESHING and this line
		// then changes it to MANUAL_REFRESH; unlike a release, the OnReleaseListener is not
		// called.
		if (!isRefreshing())
		{
			refreshInternal(isSmoothScrollTo);
			state = STATE_MANUAL_REFRESH;
		}
	}

	/**
	 * 处理拖动刷新的触摸事件
	 * 
	 * @param event
	 * @return
	 */
	public final boolean onTouchEvent(MotionEvent event)
	{
		try
		{
			if (!pullToRefreshEnabled)
			{
				LogUtil.log("onTouchEvent return true1");
				return false;
			}
			// While refreshing with scrolling not allowed, every event is consumed here.
			// onInterceptTouchEvent also takes them from the content view.
			if (isRefreshing() && !scrollingWhileRefreshingEnabled)
			{
				LogUtil.log("onTouchEvent return true2");
				return true;
			}
			// A down event with edge flags set is not taken, so it falls through to the views
			// below.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& event.getEdgeFlags() != 0)
			{
				LogUtil.log("onTouchEvent return false 3");
				return false;
			}

			switch (event.getAction())
			{
				case MotionEvent.ACTION_MOVE:
				{
					if (isBeingDragged)
					{
						// handlePull reads lastMotionY, so it has to be updated before the call
						// below.
						lastMotionY = event.getY();
						// 通知滑动
						if (pullListener != null)
						{
							// onPull fires on every drag move whose local Y is above 0.
							if (lastMotionY > 0)
							{
								pullListener.onPull();
							}
						}

						// 通知方向
						if (firstRawY == 0.0f)
						{
							firstRawY = event.getRawY();
						}
						else
						{
							rawY = event.getRawY();
							// Once per gesture, a raw shift past 10 px either way clears
							// directionNotified, and only a downward shift calls onScrollDown; for
							// example, a first move at 400 and a current one at 415 give an offset
							// of 15 and one onScrollDown.
							float offset = rawY - firstRawY;
							LogUtil.log("------->onTouchEvent ACTION_MOVE  滑动偏移:" + offset + "->mDestY:-->" + rawY + "-->mFirstDestY:" + firstRawY);
							if (pullListener != null)
							{
								if (offset < -10 && directionNotified)
								{
									LogUtil.log("------->往上滑");
									directionNotified = false;
								}
								if (offset > 10 && directionNotified)
								{
									LogUtil.log("------->往下滑:" + lastPullDistance);
									pullListener.onScrollDown();
									directionNotified = false;
								}
							}
						}
						// The result of handlePull is ignored; every drag move is consumed.
						handlePull();
						return true;
					}
					break;
				}

				case MotionEvent.ACTION_DOWN:
				{
					// Accepting the down event keeps later events of the gesture coming to this
					// view, but drags still start only through onInterceptTouchEvent.
					if (isReadyForPull())
					{
						// 记录起始位置
						lastMotionY = initialMotionY = event.getY();
						LogUtil.log("onTouchEvent ACTION_DOWN return true 4");
						return true;
					}
					break;
				}

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
				{
					// These per-gesture fields are cleared on every up or cancel, even when no
					// drag was in progress.
					directionNotified = true;
					lastPullDistance = 0;
					rawY = 0;
					firstRawY = 0;
					if (isBeingDragged)
					{
						isBeingDragged = false;
						// A refresh starts only if the pull passed the threshold and a listener is
						// set; otherwise the header slides back to 0.
						if (state == STATE_RELEASE_TO_REFRESH
								&& refreshListener != null)
						{
							//刷新
							refreshInternal(true);
							//通知刷新
							refreshListener.onRelease();
						}
						else
						{
							/**
							 * 如果没有松手刷新，就以正常的速度收缩回去
							 */
							smoothScrollTo(0);
						}
						return true;
					}
					break;
				}
			}
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returning true takes the rest of the gesture away from the content view and sends it to
	 * onTouchEvent.
	 */
	public final boolean onInterceptTouchEvent(MotionEvent event)
	{
		try
		{
			if (!pullToRefreshEnabled)
			{
				LogUtil.log("onInterceptTouchEvent false1");
				return false;
			}
			if (isRefreshing() && !scrollingWhileRefreshingEnabled)
			{
				LogUtil.log("onInterceptTouchEvent true 2");
				return true;
			}

			final int action = event.getAction();

			// An up or cancel always ends a drag here and is left to the child.
			if (action == MotionEvent.ACTION_CANCEL
					|| action == MotionEvent.ACTION_UP)
			{
				isBeingDragged = false;
				LogUtil.log("onInterceptTouchEvent false 3");
				return false;
			}

			// Once a drag has started, every later non-down event is intercepted without checking
			// again.
			if (action != MotionEvent.ACTION_DOWN && isBeingDragged)
			{
				LogUtil.log("onInterceptTouchEvent true 4");
				return true;
			}

			switch (action)
			{
				case MotionEvent.ACTION_MOVE:
				{
					if (isReadyForPull())
					{
						// dy runs from lastMotionY, set at down, and xDiff from initialMotionX; a
						// drag starts only when the vertical travel passes touchSlop and beats the
						// horizontal one.
						final float y = event.getY(), dy = y - lastMotionY;
						final float yDiff = Math.abs(dy);
						final float xDiff = Math.abs(event.getX()
								- initialMotionX);

						// Two gates follow: scroll state 1 with exactly one list child, first
						// visible item 0 and at top; or scroll state 2 with first visible item 0
						// and at top. Any other case clears isBeingDragged.
						LogUtil.log("getType()---->" + getScrollState()
								+ "-->getFirstVisibleItem():"
								+ getFirstVisibleItem2() + "-->getIsTop:"
								+ isAtTop());
						// 判断是否滚动了。
						if (getScrollState() == 1
								&& getListChildCount() == 1
								&& getFirstVisibleItem2() == 0 && isAtTop())
						{
							// 判断是否超过滑动阈值
							if (yDiff > touchSlop && yDiff > xDiff)
							{
								// The sign of dy picks the direction: a finger moving down (dy >
								// 0) starts a pull down. Example: dy 12, touchSlop 8 and xDiff 3
								// start a pull down.
								if ((mode == MODE_PULL_DOWN || mode == MODE_BOTH)
										&& dy >= 0.0001f
										&& isReadyForPullStart())
								{
									// Only lastMotionY moves; initialMotionY keeps the down
									// position, so the slop already travelled counts in
									// handlePull.
									lastMotionY = y;
									isBeingDragged = true;
									if (mode == MODE_BOTH)
									{
										pullDirection = MODE_PULL_DOWN;
									}
								}
								else if ((mode == MODE_PULL_UP || mode == MODE_BOTH)
										&& dy <= 0.0001f
										&& isReadyForPullEnd())
								{
									lastMotionY = y;
									isBeingDragged = true;
									if (mode == MODE_BOTH)
									{
										pullDirection = MODE_PULL_UP;
									}
								}
							}

						}
						else if (getScrollState() == 2
								&& getFirstVisibleItem2() == 0 && isAtTop())
						{
							// 判断是否超过滑动阈值
							if (yDiff > touchSlop && yDiff > xDiff)
							{
								if ((mode == MODE_PULL_DOWN || mode == MODE_BOTH)
										&& dy >= 0.0001f
										&& isReadyForPullStart())
								{
									lastMotionY = y;
									isBeingDragged = true;
									if (mode == MODE_BOTH)
									{
										pullDirection = MODE_PULL_DOWN;
									}
								}
								else if ((mode == MODE_PULL_UP || mode == MODE_BOTH)
										&& dy <= 0.0001f
										&& isReadyForPullEnd())
								{
									lastMotionY = y;
									isBeingDragged = true;
									if (mode == MODE_BOTH)
									{
										pullDirection = MODE_PULL_UP;
									}
								}
							}
						}
						else
						{
							isBeingDragged = false;
						}
					}
					else
					{
						LogUtil.log("isReadyForPull false");
					}
					break;
				}
				case MotionEvent.ACTION_DOWN:
				{
					if (isReadyForPull())
					{
						// 记录起始位置
						lastMotionY = initialMotionY = event.getY();
						initialMotionX = event.getX();
						isBeingDragged = false;
					}
					break;
				}
			}

			LogUtil.log("isBeingDragged---->" + isBeingDragged);
			// Every event that does not start a drag zeroes lastUpdateTime and calls
			// refreshCompleteDelayed, so a refresh still showing is reset without its minimum
			// display time.
			if (!isBeingDragged)
			{
				// 重置刷新时间
				lastUpdateTime = 0;
				refreshCompleteDelayed();
			}
			return isBeingDragged;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Height 0 with weight 1 makes the content fill the space left by the header and footer.
	 */
	protected void addContentView(Context context, T contentView)
	{
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/**
	 * Get Current Mode from pullDirection, if mode ==
	 * {@link #MODE_BOTH}, it will return the Mode is being used.
	 * 
	 * @return Either {@link #MODE_PULL_DOWN} or {@link #MODE_PULL_UP}
	 */
	protected final int getCurrentMode()
	{
		return pullDirection;
	}

	/**
	 * 
	 * @return 返回上下刷新的layout
	 */
	protected final LoadingLayout getFooterLayout()
	{
		return footerLayout;
	}

	protected final LoadingLayout getHeaderLayout()
	{
		return headerLayout;
	}

	/**
	 * HeadView的高度
	 * 
	 * @return
	 */
	protected final int getHeaderHeight()
	{
		return headerHeight;
	}

	/**
	 * The layouts are set back to their pull prompt first, and the slide to 0 follows 100 ms later
	 * on a new Handler.
	 */
	protected void resetState()
	{
		state = STATE_RESET;
		isBeingDragged = false;
		// loadingLayout设置为初始状态
		if (headerLayout != null)
		{
			headerLayout.onPull();
		}
		if (footerLayout != null)
		{
			footerLayout.onPull();
		}
		// 延迟回弹
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				smoothScrollTo(0);
			}
		}, 100);
	}

	/**
	 * 刷新滚动效果
	 * @param isSmoothScrollTo 是否应用 smoothScrollTo
	 */
	public void refreshInternal(boolean isSmoothScrollTo)
	{
		state = STATE_REFRESHING;
		if (headerLayout != null)
		{
			headerLayout.onRelease();
		}
		if (footerLayout != null)
		{
			footerLayout.onRelease();
		}
		lastUpdateTime = System.currentTimeMillis();

		//  需要手工调用smoothScrollTo,显示刷新的headview和footview
		if (isSmoothScrollTo)
		{
			// A negative scroll shows the header above and a positive one shows the footer below;
			// with headerHeight 120, a pull down scrolls to -120.
			smoothScrollTo(pullDirection != MODE_PULL_UP ? -headerHeight
					: headerHeight);
		}
	}

	// 更新headerlayout位置
	protected final void setHeaderScroll(int y)
	{
		scrollTo(0, y);
	}

	/**
	 * Sets the Listener to be called while pulling
	 * 
	 * @param pullListener
	 */
	public void setOnPullListener(OnPullListener pullListener)
	{
		this.pullListener = pullListener;
	}

	/**
	 * Smooth Scroll to position.
	 * 
	 * @param scrollValue
	 *            - Position to scroll to
	 */
	protected final void smoothScrollTo(int scrollValue)
	{
		// Any running animation is stopped first so only one runnable drives scrollY; nothing is
		// posted when already at the target.
		if (null != smoothScrollRunnable)
		{
			smoothScrollRunnable.stop();
		}
		if (this.getScrollY() != scrollValue)
		{
			smoothScrollRunnable = new SmoothScrollRunnable(scrollHandler,
					this.getScrollY(), scrollValue);
			scrollHandler.post(smoothScrollRunnable);
		}
	}

	private void initView(Context context, AttributeSet attrs)
	{
		setOrientation(LinearLayout.VERTICAL);

		touchSlop = ViewConfiguration.getTouchSlop();

		// With null attrs (the code-only constructors) no attribute is set, and the defaults
		// stand.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PullToRefresh);

		if (a.hasValue(R.styleable.PullToRefresh_mode))
		{
			mode = a.getInteger(R.styleable.PullToRefresh_mode, MODE_PULL_DOWN);
		}

		// Refreshable View
		// By passing the attrs, we can add ListView/GridView params via XML
		contentView = createRefreshableView(context, attrs);
		// The content goes in first and the header is inserted at index 0, giving the order
		// header, content, footer.
		addContentView(context, contentView);

		// Loading View Strings
		String pullLabel = context
				.getString(R.string.pull_to_refresh_pull_label);
		String refreshingLabel = context
				.getString(R.string.pull_to_refresh_refreshing_label);
		String releaseLabel = context
				.getString(R.string.pull_to_refresh_release_label);

		if ((mode == MODE_PULL_DOWN || mode == MODE_BOTH))
		{
			headerLayout = new ArrowLoadingLayout(context, MODE_PULL_DOWN,
					releaseLabel, pullLabel, refreshingLabel);

			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = -2;
			addView(headerLayout, 0, lp);		
			// The header is measured before layout because its height is needed now for the
			// padding and drag thresholds.
			measureView(headerLayout);
			headerHeight = headerLayout.getMeasuredHeight();
		}
		if ((mode == MODE_PULL_UP || mode == MODE_BOTH))
		{

			footerLayout = new ArrowLoadingLayout(context, MODE_PULL_UP,
					releaseLabel, pullLabel, refreshingLabel);
			addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			measureView(footerLayout);
			// In MODE_BOTH and MODE_PULL_UP headerHeight holds the footer's measured height, and
			// every threshold and refresh offset uses this one value.
			headerHeight = footerLayout.getMeasuredHeight();

		}

		/**
		 * If Styles.xml has set a theme for us, use it
		 */
		if (a.hasValue(R.styleable.PullToRefresh_headerTextColor))
		{
			int color = a.getColor(R.styleable.PullToRefresh_headerTextColor,
					Color.BLACK);
			if (null != headerLayout)
			{
				headerLayout.setHintResource(color);// 设置头部提示文字颜色
			}
			if (footerLayout != null)
			{
				footerLayout.setHintResource(color);// 设置尾部提示文字颜色
			}
		}
		a.recycle();

		// Negative padding equal to the loading-layout height places the header above, and the
		// footer below, the visible area; for example, a height of 120 gives a top padding of
		// -120.
		int margin = -headerHeight;
		switch (mode)
		{
			case MODE_PULL_UP:
			{
				setPadding(0, 0, 0, margin);
			}
				break;
			case MODE_BOTH:
			{
				setPadding(0, margin, 0, margin);
			}
				break;
			default:
			{
				setPadding(0, margin, 0, 0);
			}
				break;
		}

		// In MODE_BOTH pullDirection stays 0 until onInterceptTouchEvent sets it for each drag.
		if (mode != MODE_BOTH)
		{
			pullDirection = mode;
		}
	}

	/**
	 * The width spec comes from a parent size of 0, and the height is measured without limit
	 * unless the layout params give a fixed positive height.
	 */
	private void measureView(View child)
	{
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null)
		{
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0)
		{
			childHeightSpec = MeasureSpec
					.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		}
		else
		{
			childHeightSpec = MeasureSpec
					.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 根据手势滑动在onTouch事件中handle 刷新状态
	 */
	private boolean handlePull()
	{
		// Example, pull down: initialMotionY 100 and lastMotionY 400 give min(-300, 0) / 2 = -150.
		// With headerHeight 120 and state RESET, the state becomes RELEASE_TO_REFRESH; moving back
		// to -100 returns it to RESET.
		int oldScrollY = getScrollY();
		final int newScrollValue;

		if (MODE_PULL_UP == pullDirection)
		{
			// The clamp keeps a pull up at 0 or above and a pull down at 0 or below, so a drag the
			// wrong way leaves the view at 0.
			newScrollValue = Math.round(Math.max(initialMotionY - lastMotionY,
					0) / DAMPING_FACTOR);
		}
		else
		{
			newScrollValue = Math.round(Math.min(initialMotionY - lastMotionY,
					0) / DAMPING_FACTOR);
		}

		// 设置每次滚动后headerLayout的位置	
		setHeaderScroll(newScrollValue);

		if (newScrollValue != 0)
		{
			// 超过头部高度，进入松手刷新状态
			if (state == STATE_RESET
					&& headerHeight < Math.abs(newScrollValue))
			{
				state = STATE_RELEASE_TO_REFRESH;
				// pullDirection 0 matches no case, so no layout is told about the change.
				switch (pullDirection)
				{
					case MODE_PULL_DOWN:
						headerLayout.onReset();
						break;
					case MODE_PULL_UP:
						footerLayout.onReset();
						break;
				}
				return true;
			}
			else if (state == STATE_RELEASE_TO_REFRESH
					&& headerHeight >= Math.abs(newScrollValue))
			{
				// 释放后拉回时触发reset
				state = STATE_RESET;

				switch (pullDirection)
				{
					case MODE_PULL_DOWN:
						headerLayout.onComplete();
						break;
					case MODE_PULL_UP:
						footerLayout.onComplete();
						break;
				}
				return true;
			}
		}
		// When no state changed, the result says whether the scroll position moved.
		return oldScrollY != newScrollValue;
	}

	/**
	 * Ready in MODE_BOTH when either end is reachable; any other mode value is never ready.
	 */
	private boolean isReadyForPull()
	{
		switch (mode)
		{
			case MODE_BOTH:
				return isReadyForPullEnd() || isReadyForPullStart();
			case MODE_PULL_DOWN:
				return isReadyForPullStart();
			case MODE_PULL_UP:
				return isReadyForPullEnd();
		}
		return false;
	}

	/**
	 * 松手后进行滚动回弹效果 松手刷新
	 * 
	 */
	final class SmoothScrollRunnable implements Runnable
	{

		/**
		 * Each animation runs for 190 ms, and a frame is posted every 16 ms.
		 */
		static final int ANIMATION_DURATION = 190;

		static final int FRAME_DELAY = 16;

		private final Interpolator interpolator;
		private final int startY;
		private final int targetY;
		private final Handler handler;

		private boolean continueRunning = true;
		private long startTime = -1;
		private int currentY = -1;

		public SmoothScrollRunnable(Handler handler, int startY, int nextY)
		{
			this.handler = handler;
			this.startY = startY;
			this.targetY = nextY;
			//  上下滑动回弹的动画效果，这里使用了 AccelerateDecelerateInterpolator
			this.interpolator = new AccelerateDecelerateInterpolator();
		}

		/**
		 * The first run only records the start time; later runs place the view at the interpolated
		 * position. Example: from -120 to 0, at 95 ms normalizedTime is 500, the interpolation
		 * gives 0.5, deltaY is -60, and currentY is -60.
		 */
		public void run()
		{

			/**
			 * Only set startTime if this is the first time we're starting,
			 * else actually calculate the Y delta
			 */
			if (startTime == -1)
			{
				startTime = System.currentTimeMillis();
			}
			else
			{

				/**
				 * We do do all calculations in long to reduce software float
				 * calculations. We use 1000 as it gives us good accuracy and
				 * small rounding errors
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime))
						/ ANIMATION_DURATION;
				// The clamp keeps late frames at the end of the curve, so the last frame lands on
				// targetY.
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				final int deltaY = Math.round((startY - targetY)
						* interpolator.getInterpolation(normalizedTime / 1000f));
				this.currentY = startY - deltaY;
				setHeaderScroll(currentY);
			}

			// If we're not at the target Y, keep going...
			if (continueRunning && targetY != currentY)
			{
				// The runnable reposts itself until currentY reaches targetY or stop is called.
				handler.postDelayed(this, FRAME_DELAY);
			}
		}

		public void stop()
		{
			this.continueRunning = false;
			// Removing the pending post stops the frame already queued as well as later ones.
			this.handler.removeCallbacks(this);
		}
	}

	/**
	 * Simple Listener to listen for any callbacks to Refresh.
	 * 
	 */
	public static interface OnReleaseListener
	{
		/**
		 * onRelease will be called for both Pull Down and Pull Up from the
		 * same.
		 */
		public void onRelease();
	}

	public static interface OnPullListener
	{
		/**
		 * 拉动时触发
		 */
		public void onPull();

		/**
		 * 向下滑动时触发该事件
		 */
		public void onScrollDown();
	}
	/**
	 * 松手刷新回调接口 Interface definition for a callback to be invoked when the list or grid
	 * has been pulled down far enough to trigger a pull refresh.
	 */
	public static interface OnPullRefreshListener
	{
		public void onRefresh();
	}

	/**
	 * The flag goes to the content view; the container's own long-click setting is left unchanged.
	 */
	public void setLongClickable(boolean longClickable)
	{
		getContentView().setLongClickable(longClickable);
	}

}
