/*
 * Header view for pull-to-refresh that shows a BallView and one line of text, and switches the
 * text among the pull, release and refreshing labels as the LoadingLayout callbacks arrive. While
 * the user drags, setPullOffset or setPullProgress spread the ball, and onRefreshing starts its
 * loop. onPull stops the loop and plays a completion animation. That animation hides the ball and
 * text, stretches an image across the width and shows the complete label. After a delay it
 * restores everything and notifies the OnResetListener. The duration and delay getters return 0
 * when StringUtils.isNull reports no complete label.
 */
package com.quavolix.android.react.widget;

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

import com.quavolix.android.react.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.LoadingLayout;
import com.oblatia.framework.ui.widgets.pulltoview.BallView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

public class BallLoadingLayout extends LoadingLayout {

    private BallView ballView;
    private TextView contentText;
    private RelativeLayout loadingContainer;
    private TextView loadingText;
    private ImageView loadingImage;
    /**
     * Optional listener, called at the end of resetContent once the completion animation, or its
     * skip, has restored the view.
     */
    private OnResetListener resetListener;

    public void setPullScale(float scale) {
        ballView.setScaleX(scale);
        ballView.setScaleY(scale);
    }

    @SuppressLint("ResourceAsColor")
    public BallLoadingLayout(Context context, String pullLabel, String releaseLabel, String refreshingLabel) {
        super(context);

        // Inflating with this view as the root attaches the layout to it and returns this view, so
        // the lookups below search its children.
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.react_item_pulltorefresh_animation, this);
        ballView = (BallView) root.findViewById(R.id.ballView);
        contentText = (TextView) root.findViewById(R.id.tvContent);
        contentText.setText(pullLabel);

        loadingText = (TextView) root.findViewById(R.id.tvLoading);
        loadingText.setText(completeLabel);
        loadingImage = (ImageView) root.findViewById(R.id.ivLoading);
        loadingContainer = (RelativeLayout) root.findViewById(R.id.rlLoading);
        // Stays hidden until animateBall shows the complete prompt.
        loadingContainer.setVisibility(INVISIBLE);

        this.pullLabel = pullLabel;
        this.releaseLabel = releaseLabel;
        this.refreshingLabel = refreshingLabel;

        // Start and end widths for the completion bar: 20 dp converted to pixels, and the screen
        // width. animateBall turns them into a horizontal scale.
        startWidth = DensityUtil.dip2px(context, 20);
        targetWidth = DensityUtil.getScreenWidth(context);
    }
    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;
    private String completeLabel = "刷新完成"; //完成提示
    private int startWidth = 0; //前后长度

    private int targetWidth = 0;
    private int hideDelay = 1000;
    private int animationDuration = 500;

    public int getAnimationDuration() {
        // Returns 0 instead of the stored value when StringUtils.isNull treats completeLabel as
        // null.
        return StringUtils.isNull(completeLabel) ? 0 : animationDuration;
    }

    public void setAnimationDuration(int animationDuration) {

        this.animationDuration = animationDuration;
    }

    public String getCompleteLabel() {
        return completeLabel;
    }

    public void setCompleteLabel(String completeLabel) {
        this.completeLabel = completeLabel;
        // loadingText is null only before the constructor has looked it up; in that case only the
        // field changes.
        if (loadingText != null) {
            loadingText.setText(this.completeLabel);
        }
    }

    public int getHideDelay() {
        return StringUtils.isNull(completeLabel) ? 0 : hideDelay;
    }

    protected void setHideDelay(int hideDelay) {
        this.hideDelay = hideDelay;
    }

    public void setOnResetListener(OnResetListener listener) {
        this.resetListener = listener;
    }

    @Override
    public void onReset() {
        contentText.setText(pullLabel);
    }

    @Override
    public void onRefreshing() {
        ballView.startLoop();
        contentText.setText(refreshingLabel);
    }

    @Override
    public void onPull() {
        try {
            ballView.stopLoop();
            animateBall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onRelease() {
        contentText.setText(refreshingLabel);
    }

    @Override
    public void onStop() {
        if (ballView.isLoading()) {
            ballView.stopLoop();
        }
    }

    public void setPullLabel(String label) {
        this.pullLabel = label;
    }

    /**
     * Shows this text in place of the pull label until the next state change.
     */
    public void setPullText(String text) {
        contentText.setText(text);
    }

    /**
     * The ball follows the pull: it spreads out over the first loading height.
     */
    public void setPullOffset(int offset) {
        // Skipped while the loop runs, and before layout when the height is 0, which would divide
        // by zero. Example: with height 150, an offset of -75 gives progress 0.5, and any pull
        // past 150 is capped at 1.
        if (!ballView.isLoading() && getLoadingHeight() > 0) {
            ballView.setProgress(Math.min(1f, Math.abs(offset) / (float) getLoadingHeight()), true);
        }
    }

    /**
     * The pull after which letting go refreshes.
     */
    public int getPullHeight() {
        return getLoadingHeight();
    }

    /**
     * 获取加载布局的高度
     */
    @Override
    public int getLoadingHeight() {
        return getHeight();
    }

    @Override
    public int getViewHeight() {
        // Four times the laid-out height, so 600 for a 150 px header, and 0 before layout.
        return getHeight() * 4;
    }

    public boolean isBallRunning() {
        return ballView.isLoading();
    }

    private void resetContent() {
        loadingContainer.setVisibility(View.INVISIBLE);
        contentText.setText(pullLabel);
        // Alpha is exactly 0 only after animateBall has hidden both views, so only then are they
        // made visible again.
        if (contentText.getAlpha() == 0) {
            contentText.setAlpha(1f);
            ballView.setAlpha(1f);
        }
        if (this.resetListener != null) {
            this.resetListener.onReset();
        }
    }


    @Override
    public void onComplete() {
        contentText.setText(releaseLabel);
    }

    public void setPullProgress(float v, boolean isStart) {
        ballView.setProgress(v, isStart);
    }

    /**
     * 刷新完成后显示完成提示的动画
     */
    private void animateBall() {
        try {
            // Both branches hide the ball and text first; the empty-label branch restores them at
            // once through resetContent.
            contentText.setAlpha(0);
            ballView.setAlpha(0);
            if (StringUtils.isEmpty(completeLabel)){
                 resetContent();
                loadingContainer.setVisibility(View.INVISIBLE);
                return;
            }
            loadingContainer.setVisibility(VISIBLE);
            loadingImage.setVisibility(VISIBLE);
            // The animated value runs from startWidth to targetWidth, and dividing it by
            // targetWidth gives scaleX. Example: a 60 px start on a 1080 px screen scales from
            // about 0.056 up to 1 over animationDuration.
            final ValueAnimator va = ValueAnimator.ofInt(startWidth, targetWidth);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int v = ((Integer) animation.getAnimatedValue()).intValue();
                    LogUtil.d("test", "v:" + v);
                    loadingImage.setScaleX((float) v / targetWidth);
                    // ValueAnimator delivers the end value on its last frame, so this branch runs
                    // there. Removing the listener first stops a later update from posting a
                    // second reset. The view is restored hideDelay + 100 ms later, which is 1100
                    // ms with the defaults.
                    if (v == targetWidth) {
                        va.removeUpdateListener(this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetContent();
                            }
                        }, hideDelay + 100);
                    }
                }
            });
            va.setDuration(animationDuration);
            va.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the views are restored at once, so the header is not left hidden.
            resetContent();
        }


    }

    public interface OnResetListener {
        void onReset();
    }
}
