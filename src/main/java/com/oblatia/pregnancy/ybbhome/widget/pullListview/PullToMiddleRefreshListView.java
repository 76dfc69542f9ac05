/*
 * A ListView that turns downward drags into a pull on a RefreshHeader, but only while the list is
 * scrolled fully to the top and no refresh is running. A down event records the start point. Move
 * events that pass a small slop, or that arrive while the header is already open, mark the gesture
 * as pulling and pass curY/startY to the optional PullRefreshListener and to the header. Once
 * pulling, events are rewritten as cancels so the list does not scroll. On release the header
 * either starts refreshing and fires RefreshTriggerListener, or restores its height. setHeader
 * must come before any touch reaches the list at its top.
 */
package com.oblatia.pregnancy.ybbhome.widget.pullListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.oblatia.pregnancy.ybbhome.widget.PullHeaderAnimator;

/**
 * 由顶部下拉可以到达中间位置的下拉刷新ListView
 * - 自定义header布局
 *
 */
public class PullToMiddleRefreshListView extends ListView {

    /**
     * Set during a move once a pull begins and kept for the rest of the gesture; it is cleared on
     * the next down event or on a cancel.
     */
    private boolean pulling;
    /**
     * A value of -1 means no start point is recorded, as after an up or cancel.
     */
    private float startY = -1;
    private float lastY = -1;
    private int dragSlop;

    private boolean pullEnabled = true;     //能否下拉

    private RefreshTriggerListener triggerListener;

    private RefreshHeader header;
    private PullRefreshListener pullListener;

    public PullToMiddleRefreshListView(Context context) {
        super(context);
        init();
    }

    public PullToMiddleRefreshListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public PullToMiddleRefreshListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    private void init() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // A quarter of the system touch slop, so pulling starts sooner than scrolling; a slop of
        // 24px gives 6px.
        dragSlop = vc.getScaledTouchSlop() / 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullEnabled) {
            return super.onTouchEvent(event);
        }
        if (isAtTop() && !isRefreshing()) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    pulling = false;
                    lastY = event.getY();
                    startY = lastY;
                    break;
                case MotionEvent.ACTION_UP:
                    startY = lastY = -1;
                    // Only a gesture that became a pull is consumed here; a plain tap or fling
                    // falls through to normal ListView handling.
                    if (pulling) {
                        if (header.isReadyToRefresh()) {
                            header.startRefreshing();
                            if (triggerListener != null) {
                                triggerListener.onRefresh();
                            }
                        } else {
                            //否则头部复位（恢复原来的高度）
                            header.restoreHeader();
                        }

                        // 释放通知
                        if (pullListener != null) {
                            pullListener.onRelease();
                        }

                        // Passing the release on as a cancel stops the ListView from treating the
                        // end of a pull as a click or fling.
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
                    final float curY = event.getY();
                    // Re-seeds the sentinels when a move arrives with no recorded point, so the
                    // distance is measured from here.
                    if (startY == -1) {
                        startY = curY;
                    }
                    if (lastY == -1) {
                        lastY = curY;
                    }

                    // Example with dragSlop 6: start 100, last 104, cur 107 is past the slop and
                    // moving down, so pulling begins.
                    boolean isSignificantDrag = Math.abs(curY - startY) > dragSlop;
                    boolean isDraggingDown = curY - lastY > 0;
                    // canStartPull lets a header that is already open keep following the finger
                    // even when it moves up, so the user can push the pull back.
                    if ((isSignificantDrag && isDraggingDown) || header.canStartPull()) {
                        pulling = true;

                        // 拉动过程
                        if (pullListener != null) {
                            pullListener.onPullMove(curY, startY);
                        }

                        header.onPullMove(curY, startY);
                    }

                    // lastY is updated on every move, so the direction test compares only
                    // consecutive events, while the distance uses startY.
                    lastY = curY;
                    if (pulling) {
                        // 取消ListView滚动
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return super.onTouchEvent(event);
                    }

                    break;
                default:
                    break;
            }

            return super.onTouchEvent(event);
        } else {
            // Outside the top or during a refresh, the start point follows every event. When the
            // list reaches the top mid-gesture, the pull distance is then measured from that
            // moment, not from the original down.
            pulling = false;
            lastY = event.getY();
            startY = lastY;
            return super.onTouchEvent(event);
        }
    }

    /**
     * 是否到达列表顶部，只有第一项展示且top封顶时才判断为返回true
     *
     * @return 列表是否滚动到顶部
     */
    protected boolean isAtTop() {
        // getChildAt(0) is the first visible row, including any header views; a top below 0 means
        // that row is partly scrolled off.
        if (getFirstVisiblePosition() == 0 && getChildCount() > 0) {
            final View firstCell = getChildAt(0);
            return firstCell != null && firstCell.getTop() >= 0;
        }

        return false;
    }

    /**
     * 设置刷新头部
     */
    public void setHeader(RefreshHeader header) {
        this.header = header;
    }

    public void finishRefresh() {

        if (header != null) {
            // finishRefresh has an effect only when the header is also a PullHeaderAnimator; other
            // RefreshHeader implementations are left unchanged.
            if (header instanceof PullHeaderAnimator) {
                PullHeaderAnimator headerView = (PullHeaderAnimator) header;
                headerView.completeRefresh();
            }
        }
    }

    public void setTriggerListener(RefreshTriggerListener triggerListener) {
        this.triggerListener = triggerListener;
    }

    public boolean isRefreshing() {
        // Called on every touch while at the top, so the header must already be set.
        return header.isRefreshing();
    }

    /**
     * 展示结束文案
     *
     * @param text
     */
    public void showCompleteTips(String text) {
        header.showCompleteTips(text);
    }

    /**
     * 头部刷新触发事件监听
     */
    public void setPullListener(PullRefreshListener pullListener) {
        this.pullListener = pullListener;
    }

    /**
     * 是否可以下拉
     */
    public void setPullEnabled(boolean enabled) {
        this.pullEnabled = enabled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 取消动画
        if (header != null) {
            // Stops header animations so they do not keep running on a view that has left the
            // window.
            header.cancelAnimations();
        }
    }

    public interface RefreshTriggerListener {
        void onRefresh();
    }
}
