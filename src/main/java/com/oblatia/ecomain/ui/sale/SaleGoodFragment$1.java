/*
 * Handles taps on the cart guide bubble by sending each click through the AspectJ aspect's
 * around-advice instead of acting directly. A static join-point description is built once when the
 * class loads, and each onClick pairs it with the listener and view. handleTabPopClick then
 * records the bubble as seen for the current user and stops the bubble's bounce animation in the
 * owning fragment.
 */
package com.oblatia.ecomain.ui.sale;

import android.view.View;

import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the cart guide bubble. The click goes through AspectJFixAspect, which ends in
 * handleTabPopClick.
 */
class SaleGoodFragment$1 implements View.OnClickListener {

    /**
     * Set once in the static initializer and shared by every instance, so each click reuses the
     * same method signature.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final SaleGoodFragment fragment;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("SaleGoodFragment.java", SaleGoodFragment$1.class);
        // The signature describes this class's own onClick(View) as a method-execution join point.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.sale.SaleGoodFragment$1", "android.view.View", "v", "", "void"), 195);
    }

    SaleGoodFragment$1(SaleGoodFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 点击经切面处理后回调 handleTabPopClick
     */
    @Override
    public void onClick(View v) {
        try {
            // Built fresh per click, with this listener as both the executing object and the
            // target and the view as the only argument.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Rethrows any Throwable, checked ones included, without wrapping, since onClick
            // cannot declare checked exceptions.
            throw sneakyThrow(e);
        }
    }

    /**
     * mAnimatorDown stays null until the fragment's computeCartPopLocation has run, hence the
     * check before cancelling.
     */
    static final void handleTabPopClick(SaleGoodFragment$1 listener, View v, JoinPoint joinPoint) {
        SaleGoodFragment.saveCartBubbleState(FrameworkProxy.getInstance().getUserId() + "");
        if (listener.fragment.mAnimatorDown != null) {
            listener.fragment.mAnimatorDown.cancel();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails, and the declared return type lets
        // callers write throw.
        throw (T) thrown;
    }
}
