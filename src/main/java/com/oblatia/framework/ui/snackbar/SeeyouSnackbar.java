package com.oblatia.framework.ui.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.sdk.core.DensityUtil;

/**
 * A bar with one line of text at the bottom of a screen's content, shown for a while and then
 * taken away. Bars of the whole app take turns through {@link SnackbarQueue}: one shows at a
 * time, and a newer one waits for the current one to go.
 */
public class SeeyouSnackbar {

    /** Duration: shown until dismissed. */
    public static final int LENGTH_INDEFINITE = -2;
    /** Duration: a short while (1.5 s). */
    public static final int LENGTH_SHORT = -1;
    /** Duration: a longer while (2.75 s); 0, like any other value but a positive time in ms. */
    public static final int LENGTH_LONG = 0;

    /** Told when the bar appears and when it is gone, with the reason (the queue's event). */
    public static abstract class Callback {
        public void onShown(SeeyouSnackbar snackbar) {
        }

        public void onDismissed(SeeyouSnackbar snackbar, int event) {
        }
    }

    /** The bar's view. */
    public static class SnackbarLayout extends LinearLayout {
        private final TextView messageView;

        public SnackbarLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(0xE6333333);
            int padding = DensityUtil.dip2px(context, 12);
            setPadding(padding, padding, padding, padding);
            messageView = new TextView(context);
            messageView.setTextColor(0xFFFFFFFF);
            messageView.setSingleLine(true);
            addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        public TextView getMessageView() {
            return messageView;
        }
    }

    private final ViewGroup parent;
    private final SnackbarLayout view;
    private int duration;
    private Callback callback;

    private final SnackbarQueue.Callback queueCallback = new SnackbarQueue.Callback() {
        @Override
        public void onShown() {
            showView();
        }

        @Override
        public void onDismissed(int event) {
            hideView(event);
        }
    };

    private SeeyouSnackbar(ViewGroup parent) {
        this.parent = parent;
        this.view = new SnackbarLayout(parent.getContext());
    }

    /**
     * A bar for the screen that holds view: view itself when it is a layout, else its parent.
     */
    public static SeeyouSnackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        SeeyouSnackbar snackbar = new SeeyouSnackbar(parent);
        snackbar.view.getMessageView().setText(text);
        snackbar.duration = duration;
        return snackbar;
    }

    public SeeyouSnackbar setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public SnackbarLayout getView() {
        return view;
    }

    public int getDuration() {
        return duration;
    }

    public void show() {
        SnackbarQueue.getInstance().show(duration, queueCallback);
    }

    public void dismiss() {
        SnackbarQueue.getInstance().dismissWithDelay(queueCallback, 3);
    }

    public boolean isShown() {
        return SnackbarQueue.getInstance().isCurrent(queueCallback);
    }

    private void showView() {
        if (view.getParent() == null) {
            parent.addView(view, bottomParams());
        }
        if (callback != null) {
            callback.onShown(this);
        }
        // The timeout starts once the bar is on screen.
        SnackbarQueue.getInstance().resumeTimeout(queueCallback);
    }

    private void hideView(int event) {
        if (view.getParent() != null) {
            parent.removeView(view);
        }
        SnackbarQueue.getInstance().onDismissed(queueCallback);
        if (callback != null) {
            callback.onDismissed(this, event);
        }
    }

    private ViewGroup.LayoutParams bottomParams() {
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            return params;
        }
        if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
