/*
 * Hosts a list row's content view with a menu view placed to its right, and slides both left
 * together to reveal the menu. A caller feeds touches through handleTouchEvent: move events
 * relayout both children by the drag distance, and the up event uses width and fling checks to
 * decide whether to animate open or closed. open and close start one of two scrollers, and
 * computeScroll, kept running by postInvalidate, applies each scroller step through layoutViews.
 * The state field selects which scroller computeScroll reads, so it is set before each animation
 * starts.
 */
package com.quavolix.pullrefresh.swipemenulistview;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.quavolix.pullrefresh.PtrRecyclerView;

public class SwipeMenuLayout extends FrameLayout {

    /**
     * Fallback id given to the content view only when its own id is below 1.
     */
    private static final int contentViewId = 1;

    /**
     * Fixed id that init always gives the menu view.
     */
    private static final int menuViewId = 2;

    private static final int stateClosed = 0;

    private static final int stateOpen = 1;

    /**
     * Becomes stateOpen as soon as an open animation or immediate open begins, so isOpen is true
     * while the row is still sliding.
     */
    private int state = stateClosed;

    private View contentView;

    private SwipeMenuView menuView;

    /**
     * Minimum leftward travel in px, 15dp, between fling start and end for a fling to count as
     * opening.
     */
    private int flingThreshold = dpToPx(15);

    /**
     * Negative because a leftward fling has negative velocity; e.g. -800 px/s passes at density 1,
     * since -800 < -500.
     */
    private int minFlingVelocity = -dpToPx(500);

    /**
     * Set by the gesture listener when the current gesture is a qualifying left fling, and cleared
     * on each down.
     */
    private boolean flingOpened;

    private ScrollerCompat closeScroller;

    private ScrollerCompat openScroller;

    /**
     * Slide distance in px when the close animation started; computeScroll subtracts the
     * scroller's progress from it.
     */
    private int closeOffset;

    private int downX;

    private GestureDetectorCompat gestureDetector;

    private GestureDetector.OnGestureListener gestureListener;

    private Interpolator closeInterpolator;

    private Interpolator openInterpolator;

    private int swipeSpacing = 3;

    private int swipeMargin = 5;

    private OnClickListener clickListener;

    private OnLongClickListener longClickListener;

    private int position;

    public int getPosition() {
        return position;
    }

