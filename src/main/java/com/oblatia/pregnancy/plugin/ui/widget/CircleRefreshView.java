/*
 * Drives a pull-to-refresh header made of two views: a zoom view whose height follows the finger,
 * and a refresh view holding a circle image that turns as the pull grows and spins while loading.
 * Pull callbacks scale the finger offset by two thirds into both heights and into the circle's
 * angle. startRefresh then collapses the zoom view and starts an endless spin. scheduleHide later
 * animates both views back to zero and reports the end through a RefreshFinishedListener. The
 * refreshing flag and rotationAngle are shared by these paths, and each new pull or reset first
 * cancels the running animators.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.anim.AnimationHelper;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.ui.widget.pullListview.RefreshHeader;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

/**
 * 圆圈样式的头部刷新
 */
public class CircleRefreshView implements RefreshHeader {

    /**
     * Its layout params are cast to RelativeLayout.LayoutParams, so the refresh view must be
     * placed inside a RelativeLayout.
     */
    LinearLayout refreshView;
    View zoomView;
    private ImageView circleView;
    Context context;
    static final String TAG = "CircleRefreshView";

    /**
     * Duration in ms shared by all height animators; the hide delay is twice this, 800 ms.
     */
    int animDuration = 400;
    /**
     * Height in px at which a pull counts as a refresh, and the highest height the refresh view is
     * given; 50dp unless setRefreshThreshold changes it.
     */
    int refreshThreshold;

    private RotateAnimation rotateAnimation;
    private ValueAnimator heightAnimator;
    private ValueAnimator refreshHeightAnimator;

    /**
     * Fraction of the finger offset turned into view height: a 150 px drag gives 100 px.
     */
    private float pullRatio = 2f / 3f;
    private boolean refreshing;
    private boolean pullEnabled = true;
    private RefreshFinishedListener finishedListener;
    /**
     * Created on the Looper of the constructing thread; hideRunnable is posted to it.
     */
    protected Handler handler = new Handler();
    /**
     * Angle the circle was last turned to by handleLoadingView; the next turn and the loading spin
     * start from it, so the circle does not jump.
     */
    private float rotationAngle;
    /**
     * Pixels per degree; together with loadingStartHeight it maps a height to an angle in
     * handleLoadingView.
     */
    private float rotationScale;
    private int loadingStartHeight;
    /**
     * Heights at or above this value are ignored by setZoomViewHeight, so the zoom view stops
     * growing there.
     */
    private int maxZoomHeight;

    public CircleRefreshView(Context context, LinearLayout refreshView, View zoomView) {
        this.context = context;
        this.refreshView = refreshView;
        this.zoomView = zoomView;
        initViews();
    }

    private void initViews() {
        initDimens();
        findCircleView();
        // Both animated views get hardware layers; setLayerType exists only from API 11, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.circleView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            this.zoomView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private void findCircleView() {
        this.circleView = (ImageView) refreshView.findViewById(R.id.ivCircle);
    }

