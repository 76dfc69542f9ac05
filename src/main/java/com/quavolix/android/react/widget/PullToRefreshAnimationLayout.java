/*
 * A vertical LinearLayout that adds a loading header (and, in end or both modes, a footer) around
 * its content and hides them with negative padding equal to their measured height.
 * onInterceptTouchEvent claims a vertical drag once the content sits at its edge. onTouchEvent
 * then scrolls the whole layout by the finger distance divided by the resistance, and moveHeader
 * moves state between RESET and PULL_TO_REFRESH by distance. Releasing past the threshold calls
 * beginRefresh, which scrolls the header fully into view and notifies the listener.
 * completeRefresh later calls resetRefreshState, keeping the header visible for a minimum time
 * before SmoothScrollRunnable animates the scroll back to zero on the handler.
 */
package com.quavolix.android.react.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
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
import com.oblatia.framework.ui.widgets.pulltorefreshview.LoadingLayout;
import com.oblatia.sdk.core.LogUtil;

/**
 * @Description: 动画Pull To Refresh
 */
public class PullToRefreshAnimationLayout extends LinearLayout {
    public static final String TAG = "PullToRefreshAnimationBase";

    // ===========================================================
    // Constants
    // ===========================================================

    protected static final int STATE_RESET = 0x0;
    protected static final int STATE_PULL_TO_REFRESH = 0x1;
    protected static final int STATE_RELEASE_TO_REFRESH = 0x2;
    /**
     * isRefreshing treats both RELEASE_TO_REFRESH and REFRESHING as refreshing. beginRefresh sets
     * the former, and setRefreshing overwrites it with the latter.
     */
    protected static final int STATE_REFRESHING = 0x3;

    /**
     * MODE_BOTH equals START | END (1 | 2 = 3), but every check below compares modes for equality,
     * not by bits.
     */
    public static final int MODE_PULL_FROM_START = 0x1;
    /**
     * Indicates that this list view will be in a mode that allows Pull-To-Refresh
     * from the end of the list
     */
    public static final int MODE_PULL_FROM_END = 0x2;
    /**
     * Indicates that this list view will be in a mode that allows Pull-To-Refresh
     * from both the start and the end
     */
    public static final int MODE_BOTH = 0x3;


    // ===========================================================
    // Fields
    // ===========================================================

    private BallLoadingLayout headerLayout;
    /**
     * Only created in end or both modes and null otherwise, which is why each use checks it first.
     */
    private LoadingLayout footerLayout;
    /**
     * Created on the constructing thread, so the scroll animation frames run on that thread's
     * looper.
     */
    private final Handler handler = new Handler();
    /**
     * Minimum vertical travel in pixels before a move counts as a pull.
     */
    private int touchSlop;
    /**
     * Finger travel is divided by this value: with 2, a 100 px drag moves the header 50 px.
     */
    private float pullResistance = 2f;
    /**
     * Becomes true once onInterceptTouchEvent claims a drag; onTouchEvent moves the header only
     * while it is set, and releasing clears it.
     */
    private boolean pulling = false;
    private boolean touchEnabled = true;
    protected int state = STATE_RESET;
    /**
     * Measured height of the header, used for padding, the refresh scroll distance and the
     * progress ratio; in both mode the footer's height overwrites it.
     */
    private int headerHeight;
    /**
     * Re-anchored on every handled move, so pullDelta is the step since the previous event rather
     * than the total drag.
     */
    private float initialTouchY;
    /**
     * Last measured X-position of the active pointer
     */
    private float initialTouchX;

    protected int mode = MODE_PULL_FROM_START;

    private SmoothScrollRunnable smoothScrollRunnable;
    private RefreshActionListener refreshActionListener;
    /**
     * Which edge the current pull uses. It equals mode except in both mode, where init leaves it 0
     * and onInterceptTouchEvent sets it to start or end for each gesture.
     */
    private int pullDirection;

