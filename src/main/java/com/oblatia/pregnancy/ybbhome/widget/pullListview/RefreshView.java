/*
 * A header whose own layout height is its pull state: onMeasure forces that height, and every
 * pull, refresh and restore changes it through setViewHeight, which also reports it to the offset
 * listener. The rest, mid and refresh thresholds sit 30, 40 and 60dp above headerOffset, and
 * updateHeaderState maps the height onto the dots and the guide text. startRefreshing or
 * animateRelease shrinks the header to rest height and spins the dots. showCompleteTips then shows
 * a widening banner, waits, and collapses to headerOffset. Running animations are cancelled before
 * a new one starts.
 */
package com.oblatia.pregnancy.ybbhome.widget.pullListview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 列表头部加载loading view
 * - 支持下拉回弹效果
 *
 */
public class RefreshView extends RelativeLayout implements RefreshHeader{

    /**
     * Finger distance is scaled by this factor: a 90px drag makes the header 60px taller.
     */
    private float dragRatio = 2/3f;
    private boolean dragEnabled = true;

    /**
     * Collapsed height; every threshold below is added to it.
     */
    private int headerOffset;
    /**
     * Pixels of extra height per degree of dot rotation past mid height; at density 3 this is
     * 0.9px, so the 20dp from mid to refresh height turns the dots about 67 degrees.
     */
    private float rotateUnit;
    private int restHeight;
    private int refreshHeight;
    private int midHeight;
    /**
     * Starting width of the completion banner animation, 20dp plus headerOffset.
     */
    private int minCompleteWidth;

    /**
     * Set while a refresh or its completion sequence runs; cleared only after the completion delay
     * or by reset.
     */
    private boolean refreshing;
    private ValueAnimator heightAnimator;
    private ValueAnimator completeWidthAnimator;
    private ObjectAnimator completeAlphaAnimator;
    private ValueAnimator loadingAlphaAnimator;

    private ViewGroup loadingLayout;
    private BallLoadingView ballView;
    private TextView loadingText;
    private RelativeLayout completeLayout;
    private ImageView completeBg;
    private TextView completeText;

    private HeaderOffsetListener offsetListener;

    public RefreshView(Context context) {
        super(context);
        init();
    }

    public RefreshView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public RefreshView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    private void init() {
        initDimens();
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ybb_middle_refresh_view, this);
        loadingLayout = (ViewGroup) findViewById(R.id.ll_loading_tips);
        loadingText = (TextView) findViewById(R.id.tv_loading_tips);
        ballView = (BallLoadingView) findViewById(R.id.ball_loading_view);
        completeLayout = (RelativeLayout) findViewById(R.id.rl_complete_tips);
        completeBg = (ImageView) findViewById(R.id.iv_complete_bg);
        completeText = (TextView) findViewById(R.id.tv_complete_tips);

