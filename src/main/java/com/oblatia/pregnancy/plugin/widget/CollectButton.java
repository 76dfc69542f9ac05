/*
 * A toggle that shows one of two icons, for the collected and the not-collected state. A click
 * goes through the listener in CollectButton$1, which flips the state only when the interceptor is
 * set and approves the new value, and then animates the change. setCollected changes the state and
 * icons directly, without asking the interceptor or animating.
 */
package com.oblatia.pregnancy.plugin.widget;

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
import com.oblatia.pregnancy.tools.R;

public class CollectButton extends LinearLayout {

    private Context context;
    private ImageView noCollectIcon;
    private ImageView collectIcon;
    /**
     * Package-private so CollectButton$1 can read and flip it.
     */
    boolean collected = false;
    /**
     * While null, clicks leave the state unchanged.
     */
    CollectInterceptor interceptor;

    public interface CollectInterceptor {
        boolean onBeforeToggle(boolean newCollect);
    }

    public CollectButton(Context context) {
        super(context);
        init(context);
    }

    public CollectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        this.context = context;
        View view = SkinManager2.getInstance(this.context).getLayoutInflater().inflate(R.layout.layout_collect_button, this);
        noCollectIcon = (ImageView) view.findViewById(R.id.iv_no_collect);
        // Starts in the not-collected state, matching collected = false.
        noCollectIcon.setVisibility(VISIBLE);
        collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
        collectIcon.setVisibility(GONE);
        this.setOnClickListener(new CollectButton$1(this));

    }

    /**
     * The argument is the new state. The old icon scales down about its centre and fades out while
     * the new one grows and fades in, each over 240 ms.
     */
    final void animateSwitch(boolean collected) {
        clearAnimations();
        ImageView visibleIcon = collected ? collectIcon : noCollectIcon;
        ImageView hiddenIcon = collected ? noCollectIcon : collectIcon;
        AnimationSet animHide = new AnimationSet(false);
        // Fill-after keeps the old icon at scale 0 and alpha 0 after the animation ends, although
        // its visibility is VISIBLE.
        animHide.setFillAfter(true);
        ScaleAnimation scaleHide = new ScaleAnimation(
            1.0f, 0.0f, 1.0f, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        scaleHide.setDuration(240);
        scaleHide.setInterpolator(new AccelerateDecelerateInterpolator());
        animHide.addAnimation(scaleHide);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(240);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        animHide.addAnimation(alphaAnimation);
        AnimationSet animShow = new AnimationSet(false);
        ScaleAnimation scaleShow = new ScaleAnimation(
            0f, 1f,
            0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        scaleShow.setDuration(240);
        animShow.addAnimation(scaleShow);
        AlphaAnimation alphaShow = new AlphaAnimation(0f, 1.0f);
        alphaShow.setDuration(240);
        alphaShow.setInterpolator(new AccelerateInterpolator());
        animShow.addAnimation(alphaShow);
        // setCollected has just hidden one icon, so both are made visible again for both
        // animations to render.
        hiddenIcon.setVisibility(VISIBLE);
        hiddenIcon.startAnimation(animHide);
        visibleIcon.setVisibility(VISIBLE);
        visibleIcon.startAnimation(animShow);
    }

    /**
     * 设置是否收藏的状态，可以在外部获取了收藏状态之后进来进行修改，注意这里只是修改按钮状态。
     */
    public void setCollected(boolean collect) {
        collected = collect;
        // Running animations are cleared first, so a call during a crossfade snaps straight to the
        // final icons.
        clearAnimations();
        if (collected) {
            collectIcon.setVisibility(VISIBLE);
            noCollectIcon.setVisibility(GONE);
        } else {
            collectIcon.setVisibility(GONE);
            noCollectIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置收藏点击事件的监听
     */
    public void setOnCollectInterceptor(CollectInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * 是否已收藏
     */
    public boolean isCollected() {
        return collected;
    }

    /**
     * This also removes the fill-after state that keeps the hidden icon invisible, so callers need
     * to set visibility afterwards, as setCollected does.
     */
    public void clearAnimations() {
        collectIcon.clearAnimation();
        noCollectIcon.clearAnimation();
    }
}
