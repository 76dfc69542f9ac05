package com.oblatia.seeyoubaby.common.widget.likewechat;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drag-to-close for a full-screen preview: a downward drag of one finger moves and shrinks the
 * content view inside its parent; let go past a fifth of the parent's height and the callback is
 * told to close, otherwise the content springs back. The activity hands every touch to
 * handleTouchEvent first; while a drag is on, the touch is consumed.
 */
public class LikeWeChatDragHelper {

    /** What the screen does around a drag. */
    public interface DragCallback {
        /** Whether a drag may start now (false while, for example, a pager is being swiped). */
        boolean canDrag();

        void onDragStart();

        /** How far the drag has gone, 0 to 1 of the parent's height. */
        void onDragProgress(float progress);

        void onDragCancel();

        /** The drag was let go far enough: close when shouldExit. */
        void onDragClosed(boolean shouldExit);
    }

    private static final float CLOSE_PROGRESS = 0.2f;
    private static final float MIN_SCALE = 0.5f;
    private static final long SPRING_BACK_MILLIS = 200;

    private final int touchSlop;
    private View parent;
    private View content;
    private DragCallback callback;
    private boolean enabled = true;
    private boolean shareElementMode;
    private boolean dragging;
    private float downX;
    private float downY;

    public LikeWeChatDragHelper(Activity activity) {
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** In shared-element mode the content stays where it was let go, for the return transition. */
    public void setShareElementMode(boolean shareElementMode) {
        this.shareElementMode = shareElementMode;
    }

    public void attach(View parent, View content) {
        this.parent = parent;
        this.content = content;
    }

    public void setDragCallback(DragCallback callback) {
        this.callback = callback;
    }

    public boolean handleTouchEvent(MotionEvent ev) {
        if (!enabled || ev == null || parent == null || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (!dragging) {
                    if (ev.getPointerCount() > 1 || dy <= touchSlop || Math.abs(dy) <= Math.abs(dx)
                            || (callback != null && !callback.canDrag())) {
                        return false;
                    }
                    dragging = true;
                    if (callback != null) {
                        callback.onDragStart();
                    }
                }
                float progress = progress(dy);
                float scale = 1f - (1f - MIN_SCALE) * progress;
                content.setTranslationX(dx);
                content.setTranslationY(Math.max(dy, 0));
                content.setScaleX(scale);
                content.setScaleY(scale);
                if (callback != null) {
                    callback.onDragProgress(progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && progress(ev.getRawY() - downY) >= CLOSE_PROGRESS) {
                    close();
                } else {
                    springBack();
                }
                return true;
            default:
                return dragging;
        }
    }

    private float progress(float dy) {
        int height = parent.getHeight();
        if (height <= 0 || dy <= 0) {
            return 0f;
        }
        return Math.min(dy / height, 1f);
    }

    private void close() {
        if (shareElementMode) {
            if (callback != null) {
                callback.onDragClosed(true);
            }
            return;
        }
        content.animate().translationY(parent.getHeight()).alpha(0f).setDuration(SPRING_BACK_MILLIS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDragClosed(true);
                        }
                    }
                }).start();
    }

    private void springBack() {
        content.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f)
                .setDuration(SPRING_BACK_MILLIS).start();
        if (callback != null) {
            callback.onDragCancel();
        }
    }
}
