package com.oblatia.pregnancy.ybbhome.widget.pullListview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The home's list: PullToMiddleRefreshListView's pull on a RecyclerView. At the top the pull drives
 * the header animator; once the list is scrolled past the middle position (the news title), the
 * pull works there instead and drives the middle refresh header.
 */
public class PullToMiddleRefreshRecyclerView extends RecyclerView {

    private boolean pulling;
    private float startY = -1;
    private float lastY = -1;
    private int dragSlop;
    private int middlePosition;

    private RefreshHeader headerAnimator;
    private RefreshHeader header;
    private PullToMiddleRefreshListView.RefreshTriggerListener triggerListener;

    public PullToMiddleRefreshRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PullToMiddleRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToMiddleRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setLayoutManager(new LinearLayoutManager(context));
        dragSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 4;
    }

    /** The header that the pull at the top of the list drives. */
    public void setHeaderAnimator(RefreshHeader headerAnimator) {
        this.headerAnimator = headerAnimator;
        this.header = headerAnimator;
    }

    /** The header that the pull at the middle position drives. */
    public void setRefreshHeader(RefreshHeader refreshHeader) {
        this.header = refreshHeader;
    }

    /** The adapter position where a pull may start (0: the top). */
    public void setMiddlePosition(int middlePosition) {
        this.middlePosition = middlePosition;
    }

    /** Lets a middle header that no pull holds go back when the list scrolls. */
    public void updateMiddleHeader() {
        if (header != null && header != headerAnimator && !pulling && !header.isRefreshing()) {
            header.restoreHeader();
        }
    }

    /** Back to the top's header. */
    public void resetHeader() {
        if (header != null && header != headerAnimator) {
            header.reset();
        }
        header = headerAnimator;
    }

    public void setOnRefreshListener(PullToMiddleRefreshListView.RefreshTriggerListener listener) {
        this.triggerListener = listener;
    }

    public boolean isRefreshing() {
        return header != null && header.isRefreshing();
    }

    /** Shows the refresh running, as a pull released past its point would. */
    public void showRefreshing() {
        if (header != null && !header.isRefreshing()) {
            header.startRefreshing();
        }
    }

    /** Ends the refresh with the given tips (an empty text: none). */
    public void onRefreshComplete(String tips) {
        if (header != null) {
            header.showCompleteTips(tips);
        }
    }

    public int getFirstVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() : NO_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (header == null || !isAtMiddle() || header.isRefreshing()) {
            pulling = false;
            lastY = startY = event.getY();
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                lastY = startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                startY = lastY = -1;
                if (pulling) {
                    pulling = false;
                    if (header.isReadyToRefresh()) {
                        header.startRefreshing();
                        if (triggerListener != null) {
                            triggerListener.onRefresh();
                        }
                    } else {
                        header.restoreHeader();
                    }
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                startY = lastY = -1;
                if (pulling) {
                    pulling = false;
                    header.restoreHeader();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = event.getY();
                if (startY == -1) {
                    startY = curY;
                }
                if (lastY == -1) {
                    lastY = curY;
                }
                boolean draggingDown = Math.abs(curY - startY) > dragSlop && curY - lastY > 0;
                if (draggingDown || header.canStartPull()) {
                    pulling = true;
                    header.onPullMove(curY, startY);
                }
                lastY = curY;
                if (pulling) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onTouchEvent(event);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** The middle position's item is the first shown and fully down. */
    private boolean isAtMiddle() {
        if (getFirstVisiblePosition() == middlePosition && getChildCount() > 0) {
            View first = getChildAt(0);
            return first != null && first.getTop() >= getPaddingTop();
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (headerAnimator != null) {
            headerAnimator.cancelAnimations();
        }
        if (header != null && header != headerAnimator) {
            header.cancelAnimations();
        }
    }
}
