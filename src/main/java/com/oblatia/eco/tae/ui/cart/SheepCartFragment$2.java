/*
 * Click listener for the back arrow in the tab header. onClick makes a join point from this
 * class's own static part and hands the listener, view and join point, wrapped in a closure, to
 * AspectJFixAspect.aroundOnClick. handleBackClick calls onBackPressed on the fragment's activity.
 */
package com.oblatia.eco.tae.ui.cart;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Second back button listener. It uses the same AspectJFixAspect.aroundClick routing as the first,
 * with its own join point.
 */
class SheepCartFragment$2 implements View.OnClickListener {
    /**
     * Static part built once when the class loads and used by each onClick to build that click's
     * join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SheepCartFragment fragment;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("SheepCartFragment.java", SheepCartFragment$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.eco.tae.ui.cart.SheepCartFragment$2", "android.view.View", "v", "",
                "void"), 137);
    }

    SheepCartFragment$2(SheepCartFragment sheepCartFragment) {
        this.fragment = sheepCartFragment;
    }

    static final void handleBackClick(SheepCartFragment$2 listener, View view,
                                      JoinPoint joinPoint) {
        // Works only while the fragment is attached, because getActivity() is null before attach
        // and after detach.
        listener.fragment.getActivity().onBackPressed();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick(new LocalClosureAndJoinPoint4andAroundClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Rethrows checked and unchecked throwables alike without wrapping them, through the
            // generic cast in rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Erasure turns the cast to T into no cast, so the caller gets the exact throwable that was
     * passed in.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
