/*
 * Turns touches on a RecyclerView into item click and long-press callbacks. Both touch hooks feed
 * each event to a gesture detector, whose listener finds the child under the touch point and
 * passes its ViewHolder to the abstract methods a subclass implements.
 */
package com.oblatia.seeyoubaby.common.widget.richtext;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class RichTextTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;


    public RichTextTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Returns false so this listener never takes over the gesture; the RecyclerView and its
        // children keep handling it while the detector only observes.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    public abstract void onItemClick(RecyclerView.ViewHolder holder);

    public abstract void onItemLongPress(RecyclerView.ViewHolder holder);

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View v = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Taps or presses over empty space find no child and fire no callback.
            if (v != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                onItemClick(holder);
            }
            // Returns true even when no child was hit; the value only reports back to the
            // detector.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View v = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (v != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                onItemLongPress(holder);
            }
        }
    }
}
