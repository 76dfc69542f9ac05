/*
 * Handles a tap on a swipe row's content by passing onClick to an AspectJ around advice from
 * AspectJFixAspect. The body that runs is the static aroundBody0. It reads the row's opened flag
 * and content listener when the tap happens, so a listener set after inflation still takes effect.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The tap on a swipe row's content: closes the row when it is open, else hands the tap to the
 * row's content listener.
 */
class OverWidthSwipeViewClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final OverWidthSwipeView swipeView;

    static {
        // Built once for the class: the description of the onClick execution that the join point
        // of every tap shares.
        Factory factory = new Factory("OverWidthSwipeView.java", OverWidthSwipeViewClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.framework.ui.views.OverWidthSwipeView$1", "android.view.View", "v", "", "void"), 60);
    }

    OverWidthSwipeViewClickListener(OverWidthSwipeView swipeView) {
        this.swipeView = swipeView;
    }

    /** Body reached through the aspect's advice (OverWidthSwipeViewClickAdvice). */
    static final void aroundBody0(OverWidthSwipeViewClickListener listener, View v, JoinPoint joinPoint) {
        OverWidthSwipeView swipeView = listener.swipeView;
        if (swipeView.isOpened()) {
            swipeView.close();
        } else if (swipeView.onContentClickListener != null) {
            swipeView.onContentClickListener.onClick(v);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Each tap makes a join point with this listener as its target and the tapped view as
            // its argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(
                    new OverWidthSwipeViewClickAdvice(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice propagates unchanged and unwrapped, even though
            // onClick declares no checked exceptions.
            throw sneakyRethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased, so the compiler allows a checked
        // exception to be thrown here.
        throw (T) thrown;
    }
}
