/*
 * Routes each click through AspectJFixAspect's around advice instead of acting directly. The
 * wrapped work in onClickBody hands the click to the host activity's back handling.
 */
package com.oblatia.ecomain.ui.classify;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back button of the title bar. Clicks go through AspectJFixAspect.aroundClick, which gets a closure
 * bound to the arguments of onClickBody.
 */
class ClassifyFragment$1 implements View.OnClickListener {
    final ClassifyFragment fragment;

    /**
     * Static description of the onClick join point, built once by the static block when the class
     * loads.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("ClassifyFragment.java", ClassifyFragment$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.classify.ClassifyFragment$1", "android.view.View", "v", "", "void"), 70);
    }

    static {
        initJoinPoint();
    }

    ClassifyFragment$1(ClassifyFragment classifyFragment) {
        this.fragment = classifyFragment;
    }

    static final void onClickBody(ClassifyFragment$1 listener, View view, JoinPoint joinPoint) {
        // When ClassifyActivity is the host, this also ends in the fragment's onClose after the
        // default back action.
        listener.fragment.getActivity().onBackPressed();
    }

    @Override
    public void onClick(View view) {
        try {
            // A fresh join point for each click carries this listener and the clicked view. Any
            // throwable from the advice is rethrown unchanged.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // 以非受检方式重新抛出切面中的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
