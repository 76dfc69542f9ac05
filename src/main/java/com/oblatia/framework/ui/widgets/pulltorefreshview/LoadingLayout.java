package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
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

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    /** The size, in sp, of the header's text. */
    public void setTextSize(int size) {
    }

    /** Shows or hides what the header draws; it keeps its place. */
    public void setContentVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /** A finger went down on the frame. */
    public void onTouchDown() {
    }

    /** The frame is scrolled to this offset (negative while the header shows). */
    public void setScrollOffset(int offset) {
    }

    /** A scroll of the frame came to rest. */
    public void updateState() {
    }

    /** The refresh is over: what the header animates stops. */
    public void onStop() {
    }

    /** Sets the header's look up again, as after a change of skin. */
    public void refreshView() {
        reset();
    }
}
