/*
 * Handles taps on the activity's root view, which toggle the title bar and controls, but only
 * while no pages are loaded. With pages present, toggling is left to the single-tap handler in the
 * page views' gesture detector. As in the other listeners, the tap passes through
 * AspectJFixAspect.aroundOnClick, which gets this listener, the view and a join point built from
 * the static part created at class load.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ControlsToggleClickListener implements View.OnClickListener {
    /**
     * Prepared once in the static block; every onClick builds its join point from it.
     */
    private static JoinPoint.StaticPart onClickPart = null;

    final PictureBookDetailActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickPart = (factory = new Factory("PictureBookDetailActivity.java", ControlsToggleClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 288);
    }

    ControlsToggleClickListener(PictureBookDetailActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(ControlsToggleClickListener listener, View view, JoinPoint joinPoint) {
        // pageItems is the activity's page list; an empty list means the fetch has not produced
        // pages yet, which is the only case toggled here.
        if (listener.activity.pageItems.size() == 0) {
            listener.activity.toggleControls();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new PictureBookDetailActivity10ClickWrapper(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Never returns normally: the cast to T has no run-time effect, so checked exceptions from
     * aroundOnClick pass through unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