    private void initDimens() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // At density 1 these give 40 px, 0.3 px per degree, a 50 px threshold and a 200 px zoom
        // cap; all of them scale with density.
        loadingStartHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
        rotationScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.3f, dm);
        refreshThreshold = DensityUtil.dpToPx(context, 50);
        maxZoomHeight = DensityUtil.dpToPx(context, 200);
    }

    public void setRefreshThreshold(int threshold) {
        refreshThreshold = threshold;
    }

    private void startLoadingAnimation(float rotationAngle) {
        // Turns from the given angle to 360 degrees less, in the same negative direction as the
        // pull rotation, one turn every 700 ms until cancelled.
        rotateAnimation = new RotateAnimation(rotationAngle, rotationAngle - 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(700);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        circleView.startAnimation(rotateAnimation);
    }

    private void setZoomViewHeight(int height) {
        // Heights at or above the cap are dropped rather than clamped, leaving the last smaller
        // height; the equality check avoids needless layout passes.
        if (height < maxZoomHeight) {
            ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
            if (lp.height != height) {
                lp.height = height;
                zoomView.requestLayout();
            }
        }
        LogUtil.d(TAG, "setZoomViewHeight:" + height);
    }

    private void setRefreshViewHeight(int height) {
        // Same pattern with the threshold as the cap: during a long pull the view stays where
        // handleLoadingView's start callback pinned it.
        if (height <= refreshThreshold) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();
            if (lp.height != height) {
                lp.height = height;
                refreshView.requestLayout();
            }
        }
        LogUtil.d(TAG, "setRefreshViewHeight:" + height);
    }

    private void cancelHeightAnimator() {
        if (this.heightAnimator != null && this.heightAnimator.isRunning()) {
            this.heightAnimator.cancel();
        }
    }

    private void cancelAnimations() {
        if (this.refreshHeightAnimator != null && this.refreshHeightAnimator.isRunning()) {
            this.refreshHeightAnimator.cancel();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        // clearAnimation also stops any other view animation on the circle, such as a pull
        // rotation still playing.
        circleView.clearAnimation();
    }

    private void handleLoadingView(float refreshHeight) {
        LogUtil.d(TAG, "handleLoadingView===>height" + refreshHeight);
        // Any positive height shows the circle; only the reset path hides it again, when the
        // height reaches 0.
        if (refreshHeight > 0) {
            circleView.setVisibility(View.VISIBLE);
        }
        // Rotation only starts past the threshold. Example at density 1: height 70 gives (70 - 40)
        // / 0.3 = 100, so the circle goes from the stored angle to -100 degrees over 60.
        if (refreshHeight > refreshThreshold) {
            float currentAngle = rotationAngle;
            float newAngle = (refreshHeight - loadingStartHeight) / rotationScale;
            newAngle = (newAngle / 360f) * 360f;
            AnimationHelper.rotate(circleView, currentAngle, -newAngle, 60, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Pins the refresh view at exactly the threshold, since setRefreshViewHeight
                    // ignores larger pull heights.
                    setRefreshViewHeight(refreshThreshold);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rotationAngle = -newAngle;
        }
    }


    @Override
    public boolean isZoomViewShown() {
        return zoomView.getHeight() > 0 && zoomView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 判断是否述去触发刷新
     */
    @Override
    public boolean isRefreshTriggered() {
        // True once the zoom view is at least threshold tall; at density 1 a 75 px drag gives 50
        // px and triggers.
        return zoomView.getHeight() >= refreshThreshold;
    }

    @Override
    public void resetRefreshView() {
        // Cancelling first matters: a cancelled ValueAnimator still calls onAnimationEnd, so
        // earlier end hooks run before the new animators start.
        stopAnimations();
        heightAnimator = ValueAnimator.ofInt(zoomView.getHeight(), 0);
        heightAnimator.setDuration(animDuration);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                setZoomViewHeight(height);
            }
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces height 0 at the end; this also runs when the animator is cancelled,
                // because cancel calls onAnimationEnd.
                setZoomViewHeight(0);
            }
        });
        heightAnimator.start();
        // Runs in parallel with the zoom collapse, both over animDuration.
        startRefreshHeightAnimation();
    }

    private void startRefreshHeightAnimation() {
        refreshHeightAnimator = ValueAnimator.ofInt(refreshView.getHeight(), 0);
        refreshHeightAnimator.setDuration(animDuration);
        refreshHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                setRefreshViewHeight(height);
                handleLoadingView(height);
                // Last frame: the circle is hidden and the listener is told only if a refresh was
                // running; clearing refreshing lets startRefresh run again.
                if (height <= 0) {
                    circleView.setVisibility(View.GONE);
                    if (finishedListener != null && refreshing) {
                        finishedListener.onRefreshFinished();
                    }
                    refreshing = false;
                }
            }
        });
        refreshHeightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setRefreshViewHeight(0);
                handleLoadingView(0);
            }
        });
        refreshHeightAnimator.start();
    }

    @Override
    public void stopAnimations() {
        cancelAnimations();
        cancelHeightAnimator();
    }

    @Override
    public void onPullOffset(float offset) {
        LogUtil.d(TAG, "onPull===>offset" + offset);
        if (!pullEnabled) {
            return;
        }
        // Dragging back above the start point counts as no pull, so heights never go negative.
        if (offset < 0) {
            offset = 0;
        }
        // Any reset or refresh animation is cancelled so the finger alone controls the heights.
        stopAnimations();
        int height = (int) (offset * pullRatio);
        setZoomViewHeight(height);
        setRefreshViewHeight(height);
        handleLoadingView(height);
    }

    @Override
    public void onPull(float currentY, float startY) {
        float offset = currentY - startY;
        onPullOffset(offset);
        LogUtil.d(TAG, "onPull===>currentY=" + currentY + ",startY=" + startY);
    }

    @Override
    public void startRefresh() {
        // Re-entry guard; refreshing is cleared only when the reset animation reaches 0.
        if (refreshing) {
            return;
        }
        refreshing = true;
        stopAnimations();
        // Only the zoom view collapses; the refresh view keeps its height, so the spinning circle
        // stays visible while loading.
        heightAnimator = ValueAnimator.ofInt(zoomView.getHeight(), 0);
        heightAnimator.setDuration(animDuration);
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();
                setZoomViewHeight(h);
            }
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The loading spin starts from the angle the pull left behind.
                startLoadingAnimation(rotationAngle);
            }
        });
        heightAnimator.start();
    }


    @Override
    public void scheduleHide(String code) {
        // Removing first makes repeated calls restart the 800 ms wait instead of queuing several
        // resets.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, animDuration * 2);
    }

    @Override
    public void scheduleHideWithListener(String code, RefreshFinishedListener listener) {
        // The listener is kept after it fires and used by later resets until replaced.
        this.finishedListener = listener;
        scheduleHide(code);
    }

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            resetRefreshView();
        }
    };

    /**
     * Opens the header from code without a pull: grows only the refresh view from 0 to the
     * threshold, then spins.
     */
    public void animateToRefreshing() {
        cancelHeightAnimator();
        // Set without the re-entry check startRefresh has; only heightAnimator is cancelled here.
        refreshing = true;
        heightAnimator = ValueAnimator.ofInt(0, refreshThreshold);
        heightAnimator.setDuration(animDuration);
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                setRefreshViewHeight(height);
                // Heights never exceed the threshold here, so handleLoadingView only makes the
                // circle visible.
                handleLoadingView(height);
            }
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 1440 is four full turns, the same on-screen position as 0 degrees.
                startLoadingAnimation(1440f);
            }
        });
        heightAnimator.start();
    }


    /**
     * Called when the reset animation brings the refresh view to 0 after a refresh.
     */
    public interface RefreshFinishedListener {
        void onRefreshFinished();
    }
}