    /**
     * Resolved lazily by getContentView.
     */
    View contentView;
    private boolean headerFixed = true;
    private boolean refreshEnabled = true;

    /**
     * Finger movement in pixels since the last handled move; moveHeader turns it into a scroll
     * change.
     */
    private float pullDelta;
    /**
     * Wall-clock time when beginRefresh last ran, used by completeRefresh to keep the header shown
     * for a minimum time. Zero makes the elapsed time huge, so the reset happens at once.
     */
    long lastRefreshTime;

    // ===========================================================
    // Constructors
    // ===========================================================

    public PullToRefreshAnimationLayout(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshAnimationLayout(Context context, int mode) {
        super(context);
        // Stored before init so the right header and footer are built; with no attributes the
        // styled mode value is absent and cannot override it.
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Hook for subclasses; a returned view is appended in init, and the pull header is then
     * inserted at index 0, ahead of it.
     */
    protected View createHeaderView(Context context) {
        return null;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public interface RefreshActionListener {
        /**
         * Calls when refresh v started
         */
        void onRefreshStarted();
    }

    public interface RefreshListener {
        /**
         * Calls when refresh v occurred
         */
        void onRefresh();
    }

    /**
     * Animates getScrollY from startY to targetY over 120 ms, posting itself about every 16 ms and
     * easing with an accelerate-decelerate curve.
     */
    final class SmoothScrollRunnable implements Runnable {
        static final int DURATION_MS = 120;
        static final int FRAME_DELAY_MS = 16;
        private final Interpolator interpolator;
        private final int startY;
        private final int targetY;
        private final Handler handler;
        private boolean continueScrolling = true;
        /**
         * -1 marks the first frame, which only records the start time and scrolls nothing.
         */
        private long startTime = -1;
        private int currentY = -1;

        public SmoothScrollRunnable(Handler handler, int startY, int targetY) {
            this.handler = handler;
            this.startY = startY;
            this.targetY = targetY;
            interpolator = new AccelerateDecelerateInterpolator();
        }

        @Override
        public void run() {

            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            } else {

                // Elapsed time scaled to per-mille of the duration. Example: 60 ms gives 500, and
                // the interpolator returns 0.5. With startY -200 and targetY 0, deltaY is
                // round(-200 * 0.5) = -100, so currentY is -100.
                long normalizedTime = (1000L * (System.currentTimeMillis() - startTime)) / DURATION_MS;
                // Clamped to 1000, so the last frame gives an interpolation of exactly 1 and
                // currentY lands on targetY, which ends the loop.
                normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);

                final int deltaY = Math.round((startY - targetY)
                        * interpolator.getInterpolation(normalizedTime / 1000f));

                currentY = startY - deltaY;
                setHeaderScroll(currentY, deltaY);
                LogUtil.log(TAG, "SmoothScrollRunnable currentY：" + currentY + "==》deltaY:" + deltaY);
            }
            // Keep running until we've reached the targetY position

            if (continueScrolling && targetY != currentY) {
                handler.postDelayed(this, FRAME_DELAY_MS);
            } else {
                // Reached when the target is hit or stop cleared the flag during a run; a stop
                // between frames removes the pending post, so this call never happens.
                headerLayout.onStop();
            }
        }

        public void stop() {
            continueScrolling = false;
            handler.removeCallbacks(this);
        }

    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * Smooth Scroll to position.
     *
     * @param scrollValue - Position to scroll to
     */
    protected final void smoothScrollTo(int scrollValue) {
        // Cancels a running animation first so two runnables never scroll at the same time.
        if (null != smoothScrollRunnable) {
            smoothScrollRunnable.stop();
        }
        // Already at the target: nothing is posted, so header onStop is not called for this
        // request.
        if (getScrollY() != scrollValue) {
            smoothScrollRunnable = new SmoothScrollRunnable(handler, getScrollY(), scrollValue);
            handler.post(smoothScrollRunnable);
        }

    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        final ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();

        // Reads the PullToRefresh styled attributes; a mode set in XML overrides the default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_mode)) {
            mode = a.getInteger(R.styleable.PullToRefresh_mode, MODE_PULL_FROM_START);
        }

        View headerView = createHeaderView(context);
        if (null != headerView) {
            // Weight 0 keeps this view at its natural height while the content view takes the
            // remaining space.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0F);
            addViewInternal(headerView, lp);
        }

        String pullLabel = context.getString(R.string.pull_to_refresh_anim_pull_label);
        String refreshingLabel = context.getString(R.string.pull_to_refresh_anim_refreshing_label);
        String releaseLabel = context.getString(R.string.pull_to_refresh_anim_release_label);

        if (mode == MODE_PULL_FROM_START || mode == MODE_BOTH) {

            headerLayout = new BallLoadingLayout(context, releaseLabel, pullLabel, refreshingLabel);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 0;
            // Index 0 puts the header above everything. addViewInternal goes straight to
            // LinearLayout because the overridden addView methods ignore the index and append.
            addViewInternal(headerLayout, 0, params);

            // Measured by hand because no layout pass has run yet, and the height is needed now
            // for the hiding padding.
            measureView(headerLayout);
            headerHeight = headerLayout.getMeasuredHeight();
            // beginRefresh disables refresh touches while a header exists; this listener turns
            // them back on when the header resets.
            headerLayout.setOnResetListener(new BallLoadingLayout.OnResetListener() {
                @Override
                public void onReset() {
                    setRefreshEnabled(true);
                }
            });
        }

        if (mode == MODE_PULL_FROM_END || mode == MODE_BOTH) {
            footerLayout = new BallLoadingLayout(context, releaseLabel, pullLabel, refreshingLabel);
            addViewInternal(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            measureView(footerLayout);
            // Replaces headerHeight, so in both mode the top and bottom padding and the refresh
            // scroll distance all use the footer's height.
            headerHeight = footerLayout.getMeasuredHeight();

        }

        if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
            int color = a.getColor(R.styleable.PullToRefresh_headerTextColor, Color.BLACK);
            if (null != headerLayout) {
                headerLayout.setHintResource(color);
            }

            if (null != footerLayout) {
                footerLayout.setHintResource(color);
            }

        }

        // Must come after the last attribute read; the TypedArray cannot be read once recycled.
        a.recycle();

        // Negative padding pushes the header above the top edge (or the footer below the bottom).
        // Example: a 120 px header in start mode gets top padding -120 and is revealed by
        // scrolling to -120.
        switch (mode) {
            case MODE_PULL_FROM_END:
                setPadding(0, 0, 0, -headerHeight);
                break;
            case MODE_BOTH:
                setPadding(0, -headerHeight, 0, -headerHeight);
                break;
            case MODE_PULL_FROM_START:
            default:
                setPadding(0, -headerHeight, 0, 0);
                break;
        }

        // In both mode the direction is chosen per gesture in onInterceptTouchEvent.
        if (mode != MODE_BOTH) {
            pullDirection = mode;
        }

    }

    /**
     * Actually add the child to the intenals container
     *
     * @param child - View to add
     * @param index - Index to add child at
     */
    private void addViewInternal(View child, int index) {
        // These private overloads reach LinearLayout directly, so an index passed here is
        // honoured, unlike the public addView methods.
        super.addView(child, index);
    }

    /**
     * Actually add the child to the intenals container
     *
     * @param child  - View to add
     * @param index  - Index to add child at
     * @param params - LayoutParams to use
     */
    private void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    /**
     * Actually add the child to the intenals container
     *
     * @param child  - View to add
     * @param params - LayoutParams to use
     */
    private void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }


