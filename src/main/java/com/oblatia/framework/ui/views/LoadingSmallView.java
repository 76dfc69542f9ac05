package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A small spinner shown over an image while it loads: any status but 0 shows it, 0 or hide()
 * hides it.
 */
public class LoadingSmallView extends FrameLayout {

    public LoadingSmallView(Context context) {
        this(context, null);
    }

    public LoadingSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStatus(0);
    }

    public void setStatus(int status) {
        setVisibility(status == 0 ? GONE : VISIBLE);
    }

    public void show(int status) {
        setStatus(status);
    }

    public void hide() {
        setStatus(0);
    }
}
