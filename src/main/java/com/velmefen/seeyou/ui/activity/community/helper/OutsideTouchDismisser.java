/*
 * Detects taps that land outside a set of target views in an Activity. attach() puts a
 * TouchInterceptLayout between the decor view and its content, so each ACTION_DOWN reaches
 * handleTouch first. If the listener's shouldDismiss agrees and the point lies in none of the
 * targets, onDismiss runs and the gesture is intercepted before the content sees it.
 */
package com.velmefen.seeyou.ui.activity.community.helper;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 拦截Activity根布局的触摸事件，触摸点落在目标View之外时通知监听器
 */
public class OutsideTouchDismisser {
    @NonNull
    private final int[] targetIds;

    @Nullable
    private OutsideTouchListener listener;
    private Activity activity;

    /**
     * Views found by id are kept here, so findViewById runs once per found target; ids not found
     * yet are looked up again on each touch.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    private int[] location = new int[2];

    public OutsideTouchDismisser(@NonNull int[] targetIds, @Nullable OutsideTouchListener listener) {
        // The array is cloned, so later edits to the caller's array don't change which views count
        // as inside.
        this.targetIds = targetIds.clone();
        this.listener = listener;
    }

    public void attach(Activity activity) {
        // A second attach is ignored, so the content is wrapped only once.
        if (this.activity != null) {
            return;
        }
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
        View child = decorView.getChildAt(0);
        // A view can have only one parent, so the content must leave the decor view before the
        // wrapper takes it; the wrapper goes back at index 0, where the content was.
        decorView.removeView(child);
        TouchInterceptLayout layout = new TouchInterceptLayout(this.activity);
        layout.addView(child);
        decorView.addView(layout, 0);
    }

    private boolean handleTouch(MotionEvent ev) {
        if (!canDismiss()) {
            return false;
        }
        if (isTouchInTargets(ev)) {
            return false;
        } else {
            if (this.listener != null) {
                this.listener.onDismiss();
            }
            // Returning true makes the layout intercept the down event, so the children don't
            // receive this gesture.
            return true;
        }
    }

    private boolean isTouchInTargets(MotionEvent ev) {
        // With no ids, or none of them found, every touch counts as outside.
        for (int targetId : targetIds) {
            View view = viewCache.get(targetId);
            if (view == null) {
                view = this.activity.findViewById(targetId);
                if (view == null)
                    continue;
                viewCache.put(targetId, view);
            }
            if (isTouchInView(ev, view)) {
                return true;
            }
        }
        return false;
    }

    private boolean isTouchInView(MotionEvent event, View view) {
        view.getLocationOnScreen(location);
        // Bounds are inclusive screen pixels: a view at (100,200) sized 50x40 contains raw x
        // 100..150 and y 200..240.
        return location[0] <= event.getRawX() && (location[0] + view.getWidth()) >= event.getRawX() &&
                location[1] <= event.getRawY() && (location[1] + view.getHeight() >= event.getRawY());
    }

    private boolean canDismiss() {
        return listener != null && listener.shouldDismiss();
    }

    private class TouchInterceptLayout extends FrameLayout {
        public TouchInterceptLayout(@NonNull Context context) {
            super(context);
        }

        public TouchInterceptLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public TouchInterceptLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Only the down event is judged; later events of the gesture are not checked here.
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && handleTouch(ev);
        }
    }

    public interface OutsideTouchListener {
        boolean shouldDismiss();

        void onDismiss();
    }
}
