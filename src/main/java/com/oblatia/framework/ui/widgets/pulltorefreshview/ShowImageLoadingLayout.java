/*
 * Draws a pink, white-ringed circle centred in a 60 dp band and drives it from the frame's
 * callbacks: setScrollOffset scales it with the pull distance, onRelease and onRefreshing start an
 * endless turn, and onPull or onStop cancel the turn and set the rotation back. The turning
 * animator is created once and reused, and while it runs, scroll offsets no longer change the
 * size.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.oblatia.sdk.core.DensityUtil;

/**
 * The pull-to-refresh header that shows an image: it grows with the pull until the distance that
 * refreshes, then turns while the page refreshes.
 */
public class ShowImageLoadingLayout extends LoadingLayout {

    private static final float MIN_SCALE = 0.3f;

    private final ImageView imageView;
    private final int loadingHeight;
    private ObjectAnimator turning;

    public ShowImageLoadingLayout(Context context) {
        this(context, null);
    }

    public ShowImageLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingHeight = DensityUtil.dip2px(context, 60);
        int size = DensityUtil.dip2px(context, 32);
        GradientDrawable image = new GradientDrawable();
        image.setShape(GradientDrawable.OVAL);
        image.setColor(Color.rgb(255, 116, 150));
        image.setStroke(DensityUtil.dip2px(context, 3), Color.WHITE);
        imageView = new ImageView(context);
        imageView.setImageDrawable(image);
        LayoutParams params = new LayoutParams(size, size, Gravity.CENTER);
        addView(imageView, params);
        setMinimumHeight(loadingHeight);
        reset();
    }

    /** The image at the size that a pull of distance pixels gives. */
    public void onScroll(int distance) {
        // Scale grows linearly from 0.3 at no pull to 1.0 at loadingHeight and stays 1.0 beyond
        // it; the sign is dropped, since offsets are negative while the header shows. With
        // loadingHeight 180 px, a pull of -90 gives 0.3 + 0.7 × 0.5 = 0.65.
        float scale = MIN_SCALE + (1f - MIN_SCALE) * Math.min(1f, Math.abs(distance) / (float) loadingHeight);
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    /** Starts turning the image. */
    public void refreshing() {
        if (turning == null) {
            turning = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
            turning.setDuration(800);
            turning.setRepeatCount(ValueAnimator.INFINITE);
            turning.setInterpolator(new LinearInterpolator());
        }
        // The isStarted check keeps a second onRelease or onRefreshing from restarting the
        // animation, which would jump the rotation back to 0.
        if (!turning.isStarted()) {
            turning.start();
        }
    }

    /** Keeps the image at its full size while it turns. */
    public void stableRefreshing() {
        onScroll(loadingHeight);
    }

    @Override
    public void onPull() {
        onStop();
        onScroll(0);
    }

    @Override
    public void onRelease() {
        refreshing();
    }

    @Override
    public void onRefreshing() {
        refreshing();
        stableRefreshing();
    }

    @Override
    public void onReset() {
        stableRefreshing();
    }

    @Override
    public void onComplete() {
        onScroll(0);
    }

    @Override
    public void setScrollOffset(int offset) {
        // Ignored while turning, so the image keeps its full size during the refresh instead of
        // shrinking as the frame scrolls back.
        if (turning == null || !turning.isStarted()) {
            onScroll(offset);
        }
    }

    @Override
    public void onStop() {
        if (turning != null) {
            turning.cancel();
        }
        // Cancelling leaves the image at whatever angle it had reached, so the rotation is zeroed
        // for the next pull.
        imageView.setRotation(0f);
    }

    @Override
    public int getLoadingHeight() {
        return loadingHeight;
    }
}
