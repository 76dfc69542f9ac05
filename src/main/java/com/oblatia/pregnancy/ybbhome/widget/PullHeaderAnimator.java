/*
 * Drives a pull-to-refresh header made of a target view, whose height follows the pull, and a
 * container holding a circle image that rotates with the pull. onPull scales the drag distance and
 * applies it to both heights and the circle's angle, and each target height that is applied is
 * reported to the offset listener. startRefreshing collapses the target and spins the circle
 * without end, completeRefresh opens the container to triggerHeight, and showCompleteTips
 * collapses it and stops the spinner. All animations share one ValueAnimator field, and each new
 * animation cancels the running one first.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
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

import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.widget.pullListview.RefreshHeader;
import com.oblatia.sdk.core.DensityUtil;

public class PullHeaderAnimator implements RefreshHeader {

    Context context;
    private View targetView;
    private RefreshHeader.HeaderOffsetListener heightListener;
    /**
     * Fraction of the raw drag distance used as header height, so a 150 px drag gives a 100 px
     * header.
     */
    private float pullRatio = 2f / 3f;

    private boolean pullEnabled = true;

    LinearLayout container;

    /**
     * maximum height of the container; completeRefresh opens the container to this height
     */
    int triggerHeight;
    /**
     * the target view must be pulled to at least this height to be ready to refresh
     */
    private int refreshHeight;

    /**
     * Last angle set by updateRotation, reused by startRefreshing as the spinner's starting angle
     * so the spin continues from where the pull left the circle.
     */
    private float rotation;
    int animDuration = 300; // ms
    private int releaseDuration = 400;

    /**
     * Shared by every animation method, so at most one height animation runs at a time.
     */
    ValueAnimator animator;
    private ImageView circleView;
    /**
     * circle rotation scale, the bigger the value, the slower the rotation
     */
    private float rotateScale;
    /**
     * the circle only rotates while the pull height is above this value
     */
    private int rotateStartHeight;
    /**
     * pull height at which the circle's rotation is 0 degree
     */
    private int rotateOffset;
    private int maxPullHeight;
    /**
     * Set by startRefreshing and completeRefresh, and cleared only when the showCompleteTips
     * collapse ends.
     */
    private boolean refreshing;

    public PullHeaderAnimator(Context context, LinearLayout container, View target) {
        this.context = context;
        this.container = container;
        this.targetView = target;
        init();
    }

    private void init(){
        initDimens();
        initViews();
    }

    private void initViews(){
        // The container must hold an ImageView with id ivCircle, because every rotation and
        // spinner call dereferences circleView.
        circleView = (ImageView) container.findViewById(R.id.ivCircle);
    }

    private void initDimens() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        rotateStartHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
        rotateOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm);
        rotateScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.3f, dm);
        triggerHeight = DensityUtil.dip2px(context, 50f);
        maxPullHeight = DensityUtil.dip2px(context, 200f);
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean canStartPull() {
        // A pull can start only once the target already has a laid-out height above zero and is
        // visible.
        return targetView.getHeight() > 0 && targetView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isReadyToRefresh() {
        // Both refreshHeight and triggerHeight are 50 dp, so the ready threshold equals the
        // container's full height.
        return targetView.getHeight() >= refreshHeight;
    }

    @Override
    public void restoreHeader() {
        cancelAnimations();

        // Collapses target and container together from the target's current height to 0, and
        // updateRotation hides the circle when the value reaches 0. The refreshing flag is left
        // untouched.
        animator = ValueAnimator.ofInt(targetView.getHeight(), 0);
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                setContentHeight(height);
                setContainerHeight(height);
                updateRotation(height);
            }
        });
        animator.start();
    }

    @Override
    public void cancelAnimations() {
        clearSpinner();
        cancelAnimator();
    }

    @Override
    public void onPull(float delta) {
        if(!pullEnabled) {
            return;
        }
        cancelAnimations(); // in case the header is animating

        // For example, delta 150 gives 100, with the cast truncating any fraction.
        int height = (int) (delta * pullRatio); // scale the raw pull distance down by pullRatio
        setContentHeight(height);
        setContainerHeight(height);
        updateRotation(height);
    }

    @Override
    public void onPullMove(float x, float y) {
        // The drag distance is taken as x minus y.
        onPull(x - y);
    }

    @Override
    public void startRefreshing() {
        // Guards against a repeated release restarting the collapse and the spinner while a
        // refresh is in progress.
        if (refreshing) {
            return;
        }
        refreshing = true;
        cancelAnimations();
        clearSpinner();
        // Only the target view collapses here, because the update listener never touches the
        // container or the rotation.
        animator = ValueAnimator.ofInt(targetView.getHeight(), 0);
        animator.setDuration(releaseDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                setContentHeight(height);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rotateSpinner(circleView, rotation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        animator.start();
    }

    private void rotateSpinner(final View v, float originRotation) {
        RotateAnimation rotation = new RotateAnimation(originRotation,
                originRotation + 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(700);
        rotation.setRepeatCount(Animation.INFINITE);
        // Returning input unchanged keeps the angular speed constant at one turn per 700 ms.
        rotation.setInterpolator(new LinearInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        v.startAnimation(rotation);
    }

    public void completeRefresh() {
        // Only the animator is cancelled and the spinner is not cleared, so a spin started by
        // startRefreshing keeps turning until onAnimationEnd starts the new one in its place.
        cancelAnimator();
        refreshing = true;
        animator = ValueAnimator.ofInt(0, triggerHeight);
        animator.setDuration(600);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = Integer.valueOf(animation.getAnimatedValue().toString());
                setContainerHeight(value);
                updateRotation(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 1440 degrees is four full turns, so the new spin starts at the same visual angle
                // as 0.
                rotateSpinner(circleView, CompleteRotation);
            }
        });
        animator.start();
    }

    private int CompleteRotation = 1440;

    @Override
    public void showCompleteTips(String message) {
        cancelAnimator();
        // Starts from the container's actual height, so a partly opened container still collapses
        // smoothly to 0.
        animator = ValueAnimator.ofInt(container.getHeight(), 0);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = Integer.valueOf(animation.getAnimatedValue().toString());
                setContainerHeight(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clearSpinner();
                // A cancel also reaches onAnimationEnd, so cancelling this collapse still stops
                // the spinner and clears refreshing.
                refreshing = false;
            }
        });
        animator.start();
    }


    public void cancelAnimator() {
        // ValueAnimator.cancel() also calls onAnimationEnd, which starts the spinner when it
        // cancels completeRefresh's animator and clears refreshing when it cancels
        // showCompleteTips' animator.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void clearSpinner() {
        circleView.clearAnimation();
    }

    private void updateRotation(float pullHeight) {
        if (pullHeight > rotateStartHeight) {
            // The angle is -(pullHeight - rotateOffset) / rotateScale, so on a density of 2
            // (offset 80 px, scale 0.6 px) a 98 px pull gives -30 degrees.
            rotation = (pullHeight - rotateOffset) / rotateScale / 360 * (-360);
            circleView.setRotation(rotation);
        } else {
            // Visibility changes only at or below rotateStartHeight, so the circle keeps the
            // visibility it had when the pull crossed that height.
            if (pullHeight <= 0) {
                circleView.setVisibility(View.GONE);
            } else {
                circleView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setContentHeight(int pullHeight) {
        // Heights at or above maxPullHeight are ignored, so the target stays at the last smaller
        // height and the listener is not notified.
        if(pullHeight < maxPullHeight) {
            final ViewGroup.LayoutParams params = targetView.getLayoutParams();
            if (params.height != pullHeight) {
                params.height = pullHeight;
                targetView.requestLayout();
            }
            notifyHeight(pullHeight);
        }
    }

    private void setContainerHeight(int newHeight) {
        // Values above triggerHeight are skipped, so the container stops growing there while the
        // target keeps following the pull.
        if (newHeight <= triggerHeight) {
            final ViewGroup.LayoutParams params = container.getLayoutParams();
            if (params.height != newHeight) {
                params.height = newHeight;
                container.requestLayout();
            }
        }
    }

    @Override
    public void setOffsetListener(RefreshHeader.HeaderOffsetListener listener) {
        this.heightListener = listener;
    }

    private void notifyHeight(int height){
        if(heightListener != null) {
            heightListener.onOffsetChanged(height);
        }
    }

}
