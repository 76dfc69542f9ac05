/*
 * A ViewPager whose own paging is off unless setSwipeEnabled(true) is called; while it is off, the
 * pager neither intercepts nor consumes touches, so they stay with its children. The down point of
 * a gesture is still recorded when a touch is checked for interception. onTouchEvent compares that
 * point with the up point and reports a long rightward swipe on the first page to an
 * OnSwipeListener. canScroll treats any HorizontalScrollView child as scrollable, so the pager
 * leaves that child's drags alone.
 */
package com.quavolix.news.view.newshomeparallaxlistview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import com.oblatia.framework.ui.listener.OnSwipeListener;

public class NewsHomeViewPager extends ViewPager {

    private boolean swipeEnabled = false; // 支持滑动左边
    private int touchSlop;
    /**
     * Down coordinates are stored on ACTION_DOWN and reset to 0 on ACTION_UP in onTouchEvent.
     */
    private int downX;
    private int downY;
    private OnSwipeListener listener;

    public NewsHomeViewPager(Context context) {
        super(context);
    }

    public NewsHomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    /**
     * This is the paging touch slop, scaled for screen density. A horizontal move must exceed it
     * before onTouchEvent treats the gesture as a swipe.
     */
    public void initTouchSlop(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledPagingTouchSlop();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled=swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An IllegalArgumentException or ArrayIndexOutOfBoundsException raised by the pager's own
        // handling is printed, and the event is then reported as not intercepted.
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = (int) event.getX();
                downY=(int)event.getY();
            }
            if (swipeEnabled) {  // 如果左边可以滑动的话，无条件移交父控件处理
                return super.onInterceptTouchEvent(event);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if(event.getAction()==MotionEvent.ACTION_UP){
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                float disX = Math.abs(upX-downX);
                float disY = Math.abs(upY-downY);
                // A gesture counts as a swipe only when its horizontal distance passes the slop
                // and is larger than its vertical distance. For example, down at (100,200) and up
                // at (450,260) gives 350 across and 60 down; 350 is more than 300 in the rightward
                // direction, so on page 0 this calls onSwipe(0).
                if(disX>touchSlop && disX>disY){
                    // The 300 is raw pixels, not scaled by density, and only a positive
                    // (rightward) difference passes.
                    if(upX-downX>300){ // 这个时候viewpage已经是在最左边了
                        if(getCurrentItem()==0&&listener!=null){
                            listener.onSwipe(0);
                        }
                    }
                }
                downX=0;
                downY=0;
            }
            if (swipeEnabled) {  // 如果左边可以滑动的话，无条件移交父控件处理
                return super.onTouchEvent(event);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // With paging off, the event is returned as unhandled after the swipe check.
        return false;
    }

    public void setListener(OnSwipeListener listener) {
        this.listener=listener;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning true tells the pager this child can scroll by dx, so the pager does not start
        // its own drag over a HorizontalScrollView.
        if (v instanceof HorizontalScrollView) {
            // 处理HorizontalScrollView与其父控件的滑动事件
            return true;
        }

        return super.canScroll(v, checkV, dx, x, y);
    }
}