    /**
     * Actually add the child to the intenals container
     *
     * @param child - View to add
     * @param width - width of the view to add.
     * @param height - height of the view to add.
     */
    private void addViewInternal(View child, int width, int height) {
        super.addView(child, width, height);
    }


    /**
     * Actually add the child to the intenals container
     *
     * @param child - View to add
     */
    private void addViewInternal(View child) {
        super.addView(child);
    }

    /**
     * All public addView overloads discard the index and append, so children added by callers or
     * inflation always come after the header at index 0.
     */
    @Override
    public void addView(View child, int index) {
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
     * Measures a child that has not been laid out yet. A parent spec of 0 is UNSPECIFIED with size
     * 0, so the child reports its natural width, and its natural height unless its layout params
     * give a positive height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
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
     * Asks the content whether it sits at the edge the current mode allows pulling from; an
     * unknown mode never starts a pull.
     */
    private boolean shouldStartPull() {
        boolean startPull = false;
        switch (mode) {
            case MODE_PULL_FROM_END:
                if(isReadyForPullEnd()){
                    startPull = true;
                }
                break;
            case MODE_BOTH:
                if (isReadyForPullEnd() || isReadyForPullStart()){
                    startPull = true;
                }
                break;
            case MODE_PULL_FROM_START:

                if (isReadyForPullStart()) {
                    startPull = true;
                }
                break;

            default:
                break;
        }

        return startPull;
    }

    /**
     * Sets the mode.
     *
     * @param mode - mode.
     */
    public void setMode(int mode) {
        // Also sets pullDirection, so setting both mode here gives a direction moveHeader ignores
        // until a gesture picks one. Header, footer and padding are not rebuilt.
        this.mode = mode;
        pullDirection = mode;
    }

    /**
     * Returns the contentView the user has set.
     *
     * @return - The View set by the user.
     */
    public final View getContentView() {
        // Takes the second child, after the header at index 0, and gives it height 0 with weight 1
        // so it fills the remaining space. There must be at least two children, or getChildAt
        // returns null and this call throws NullPointerException.
        if (contentView == null) {
            contentView = getChildAt(1);
            contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return contentView;
    }

    /**
     * @return - whether refresh is enabled
     */
    public final boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * @return - headerFixed
     */
    public final boolean isHeaderFixed() {
        return headerFixed;
    }

    /**
     * @return - if it is refreshing.
     */
    public final boolean isRefreshing() {
        return state == STATE_RELEASE_TO_REFRESH || state == STATE_REFRESHING;
    }

    /**
     * Returns false here, so pulls from the end only start in a subclass that overrides this.
     */
    protected boolean isReadyForPullEnd() {
        return false;
    }

    /**
     * A list is ready when it is at its top, and any other ViewGroup when its own scrollY is 0;
     * other views fall through to the scroll checks below.
     */
    protected boolean isReadyForPullStart() {
        if(getContentView() instanceof AbsListView){
            return isAbsListAtTop((AbsListView) getContentView());
        }else if(getContentView() instanceof ViewGroup){
            return contentView.getScrollY() == 0;
        }

        // For plain views, the result is whether the view can still scroll further down (direction
        // 1); on old API levels a positive scrollY also counts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (getContentView() instanceof AbsListView) {

                return isAbsListAtTop(  (AbsListView) getContentView());
            }
            return ViewCompat.canScrollVertically(getContentView(), 1)
                    || getContentView().getScrollY() > 0;
        } else {
            return ViewCompat.canScrollVertically(getContentView(), 1);
        }
    }

