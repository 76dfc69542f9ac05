/*
 * Vertical LinearLayout that places a LoadingLayout header above the content, plus a footer below
 * it when the mode asks for one, and hides them with negative padding measured in init.
 * onInterceptTouchEvent watches for a vertical drag past the touch slop while the content is at
 * its start. onTouchEvent then scrolls the whole layout by the finger movement divided by
 * offsetRatio, and moves state between STATE_RESET and STATE_RELEASE_TO_REFRESH as the pull
 * crosses the header height. Letting go past the threshold with a listener set enters
 * STATE_REFRESHING, scrolls to the loading height and calls onRefresh. stopRefreshing or
 * cancelRefresh later resets state and animates the scroll back to 0 through SmoothScrollRunnable
 * on the main handler.
 */
package com.quavolix.android.react.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.ArrowLoadingLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.EmptyImageLoadingLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.LoadingLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.ShowImageLoadingLayout;

public class PullToRefreshLayout extends LinearLayout {
    public static final String TAG = "PullToRefreshBase";
    /**
     * Refreshable View is not refreshing.
     */
    protected final static int STATE_RESET = 0x0;
    /**
     * Refreshable View has been pulled far enough so that when released it will
     * start to refresh.
     */
    protected final static int STATE_RELEASE_TO_REFRESH = 0x1;
    /**
     * Refreshable View is currently refreshing.
     */
    protected final static int STATE_REFRESHING = 0x2;
    /**
     * Refreshing was started from code via completeRefresh.
     */
    protected final static int STATE_DONE = 0x3;

    public static final int MODE_PULL_FROM_START = 0x1;
    public static final int MODE_PULL_FROM_END = 0x2;
    public static final int MODE_BOTH = 0x3;

