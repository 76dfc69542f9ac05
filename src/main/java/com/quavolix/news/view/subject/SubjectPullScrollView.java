/*
 * Lays out a vertical stack whose first child can be scrolled off the top, keeps the children
 * after it in place, and sizes the last child to fill the height left. It takes a vertical drag
 * from its children only when that drag should move the head: up while the head still shows, or
 * down once the shown list, read from the SubjectScrollHelper, is at its top. A drag down while
 * the head is fully shown stretches the banner instead of scrolling, and letting go far enough
 * starts a refresh. Every scroll goes through the clamping scrollTo, which reports each real
 * change to the ScrollListener.
 */
package com.quavolix.news.view.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.sdk.core.DensityUtil;

/**
 * A topic page's body: its first child, the head (banner and title), scrolls away up to topOffset
 * from the top, the children after it stay, and the last (the category pager) fills what is left.
 * A drag up scrolls the head off first; a drag down brings it back once the shown list is at its
 * top; pulled down on the head while it is all shown, it refreshes like the list does.
 */
public class SubjectPullScrollView extends LinearLayout {

    public interface ScrollListener {
        void onScroll(int position, int lastY);
    }

    private final SubjectScrollHelper scrollHelper = new SubjectScrollHelper();
    private final int touchSlop;
    /**
     * The pull needed to refresh, 60 dp, the same distance the list uses.
     */
    private final int refreshDistance;
    private ScrollListener scrollListener;
    private SubjectPullRefreshListView.OnRefreshListener refreshListener;
    private RelativeLayout updateBanner;
    private RelativeLayout loadingBanner;
    private ImageView bannerView;
    private int topOffset;
    /**
     * How far the head can scroll: its height less topOffset, worked out in onMeasure.
     */
    private int maxY;
    private float lastY;
    /**
     * Where the current pull-down began, or -1 when no pull is running.
     */
    private float pullStartY = -1;
    private boolean dragging;

    public SubjectPullScrollView(Context context) {
        this(context, null);
    }

    public SubjectPullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = DensityUtil.dip2px(context, 60);
    }

    public SubjectScrollHelper getScrollHelper() {
        return scrollHelper;
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnRefreshListener(SubjectPullRefreshListView.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    public void bindHeader(RelativeLayout updateBanner, RelativeLayout loadingBanner, ImageView bannerView) {
        this.updateBanner = updateBanner;
        this.loadingBanner = loadingBanner;
        this.bannerView = bannerView;
    }

    public void showRefreshResult(String result, boolean hasData) {
        SubjectPullRefreshListView.showResult(updateBanner, loadingBanner, result, hasData);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        int head = 0;
        int fixed = 0;
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children before the last are measured at their natural height.
            measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (i == 0) {
                head = childHeight;
            } else {
                fixed += childHeight;
            }
        }
        if (count > 0) {
            // If the height is 1800, topOffset is 150 and the middle children take 100, the last
            // child gets exactly 1550. With a head of 600, maxY is 450, and scrolled that far the
            // head's last 150 px plus the rest fill 1800 exactly.
            int rest = Math.max(0, height - topOffset - fixed);
            measureChildWithMargins(getChildAt(count - 1), widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(rest, MeasureSpec.EXACTLY), 0);
        }
        maxY = Math.max(0, head - topOffset);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        // The head may have shrunk, so a scroll past the new maxY is pulled back.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    /** The touch is on the head, above the pager. */
    private boolean onHead(MotionEvent event) {
        View last = getChildAt(getChildCount() - 1);
        // Adding the scroll converts the touch into content coordinates, so it can be compared
        // with the pager's top.
        return last == null || event.getY() + getScrollY() < last.getTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                pullStartY = -1;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the drag is taken, lastY stays at the down point, so dy is the whole
                // distance moved since then.
                float dy = event.getY() - lastY;
                if (Math.abs(dy) > touchSlop && ((dy < 0 && getScrollY() < maxY)
                        || (dy > 0 && getScrollY() > 0 && scrollHelper.isTop())
                        || (dy > 0 && getScrollY() == 0 && onHead(event)))) {
                    dragging = true;
                    // Resets lastY so the first move in onTouchEvent does not jump by the slop
                    // already moved.
                    lastY = event.getY();
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which scrolls the head further off.
                int dy = (int) (lastY - event.getY());
                if (getScrollY() == 0 && dy < 0) {
                    if (pullStartY < 0) {
                        pullStartY = event.getY();
                    }
                    // The stretch grows with the whole distance pulled since the pull began, not
                    // with each step.
                    SubjectPullRefreshListView.stretch(bannerView, event.getY() - pullStartY);
                } else {
                    pullStartY = -1;
                    scrollBy(0, dy);
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = pullStartY >= 0 ? event.getY() - pullStartY : 0;
                pullStartY = -1;
                dragging = false;
                SubjectPullRefreshListView.stretch(bannerView, 0);
                if (pulled >= refreshDistance) {
                    SubjectPullRefreshListView.startRefresh(loadingBanner, refreshListener);
                }
                break;
        }
        // Returns true to keep receiving the rest of the gesture.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // View.scrollBy goes through here too, so every scroll stays within 0..maxY and the x
        // value is ignored.
        int clamped = Math.max(0, Math.min(y, maxY));
        if (clamped != getScrollY()) {
            super.scrollTo(0, clamped);
            if (scrollListener != null) {
                // The listener hears only real changes, with maxY as its second argument.
                scrollListener.onScroll(clamped, maxY);
            }
        }
    }
}