    /**
     * Also copies the row position to the menu view.
     */
    public void setPosition(int position) {
        this.position = position;
        menuView.setPosition(position);
    }

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        this(contentView, menuView, null, null);
    }

    /**
     * Uses the content view's context. A null interpolator leaves that scroller with its default.
     * Links the menu view back to this layout before init adds both children.
     */
    public SwipeMenuLayout(View contentView, SwipeMenuView menuView,
                           Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        this.contentView = contentView;
        this.menuView = menuView;
        this.menuView.setSwipeLayout(this);
        init();
    }

    /**
     * Private, and unlike the public constructors it skips init, leaving both child views and the
     * scrollers null.
     */
    private SwipeMenuLayout(Context context) {
        super(context);
    }

    private SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after contentView and menuView are set, because it configures and adds them. The dp
     * fields are converted to px here.
     */
    private void init() {
        swipeSpacing = dpToPx(swipeSpacing);
        swipeMargin = dpToPx(swipeMargin);
        // Row layout params, so the row can be placed inside an AbsListView.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true keeps the detector tracking the gesture so it can later report
                // onFling.
                flingOpened = false;
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                // Positive when the finger moved left; e.g. a start x of 300 and an end x of 250
                // gives 50px, which must exceed flingThreshold.
                if (e1.getX() - e2.getX() > flingThreshold) {
                    if (velocityX < minFlingVelocity) {
                        flingOpened = true;
                    }
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);

        if (closeInterpolator != null) {
            closeScroller = ScrollerCompat.create(getContext(), closeInterpolator);
        } else {
            closeScroller = ScrollerCompat.create(getContext());
        }
        if (openInterpolator != null) {
            openScroller = ScrollerCompat.create(getContext(), openInterpolator);
        } else {
            openScroller = ScrollerCompat.create(getContext());
        }

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(contentParams);
        // A positive id the content view already has is kept.
        if (contentView.getId() < 1) {
            contentView.setId(contentViewId);
        }

        menuView.setId(menuViewId);
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuView.setLayoutParams(menuParams);
        addView(contentView);
        addView(menuView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Returns false only when an up event ends with the menu closing; all other actions return
     * true.
     */
    public boolean handleTouchEvent(MotionEvent e) {
        // The detector sees each event first; on ACTION_UP it reports onFling before the switch
        // below reads flingOpened.
        gestureDetector.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getX();
                flingOpened = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Drag distance, positive to the left. When the row is already open the menu width
                // is added, so the drag continues from the open position; e.g. with a menu of 200
                // and a 50px drag right, dis is 150.
                int dis = (int) (downX - e.getX());
                if (state == stateOpen) {
                    dis += menuView.getWidth();
                }
                layoutViews(dis);
                break;

            case MotionEvent.ACTION_UP:
                try {
                    // A menu with no items always closes, and so does any exception thrown while
                    // checking the menu.
                    if (menuView.getMenu().getMenuItems().size() > 0) {
                        if (!flingOpened) {
                            // Without a fling, opens only past half the menu width; e.g. a width
                            // of 200 needs more than 100px of leftward drag. The raw drag is used
                            // here even when already open, so releasing an open row after a short
                            // drag closes it.
                            if ((downX - e.getX()) > (menuView.getWidth() / 2)) {
                                open();
                            } else {
                                close();
                                return false;
                            }
                        } else {
                            open();
                        }
                    } else {
                        close();
                        return false;
                    }
                } catch (Exception e2) {
                    close();
                    return false;
                }
                break;
            default:

        }
        return true;
    }


    public void setContentPressed(boolean pressed) {
        contentView.setPressed(pressed);
    }

    public boolean isOpen() {
        return state == stateOpen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 父布局为 PtrRecyclerView 时不消费触摸事件
        ViewParent parent = getParent();
        PtrRecyclerView recyclerView = null;
        if (parent instanceof PtrRecyclerView) {
            recyclerView = (PtrRecyclerView) parent;
        }
        // Any PtrRecyclerView parent gets false back, so this layout does none of its own
        // FrameLayout touch handling there.
        if (recyclerView != null) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clamps dis to 0 through the menu width, then shifts the content left by dis and places the
     * menu right after it. E.g. content 400, menu 120 and dis 200 clamp to 120, putting the
     * content at -120..280 and the menu at 280..400.
     */
    private void layoutViews(int dis) {
        if (dis > menuView.getWidth()) {
            dis = menuView.getWidth();
        }
        if (dis < 0) {
            dis = 0;
        }

        contentView.layout(
                -dis,
                contentView.getTop(),
                contentView.getWidth() - dis,
                getMeasuredHeight());
        menuView.layout(
                contentView.getWidth() - dis,
                menuView.getTop(),
                contentView.getWidth() + menuView.getWidth() - dis,
                menuView.getBottom());
    }

    @Override
    public void computeScroll() {
        // Advances whichever scroller matches state. postInvalidate requests another frame, so
        // this runs again until that scroller finishes.
        if (state == stateOpen) {
            if (openScroller.computeScrollOffset()) {
                layoutViews(openScroller.getCurrX());
                postInvalidate();
            }
        } else {
            if (closeScroller.computeScrollOffset()) {
                // closeScroller runs from 0 to closeOffset, so the slide goes from closeOffset
                // down to 0.
                layoutViews(closeOffset - closeScroller.getCurrX());
                postInvalidate();
            }
        }
    }

    public void closeWithDuration(int duration) {
        state = stateClosed;
        // The content's left is 0 or negative after layoutViews, so negating it gives the current
        // slide distance.
        closeOffset = -contentView.getLeft();
        closeScroller.startScroll(0, 0, closeOffset, 0, duration);
        postInvalidate();
    }

    public void close() {
        closeWithDuration(350);
    }

    public void open() {
        openWithDuration(350);
    }

    public void openWithDuration(int duration) {
        state = stateOpen;
        // Starts at the current slide and scrolls a full menu width further, and layoutViews
        // clamps the result. E.g. from 40 with a width of 120 the target is 160, but the row stops
        // visibly at 120.
        openScroller.startScroll(-contentView.getLeft(), 0, menuView.getWidth(), 0, duration);
        postInvalidate();
    }

    /**
     * Aborts only a running close animation. If the row is open, it snaps shut without animation
     * and is marked closed.
     */
    public void stopAnimation() {
        if (closeScroller.computeScrollOffset()) {
            closeScroller.abortAnimation();
        }
        if (state == stateOpen) {
            state = stateClosed;
            layoutViews(0);
        }
    }

    /**
     * Jumps fully open without animation. It has no effect when the row is already open.
     */
    public void openImmediately() {
        if (state == stateClosed) {
            state = stateOpen;
            layoutViews(menuView.getWidth());
        }
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    /**
     * Truncates toward zero; e.g. 15dp at density 1.5 gives 22. Field initializers can call this
     * because they run after the FrameLayout constructor has set the context.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures the menu at its natural width and exactly this row's height, so the buttons
        // fill the row vertically.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean b, int left, int top, int right, int bottom) {
        // Always places the closed arrangement, whatever the state: content at x 0 and the menu
        // just past the right edge.
        contentView.layout(0, 0, getMeasuredWidth(), contentView.getMeasuredHeight());
        menuView.layout(getMeasuredWidth(), 0, getMeasuredWidth() + menuView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    public void setMenuHeight(int height) {
        LayoutParams params = (LayoutParams) menuView.getLayoutParams();
        // Reapplies params only when the height changes, which avoids a needless layout request.
        if (params.height != height) {
            params.height = height;
            menuView.setLayoutParams(menuView.getLayoutParams());
        }
    }

    public void setOnSwipeClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnSwipeLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * A listener must have been set through setOnSwipeClickListener; it receives this layout as
     * the view.
     */
    public void notifyClick() {
        clickListener.onClick(this);
    }

    public void notifyLongClick() {
        longClickListener.onLongClick(this);
    }
}
