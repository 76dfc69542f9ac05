package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The header (or footer) a pull-to-refresh frame shows above (or below) its content. The frame
 * moves it through its states: {@link #onPull} (back to its first look), {@link #onReset} (pulled
 * far enough: letting go refreshes), {@link #onComplete} (pushed back under that distance),
 * {@link #onRelease} and {@link #onRefreshing} (refreshing). Headers with a text line take the
 * labels the frame hands on; the others ignore them.
 */
public abstract class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context) {
        super(context);
    }

    public abstract void onPull();

    public abstract void onRelease();

    public abstract void onRefreshing();

    public abstract void onReset();

    public abstract void onComplete();

    /** Back to the first look. */
    public void reset() {
        onPull();
    }

    /** The height the header takes while it shows the refresh. */
    public int getLoadingHeight() {
        return getHeight();
    }

    /** How far the header can be pulled out. */
    public int getViewHeight() {
        return getLoadingHeight();
    }

    /** The text shown while pulling. */
    public void setText(String text) {
    }

    /** The text shown once letting go would refresh. */
    public void setLastUpdatedLabel(String text) {
    }

    /** The text shown while refreshing. */
    public void setHintText(String text) {
    }

    /** The colour of the header's text. */
    public void setHintResource(int color) {
    }
}
