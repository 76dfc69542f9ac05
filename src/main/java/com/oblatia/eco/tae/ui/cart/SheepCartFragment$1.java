/*
 * Click listener for the cart view's back arrow. onClick builds an AspectJ join point from the
 * static part prepared once in the class initializer. It packs the listener, the view and that
 * join point into an argument array and passes a closure over them to the AspectJFixAspect
 * singleton's aroundOnClick. handleBackClick holds the back action itself, which calls
 * onBackPressed on the host activity.
 */
package com.oblatia.eco.tae.ui.cart;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back button listener. Each click is passed to AspectJFixAspect.aroundClick together with this
 * listener, the view and a join point.
 */
class SheepCartFragment$1 implements View.OnClickListener {
    /**
     * Set once by the static initializer and shared by every instance; onClick reads it, so it
     * must be set before the first click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SheepCartFragment fragment;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("SheepCartFragment.java", SheepCartFragment$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.eco.tae.ui.cart.SheepCartFragment$1", "android.view.View", "v", "",
                "void"), 128);
    }

    SheepCartFragment$1(SheepCartFragment sheepCartFragment) {
        this.fragment = sheepCartFragment;
    }

    static final void handleBackClick(SheepCartFragment$1 listener, View view,
                                      JoinPoint joinPoint) {
        // getActivity() returns null while the fragment is not attached to an activity.
        listener.fragment.getActivity().onBackPressed();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick(new LocalClosureAndJoinPoint3andAroundClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is unchecked, so at runtime the original exception object is thrown as is; the
     * RuntimeException return type only lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