        SkinManager.getInstance().setBackground(this, R.color.black_f);
    }

    private void initDimens() {
        final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // headerOffset is 0 when this runs from the constructor, so setHeaderOffset calls this
        // again. At density 3 with offset 0: rest 90px, mid 120px, refresh 180px.
        restHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics) + headerOffset;
        midHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics) + headerOffset;
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, displayMetrics) + headerOffset;
        minCompleteWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics) + headerOffset;
        rotateUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.3f, displayMetrics);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置高度自己作为参考
        final ViewGroup.LayoutParams params = getLayoutParams();
        // The height comes from layout params, not from the parent: 150 measures exactly 150,
        // while WRAP_CONTENT or MATCH_PARENT (negative values) fall back to headerOffset.
        int height = params.height >= 0? params.height : headerOffset;

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean canStartPull() {
        // True once the header is taller than its collapsed height and visible, which lets the
        // list keep a pull going in both directions.
        return getHeight() > headerOffset && getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isReadyToRefresh() {
        // With density 3 and offset 0, release starts a refresh from a height of 180px upward.
        return getHeight() >= refreshHeight;
    }

    @Override
    public void startRefreshing() {
        // Repeated calls while refreshing are ignored, so the spin and height animation are not
        // restarted.
        if (refreshing) {
            return;
        }
        refreshing = true;
        showRefreshingState();
    }

    private void showRefreshingState() {
        // Hides any completion banner left over from an earlier refresh before the loading row is
        // shown.
        completeLayout.setAlpha(0.0f);
        loadingLayout.setAlpha(1.0f);
        cancelAnimations();
        heightAnimator = createRestoreAnimator();
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                ballView.setAlpha(1.0f);
                ballView.startRotation(500);
            }
        });
        heightAnimator.start();
        // 更改文案
        loadingText.setAlpha(1.0f);
        loadingText.setText(getContext().getString(R.string.home_pull_to_refreshing_tips));
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void showCompleteTips(String msg) {
        // Ignored unless a refresh is running, so tips only follow a refresh.
        if (!refreshing) {
            return;
        }

        cancelAnimations();
        heightAnimator = createRestoreAnimator();
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loading row fades out over 125ms while the banner widens over 160ms, so the
                // two overlap.
                loadingAlphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                loadingAlphaAnimator.setDuration(125);
                loadingAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        loadingLayout.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                loadingAlphaAnimator.start();

                completeLayout.setAlpha(1.0f);
                completeText.setText(msg);

                // 动画效果
                completeWidthAnimator = ValueAnimator.ofInt(minCompleteWidth, getWidth());
                completeWidthAnimator.setDuration(160);
                completeWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // 控制渐显效果
                        float alphaRatio = animation.getAnimatedFraction();
                        completeLayout.setAlpha(alphaRatio);

                        // 宽度动画
                        int value = (Integer) animation.getAnimatedValue();
                        completeBg.getLayoutParams().width = value;
                        completeBg.requestLayout();
                    }
                });

                completeWidthAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            // Waits 800ms after the banner is fully shown, then clears refreshing
                            // and collapses; until then the list still reports a refresh and
                            // ignores new pulls.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshing = false;
                                    restoreHeader();

                                    // 消失动画
                                    completeAlphaAnimator = ObjectAnimator.ofFloat(completeLayout, "alpha", 1f, 0f);
                                    completeAlphaAnimator.setDuration(280);
                                    completeAlphaAnimator.start();
                                }
                            }, 800);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });

                completeWidthAnimator.start();
            }
        });
        heightAnimator.start();
    }

    @Override
    public void reset() {
        cancelAnimations();
        // 重置为initial状态
        setViewHeight(RefreshView.this, 0);
        updateHeaderState(0);
        refreshing = false;
    }

    private ValueAnimator createRestoreAnimator() {
        // A zero duration when already at rest height still calls the listeners, so callers' start
        // and end hooks fire at once.
        int duration = getHeight() == restHeight? 0 : 200;
        final ValueAnimator animator = ValueAnimator.ofInt(getHeight(), restHeight);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int videoHeight = (Integer) animation.getAnimatedValue();
                setViewHeight(RefreshView.this, videoHeight);
            }
        });

        return animator;
    }

    @Override
    public void restoreHeader() {
        cancelAnimations();
        final int curHeight = getHeight();
        int duration = 400;
        // Shorter heights collapse proportionally faster: with a rest height of 90 and a current
        // height of 45, the duration is 200ms. Heights at or above rest always take 400ms.
        if (curHeight < restHeight) {
            duration = (int)(curHeight * 1.0f / restHeight * duration);
        }

        heightAnimator = ValueAnimator.ofFloat(curHeight, headerOffset);
        heightAnimator.setDuration(duration);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setViewHeight(RefreshView.this, value);
                // Updating the state during the collapse makes the dots and text run their pull
                // sequence in reverse.
                updateHeaderState(value);
            }
        });

        heightAnimator.start();
    }

    @Override
    public void cancelAnimations() {
        if (null != loadingAlphaAnimator && loadingAlphaAnimator.isRunning()) {
            loadingAlphaAnimator.cancel();
        }

        // Also stops the dots' endless spin, which the other checks would not cover.
        ballView.cancelAnimation();

        if (null != completeWidthAnimator && completeWidthAnimator.isRunning()) {
            completeWidthAnimator.cancel();
        }

        if (null != heightAnimator && heightAnimator.isRunning()) {
            heightAnimator.cancel();
        }

        if (null != completeAlphaAnimator && completeAlphaAnimator.isRunning()) {
            completeAlphaAnimator.cancel();
        }
    }

    @Override
    public void onPull(float diffY) {
        if (!dragEnabled) {
            return;
        }
        // A new pull overrides any running restore, refresh or completion animation.
        cancelAnimations();
        completeLayout.setAlpha(0.0f);
        loadingLayout.setAlpha(1.0f);

        // Example: diffY 90 with ratio 2/3 and offset 0 gives 60. A finger above its start point
        // gives a negative value, which is clamped to the collapsed height.
        float deltaY = diffY * dragRatio + headerOffset;
        if (deltaY < headerOffset) {
            deltaY = headerOffset;
        }
        setViewHeight(RefreshView.this, deltaY);
        updateHeaderState(deltaY);
    }

    @Override
    public void onPullMove(float curY, float startY) {
        // The pull distance is the distance from the touch start, not from the previous event.
        onPull(curY - startY);
    }

    private void updateHeaderState(float headerHeight) {
        // Worked examples at density 3 with offset 0: height 45 gives dots alpha 0.5 with no
        // spread; height 105 gives spread progress (105 - 90) / 30 = 0.5; height 150 gives
        // rotation (150 - 120) / 0.9 / 360, about 0.09 turns.
        if (headerHeight <= restHeight) {
            // initial to rest state
            ballView.setAlpha((headerHeight - headerOffset) / (restHeight - headerOffset));
            ballView.setState(BallLoadingView.Status.LEAVE_TRANSLATE, 0.0f);
        } else {
            // rest to mid state
            ballView.setAlpha(1.0f);
            if (headerHeight <= midHeight) {
                ballView.setState(BallLoadingView.Status.LEAVE_TRANSLATE, (headerHeight - restHeight) / (midHeight - restHeight));
            } else {
                // mid to refresh state
                ballView.setState(BallLoadingView.Status.ROTATE, (headerHeight - midHeight) / rotateUnit / 360);
            }
        }

        // The text fades in over the whole range up to refresh height, reaching alpha 0.83 at 150
        // of 180px, then switches to the release wording.
        if (headerHeight <= refreshHeight) {
            loadingText.setText(getContext().getString(R.string.home_pull_to_refresh_guide_tips));
            loadingText.setAlpha((headerHeight - headerOffset)/ (refreshHeight - headerOffset));
        } else {
            loadingText.setText(getContext().getString(R.string.home_release_to_refresh_guide_tips));
            loadingText.setAlpha(1.0f);
        }
    }

    private void setViewHeight(View target, float height) {
        if (target == null || target.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The height is truncated to whole pixels, and layout is requested only when it changes;
        // the offset is still reported on every call.
        int heightValue = (int)height;
        if (params.height != heightValue) {
            params.height = heightValue;
            target.requestLayout();
        }

        notifyOffset(heightValue);
    }

    public void setDragRatio(float ratio) {
        this.dragRatio = ratio;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setHeaderOffset(int headersSumHeight) {
        this.headerOffset = headersSumHeight;
        // Thresholds include headerOffset, so they must be recomputed whenever it changes.
        initDimens();
    }

    /**
     * Plays a pull without touch: onPull is driven over 600ms from 0 up to DensityUtil.dip2px of
     * 60, then the header enters the refreshing state and the listener is called.
     */
    public void animateRelease(final RefreshAnimationListener listener) {
        final float yHeight = DensityUtil.dip2px(getContext(), 60.0F);
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) yHeight);
        animator.setDuration(600);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animValue = (Integer) animation.getAnimatedValue();
                onPull(animValue);
            }

        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Marked as refreshing from the first frame, so the list ignores pulls during the
                // animation.
                refreshing = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                refreshing = true;
                showRefreshingState();

                // 回调
                if (listener != null) {
                    listener.onReleaseAnimationEnd(animator);
                }
            }
        });

        animator.start();
    }

    @Override
    public void setOffsetListener(HeaderOffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    /**
     * The listener is optional; with none set, height changes are not reported.
     */
    private void notifyOffset(int offset) {
        if (this.offsetListener != null) {
            this.offsetListener.onOffsetChanged(offset);
        }
    }

    public interface RefreshAnimationListener {
        void onReleaseAnimationEnd(Animator animator);
    }
}
