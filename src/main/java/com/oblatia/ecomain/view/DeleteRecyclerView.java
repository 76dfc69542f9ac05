/*
 * A RecyclerView that closes an open swipe item before handling new touches. setOpenDelete records
 * that a slide view is open. While that flag is set, the next down or move event smoothly resets
 * the view and is consumed, so it never reaches the list or its children. Up and cancel events
 * clear the flag.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.oblatia.ecobase.view.ItemSlideView;

public class DeleteRecyclerView extends RecyclerView {
    private ItemSlideView openSlideView;
    private boolean openDelete;

    public DeleteRecyclerView(Context context) {
        super(context);
    }

    public DeleteRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Every down or move is swallowed while the flag is set, even after the view has
                // been reset, until an up or cancel clears the flag; the up event is still
                // dispatched normally.
                if (openDelete) {
                    if (openSlideView != null) {
                        openSlideView.resetSmooth();
                        openSlideView = null;

                    }
                    return true;
                }
                // falls through
            case MotionEvent.ACTION_CANCEL:
                openDelete = false;
                break;
            case MotionEvent.ACTION_UP:
                openDelete = false;
                break;

        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);

    }


    public void setOpenDelete(boolean openDelete, ItemSlideView openSlideView) {
        // Passing false clears only the flag and keeps any view reference already stored.
        if (openDelete) {
            this.openSlideView = openSlideView;
        }
        this.openDelete = openDelete;
    }

}
