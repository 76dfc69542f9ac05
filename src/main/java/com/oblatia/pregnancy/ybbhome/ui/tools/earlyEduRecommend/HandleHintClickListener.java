/*
 * Dismisses the one-time "manual control" hint that showHandleHint displays while playback is
 * paused. A tap fades the hint from alpha 1 to 0 over 150 ms; only when the fade ends does
 * playback resume and the hint view leave the layout. The hint view comes in through the
 * constructor, so the listener acts on the same view whose click it handles. Taps go through
 * AspectJFixAspect.aroundOnClick with this listener, the view and a join point built from a static
 * part made at class load.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HandleHintClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;

    final PictureBookDetailActivity activity;
    /**
     * The hint overlay from showHandleHint; the same view is faded and then hidden.
     */
    final View hintView;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickPart = (factory = new Factory("PictureBookDetailActivity.java", HandleHintClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 362);
    }

    HandleHintClickListener(PictureBookDetailActivity activity, View hintView) {
        this.activity = activity;
        this.hintView = hintView;
    }

    static final void handleClick(final HandleHintClickListener listener, View view, JoinPoint joinPoint) {
        // 淡出提示后继续播放
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(listener.hintView, "alpha", new float[]{1.0f, 0.0f});
        // 150 ms, the same duration the activity uses for its control show and hide animations.
        objectAnimator.setDuration(150);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resuming waits for the fade to finish, so playback and the disappearing hint do
                // not overlap.
                MusicPlayerManager.getInstance().resumeCurrent();
                // A view at alpha 0 still takes touches and layout space; GONE removes it, so a
                // second tap cannot start the fade again.
                listener.hintView.setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new PictureBookDetailActivity11ClickWrapper(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Rethrows the Throwable unchanged; the erased cast lets onClick avoid a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
