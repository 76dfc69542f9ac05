/*
 * Pull-to-refresh header with a ball, a status text and a result banner that starts hidden.
 * onRelease sets the ball looping and shows the refreshing text. onPull stops the loop and runs
 * startAnimation, which hides the text and ball and fades the banner in while its image widens
 * from 20dp to the screen width. After a delay, startAnimation calls finishLoading, which hides
 * the banner, restores the text and ball, shows the release text and notifies the FinishListener.
 * stopLoading calls finishLoading directly and skips the banner.
 */
package com.oblatia.framework.ui.widgets.pulltoview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.LoadingLayout;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 下拉刷新的动画
 */
public class BallLoadingLayout extends LoadingLayout {
    private BallView ballView;
    private TextView contentView, loadingTextView;
    private ImageView loadingImage;
    private RelativeLayout loadingContainer;

    /**
     * Start and end pixel widths of the banner image animation: 20dp converted to pixels, and the
     * full screen width.
     */
    private int initialWidth = 0, targetWidth = 0;
    /**
     * loadingText is the banner text; it keeps this fixed default until setLoadingText replaces
     * it.
     */
    private String pullText, releaseText, refreshingText, loadingText = "刷新完成";
    /**
     * durationMillis is how long the banner takes to widen; finishLoading runs delayMillis plus
     * 200 ms after the widening ends, so the defaults give 320 ms and then 1200 ms.
     */
    private int delayMillis = 1000, durationMillis = 320;
    /**
     * When true, startAnimation skips the banner and finishes at once.
     */
    private boolean loadingMode = false;
    private FinishListener finishListener;
    public interface FinishListener {
        void onFinish();
    }

    @SuppressLint("ResourceAsColor")
    public BallLoadingLayout(Context context, String pullText, String releaseText, String refreshingText) {
        super(context);

        // With this view passed as root, the inflated children are attached to it and the returned
        // group is this view itself, so the lookups below search this view.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_pulltorefresh_animation, this);
        ballView = (BallView) layout.findViewById(R.id.ballView);

        contentView = (TextView) layout.findViewById(R.id.tvContent);
        contentView.setText(pullText);

        loadingTextView = (TextView) layout.findViewById(R.id.tvLoading);
        loadingTextView.setText(loadingText);

        loadingImage = (ImageView) layout.findViewById(R.id.ivLoading);
        loadingContainer = (RelativeLayout) layout.findViewById(R.id.rlLoading);
        // The banner stays hidden until startAnimation shows it.
        loadingContainer.setVisibility(View.GONE);

        this.pullText = pullText;
        this.releaseText = releaseText;
        this.refreshingText = refreshingText;
        this.initialWidth = DensityUtil.dip2px(context, 20.0F);
        this.targetWidth = DensityUtil.getScreenWidth(context);
    }

    public float getTriggerDistance() {
        // Calls the superclass's getLoadingHeight, not the 30dp override below, so the distance
        // follows the parent's value.
        return super.getLoadingHeight() * 2;
    }

    @Override
    public void onPull() {
        // Any exception from stopping the loop or starting the banner is printed and swallowed.
        try {
            ballView.stopLoop();
            startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopLoading(){
        // Ends the refresh without the banner: the loop stops and finishLoading runs immediately.
        try {
            ballView.stopLoop();
            finishLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void moveBall(float progress, boolean reverse) {
        ballView.setProgress(progress, reverse);
    }

    public boolean isBallRunning() {
        return ballView.isExpanded();
    }

    protected int getDelay() {
        return delayMillis;
    }

    protected void setDelay(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public int getDuration() {
        return durationMillis;
    }

    public void setDuration(int duration) {
        durationMillis = duration;
    }

    public void setBallProgress(float progress) {
        ballView.setSpinAngle(progress);
    }

    @Override
    public void onRelease() {
        ballView.startLoop();
        contentView.setText(refreshingText);
    }

    public void setLoadingText(String text) {
        loadingText = text;
        if (loadingTextView != null)
            loadingTextView.setText(loadingText);
    }

    private void finishLoading() {
        loadingContainer.setVisibility(View.GONE);
        contentView.setText(releaseText);
        // Alpha is zero only after startAnimation has hidden the text and ball, and restoring both
        // here undoes that.
        if (contentView.getAlpha() == 0) {
            contentView.setAlpha(1.0f);
            ballView.setAlpha(1.0f);
        }
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    @Override
    public int getLoadingHeight() {
        return DensityUtil.dip2px(getContext(), 30.0F);
    }

    @Override
    public int getViewHeight() {
        // Four loading heights, which is 120dp.
        return getLoadingHeight() * 4;
    }

    @Override
    public void onReset() {
        contentView.setText(pullText);
    }

    @Override
    public void onRefreshing() {
    }

    @Override
    public void onComplete() {
        contentView.setText(releaseText);
    }

    private void startAnimation() {
        try {
            // The text and ball are hidden in both branches; finishLoading is what brings them
            // back.
            contentView.setAlpha(0.0f);
            ballView.setAlpha(0.0f);
            // Loading mode skips the banner, so finishLoading restores the text and ball right
            // away.
            if(loadingMode){
                ballView.stopLoop();
                finishLoading();
            } else {
                loadingContainer.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams params = loadingImage.getLayoutParams();
                // Resetting the image to the start width makes a repeated run widen from 20dp
                // again instead of from the previous full width.
                params.width = initialWidth;
                loadingImage.setLayoutParams(params);

                final ValueAnimator valueAnimator = ValueAnimator.ofInt(initialWidth, targetWidth);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator1) {
                        // The animated fraction runs from 0 to 1, so the banner fades in while it
                        // widens; the outer animator and the callback argument are the same
                        // object.
                        loadingContainer.setAlpha(valueAnimator.getAnimatedFraction());

                        int width = (Integer) valueAnimator1.getAnimatedValue();
                        ViewGroup.LayoutParams params = loadingImage.getLayoutParams();
                        params.width = width;
                        loadingImage.setLayoutParams(params);
                        // ofInt ends exactly on targetWidth, so this runs on the last frame. The
                        // listener is removed first so finishLoading is scheduled only once; with
                        // delayMillis at 1000 it runs 1200 ms later.
                        if (width == targetWidth) {
                            valueAnimator.removeUpdateListener(this);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finishLoading();
                                }
                            }, delayMillis + 200);
                        }
                    }
                });

                valueAnimator.setDuration(durationMillis);
                valueAnimator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If setup fails, finish at once so the text and ball do not stay invisible.
            finishLoading();
        }
    }

    public void setLoadingMode(boolean loadingMode) {
        this.loadingMode = loadingMode;
        // Both text views are hidden together in loading mode and shown together otherwise.
        contentView.setVisibility(loadingMode ? View.GONE : View.VISIBLE);
        loadingTextView.setVisibility(!loadingMode ? View.VISIBLE : View.GONE);
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
