/*
 * Shows a collect toggle as two stacked icons, one for each state, inside a centered layout, with
 * only one icon visible at rest. A tap asks the CollectInterceptor whether the flipped state may
 * be applied. Only when it returns true does the tap store the new state through setCollected and
 * run a scale-and-fade cross animation between the icons. Callers can set the state without
 * animation through setCollected. The interceptor reference is dropped when the view leaves the
 * window.
 */
package com.oblatia.period.base.widget.inputbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.period.base.R;

/**
 * 收藏按钮视图
 */
public class CollectButton extends LinearLayout {
    boolean collected = false;
    /**
     * Asked before every tap-driven change. While it is null, taps leave the state unchanged.
     */
    CollectInterceptor interceptor;
    private ImageView collectView;
    private ImageView noCollectView;

    public CollectButton(Context context) {
        super(context);
        initView(context);
    }

    public CollectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // Inflates into this view with attachToRoot true, so the returned view is this layout and
        // the lookups below search its children.
        View inflate = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.layout_common_collect_button, this, true);
        this.noCollectView = (ImageView) inflate.findViewById(R.id.iv_no_collect);
        this.noCollectView.setVisibility(VISIBLE);
        this.collectView = (ImageView) inflate.findViewById(R.id.iv_collect);
        this.collectView.setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the requested state, the inverse of the current one. A false result or a
                // missing interceptor cancels the tap.
                if (interceptor != null && interceptor.intercept(!collected)) {
                    // The state must change first so that animateToggle receives the new value.
                    // setCollected also sets the resting visibility, which the animation then
                    // overrides by making both icons visible.
                    setCollected(!collected);
                    animateToggle(collected);

                }
            }
        });
    }

    /**
     * Cross-fades the two icons over 240 ms. The outgoing icon shrinks about its center to nothing
     * while fading out, and the incoming one grows from nothing to full size while fading in.
     * Example: collected true shows collectView and hides noCollectView.
     */
    final void animateToggle(boolean collected) {
        clearAnimations();
        final ImageView showView;
        final ImageView hideView;
        if (collected) {
            showView = collectView;
            hideView = noCollectView;
        } else {
            showView = noCollectView;
            hideView = collectView;
        }
        //-----消失
        AnimationSet hideAnimSet = new AnimationSet(false);
        // Holds the outgoing icon at zero scale and alpha after the animation ends, because both
        // icons are left VISIBLE below. clearAnimations removes this hold.
        hideAnimSet.setFillAfter(true);
        ScaleAnimation animPlus = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animPlus.setDuration(240);
        animPlus.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimSet.addAnimation(animPlus);

        AlphaAnimation alphaAnimPlus = new AlphaAnimation(1, 0);
        alphaAnimPlus.setDuration(240);
        alphaAnimPlus.setInterpolator(new DecelerateInterpolator());

        hideAnimSet.addAnimation(alphaAnimPlus);

        //------出现

        AnimationSet showAnimSet = new AnimationSet(false);
        ScaleAnimation showAnimXY = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimXY.setDuration(240);
        showAnimSet.addAnimation(showAnimXY);

        AlphaAnimation showAlphaAnim = new AlphaAnimation(0, 1);
        showAlphaAnim.setDuration(240);
        showAlphaAnim.setInterpolator(new AccelerateInterpolator());
        showAnimSet.addAnimation(showAlphaAnim);
        // Both icons must be visible for their animations to draw, even though setCollected has
        // just made one of them GONE.
        hideView.setVisibility(View.VISIBLE);
        hideView.startAnimation(hideAnimSet);
        showView.setVisibility(View.VISIBLE);
        showView.startAnimation(showAnimSet);

    }

    public void setCollected(boolean collected) {
        this.collected = collected;
        // Drops any running or held animation first, so the earlier fill-after hold cannot keep a
        // newly shown icon invisible.
        clearAnimations();
        if (this.collected) {
            collectView.setVisibility(VISIBLE);
            noCollectView.setVisibility(GONE);
        } else {
            collectView.setVisibility(GONE);
            noCollectView.setVisibility(VISIBLE);
        }
    }

    public void setInterceptor(CollectInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public boolean isCollected() {
        return collected;
    }

    public void clearAnimations() {
        collectView.clearAnimation();
        noCollectView.clearAnimation();
    }

    public void setIcons(int unCollectedIcon, int collectedIcon) {
        collectView.setImageResource(collectedIcon);
        noCollectView.setImageResource(unCollectedIcon);
    }

    public ImageView getNoCollectView() {
        return noCollectView;
    }

    public ImageView getCollectView() {
        return collectView;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the interceptor when detached. After reattaching, taps do nothing until
        // setInterceptor is called again.
        if (interceptor != null) {
            interceptor = null;
        }
        super.onDetachedFromWindow();
    }

    public interface CollectInterceptor {
        /**
         * 收藏事件拦截
         * @param newCollectStatus 新的状态，拦截就不会改变状态
         * @return true可以改变收藏状态，false反之
         */
        boolean intercept(boolean newCollectStatus);
    }
}
