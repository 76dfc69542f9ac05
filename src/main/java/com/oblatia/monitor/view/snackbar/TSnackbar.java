/*
 * Attaches a SnackbarContent's view at the top of the activity's content frame and wraps it so
 * callers can set its id, rebind the frame time and remove it. make adds the view straight away; a
 * positive duration schedules dismiss on the view's own message queue.
 */
package com.oblatia.monitor.view.snackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.oblatia.monitor.view.SnackbarContent;

/**
 * A strip shown at the top of an activity's window (over its content) that holds a
 * {@link SnackbarContent}. A negative duration keeps it until {@link #dismiss()}.
 */
public class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;

    private final ViewGroup parent;
    private final SnackbarContent holder;

    private TSnackbar(ViewGroup parent, SnackbarContent holder) {
        this.parent = parent;
        this.holder = holder;
    }

    public static TSnackbar make(View decorView, SnackbarContent holder, int duration) {
        // Falls back to the decor view itself when there is no content frame; the cast requires
        // that view to be a ViewGroup.
        ViewGroup parent = decorView.findViewById(Window.ID_ANDROID_CONTENT);
        if (parent == null) {
            parent = (ViewGroup) decorView;
        }
        // Gravity.TOP places the strip at the top while the parent is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // A view can have only one parent, so each SnackbarContent can back only one strip that is
        // showing.
        parent.addView(holder.getView(), params);
        final TSnackbar snackbar = new TSnackbar(parent, holder);
        // Durations are in milliseconds; 0 and negative values, including LENGTH_INDEFINITE, keep
        // the strip until dismiss.
        if (duration > 0) {
            holder.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    snackbar.dismiss();
                }
            }, duration);
        }
        return snackbar;
    }

    public TSnackbar setId(int id) {
        holder.getView().setId(id);
        return this;
    }

    public void bindContent(long elapsedNanos) {
        holder.bind(elapsedNanos);
    }

    public SnackbarContent getHolder() {
        return holder;
    }

    public void dismiss() {
        // Removing a view that is no longer a child does nothing, so a timed dismiss after a
        // manual one does no harm.
        parent.removeView(holder.getView());
    }
}
