/*
 * A RecyclerView that decides whether a parent ViewGroup may intercept touches, based on the drag
 * direction measured from the touch-down point. Horizontal drags keep the parent from
 * intercepting; vertical drags and cancels let it intercept again.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class BetterRecyclerView extends RecyclerView {

    /**
     * Touch-down coordinates; they are only updated on ACTION_DOWN, so each move is measured from
     * the start of the gesture.
     */
    private float lastTouchY;
    private float lastTouchX;
    /**
     * Optional parent; while it is null, touch handling is the plain RecyclerView behaviour.
     */
    private ViewGroup nestParent;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNestParent(ViewGroup nestParent) {
        this.nestParent = nestParent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                lastTouchX = ev.getX();
                if (nestParent != null) {
                    /**
                     * 禁止父View拦截事件
                     */
                    nestParent.requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float moveX = ev.getX();
                // The larger absolute displacement decides the direction. For example, dx 30 and
                // dy 10 counts as horizontal.
                if (Math.abs(moveX - lastTouchX) > Math.abs(moveY - lastTouchY)) {
                    /**
                     * 横向移动
                     */
                    if (nestParent != null) {
                        nestParent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                else {
                         /*竖向移动*/
                    if (nestParent != null) {
                        nestParent.requestDisallowInterceptTouchEvent(false);
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                if (nestParent != null) {
                    nestParent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Interception by this view itself is always left to RecyclerView; only the parent's
        // permission is changed here.
        return super.onInterceptTouchEvent(ev);
    }
}
