/*
 * Routes an activity's touches through an extra FrameLayout inserted under the DecorView, so the
 * helper sees every gesture before the content does. On ACTION_DOWN it checks the raw touch point
 * against the configured view ids. It looks each view up lazily and keeps it in a cache. If the
 * callback is enabled and the point lies outside all of those views, the layout takes the gesture
 * and the callback's onIntercepted runs. attachToActivity must be called before any interception
 * can happen.
 */
package com.velmefen.seeyou.ui.activity.community.util;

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

public class InterceptTouchHelper {

    /**
     * Set once by attachToActivity and used for every findViewById lookup.
     */
    private Activity activity;
    private @Nullable
    InterceptCallback callback;
    /**
     * Views found by id are kept here for the helper's lifetime; ids not found yet are looked up
     * again on each ACTION_DOWN.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Cloned, so later changes to the caller's array do not change which views count as inside.
     */
    private final int[] viewIds;
    /**
     * Reused buffer for getLocationOnScreen, so hit tests allocate nothing.
     */
    private int[] location = new int[2];

    public InterceptTouchHelper(@NonNull int[] viewIds, @Nullable InterceptCallback callback) {
        this.viewIds = viewIds.clone();
        this.callback = callback;
    }

    /**
     * Later calls return at once, even with a different activity, so the extra layout is inserted
     * only once per helper.
     */
    public void attachToActivity(Activity activity) {
        if (this.activity != null) {
            return;
        }
        this.activity = activity;
        // 在DecorView与原内容视图之间插入一层拦截布局
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The DecorView's first child is the one moved under the intercept layout.
        View content = decorView.getChildAt(0);
        decorView.removeView(content);
        InterceptLayout interceptLayout = new InterceptLayout(activity);
        interceptLayout.addView(content);
        // Re-added at index 0 so the wrapper takes the content's former place in the DecorView's
        // child order.
        decorView.addView(interceptLayout, 0);
    }

    private class InterceptLayout extends FrameLayout {

        public InterceptLayout(@NonNull Context context) {
            super(context);
        }

        public InterceptLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public InterceptLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Only the down event is judged. Returning true there makes this layout take the whole
            // gesture, so the view under the finger never receives it.
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && handleOutsideTouch(ev);
        }
    }

    // 触摸点落在指定视图之外时拦截事件并通知回调
    private boolean handleOutsideTouch(MotionEvent event) {
        // Interception is off while there is no callback or its isEnabled returns false.
        if(!isInterceptEnabled()){
            return false;
        }
        if (isTouchInsideAnyView(event)) {
            return false;
        }
        if (callback != null) {
            callback.onIntercepted();
        }
        return true;
    }

    private boolean isTouchInsideAnyView(MotionEvent event) {
        // Ids that cannot be found are skipped; if none are found, every touch counts as outside.
        for (int id : viewIds) {
            View view = viewCache.get(id);
            if (view == null) {
                view = activity.findViewById(id);
                if (view != null) {
                    viewCache.put(id, view);
                } else {
                    continue;
                }
            }
            if (isTouchInView(event, view)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bounds are inclusive and in screen pixels. For a view at (100, 200) that is 50 wide, raw x
     * values from 100 to 150 count as inside, both edges included.
     */
    private boolean isTouchInView(MotionEvent event, View view) {
        view.getLocationOnScreen(location);
        return location[0] <= event.getRawX()
                && location[0] + view.getWidth() >= event.getRawX()
                && location[1] <= event.getRawY()
                && location[1] + view.getHeight() >= event.getRawY();
    }

    private boolean isInterceptEnabled(){
        return callback != null && callback.isEnabled();
    }

    public interface InterceptCallback {

        boolean isEnabled();

        void onIntercepted();

    }
}