    /**
     * An empty list counts as at the top. Otherwise the first adapter position must be visible and
     * its view's top must not be above the list's top value.
     */
    private boolean isAbsListAtTop(AbsListView contentView) {
        final int count = contentView.getCount();
        if (count == 0) {
            return true;
        }else {
            if (contentView.getFirstVisiblePosition() == 0) {
                final View firstVisibleChild = contentView.getChildAt(0);
                if (null != firstVisibleChild) {

                    return firstVisibleChild.getTop() >= contentView.getTop();
                }
            }

            return false;
        }

    }

    public final void setHeaderFixed(boolean headerFixed) {
        this.headerFixed = headerFixed;
    }

    /**
     * Resets with the minimum display time applied; see completeRefresh.
     */
    public final void resetState() {
        completeRefresh(false);
    }

    /**
     * With directly set, resets at once unless already in RESET. Otherwise it measures the time
     * since beginRefresh. A BallLoadingLayout header shown for under 1000 ms waits out the
     * remainder: a refresh that started 300 ms ago resets after 700 ms. With no header, under 500
     * ms waits a full 500 ms, and anything older resets at once.
     */
    public final void completeRefresh(boolean directly) {

        if(directly){
            if (state != STATE_RESET) {
                resetRefreshState();
            }
        }else {
            long lastCompleteRefreshTime = System.currentTimeMillis() - lastRefreshTime;


            if (headerLayout instanceof BallLoadingLayout && lastCompleteRefreshTime < 1000) {

                //若小于这个时间差则延时调用,即确保loadView最少会显示大于等于此最小显示时间
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Checked again when the delay ends because a direct reset may already
                        // have run.
                        if (state != STATE_RESET) {
                            resetRefreshState();
                        }
                    }

                }, 1000 - lastCompleteRefreshTime);
            } else if (lastCompleteRefreshTime < 500) {

            	new Handler().postDelayed(new Runnable() {
            	    @Override
            	    public void run() {
            	
            	        if (state != STATE_RESET) {
            	            resetRefreshState();
            	        }
            	    }
            	
            	}, 500);
            } else if(state != STATE_RESET) {
                resetRefreshState();
            }
        }

    }




    /**
     * A listener is needed for a release to start a refresh; without one, onTouchEvent just
     * scrolls back to 0.
     */
    public final void setRefreshActionListener(RefreshActionListener refreshActionListener) {
        this.refreshActionListener = refreshActionListener;
    }


    /**
     * While false, both touch handlers return false at once; beginRefresh clears it and the
     * header's reset listener sets it again.
     */
    public final void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public boolean isPulling() {
        return pulling;
    }

    public void setPulling(boolean pulling) {
        this.pulling = pulling;
    }

    public void setTouchEnabled(boolean enable) {
        touchEnabled = enable;
    }

    /**
     * Set Pull Label
     *
     * @param pullLabel  拉动的描述label
     */
    @Deprecated
    public void setPullLabel(String pullLabel) {

         // The header gets setPullLabel, while the footer only gets setText.
         if (null != headerLayout) {
             headerLayout.setPullLabel(pullLabel);
         }

         if (null != footerLayout) {
             footerLayout.setText(pullLabel);
         }


    }

    /**
     * Set Refreshing Label 刷新中的描述
     *
     * @param refreshingLabel
     */
    @Deprecated
    public void setRefreshingLabel(String refreshingLabel) {

        if (null != headerLayout) {
            headerLayout.setText(refreshingLabel);
        }

        if (null != footerLayout) {
            footerLayout.setText(refreshingLabel);
        }

    }

    /**
     * Set Release Label 释放刷新的描述
     *
     * @param releaseLabel
     */
    @Deprecated
    public void setReleaseLabel(String releaseLabel) {

        if (null != headerLayout) {
            headerLayout.setHintText(releaseLabel);
        }

        if (null != footerLayout) {
            footerLayout.setHintText(releaseLabel);
        }

    }


    /**
     * Forces the start direction, so the header is revealed even in both mode, then refreshes with
     * a scroll.
     */
    public final void startRefreshing() {
        setPullDirection(MODE_PULL_FROM_START);
        setRefreshing(true);
    }

    public boolean isPullFromEnd() {
       return  getPullDirection() == MODE_PULL_FROM_END;
    }

    /**
     * Does nothing if already refreshing. beginRefresh sets RELEASE_TO_REFRESH, which is then
     * overwritten with REFRESHING before the listener is told.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {

            beginRefresh(doScroll, headerHeight);
            state = STATE_REFRESHING;
            if (null != refreshActionListener) {
                refreshActionListener.onRefreshStarted();
            }
        }
    }


    /**
     * Handles the gesture once this layout owns it, either after onInterceptTouchEvent returned
     * true or when no child consumed the down event. Any exception is printed and the event is
     * reported as not handled.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        try {
            if (!touchEnabled) return false;



            if (!isRefreshEnabled()) {
                return false;
            }

            // A down event on a screen edge (non-zero edge flags) is ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
                return false;
            }

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // Claiming the down event only when the content is at its edge makes the
                    // following move events arrive here.
                    if (shouldStartPull()) {
                        initialTouchY = event.getY();
                        return true;
                    } else {
                        break;
                    }
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {

                    // A release after a pull past the threshold, with a listener set, starts the
                    // refresh at full header height; any other release animates back to 0.
                    // Returning true consumes the up event either way.
                    if (pulling) {

                        pulling = false;

                        if (state == STATE_PULL_TO_REFRESH && refreshActionListener != null) {


                            beginRefresh(true, headerHeight);

                            refreshActionListener.onRefreshStarted();
                        } else {
                            smoothScrollTo(0);
                        }

                        return true;
                    }
                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {

                    // getY reads pointer index 0, so re-anchoring when a pointer joins or leaves
                    // keeps the next move step from jumping.
                    initialTouchY = event.getY();

                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {

                    initialTouchY = event.getY();

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (pulling) {


                        // Both directions compute the same delta; moveHeader applies the sign for
                        // the edge.
                        float currentTouchY = event.getY();;

                        // Calculate the deltaY and deltaX of the movement
                        switch (pullDirection) {
                            case MODE_PULL_FROM_START:
                                pullDelta = currentTouchY - initialTouchY;
                                break;
                            case MODE_PULL_FROM_END:
                                pullDelta = currentTouchY - initialTouchY;
                                break;
                        }

                        // Update the Scroll
                        moveHeader();
                        initialTouchY = currentTouchY;

                        return true;
                    }
                    break;
                }

            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Decides whether to take a gesture away from the content. An up or cancel with more than one
     * pointer is claimed, and a single-pointer one ends any pull and passes through.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (!isRefreshEnabled()) {
                return false;
            }

            if (!touchEnabled) return false;

            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (event.getPointerCount() > 1 && (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)) {
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {

                pulling = false;

                return false;
            }

            switch (action) {
                case MotionEvent.ACTION_MOVE: {

                    // A pull can start only while the content is at an allowed edge.
                    if (shouldStartPull()) {

                        final float y = event.getY();
                        final float diff = y - initialTouchY;

                        final float absDiff = Math.abs(diff);
                        final float absDiffX = Math.abs(event.getX() - initialTouchX);
                        // The move must be longer vertically than touchSlop and than its
                        // horizontal part. Example: with touchSlop 24, 30 px down and 10 px
                        // sideways qualifies, while 30 down and 40 sideways does not. Then a
                        // downward move starts a start pull and an upward move an end pull, each
                        // when its edge is ready.
                        if (absDiff > touchSlop && absDiff > absDiffX) {

                            // Check if we're at the Top and we've been
                            // Pushed...
                            if ((mode == MODE_PULL_FROM_START || MODE_BOTH == mode) && diff >= 0.0001f
                                    && isReadyForPullStart()) {
                                // Set the Pull viewState
                                initialTouchY = y;
                                this.pulling = true;
                                // In both mode the direction of this gesture is fixed here by
                                // which check passed.
                                if (mode == MODE_BOTH) {
                                    pullDirection = MODE_PULL_FROM_START;
                                }
                            } else if ((mode == MODE_PULL_FROM_END || MODE_BOTH == mode) && diff <= 0.0001f
                                    && isReadyForPullEnd()) {
                                // Set the Pull viewState
                                initialTouchY = y;
                                this.pulling = true;
                                if (mode == MODE_BOTH) {
                                    pullDirection = MODE_PULL_FROM_END;
                                }
                            }

                        }
                    }

                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    if (shouldStartPull()) {
                        initialTouchY = event.getY();
                        initialTouchX = event.getX();

                        pulling = false;

                        // The down event only primes the header; pulling stays false until a
                        // qualifying move.
                        headerLayout.onRefreshing();
                    }
                }
            }

            // When no pull is active, the zeroed time makes resetState reset at once instead of
            // waiting for the minimum display time. During a header refresh this is not reached,
            // because beginRefresh turned refresh off.
            if(!pulling) {
                lastRefreshTime = 0;
                resetState();
            }

            // True steals the remaining events from the child so onTouchEvent receives them.
            return this.pulling;
        }catch (Exception e){
            e.printStackTrace();
        }


        return false;
    }


    public final int getPullDirection() {
        return pullDirection;
    }

    public void setPullDirection(int pullDirection) {
        this.pullDirection = pullDirection;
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

    /**
     * Returns to RESET, clears pulling, lets both layouts run onPull and stops any scroll
     * animation. After the header's animation duration plus its hide delay (500 ms with no
     * header), it scrolls back to 0, so the header's finishing animation shows before it is
     * hidden.
     */
    protected void resetRefreshState() {
        state = STATE_RESET;
        this.pulling = false;

        if (null != headerLayout) {
            headerLayout.onPull();
        }
        if (null != footerLayout) {
            footerLayout.onPull();
        }
        if (null != smoothScrollRunnable) {
            smoothScrollRunnable.stop();
        }

        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(0);
                        if (headerLayout instanceof BallLoadingLayout) {
                            headerLayout.onPull();
                        }
                    }
            }, null != headerLayout ? headerLayout.getAnimationDuration() + headerLayout.getHideDelay() : 500);

    }

    /**
     * The text that the header shows when a refresh is over.
     */
    public void setCompleteText(String text) {
        if (null != headerLayout) {
            headerLayout.setCompleteLabel(text);
        }
    }

    /**
     * Shows the refresh from code, as a pull of the header's height would.
     */
    public void startRefresh() {
        // Unlike setRefreshing, it neither checks isRefreshing nor notifies the listener, and it
        // keeps the current pull direction.
        beginRefresh(true, headerHeight);
    }

    public void setPullLabelText(String text) {
        if (null != headerLayout) {
            headerLayout.setPullText(text);
        }
    }

    /**
     * Enters RELEASE_TO_REFRESH and records the start time for completeRefresh. If a header exists
     * it blocks refresh touches until the header resets. With doScroll, a start pull scrolls to
     * -pullDistance (a 150 px header gives -150) and any other direction scrolls to +pullDistance.
     */
    public void beginRefresh(boolean doScroll, int pullDistance) {
        this.state = STATE_RELEASE_TO_REFRESH;

        if (headerLayout != null) {
            setRefreshEnabled(false);
            headerLayout.onRelease();
            headerLayout.onStop();
        }
        if (footerLayout != null) {
            footerLayout.onRelease();
            footerLayout.onStop();
        }

        lastRefreshTime = System.currentTimeMillis();

        if (doScroll) {
            int distance = pullDirection == MODE_PULL_FROM_START ? -pullDistance : pullDistance;
            smoothScrollTo(distance);
        }
    }

    /**
     * Scrolls the layout and updates the header. Up to headerHeight it sets progress pY /
     * headerHeight: 75 of 150 gives 0.5. Beyond that it scales by the overshoot ratio and moves
     * the header up by half the overshoot: pY 210 with height 150 gives scale 0.4 and translationY
     * -30. Exceptions are printed and swallowed.
     */
    protected final void setHeaderScroll(int scrollY, int deltaY) {
        try {
            headerLayout.setPullOffset(scrollY);
            scrollTo(0, scrollY);
            int pY = Math.abs(scrollY);
            if (pY <= headerHeight) {//如果还未达到头部高度
                headerLayout.setTranslationY(0);
                headerLayout.setPullProgress(pY / (headerHeight * 1f), false);
            } else {//到达头部高度了
                headerLayout.setPullScale((pY - headerHeight) / (1f * headerHeight));
                headerLayout.setTranslationY(-(pY - headerHeight) / 2);
            }
            LogUtil.log(TAG, "setHeaderScroll y:"+scrollY+"==>height:" + headerHeight + "==>delta:" + deltaY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the header scroll from the current pull delta.
     */
    protected void moveHeader() {

        // Start pulls subtract the resisted delta, truncated toward zero by intValue. Example:
        // scrollY -40, pullDelta 30 and resistance 2 give 15, so the new value is -55. The result
        // is clamped to between minus the header view height and 0. End pulls add the delta and
        // clamp to between 0 and the view height. Any other direction leaves the scroll unchanged.
        int newScrollValue = getScrollY();

        switch (pullDirection) {
            case MODE_PULL_FROM_END:
                newScrollValue = Float.valueOf(pullDelta / pullResistance).intValue() + newScrollValue;

                if (newScrollValue > headerLayout.getViewHeight()) {//判断结尾
                    newScrollValue = headerLayout.getViewHeight();
                } else if (newScrollValue < 0){//判断开始
                    newScrollValue = 0;
                }
                break;
            case MODE_PULL_FROM_START:
                newScrollValue = newScrollValue - Float.valueOf(pullDelta / pullResistance).intValue();
                if (newScrollValue < -headerLayout.getViewHeight()) {//判断结尾
                    newScrollValue = -headerLayout.getViewHeight();
                }
                else if (newScrollValue > 0) {//判断开始
                    newScrollValue = 0;
                }
                break;
        }
        int deltaY = newScrollValue - getScrollY();

        setHeaderScroll(newScrollValue, deltaY);

        //防止重置
        if (newScrollValue != 0) {
            // Passing either headerHeight or the header's pull height moves RESET to
            // PULL_TO_REFRESH and resets the layout of the active edge; that state is what makes a
            // release start a refresh.
            if (state == STATE_RESET && (headerHeight < Math.abs(newScrollValue) || Math.abs(newScrollValue) > headerLayout.getPullHeight())) {
                state = STATE_PULL_TO_REFRESH;

                switch (pullDirection) {
                    case MODE_PULL_FROM_END:
                        if (null != footerLayout) {
                            footerLayout.onReset();
                        }
                        break;
                    case MODE_PULL_FROM_START:
                        headerLayout.onReset();
                        break;
                }
            } else if (state == STATE_PULL_TO_REFRESH && headerLayout.getPullHeight() >= Math.abs(newScrollValue)){
                // Dragging back within the pull height returns to RESET, so a release there only
                // scrolls back.
                state = STATE_RESET;

                switch (pullDirection) {
                    case MODE_PULL_FROM_END:
                        if (null != footerLayout) {
                            footerLayout.onComplete();
                        }
                        break;
                    case MODE_PULL_FROM_START:
                        headerLayout.onComplete();
                        break;
                }
            }
        }


    }

    public float getPullResistance() {
        return pullResistance;
    }

    /**
     * Larger values make the header follow the finger more slowly; moveHeader divides every step
     * by this value.
     */
    public void setPullResistance(float pullResistance) {
        this.pullResistance = pullResistance;
    }

    /**
     * Re-measures the header after its content changes and reapplies the hiding padding. In start
     * mode it hides 5 px more than init does.
     */
    public void updateHeaderPadding() {
        measureView(headerLayout);
        headerHeight = headerLayout.getMeasuredHeight();

        switch (mode) {
            case MODE_PULL_FROM_END:
                setPadding(0, 0, 0, -headerHeight);
                break;
            case MODE_BOTH:
                setPadding(0, -headerHeight, 0, -headerHeight);
                break;
            case MODE_PULL_FROM_START:
            default:
                setPadding(0, -headerHeight - 5, 0, 0);
                break;
        }

    }

    /**
     * Forwards long-clickability to the content view instead of applying it to this layout.
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        getContentView().setLongClickable(longClickable);
    }
}