    public void setHeaderTextSize(int textSize) {
        if (headerLayout != null) {
            headerLayout.setTextSize(textSize);
        }
    }

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * The mode must be set before init runs, because init decides from it which loading layouts to
     * create and how to pad.
     */
    public PullToRefreshLayout(Context context, int mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public void setHeaderVisible(boolean value) {
        headerLayout.setContentVisible(value);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public boolean isAutoRefreshEnabled() {
        return false;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Changes only these two fields; the layouts and padding built in init stay as they were.
     */
    public void setMode(int mode) {
        this.mode = mode;
        pullDirection = mode;
    }

    /**
     * Caches the child at index 1, which is the content when only the header comes before it. It
     * gets height 0 with weight 1 so it fills the space left in the vertical layout.
     */
    public final View getContentView() {
        if (contentView == null) {
            contentView = getChildAt(1);
            contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        }
        return contentView;
    }

    public final boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    public final void setPullToRefreshEnabled(boolean pullToRefreshEnabled) {
        this.pullToRefreshEnabled = pullToRefreshEnabled;
    }

    public final void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * The three label setters forward to different LoadingLayout methods: the pull label to
     * setText, the refreshing label to setHintText, and the release label to setLastUpdatedLabel.
     */
    public void setPullLabel(String label) {
        if (headerLayout != null) {
            headerLayout.setText(label);
        }
        if (footerLayout != null) {
            footerLayout.setText(label);
        }
    }

    public void setRefreshingLabel(String label) {
        if (headerLayout != null) {
            headerLayout.setHintText(label);
        }
        if (footerLayout != null) {
            footerLayout.setHintText(label);
        }
    }

    public void setReleaseLabel(String label) {
        if (headerLayout != null) {
            headerLayout.setLastUpdatedLabel(label);
        }
        if (footerLayout != null) {
            footerLayout.setLastUpdatedLabel(label);
        }
    }

    public final void refreshFromStart() {
        setPullDirection(MODE_PULL_FROM_START);
        // Starts a refresh from code only when none is showing; otherwise it ends the current one.
        completeRefresh(true);
    }

    public boolean isPullingFromEnd() {
        return getPullDirection() == MODE_PULL_FROM_END;
    }

    public final boolean isPullingFromStart() {
        // Any direction other than MODE_PULL_FROM_END counts, including 0, which pullDirection
        // keeps in MODE_BOTH until the first drag picks a side.
        return pullDirection != MODE_PULL_FROM_END;
    }

    protected int state = STATE_RESET;
    protected int mode = MODE_PULL_FROM_START;
    /**
     * 上下拉的比例, 默认为2
     */
    private float offsetRatio = 2.0f;
    /**
     * Filled lazily by getContentView.
     */
    View contentView;
    /**
     * Time the current refresh started, read by stopRefreshing to keep the refresh visible for a
     * minimum time. onInterceptTouchEvent sets it to 0 to force an immediate reset.
     */
    long lastUpdateTime;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    /**
     * Measured height of the hidden layout, used both for the negative padding and as one pull
     * threshold. When both header and footer exist, the footer's height is the one kept.
     */
    private int headerHeight;
    /**
     * Created on the constructing thread; smoothScrollTo posts the scroll frames to it.
     */
    private final Handler mainHandler = new Handler();
    private boolean layoutEnabled = true;
    private boolean pullToRefreshEnabled = true;

    /**
     * MODE_PULL_FROM_START or MODE_PULL_FROM_END for the current drag. init copies it from mode
     * unless mode is MODE_BOTH.
     */
    private int pullDirection;
    /**
     * Finger movement since the previous move event, in pixels, consumed by updateHeaderPosition.
     */
    private float deltaY;

    private void init(Context context, AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.getTouchSlop();
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (attr.hasValue((R.styleable.PullToRefresh_mode))) {
            mode = attr.getInteger(R.styleable.PullToRefresh_mode, MODE_PULL_FROM_START);
        }
        //获取刷新动画类型
        // 0: ArrowLoadingLayout
        // 2: 空白图片动画
        // 其他: ShowImageLoadingLayout
        if (attr.hasValue(R.styleable.PullToRefresh_loadingLayout)) {
            loadingLayoutStyle = attr.getInteger(R.styleable.PullToRefresh_loadingLayout, 0);
        }
        // Hook for subclasses. A returned view is added before the loading layouts, which are then
        // inserted ahead of it at index 0.
        View headerView = createHeaderView(context);
        if (headerView != null) {
            addViewInternal(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
        }

        final String pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        final String refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        final String releaseLabel = context.getString(R.string.pull_to_refresh_release_label);

        if (mode == MODE_PULL_FROM_START || mode == MODE_BOTH) {
            if (loadingLayoutStyle == 0) {
                headerLayout = new ArrowLoadingLayout(context, MODE_PULL_FROM_START, releaseLabel, pullLabel, refreshingLabel);
            } else if (loadingLayoutStyle == 2) {
                headerLayout = new EmptyImageLoadingLayout(context);
            } else {
                headerLayout = new ShowImageLoadingLayout(context);
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 0;
            // Inserted at index 0 so the header sits above every child added later, because the
            // addView overrides append at the end.
            addViewInternal(headerLayout, 0, lp);
            // Measured now, before any layout pass, so its height is known for the negative
            // padding set below.
            measureView(headerLayout);
            headerHeight = headerLayout.getMeasuredHeight();
        }
        if (mode == MODE_PULL_FROM_END || mode == MODE_BOTH) {
            // The footer is always an arrow layout, whatever loadingLayoutStyle says.
            footerLayout = new ArrowLoadingLayout(context, MODE_PULL_FROM_END, releaseLabel, pullLabel, refreshingLabel);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addViewInternal(footerLayout, lp);
            measureView(footerLayout);
            headerHeight = footerLayout.getMeasuredHeight();
        }

        //尝试设置Header的字体颜色
        if (attr.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
            int textColor = attr.getColor(R.styleable.PullToRefresh_headerTextColor, Color.BLACK);
            if (headerLayout != null) {
                headerLayout.setHintResource(textColor);
            }
            if (footerLayout != null) {
                footerLayout.setHintResource(textColor);
            }
        }

        attr.recycle();
        // Hide the loading layouts with negative padding according to the mode
        switch (mode) {
            case MODE_PULL_FROM_END:
                setPadding(0, 0, 0, -headerHeight);
                break;
            case MODE_BOTH:
                setPadding(0, -headerHeight, 0, -headerHeight);
                break;
            case MODE_PULL_FROM_START:
            default:
                // pullToRefreshLayout设置了padding.负数将内容向上正数则相反
                setPadding(0, -headerHeight, 0, 0);
                break;
        }
        // In MODE_BOTH the direction is chosen per drag in onInterceptTouchEvent.
        if (mode != MODE_BOTH) {
            pullDirection = mode;
        }

    }

    @Override
    public void addView(View child, int index) {
        // Every public addView overload ignores the given index and appends, so inflated or
        // caller-added children cannot displace the header that init placed at index 0.
        super.addView(child, getChildCount());
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, getChildCount(), params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, getChildCount(), params);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, getChildCount(), new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public void addView(View child) {
        super.addView(child, getChildCount());
    }

    /**
     * These internal variants reach LinearLayout directly and keep the given index, for use by
     * init.
     */
    private void addViewInternal(View child, int index) {
        super.addView(child, index);
    }

    private void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    private void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    private void addViewInternal(View child, int width, int height) {
        super.addView(child, width, height);
    }

    private void addViewInternal(View child) {
        super.addView(child);
    }

    public void refreshHeaderView() {
        headerLayout.refreshView();
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Width is measured against a zero-size unspecified parent spec. Height is exact when the
        // params give a positive height and unspecified otherwise, so a WRAP_CONTENT child reports
        // its natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 移动Header的位置,会根据移动的距离deltaY进行换算,如果比例关系不对,请重写
     */
    protected void updateHeaderPosition() {
        // Applies deltaY divided by offsetRatio, truncated toward zero, to the current scroll.
        // Pulling from the start makes scrollY negative and clamps it to [-viewHeight, 0]; pulling
        // from the end makes it positive and clamps it to [0, viewHeight]. Example: scrollY -40, a
        // 30 px move down and ratio 2 give -55.
        int newScrollY = getScrollY();
        switch (pullDirection) {
            case MODE_PULL_FROM_START:
                newScrollY -= Float.valueOf(deltaY / offsetRatio).intValue();
                if (newScrollY < -headerLayout.getViewHeight()) {
                    newScrollY = -headerLayout.getViewHeight();
                } else if (newScrollY > 0) {
                    newScrollY = 0;
                }
                break;
            case MODE_PULL_FROM_END:
                newScrollY += Float.valueOf(deltaY / offsetRatio).intValue();
                if (newScrollY > headerLayout.getViewHeight()) {
                    newScrollY = headerLayout.getViewHeight();
                } else if (newScrollY < 0) {
                    newScrollY = 0;
                }
                break;
            default:
                break;
        }
        scrollHeaderTo(newScrollY);
        // At rest there is no state to change.
        if (newScrollY == 0) {
            return;
        }
        // Pulling past headerHeight or the loading height arms the release. For example,
        // headerHeight 150 and scrollY -160 move the state to STATE_RELEASE_TO_REFRESH. Here the
        // layouts' onReset and onComplete serve as the release and pull prompts, as the inline
        // notes say.
        if (state == STATE_RESET && (headerHeight < Math.abs(newScrollY) || Math.abs(newScrollY) > headerLayout.getLoadingHeight())) {
            state = STATE_RELEASE_TO_REFRESH;
            switch (pullDirection) {
                case MODE_PULL_FROM_START:
                    headerLayout.onReset(); //释放刷新
                    break;
                case MODE_PULL_FROM_END:
                    if (footerLayout != null) {
                        footerLayout.onReset();
                    }
                    break;
                default:
                    break;
            }
        } else if (state == STATE_RELEASE_TO_REFRESH && headerLayout.getLoadingHeight() >= Math.abs(newScrollY)) {
            state = STATE_RESET;
            switch (pullDirection) {
                case MODE_PULL_FROM_START:
                    headerLayout.onComplete(); //下拉刷新
                    break;
                case MODE_PULL_FROM_END:
                    if (footerLayout != null) {
                        footerLayout.onComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void remeasureHeader() {
        measureView(headerLayout);
        headerHeight = headerLayout.getMeasuredHeight();
        // Hide the loading layouts with negative padding according to the mode
        switch (mode) {
            case MODE_PULL_FROM_END:
                setPadding(0, 0, 0, -headerHeight);
                break;
            case MODE_BOTH:
                setPadding(0, -headerHeight, 0, -headerHeight);
                break;
            case MODE_PULL_FROM_START:
            default:
                // Same measuring and padding as in init, for the header only; in the start-only
                // mode the padding hides 5 px more than the measured height.
                setPadding(0, -headerHeight - 5, 0, 0);
                break;
        }
    }

    public float getOffsetRatio() {
        return offsetRatio;
    }

    public void setOffsetRatio(float offsetRatio) {
        this.offsetRatio = offsetRatio;
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        getContentView().setLongClickable(longClickable);
    }

    /**
     * Animates the scroll from fromY to toY over ANIMATION_DURATION ms by reposting itself every
     * FRAME_DELAY ms on the given handler. Each instance runs once, and stop ends it.
     */
    final class SmoothScrollRunnable implements Runnable {
        static final int ANIMATION_DURATION = 120;
        static final int FRAME_DELAY = 16;

        private final Interpolator interpolator;
        private final int fromY;
        private final int toY;
        private final Handler handler;

        private boolean isRunning = true;
        private long startTime = -1;
        private int currentY = -1;

        /**
         * @param fromY start scroll position
         * @param toY   target scroll position
         */
        public SmoothScrollRunnable(Handler handler, int fromY, int toY) {
            this.handler = handler;
            this.fromY = fromY;
            this.toY = toY;
            interpolator = new AccelerateDecelerateInterpolator();
        }

        @Override
        public void run() {

         /*
          * Only set startTime if this is the first time we're starting,
          * else actually calculate the Y delta
          */
            if (startTime == -1) {
                // The first frame only records the start time; movement begins on the next post.
                startTime = System.currentTimeMillis();
            } else {

            /*
             * We do all calculations in long to reduce software float
             * calculations. We use 1000 as it gives us good accuracy and
             * small rounding errors
             */
                long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / ANIMATION_DURATION;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                // Example: fromY -150, toY 0 and 60 ms elapsed give normalizedTime 500. The
                // accelerate-decelerate curve is 0.5 there, so deltaY is -75 and currentY is -75.
                // At 120 ms or later the factor is 1 and currentY equals toY.
                final int deltaY = Math.round((fromY - toY) * interpolator.getInterpolation(normalizedTime / 1000f));
                currentY = fromY - deltaY;
                scrollHeaderTo(currentY);
            }

            // If we're not at the target Y, keep going...
            if (isRunning && toY != currentY) {
                handler.postDelayed(this, FRAME_DELAY);
            } else {
                // Reaching the target ends the loop and lets the header refresh its look through
                // updateState.
                headerLayout.updateState();
            }
        }

        public void stop() {
            isRunning = false;
            handler.removeCallbacks(this);
        }
    }

    private SmoothScrollRunnable scrollRunnable;

    protected final void smoothScrollTo(int scrollTo) {
        // Cancels any running scroll first so two runnables never drive the scroll at once. If the
        // view is already at scrollTo, nothing is posted, so no updateState call follows.
        if (scrollRunnable != null) {
            scrollRunnable.stop();
        }
        if (getScrollY() != scrollTo) {
            scrollRunnable = new SmoothScrollRunnable(mainHandler, getScrollY(), scrollTo);
            mainHandler.post(scrollRunnable);
        }
    }

    protected boolean isReadyForPullEnd() {
        // Returns false, so in this class a pull from the end never begins.
        return false;
    }

    protected boolean isReadyForPullStart() {
        // A list is ready when its first item is at the top, and another ViewGroup when its own
        // scroll is 0. Any other view falls through to the canScrollVertically checks.
        if (getContentView() instanceof AbsListView) {
            return isFirstItemVisible(((AbsListView) getContentView()));
        } else if (getContentView() instanceof ViewGroup) {
            return 0 == contentView.getScrollY();
        } else if (android.os.Build.VERSION.SDK_INT < /* Build.VERSION_CODES.ICE_CREAM_SANDWICH */14) {
            if (getContentView() instanceof AbsListView) {
                return isFirstItemVisible(((AbsListView) getContentView()));
            } else {
                return ViewCompat.canScrollVertically(getContentView(), 1) || getContentView().getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(getContentView(), 1);
        }
    }

    protected final void scrollHeaderTo(int y) {
        // The header is told the offset before the whole layout moves; a negative y reveals the
        // top padding area where the header sits.
        headerLayout.setScrollOffset(y);
        scrollTo(0, y);
    }

    private boolean isFirstItemVisible(AbsListView listView) {
        if (listView.getCount() == 0) {
        /*
         * If the list is empty, allow pulling to refresh anyway.
		 */
            return true;
        } else if (listView.getFirstVisiblePosition() == 0) {
            final View firstVisibleChild = listView.getChildAt(0);
            if (firstVisibleChild != null) {
                // Ready only when the first row's top is not above the content view's top, that is
                // when the first row has not scrolled up.
                return firstVisibleChild.getTop() >= contentView.getTop();
            }
        }
        return false;
    }

    public void startRefreshing(boolean smoothScroll, int offsetPx) {
        state = STATE_REFRESHING;
        if (headerLayout != null) {
            headerLayout.onRefreshing();
            headerLayout.updateState();
        }
        if (footerLayout != null) {
            footerLayout.onRefreshing();
            footerLayout.updateState();
        }
        // Start time for the minimum display in stopRefreshing.
        lastUpdateTime = System.currentTimeMillis();
        if (smoothScroll) {
            // Scrolls so the loading layout shows: -offsetPx reveals the header and +offsetPx the
            // footer.
            smoothScrollTo(pullDirection == MODE_PULL_FROM_START ? -offsetPx : offsetPx);
        }
    }

    public final void completeRefresh(boolean smoothScrollTo) {
        // Acts as a toggle. With nothing showing, it shows the refresh at the header's loading
        // height and marks it STATE_DONE, which still counts as refreshing; the next call ends it.
        if (!isRefreshingOrDone()) {
            startRefreshing(smoothScrollTo, headerLayout.getLoadingHeight());
            state = STATE_DONE;
        } else {
            stopRefreshing();
        }
    }

    /**
     * Shows the refresh from code, scrolling to the header's height; nothing while it shows.
     */
    public void startRefresh(boolean smoothScroll) {
        if (!isRefreshingOrDone()) {
            startRefreshing(smoothScroll, headerLayout.getLoadingHeight());
        }
    }

    public final void stopRefreshing() {
        long timeDiff = (System.currentTimeMillis() - lastUpdateTime);
        // 刷新状态至少保持一段时间后再收起
        if (headerLayout instanceof ArrowLoadingLayout && timeDiff < 1000) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state != STATE_RESET) {
                        resetHeader();
                    }
                }
            }, 1000 - timeDiff);
        } else if (timeDiff < 500) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state != STATE_RESET) {
                        resetHeader();
                    }
                }
            }, 500);
        } else {
            if (state != STATE_RESET) {
                resetHeader();
            }
        }
    }

    public final void cancelRefresh() {
        if (state != STATE_RESET) {
            resetHeader();
        }
    }

    protected void resetHeader() {
        // Clears state and dragging, tells the layouts the pull is over through onPull, stops any
        // scroll, and then waits 100 ms before scrolling back to 0.
        state = STATE_RESET;
        isDragging = false;
        if (headerLayout != null) {
            headerLayout.onPull();
        }
        if (footerLayout != null) {
            footerLayout.onPull();
        }
        if (scrollRunnable != null) {
            scrollRunnable.stop();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
            }
        }, 100);
    }

    protected final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    public final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    protected final int getHeaderHeight() {
        return headerHeight;
    }

    protected final int getMode() {
        return mode;
    }

    public final boolean isRefreshingOrDone() {
        return state == STATE_REFRESHING || state == STATE_DONE;
    }

    private boolean isReadyForPull() {
        // MODE_BOTH is ready when either end is; an unknown mode never is.
        switch (this.mode) {
            case MODE_PULL_FROM_START:
                return isReadyForPullStart();
            case MODE_PULL_FROM_END:
                return isReadyForPullEnd();
            case MODE_BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    /**
     * Y of the last handled event; drag deltas are measured from it.
     */
    private float lastMotionY;
    /**
     * X at ACTION_DOWN, used only to tell vertical from horizontal movement.
     */
    private float initialX;
    private int touchSlop;
    /**
     * Set by onInterceptTouchEvent once a drag is recognised; after that, onTouchEvent moves the
     * header.
     */
    private boolean isDragging = false;
    private boolean touchEnabled = true;

    public final boolean isTouchEnabled() {
        return touchEnabled;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            if (!layoutEnabled) return false;
            if (!touchEnabled) return false;
            // Returns true to consume touch event, false otherwise
            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
                // A down on a screen edge is not consumed.
                return false;
            }

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE: {
                    // If we're dragging, eat the event
                    if (isDragging) {
                        final float y = event.getY();
                        switch (pullDirection) {
                            case MODE_PULL_FROM_START:
                                // Both directions use the same raw delta; updateHeaderPosition
                                // applies the sign for each direction.
                                deltaY = y - lastMotionY;
                                break;
                            case MODE_PULL_FROM_END:
                                deltaY = y - lastMotionY;
                                break;
                            default:
                                break;
                        }
                        updateHeaderPosition();
                        lastMotionY = y;
                        return true;
                    }
                    break;
                }

                case MotionEvent.ACTION_DOWN: {
                    if (isReadyForPull()) {
                        lastMotionY = event.getY();
                        // Consuming the down when ready keeps this view as the target for the
                        // moves that follow.
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    if (isDragging) {
                        isDragging = false;
                        // Only an armed pull with a listener set starts a refresh. Otherwise,
                        // including an armed pull with no listener, the header scrolls back to 0.
                        if (state == STATE_RELEASE_TO_REFRESH
                                && onRefreshListener != null) {
                            startRefreshing(true,
                                    headerLayout.getLoadingHeight());
                            onRefreshListener.onRefresh();
                        } else {
                            smoothScrollTo(0);
                        }
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {

                    // Rebasing on pointer changes stops the next delta from jumping by the
                    // distance between the fingers.
                    lastMotionY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {

                    lastMotionY = event.getY();
                    break;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	public boolean isDragging() {
		return isDragging;
	}
	
	public void setDragging(boolean b) {
		isDragging = b;
	}

    public void setLayoutEnabled(boolean layoutEnabled) {
        this.layoutEnabled = layoutEnabled;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (!touchEnabled)
                return false;
            if (!layoutEnabled)
                return false;
            final int action = event.getAction() & MotionEvent.ACTION_MASK;

            // A multi-finger up or cancel is taken by this view.
            if (event.getPointerCount() > 1
                    && (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)) {

                return true;
            }

            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {

                isDragging = false;
                return false;
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    if (isReadyForPull()) {
                        lastMotionY = event.getY();
                        initialX = event.getX();
                        // A new gesture starts out not dragging, and the header gets onTouchDown.
                        isDragging = false;
                        headerLayout.onTouchDown();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (isReadyForPull()) {

                        final float y = event.getY();
                        float dy = y - lastMotionY;
                        final float yDiff = Math.abs(dy);
                        final float xDiff = Math.abs(event.getX() - initialX);

                        // Needs more than the touch slop vertically, and more vertical than
                        // horizontal movement. Downward motion (dy positive) starts a pull from
                        // the start, and upward or zero motion a pull from the end, each only if
                        // that end is ready.
                        if (yDiff > touchSlop && yDiff > xDiff) {
                            if ((mode == MODE_PULL_FROM_START || mode == MODE_BOTH) && dy >= 0.0001f
                                    && isReadyForPullStart()) {
                                lastMotionY = y;
                                isDragging = true;
                                if (mode == MODE_BOTH) {
                                    pullDirection = MODE_PULL_FROM_START;
                                }
                            } else if ((mode == MODE_PULL_FROM_END || mode == MODE_BOTH)
                                    && dy <= 0.0001f
                                    && isReadyForPullEnd()) {
                                lastMotionY = y;
                                isDragging = true;
								if (mode == MODE_BOTH) {
									pullDirection = MODE_PULL_FROM_END;
								}
							}
						}
					}
					break;
            }

				// With no drag under way, a lastUpdateTime of 0 makes stopRefreshing see a long
				// elapsed time and reset at once. So an intercepted touch that is not a drag
				// collapses any refresh that is showing.
				if (!isDragging) {
					lastUpdateTime = 0;
					stopRefreshing();
				}
				// True hands the rest of the gesture to onTouchEvent.
				return isDragging;
			} catch (Exception e) {
                e.printStackTrace();
			}
        return false;
    }

    public interface OnPullCompleteListener {
        public void onPullComplete();
    }

    /**
     * From the loadingLayout attribute: 0 selects the arrow layout, 2 the empty image layout, and
     * any other value the show-image layout.
     */
    private int loadingLayoutStyle = 0;

	public final int getPullDirection() {
		return pullDirection;
	}

    protected View createHeaderView(Context context) {
        // Returns null, so init adds no extra view unless a subclass supplies one.
        return null;
    }

	public void setPullDirection(int direction) {
		this.pullDirection = direction;
	};

	private OnRefreshListener onRefreshListener;
}
