/*
 * Feeds each event first to a platform ScaleGestureDetector, then tracks one finger from a copy of
 * its down event. A move becomes a drag once the finger is more than the touch slop from the down
 * point; from then on each move reports the step since the previous one. On up, a tap is reported
 * only when there was neither a drag nor a pinch, and onSingleTapUp follows every up. Once a pinch
 * begins, drags are ignored until the next down.
 */
package com.oblatia.seeyoubaby.imagepicker.liteav.record;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * The camera screen's gestures in one detector: a tap (the down and the up event, no move), a drag,
 * the release of every touch, and a pinch. The preview focuses, exposes and zooms with it
 * (CustomTXCloudVideoView); the mode names pick and slide with it (TextModeSelector).
 */
public class RecordGestureDetector {
    /**
     * Must not be null; the scale callbacks and every branch below call it.
     */
    private final SimpleListener listener;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Distance in pixels a finger may wander before a move counts as a drag.
     */
    private final int touchSlop;
    /**
     * A private copy, recycled when the next down replaces it.
     */
    private MotionEvent downEvent;
    private float lastX;
    private float lastY;
    private boolean moved;
    private boolean scaled;

    public RecordGestureDetector(Context context, SimpleListener listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Hands over this detector, so the listener reads span and scale factor through
                // the getters below.
                return RecordGestureDetector.this.listener.onScale(RecordGestureDetector.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Set here, so later moves stop counting as drags and the up is not reported as a
                // tap.
                scaled = true;
                return RecordGestureDetector.this.listener.onScaleBegin(RecordGestureDetector.this, downEvent);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
    }

    public float getCurrentSpan() {
        return scaleDetector.getCurrentSpan();
    }

    public float getPreviousSpan() {
        return scaleDetector.getPreviousSpan();
    }

    public float getScaleFactor() {
        return scaleDetector.getScaleFactor();
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // The scale detector sees every event, downs included, so it can follow all pointers; its
        // result counts only after a pinch has begun.
        boolean handled = scaleDetector.onTouchEvent(event) && scaled;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (downEvent != null) {
                    downEvent.recycle();
                }
                // A copy is needed because the platform recycles the original event after
                // dispatch.
                downEvent = MotionEvent.obtain(event);
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                scaled = false;
                // Returning true on down claims the gesture, so the rest of its events are
                // delivered.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A pinch, or a second finger on the screen, stops single-finger drags.
                if (downEvent == null || scaled || event.getPointerCount() > 1) {
                    return handled;
                }
                // With a slop of 24 px, a finger moving from (0, 0) to (15, 20) has gone 25 px, so
                // the drag starts.
                if (!moved && Math.hypot(event.getX() - downEvent.getX(), event.getY() - downEvent.getY()) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    // The step is previous minus current, so it is positive when the finger moves
                    // left or up: x going from 100 to 90 gives 10.
                    handled |= listener.onScroll(downEvent, event, lastX - event.getX(), lastY - event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return handled;
            case MotionEvent.ACTION_UP:
                // A tap needs a recorded down, no drag and no pinch.
                if (downEvent != null && !moved && !scaled) {
                    handled |= listener.onTap(downEvent, event);
                }
                // Called on every up, including after a drag or a pinch.
                handled |= listener.onSingleTapUp(event);
                return handled;
            default:
                // Other actions, such as a cancel, report no tap; the flags stay as they are until
                // the next down resets them.
                return handled;
        }
    }

    /** Each gesture's callback; true when it used the gesture. */
    public static class SimpleListener {
        /** A tap: its down and up events. */
        public boolean onTap(MotionEvent down, MotionEvent up) {
            return false;
        }

        /** The last finger is lifted, after a tap or a drag. */
        public boolean onSingleTapUp(MotionEvent up) {
            return false;
        }

        public boolean onScroll(MotionEvent down, MotionEvent current, float distanceX, float distanceY) {
            return false;
        }

        public boolean onScale(RecordGestureDetector detector) {
            return false;
        }

        public boolean onScaleBegin(RecordGestureDetector detector, MotionEvent down) {
            return false;
        }
    }
}
